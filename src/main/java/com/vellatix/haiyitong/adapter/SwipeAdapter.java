/*
 * Lists saved accounts in a swipeable list. Each row's left part shows the account's name and
 * number, and its right part, labelled 删除, is reported with the row's position to the
 * onRightItemClickListener. The flag chosen at construction decides which AccountInfo fields fill
 * every row. update replaces the list and redraws, and rows are reused through a holder kept as
 * the row's tag.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.AccountInfo;

import java.util.List;

/**
 * 历史账户列表（SwipeListView 的行）：左边是账户信息，右边滑出的区域用于删除
 * The right-hand area gets the width the SwipeListView reports, so a swipe reveals exactly it.
 * flag "1" shows UnionPay card accounts, any other value Alipay accounts.
 */
public class SwipeAdapter extends BaseAdapter {
	private Context mContext;
	private List<AccountInfo> data;
	/**
	 * Width in pixels given to each row's right-hand area; it is set only in the constructor.
	 */
	private int mRightWidth;
	/**
	 * Read on every bind and set only in the constructor, so all rows show the same kind of
	 * account.
	 */
	private String flag;
	private onRightItemClickListener mListener;

	/**
	 * 点击行右侧的删除区域
	 */
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	public SwipeAdapter(Context context, List<AccountInfo> data, int rightWidth, String flag) {
		this.mContext = context;
		this.data = data;
		this.mRightWidth = rightWidth;
		this.flag = flag;
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * Keeps the passed list reference and redraws.
	 */
	public void update(List<AccountInfo> data) {
		this.data = data;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder item;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_swipe_account, parent, false);
			item = new ViewHolder();
			item.itemLeft = (LinearLayout) convertView.findViewById(R.id.item_left);
			item.itemRight = (LinearLayout) convertView.findViewById(R.id.item_right);
			item.name = (TextView) convertView.findViewById(R.id.item_account_name);
			item.account = (TextView) convertView.findViewById(R.id.item_account_number);
			item.rightText = (TextView) convertView.findViewById(R.id.item_right_txt);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}
		// The left part fills the row and the right part sits beyond it, mRightWidth wide.
		item.itemLeft.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Both parts get fresh LayoutParams on every bind, so recycled and new rows end up the
		// same size; for example, with mRightWidth 200 the right part is 200 px wide and stays off
		// screen until swiped.
		item.itemRight.setLayoutParams(new LinearLayout.LayoutParams(
				mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		AccountInfo info = data.get(position);
		if ("1".equals(flag)) {
			// Card rows join the card holder and the bank name with two spaces on the first line
			// and put the card number on the second line.
			item.name.setText(info.getCardHolder() + "  " + info.getBankName());
			item.account.setText(info.getCardNumber());
		} else {
			item.name.setText(info.getAlipayName());
			item.account.setText(info.getAlipayAccount());
		}
		item.rightText.setText("删除");
		// A new listener is set on each bind, so the reported position is that of the row's
		// current item; taps with no listener set do nothing.
		item.itemRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		LinearLayout itemLeft;
		LinearLayout itemRight;
		TextView name;
		TextView account;
		TextView rightText;
	}
}
