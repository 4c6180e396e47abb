/*
 * Shows a list of comments, each row with avatar, nickname, time, text, a pin toggle and a delete
 * icon. Tapping pin or delete in getView opens a confirmation dialog through showDialog.
 * Confirming calls operationData with type 1 to toggle pinning or type 2 to delete. operationData
 * signs and posts the request, shows a loading dialog, and when the result code is "0" edits the
 * backing list in place and redraws. The pin state lives in each MitoInfo as the string "true" or
 * some other value, and the adapter keeps the requested state in its own fields until the response
 * arrives.
 */
package com.vellatix.haiyitong.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.MitoInfo;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.List;

public class LeaveMassageAdapter extends BaseAdapter {

	Context mContext;
	List<MitoInfo> data;
	/**
	 * Loading dialog from the latest operationData call; both response callbacks dismiss it.
	 */
	private Dialog loaddlg;
	/**
	 * Written by operationData before posting: isTop is the "1" or "0" sent to the server, and
	 * ifTop is the "true" or "false" stored into the item once the server reports success.
	 */
	private String isTop, ifTop;

	public LeaveMassageAdapter(Context context, List<MitoInfo> list) {
		mContext = context;
		data = list;
	}

	/**
	 * Keeps the given list reference without copying it, so the removals and insertions made after
	 * a successful operation happen on the caller's list too.
	 */
	public void update(List<MitoInfo> uplist) {
		this.data = uplist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MitoInfo info = (MitoInfo) getItem(position);
		final ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.leavemessage_item, null);
			vh = new ViewHolder();
			vh.mImg = (ImageView) convertView.findViewById(R.id.item_Img);
			vh.mName = (TextView) convertView.findViewById(R.id.item_name);
			vh.mTime = (TextView) convertView.findViewById(R.id.item_time);
			vh.mContent = (TextView) convertView.findViewById(R.id.item_content);
			vh.mTop = (TextView) convertView.findViewById(R.id.item_top);
			vh.mDelet = (ImageView) convertView.findViewById(R.id.item_delet);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The avatar URL is the image base from Const, plus the trimmed avatar path, plus the
		// "!200" suffix. Picasso shows the placeholder until the image loads and scales it to 160
		// by 200 pixels.
		Picasso.with(mContext)
				.load(Const.getIMG_URL(mContext)+ StringUtil.subStringUrl(info.getAvatarPic()) + "!200")
				.placeholder(R.drawable.abv_new).resize(160, 200).into(vh.mImg);
		vh.mName.setText(StringUtil.getToString(info.getMemberNickName()));
		vh.mTime.setText(info.getCreateDate());
		vh.mContent.setText(info.getComments());
		// Only the exact string "true" counts as pinned, so null or any other value gets the pin
		// label instead of the unpin label. The label is set on every bind so a recycled view
		// never keeps the previous row's text.
		if ("true".equals(info.getIfTop())) {
			vh.mTop.setText("取消置顶");
		} else {
			vh.mTop.setText("置顶");
		}
		// Listeners are set again on every bind and capture this row's item, so a recycled view
		// acts on the item it currently shows.
		vh.mTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = "";
				if ("true".equals(info.getIfTop())) {
					content = "您确定取消此评论置顶吗？";
				} else {
					content = "您确定置顶此评论吗？";
				}
				showDialog(info, 1, content, position);
			}
		});
		vh.mDelet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(info, 2, "您确定要删除此评论吗？", position);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		public ImageView mImg;
		public TextView mName;
		public TextView mContent;
		public TextView mTime;
		public TextView mTop;
		public ImageView mDelet;
	}

	/**
	 * Builds the confirmation dialog from msg, then sets the dialog_content text and both button
	 * labels. type and position are only passed on to operationData when the confirm button is
	 * pressed; cancel and a touch outside just close the dialog.
	 */
	protected void showDialog(final MitoInfo info, final int type, String msg,
			final int position) {
		final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(mContext, msg);
		Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
		TextView text = (TextView) dialog.findViewById(R.id.dialog_content);
		text.setText("温馨提示");
		Cancel.setText("取消");
		Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
		save.setText("确定");
		dialog.setCanceledOnTouchOutside(true);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				dialog.dismiss();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// The request is started before the dialog closes, and its outcome is reported
				// later through a toast.
				operationData(info, type, position);
				dialog.dismiss();
			}
		});
	}

	protected void operationData(final MitoInfo info, final int type,
			final int position) {
		isTop = "";
		ifTop = "";
		String url = "";
		// Type 1 posts to the pin endpoint and flips the current state. An item whose ifTop is
		// "true" is sent isTop "0" and will become "false"; any other item is sent "1" and will
		// become "true". Every type other than 1 goes to the delete endpoint.
		if (1 == type) {
			url = "https://api.example:446/photo/setTopPersonalTagsComments";
			if ("true".equals(info.getIfTop())) {
				isTop = "0";
				ifTop = "false";
			} else {
				isTop = "1";
				ifTop = "true";
			}
		} else {
			url = "https://api.example:446/photo/deletePersonalTagsComments";
		}
		// The signature is computed from commentsID, plus isTop for pinning, together with the
		// timestamp. The request params then repeat exactly these entries alongside ts and sign,
		// so the two sets carry the same fields.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("commentsID", info.getCommentsID());
		if (1 == type) {
			map.put("isTop", isTop);
		}
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("commentsID", info.getCommentsID());
		if (1 == type) {
			params.put("isTop", isTop);
		}

		loaddlg = DailogUtil.showLoadingDialog(mContext);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				loaddlg.dismiss();
				try {
					Response result = JSON.parseObject(response,
							Response.class);
					// On result code "0" the item is removed from the list. For a pin toggle it is
					// given the new ifTop and put back at index 0, so both pinning and unpinning
					// move the comment to the top, while a deletion leaves it out. Any other code
					// only shows a failure toast, and a parse error is only printed.
					if ("0".equals(result.resultCode)) {
						ToastUtil.showShort(mContext, "操作成功");
						data.remove(info);
						if (1 == type) {
							info.setIfTop(ifTop);
							data.add(0, info);
						}
						notifyDataSetChanged();
					} else {
						ToastUtil.showShort(mContext, "操作失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				loaddlg.dismiss();
			}

		};
		AsyncHttpUtilClient.post(url, params, handler);

	}
}
