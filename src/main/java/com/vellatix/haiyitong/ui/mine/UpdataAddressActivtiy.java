/*
 * Edits a shipping address, either a saved one or the address attached to an order, and posts it
 * back with a timestamp and a sign. onCreate reads the "json" extra. The literal
 * "UpdateOrderAddress" makes initData fetch the order's address by the "orderId" extra; any other
 * value is parsed as the address itself. Both paths fill the form through paint, while the region
 * tree for the picker dialog loads separately. A chosen front or back ID photo uploads on a
 * background task that stores its remote path in URLA or URLB, and a Pref flag keyed by hasPicUrl
 * holds off submit until that task ends.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.entity.AddressBean;
import com.vellatix.haiyitong.entity.AddressEntity;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.PickAddressView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * 修改地址
 * 
 */
public class UpdataAddressActivtiy extends Base implements
		OnClickListener {

	private TextView mTxtCountry, mTxtAddress, mTxtSubmit;
	private EditText mETName, mETPhone, mETTel, mETIDCard;

	String MemberID;
	AddressEntity item;
	/**
	 * Relative paths of the front and back ID photos. paint, the upload task and delImg write
	 * them, and they are sent as they stand on submit.
	 */
	String URLA = "";
	String URLB = "";
	private Dialog dialogAddress;

	/**
	 * Holds "URLA" or "URLB" once a photo is picked. It is used as the Pref key of the
	 * upload-in-progress flag; delImg also clears those same two keys.
	 */
	public String hasPicUrl;
	public String PicUrl;
	private RelativeLayout mRL01,mRL02;
	/**
	 * addImg sets this pair and takeSuccess reads it to route the picked photo: 106/100 goes to
	 * the front slot and 107/102 to the back slot.
	 */
	private int camera_code;
	private int photo_code;
	private ImageView mImg01,mImg02;
	private String name, phone, tel, IDCard;

	/**
	 * Region names and codes for four levels. A level left unchosen is kept as "" with code 0, and
	 * paint and the picker overwrite all of them.
	 */
	private String CountryName = "",ProvinceName = "",CityName = "",AreaName = "",Address = "";
	private Integer CountryCode = 0,ProvinceCode = 0,CityCode = 0,AreaCode = 0;

	public static final String TMP_PATH = "clip_temp.jpg";
	private String localPath = "";
	/**
	 * Stays empty until loadAdressInfo succeeds, and onClick won't open the picker while it is
	 * empty.
	 */
	private List<AddressBean> addressBeanList = new ArrayList<AddressBean>();
	private LinearLayout mLLCountry,mLLAddress;
	/**
	 * Shared by initView and addImg, which each reuse it for a different view.
	 */
	ViewGroup.LayoutParams para,para02;
	String AddressID;
	int screenWidth;
	private String orderId;
	String mJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// initData calls equals on this value, so the activity needs the "json" extra to start.
		mJson = getIntent().getStringExtra("json");
		Pref.putString(this, hasPicUrl, "true");
		// initView must run before initData, because paint writes into the views that initView
		// looks up.
		initView();
		initData();
		loadAdressInfo();
	}

	private void initData(){
		if(mJson.equals("UpdateOrderAddress")){
			orderId = getIntent().getStringExtra("orderId");
			loadOrderAddress(orderId);
		}else{
			item = JSON.parseObject(mJson,AddressEntity.class);
			paint(item);
		}
	}

	/**
	 * Fetches the whole region tree for the picker. The signed map is empty, so only the timestamp
	 * goes into the sign.
	 */
	private void loadAdressInfo() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String ts = CommonUtil.getTimestamp();
		String url = "https://mobile.shop.example:446/common/getAllAddressCodeData";
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		final ProgressDialog dlg = ProgressDialog.show(this, "", "请稍等");
		AsyncHttpResponseHandler response = new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String arg0) {
				dlg.dismiss();
				try {
					// On a parse error the list keeps its previous value, which is empty at first,
					// so the region picker won't open.
					addressBeanList = JSON.parseArray(arg0, AddressBean.class);
				}catch (Exception e){
					ToastUtil.showShort(UpdataAddressActivtiy.this, "地区数据加载失败");
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				dlg.dismiss();
				ToastUtil.showShort(UpdataAddressActivtiy.this, "网络错误");
			}
		};
		AsyncHttpUtilClient.get(url, params, response);
	}

	/**
	 * Used in order mode. The orderId is both signed and sent as a parameter.
	 */
	private void loadOrderAddress(String orderId){
		String url = "https://api.shop.example:446/api/Order/GetOrderAddress";
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("orderId", orderId);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("orderId", orderId);

		final Dialog dlg = DailogUtil.showLoadingDialog(this);
		AsyncHttpResponseHandler response = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				dlg.dismiss();
				try {
					// If parsing or paint throws, a toast is shown and the form stays blank.
					item = JSON.parseObject(arg0,AddressEntity.class);
					paint(item);
				} catch (Exception e) {
					e.printStackTrace();
					toast("地址加载失败");
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				dlg.dismiss();
				toast("网络错误");
			}
		};
		AsyncHttpUtilClient.get(url, params, response);
	}

	/**
	 * Copies an address into the form fields and into the region fields that submit later sends.
	 * Tel and ID number are only set when they are not blank.
	 */
	private void paint(AddressEntity item){
		mETName.setText(item.getReceiver());
		mETPhone.setText(item.getMobile());
		String telPhone = item.getTel();
		if (StringUtils.isNotBlank(telPhone)) {
			mETTel.setText(telPhone);
		}

		CountryName = item.getCountryName();					//Country是国家，State是省，City是市
		CountryCode = item.getCountryCode();

		ProvinceName = item.getStateName();
		ProvinceCode = item.getStateCode();

		CityName = item.getCityName();
		CityCode = item.getCityCode();

		AreaName = item.getAreaName();
		AreaCode = item.getAreaCode();
		// The area level is optional. Java string concatenation would print a null name as "null",
		// so it is replaced by "" with code 0.
		if(AreaName == null){
			AreaName = "";
			AreaCode = 0;
		}
		// Names are joined with no separator; for example "A", "B", "C" and "" show as "ABC".
		mTxtCountry.setText(CountryName + ProvinceName + CityName + AreaName);

		Address = item.getAddress();
		mTxtAddress.setText(Address);

		String IDCard = item.getIDNumber();
		if (StringUtils.isNotBlank(IDCard)) {
			mETIDCard.setText(IDCard);
		}
		AddressID = item.getAddressID();

		URLA = item.getFrontIDPicUrl();
		URLB = item.getBackIDPicUrl();

		// A bare file name gets the IDCard folder prefix, so URLA and URLB hold folder paths from
		// here on. The image is loaded from Const.getIMG_URL plus subStringPic of that path plus
		// "!400".
		if (!TextUtils.isEmpty(URLA)) {
			if(URLA.indexOf("SharePic/BuyerPhoto/IDCard/") == -1){
				URLA = "SharePic/BuyerPhoto/IDCard/" + URLA;
			}
			Picasso.with(this).load(Const.getIMG_URL(this) + StringUtil.subStringPic(URLA) + "!400").resize(650, 650)
					.centerInside().into(mImg01);

		}
		if (!TextUtils.isEmpty(URLB)) {

			if(URLB.indexOf("SharePic/BuyerPhoto/IDCard/") == -1){
				URLB = "SharePic/BuyerPhoto/IDCard/" + URLB;
			}
			Picasso.with(this).load(Const.getIMG_URL(this) + StringUtil.subStringPic(URLB) + "!400").resize(650, 650)
					.centerInside().into(mImg02);
		}

	}


	@Override
	protected String $getTitle() {
		return "编辑收货地址";
	}
	@Override
	protected int $getLayout() {
		return R.layout.add_address;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	private void initView() {
		mLLCountry = (LinearLayout) findViewById(R.id.add_address_LLCountry);
		mLLCountry.setOnClickListener(this);
		mTxtCountry = (TextView) findViewById(R.id.add_address_TxtCountry);

		mLLAddress = (LinearLayout) findViewById(R.id.add_address_LLAddress);
		mLLAddress.setOnClickListener(this);
		mTxtAddress = (TextView) findViewById(R.id.add_address_TxtAddress);


		mTxtSubmit = (TextView) findViewById(R.id.add_address_TxtSubmit);
		mTxtSubmit.setOnClickListener(this);
		mETName = (EditText) findViewById(R.id.add_address_ETName);
		mETPhone = (EditText) findViewById(R.id.add_address_ETPhone);
		mETTel = (EditText) findViewById(R.id.add_address_ETTel);
		mETIDCard = (EditText) findViewById(R.id.add_address_ETIDCard);
		mRL01 = (RelativeLayout) findViewById(R.id.add_address_RL01);
		mRL02 = (RelativeLayout) findViewById(R.id.add_address_RL02);
		mImg01 = (ImageView) findViewById(R.id.add_address_Img01);
		mImg01.setOnClickListener(this);
		
		mImg02 = (ImageView) findViewById(R.id.add_address_Img02);
		mImg02.setOnClickListener(this);
		
		// Each photo box is a square half the screen width after a 30dp margin. If the width is
		// 1080 and dip2px returns 90, each side is (1080 - 90) / 2 = 495.
		para = mRL01.getLayoutParams();
		para.height = (screenWidth - Pref.dip2px(this,30)) / 2;
		para.width  = (screenWidth - Pref.dip2px(this,30)) / 2;
		mRL01.setLayoutParams(para);
		// Both boxes get the same params object, so they keep identical sizes.
		mRL02.setLayoutParams(para);
	}

	/**
	 * Reads the form, validates it, then sends it through the order or the saved-address request
	 * according to mJson.
	 */
	private void submit() {
		MemberID = Pref.getString(this, "MEMBERID", "");

		name = mETName.getText().toString().trim();
		phone = mETPhone.getText().toString().trim();
		Address = mTxtAddress.getText().toString().trim();
		tel = mETTel.getText().toString().trim();
		IDCard = mETIDCard.getText().toString().trim();

		// If a photo URL carries the image host prefix, that prefix is removed so only the
		// relative path is sent.
		if (!TextUtils.isEmpty(URLA)
				&& URLA.indexOf(Const.getIMG_URL(this)) != -1) {
			URLA = URLA.replace(Const.getIMG_URL(this), "");
		}
		if (!TextUtils.isEmpty(URLB)
				&& URLB.indexOf(Const.getIMG_URL(this)) != -1) {
			URLB = URLB.replace(Const.getIMG_URL(this), "");
		}

		// Checks run in order, and the first empty field shows its toast and sends nothing.
		if (TextUtils.isEmpty(name)) {
			toast("请输入收件人");
		} else if (TextUtils.isEmpty(phone)) {
			toast("请输入手机号码");
		} else if (TextUtils.isEmpty(mTxtCountry.getText())) {
			toast("请选择详细地址");
		} else if (TextUtils.isEmpty(Address)) {
			toast("请选择详细地址");
		} else if ("false".equals(Pref.getString(this,
				hasPicUrl, null))) {
			toast("图片上传中，请稍后");
		} else {
			if(mJson.equals("UpdateOrderAddress")){		//更新订单地址
				UpdateOrderAddress();
			}else {
				UpdateAddress();
			}
		}

	}

	private String orderAddressInfo;
	/**
	 * Builds the order address from the form and region fields and serializes it with fastjson.
	 */
	private void UpdateOrderAddress(){
		AddressEntity addrs = new AddressEntity();
		addrs.setAddressID(AddressID);
		addrs.setAddress(Address);
		addrs.setMemberID(MemberID);
		addrs.setReceiver(name);
		addrs.setMobile(phone);
		addrs.setTel(tel);
		addrs.setIDNumber(IDCard);

		addrs.setStateCode(ProvinceCode);
		addrs.setStateName(ProvinceName);
		addrs.setCountryCode(CountryCode);
		addrs.setCountryName(CountryName);
		addrs.setCityCode(CityCode);
		addrs.setCityName(CityName);
		addrs.setFrontIDPicUrl(URLA);
		addrs.setBackIDPicUrl(URLB);
		addrs.setAreaName(AreaName);
		addrs.setAreaCode(AreaCode);

		orderAddressInfo = JSON.toJSONString(addrs);
		String url = "https://api.shop.example:446/api/Order/UpdateOrderAddress";
		// The signed map holds the same three fields that are posted, in insertion order, with ts
		// and sign added separately.
		final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("memberID", memberId);
		map.put("orderId", orderId);
		map.put("orderAddressInfo", orderAddressInfo);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("memberID", memberId);
		params.put("orderId", orderId);
		params.put("orderAddressInfo", orderAddressInfo);

		AsyncHttpResponseHandler res = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				// Only status "0" closes the screen. This path shows no loading dialog.
				Response r = JSON.parseObject(arg0,Response.class);
				if(r.Status.equals("0")){
					toast("修改成功");
					finish();
				}else{
					toast("修改失败");
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				toast("网络错误");
			}
		};
		AsyncHttpUtilClient.post(url, params, res);
	}

	private void UpdateAddress(){
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// The JSON is built by hand. Codes are written as bare numbers and every other field as a
		// quoted string, and the entered field text is escaped for JSON.
		String AddressInfo = "{\"AddressID\":\"" + AddressID
				+ "\",\"MemberID\":\"" + MemberID
				+ "\",\"Receiver\":\"" + StringUtil.jsonText(name)
				+ "\",\"Mobile\":\"" + StringUtil.jsonText(phone)
				+ "\",\"CountryCode\":" + CountryCode
				+ ",\"CountryName\":\"" + CountryName
				+ "\",\"StateCode\":" + ProvinceCode
				+ ",\"StateName\":\"" + ProvinceName
				+ "\",\"CityCode\":" + CityCode
				+ ",\"CityName\":\"" + CityName
				+ "\",\"Address\":\"" + StringUtil.jsonText(Address)
				+ "\",\"Tel\":\"" + StringUtil.jsonText(tel)
				+ "\",\"IDNumber\":\"" + StringUtil.jsonText(IDCard)
				+ "\",\"FrontIDPicUrl\":\"" + URLA
				+ "\",\"BackIDPicUrl\":\"" + URLB
				+ "\",\"AreaCode\":" + AreaCode
				+ ",\"AreaName\":\"" + AreaName + "\"}";

		// AddressInfo is the only signed field apart from the timestamp.
		map.put("AddressInfo", AddressInfo);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, ts);

		String url = "https://api.shop.example:446/api/Account/UpdateAddress";
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("AddressInfo", AddressInfo);
		final ProgressDialog dlg = ProgressDialog.show(this, "", "请稍等");

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String arg0) {
				try {
					dlg.dismiss();
					Item item = JSON.parseObject(arg0, Item.class);
					// Only "0" closes the screen. Any other status, or a body that fails to
					// parse, shows a failure toast and leaves the screen open.
					if("0".equals(item.Status)){
						toast("更新成功");
						finish();
					}else{
						toast("更新失败");
					}
				} catch (Exception e) {
					toast("更新失败");
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				dlg.dismiss();
				toast("更新失败");
			}
		};
		AsyncHttpUtilClient.post(url, params, responseHandler);
	}
	
	/**
	 * Shows a camera-or-gallery chooser for one photo slot. Type 2 selects the back-slot codes and
	 * any other type the front. The codes are stored in fields, so takeSuccess follows whichever
	 * addImg call came last.
	 */
	private void addImg(int type) {
		
		View view = View.inflate(this, R.layout.dialog_select, null);
		TextView Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
		TextView Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
		Txt01.setText("拍照");
		Txt02.setText("从相册选择");
		View v = view.findViewById(R.id.select_Gender_V);
		// Gives the first choice the full screen width.
		para = Txt01.getLayoutParams();
		para.width = screenWidth;
		Txt01.setLayoutParams(para);
		final Dialog dialog1 = new Dialog(this, R.style.friend_dialog);
		dialog1.setContentView(view);
		dialog1.show();
		camera_code = 106;
		photo_code  = 100;
		if(2 == type){
			camera_code = 107;
			photo_code  = 102;
		}

		Txt01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageUtil.takePhotoFromCamera(getTakePhoto(), 0, 0, 0);
				dialog1.cancel();
			}
		});
		Txt02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageUtil.takePhotoFromGallery(getTakePhoto(), 0, 0, 0);
				dialog1.cancel();
			}
		});
		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.cancel();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 201:
				String content = data.getExtras().getString("dataConent");
				mTxtAddress.setText(content);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * hasPicUrl is set before uploadPic because both the Pref flag and the ImageLoadTask key read
	 * it at that moment. The local file is shown at once as a preview while the upload runs.
	 */
	public void cropPhoto(String uri) {
		try {
			if (StringUtils.isNotBlank(uri)) {
				hasPicUrl = "URLA";
				uploadPic(uri);
				Picasso.with(this).load(new File(uri)).placeholder(R.drawable.moren).into(mImg01);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Same as cropPhoto, but for the back slot, keyed "URLB" and shown in mImg02.
	 */
	public void cropPhoto02(String uri) {

		try {
			if (StringUtils.isNotBlank(uri)) {
				hasPicUrl = "URLB";
				uploadPic(uri);
				Picasso.with(this).load(new File(uri)).placeholder(R.drawable.moren).into(mImg02);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Marks the upload as running under the current key. Each upload gets a random UUID name in
	 * the IDCard folder, so it never overwrites an earlier object.
	 */
	private void uploadPic(String path) {
		Pref.putString(UpdataAddressActivtiy.this,
				hasPicUrl, "false"); // 不允许提交
		String imgUrl = "SharePic/BuyerPhoto/IDCard/"
				+ UUID.randomUUID().toString() + ".png";
		new ImageLoadTask().execute(path,imgUrl);

	}

	/**
	 * Index "1" clears the front photo and any other value clears the back. Writing "" under
	 * "URLA" or "URLB" also resets the upload flag for that slot, so a cleared slot does not block
	 * submit.
	 */
	private void delImg(final String index) {

		View view = View.inflate(this, R.layout.del_personal_lable_dialog, null);
		TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
		dialog_content.setText("确定删除？");
		Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
		Button Cancel = (Button) view.findViewById(R.id.del_per_dia_cancel);
		final Dialog dialog = new Dialog(this, R.style.common_dialog);
		dialog.setContentView(view);
		dialog.show();


		OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(index)) {
					Pref.putString(UpdataAddressActivtiy.this, "URLA", "");
					URLA = "";
					del01();
				} else {
					Pref.putString(UpdataAddressActivtiy.this, "URLB", "");
					del02();
					// Upload runs on a background thread; the URL field and the flag are set
					// only once the upload task ends.
					URLB = "";
				}
				dialog.cancel();
			}
		});
		Cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Resets the preview to the placeholder drawable; the path itself is cleared by the caller.
	 */
	private void del01() {
		
		mImg01.setImageResource(R.drawable.abv);
	}
	private void del02() {
		mImg02.setImageResource(R.drawable.abv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_address_Img01:
			addImg(1);
			break;
		case R.id.add_address_Img02:
			addImg(2);
			break;
		case R.id.add_address_TxtDel01:
			delImg("1");
			break;
		case R.id.add_address_TxtDel02:
			delImg("2");
			break;
		case R.id.add_address_LLAddress:
			Intent intent = new Intent();
			intent.putExtra("hint", "请输入详细地址");
			intent.putExtra("content", mTxtAddress.getText().toString().trim());
			intent.putExtra("title", "详细地址");
			intent.setClass(this, EditTextActivity.class);
			startActivityForResult(intent, 201);
			break;
		case R.id.add_address_LLCountry:
			// Opens only after region data has loaded and when the click is not a fast repeat.
			if(addressBeanList.size() > 0 && !CommonUtil.isFastDoubleClick(1f)){
				DialogAddress(addressBeanList);
			}
			break;
		case R.id.add_address_TxtSubmit:
			submit();
			break;
		}

	}

	/**
	 * Shows the four-level region picker as a full-width dialog at the bottom of the screen. It is
	 * seeded with the current codes so it opens on the current selection.
	 */
	protected void DialogAddress(List<AddressBean> addressBeanList) {
		dialogAddress = new Dialog(this, R.style.Theme_Light_Dialog);
		dialogAddress.setContentView(R.layout.activity_four_picker);
		dialogAddress.setCanceledOnTouchOutside(true);
		dialogAddress.show();

		Window window = dialogAddress.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);

		final PickAddressView fourPicker = (PickAddressView) dialogAddress.findViewById(R.id.fourPicker);
		fourPicker.setData(addressBeanList);
		fourPicker.setDefaultValue(CountryCode,ProvinceCode,CityCode,AreaCode);
		try {
			fourPicker.ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						// Picker columns map in order to Country, State (kept as Province), City
						// and Area. A column whose selected text is blank resets its level to ""
						// and 0.
						CountryName = fourPicker.mProvinceDatas.get(fourPicker.mProvincePicker.getSelected()).Name;
						CountryCode = fourPicker.mProvinceDatas.get(fourPicker.mProvincePicker.getSelected()).Code;

						if (StringUtils.isNotBlank(fourPicker.mCityPicker.getSelectedText())) {
							ProvinceName = fourPicker.mCityData.get(fourPicker.mCityPicker.getSelected()).Name;
							ProvinceCode = fourPicker.mCityData.get(fourPicker.mCityPicker.getSelected()).Code;
						}else{
							ProvinceName = "";
							ProvinceCode = 0;
						}

						if (StringUtils.isNotBlank(fourPicker.mCountyPicker.getSelectedText())) {
							CityName = fourPicker.mDistrictData.get(fourPicker.mCountyPicker.getSelected()).Name;
							CityCode = fourPicker.mDistrictData.get(fourPicker.mCountyPicker.getSelected()).Code;
						}else{
							CityName = "";
							CityCode = 0;
						}

						if (StringUtils.isNotBlank(fourPicker.mStreetPicker.getSelectedText())) {
							AreaName = fourPicker.mStreetData.get(fourPicker.mStreetPicker.getSelected()).Name;
							AreaCode = fourPicker.mStreetData.get(fourPicker.mStreetPicker.getSelected()).Code;
						}else{
							AreaName = "";
							AreaCode = 0;
						}

						mTxtCountry.setText(CountryName + ProvinceName + CityName + AreaName);

						// Dismiss sits inside the try block, so if reading a selection throws, the
						// dialog stays open and earlier levels may already be updated.
						dialogAddress.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			fourPicker.cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (dialogAddress != null) {
						dialogAddress.dismiss();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shape of the UpdateAddress response; only Status is read here.
	 */
	public static class Item implements Serializable {
		public String Status;// 状态码,0成功,1失败
		public String PicUrl;

	}

	/**
	 * Uploads one compressed, watermarked photo off the main thread and then stores its remote
	 * path. The key is captured when the task is built, so picking another slot later does not
	 * redirect this result.
	 */
	public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {

		private final String key = hasPicUrl;
		private String netpath;
		private boolean failed;

		@Override
		protected Bitmap doInBackground(String... paths) {
			try {
					String path = paths[0];
					netpath = paths[1];
					// Upload errors are recorded, and onPostExecute tells the screen whether
					// the upload failed.
					AliyunUpload.upyload(netpath, ImageUtil.compressAndAddWatermark(path),UpdataAddressActivtiy.this);
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The flag is set back to "true" before the failure check, so a failed upload still
			// unblocks submit while the URL keeps its previous value.
			Pref.putString(UpdataAddressActivtiy.this, key, "true");
			if (failed) {
				toast("图片上传失败");
				return;
			}
			// Any key other than "URLA" writes the back-slot URL.
			if ("URLA".equals(key)) {
				URLA = netpath;
			} else {
				URLB = netpath;
			}
		}

	}
	@Override
	public void takeSuccess(TResult result) {
		for (TImage tImage : result.getImages()) {
			String currentPath1 = tImage.getOriginalPath();
			if(camera_code == 106 && photo_code == 100){
				cropPhoto(currentPath1);
			}else if(camera_code == 107 && photo_code == 102){
				cropPhoto02(currentPath1);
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
}
