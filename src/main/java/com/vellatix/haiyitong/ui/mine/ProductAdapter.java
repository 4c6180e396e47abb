/*
 * Fills the pre-release product grid of MyRecommendFragment01, reusing cells through a ViewHolder
 * in each tag. Each cell shows the first picture, the name, the status and the creation date from
 * showDate. Edit and delete clicks pass the item's BPClueID to the fragment's openEditor and
 * confirmDelete.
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
import com.vellatix.haiyitong.util.DateUtil;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * 预发布商品网格：图片、名称、登记状态和创建时间，可以编辑或删除
 */
public class ProductAdapter extends BaseAdapter {
	private MyRecommendFragment01 fragment;
	private Context context;
	/**
	 * getCount reads this reference directly, so it must not be null.
	 */
	private List<MyRecommendFragment01.Item> data;

	public ProductAdapter(MyRecommendFragment01 fragment, Context context, List<MyRecommendFragment01.Item> items) {
		this.fragment = fragment;
		this.context = context;
		this.data = items;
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
		return position;
	}

	/**
	 * position is final so that the delete listener can pass the position of this cell.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyRecommendFragment01.Item item = (MyRecommendFragment01.Item) getItem(position);
		ViewHolder vh;
		if (convertView == null) {
			// Inflated without a parent; the holder goes into the tag for reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend01_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.recommend01_item_Img);
			vh.name = (TextView) convertView.findViewById(R.id.recommend01_item_TxtName);
			vh.status = (TextView) convertView.findViewById(R.id.recommend01_item_TxtStatus);
			vh.date = (TextView) convertView.findViewById(R.id.recommend01_item_TxtDate);
			vh.edit = (TextView) convertView.findViewById(R.id.recommend01_item_TxtEdit);
			vh.delete = (TextView) convertView.findViewById(R.id.recommend01_item_TxtDel);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.name.setText(item.ProductName);
		// A null status shows as empty text.
		vh.status.setText(StringUtils.defaultString(item.Status));
		vh.date.setText(showDate(item.CreateDate));
		// Several pictures may be joined by "|||"; the first is the cover.
		String picUrl = item.PicUrl;
		if (StringUtils.isNotBlank(picUrl)) {
			if (picUrl.contains("|||")) {
				// "a.jpg|||b.jpg" becomes "a.jpg", while a single path is used as it is.
				picUrl = picUrl.substring(0, picUrl.indexOf("|||"));
			}
			// The address is the image base plus the path plus "!200", loaded at 250 by 250 with
			// center crop.
			Picasso.with(context).load(Const.getIMG_URL(context) + picUrl + "!200")
					.placeholder(R.drawable.moren).resize(250, 250).centerCrop().into(vh.img);
		} else {
			// Resetting the placeholder stops a recycled cell from keeping another product's
			// picture.
			vh.img.setImageResource(R.drawable.moren);
		}
		// Listeners are set again on each bind so they act on this cell's item.
		vh.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The editor gets the BPClueID and the product name.
				fragment.openEditor(item.BPClueID, item.ProductName);
			}
		});
		vh.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion gets the BPClueID and this cell's position.
				fragment.confirmDelete(item.BPClueID, position);
			}
		});
		return convertView;
	}

	/**
	 * "/Date(1500000000000+0800)/" is shown as a date; any other text is shown as it is.
	 */
	private String showDate(String createDate) {
		// The prefix and a length of at least 19 make sure substring(6, 19) exists; it gives the
		// 13 millisecond digits.
		if (createDate != null && createDate.startsWith("/Date(") && createDate.length() >= 19) {
			return DateUtil.ms2Date(Long.parseLong(createDate.substring(6, 19)), "yyyy-MM-dd HH:mm");
		}
		// A null value shows as empty text.
		return StringUtils.defaultString(createDate);
	}

	private static class ViewHolder {
		ImageView img;
		TextView name, status, date, edit, delete;
	}
}
