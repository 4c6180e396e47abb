/*
 * Lets a member view and edit their payment collection details (a comments field, two account
 * names, two QR code pictures and a guarantee-payment checkbox) and save them to a server. On
 * create it fetches the stored record with a signed GET and paints it into the views. Tapping a QR
 * area opens a camera or gallery choice; the result is decoded, written to a fixed local JPEG,
 * shown, and uploaded in a background task under a random remote name that is put in Pref under
 * "wcimgPath" or "apimgPath". Submit reads the text fields and those Pref keys, serializes them to
 * JSON and sends a signed POST. The fields imgPath and Pictype carry the chosen slot from the
 * click, through the picker result, to the upload.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.entity.SavePayAccountInfo;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.kymjs.kjframe.utils.StringUtils;

public class SetcllectionAccountActivity extends Base implements View.OnClickListener {

	/**
	 * 图片路径
	 */
	public static final String PATH_SDCARD = Environment
			.getExternalStorageDirectory().getPath();
	/**
	 * Local folder for the QR pictures; setPicToView creates it when first needed.
	 */
	public static final String PATH_IMAGE = PATH_SDCARD + "/taoshou/Img";
	/**
	 * Fixed file names, so each new picture for a slot overwrites the last; cropPhoto also
	 * compares imgPath against these strings to tell the slots apart.
	 */
	private String wc_imgPath = PATH_IMAGE + "/wc_qrcode.jpg";
	private String ap_imgPath = PATH_IMAGE + "/ap_qrcode.jpg";
	/**
	 * Holds "true" or "false"; set by paint from the server and then by the checkbox listener, and
	 * sent back unchanged on submit.
	 */
	private String IsGuaranteePayment;
	private LinearLayout LL_wc_qrcode;
	private LinearLayout LL_ap_qrcode;
	private Button btn_submit;
	private EditText shoukencontent;
	private EditText wechataccount;
	private EditText alipay;
	private ImageView img_apcode;
	private ImageView img_wccode;
	private CheckBox platformpay_CB;
	/**
	 * Local file of the slot being edited; set in onClick before the dialog opens and read when
	 * the picker result arrives. While empty, cropPhoto does nothing.
	 */
	private String imgPath = "";
	private String accountInfo;
	/**
	 * Pref key of the slot last picked, "wcimgPath" or "apimgPath"; it stays null until a picture
	 * has been decoded.
	 */
	private String Pictype;
	private Map<String, String> listimg = new HashMap<String, String>();
	private ViewGroup.LayoutParams layoutParams;
	private int screenWidth;

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "设置收款账户";
	}

	@Override
	protected int $getLayout() {
		return R.layout.set_collection_account;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels, used in addImg to stretch the first dialog option across the
		// screen.
		screenWidth = dm.widthPixels;
		if (Pictype != null) {
			Pref.putString(this, Pictype, "");
		}
		initview();
		// initview must run first, because paint writes into the views it looks up.
		loadPayAccountInfo();
	}
	

	// 查询线上收款账户信息
	private void loadPayAccountInfo() {
		String url = "https://net.shop-service.example:446/api/Account/GetPayAccountInfo";
		String timestamp = CommonUtil.getTimestamp();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// The member id comes from Pref key "MEMBERID" and goes both into the signed map and into
		// the params, so the signature covers the value that is sent.
		map.put("memberID", Pref.getString(this, "MEMBERID", null));
		// The signature is built from the map in insertion order (LinkedHashMap) plus the
		// timestamp; both ts and sign go with the request.
		String sign = CommonUtil.createIntnetSign(map, timestamp);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("memberID", Pref.getString(this, "MEMBERID", null));
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				SavePayAccountInfo sInfo = JSON.parseObject(response,
						SavePayAccountInfo.class);
				paint(sInfo);
			}

			@Override
			public void onFailure(Throwable throwable) {
				SetcllectionAccountActivity.this.toast("网络错误");
			}
		});
	}

	private void paint(SavePayAccountInfo sInfo) {
		IsGuaranteePayment = sInfo.getIsGuaranteePayment();
		// Only the exact string "true" checks the box; any other value, including null, unchecks
		// it.
		if ("true".equals(IsGuaranteePayment)) {
			platformpay_CB.setButtonDrawable(R.drawable.green_check);
			platformpay_CB.setChecked(true);
		} else {
			platformpay_CB.setButtonDrawable(R.drawable.close);
			platformpay_CB.setChecked(false);
		}
		// Non-empty server values overwrite the fields; empty ones leave them as they are.
		if(!sInfo.getAccountComments().equals("")){
			shoukencontent.setText(sInfo.getAccountComments());
		}
		if(!sInfo.getWechatAccount().equals("")){
			wechataccount.setText(sInfo.getWechatAccount());
		}
		if(!sInfo.getAlipayAccount().equals("")){
			alipay.setText(sInfo.getAlipayAccount());
		}
		if(!"".equals(sInfo.getWechatAccountPic())){
			Picasso.with(this)
			.load(Const.getIMG_URL(this) + sInfo.getWechatAccountPic())
			.resize(200, 200).centerInside().into(img_wccode);
		}
		// The server's picture name is stored even when empty, so submit resends the existing
		// picture if no new one is uploaded.
		Pref.putString(this, "wcimgPath", sInfo.getWechatAccountPic());
		if(!"".equals(sInfo.getAlipayAccountPic())){
			Picasso.with(this)
			.load(Const.getIMG_URL(this) + sInfo.getAlipayAccountPic())
			.resize(200, 200).centerInside().into(img_apcode);
		}
		Pref.putString(this, "apimgPath", sInfo.getAlipayAccountPic());
		// The listener is attached after setChecked, so the initial state set above does not run
		// it.
		platformpay_CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					IsGuaranteePayment = "true";
					platformpay_CB.setButtonDrawable(R.drawable.green_check);
				}else{
					IsGuaranteePayment = "false";
					platformpay_CB.setButtonDrawable(R.drawable.close);
				}
			}});
	}

	private void initview() {
		LL_wc_qrcode = (LinearLayout)findViewById(R.id.LL_wechat_qrcode);
		LL_ap_qrcode = (LinearLayout)findViewById(R.id.LL_alipay_qrcode);
		LL_wc_qrcode.setOnClickListener(this);
		LL_ap_qrcode.setOnClickListener(this);
		platformpay_CB = (CheckBox) findViewById(R.id.CB_platformpayment);
		shoukencontent = (EditText)findViewById(R.id.ET_shoukencontent);
		wechataccount = (EditText)findViewById(R.id.ET_wechataccount);
		alipay = (EditText)findViewById(R.id.ET_alipay);
		img_apcode = (ImageView) findViewById(R.id.Img__alipayqrcode);
		img_wccode = (ImageView) findViewById(R.id.Img_wechatqrcode);
		btn_submit = (Button)findViewById(R.id.Btn_Submit);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each QR area records its own local file as the target slot and then opens the source
		// dialog.
		case R.id.LL_alipay_qrcode:
			imgPath = ap_imgPath;
			addImg(imgPath);
			break;
		case R.id.LL_wechat_qrcode:
			imgPath = wc_imgPath;
			addImg(imgPath);
			break;
		case R.id.Btn_Submit:
			submit();
			break;
		default:
			break;
		}

	}

	private void submit() {
		String AccountComments = shoukencontent.getText().toString().trim();
		String WechatAccount = wechataccount.getText().toString().trim();
		String AlipayAccount = alipay.getText().toString().trim();
		// At least one of the three text fields must be filled.
		if(StringUtils.isEmpty(AccountComments)&&StringUtils.isEmpty(WechatAccount)&&StringUtils.isEmpty(AlipayAccount)){
			toast("请填写收款账户信息");
		}else if("false".equals(Pref.getString(this, Pictype, null))){
			toast("图片上传中，请稍后");
		}else{
			SavePayAccountInfo sInfo = new SavePayAccountInfo();
			sInfo.setAccountComments(AccountComments);
			sInfo.setWechatAccount(WechatAccount);
			sInfo.setAlipayAccount(AlipayAccount);
			sInfo.setIsGuaranteePayment(IsGuaranteePayment);
			// These picture names are either the ones paint stored or the new random names setDate
			// wrote when an upload started.
			sInfo.setAlipayAccountPic(Pref.getString(this, "apimgPath", null));
			sInfo.setWechatAccountPic(Pref.getString(this, "wcimgPath", null));
			sInfo.setMemberID(Pref.getString(this, "MEMBERID", null));
			// The whole record travels as one JSON string in accountInfo, and the signature is
			// computed over that string.
			accountInfo = JSON.toJSONString(sInfo);
			String url = "https://net.shop-service.example:446/api/Account/SavePayAccount";
			String timestamp = CommonUtil.getTimestamp();
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("accountInfo", accountInfo);
			String sign = CommonUtil.createIntnetSign(map, timestamp);
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("ts", timestamp);
			params.put("sign", sign);
			params.put("accountInfo", accountInfo);
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					Response r = JSON.parseObject(response, Response.class);
					// Status "0" means the save worked; RESULT_OK tells the caller before the
					// screen closes.
					if (r.Status.equals("0")) {
						SetcllectionAccountActivity.this.toast("设置成功");
						setResult(RESULT_OK);
						finish();
					} else {
						SetcllectionAccountActivity.this.toast("设置失败");
					}
				}

				@Override
				public void onFailure(Throwable throwable) {
					toast("网络错误");
				}
			});
		}
		
	}

	private void addImg(final String imgPath) {

		// Reuses the dialog_select layout and relabels its two text views as camera and gallery
		// choices.
		View view = View.inflate(SetcllectionAccountActivity.this,
				R.layout.dialog_select, null);
		final TextView Txt01 = (TextView) view
				.findViewById(R.id.select_Gender_man);
		final TextView Txt02 = (TextView) view
				.findViewById(R.id.select_Gender_women);
		Txt01.setText("拍照");
		Txt02.setText("从相册选择");
		final View v = view.findViewById(R.id.select_Gender_V);
		layoutParams = Txt01.getLayoutParams();
		layoutParams.width = screenWidth;
		Txt01.setLayoutParams(layoutParams);
		final Dialog dialog1 = new Dialog(SetcllectionAccountActivity.this,
				R.style.friend_dialog);

		dialog1.setContentView(view);

		dialog1.show();

		Txt01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The camera writes its full-size picture straight into the slot's fixed file;
				// request code 106 marks this path.
				Uri dstUri = Uri.fromFile(new File(imgPath));
				Intent intentCamera = new Intent();
				intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, dstUri);
				intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intentCamera, 106);
				dialog1.cancel();
			}
		});

		Txt02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Gallery pick uses request code 100; the chosen image URI comes back in the
				// result intent.
				Intent intentPhoto = new Intent();
				intentPhoto.setAction(Intent.ACTION_PICK);
				intentPhoto.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intentPhoto, 100);
				dialog1.cancel();
			}
		});

		// The third view only dismisses the dialog.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog1.cancel();

			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results that are not RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			/* 拍照 */
			case 106:
				// The camera picture is read back from imgPath, the file named in EXTRA_OUTPUT,
				// not from the result intent.
				File temp = new File(imgPath);
				Uri uri0 = Uri.fromFile(temp);
				cropPhoto(uri0);
				break;
			/* 读取相册图片 */
			case 100:
				Uri uri = data.getData();
				cropPhoto(uri);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Decodes the picked image, compares imgPath with both slot paths, and for the match rewrites
	 * the local file, starts the upload and shows the file. Any exception, from decoding or later,
	 * ends in a toast asking for a new picture.
	 */
	private void cropPhoto(Uri uri) {
		try {
			Bitmap bitmap = MediaStore.Images.Media
					.getBitmap(getContentResolver(), uri);
			if (!"".equals(imgPath)) {
				String path;
				if (imgPath.equals(wc_imgPath)) {
					Pictype = "wcimgPath";
					// The file must be written before the upload and display steps, since both
					// read it from disk.
					setPicToView(bitmap, wc_imgPath);
					path = wc_imgPath;
					uloadqrcodePic(wc_imgPath);
					ImageUtil.setPic(img_wccode, path);
				}
				if (imgPath.equals(ap_imgPath)) {
					Pictype = "apimgPath";
					setPicToView(bitmap, ap_imgPath);
					path = ap_imgPath;
					uloadqrcodePic(ap_imgPath);
					ImageUtil.setPic(img_apcode, path);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			toast("图片处理失败，请重新选择");
		}
	}

	private void uloadqrcodePic(String path) {
		// A random remote name per upload, e.g. "SharePic/BuyerPhoto/Account/" plus a UUID plus
		// ".png".
		String imgUrl = "SharePic/BuyerPhoto/Account/"
				+ UUID.randomUUID().toString() + ".png";
		// The previous name is kept so a failed upload can put it back.
		String oldUrl = Pref.getString(this, Pictype, null);
		// The new name goes into Pref before the upload ends, so a submit made right away already
		// carries it.
		setDate(imgUrl);
		new ImageLoadTask().execute(path, imgUrl, Pictype, oldUrl);
	}

	private void setDate(String imgUrl) {
		Pref.putString(this, Pictype, imgUrl);
	}

	/**
	 * Arguments are: [0] local path, [1] remote name, [2] Pref key of the slot, [3] the name that
	 * key held before.
	 */
	public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {

		private String[] args;
		private boolean failed;

		@Override
		protected Bitmap doInBackground(String... strings) {
			args = strings;
			try {
				String path = strings[0];
				String netpath = strings[1];
				//加水印 并压缩
				String compressedPath = ImageUtil.compressAndAddWatermark(path);
				//上传
				AliyunUpload.upyload(netpath, compressedPath, SetcllectionAccountActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from compressing or uploading marks the task failed; the returned
				// bitmap is null in both cases.
				failed = true;
			}
			return null;

		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (failed) {
				// The old name is restored only if Pref still holds this task's name. Example:
				// pick gives n1 (old n0), a second pick gives n2 (old n1); if the first task then
				// fails, Pref holds n2, not n1, so n2 is kept.
				if (args[1].equals(Pref.getString(SetcllectionAccountActivity.this, args[2], null))) {
					Pref.putString(SetcllectionAccountActivity.this, args[2], args[3]);
				}
				toast("图片上传失败，请重新选择");
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

	}

	private void setPicToView(Bitmap mBitmap, String path) {
		// Writes only when external storage is mounted; otherwise the file on disk is left as it
		// was.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String fileName = path;
			new File(fileName).getParentFile().mkdirs();
			FileOutputStream b = null;
			try {
				b = new FileOutputStream(fileName);
				// Stored as JPEG at quality 70, which overwrites any earlier picture for the slot.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, b);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (b != null) {
						// Flush and close happen in finally, so the stream is released even when
						// compress does not complete.
						b.flush();
						b.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
