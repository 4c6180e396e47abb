/*
 * Ships an order by direct mail to the door. onCreateView inflates the layout, binds the views,
 * parses the order (BillInfo) from the activity's "json" intent extra, wires the listeners and
 * then requests the order's tax figures. Photos taken or picked come back through takeSuccess.
 * Each one is added to list_img and uploaded in the background, and an entry whose upload fails is
 * removed again. A chosen transport channel arrives through onActivityResult. Submit sends the
 * order id, the channel and the "|||"-joined photo paths. On success it shows the tracking number
 * and reports "2" to the host activity, which must implement CallBackValue.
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
import com.vellatix.haiyitong.ui.shopping.Select_Brand;
import com.vellatix.haiyitong.ui.shopping.Select_Brand02;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.DragSortGridView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * 发货-直邮送货上门
 * 
 */
public class HomedeliveryFragment extends BaseTakePhotoFragment implements
		View.OnClickListener, CallBackValue {

	private View view;
	private String orderId = "";
	private String productName = "";
	
	private TextView sd_name, sd_brand, sd_code, sd_channelname,sd_title1,sd_title2;
	private TextView mTxtcrossborder, mTxtC;
	private TextView mCustomsPrice;
	private Button sd_submit;
	private String mChannelName = "";
	/**
	 * Falls back to "0" when the order carries no transport mode code.
	 */
	private String mChannelCode = "0";
	private String SingleProductPrice = "0";
	private String ModeType="";
	private LinearLayout LL_warehouse;
	private CallBackValue callBackValue;
	public boolean IsPayOnLine;
	private PicGridAdapter pic_adapter;
	private DragSortGridView mPicGV;
	private Dialog picdialog;
	/**
	 * json keeps the raw intent extra so it can be forwarded unchanged to the group-send screen.
	 */
	private String json, jumptype;
	private BillInfo bill = null;
	/**
	 * Shared by the grid adapter, the upload task's failure path and submit.
	 */
	private List<PicUrlInfo> list_img = new ArrayList<PicUrlInfo>();
	protected int i = 0;
	int screenWidth;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater,container,savedInstanceState);
		view = inflater.inflate(R.layout.send_ordernew, null);
		// initView must run first because initData builds the adapter on mPicGV. initData must run
		// before the tax request, because bill is null until initData parses it.
		initView();
		initData();
		initEvent();
		GetProductBaseTaxInfo(bill.getOrderID());
		return view;
	}

	@Override
	protected void initNetDate() {

	}

	private void GetProductBaseTaxInfo(String orderId) {
		HttpServiceOther.GetProductBaseTaxInfo(mHttpClient, orderId, this, true, null);
	}

	private void initData() {
		pic_adapter = new PicGridAdapter(getActivity(), list_img, 5,mPicGV);

		mPicGV.setAdapter(pic_adapter);
		// The host activity is cast to CallBackValue, so an activity that does not implement it
		// throws ClassCastException here.
		callBackValue = (CallBackValue) getActivity();
		json = getActivity().getIntent().getStringExtra("json");
		bill = JSON.parseObject(json, BillInfo.class);
		jumptype = getActivity().getIntent().getStringExtra("type");
		sd_code.setText(bill.getOrderID());
		sd_brand.setText(bill.getBrandName());
		sd_name.setText(bill.getGoodsItemName());
		orderId=bill.getOrderID();
		productName = bill.getProductName();
		if (StringUtils.isNotBlank(bill.getSingleProductPrice())) {
			SingleProductPrice = String.valueOf(bill.getSingleProductPrice());
		}
		ModeType = bill.getModeType();
		IsPayOnLine = bill.isPayOnLine();

		// Jump type "1" starts with no channel name shown; any other type shows the order's
		// transport mode name.
		if ("1".equals(jumptype)) {
			mChannelName = "";
		}else{	
				mChannelName = bill.getTransportModeName() ;
		}
		sd_channelname.setText(mChannelName);
		// A positive VIP price is shown as the declared value. A VIP price that is blank, zero or
		// negative shows the single product price instead, which is "0" when the order has none.
		if(StringUtils.isNotBlank(bill.getVipPrice())){
			if (Float.valueOf(bill.getVipPrice()) > 0) {
				mCustomsPrice.setText(bill.getVipPrice()); // 货物报关价格（推荐）
			}else{
				mCustomsPrice.setText(SingleProductPrice); // 货物报关价格（推荐）
			}
		}else{
			mCustomsPrice.setText(SingleProductPrice); // 货物报关价格（推荐）	
		}
		if (StringUtils.isEmpty(bill.getTransportModeCode())) {
			mChannelCode = "0";
		}else{
			mChannelCode = bill.getTransportModeCode();
		}
	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();   
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);   
		screenWidth = dm.widthPixels;

		mTxtcrossborder = (TextView) view
				.findViewById(R.id.txt_crossborder_money);
		mTxtC = (TextView) view.findViewById(R.id.txt_C_money);
		LL_warehouse = (LinearLayout) view.findViewById(R.id.LL_warehouse);
		sd_name = (TextView) view.findViewById(R.id.sd_Product_Name);
		sd_brand = (TextView) view.findViewById(R.id.sd_Brand);
		sd_channelname = (TextView) view.findViewById(R.id.sd_warehouse);
		mCustomsPrice = (TextView) view.findViewById(R.id.sd_Customs_price);
		sd_title1 = (TextView) view.findViewById(R.id.sd_title1);
		sd_title2 = (TextView) view.findViewById(R.id.sd_title2);
		sd_submit = (Button) view.findViewById(R.id.sd_submit);
		sd_code=(TextView)view.findViewById(R.id.sd_code);
		mPicGV = (DragSortGridView) view.findViewById(R.id.mgv);
		mPicGV.setNumColumns(5);
		mPicGV.setDragModel(1);    //设置拖动类型
	}

	private void initEvent() {
		sd_submit.setOnClickListener(this);
		LL_warehouse.setOnClickListener(this);

		pic_adapter.setOnItemClickListener(new PicGridAdapter.OnItemClickListener() {

			@Override
			public void onItemClickImg(int position, String addImgFlag) {
				// The adapter passes "true" for the add-photo tile; any other flag means a real
				// photo at that position.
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

	/**
	 * 跳转到图片浏览界面
	 * @param list
	 *            传入的图片
	 * @param pagernum
	 *            当前选中的位置
	 */
	public void jumptoPhotoActivity(List<PicUrlInfo> list, int pagernum) {
		Intent intent = new Intent();
		// The whole list goes to the browser as JSON, with pagernum as the page to open first.
		intent.putExtra("PicUrlInfo", JSON.toJSONString(list));
		intent.putExtra("index", pagernum);
		intent.setClass(getActivity(), BrowsePicAndVideoActivity.class);
		startActivity(intent);
	}

	private void delImg(final PicUrlInfo item) {
		View view = View.inflate(getActivity(), R.layout.del_personal_lable_dialog, null);
		TextView dialog_content = (TextView)view.findViewById(R.id.dialog_content);
		dialog_content.setText("确定删除？");
		final Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
		final Button Cancel = (Button) view.findViewById(R.id.del_per_dia_cancel);
		final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
		dialog.setContentView(view);
		dialog.show();
		OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Removes the entry and refreshes the grid.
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

	private void addImg() {
		// The chooser dialog is built once and then reused, so its listeners are attached only the
		// first time.
		if (picdialog == null) {
			View view1 = View.inflate(getActivity(), R.layout.dialog_select, null);
			TextView Txt01 = (TextView) view1.findViewById(R.id.select_Gender_man);
			TextView Txt02 = (TextView) view1.findViewById(R.id.select_Gender_women);
			Txt01.setText("拍照");
			Txt02.setText("从相册选择");
			ViewGroup.LayoutParams para = Txt01.getLayoutParams();
			para.width = screenWidth;
			Txt01.setLayoutParams(para);
			View v = view1.findViewById(R.id.select_Gender_V);
			picdialog = new Dialog(getActivity(), R.style.friend_dialog);
			picdialog.setContentView(view1);
			picdialog.show();
			Txt01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Whether from the camera or the gallery, the result comes back through
					// takeSuccess.
					ImageUtil.takePhotoFromCamera(getTakePhoto(),0,0,0);
					picdialog.cancel();
				}
			});
			Txt02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ImageUtil.takePhotoFromGallery(getTakePhoto(),0,0,0);
					picdialog.cancel();
				}
			});
			v.setOnClickListener(new View.OnClickListener() {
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
		// Only RESULT_OK results are acted on. Request codes other than 203 and 207 fall to
		// default and are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			//选择物流运输方式
			case 203:
				mChannelName = data.getExtras().getString("name");
				mChannelCode = data.getExtras().getString("code");
				ModeType = data.getExtras().getString("type");
				// Mode type "3" leaves the channel label unchanged. With jump type "1" it closes
				// the screen; with jump type "2" it opens the group-send screen with the order and
				// channel.
				if(!"3".equals(ModeType)){
					sd_channelname.setText(mChannelName);
				}
				if ("1".equals(jumptype)&&ModeType.equals("3")) {
						getActivity().finish();
				} else if("2".equals(jumptype)&&ModeType.equals("3")){
					Intent it = new Intent();
					it.putExtra("json", json);
					it.putExtra("tcode", mChannelCode);
					it.putExtra("tname", mChannelName);
					it.putExtra("type", "2");
					it.setClass(getActivity(), GetBuyerGroupSendOrderActivity.class);
					// A RESULT_OK return from this request (207) closes the current activity.
					startActivityForResult(it, 207);
				}

				break;
				//物流类型转完以后，关闭当前界面
			case 207:
				getActivity().finish();
				break;
			default:
				break;
			}
		}

	}
	
	private void submit(){
		StringBuilder sb = new StringBuilder();
		// Entries flagged as the add tile are skipped, and the network paths of real photos are
		// joined with "|||". For example, photos at index 0 and 1 give "a.png|||b.png".
		if(list_img.size() == 0){
			sb.append("");
		}else{
			for(int i=0;i<list_img.size();i++){
				if(!"true".equals(list_img.get(i).getAddImgFlag())){
					String picurl=list_img.get(i).getNetUrl();
					if(i==0){
						sb.append(picurl);
					}else{
						sb.append("|||"+picurl);
					}
				}
			}
		}
		// sendType is fixed at "2". The tracking number and send comments go empty, and memberID
		// is read from preferences under "MEMBERID".
		String sendOrderInfo=new CreatParamJson().add("sendType", "2").add("orderID", orderId).add("trackingNum", "")
				.add("goodsComments", productName).add("memberID", Pref.getString(getActivity(), "MEMBERID", null))
				.add("sendOrderComments", "").add("sendOrderPics", sb.toString())
				.add("transportModeCode", mChannelCode).add("transportModeName", mChannelName).toString();
		HttpServiceOther.sendOrder(mHttpClient,sendOrderInfo, this,false,null);
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		if(url.equals("https://mobile.shopapp.example:446/order/sendOrder")){
			Response r = JSON.parseObject(result, Response.class);
			// resultCode "0" means success. The form is then locked by hiding the first title and
			// the submit button, the returned tracking number is shown, "submitflag" is saved as
			// "true", and the host activity is notified with "2". Any other code shows the
			// server's message.
			if("0".equals(r.resultCode)){
				sd_title1.setVisibility(View.GONE);
				sd_title2.setText(r.trackingNum);
				sd_submit.setVisibility(View.GONE);
				Pref.putString(getActivity(), "submitflag", "true");
				callBackValue.SendMessageValue("2");
				ToastUtil.showShort(getActivity(), "发货成功，请将单号标记在您的包裹外箱上！");
			}else{
				ToastUtil.showShort(getActivity(), ""+r.resultMsg);	
			}
		}else if(url.equals("https://net.shopapp.example:446/api/Order/GetProductBaseTaxInfo")){
			// Both fees are parsed to double and formatted by StringUtil.rint. If either value is
			// missing or not numeric, the exception is caught and the remaining text is left
			// unchanged.
			try {
				mTxtcrossborder.setText(StringUtil.rint(Double.valueOf(JsonUtil.getJsonValue(result, "CrossBorderTaxFee"))));    
				mTxtC.setText(StringUtil.rint(Double.valueOf(JsonUtil.getJsonValue(result, "CTaxFee"))));  
			} catch (Exception e) {

			}	
		} 
	}
	
	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
		// Every failed request, whatever its URL, shows the same generic network-error toast.
		ToastUtil.showShort(getActivity(), "网络错误");	
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		// Each case starts its screen with its own request code. Of these, only 203 is handled in
		// onActivityResult.
		switch (arg0.getId()) {
		// 点击选择品牌
		case R.id.LL_Brand:
			intent.setClass(getActivity(), Select_Brand.class);
			intent.putExtra("brandName", sd_brand.getText().toString());
			intent.putExtra("brandFlag", "1");
			startActivityForResult(intent, 201);
			break;
		// 点击选择品名
		case R.id.LL_Product_Name:
			intent.setClass(getActivity(), Select_Brand02.class);
			startActivityForResult(intent, 202);
			break;
		// 选择物流公司
		case R.id.LL_warehouse:
			intent.putExtra("type", "2");
			intent.setClass(getActivity(),MyChannelDetailsListActivity.class);
			startActivityForResult(intent, 203);
			break;
		// 提交
		case R.id.sd_submit:
			submit();
			break;
		}
	}
	@Override
	public void SendMessageValue(String type) {
	}



	private void setDate(String currentPath1) {
		// 阿里云上的图片路径
		String netUrl = "SharePic/BuyerPhoto/ProductPic/"
				+ UUID.randomUUID().toString() + ".png";

		// The arguments are positional: the local path first, then the remote path.
		new ImageLoadTask().execute(currentPath1, netUrl);

		// 更新UI
		PicUrlInfo urlItem = new PicUrlInfo();
		urlItem.setLocalUrl(currentPath1);
		urlItem.setNetUrl(netUrl);
		urlItem.setAddImgFlag("false");
		list_img.add(urlItem);
	}



	/**
	 * Compresses and watermarks the local file, then uploads it to the given remote path. On an
	 * error the entry with that remote path is removed and the user is told. It always returns null.
	 */
	public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {

		/**
		 * Set only when the upload throws. It is read afterwards on the UI thread in
		 * onPostExecute.
		 */
		private String failedNetUrl;

		@Override
		protected Bitmap doInBackground(String... strings) {

			try {
				String path = strings[0];
				String netpath = strings[1];

				AliyunUpload.upyload(netpath,
						ImageUtil.compressAndAddWatermark(path),
						getActivity());

			} catch (Exception e) {
				e.printStackTrace();
				failedNetUrl = strings[1];
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A null value means the upload succeeded, so nothing changes.
			if (failedNetUrl == null) {
				return;
			}
			PicUrlInfo.removeByNetUrl(list_img, failedNetUrl);
			pic_adapter.update(list_img);
			// The activity can be null if the fragment was detached while the upload ran, so the
			// toast is skipped in that case.
			if (getActivity() != null) {
				ToastUtil.showShort(getActivity(), "图片上传失败，请重新添加");
			}
		}

	}

	@Override
	public void takeSuccess(TResult result) {

		// Every returned image is added and its upload started; the grid is refreshed once after
		// the loop.
		for (TImage tImage : result.getImages()) {
				String currentPath1 = tImage.getOriginalPath();
				setDate(currentPath1);
		}
		
		pic_adapter.update(list_img);
	}

	@Override
	public void takeFail(TResult result, String msg) {
		super.takeFail(result, msg);
	}

	@Override
	public void takeCancel() {
		super.takeCancel();
	}
}
