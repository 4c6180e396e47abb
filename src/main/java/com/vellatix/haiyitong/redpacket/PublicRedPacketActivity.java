/*
 * Runs the screen that creates a red packet, either a WeChat-account packet (type extra "1") or a
 * category packet (any other type), and lets the user share it afterwards. Submit validates the
 * inputs, makes sure a pay password exists (or opens the setup screen), asks for the password in a
 * dialog and checks it over HTTP. Only after that check passes is the packet posted as JSON.
 * onHttpSuccess dispatches the three server replies by request URL; a successful create swaps the
 * form for a share panel and builds the share link and QR bitmap that the share dialog reads. The
 * amount, count and receiveType fields, the uploaded image keys, the chosen category IDs and the
 * "PAY_PASSWORD" preference marker are shared across these steps.
 */
package com.vellatix.haiyitong.redpacket;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyCommenAdapter;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.entity.PandAInfoItem;
import com.vellatix.haiyitong.entity.RedPacketInfo;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.Fragment_SocialMarke;
import com.vellatix.haiyitong.ui.mine.AddRecommendActivity;
import com.vellatix.haiyitong.ui.mine.CommonHtmlActivity;
import com.vellatix.haiyitong.ui.mine.UpdatePayPasswordActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DataUtil;
import com.vellatix.haiyitong.util.DealwithPhoto;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.QRCodeUtil;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ShareUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.mGridView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * A single onClick dispatches every registered view by its id, so a new clickable view needs both
 * a listener in initlistener and a case there.
 */
public class PublicRedPacketActivity extends Base implements View.OnClickListener {
	private TextView mTitle;
	private EditText mAmount;// 金额
	private TextView mCheckType;// 领取方式
	private EditText mRedpnNumber;// 红包个数
	private TextView mSubmit;// 发红包
	private TextView mUpdateQRcode;// 上传二维码图标
	private TextView mUpdateAdvertPic;// 上传广告图图标
	private String redPacketType;// 红包类型
	/**
	 * Holds the total when receiveType is 2 and one packet's amount when it is 1; submitRedPacket
	 * turns it into a total before it is sent.
	 */
	private String amount;// 红包金额 或者 单个红包金额
	private String num;// 红包个数
	/**
	 * Only 1 and 2 occur: 2 shows the "总金额" label with mImg visible, 1 shows "单个金额" with mImg
	 * hidden; tv_CheckType toggles between them.
	 */
	private int receiveType = 2;// 领取类型 默认为拼手气红包
	private TextView mCheckIllustrate;// 领取说明
	private ImageView mImg;// （单个）
	private TextView mRedpName;// (单个、总金额)
	
	private EditText mWeChatName;// 微信公众号名称
	private LinearLayout mll_UpdateQRcode;// 上传二维码
	private LinearLayout mll_UpdateAdvertPic;// 上传宣传图
	private LinearLayout mll_WeChatName;// 微信公众号名称
	
	public static final String TAKE_PATH = "up_pic_temp.jpg";
	/**
	 * Chooses which of the two image keys the next picked photo fills; addImg sets it before the
	 * picker opens and upDataImg reads it when the photo arrives.
	 */
	private String imgflag = "QRpic";// ADpic QRpic
	private String localPath;
	private String wxAccountID = "";// 微信公众号名称
	/**
	 * Must be non-blank before a WeChat-account packet can be submitted, while wxPromotionImgUrl
	 * is not checked and may stay empty.
	 */
	private String wxQRCodeURL = "";// 二维码地址
	private String wxPromotionImgUrl = "";// 广告图地址

	private RelativeLayout mbg_show_shareredpacket;// 成功后的部分
	private ImageView mshare_redpacket;
	private ImageView mcancel_img;

	private LinearLayout mbg_show_creatredpacket;// 创建红包界面的部分

	private String redPacketName = "";// 红包标题红包

	private LinearLayout mLLDirectSelling;// 直销层
	private TextView mDirectselling;// 直销提示

	private String payPassword; // 支付密码
	/**
	 * Pairs with replace(".00", ""): 10 becomes "10.00" and then "10", while 2.5 stays "2.50".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("0.00"); // 格式化小数
	private ViewGroup.LayoutParams para;
	private Dialog dialogNote;
	private EditText mEdit;
	private int screenWidth;
	private ImageView mImg_Btm;
	protected String imgUrl = "";
	
	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		super.myOnCreate(savedInstanceState);

		// Order matters: intdate sets redPacketType before initview picks which rows to show, and
		// initview finds the views that initlistener then attaches to.
		intdate();
		initview();
		initlistener();
	}

	private void intdate() {
		redPacketType = getIntent().getStringExtra("type");
		// The product list is only forwarded to AddRecommendActivity as "list" when the category
		// picker opens.
		listproduct = (ArrayList<PandAInfoItem>) getIntent().getSerializableExtra("list");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen width is later used by addImg to widen the camera option of the picker
		// dialog.
		screenWidth = dm.widthPixels;

		// The preference holds a marker, not the password: onHttpSuccess writes "PAY_PASSWORD"
		// when the server reports one exists and an empty string when it does not.
		payPassword = Pref.getString(PublicRedPacketActivity.this, "PAY_PASSWORD","");

		if (StringUtils.isBlank(payPassword)) {
			// The server's answer arrives later in onHttpSuccess, so the preference may still be
			// blank when the user first taps submit.
			checklsHasTransactionPassword();
		}

	}

	private void checklsHasTransactionPassword() {
		HttpServiceOther.ChecklshastransactionPassword(mHttpClient, memberId,PublicRedPacketActivity.this, true, null);
	}

	private void initlistener() {
		mCheckType.setOnClickListener(this);
		mUpdateQRcode.setOnClickListener(this);
		mUpdateAdvertPic.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mcancel_img.setOnClickListener(this);
		mshare_redpacket.setOnClickListener(this);
		mLLDirectSelling.setOnClickListener(this);
		mImg_Btm.setOnClickListener(this);

		mAmount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Cuts input to two decimals: "12.345" has its dot at index 2, 2 + 3 = 5 is below
				// length 6, so it becomes "12.34". The setText call fires this watcher again, but
				// the shortened text passes the check and the loop stops.
				String text = s.toString();
				if ( text.contains(".")) {
                    int index = text.indexOf(".");
                    if ((index + 3) < text.length()) {
                        text = text.substring(0, index + 3);
                        mAmount.setText(text);
                        // setText leaves the cursor at the start, so it is moved back to the end
                        // of the text.
                        mAmount.setSelection(text.length());
                    }
                }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initview() {
		mImg_Btm = (ImageView) findViewById(R.id.myImg_Btm);
		
		mbg_show_shareredpacket = (RelativeLayout) findViewById(R.id.bg_show_shareredpacket);
		sucess_content = (TextView) findViewById(R.id.sucess_content);
		mbg_show_creatredpacket = (LinearLayout) findViewById(R.id.bg_show_creatredpacket);
		mcancel_img = (ImageView) findViewById(R.id.cancel_img);
		mshare_redpacket = (ImageView) findViewById(R.id.share_redpacket);

		mImg = (ImageView) findViewById(R.id.img);
		mRedpName = (TextView) findViewById(R.id.redpName);
		mAmount = (EditText) findViewById(R.id.et_Amount);
		CommonUtil.checkMoneyToDouble(mAmount);
		
		mCheckType = (TextView) findViewById(R.id.tv_CheckType);
		mCheckIllustrate = (TextView) findViewById(R.id.tv_CheckIllustrate);
		mRedpnNumber = (EditText) findViewById(R.id.et_RedpnNumber);

		mWeChatName = (EditText) findViewById(R.id.et_WeChatName);
		mUpdateQRcode = (TextView) findViewById(R.id.tv_UpdateQRcode);
		mUpdateAdvertPic = (TextView) findViewById(R.id.tv_UpdatePublicadvertising);
		mll_WeChatName = (LinearLayout) findViewById(R.id.ll_WeChatName);
		mll_UpdateQRcode = (LinearLayout) findViewById(R.id.ll_UpdateQRcode);
		mll_UpdateAdvertPic = (LinearLayout) findViewById(R.id.ll_UpdatePublicadvertising);

		mSubmit = (TextView) findViewById(R.id.Btn_Submit);
		mLLDirectSelling = (LinearLayout) findViewById(R.id.ll_DirectSelling);
		mDirectselling = (TextView) findViewById(R.id.tv_directselling);
		
		mTitle = (TextView) findViewById(R.id.title_id);
		
		mImg_Btm.setVisibility(View.VISIBLE);
		mImg_Btm.setImageResource(R.drawable.problem);
		
		// Type "1" reveals the WeChat name, QR code and promo-image rows; every other type reveals
		// only the direct-selling category row.
		if ("1".equals(redPacketType)) {// 公众号红包
			mTitle.setText("公众号红包");
			mll_WeChatName.setVisibility(View.VISIBLE);
			mll_UpdateQRcode.setVisibility(View.VISIBLE);
			mll_UpdateAdvertPic.setVisibility(View.VISIBLE);
		} else {
			mTitle.setText("分类红包");
			mLLDirectSelling.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected String $getTitle() {
		return null;
	}

	@Override
	protected boolean needTitle() {
		return false;
	}

	@Override
	protected int $getLayout() {
		return R.layout.public_red_packet;
	}

	/**
	 * Shows a two-choice dialog (camera or gallery) with the third option hidden; the chosen photo
	 * comes back asynchronously through takeSuccess, which relies on imgflag being recorded here
	 * first.
	 */
	private void addImg(final String flag) {
		imgflag = flag;

		View view = View.inflate(this, R.layout.dialog_select, null);
		TextView Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
		TextView Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
		TextView Txt03 = (TextView) view.findViewById(R.id.select_Gender_many);
		Txt03.setVisibility(View.GONE);
		Txt01.setText("拍照");
		Txt02.setText("从相册选择");

		final View v = view.findViewById(R.id.select_Gender_V);
		// 默认的男女的两个选项宽度一样，自定义修改宽度
		para = Txt01.getLayoutParams();
		para.width = screenWidth;
		Txt01.setLayoutParams(para);

		final Dialog dialog1 = new Dialog(this, R.style.friend_dialog);
		dialog1.setContentView(view);
		dialog1.show();
		Txt01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageUtil
						.takePhotoFromCamera(
								PublicRedPacketActivity.this.getTakePhoto(), 0, 0, 0);
				// Each choice closes the dialog right after handing control to the photo library;
				// tapping the background view v only closes it.
				dialog1.cancel();
			}
		});
		Txt02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ImageUtil.takePhotoFromGallery(PublicRedPacketActivity.this
						.getTakePhoto(), 0, 0, 0);
				dialog1.cancel();
			}
		});
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.cancel();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed returns from either child screen leave all state unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 203:// 直销数据

			// Request 203 comes from AddRecommendActivity; the returned selection is kept so the
			// picker can show it again on the next visit.
			list = (List<PandAInfoItem>) data.getSerializableExtra("addlist");
			// A non-blank activityIds is what lets a category packet pass the check in
			// submitRedPacket.
			activityIds = data.getExtras().getString("activityIDs");
			mDirectselling.setText("已选择");

			break;
		case 204:// 设置支付密码返回
			boolean flag = data.getBooleanExtra("flag", false);
			if (flag) {
				// Request 204 comes from the pay-password setup screen; a true flag closes this
				// screen instead of resuming the submission.
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a random object key under a fixed folder, starts the upload and stores the key at
	 * once; the stored value is the relative key, and that is what createRedPacket later sends.
	 */
	private void upDataImg(String filePath) {
		localPath = filePath;
		// "QRpic".endsWith("QRpic") is true, so QR uploads take this branch, while "ADpic" falls
		// through to the promo-image branch.
		if ("QRpic".endsWith(imgflag)) {// 上传微信二维码
			String url = "SharePic/BuyerPhoto/Market/"
					+ UUID.randomUUID().toString() + ".png";
			AliyunUpload.upyload(url,localPath,this);
			wxQRCodeURL = url;
			mUpdateQRcode.setText("已上传");
		} else {// 公众号广告图
			String url = "SharePic/BuyerPhoto/Market/"
					+ UUID.randomUUID().toString() + ".png";
			AliyunUpload.upyload(url,localPath,this);
			wxPromotionImgUrl = url;
			mUpdateAdvertPic.setText("已上传");
		}
	}

	/**
	 * Runs after receiveType has already flipped. 1 means the field held a total, so it is
	 * divided: 10 over 4 gives "2.50". 2 means it held one packet's amount, so it is multiplied:
	 * 2.5 times 4 gives "10". A blank or zero count counts as 1, which leaves the value unchanged.
	 */
	private void setprice() {
		amount = mAmount.getText().toString().trim();
		num = mRedpnNumber.getText().toString().trim();
		double price;
		if (StringUtils.isBlank(num) || Float.valueOf(num) == 0) {
			num = "1";
		}
		if (StringUtils.isNotBlank(amount)) {
			if (receiveType == 1) {
				price = Float.valueOf(amount) / Float.valueOf(num);
			} else {
				price = Float.valueOf(amount) * Float.valueOf(num);
			}

			amount = decimalFormat.format(price).replace(".00", "");
			mAmount.setText(amount);
		}
	}

	@Override
	public void onClick(View v) {
		// The same Intent serves the cancel and category branches; the help-icon branch builds its
		// own.
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.Btn_Submit:// 创建红包
			if (!CommonUtil.isFastDoubleClick(3.0F)) {
				submitRedPacket();
			}
			break;
		// Opens a description page in CommonHtmlActivity, with title state "5" for WeChat-account
		// packets and "6" for category packets.
		case R.id.myImg_Btm:
			String title_state;
			String url;
			if ("1".equals(redPacketType)) {
				title_state = "5";
				url = "https://mobile.shop-platform.example/doc/redPacketDescription/1";
			} else {
				title_state = "6";
				url = "https://mobile.shop-platform.example/doc/redPacketDescription/2";
			}
			it = new Intent();
			it.putExtra("webViewUrl", url);
			it.putExtra("titleState", title_state);
			it.setClass(this,CommonHtmlActivity.class);
			startActivity(it);
			break;
		case R.id.share_redpacket:
			shareDailog();
			break;
		// Finishing after starting the record list keeps the back button from returning to this
		// finished form.
		case R.id.cancel_img:
			// 返回我的红包
			it.setClass(PublicRedPacketActivity.this,
					RecordRedPacketActivity.class);
			startActivity(it);
			finish();
			break;

		case R.id.tv_CheckType:// 领取说明
			// Flips receiveType and swaps labels, then converts the typed value so it keeps
			// describing the same packets; a total of 10 with count 4 becomes a per-packet "2.50".
			if (receiveType == 2) {
				mCheckIllustrate.setText(R.string.fightluckpacket);
				mCheckType.setText(R.string.publicpacket2);
				mRedpName.setText("单个金额");
				mImg.setVisibility(View.GONE);
				receiveType = 1;
			} else {
				mCheckIllustrate.setText(R.string.publicpacket);
				mCheckType.setText(R.string.fightluckpacket2);
				mRedpName.setText("总金额");
				mImg.setVisibility(View.VISIBLE);
				receiveType = 2;
			}

			// Must run after receiveType has changed, because setprice decides between multiplying
			// and dividing from the new value.
			setprice();

			break;
		case R.id.tv_UpdateQRcode:
			addImg("QRpic");
			break;
		case R.id.tv_UpdatePublicadvertising:
			addImg("ADpic");
			break;
		case R.id.ll_DirectSelling:
			it.putExtra("type", "redp");
			// Passes the current selection and product list so the picker opens with them; its
			// answer returns as request 203.
			it.putExtra("addlist", (Serializable) list);
			it.putExtra("list", (Serializable) listproduct);
			it.setClass(PublicRedPacketActivity.this,AddRecommendActivity.class);
			startActivityForResult(it, 203);
			break;
		default:
			break;
		}
	}

	private void dialogPassword() {

		// The dialog stays open after Save; it is dismissed only when the server confirms the
		// password, so a wrong entry leaves it up for another try.
		dialogNote = DailogUtil.CommonDialog_input(this,R.layout.input_password);
		mEdit = (EditText) dialogNote.findViewById(R.id.edit_password);
		mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());// 把输入框变成密码的输入框（不可以是HTML富文本的形式）
		
		Button Cancel = (Button) dialogNote.findViewById(R.id.del_per_dia_cancel);
		dialogNote.show();
		Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				dialogNote.dismiss();

			}
		});
		Button save = (Button) dialogNote.findViewById(R.id.del_per_dia_save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String password = mEdit.getText().toString();
				if (StringUtils.isBlank(password)) {
					toast("密码不能为空");
				} else {
					checkIsTransactionPasswordRight(password);
				}
			}
		});

	}

	/*
	 * 校验支付密码
	 */
	private void checkIsTransactionPasswordRight(String password) {
		// The verdict arrives in onHttpSuccess, which on success dismisses dialogNote and calls
		// createRedPacket.
		HttpServiceOther.CheckistransactionPasswordRight(mHttpClient, memberId,password, PublicRedPacketActivity.this,false, null);
	}

	private MyCommenAdapter titleadapter;

	/**
	 * Each grid item's titleType is mapped to a share target code: 2 to "0", 3 to "3", 4 to "1", 5
	 * to "2"; 6 shows the QR image and 8 copies the link. All of them read shareUrl or
	 * bitmapQRImage, which getTwodimensionalImg fills after a successful create.
	 */
	private void shareDailog() {
		// 初始化分享的dialog
		Dialog shareDlog = DailogUtil.commonshareDialog(this);
		mGridView gridview = (mGridView) shareDlog.findViewById(R.id.gridview);

		List<Fragment_SocialMarke.TitleDate> titledata = DataUtil.getShareButton(1);

		titleadapter = new MyCommenAdapter(this, titledata, "2");
		gridview.setAdapter(titleadapter);
		shareDlog.show();

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

				Fragment_SocialMarke.TitleDate date = (Fragment_SocialMarke.TitleDate) titleadapter.getItem(position);
				switch (date.titleType) {
				// 分享到微信好友
				case "2":
					isShowDialog("0");
					break;
				// 分享到微信朋友圈
				case "3":
					isShowDialog("3");
					break;

				// 分享到QQ
				case "4":
					isShowDialog("1");
					break;
				// 分享到QQ空间
				case "5":
					isShowDialog("2");
					break;
				// 生成二维码
				case "6":
					saveTwodimensionalImg();
					break;
				// 复制链接
				case "8":
					// Copies the same link the QR code encodes, then closes the share dialog
					// before confirming with a toast.
					copyText(shareUrl);
					shareDlog.dismiss();
					ToastUtil.showShort(PublicRedPacketActivity.this, "复制成功");
					break;
				default:
					break;
				}

			}

		});
	}

	/**
	 * The clipboard entry is labelled "copy" and carries only the plain text of the message.
	 */
	private void copyText(String message) {
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("copy", message);
		cm.setPrimaryClip(clip);
	}

	/**
	 * 自定义代码的分享（点击完被分享的人查看到的是自定义的文本） 类型：type 0：微信好友 3：微信朋友圈 1：QQ 2：QQ空间
	 * 
	 * @param type
	 */
	protected void isShowDialog(String type) {
		// The loading dialog is kept in shareDialog so onResume can dismiss it when the user comes
		// back from the sharing app.
		shareDialog = DailogUtil.showLoadingDialog(this, "分享中...");
		ShareUtil.shareRedPakcet(PublicRedPacketActivity.this, type, shareUrl,
				redPacketType, redPacketName);
		// 取消分享的弹框
		DailogUtil.cancleShareDialog();
	}

	protected Dialog shareDialog;// 分享的model

	/**
	 * 保存二维码图片
	 */
	protected void saveTwodimensionalImg() {
		saveQrCodeDialog = DailogUtil.CommonDialog_saveQr(this,
				R.layout.save_qrcode);
		saveQrCodeDialog.show();
		ImageView QRcodeImageView = (ImageView) saveQrCodeDialog.findViewById(R.id.dimensional_code);
		QRcodeImageView.setImageBitmap(bitmapQRImage);
		saveQrCodeDialog.findViewById(R.id.save_lin).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							boolean flag = DealwithPhoto.saveImageToGallery(
									PublicRedPacketActivity.this, bitmapQRImage);
							if (flag) {
								ToastUtil.showShort(
										PublicRedPacketActivity.this,
										"成功保存到图库");
								saveQrCodeDialog.dismiss();
							} else {
								ToastUtil.showShort(
										PublicRedPacketActivity.this,
										"保存失败，请重试");
							}

						} catch (Exception e) {
							ToastUtil.showShort(
									PublicRedPacketActivity.this,
									"保存失败，请重试");
						}
					}
				});

	}

	private String activityIds = "";// 分类列表activityids
	/**
	 * The chosen categories, sent back to AddRecommendActivity so earlier choices stay selected.
	 */
	private List<PandAInfoItem> list = new ArrayList<PandAInfoItem>();// 分类列表
	private List<PandAInfoItem> listproduct = new ArrayList<PandAInfoItem>();// 产品列表
	protected Dialog saveQrCodeDialog;// 保留提示的dialog

	private TextView sucess_content;// 创造成功的标题
	private String sucessContent = "";// 创造成功的标题内容

	/**
	 * 提交红包数据
	 */
	private void submitRedPacket() {
		amount = mAmount.getText().toString().trim();
		num = mRedpnNumber.getText().toString().trim();
		if (StringUtils.isBlank(amount)) {
			toast("请输入金额");
		} else if (StringUtils.isBlank(num)) {
			toast("请填写个数");
		} else if (Float.valueOf(amount) <= 0) {
			toast("金额要大于0");
		} else if (Float.valueOf(num) <= 0) {
			toast("个数要大于0");
		} else {
			if ("1".equals(redPacketType)) {// 微信公众号

				wxAccountID = mWeChatName.getText().toString().trim();
				if (StringUtils.isBlank(wxAccountID)) {
					toast("请输入微信公众号");
					return;
				} else {
					if (StringUtils.isBlank(wxQRCodeURL)) {
						toast("请上传微信二维码图片");
						return;
					}
				}
			} else {
				// Category packets need at least one selection returned from the picker, which
				// sets activityIds.
				if (StringUtils.isBlank(activityIds)) {
					toast("请添加直销分类");
					return;
				}
			}
			// In per-packet mode the amount becomes a total before sending: 2.5 per packet times 4
			// gives "10"; in total mode it is already a total.
			if (receiveType == 1) {
				double price = Float.valueOf(amount) * Float.valueOf(num);
				amount = decimalFormat.format(price).replace(".00", "");

			}

			// Rejects a value that starts with "." and one that starts with "0" not followed by
			// "."; "0.5" passes while "05" does not.
			char charmFanli = amount.charAt(0);
			if (".".equals(String.valueOf(charmFanli))) {
				toast("请输入正确的价格");
			} else {
				if ("0".equals(String.valueOf(charmFanli))) {
					if (!".".equals(String.valueOf(amount.charAt(1)))) {
						toast("请输入正确的价格");
					} else {
						// Read again here because the server check from intdate or the setup
						// screen may have changed it since the screen opened.
						payPassword = Pref.getString(PublicRedPacketActivity.this, "PAY_PASSWORD","");
						if (StringUtils.isBlank(payPassword)) {
							Intent intent = new Intent(PublicRedPacketActivity.this,UpdatePayPasswordActivity.class);
							intent.putExtra("flag", "1");
							// Without a stored marker the user is sent to set a password first;
							// the outcome is handled as request 204.
							startActivityForResult(intent, 204);
						} else {
							dialogPassword();
						}

					}

				} else {
					payPassword = Pref.getString(PublicRedPacketActivity.this, "PAY_PASSWORD","");
					if (StringUtils.isBlank(payPassword)) {
						Intent intent = new Intent(PublicRedPacketActivity.this,UpdatePayPasswordActivity.class);
						intent.putExtra("flag", "1");
						startActivityForResult(intent, 204);
					} else {
						dialogPassword();
					}
				}
			}
		}
	}

	/**
	 * Runs only after the server accepts the pay password, and sends the amount and count in the
	 * state submitRedPacket left them.
	 */
	private void createRedPacket() {
		RedPacketInfo mInfo = new RedPacketInfo();
		mInfo.setMemberID(memberId);
		mInfo.setRedPacketType(Integer.parseInt(redPacketType));
		mInfo.setReceiveType(receiveType);
		mInfo.setAmount(Float.valueOf(amount));
		mInfo.setNum(Integer.parseInt(num));
		if ("1".equals(redPacketType)) {
			// The success text is chosen here and shown only when the create reply reports status
			// "0".
			sucessContent = "微信公众号红包创建成功，现在去邀请客户关注您的微信商城或进入微信商城领红包啦。";
			mInfo.setWxAccountID(wxAccountID);
			mInfo.setWxQRCodeURL(wxQRCodeURL);
			mInfo.setWxPromotionImgUrl(wxPromotionImgUrl);
		} else {
			sucessContent = "分类红包创建成功，现在邀请客户去分类领红包啦。";
			mInfo.setActivityIDs(activityIds);
		}

		// The JSON body is posted and the reply comes back through onHttpSuccess under the create
		// URL.
		String redPacketsJson = JSON.toJSONString(mInfo);

		HttpServiceOther.RedPacketCreate(mHttpClient, redPacketsJson,
				PublicRedPacketActivity.this, false, null);

	}

	private String redPacketID;
	private String shareUrl;
	protected Bitmap bitmapQRImage;

	/**
	 * Replies are matched by exact URL; any exception while handling one is printed and swallowed,
	 * leaving the screen as it was.
	 */
	@Override
	public void onHttpSuccess(String url, String result,String action) {
		super.onHttpSuccess(url, result, action);

		try {
			if (url.equals("https://mobile.shopapp.example:446/redPacket/create")) {
				// 创建返回数据
				Response r = JSON.parseObject(result, Response.class);
				// Status "0" means created and "1" shows a failure toast; any other status changes
				// nothing.
				if ("0".equals(r.status)) {
					redPacketID = r.redPacketID;
					mbg_show_shareredpacket.setVisibility(View.VISIBLE);
					sucess_content.setText(sucessContent);
					mbg_show_creatredpacket.setVisibility(View.GONE);
					RecordRedPacketActivity.setChenkdLoad(redPacketType);

					// Builds the share link and QR bitmap now, before the user can open the share
					// dialog from the panel made visible above.
					getTwodimensionalImg(redPacketType);

				} else if ("1".equals(r.status)) {
					toast("创建失败");
				}
			
			} else if (url.equals("https://net.shopapp.example:446/api/Account/ChecklsHasTransactionPassword")) {// 检测是否有支付密码

				String status = JsonUtil.getJsonValue(result, "Status");
				// "1" stores the marker so later submits go straight to the password dialog; "0"
				// clears it so they open the setup screen.
				if (StringUtils.equals("1", status)) {
					Pref.putString(PublicRedPacketActivity.this, "PAY_PASSWORD", "PAY_PASSWORD");
				} else if (StringUtils.equals("0", status)) {
					Pref.putString(PublicRedPacketActivity.this, "PAY_PASSWORD", "");
				}
			} else if (url.equals("https://net.shopapp.example:446/api/Account/CheckIsTransactionPasswordRight")) {// 检测支付密码是否正确
				String status = JsonUtil.getJsonValue(result, "Status");
				// "0" means the password matched; anything else, including a missing Status, is
				// reported as a wrong password.
				if (StringUtils.equals("0", status)) {// 密码正确
					dialogNote.dismiss();
					createRedPacket();
				} else {
					toast("密码错误");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the loading dialog left open by isShowDialog once the user returns from the
		// sharing app.
		if (shareDialog != null) {
			shareDialog.dismiss();
		}
	}

	/**
	 * 分享链接拼接
	 */
	private void getTwodimensionalImg(String type) {
		// The QR centre logo is the member's picture when one is stored and the app icon
		// otherwise.
		String userImg = Pref.getString(this, "MemberImgURL", null);

		Bitmap bitmaplogo;
		if (StringUtils.isBlank(userImg)) {
			bitmaplogo = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		} else {
			bitmaplogo = DealwithPhoto.returnBitmap(Const.getIMG_URL(this)+ userImg);
		}
		// The link path differs by type and ends with the redPacketID from the create reply; the
		// result is encoded into a 350 by 350 QR bitmap.
		if ("1".equals(type)) {
			redPacketName = "公众号红包";
			shareUrl = "https://mobile.shop-platform.example/redPacket/spread/"
					+ redPacketID;
		} else {
			redPacketName = "分类红包";
			shareUrl = "https://mobile.shop-platform.example/redPacket/receive/"
					+ redPacketID;
		}
		bitmapQRImage = QRCodeUtil.createQRImage(shareUrl, 350, 350, bitmaplogo);
	}


	@Override
	public void takeSuccess(TResult result) {
		// Each returned image goes through upDataImg with the same imgflag, so when several come
		// back the last one's key is what stays stored.
		for (TImage tImage : result.getImages()) {
			String currentPath = tImage.getOriginalPath();
			upDataImg(currentPath);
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
