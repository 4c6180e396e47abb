/*
 * Screen where a member completes their profile: email, nickname, sex and an avatar. On create it
 * reads the stored member ID, binds the views, records the screen width and fetches the current
 * profile to prefill the form. Picking an avatar opens a camera-or-gallery dialog; the TakePhoto
 * result is previewed, uploaded under a random file name, and that name is then reported to the
 * server. Submit validates the form, posts a hand-built JSON profile, and on a success status
 * caches the name and email in preferences and closes. Every request is signed over a timestamp
 * plus the same values it sends as parameters.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

// 品牌代理人信息完善
public class CustomerRegisterActivity extends Base implements View.OnClickListener {

	/**
	 * 编辑框邮箱
	 */
	private EditText mET_Email;
	/**
	 * 昵称
	 */
	private EditText mET_Name;
	/**
	 * 编辑框 电话
	 */
	private EditText mET_Phone;
	/**
	 * 选择性别 男
	 */
	private LinearLayout mLLMan;
	/**
	 * 选择女性别
	 */
	private LinearLayout mLLWoman;
	/**
	 * 提交
	 */
	private LinearLayout mLLSubmit;
	/**
	 * 上传头像
	 */
	private LinearLayout mLLUploadingHead;
	private RelativeLayout mRLHead;
	private ImageView mImgHead;
	/**
	 * 性别
	 */
	private String Gerden = "";
	/**
	 * 拍照获得bitmap
	 */
	private Bitmap bmp = null;
	private LinearLayout mregCusLinearlayout;
	private String email;
	private String name;
	private String HeadUrl;
	/**
	 * True once an avatar is known, either from the "HeadImg" extra or from a new photo; submit
	 * refuses to proceed while it is false.
	 */
	private boolean HeadImgFlag=false;
	String MemberID;
	int screenWidth;
	ViewGroup.LayoutParams para;
	/**
	 * Random base name of the last uploaded avatar; the storage key and the FileName reported to
	 * the server both use it with ".png" appended.
	 */
	private String uUid="";
	/**
	 * "2" is set in takeSuccess just before the upload starts, and submitHead sets "0" once
	 * AliyunUpload.upyload has been called; submit blocks only on "2".
	 */
	public String uploadHeadState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MemberID must be read before load() runs, because the profile request is built from it.
		MemberID= Pref.getString(this, "MEMBERID", null);
		initView();
		initData();
		load();//加载资料
	}

	private void initData() {
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Used by addImg to stretch the first dialog option to the full screen width.
        screenWidth = dm.widthPixels;
	}

	private void initView() {
		mLLSubmit = findViewById(R.id.LL_submit);
		mLLSubmit.setOnClickListener(this);
		mLLUploadingHead = findViewById(R.id.LL_UploadingHead);
		mLLUploadingHead.setOnClickListener(this);
		mET_Email = findViewById(R.id.reg_cus_ET_Email);
		mET_Name = findViewById(R.id.reg_cus_ET_Name);
		mET_Phone = findViewById(R.id.reg_cus_ET_Phone);
		mLLMan = findViewById(R.id.reg_cus_LL_Man);
		mLLMan.setOnClickListener(this);
		mLLWoman = findViewById(R.id.reg_cus_LL_Woman);
		mLLWoman.setOnClickListener(this);
		mregCusLinearlayout = findViewById(R.id.reg_cus_linearlayout);
		
		mRLHead = findViewById(R.id.RL_Head);
		mImgHead = findViewById(R.id.Img_Head);
		
		HeadUrl=getIntent().getStringExtra("HeadImg");
		ImageUtil.showPhotoToImageView(CustomerRegisterActivity.this, 150, 150,
				mImgHead, R.drawable.abv_new, Const.getIMG_URL(this)+HeadUrl);
		// Any non-null extra counts as an existing avatar, so a member who already has one can
		// submit without taking a new photo.
		if(HeadUrl!=null){
			HeadImgFlag=true;
		}else{
			HeadImgFlag=false;
		}
	}
	private void load() {
		String condition = new CreatParamJson()
				.add("memberID", MemberID)
				.add("appType", 1)
				.toString();

		String url = "https://mobile.shop.example:446/member/getClientInfo";

		// The sign is computed over this map, so it must hold exactly the same keys and values
		// that are sent in params below.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("condition", condition);
		String timestamp = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, timestamp);

		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("condition", condition);

		final Dialog dlg = DailogUtil.showLoadingDialog(CustomerRegisterActivity.this);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				dlg.dismiss();
				try{
					String json = arg0;
					InfoItem item = JSON
							.parseObject(json, InfoItem.class);

					mET_Email.setText(item.Email);
					// The nickname is taken from the locally cached USER_NAME, not from the
					// server's MemberNickName, and falls back to the default text when nothing is
					// cached.
					mET_Name.setText(Pref.getString(
							CustomerRegisterActivity.this, "USER_NAME",
							"用户名"));
					mET_Phone.setText(item.Mobile);

					// A known mobile number is shown but locked; when there is none, the whole
					// phone row is hidden.
					if(StringUtils.isNotEmpty(item.Mobile)){
						mregCusLinearlayout.setVisibility(View.VISIBLE);
						mET_Phone.setEnabled(false);
					}else{
						mregCusLinearlayout.setVisibility(View.GONE);
					}
					if(StringUtils.isNotBlank(item.Sex)){
						Gerden = item.Sex;//0男1女
					}else{
						Gerden = "";
					}
					// Only "0" and "1" recolor the two options, with the chosen one taking the
					// first color; any other Sex value leaves both colors as they are.
					if ("0".equals(Gerden)) {
						mLLMan.setBackgroundColor(0xffd41735);
						mLLWoman.setBackgroundColor(0xff717171);
					}else if ("1".equals(Gerden)) {
						mLLMan.setBackgroundColor(0xff717171);
						mLLWoman.setBackgroundColor(0xffd41735);
					}
				}catch(Exception e){
					e.printStackTrace();
					toast("加载资料失败");
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				dlg.dismiss();
				toast("网络错误");

			}

		};
		AsyncHttpUtilClient.get(url, params, handler);

	}

	private void submit() {
		email = mET_Email.getText().toString().trim();
		name = mET_Name.getText().toString().trim();
		// Checks run in a fixed order (avatar, email, nickname, sex, upload in progress), and only
		// the first failing check is reported.
		if(!HeadImgFlag){//是否上传头象
			toast("请上传头像");
			return;
		}
		if(TextUtils.isEmpty(email)){
			toast("请输入邮箱");
			return;
		}
		if(TextUtils.isEmpty(name)){
			toast("请输入昵称");
			return;
		}
		if("".equals(Gerden)){
			toast("请选择性别");
			return;
		}
		if (StringUtils.equals(uploadHeadState, "2")) {
			toast("头像正在上传，请稍后");
			return;
		}
		updateClientInfo();
	}

	public void updateClientInfo() {

		String url = "https://net.shop.example:446/api/Account/UpdateClientInfo";

		// The JSON is assembled by hand: the nickname and email go through escapeJson, while
		// MemberID and Gerden are inserted as they are; IDNumber and Slogan are always sent empty.
		String clientInfo = "{\"MemberID\":\"" + MemberID +
                "\",\"NickName\":\"" + escapeJson(name) +
                "\",\"Email\":\"" + escapeJson(email) +
                "\",\"Sex\":\"" + Gerden +
                "\",\"IDNumber\":\"\"" + ",\"Slogan\":\"\"}";

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("clientInfo", clientInfo);

		String timestamp = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, timestamp);

		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("clientInfo", clientInfo);

		final Dialog dlg = DailogUtil.showLoadingDialog(CustomerRegisterActivity.this);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				dlg.dismiss();
				Item item = JSON.parseObject(arg0, Item.class);
				// Only "0" and "1" are handled; any other status closes the dialog without a
				// message.
				if ("0".equals(item.Status)) {
					toast("更新成功");
					Pref.putString(CustomerRegisterActivity.this, "USER_NAME", name);
					// The slogan is cached as empty to match the empty Slogan sent in clientInfo.
					Pref.putString(CustomerRegisterActivity.this, "USER_SLOGAN", "");
					Pref.putString(CustomerRegisterActivity.this, "EMAIL", email);
					finish();
				}else if ("1".equals(item.Status)) {
					toast("更新失败");
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				dlg.dismiss();
				toast("网络错误");

			}

		};
		AsyncHttpUtilClient.post(url, params, handler);

	}

	/**
	 * 转义用户输入中的反斜杠和引号，保证拼接出的JSON有效
	 */
	private static String escapeJson(String value) {
		// Backslashes must be doubled before quotes are escaped, or the backslash added for each
		// quote would be doubled again: a"b becomes a\"b, and a\ becomes a\\.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private void submitHead(String headImgPath){
		File file = new File(headImgPath);
		if (file.exists()) {
			// A fresh UUID per photo gives each avatar its own storage key under
			// SharePic/BuyerPhoto/Avatar/.
			uUid = UUID.randomUUID().toString();
			AliyunUpload.upyload("SharePic/BuyerPhoto/Avatar/"+uUid+".png",headImgPath,CustomerRegisterActivity.this);
			uploadHeadState = "0";
			// Called right after upyload returns, reporting the same uUid-based file name so the
			// server links the member to that key.
			uploadMemberPic();//更新头像链接
		} 
	}
	private void uploadMemberPic() {
		String url = "https://net.shop.example:446/api/Utility/UploadMemberPicV2";
		String timestamp = CommonUtil.getTimestamp();

		// LinkedHashMap keeps insertion order (MemberID, PicType, FileName), which is the order
		// the entries reach createIntnetSign.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("MemberID", MemberID);
		map.put("PicType", "5");
		map.put("FileName",uUid+".png");

		String sign = CommonUtil.createIntnetSign(map, timestamp);

		RequestParams param = new RequestParams();
		param.put("ts", timestamp);
		param.put("sign", sign);
		param.put("MemberID", MemberID);
		param.put("PicType", "5");
		param.put("FileName",uUid+".png");
		
		// Only success is handled: no loading dialog is shown, and a failure gives the user no
		// feedback.
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				toast("上传头像成功");
			}
		};
		AsyncHttpUtilClient.post(url, param, handler);
	}
	/**
	 * 照片获取
	 */
	private void addImg() {
		View view = View.inflate(this, R.layout.dialog_select, null);
		// The generic select dialog layout is reused, so its two gender text views become the
		// camera and gallery options.
		TextView Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
		TextView Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
		Txt01.setText("拍照");
		Txt02.setText("从相册选择");
		View v = view.findViewById(R.id.select_Gender_V);
		para = Txt01.getLayoutParams();
		para.width = screenWidth;
		Txt01.setLayoutParams(para);
		final Dialog dialog1 = new Dialog(
				CustomerRegisterActivity.this, R.style.friend_dialog);
		dialog1.setContentView(view);
		dialog1.show();
		Txt01.setOnClickListener(new View.OnClickListener() {// 拍照
			@Override
			public void onClick(View arg0) {
				// Both sources use the same 800 by 800 limits; the dialog is closed after the
				// picker has been started.
				ImageUtil.takePhotoFromCamera(getTakePhoto(), 800, 800, 0);
				dialog1.cancel();
			}
		});
		Txt02.setOnClickListener(new View.OnClickListener() {//从相册获取照片
			@Override
			public void onClick(View arg0) {
				ImageUtil.takePhotoFromGallery(getTakePhoto(), 800, 800, 0);
				dialog1.cancel();
			}
		});
		// Tapping the remaining view only closes the dialog, without picking anything.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.cancel();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnIntent);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.LL_UploadingHead:
			addImg();
			break;
		case R.id.LL_submit:
			submit();
			break;
		case R.id.reg_cus_LL_Man:
			// Gerden holds "0" for male and "1" for female, the same codes that load() reads and
			// updateClientInfo sends.
			Gerden = "0";
			mLLMan.setBackgroundColor(0xffd41735);
			mLLWoman.setBackgroundColor(0xff717171);
			break;
		case R.id.reg_cus_LL_Woman:
			Gerden = "1";
			mLLMan.setBackgroundColor(0xff717171);
			mLLWoman.setBackgroundColor(0xffd41735);
			break;
		default:
			break;
		}
	}

	/**
	 * Parsed by fastjson from the update response, whose fields are matched to these public fields
	 * by name.
	 */
	public static class Item implements Serializable {
		/**
		 * 状态    （0：更新成功，1：更新失败）
		 */
		public String Status;
		public String PicUrl;
	}

	/**
	 * Target of the profile response in load(), which reads only Email, Mobile and Sex from it.
	 */
	public static class InfoItem implements Serializable {
		/**
		 * 昵称
		 */
		public String MemberNickName;
		/**
		 * 状态
		 */
		public String Status;
		/**
		 * 是否含有供货商角色(true/false）
		 */
		public boolean IfHasSupplierRole;
		/**
		 * 性别 （0：男，1：女）
		 */
		public String Sex;
		/**
		 * 邮箱
		 */
		public String Email;
		/**
		 * 余额
		 */
		public String Balance;
		/**
		 * 签言
		 */
		public String Slogan;
		/**
		 * 头像图片
		 */
		public String AvatarPic;
		/**
		 * 手机号
		 */
		public String Mobile;
		/**
		 * QQ
		 */
		public String QQ;
		/**
		 * 微信
		 */
		public String WeChat;
		/**
		 * 最近登录时间
		 */
		public String LastLoginDate;
		/**
		 * 最近消费时间
		 */
		public String LastConsumeDate;
		/**
		 * 最后充值时间
		 */
		public String LastRechargeDate;
		/**
		 * 注册时间
		 */
		public String RegisterDate;
		/**
		 * 固定利润，true/false
		 */
		public boolean FixedRevenue;
		/**
		 * 主地址
		 */
		public String Address;

	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected int $getLayout() {
		return R.layout.register_customer;
	}

	@Override
	public void takeSuccess(TResult result) {
		TImage image = result.getImage();
		String headImgPath = image.getOriginalPath();
		// A non-empty path is enough to show a local preview and mark the avatar as set, even if
		// the file check below fails and nothing is uploaded.
		if (headImgPath!=null&&!headImgPath.equals("")) {
			ImageUtil.showPhotoToImageView(CustomerRegisterActivity.this, 150, 150,
					mImgHead, R.drawable.abv_new, headImgPath);
			HeadImgFlag=true;
			File file = new File(headImgPath);
			if (file.exists()) {
				uploadHeadState = "2";
				submitHead(headImgPath);
			}
		}
	}

	@Override
	protected String $getTitle() {
		return "品牌代理信息完善";
	}
}
