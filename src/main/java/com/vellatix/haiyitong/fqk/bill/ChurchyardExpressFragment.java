/*
 * Lets the user ship an order by entering a tracking number and attaching photos. initData parses
 * the order JSON from the host activity's intent, fills the labels and requests tax figures. Each
 * chosen photo gets a random remote path and is uploaded in the background by ImageLoadTask, which
 * removes the entry again if the upload throws. Submitting joins the remote paths with "|||" and
 * posts sendOrder. onHttpSuccess tells the two replies apart by request URL. The "submitflag"
 * preference decides whether the submit button is shown whenever the fragment becomes visible.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseTakePhotoFragment;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.PicGridAdapter;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.channel.MyChannelDetailsListActivity;
import com.vellatix.haiyitong.entity.BillInfo;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.InterfaceListener.CallBackValue;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.DragSortGridView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/***
 * 拿货了自己填写物流信息页面
 */
public class ChurchyardExpressFragment extends BaseTakePhotoFragment implements View.OnClickListener {

	private TextView sd_code;
	private TextView sd_name;
	private TextView sd_brand;
	private TextView sd_channelname;
	private TextView sd_shift;
	private Button sd_submit;
	protected String TAKE_PATH = "";
	private String orderId = "";
	private String productName = "";
	private DragSortGridView mPicGV;
	private List<PicUrlInfo> list_img = new ArrayList<PicUrlInfo>();
	private PicGridAdapter pic_adapter;
	private Dialog picdialog;
	/**
	 * Set only after onCreateView has bound sd_submit. setUserVisibleHint can arrive earlier, so
	 * it checks this before touching the button.
	 */
	private boolean viewisVisible = false;
	private String mChannelName = "";
	/**
	 * "0" is the channel code sent when the order has no transport mode code.
	 */
	private String mChannelCode = "0";
	private String ModeType = "";
	/**
	 * Fallback customs price, kept as "0" when the order has no single product price.
	 */
	private String SingleProductPrice = "0";
	private BillInfo bill = null;
	private CallBackValue callBackValue;
	protected int i = 0;
	private String jumptype;
	public boolean IsPayOnLine;
	private String TrackingNum;
	private String json;
	private LinearLayout LL_warehouse;
	private TextView mCustomsPrice;
	private String localPath = "";
	private String netInfoPath = "";
	private String flag;

	private PicUrlInfo urlItem = null;

	private TextView mTxtcrossborder;
	private TextView mTxtC;

	private View view;

	private ViewGroup.LayoutParams para;
	ViewGroup.LayoutParams para01;
	ViewGroup.LayoutParams para02;
	ViewGroup.LayoutParams para03;
	int screenWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.send_order, null);
		initView();
		initData();
		initEvent();
		viewisVisible = true;
		// Covers the case where the fragment is already visible when its view is built, because
		// the visibility hint may have arrived before the view existed.
		if (getUserVisibleHint()) {
			flag = Pref.getString(getActivity(), "submitflag", null);
			sd_submit.setVisibility("true".equals(flag) ? View.GONE : View.VISIBLE);
		}
		return view;
	}

	@Override
	protected void initNetDate() {

	}

	private void GetProductBaseTaxInfo(String OrderId) {
		HttpServiceOther.GetProductBaseTaxInfo(mHttpClient, OrderId, this, true, null);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getActivity() != null) {

			if (isVisibleToUser) {
				flag = Pref.getString(getActivity(), "submitflag", null);
				if (viewisVisible) {
					// "true" hides submit; any other value, including a missing preference, shows
					// it.
					if ("true".equals(flag)) {
						// 有物流信息
						sd_submit.setVisibility(View.GONE);
					} else {
						// 可填写物流信息
						sd_submit.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	private void initView() {

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen width is used later to stretch the first option of the photo source dialog.
		screenWidth = dm.widthPixels;
		mTxtcrossborder = (TextView) view.findViewById(R.id.txt_crossborder_money);// 跨境税收
		mTxtC = (TextView) view.findViewById(R.id.txt_C_money);// 消费税以及增值税
		LL_warehouse = (LinearLayout) view.findViewById(R.id.LL_warehouse);
		sd_name = (TextView) view.findViewById(R.id.sd_Product_Name);
		sd_brand = (TextView) view.findViewById(R.id.sd_Brand);
		sd_channelname = (TextView) view.findViewById(R.id.sd_warehouse);
		mCustomsPrice = (TextView) view.findViewById(R.id.sd_Customs_price);
		sd_shift = (TextView) view.findViewById(R.id.sd_shift);
		sd_submit = (Button) view.findViewById(R.id.sd_submit);
		sd_code = (TextView) view.findViewById(R.id.sd_code);
		mPicGV = (DragSortGridView) view.findViewById(R.id.mgv);
		mPicGV.setNumColumns(5);
		mPicGV.setDragModel(1);
	}

	private void initData() {
		pic_adapter = new PicGridAdapter(getActivity(), list_img, 5, mPicGV);
		mPicGV.setAdapter(pic_adapter);
		// The host activity must implement CallBackValue, otherwise this cast throws; it receives
		// "1" after a successful shipment.
		callBackValue = (CallBackValue) getActivity();

		json = getActivity().getIntent().getStringExtra("json");
		this.bill = JSON.parseObject(json, BillInfo.class);
		GetProductBaseTaxInfo(bill.getOrderID());
		jumptype = getActivity().getIntent().getStringExtra("type");
		sd_code.setText(bill.getOrderID());
		sd_brand.setText(bill.getBrandName());
		sd_name.setText(bill.getGoodsItemName());
		ModeType = bill.getModeType();
		if (StringUtils.isNotBlank(bill.getSingleProductPrice())) {
			SingleProductPrice = String.valueOf(bill.getSingleProductPrice());
		}
		IsPayOnLine = bill.isPayOnLine();

		// The VIP price is shown only when it is present and greater than zero. For example, "0"
		// falls back to the single price and "12.5" is shown as is.
		if (StringUtils.isNotBlank(bill.getVipPrice())) {
			if (Float.valueOf(bill.getVipPrice()) > 0) {
				mCustomsPrice.setText(bill.getVipPrice());
			} else {
				mCustomsPrice.setText(SingleProductPrice);
			}
		} else {
			mCustomsPrice.setText(SingleProductPrice);
		}
		orderId = bill.getOrderID();
		mChannelName = bill.getTransportModeName();
		sd_channelname.setText(mChannelName);
		productName = bill.getProductName();
		// An empty transport code falls back to "0", so sendOrder always gets a code.
		if (StringUtils.isEmpty(bill.getTransportModeCode())) {
			mChannelCode = "0";
		} else {
			mChannelCode = bill.getTransportModeCode();
		}
	}

	private void initEvent() {
		sd_submit.setOnClickListener(this);
		LL_warehouse.setOnClickListener(this);
		pic_adapter.setOnItemClickListener(new PicGridAdapter.OnItemClickListener() {

			@Override
			public void onItemClickImg(int position, String addImgFlag) {
				// Cells flagged "true" are the add placeholder and open the source chooser; any
				// other cell opens the browser at its position.
				if ("true".equals(addImgFlag)) {
					addImg();
				} else {
					jumptoPhotoActivity(list_img, position);
				}
			}

			@Override
			public void deleteImg(PicUrlInfo item) {
				delImg(item);
			}
		});
	}

	private void addImg() {
		// The dialog and its listeners are built once and reused on later taps.
		if (picdialog == null) {
			View view = View.inflate(getActivity(), R.layout.dialog_select, null);
			TextView Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
			TextView Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
			Txt01.setText("拍照");
			Txt02.setText("从相册选择");
			ViewGroup.LayoutParams para = Txt01.getLayoutParams();
			para.width = screenWidth;
			Txt01.setLayoutParams(para);
			View v = view.findViewById(R.id.select_Gender_V);
			picdialog = new Dialog(getActivity(), R.style.friend_dialog);
			picdialog.setContentView(view);
			picdialog.show();

			Txt01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The picked image comes back through takeSuccess.
					ImageUtil.takePhotoFromCamera(getTakePhoto(), 0, 0, 0);
					picdialog.cancel();
				}
			});

			Txt02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ImageUtil.takePhotoFromGallery(getTakePhoto(), 0, 0, 0);
					picdialog.cancel();
				}
			});
			v.setOnClickListener(new View.OnClickListener() {// dialog_select
				@Override
				public void onClick(View arg0) {
					picdialog.cancel();
				}
			});
		}
		picdialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			// The channel picker returns name, code and type. Type "3" leaves the warehouse label
			// unchanged. With jumptype "1" the screen closes. With jumptype "2" the group order
			// flow starts with the chosen channel and returns under 207.
			case 203:
				mChannelName = data.getExtras().getString("name");
				mChannelCode = data.getExtras().getString("code");
				ModeType = data.getExtras().getString("type");
				if (!"3".equals(ModeType)) {
					sd_channelname.setText(mChannelName);
				}

				if ("1".equals(jumptype) && ModeType.equals("3")) {// 拼团单的处理
					getActivity().finish();
				} else if ("2".equals(jumptype) && ModeType.equals("3")) {
					// 团长帮买家拿的拼团单
					Intent it = new Intent();
					it.putExtra("json", json);
					it.putExtra("tcode", mChannelCode);
					it.putExtra("tname", mChannelName);
					it.putExtra("type", "2");
					it.setClass(getActivity(), GetBuyerGroupSendOrderActivity.class);
					startActivityForResult(it, 207);
				}
				break;
			case 207:
				// The group order flow has finished, so this screen closes too.
				getActivity().finish();
				break;
			default:
				break;
			}
		}
	}

	private void submit() {
		StringBuilder sb = new StringBuilder();
		if (list_img.size() == 0) {
			sb.append("");
		} else {
			// Placeholder cells are skipped. For example, photos a and b at positions 0 and 1 give
			// "a|||b", and no photos give an empty string.
			for (int i = 0; i < list_img.size(); i++) {
				if (!"true".equals(list_img.get(i).getAddImgFlag())) {
					String picurl = list_img.get(i).getNetUrl();
					if (i == 0) {
						sb.append(picurl);
					} else {
						sb.append("|||" + picurl);
					}
				}
			}
		}
		// Only the tracking number, photos and channel vary; the comments field is empty and the
		// clearance price is fixed at "0".
		String sendOrderInfo = new CreatParamJson().add("sendType", "1").add("orderID", orderId).add("trackingNum", TrackingNum).add("goodsComments", productName).add("memberID", Pref.getString(getActivity(), "MEMBERID", null)).add("sendOrderComments", "").add("sendOrderPics", sb.toString())
				.add("transportModeCode", mChannelCode).add("transportModeName", mChannelName).add("clearancePrice", "0").toString();

		HttpServiceOther.sendOrder(mHttpClient, sendOrderInfo, this, false, null);
	}

	@Override
	public void onHttpSuccess(String requestUrl, String jsonResult, String host) {
		super.onHttpSuccess(requestUrl, jsonResult, host);
		// Replies are routed by exact URL, so these strings must match what HttpServiceOther
		// requests.
		if (requestUrl.equals("https://mobile.shopapp.example:446/order/sendOrder")) {
			Response r = JSON.parseObject(jsonResult, Response.class);
			// resultCode "0" means success and notifies the host; any other code shows the
			// server's message.
			if ("0".equals(r.resultCode)) {
				ToastUtil.showShort(getActivity(), "发货成功");
				callBackValue.SendMessageValue("1");
			} else {
				ToastUtil.showShort(getActivity(), "" + r.resultMsg);
			}
		} else if (requestUrl.equals("https://net.shopapp.example:446/api/Order/GetProductBaseTaxInfo")) {
			try {
				// A missing or non-numeric fee throws, and the labels keep their previous text.
				mTxtcrossborder.setText(StringUtil.rint(Double.valueOf(JsonUtil.getJsonValue(jsonResult, "CrossBorderTaxFee")).doubleValue()));
				mTxtC.setText(StringUtil.rint(Double.valueOf(JsonUtil.getJsonValue(jsonResult, "CTaxFee")).doubleValue()));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onHttpFail(String requestUrl, String errorMessage, String host) {
		super.onHttpFail(requestUrl, errorMessage, host);
		// Every failed request, including the tax lookup, shows the same toast.
		ToastUtil.showShort(getActivity(), "网络错误");
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		switch (arg0.getId()) {
		case R.id.LL_warehouse:
			intent.putExtra("type", "2");
			intent.setClass(getActivity(), MyChannelDetailsListActivity.class);
			startActivityForResult(intent, 203);
			break;
		case R.id.sd_submit:

			// A blank tracking number stops here with a toast, before submit runs.
			TrackingNum = sd_shift.getText().toString();// 物流编码
			if (StringUtils.isBlank(TrackingNum)) {
				ToastUtil.showShort(getActivity(), R.string.TrackingNumError);
				return;
			}
			submit();

			break;
		default:
			break;
		}

	}

	public void jumptoPhotoActivity(List<PicUrlInfo> list, int pagernum) {
		Intent intent = new Intent();
		// The whole list is passed as JSON together with the tapped index.
		intent.putExtra("PicUrlInfo", JSON.toJSONString(list));
		intent.putExtra("index", pagernum);
		intent.setClass(getActivity(), BrowsePicAndVideoActivity.class);
		startActivity(intent);
	}

	private void delImg(final PicUrlInfo item) {
		View view = View.inflate(getActivity(), R.layout.del_personal_lable_dialog, null);
		TextView content = (TextView) view.findViewById(R.id.dialog_content);
		content.setText("确定删除？");
		Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
		Button Cancel = (Button) view.findViewById(R.id.del_per_dia_cancel);
		final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
		dialog.setContentView(view);
		dialog.show();
		// Removal matches the clicked entry object, and the grid is refreshed right after.
		OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				list_img.remove(item);
				pic_adapter.update(list_img);
				dialog.cancel();
			}
		});
		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
	}

	@Override
	public void takeSuccess(TResult result) {
		// Each returned image is added first, and the grid is refreshed once after the loop.
		for (TImage tImage : result.getImages()) {
			String currentPath = tImage.getOriginalPath();
			setDate(currentPath);
		}
		pic_adapter.update(list_img);
	}

	private void setDate(final String currentPath) {
		// The random UUID name keeps remote paths unique. The same string is stored on the entry
		// and used as the upload key, so a failed upload can find and remove its entry. The entry
		// is added on the main thread before onPostExecute can run.
		String netUrl = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString() + ".png";
		ImageLoadTask imageLoadTask = new ImageLoadTask();
		imageLoadTask.execute(currentPath, netUrl);
		PicUrlInfo urlItem = new PicUrlInfo();
		urlItem.setLocalUrl(currentPath);
		urlItem.setNetUrl(netUrl);
		urlItem.setAddImgFlag("false");
		list_img.add(urlItem);
	}

	/**
	 * Compresses, watermarks and uploads off the main thread. Errors are printed, and the
	 * list entry is removed.
	 */
	public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {

		/**
		 * Holds the remote path when the upload throws; null means it succeeded.
		 */
		private String failedPath = null;

		@Override
		protected Bitmap doInBackground(String... strings) {
			try {
				String path = strings[0];
				String netpath = strings[1];
				// The image is compressed and watermarked, then uploaded to the remote path, all
				// on the background thread.
				AliyunUpload.upyload(netpath, ImageUtil.compressAndAddWatermark(path), getActivity());
			} catch (Exception e) {
				e.printStackTrace();
				failedPath = strings[1];
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (failedPath == null) {
				return;
			}
			// Runs on the main thread; the grid is refreshed only when an entry was actually
			// removed.
			if (PicUrlInfo.removeByNetUrl(list_img, failedPath)) {
				pic_adapter.update(list_img);
			}
		}
	}

	@Override
	public void takeFail(TResult result, String msg) {
		super.takeFail(result, msg);
	}

	@Override
	public void takeCancel() {
		super.takeCancel();
	}

	public static class Item implements Serializable {
		public String PicUrl;
		public String Status;
	}

}
