/*
 * Fills the group-buy list rows of MyRecommendFragment03 from a list of GroupBuyInfo, reusing row
 * views through a ViewHolder kept in each view's tag. The status name decides which pair of action
 * buttons a row shows. Delete, ship and end clicks go back to the fragment's showActionDialog as
 * codes "0", "1" and "2", and edit opens FightGroupsActivity through the fragment with request
 * 201.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.GroupBuyInfo;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.ToastUtil;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * 拼团列表。进行中的拼团可以结束或发货；其余的可以修改或删除
 */
public class GroupBuyAdapter extends BaseAdapter {
	/**
	 * Receives the action-dialog calls and, since it starts the editor, the 201 result.
	 */
	private MyRecommendFragment03 fragment;
	private Context context;
	/**
	 * getCount and getItem read this reference directly, so it must not be null.
	 */
	private List<GroupBuyInfo> data;

	public GroupBuyAdapter(MyRecommendFragment03 fragment, Context context, List<GroupBuyInfo> list) {
		this.fragment = fragment;
		this.context = context;
		this.data = list;
	}

	/**
	 * Stores the given list reference and redraws; the load-more handler passes the same
	 * accumulated list each time.
	 */
	public void setData(List<GroupBuyInfo> list) {
		this.data = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GroupBuyInfo item = (GroupBuyInfo) getItem(position);
		ViewHolder vh;
		if (convertView == null) {
			// The view is inflated without a parent, and its holder is saved in the tag for reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.group_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.item_Img);
			vh.name = (TextView) convertView.findViewById(R.id.item_TxtName);
			vh.end = (LinearLayout) convertView.findViewById(R.id.item_TxtEnd);
			vh.delivery = (LinearLayout) convertView.findViewById(R.id.item_TxtDelivery);
			vh.update = (LinearLayout) convertView.findViewById(R.id.item_TxtUpdata);
			vh.delete = (LinearLayout) convertView.findViewById(R.id.item_TxtDel);
			vh.groupPrice = (TextView) convertView.findViewById(R.id.item_TxtGroupPrice);
			vh.computationTime = (TextView) convertView.findViewById(R.id.item_TxtComputationTime);
			vh.groupBuyNum = (TextView) convertView.findViewById(R.id.item_TxtGroupBuyNum);
			vh.purchaseNumber = (TextView) convertView.findViewById(R.id.item_TxtPurchase_number);
			vh.startDate = (TextView) convertView.findViewById(R.id.item_TxtDate);
			vh.endDate = (TextView) convertView.findViewById(R.id.item_endTxtDate);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// A running group buy can be ended or shipped; the others can be edited or deleted.
		if ("进行中".equals(item.getStatusName())) {
			vh.end.setVisibility(View.VISIBLE);
			vh.delivery.setVisibility(View.VISIBLE);
			vh.update.setVisibility(View.GONE);
			vh.delete.setVisibility(View.GONE);
		} else {
			vh.end.setVisibility(View.GONE);
			vh.delivery.setVisibility(View.GONE);
			vh.update.setVisibility(View.VISIBLE);
			vh.delete.setVisibility(View.VISIBLE);
		}
		// Recycled rows need the placeholder set again, or they would keep the previous row's
		// picture.
		if (StringUtils.isNotBlank(item.getProductPicUrl())) {
			// The full address is the image base from Const followed by the item's relative path,
			// loaded at 300 by 300 with center crop.
			Picasso.with(context).load(Const.getIMG_URL(context) + item.getProductPicUrl())
					.placeholder(R.drawable.moren).resize(300, 300).centerCrop().into(vh.img);
		} else {
			vh.img.setImageResource(R.drawable.moren);
		}
		vh.name.setText(item.getProductTitle());
		vh.groupPrice.setText("团购价:" + item.getGroupBuyPrice());
		// Server times come as "yyyy-MM-dd HH:mm:ss" and are shown without the seconds.
		if (!TextUtils.isEmpty(item.getStartDate())) {
			// GetlongTime gives milliseconds as text, which is parsed to a long and formatted
			// again by ms2Date; only StartDate decides whether both dates are shown.
			vh.startDate.setText(DateUtil.ms2Date(Long.parseLong(DateUtil.GetlongTime("yyyy-MM-dd HH:mm:ss", item.getStartDate())),
					"yyyy年MM月dd日 HH:mm"));
			vh.endDate.setText(DateUtil.ms2Date(Long.parseLong(DateUtil.GetlongTime("yyyy-MM-dd HH:mm:ss", item.getEndDate())),
					"yyyy年MM月dd日 HH:mm"));
		} else {
			// Cleared so a recycled row does not keep the dates of another item.
			vh.startDate.setText("");
			vh.endDate.setText("");
		}
		// With a computation time of 24 and a minimum of 5 this reads "模拟成团  (周期:24小时；人数:5)".
		vh.computationTime.setText("模拟成团  (周期:" + item.getComputationTime() + "小时；人数:" + item.getMinimumDelivery() + ")");
		vh.groupBuyNum.setText(item.getGroupBuyNum() + "人团");
		// PayNumber counts buyers in the current round and ActualPayNumber counts all buyers so
		// far.
		vh.purchaseNumber.setText("本期已有" + item.getPayNumber() + "人购买，累计" + item.getActualPayNumber() + "人购买");

		// Listeners are set again on every bind so each one acts on the item of this position, not
		// on one from an earlier bind.
		vh.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code "0" asks the fragment to confirm deleting this group buy.
				fragment.showActionDialog("0", item.getGroupBuyID());
			}
		});
		vh.delivery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shipping needs at least one buyer in the current round.
				if (item.getPayNumber() > 0) {
					// Code "1" asks the fragment to confirm shipping.
					fragment.showActionDialog("1", item.getGroupBuyID());
				} else {
					ToastUtil.showShort(context, "无人购买暂不支持发货");
				}
			}
		});
		vh.end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code "2" asks the fragment to confirm ending the group buy.
				fragment.showActionDialog("2", item.getGroupBuyID());
			}
		});
		vh.update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Suite products are turned away first, then commodity type 1; only other items
				// reach the editor.
				if (item.isIfSuite()) {
					ToastUtil.showShort(context, "抱歉，套件商品无法参加团购");
				} else if (item.getCommodityType() == 1) {
					ToastUtil.showShort(context, "抱歉，该商品已参加新人价活动，无法参加团购活动");
				} else {
					// The edit result comes back as 201, which reloads the current filter.
					Intent intent = new Intent(context, FightGroupsActivity.class);
					// The editor gets type "2", an empty id and the whole item as JSON.
					intent.putExtra("type", "2");
					intent.putExtra("id", "");
					intent.putExtra("json", JSON.toJSONString(item));
					// Started through the fragment so that the fragment, not its activity,
					// receives result 201.
					fragment.startActivityForResult(intent, 201);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView img;
		TextView name, groupPrice, computationTime, groupBuyNum, purchaseNumber, startDate, endDate;
		LinearLayout end, delivery, update, delete;
	}
}
