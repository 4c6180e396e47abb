/*
 * Binds the followed-buyer list to rows and lets each row toggle follow or unfollow in place. The
 * adapter holds the list it is given, and setData swaps that list. cancelledIds is kept apart from
 * the data, so a buyer unfollowed here keeps its "+关注" label after a search changes the list. Each
 * toggle updates that set, asks the activity to call the server, and rebinds the rows so the label
 * flips at once.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.util.Const;

import org.apache.commons.lang3.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我关注的买家列表。点击一行打开买家信息；右侧按钮取消关注，取消后变为“+关注”，可以重新关注
 */
public class AttentionAdapter extends BaseAdapter {
	private MyAttentionActivity activity;
	private Context context;
	/**
	 * The caller's list reference; setData replaces it, and getCount and getItem read it directly.
	 */
	private List<MyAttentionActivity.Item> data;
	/**
	 * Buyers unfollowed on this screen. They stay in the list so they can be followed again.
	 */
	private Set<String> cancelledIds = new HashSet<String>();

	public AttentionAdapter(MyAttentionActivity activity, Context context, List<MyAttentionActivity.Item> items) {
		this.activity = activity;
		this.context = context;
		this.data = items;
	}

	/**
	 * Shows another list, e.g. the buyers matching the search text.
	 */
	public void setData(List<MyAttentionActivity.Item> items) {
		this.data = items;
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
		// The id is the position, so ids change whenever setData shows another list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyAttentionActivity.Item item = (MyAttentionActivity.Item) getItem(position);
		ViewHolder vh;
		// A row is inflated only once; its views are cached in a ViewHolder tag, and recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_attention_item, null);
			vh = new ViewHolder();
			vh.head = (ImageView) convertView.findViewById(R.id.my_attention_item_ImgHead);
			vh.name = (TextView) convertView.findViewById(R.id.my_attention_item_TxtName);
			vh.city = (TextView) convertView.findViewById(R.id.my_attention_item_TxtCity);
			vh.productNum = (TextView) convertView.findViewById(R.id.my_attention_item_TxtProductNum);
			vh.orderNum = (TextView) convertView.findViewById(R.id.my_attention_item_TxtOrderNum);
			vh.specialty = (TextView) convertView.findViewById(R.id.my_attention_item_TxtSpecialty);
			vh.attention = (TextView) convertView.findViewById(R.id.my_attention_item_TxtAttention);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.name.setText(item.BuyerName);
		// defaultString turns a null state or city into "", so a row shows blanks rather than
		// "null".
		vh.city.setText(StringUtils.defaultString(item.StateName) + "  " + StringUtils.defaultString(item.City));
		vh.productNum.setText("发布货源：" + StringUtils.defaultString(item.TotalProductNum, "0"));
		vh.orderNum.setText("成交量：" + StringUtils.defaultString(item.TotalOrderNum, "0"));
		vh.specialty.setText("主要产品：" + StringUtils.defaultString(item.Specialty));
		if (StringUtils.isNotBlank(item.BuyerPic)) {
			// The URL is the image base from Const, then BuyerPic, then the "!200" suffix; the
			// result is cropped to 150x150.
			Picasso.with(context).load(Const.getIMG_URL(context) + item.BuyerPic + "!200")
					.placeholder(R.drawable.abv_new).resize(150, 150).centerCrop().into(vh.head);
		} else {
			// A recycled row may still have a pending load for another buyer's picture; cancelling
			// it stops that image from replacing the placeholder.
			Picasso.with(context).cancelRequest(vh.head);
			vh.head.setImageResource(R.drawable.abv_new);
		}
		// The state is captured at bind time. For example, the first click on a followed buyer
		// adds the id and calls cancelAttention. notifyDataSetChanged rebinds the row with
		// cancelled = true, so the next click removes the id and calls concernBuyer.
		final boolean cancelled = cancelledIds.contains(item.BuyerID);
		vh.attention.setText(cancelled ? "+关注" : "取消关注");
		vh.attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelled) {
					cancelledIds.remove(item.BuyerID);
					activity.concernBuyer(item.BuyerID);
				} else {
					// The label changes before the server replies; the result only appears as the
					// callback's toast.
					cancelledIds.add(item.BuyerID);
					activity.cancelAttention(item.BuyerID);
				}
				notifyDataSetChanged();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click on the row itself opens the buyer info with the whole item.
				activity.openBuyerInfo(item);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView head;
		TextView name, city, productNum, orderNum, specialty, attention;
	}
}
