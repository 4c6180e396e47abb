/*
 * Builds and submits an order for one product passed in the launching intent, with a delivery
 * address, a quantity capped by a per-order limit, and up to five photo slots. onCreate clears
 * leftover slot files and reads the product, then starts three signed GET requests (pay price,
 * product details, address list) whose callbacks fill fields and views later. Each photo slot i
 * keeps a full-size file imgPath[i] and a compressed copy newImgPath[i]. imgCount counts the
 * filled slots and picks where the next photo lands. Deleting a slot shifts the later files,
 * views, URL fields and list entries down by one. Submitting posts the order as one JSON field and
 * closes the screen when the server accepts it.
 */
package com.vellatix.haiyitong.ui.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.TagAdapter;
import com.vellatix.haiyitong.entity.AddressEntity;
import com.vellatix.haiyitong.entity.BillInfo;
import com.vellatix.haiyitong.entity.OrderInfo;
import com.vellatix.haiyitong.entity.RecommendInfo;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.MyAddressActivtiy;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.view.FlowTagLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The activity is its own click listener, so onClick dispatches by view id for every control that
 * initEvent registers.
 */
public class NewBillOrderActivity extends Base implements View.OnClickListener {

	private TextView mTxtName, mTxtBrand, mTxtAddr, mTxtType, mTxtNum,
			mTxtAddress;
	private TextView mTxtColor;

	private LinearLayout  mLLName, mLLBrand, mLLType,
			mLLAddr;

	private ImageView mImgAddNum, mImgReduceNum;
	private ImageView mImg01, mImg02, mImg03, mImg04, mImg05;
	private ImageView mImgDel01, mImgDel02, mImgDel03, mImgDel04, mImgDel05;
	private RelativeLayout mRL01, mRL02, mRL03, mRL04, mRL05;

	private Button mBtnSubmit;

	ItemInfo mIteminfo = new ItemInfo();

	/**
	 * One fill flag per photo slot: cropPhoto sets a slot's flag true when it receives a picture
	 * and del clears or reshuffles them; onClick reads them to choose between CheckBigImage_A and
	 * the picker dialog.
	 */
	private boolean falg01 = false;
	private boolean falg02 = false;
	private boolean falg03 = false;
	private boolean falg04 = false;
	private boolean falg05 = false;

	// 用于存放原始图片地址
	private String[] imgPath = new String[] { PATH_IMAGE + "/tempimg1.jpg",
			PATH_IMAGE + "/tempimg2.jpg", PATH_IMAGE + "/tempimg3.jpg",
			PATH_IMAGE + "/tempimg4.jpg", PATH_IMAGE + "/tempimg5.jpg" };
	// 用于存放压缩后的图片地址
	private String[] newImgPath = new String[] { getNewPath(imgPath[0]),
			getNewPath(imgPath[1]), getNewPath(imgPath[2]),
			getNewPath(imgPath[3]), getNewPath(imgPath[4]) };
	/**
	 * Number of filled slots, 0 to 5. cropPhoto uses it as the index of the slot to fill and then
	 * increments it, and every branch of del decrements it, so it must match the count of existing
	 * slot files for the shifting logic to line up.
	 */
	private int imgCount = 0;// 图片张数
	private int IMG_TOTAL = 5;

	/**
	 * Fixed file the camera app writes into for request code 106; each capture overwrites it
	 * before cropPhoto reads it back.
	 */
	private String tempPath = PATH_IMAGE + "/phone" + ".jpg";

	/**
	 * Filled either by loadAddr, when the account has exactly one address, or by the address
	 * picker result under 201; submit refuses to proceed while AddrName is empty.
	 */
	String AddrName = "";
	String AddrID = "";

	/**
	 * These stay "0" unless a 203 result supplies a brand.
	 */
	String BrandName = "0";
	String BrandCode = "0";
	String Name = "";
	/**
	 * Server URLs for slots A to E; del shifts them down together with the files so each letter
	 * keeps matching its slot position.
	 */
	String imageUrlA = "";
	String imageUrlB = "";
	String imageUrlC = "";
	String imageUrlD = "";
	String imageUrlE = "";
	/**
	 * Read from preferences in onCreate with a null default, then sent with the address lookup,
	 * the product details request and the order.
	 */
	String MemberID;
	/**
	 * Cleared when an increase reaches limitNum, so the limit toast shows once; a decrease that
	 * drops below limitNum sets it again.
	 */
	private boolean btnClickFlag = true;
	/**
	 * Lets the minimum-quantity toast show once per run of presses at 1; any press of the increase
	 * button re-arms it.
	 */
	private boolean reduceNumFlag = true;

	/**
	 * Addresses parsed from the address-list response; only its size and first entry are used.
	 */
	private List<AddressEntity> list = new ArrayList<AddressEntity>();
	/**
	 * Original-file paths in slot order. cropPhoto inserts at the slot index and delImg removes
	 * index position-1, in step with updateimglist.
	 */
	private List<String> imglist = new ArrayList<String>();
	/**
	 * Upload entries in the same order as imglist: a placeholder while an upload runs, replaced by
	 * the returned URL on success.
	 */
	private List<String> updateimglist = new ArrayList<String>();
	/**
	 * Preferences key of the most recent upload. UpLoadImg writes "false" under its key at the
	 * start and "true" once a URL comes back.
	 */
	private String hasUrl = "uploadImgFlag1";
	/**
	 * Product details from load; only the per-order limit and the stock count are read here.
	 */
	RecommendInfo mmmmitem = new RecommendInfo();
	/**
	 * Pixel width of the display, captured in onCreate before initView sizes the photo slots from
	 * it and addImg widens the dialog row with it.
	 */
	int screenWidth;
	private String ColorName = "";
	private String FreeSize = "";

	private FlowTagLayout mSpc_GV;
	private TagAdapter<String> spcadapter;
	private List<String> listspec = new ArrayList<String>();

	/**
	 * These are static, so they are ready before the instance initializers of imgPath and
	 * newImgPath run; all slot files and the camera file live under PATH_IMAGE.
	 */
	public static final String PATH_SDCARD = Environment
			.getExternalStorageDirectory().getPath();
	public static final String PATH_IMAGE = PATH_SDCARD + "/buy_user/Img";
	ViewGroup.LayoutParams para01, para02, para03;
	/**
	 * Product passed by the launching intent under "productObj"; it supplies the product ID,
	 * buyer, color, size and group-buy ID for the order.
	 */
	private BillInfo productObj;
	private boolean subFlag = false;
	private TextView mTxtGuige, mLimitNumText;
	private LinearLayout LL_Guige;
	/**
	 * Holds the VipPayPrice value once getVipPayPrice's response arrives; it stays "0" until then
	 * or if that request fails.
	 */
	private String vipPayPrice = "0";
	private String BPRID;
	private String buyer;
	private String itBrandType;
	private String itBrandName;
	/**
	 * Quantity cap: the smaller of the server's per-order limit and the stock count. A value of 0
	 * means the add button applies no cap at all.
	 */
	private int limitNum;
	/**
	 * Quantity parsed back from mTxtNum at each plus or minus press; the text view, not this
	 * field, holds the current value between presses.
	 */
	private int num;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initData must set BPRID before getVipPayPrice and load send it, and
		// initView must find the views before initEvent attaches listeners and before the load and
		// loadAddr callbacks write into them.
		MemberID = Pref.getString(this, "MEMBERID", null);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Resets the first slot's upload flag to empty before any upload in this screen runs.
		Pref.putString(this, hasUrl, "");
		initData();
		getVipPayPrice();
		initView();
		initEvent();
		load();
		loadAddr();
	}

	/**
	 * 加载个人地址
	 * */
	private void loadAddr() {
		// Signed GET of the member's addresses. The address is auto-selected only when exactly one
		// is returned.
		String url = "https://net.shop.example:446/api/Account/GetAddressList";
		String ts = CommonUtil.getTimestamp();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("MemberID", MemberID);

		// The signature covers the same MemberID entry that is sent, plus ts; ts and sign travel
		// alongside the parameters they cover.
		String sign = CommonUtil.createIntnetSign(params, ts);

		RequestParams p = new RequestParams();
		p.put("ts", ts);
		p.put("sign", sign);
		p.put("MemberID", MemberID);
		final ProgressDialog dlg = ProgressDialog.show(this, "", "请稍等");
		AsyncHttpUtilClient.get(url, p, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String json) {
				dlg.dismiss();
				try {
					if (StringUtils.isNotBlank(json)) {
						// The body is a JSON array of addresses. With exactly one entry, it is
						// chosen and shown as country, state, city and street joined with no
						// separators. With zero or several entries, the user must pick through the
						// address screen. Parse errors are swallowed and leave the address unset.
						list = JSON.parseArray(json, AddressEntity.class);
						if (list.size() == 1) {
							AddressEntity bean = list.get(0);
							String addrName = bean.getCountryName()
									+ bean.getStateName() + bean.getCityName()
									+ bean.getAddress();
							AddrID = bean.getAddressID();
							AddrName = addrName;
							mTxtAddr.setText(AddrName);
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dlg.dismiss();
			}
		});
	}

	/**
	 * Fetches the VIP pay price for BPRID. It must run after initData; otherwise pid would still
	 * be null instead of the product ID.
	 */
	private void getVipPayPrice() {
		String url = "https://net.shop.example:446/api/Product/GetProductVipPayPrice";
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("pid", BPRID);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(params, ts);
		RequestParams p = new RequestParams();
		p.put("ts", ts);
		p.put("sign", sign);
		p.put("pid", BPRID);
		final Dialog dlg = DailogUtil.showLoadingDialog(NewBillOrderActivity.this);
		AsyncHttpUtilClient.get(url, p, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String json) {
				dlg.dismiss();
				// Stores the raw VipPayPrice value from the JSON response.
				vipPayPrice = JsonUtil.getJsonValue(json, "VipPayPrice");
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dlg.dismiss();
				toast("网络错误");
			}
		});
	}

	/**
	 * Creates the image directory and deletes every slot's original and compressed file left from
	 * an earlier session, so del's existence checks start from an empty set that matches imgCount
	 * 0.
	 */
	private void initData() {

		File f = new File(PATH_IMAGE);
		if (!f.exists()) {
			try {
				f.mkdirs();
			} catch (Exception e) {
			}
		}

		for (int i = 0; i < newImgPath.length; i++) {
			File f_1 = new File(newImgPath[i]);
			File f_2 = new File(imgPath[i]);
			if (f_1.exists()) {
				f_1.delete();
			}
			if (f_2.exists()) {
				f_2.delete();
			}
		}

		// The launching intent must carry a BillInfo under "productObj"; it is dereferenced with
		// no null check. A null product ID becomes "", so the requests send an empty pid rather
		// than null.
		productObj = (BillInfo) getIntent().getSerializableExtra("productObj");
		BPRID = productObj.getProductID();
		if (BPRID == null) {
			BPRID = "";
		}
		buyer = productObj.getBuyerID();
		// ColorName and FreeSize must be non-null, because initEvent calls equals on them; they
		// also go into the order unchanged.
		ColorName = productObj.getColor();
		FreeSize = productObj.getFreeSize();

	}

	private void initView() {
		LL_Guige = (LinearLayout) findViewById(R.id.buy_request_LL_Guige);
		mTxtGuige = (TextView) findViewById(R.id.buy_request_ETGuige);
		mLLAddr = (LinearLayout) findViewById(R.id.buy_request_LL_Addr);
		mLLName = (LinearLayout) findViewById(R.id.buy_request_LL_Name);
		mLLBrand = (LinearLayout) findViewById(R.id.buy_request_LL_Brand);
		mLLType = (LinearLayout) findViewById(R.id.request_LL_type);

		mTxtAddr = (TextView) findViewById(R.id.buy_request_Txt_Addr);
		mTxtName = (TextView) findViewById(R.id.buy_request_Txt_Name);
		mTxtBrand = (TextView) findViewById(R.id.buy_request_Txt_Brand);
		mTxtNum = (TextView) findViewById(R.id.buy_request_Txt_Num);
		mLimitNumText = (TextView) findViewById(R.id.limitNumText);
		mImgAddNum = (ImageView) findViewById(R.id.buy_request_Img_AddNum);
		mImgReduceNum = (ImageView) findViewById(R.id.buy_request_Img_ReduceNum);

		mTxtType = (TextView) findViewById(R.id.buy_request_ETType);
		mTxtAddress = (TextView) findViewById(R.id.buy_request_ETShoppindAddr);
		mTxtAddress.setText("美国");

		mTxtColor = (TextView) findViewById(R.id.buy_request_ETColor);

		mBtnSubmit = (Button) findViewById(R.id.buy_request_Btn);

		mRL01 = (RelativeLayout) findViewById(R.id.buy_request_RL01);
		mRL02 = (RelativeLayout) findViewById(R.id.buy_request_RL02);
		mRL03 = (RelativeLayout) findViewById(R.id.buy_request_RL03);
		mRL04 = (RelativeLayout) findViewById(R.id.buy_request_RL04);
		mRL05 = (RelativeLayout) findViewById(R.id.buy_request_RL05);

		mImg01 = (ImageView) findViewById(R.id.buy_request_Img01);
		mImg02 = (ImageView) findViewById(R.id.buy_request_Img02);
		mImg03 = (ImageView) findViewById(R.id.buy_request_Img03);
		mImg04 = (ImageView) findViewById(R.id.buy_request_Img04);
		mImg05 = (ImageView) findViewById(R.id.buy_request_Img05);

		mImgDel01 = (ImageView) findViewById(R.id.buy_request_ImgDel01);
		mImgDel02 = (ImageView) findViewById(R.id.buy_request_ImgDel02);
		mImgDel03 = (ImageView) findViewById(R.id.buy_request_ImgDel03);
		mImgDel04 = (ImageView) findViewById(R.id.buy_request_ImgDel04);
		mImgDel05 = (ImageView) findViewById(R.id.buy_request_ImgDel05);

		// 设置页面布局RL图片控件的高度，宽度
		para01 = mRL01.getLayoutParams();
		// Each slot container is a fifth of the screen width less 60dp, and each image inside is a
		// fifth of the width less 100dp, truncated by integer division. Example: with width 1080
		// and dip2px giving 180 for 60dp, (1080-180)/5 = 180px squares.
		para01.height = (screenWidth - Pref.dip2px(this, 60)) / 5;
		para01.width = (screenWidth - Pref.dip2px(this, 60)) / 5;
		para02 = mImg01.getLayoutParams();
		para02.height = (screenWidth - Pref.dip2px(this, 100)) / 5;
		para02.width = (screenWidth - Pref.dip2px(this, 100)) / 5;

		// One LayoutParams object is shared by all five containers, and para02 by all five images,
		// so a later change to either one affects every slot.
		mRL01.setLayoutParams(para01);
		mRL02.setLayoutParams(para01);
		mRL03.setLayoutParams(para01);
		mRL04.setLayoutParams(para01);
		mRL05.setLayoutParams(para01);

		mImg01.setLayoutParams(para02);
		mImg02.setLayoutParams(para02);
		mImg03.setLayoutParams(para02);
		mImg04.setLayoutParams(para02);
		mImg05.setLayoutParams(para02);

	}

	private void initEvent() {
		mLLAddr.setOnClickListener(this);
		mImgAddNum.setOnClickListener(this);
		mImgReduceNum.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);

		mImg01.setOnClickListener(this);
		mImg02.setOnClickListener(this);
		mImg03.setOnClickListener(this);
		mImg04.setOnClickListener(this);
		mImg05.setOnClickListener(this);

		mImgDel01.setOnClickListener(this);
		mImgDel02.setOnClickListener(this);
		mImgDel03.setOnClickListener(this);
		mImgDel04.setOnClickListener(this);
		mImgDel05.setOnClickListener(this);

		// The spec row appears only when both color and size are non-empty; if either is empty,
		// the row is hidden.
		if (!ColorName.equals("") && !FreeSize.equals("")) {
			LL_Guige.setVisibility(View.VISIBLE);
			mTxtGuige.setText("商品规格：“" + ColorName + "”  +  " + "“" + FreeSize + "”");
		} else {
			LL_Guige.setVisibility(View.GONE);
		}

	}

	private void load() {

		// The product name and color shown on screen come from the intent extras "pname" and
		// "color", not from the details response.
		Name = getIntent().getStringExtra("pname");
		mTxtName.setText("商品名称：" + Name);
		mTxtColor.setText(getIntent().getStringExtra("color"));

		String url = "https://mobile.shop.example:446/product/getProductDetailsInfo";
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("productID", BPRID);
		params.put("memberID", MemberID);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(params, ts);

		RequestParams p = new RequestParams();
		p.put("ts", ts);
		p.put("sign", sign);
		p.put("productID", BPRID);
		p.put("memberID", MemberID);
		final ProgressDialog dlg = ProgressDialog.show(this, "", "请稍等");
		AsyncHttpUtilClient.get(url, p, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String json) {
				dlg.dismiss();
				// The details JSON is parsed into RecommendInfo, and only LimitNum and Num are
				// used from it.
				mmmmitem = JSON.parseObject(json, RecommendInfo.class);
				// A limit of 0 or less means the product has no per-order limit, so the limit
				// label is left as it is. The result is then capped by stock: a limit of 5 with a
				// stock of 2 gives 2, while no limit gives min(0, stock) = 0, which the add button
				// treats as uncapped.
				if (mmmmitem.getLimitNum() > 0) {
					limitNum = mmmmitem.getLimitNum();
					mLimitNumText.setText("(单笔限购数量：" + limitNum + ")");
				} else {
					limitNum = 0;
				}
				int sendNum = Integer.valueOf(mmmmitem.getNum());
				limitNum = limitNum <= sendNum ? limitNum : sendNum;
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dlg.dismiss();
				toast("网络错误");
			}
		});
	}

	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setPicToView(Bitmap mBitmap, String path) {
		// Writes the bitmap as JPEG at quality 70 to path, but only when external storage is
		// mounted. The stream is flushed and closed in finally whenever it was opened.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			FileOutputStream b = null;
			String fileName = path;
			try {
				b = new FileOutputStream(fileName);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, b);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (b != null) {
					try {
						b.flush();
						b.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Asks for confirmation, and nothing changes until OK is pressed. position is 1-based.
	 */
	private void delImg(final int position) {
		final Dialog dialog = DailogUtil.CommonDialog(this, "确定删除吗？");
		Button OK = ((Button) dialog.findViewById(R.id.del_per_dia_sure));
		dialog.show();

		OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Both lists lose the same index, so the entries after it shift down together,
				// matching the file shift that del then performs.
				updateimglist.remove(position - 1);
				imglist.remove(position - 1);
				dialog.dismiss();
				del(position); 
			}
		});
	}

	/**
	 * Removes 1-based slot position by copying each later slot's compressed and original files
	 * down one slot, then deleting the last occupied slot's files. Which later slots are filled is
	 * learned from whether their compressed files exist. Views, fill flags and imageUrl fields
	 * move the same way. The emptied last slot shows the add placeholder with its delete icon
	 * hidden, and the container after it is hidden. Example: with four photos, deleting slot 1
	 * copies 2→1, 3→2 and 4→3, deletes the slot-4 files, hides mRL05 and leaves three photos.
	 */
	private void del(final int position) {

		File f_1_1;
		File f_1_2;
		File f_1_3;
		File f_1_4;
		File f_1_5;
		File f_1_1_old;
		File f_1_2_old;
		File f_1_3_old;
		File f_1_4_old;
		File f_1_5_old;
		File f_2_2;
		File f_2_3;
		File f_2_4;
		File f_2_5;
		File f_2_2_old;
		File f_2_3_old;
		File f_2_4_old;
		File f_2_5_old;
		File f_3_3;
		File f_3_4;
		File f_3_5;
		File f_3_3_old;
		File f_3_4_old;
		File f_3_5_old;
		File f_4_4;
		File f_4_5;
		File f_4_4_old;
		File f_4_5_old;
		File f_5_5;
		File f_5_5_old;
		Bitmap bitmap_01;
		Bitmap bitmap_02;
		Bitmap bitmap_03;
		Bitmap bitmap_04;

		Bitmap bitmap_01_02;
		Bitmap bitmap_01_03;
		Bitmap bitmap_01_04;

		Bitmap bitmap_02_03;
		Bitmap bitmap_02_04;
		Bitmap bitmap_03_04;
		switch (position) {
		case 1:// 删除图1
			// 压缩后的图片文件
			f_1_1 = new File(newImgPath[0]);
			f_1_2 = new File(newImgPath[1]);
			f_1_3 = new File(newImgPath[2]);
			f_1_4 = new File(newImgPath[3]);
			f_1_5 = new File(newImgPath[4]);
			// 原始图片文件
			f_1_1_old = new File(imgPath[0]);
			f_1_2_old = new File(imgPath[1]);
			f_1_3_old = new File(imgPath[2]);
			f_1_4_old = new File(imgPath[3]);
			f_1_5_old = new File(imgPath[4]);

			// The bitmaps are decoded before any copy, so they hold the pictures of slots 2 to 5
			// as they were; a missing file decodes to null.
			bitmap_01 = BitmapFactory.decodeFile(newImgPath[1], null);
			bitmap_02 = BitmapFactory.decodeFile(newImgPath[2], null);
			bitmap_03 = BitmapFactory.decodeFile(newImgPath[3], null);
			bitmap_04 = BitmapFactory.decodeFile(newImgPath[4], null);

			if (f_1_2.exists()) {
				if (f_1_3.exists()) {
					if (f_1_4.exists()) {
						if (f_1_5.exists()) {
							// f_4f_5都有
							mImg01.setImageBitmap(bitmap_01);
							mImg02.setImageBitmap(bitmap_02);
							mImg03.setImageBitmap(bitmap_03);
							mImg04.setImageBitmap(bitmap_04);
							// With all five slots filled, the fifth container stays visible and
							// shows the placeholder, so a new photo can go there.
							mImg05.setImageResource(R.drawable.abv);
							mRL05.setVisibility(View.VISIBLE);
							mImgDel05.setVisibility(View.GONE);

							falg05 = false;

							copyFile(newImgPath[1], newImgPath[0]);
							copyFile(imgPath[1], imgPath[0]);
							copyFile(newImgPath[2], newImgPath[1]);
							copyFile(imgPath[2], imgPath[1]);
							copyFile(newImgPath[3], newImgPath[2]);
							copyFile(imgPath[3], imgPath[2]);
							copyFile(newImgPath[4], newImgPath[3]);
							copyFile(imgPath[4], imgPath[3]);
							// After slot 5 is copied down, its own files are removed, leaving the
							// fifth slot empty for the next pick.
							f_1_5.delete();
							f_1_5_old.delete();

							imageUrlA = imageUrlB;
							imageUrlB = imageUrlC;
							imageUrlC = imageUrlD;
							imageUrlD = imageUrlE;
							imageUrlE = "";

						} else if (!f_1_5.exists()) {
							mImg01.setImageBitmap(bitmap_01);
							mImg02.setImageBitmap(bitmap_02);
							mImg03.setImageBitmap(bitmap_03);
							mImg04.setImageResource(R.drawable.abv);
							mRL05.setVisibility(View.GONE);
							mImgDel04.setVisibility(View.GONE);

							falg01 = true;
							falg02 = true;
							falg03 = true;
							falg04 = false;

							copyFile(newImgPath[1], newImgPath[0]);
							copyFile(imgPath[1], imgPath[0]);
							copyFile(newImgPath[2], newImgPath[1]);
							copyFile(imgPath[2], imgPath[1]);
							copyFile(newImgPath[3], newImgPath[2]);
							copyFile(imgPath[3], imgPath[2]);
							f_1_4.delete();
							f_1_4_old.delete();

							imageUrlA = imageUrlB;
							imageUrlB = imageUrlC;
							imageUrlC = imageUrlD;
							imageUrlD = "";
							imageUrlE = "";
						}

					} else if (!f_1_4.exists()) {
						mImg01.setImageBitmap(bitmap_01);
						mImg02.setImageBitmap(bitmap_02);
						mImg03.setImageResource(R.drawable.abv);
						mRL04.setVisibility(View.GONE);
						mImgDel03.setVisibility(View.GONE);

						falg01 = true;
						falg02 = true;
						falg03 = false;

						copyFile(newImgPath[1], newImgPath[0]);
						copyFile(imgPath[1], imgPath[0]);
						copyFile(newImgPath[2], newImgPath[1]);
						copyFile(imgPath[2], imgPath[1]);
						f_1_3.delete();
						f_1_3_old.delete();

						imageUrlA = imageUrlB;
						imageUrlB = imageUrlC;
						imageUrlC = "";
						imageUrlD = "";
						imageUrlE = "";
					}
				} else if (!f_1_3.exists()) {
					mImg01.setImageBitmap(bitmap_01);
					mImgDel02.setVisibility(View.GONE);
					mImg02.setImageResource(R.drawable.abv);
					mRL03.setVisibility(View.GONE);

					falg01 = true;
					falg02 = false;
					// 删除图1将图2转成图1，张数减1
					f_1_1.delete();
					// With only two photos, slot 1's files are deleted first, so the target paths
					// are free, and slot 2's files are then renamed onto them.
					f_1_2.renameTo(new File(newImgPath[0]));

					f_1_1_old.delete();
					f_1_2_old.renameTo(new File(imgPath[0]));

					imageUrlA = imageUrlB;
					imageUrlB = "";
					imageUrlC = "";
					imageUrlD = "";
					imageUrlE = "";
				}
			} else if (!f_1_2.exists()) {
				// With only slot 1 filled, it returns to the placeholder and the second container,
				// which held the next empty slot, is hidden.
				mImg01.setImageResource(R.drawable.abv);
				mImgDel01.setVisibility(View.GONE);
				mRL02.setVisibility(View.GONE);

				falg01 = false;
				f_1_1.delete();
				f_1_1_old.delete();
				// 只有图1，张数减1
				imageUrlA = "";
				imageUrlB = "";
				imageUrlC = "";
				imageUrlD = "";
				imageUrlE = "";
			}

			// imgCount drops by one on every path of this case, so cropPhoto's next slot index
			// points just past the shifted photos.
			imgCount--;

			break;
		case 2:// 删除图2

			// Same shift, starting at slot 2; slot 1, falg01 and imageUrlA are left untouched.
			f_2_2 = new File(newImgPath[1]);
			f_2_3 = new File(newImgPath[2]);
			f_2_4 = new File(newImgPath[3]);
			f_2_5 = new File(newImgPath[4]);

			f_2_2_old = new File(imgPath[1]);
			f_2_3_old = new File(imgPath[2]);
			f_2_4_old = new File(imgPath[3]);
			f_2_5_old = new File(imgPath[4]);

			bitmap_01_02 = BitmapFactory.decodeFile(newImgPath[2], null);
			bitmap_01_03 = BitmapFactory.decodeFile(newImgPath[3], null);
			bitmap_01_04 = BitmapFactory.decodeFile(newImgPath[4], null);

			if (f_2_3.exists()) {
				if (f_2_4.exists()) {
					if (f_2_5.exists()) {
						mImg02.setImageBitmap(bitmap_01_02);
						mImg03.setImageBitmap(bitmap_01_03);
						mImg04.setImageBitmap(bitmap_01_04);
						mImg05.setImageResource(R.drawable.abv);

						mImgDel05.setVisibility(View.GONE);

						falg05 = false;

						copyFile(newImgPath[2], newImgPath[1]);
						copyFile(imgPath[2], imgPath[1]);
						copyFile(newImgPath[3], newImgPath[2]);
						copyFile(imgPath[3], imgPath[2]);
						copyFile(newImgPath[4], newImgPath[3]);
						copyFile(imgPath[4], imgPath[3]);
						f_2_5.delete();
						f_2_5_old.delete();

						imageUrlB = imageUrlC;
						imageUrlC = imageUrlD;
						imageUrlD = imageUrlE;
						imageUrlE = "";
					} else if (!f_2_5.exists()) {
						mImg02.setImageBitmap(bitmap_01_02);
						mImg03.setImageBitmap(bitmap_01_03);
						mRL05.setVisibility(View.GONE);
						mImg04.setImageResource(R.drawable.abv);

						mImgDel04.setVisibility(View.GONE);
						falg04 = false;
						copyFile(newImgPath[2], newImgPath[1]);
						copyFile(imgPath[2], imgPath[1]);
						copyFile(newImgPath[3], newImgPath[2]);
						copyFile(imgPath[3], imgPath[2]);
						f_2_4.delete();
						f_2_4_old.delete();

						imageUrlB = imageUrlC;
						imageUrlC = imageUrlD;
						imageUrlD = "";
						imageUrlE = "";
					}
				} else if (!f_2_4.exists()) {
					mRL04.setVisibility(View.GONE);

					mImg02.setImageBitmap(bitmap_01_02);
					mImg03.setImageResource(R.drawable.abv);

					mImgDel03.setVisibility(View.GONE);

					falg03 = false;

					copyFile(newImgPath[2], newImgPath[1]);
					copyFile(imgPath[2], imgPath[1]);

					f_2_3.delete();
					f_2_3_old.delete();
					imageUrlB = imageUrlC;
					imageUrlC = "";
					imageUrlD = "";
					imageUrlE = "";
				}
			} else if (!f_2_3.exists()) {
				mRL03.setVisibility(View.GONE);
				mImgDel02.setVisibility(View.GONE);

				mImg02.setImageResource(R.drawable.abv);

				falg02 = false;

				f_2_2.delete();
				f_2_2_old.delete();
				imageUrlB = "";
				imageUrlC = "";
				imageUrlD = "";
				imageUrlE = "";
			}

			imgCount--;
			break;
		case 3:// 删除图3

			// Same shift, starting at slot 3; slots 1 and 2 and their URL fields are left
			// untouched.
			f_3_3 = new File(newImgPath[2]);
			f_3_4 = new File(newImgPath[3]);
			f_3_5 = new File(newImgPath[4]);

			f_3_3_old = new File(imgPath[2]);
			f_3_4_old = new File(imgPath[3]);
			f_3_5_old = new File(imgPath[4]);

			bitmap_02_03 = BitmapFactory.decodeFile(newImgPath[3], null);
			bitmap_02_04 = BitmapFactory.decodeFile(newImgPath[4], null);

			if (f_3_4.exists()) {
				if (f_3_5.exists()) {
					toast("3_5");
					mImg03.setImageBitmap(bitmap_02_03);
					mImg04.setImageBitmap(bitmap_02_04);
					mImg05.setImageResource(R.drawable.abv);

					mImgDel05.setVisibility(View.GONE);

					falg05 = false;

					copyFile(newImgPath[3], newImgPath[2]);
					copyFile(imgPath[3], imgPath[2]);
					copyFile(newImgPath[4], newImgPath[3]);
					copyFile(imgPath[4], imgPath[3]);
					f_3_5.delete();
					f_3_5_old.delete();

					imageUrlC = imageUrlD;
					imageUrlD = imageUrlE;
					imageUrlE = "";
				} else if (!f_3_5.exists()) {
					mRL05.setVisibility(View.GONE);
					mImg04.setImageResource(R.drawable.abv);

					mImg03.setImageBitmap(bitmap_02_03);

					mImgDel04.setVisibility(View.GONE);
					falg04 = false;

					copyFile(newImgPath[3], newImgPath[2]);
					copyFile(imgPath[3], imgPath[2]);
					f_3_4.delete();
					f_3_4_old.delete();

					imageUrlC = imageUrlD;
					imageUrlD = "";
					imageUrlE = "";
				}
			} else if (!f_3_4.exists()) {
				mRL04.setVisibility(View.GONE);
				mImg03.setImageResource(R.drawable.abv);

				mImgDel03.setVisibility(View.GONE);
				falg03 = false;
				f_3_3.delete();
				f_3_3_old.delete();
				imageUrlC = "";
				imageUrlD = "";
				imageUrlE = "";
			}

			imgCount--;
			break;
		case 4:
			f_4_4 = new File(newImgPath[3]);
			f_4_5 = new File(newImgPath[4]);

			f_4_4_old = new File(imgPath[3]);
			f_4_5_old = new File(imgPath[4]);

			// If slot 5 is filled, its files are renamed into slot 4 after slot 4's files are
			// deleted. Otherwise slot 4 simply empties and the fifth container is hidden.
			if (f_4_5.exists()) {

				bitmap_03_04 = BitmapFactory.decodeFile(newImgPath[4], null);
				mImg04.setImageBitmap(bitmap_03_04);

				mImgDel05.setVisibility(View.GONE);

				mImg05.setImageResource(R.drawable.abv);

				falg04 = true;
				falg05 = false;

				f_4_4.delete();
				f_4_5.renameTo(new File(newImgPath[3]));

				f_4_4_old.delete();
				f_4_5_old.renameTo(new File(imgPath[3]));

				imageUrlD = imageUrlE;
				imageUrlE = "";
			} else {
				mImg04.setImageResource(R.drawable.abv);

				mImgDel04.setVisibility(View.GONE);
				mImgDel05.setVisibility(View.GONE);

				mRL05.setVisibility(View.GONE);

				falg04 = false;
				falg05 = false;

				f_4_4.delete();
				f_4_4_old.delete();
				imageUrlD = "";
				imageUrlE = "";
			}

			imgCount--;
			break;

		case 5:// 删除图5

			// For the last slot nothing shifts: its files are deleted and it shows the
			// placeholder, and its container stays visible.
			f_5_5 = new File(newImgPath[4]);
			f_5_5_old = new File(imgPath[4]);

			mImg05.setImageResource(R.drawable.abv);

			falg05 = false;

			mImgDel05.setVisibility(View.GONE);

			f_5_5.delete();
			f_5_5_old.delete();
			imageUrlE = "";

			imgCount--;
			break;

		// Positions outside 1 to 5 change nothing, not even imgCount.
		default:
			break;
		}
	}

	// 图片的复制(路径前面的文件要存在，后面的文件可以存在也可以不存在)
	public void copyFile(String oldPath, String newPath) {
		// Streams oldPath into newPath in 1444-byte chunks, creating or truncating newPath, and
		// prints the running byte total after each chunk. Any exception, such as a missing source,
		// is printed and the copy stops, while the calling steps in del still run.
		try {
			int bytesum = 0;
			int byteread = 0;
			InputStream inStream = new FileInputStream(oldPath); // 读入原文件
			FileOutputStream fs = new FileOutputStream(newPath);
			byte[] buffer = new byte[1444];
			// read returns -1 only at end of file; a short read writes just byteread bytes, so the
			// final partial chunk is copied exactly.
			while ((byteread = inStream.read(buffer)) != -1) {
				bytesum += byteread; // 字节数 文件大小
				System.out.println(bytesum);
				fs.write(buffer, 0, byteread);
			}
			inStream.close();
			fs.close();
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();

		}

	}

	private void CheckBigImage_A(int position) {
	}

	// 压缩图片路径
	private String getNewPath(String path) {
		// Inserts "_c" between the two parts returned by ImageUtil.splitPath; for example, the
		// parts "/x/tempimg1" and "jpg" give "/x/tempimg1_c.jpg". The field initializers call it,
		// so it must not depend on instance state that is set later.
		String arry[] = ImageUtil.splitPath(path);
		String tA = arry[0] + "_c" + "." + arry[1];// 压缩后路径
		return tA;
	}

	private void UpLoadImg(final String path, final String type) {
		// The preference under type reads "false" while this upload is pending and becomes "true"
		// only when the response carries a PicUrl; a failed request leaves it "false" and only
		// shows a toast.
		Pref.putString(this, type, "false");
		String url = "https://net.shop.example:446/api/Utility/UploadPic";// URL地址
		String ts = CommonUtil.getTimestamp();// 时间戳

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("ReservedID", "");
		params.put("PicType", "1");
		// The signature covers ReservedID and PicType, but not the Base64 Pic field sent with
		// them.
		String sign = CommonUtil.createIntnetSign(params, ts);

		RequestParams p = new RequestParams();
		p.put("ts", ts);
		p.put("sign", sign);
		p.put("ReservedID", "");
		p.put("PicType", "1");
		String pic = CommonUtil.imageToBase64(path);
		p.put("Pic", pic);
		// A distinct placeholder keeps this slot's position in updateimglist aligned with imglist
		// until the response arrives.
		final String marker = new String(path);
		// new String creates a distinct object, so the == search in the callback finds this
		// upload's own entry even when another entry holds an equal path. It is appended right
		// away, which matches the slot's index because slots fill in order.
		updateimglist.add(marker);

		AsyncHttpUtilClient.post(url, p, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String json) {
				Response item = JSON.parseObject(json, Response.class);
				if (item.PicUrl != null) {
					// The URL replaces this upload's placeholder, wherever deletions have moved it.
					for (int i = 0; i < updateimglist.size(); i++) {
						if (updateimglist.get(i) == marker) {
							updateimglist.set(i, item.PicUrl);
							break;
						}
					}
					/**
					 * 上传成功的示意标识
					 */
					Pref.putString(NewBillOrderActivity.this, type, "true");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				toast("网络错误");
			}
		});
	}

	/**
	 * Handles a picked or captured image: loads it full size from the URI, stores it in the slot
	 * given by imgCount, starts its upload and reveals the next slot. A null URI, a null bitmap or
	 * a read error leaves imgCount and the views unchanged.
	 */
	public void cropPhoto(Uri uri) {
		if (uri != null) {
			// 得到photo
			try {
				Bitmap head = MediaStore.Images.Media.getBitmap(
						getContentResolver(), uri);
				if (head != null) {
					String path;
					String path1;
					switch (imgCount) {
					// First slot: save the original as JPEG, pass it to
					// ImageUtil.compressAndAddWatermark for the upload path, and upload under
					// uploadImgFlag1. Then show the next container and this slot's delete icon,
					// mark the slot filled, display its compressed file and record its original
					// path. The later cases repeat this with their own index and key; case 4 has
					// no next container to reveal.
					case 0:
						if (!"".equals(imgPath[0])) {
							setPicToView(head, imgPath[0]);
							path1 = imgPath[0];
							path = ImageUtil.compressAndAddWatermark(path1);

							hasUrl = "uploadImgFlag1";

							UpLoadImg(path, hasUrl);

						}
						mRL02.setVisibility(View.VISIBLE);
						mImgDel01.setVisibility(View.VISIBLE);

						falg01 = true;
						ImageUtil.setPic(mImg01, newImgPath[0]);
						imglist.add(0, imgPath[0]);
						break;
					case 1:
						if (!"".equals(imgPath[1])) {
							setPicToView(head, imgPath[1]);
							path1 = imgPath[1];
							path = ImageUtil.compressAndAddWatermark(path1);

							hasUrl = "uploadImgFlag2";

							UpLoadImg(path, hasUrl);
						}

						mRL03.setVisibility(View.VISIBLE);
						mImgDel02.setVisibility(View.VISIBLE);

						falg02 = true;
						ImageUtil.setPic(mImg02, newImgPath[1]);
						imglist.add(1, imgPath[1]);
						break;

					case 2:
						if (!"".equals(imgPath[2])) {
							setPicToView(head, imgPath[2]);
							path1 = imgPath[2];
							path = ImageUtil.compressAndAddWatermark(path1);

							hasUrl = "uploadImgFlag3";
							UpLoadImg(path, hasUrl);
						}
						mRL04.setVisibility(View.VISIBLE);
						mImgDel03.setVisibility(View.VISIBLE);
						falg03 = true;

						ImageUtil.setPic(mImg03, newImgPath[2]);
						imglist.add(2, imgPath[2]);
						break;

					case 3:
						if (!"".equals(imgPath[3])) {
							setPicToView(head, imgPath[3]);
							path1 = imgPath[3];
							path = ImageUtil.compressAndAddWatermark(path1);

							hasUrl = "uploadImgFlag4";
							UpLoadImg(path, hasUrl);
						}
						mRL05.setVisibility(View.VISIBLE);
						mImgDel04.setVisibility(View.VISIBLE);
						falg04 = true;

						ImageUtil.setPic(mImg04, newImgPath[3]);
						imglist.add(3, imgPath[3]);
						break;

					case 4:
						if (!"".equals(imgPath[4])) {
							setPicToView(head, imgPath[4]);
							path1 = imgPath[4];
							path = ImageUtil.compressAndAddWatermark(path1);

							hasUrl = "uploadImgFlag5";
							UpLoadImg(path, hasUrl);
						}
						mImgDel05.setVisibility(View.VISIBLE);
						falg05 = true;

						ImageUtil.setPic(mImg05, newImgPath[4]);
						imglist.add(4, imgPath[4]);
						break;
					}
					// Advancing the count makes the next picked image go to the following slot.
					imgCount++;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	private void addImg(int position) {
		// Shows a two-choice sheet: the camera under request 106 or the gallery under request 100.
		// Both results come back through onActivityResult to cropPhoto.
		View view1 = View.inflate(this, R.layout.dialog_select, null);
		TextView Txt01 = (TextView) view1.findViewById(R.id.select_Gender_man);
		TextView Txt02 = (TextView) view1
				.findViewById(R.id.select_Gender_women);
		Txt01.setText("拍照");
		Txt02.setText("从相册选择");
		ViewGroup.LayoutParams para = Txt01.getLayoutParams();
		para.width = screenWidth;
		Txt01.setLayoutParams(para);
		final View v = view1.findViewById(R.id.select_Gender_V);
		final Dialog dialog = new Dialog(this, R.style.friend_dialog);
		dialog.setContentView(view1);
		dialog.show();
		// 拍照
		Txt01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// EXTRA_OUTPUT has the camera write the full image to tempPath, which case 106
				// then reads back by the same path.
				Uri dstUri = Uri.fromFile(new File(tempPath));
				Intent intentCamera = new Intent();
				intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, dstUri);
				intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intentCamera, 106);
				dialog.dismiss();
			}
		});

		// 相册
		Txt02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentPhoto = new Intent();
				intentPhoto.setAction(Intent.ACTION_PICK);
				intentPhoto.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intentPhoto, 100);
				dialog.dismiss();
			}
		});

		// 关闭
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});

	}

	/**
	 * Checks the inputs in order: first an address, then a non-zero quantity, and only then builds
	 * and posts the order. A failed check shows a toast and sends nothing.
	 */
	private void submit() throws Exception {
		StringBuilder sb = new StringBuilder();
		if (TextUtils.isEmpty(AddrName)) {
			toast("请选择收货地址");
		} else if (mTxtNum.getText().toString().equals("0")) {
			toast("抱歉，此商品单笔限购" + 0 + "个");
		} else {
			String url = "https://net.shop.example:446/api/order/submitOrder";
			OrderInfo  orderInfoObj=new OrderInfo();
			orderInfoObj.setAddressID(AddrID);
			orderInfoObj.setBuyerID(buyer);
			orderInfoObj.setMemberID(MemberID);
			orderInfoObj.setProductID(BPRID);
			String quantity = mTxtNum.getText().toString().trim();
			orderInfoObj.setQuantity(quantity);
			orderInfoObj.setFreeSize(FreeSize);
			orderInfoObj.setColorName(ColorName);
			orderInfoObj.setGroupBuyID(productObj.getGroupBuyID());
			// The whole order is serialized into one JSON string field, and the signature covers
			// just that field plus ts.
			String orderInfo = JSON.toJSONString(orderInfoObj);
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("orderInfo", orderInfo);

			String ts = CommonUtil.getTimestamp();
			String sign = CommonUtil.createIntnetSign(params, ts);

			RequestParams p = new RequestParams();
			p.put("ts", ts);
			p.put("sign", sign);
			p.put("orderInfo", orderInfo);
			// This loading dialog is closed through DailogUtil.cancleLoadingDialog instead of a
			// held reference.
			DailogUtil.showLoadingDialog(NewBillOrderActivity.this);
			AsyncHttpUtilClient.post(url, p, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String json) {
					DailogUtil.cancleLoadingDialog();
					Response item = JSON.parseObject(json, Response.class);
					// Status "0" means the order was accepted and closes the screen. "2" means the
					// stock is insufficient, and any other value is a generic failure; in those
					// two cases the screen stays open.
					if ("0".equals(item.Status)) {
						toast("订单已成功提交");
						if (!productObj.isReqOrder()) {
						}
						finish();
					} else if ("2".equals(item.Status)) {
						toast("产品数量不够");
					} else {
						toast("提交失败");
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					DailogUtil.cancleLoadingDialog();
					toast("网络出错");
				}
			});
		}

	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		switch (arg0.getId()) {

		// Opens the address list with flag "1"; the chosen address comes back under 201 with
		// AddrID and AddrName.
		case R.id.buy_request_LL_Addr:
			intent.setClass(this, MyAddressActivtiy.class);
			intent.putExtra("flag", "1");
			startActivityForResult(intent, 201);
			break;

		// A filled slot goes to CheckBigImage_A with its 0-based index. An empty one opens the
		// picker, whose result fills slot imgCount rather than necessarily the tapped slot.
		case R.id.buy_request_Img01:
			if (falg01) {
				CheckBigImage_A(0);
			} else {
				addImg(1);
			}
			break;
		case R.id.buy_request_Img02:
			if (falg02) {
				CheckBigImage_A(1);
			} else {
				addImg(1);
			}
			break;
		case R.id.buy_request_Img03:
			if (falg03) {
				CheckBigImage_A(2);
			} else {
				addImg(1);
			}
			break;
		case R.id.buy_request_Img04:
			if (falg04) {
				CheckBigImage_A(3);
			} else {
				addImg(1);
			}
			break;
		case R.id.buy_request_Img05:
			if (falg05) {
				CheckBigImage_A(4);
			} else {
				addImg(1);
			}
			break;
		case R.id.buy_request_ImgDel01:
			delImg(1);
			break;
		case R.id.buy_request_ImgDel02:
			delImg(2);

			break;
		case R.id.buy_request_ImgDel03:
			delImg(3);
			break;
		case R.id.buy_request_ImgDel04:
			delImg(4);
			break;
		case R.id.buy_request_ImgDel05:
			delImg(5);
			break;
		// Example with limitNum 3: at 2 a press shows 3; at 3 a press toasts once and clears
		// btnClickFlag, and further presses do nothing until a decrease goes below 3. With
		// limitNum 0 the count always rises by one.
		case R.id.buy_request_Img_AddNum:
			reduceNumFlag = true;
			num = Integer.parseInt(mTxtNum.getText().toString());
			if (limitNum > 0) {
				if (btnClickFlag) {
					if (num < limitNum) {
						int newNum = num + 1;
						mTxtNum.setText("" + newNum);
					} else {
						toast("抱歉，此商品单笔限购" + limitNum + "个");
						btnClickFlag = false;
					}
				}
			} else {
				int newNum = num + 1;
				mTxtNum.setText("" + newNum);
			}
			break;
		// The quantity never drops below 1. At 1 the first press toasts and later presses stay
		// silent until an increase press re-arms reduceNumFlag.
		case R.id.buy_request_Img_ReduceNum:
			num = Integer.parseInt(mTxtNum.getText().toString());
			if (num > 1) {
				int newNum = num - 1;
				if (limitNum > 0) {
					if (newNum < limitNum) {
						btnClickFlag = true;
					}
				}
				mTxtNum.setText("" + newNum);
			} else {
				if (reduceNumFlag) {
					toast("亲，不能再减了！");
				}
				reduceNumFlag = false;
			}
			break;

		case R.id.buy_request_Btn:
			try {
				// Any exception from submit is printed and otherwise ignored, so the screen stays
				// as it is.
				submit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled pick, capture or address choice changes
		// nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				Uri uri = data.getData();
				cropPhoto(uri);
				break;
			// 拍照成功
			case 106:
				// The camera wrote to tempPath, so the result Intent's data is not used here.
				File temp = new File(tempPath);
				cropPhoto(Uri.fromFile(temp));
				break;
			case 201:
				AddrID = data.getExtras().getString("AddrID");
				AddrName = data.getExtras().getString("AddrName");
				mTxtAddr.setText(AddrName);
				break;
			// 202 and 203 update the name and brand fields from their extras; 204 passes RESULT_OK
			// back to the caller and closes this screen.
			case 202:
				Name = data.getExtras().getString("Name");
				mTxtName.setText(Name);
				break;
			case 203:
				BrandCode = data.getExtras().getString("BrandCode");
				BrandName = data.getExtras().getString("BrandName");
				mTxtBrand.setText(BrandName);
				break;
			case 204:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}

	/**
	 * These supply the title, layout and title-bar setting that Base asks for.
	 */
	@Override
	protected String $getTitle() {
		return "新建订单";
	}

	@Override
	protected int $getLayout() {
		return R.layout.new_order;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	/**
	 * Serializable holder of public string fields named for an item's price, brand, buyer and
	 * transport data; it has no behavior of its own.
	 */
	public static class ItemInfo implements Serializable {
		public String Weight;
		public String StatusCode;
		public String StatusName;
		public String DiscountMemo;
		public String TransferFee;
		public String ServicesFee;
		public String GoodsItemName;
		public String GoodsItemCode;
		public String InactiveDate;
		public String ProductPrice;
		public String BuyerName;
		public String Num;
		public String BrandCode;
		public String BrandName;
		public String Price;
		public String OrginalPrice;
		public String TransportModeName;
		public String BuyerID;
		public String TransportModeCode;
		public String TaxFee;
		public String BrandType;
		public String Quantity;
		public String ShowTitle;
		public String Color;
		public String PicUrls;
		public String BPRID;

	}

}
