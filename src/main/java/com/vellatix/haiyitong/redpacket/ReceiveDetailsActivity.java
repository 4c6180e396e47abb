/*
 * Shows the receive details of one red packet: a header with its amount, claim count and
 * type-specific content, and a pull-to-refresh list of who received it and when. The packet ID
 * arrives as an intent extra. Creation then requests the packet info and the first page of
 * receivers, and both replies return through onHttpSuccess, routed by URL. The page number travels
 * as the request sign, so the reply handler can tell a fresh first page from an appended one.
 * loadmorePage, list and adapter are shared by the load, reply and refresh paths, and loadmorePage
 * is rolled back whenever a later page fails or comes back empty.
 */
package com.vellatix.haiyitong.redpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.RedPacketInfo;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveDetailsActivity extends Base implements View.OnClickListener, XListView.IXListViewListener {

	private TextView mPrice;
	private TextView mContent;
	private Button mGotoActivity;
	private ImageView mImg;
	private ImageView mQR_Img;
	private XListView mLV;
	private RelativeLayout mbgBar;
	private LinearLayout mLL_BgBar;
	private LinearLayout mll_QRImg;
	private MyAdapter adapter;
	private Handler mHandler = new Handler();
	private int PacketType;
	private TextView mRecipients_Number;
	private String RedPacketId;
	private List<RedPacketInfo> list = new ArrayList<RedPacketInfo>();
	/**
	 * Last page requested beyond the first; incremented before each load-more request and set back
	 * to 1 by every first-page reply.
	 */
	private int loadmorePage;
	private List<RedPacketInfo> listmore = new ArrayList<RedPacketInfo>();
	private RedPacketInfo rInfo;
	/**
	 * initdate must run before load, because load builds its query from RedPacketId, which
	 * initdate reads from the intent.
	 */
	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		super.myOnCreate(savedInstanceState);
		initview();
		initdate();
		initlistener();
		load();

	}

	/**
	 * Always requests page 1 with sign "1", which the reply handler treats as a replacement of the
	 * whole list.
	 */
	private void load() {
		String condition = getProInfo(1);
		HttpServiceOther.GetReceivedRedPackets(mHttpClient, condition,
				this, true, "1");

	}

	/**
	 * Increments before building the request: after a first page loadmorePage goes from 1 to 2,
	 * and the sign "2" tags the reply as an append. The handler undoes the increment if that page
	 * is empty or fails.
	 */
	private void loadMore() {
		loadmorePage++;
		String condition = getProInfo(loadmorePage);
		HttpServiceOther.GetReceivedRedPackets(mHttpClient, condition,
				this, true, loadmorePage + "");

	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		try {
			if (url.equals("https://mobile.shopapp.example:446/redPacket/getReceivedRedPackets")) {
				JSONObject jsonObject = new JSONObject(result);
				String listinfo = jsonObject.getString("list");
				// sign carries the requested page; "1" means a fresh first page
				if ("1".equals(sign)) {
					// Resets paging so the next load-more asks for page 2 again, and the fresh
					// list replaces what was shown.
					loadmorePage = 1;
					list = JSON.parseArray(listinfo, RedPacketInfo.class);
					paint(list);
				} else {
					listmore = JSON.parseArray(listinfo, RedPacketInfo.class);
					// An empty later page means the end was reached: undo the increment so the
					// same page is asked for next time, scroll to the last row and show a
					// no-more-data toast.
					if (listmore.size() == 0) {
						loadmorePage--;
						mLV.setSelection(mLV.getCount());
						toast("没有新的数据啦");
					} else {
						// Appends into the shared list and hands it back to the adapter, which
						// redraws.
						for (int i = 0; i < listmore.size(); i++) {
							list.add(listmore.get(i));
						}
						adapter.update(list);
					}
				}
			}
			else if (url.equals("https://mobile.shopapp.example:446/redPacket/getRedPacketsInfo")) {
				// The info reply is parsed from the whole body, not from a list field.
				rInfo = JSON.parseObject(result, RedPacketInfo.class);
				setDate(rInfo);
			}
		} catch (JSONException e) {
			if (url.equals("https://mobile.shopapp.example:446/redPacket/getReceivedRedPackets")
					&& !"1".equals(sign)) loadmorePage--;
			e.printStackTrace();
		}
	}

	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
		if (url.equals("https://mobile.shopapp.example:446/redPacket/getReceivedRedPackets")) {
			// A network failure on a later page undoes the increment, so the same page is
			// requested on the next pull.
			if(!"1".equals(sign)) loadmorePage--;
		}
		ToastUtil.showShort(this, "网络错误");

	}
	/**
	 * Hides the list when the first page is empty; otherwise builds a new adapter over the given
	 * list. When nothing came back, adapter keeps whatever it held before.
	 */
	private void paint(List<RedPacketInfo> list) {
		if (list.size() == 0) {
			mLV.setVisibility(View.GONE);

		} else {
			mLV.setVisibility(View.VISIBLE);
			adapter = new MyAdapter(this, list);
			mLV.setAdapter(adapter);

		}

	}

	/**
	 * Builds the JSON query: page 2 gives currentPage 2, pageSize 10 and the current packet ID.
	 * The parameter shadows the field, so callers choose the page.
	 */
	private String getProInfo(int loadmorePage) {
		String Info = new CreatParamJson().add("currentPage", loadmorePage)
				.add("pageSize", 10).add("redPacketID", RedPacketId)
				.toString();
		return Info;
	}

	public class MyAdapter extends BaseAdapter {
		Context mContext;
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		List<RedPacketInfo> data;

		MyAdapter(Context context, List<RedPacketInfo> list) {
			mContext = context;
			data = list;
		}

		/**
		 * Replaces the backing list and redraws; callers pass the activity's shared list.
		 */
		public void update(List<RedPacketInfo> uplist) {
			data = uplist;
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
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Reuses recycled rows through the ViewHolder kept in the view tag. It inflates the row
		 * and caches its four views only when no row is passed in.
		 */
		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			RedPacketInfo item = (RedPacketInfo) getItem(position);
			ViewHolder vh = null;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.red_packet_receiverecords_item, null);
				vh = new ViewHolder();
				vh.Img = (ImageView) view.findViewById(R.id.item_Img);
				vh.TxtName = (TextView) view.findViewById(R.id.item_name);
				vh.TxtTime = (TextView) view.findViewById(R.id.item_time);
				vh.TxtPrice = (TextView) view.findViewById(R.id.item_price);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			ImageUtil.showPhotoToImageView(mContext, 160, 200, vh.Img,
					R.drawable.abv_new, Const.getIMG_URL(mContext)
							+ item.getAvatarPic());
			String name;
			// Falls back to the mobile number when the nickname is null, empty or whitespace.
			if(StringUtils.isBlank(item.getMemberNickName())) name=item.getMobile();
			else name = item.getMemberNickName();
			vh.TxtName.setText(name);
			// The receive date is a millisecond epoch string, parsed as a long and shown as
			// month-day hour:minute. A non-numeric value throws NumberFormatException.
			String receivedate=dateFormat.format(new Date(Long.parseLong(item.getReceiveDate())));
			vh.TxtTime.setText(receivedate);
			vh.TxtPrice
					.setText(item.getAmount() + "元");

			return view;
		}

	}

	public static class ViewHolder {
		ImageView Img;
		TextView TxtName;
		TextView TxtTime;
		TextView TxtPrice;
	}


	/**
	 * Reads the packet ID extra and starts the info request, whose reply fills the header through
	 * setDate.
	 */
	private void initdate() {
		RedPacketId = getIntent().getStringExtra("RedPacketId");
		loadRedPacketsInfo(RedPacketId);

	}

	private void loadRedPacketsInfo(String redPacketId) {
		// Passes a null sign because the info reply is matched by URL alone.
		HttpServiceOther.GetRedPacketsInfo(mHttpClient, redPacketId,
				this, false, null);
	}

	private void initlistener() {
		mLV.setXListViewListener(this);
		mGotoActivity.setOnClickListener(this);

	}

	/**
	 * Type 1 shows the QR block and the account ID, loading the QR image only when its URL is not
	 * blank. Type 2 hides the text and shows the button that opens the joined-list screen. Any
	 * other type only hides the text.
	 */
	private void setDate(RedPacketInfo rInfo) {
		PacketType = rInfo.getRedPacketType();
		if (1 == PacketType) {
			mll_QRImg.setVisibility(View.VISIBLE);
			mContent.setText("公众号：" + rInfo.getWxAccountID());
			String Url = rInfo.getWxQRCodeURL();
			if (StringUtils.isNotBlank(Url)) {
				ImageUtil.showPhotoToImageView(this, 200, 200, mQR_Img,
						R.drawable.abv_new, rInfo.getWxQRCodeURL());
			}
		} else if (2 == PacketType) {
			mContent.setVisibility(View.GONE);
			mGotoActivity.setVisibility(View.VISIBLE);
		} else {
			mContent.setVisibility(View.GONE);
		}
		// The avatar is the signed-in member's stored image path from preferences, not a field of
		// the packet.
		String picUrl = Const.getIMG_URL(this)
				+ Pref.getString(this, "MemberImgURL", null);
		ImageUtil.showPhotoToImageView(this, 150, 150, mImg,
				R.drawable.abv_new, picUrl);
		mPrice.setText(rInfo.getAmount() + "元");
		// Shows the claimed count over the total, e.g. 3 claimed of 10 becomes 已领取3/10个.
		mRecipients_Number.setText("已领取" + rInfo.getTotalReceviedRPNum() + "/"
				+ rInfo.getNum() + "个");
	}

	private void initview() {
		mLL_BgBar = (LinearLayout) findViewById(R.id.bg_bar);
		mbgBar = (RelativeLayout) findViewById(R.id.bg_title_bar);
		mImg = (ImageView) findViewById(R.id.img);
		mPrice = (TextView) findViewById(R.id.tv_price);
		mContent = (TextView) findViewById(R.id.tv_content);
		mGotoActivity = (Button) findViewById(R.id.btn_gotoActivity);
		mll_QRImg = (LinearLayout) findViewById(R.id.ll_QR_code);
		mQR_Img = (ImageView) findViewById(R.id.QR_code_img);
		mRecipients_Number = (TextView) findViewById(R.id.recipients_Number);
		mLV = (XListView) findViewById(R.id.lv);
		// Enables the footer pull that triggers onLoadMore.
		mLV.setPullLoadEnable(true);
		mbgBar.setBackgroundColor(-1760252);
		mLL_BgBar.setBackgroundColor(-1760252);
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "领取详情";
	}

	@Override
	protected int $getLayout() {
		return R.layout.red_packet_receive_details;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gotoActivity:
			Intent intent01 = new Intent();
			intent01.putExtra("RedPacketId", RedPacketId);
			intent01.setClass(ReceiveDetailsActivity.this,
					HasJoinRedPacketAcivity.class);
			startActivity(intent01);
			break;

		default:
			break;
		}

	}

	/**
	 * Re-requests page 1 and redraws the current list at once; the new rows arrive later through
	 * onHttpSuccess.
	 */
	private void Refresh() {
		load();
		if (adapter != null) {
			adapter.update(list);
		}
	}
	/**
	 * Ends both the refresh header and the load-more footer animations.
	 */
	private void onLoad() {
		mLV.stopRefresh();
		mLV.stopLoadMore();
	}
	@Override
	public void onRefresh() {
		// Runs after 500 ms on the main-thread handler: it reloads page 1, then closes the
		// spinners.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Refresh();
				onLoad();
			}
		}, 500);
	}
	@Override
	public void onLoadMore() {
		// Closes the spinners first, then requests the next page.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
				loadMore();
			}
		}, 500);
	}
}
