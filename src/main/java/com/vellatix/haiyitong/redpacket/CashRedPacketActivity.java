/*
 * Collects a cash red packet's amount, count and inviter code, shows the running total, creates
 * the packet on the server, then walks the user through a payment-method dialog to a payment
 * request. Control runs submit → createRedPacket → the create reply in onHttpSuccess → payDailog;
 * pay_ok either asks for the payment password (balance mode) or calls payInfo directly, and the
 * transaction reply goes to paySuccess, which branches by platform code. Every HTTP reply arrives
 * in onHttpSuccess and is routed by comparing the request URL. The fields amount, num,
 * receiveType, redPacketID and payMode carry state between these steps, so submit must refresh
 * amount before the dialog reads it.
 */
package com.vellatix.haiyitong.redpacket;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.RedPacketInfo;
import com.vellatix.haiyitong.entity.WechatPayEntity;
import com.vellatix.haiyitong.entity.WxPaySign;
import com.vellatix.haiyitong.fqk.alipay.MainPayAlipay;
import com.vellatix.haiyitong.fqk.wechat.WeChatPay;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.CommonHtmlActivity;
import com.vellatix.haiyitong.ui.mine.PayinBankActivity;
import com.vellatix.haiyitong.ui.mine.UpdatePayPasswordActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.FinanceAccountInfo;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;

import java.text.DecimalFormat;

import org.apache.commons.lang3.StringUtils;

/**
 * 现金红包
 */
public class CashRedPacketActivity extends Base implements View.OnClickListener,MainPayAlipay.CallBackClient {
	/**
	 * Toggled between 1 and 2 by the type switch; drives both the total calculation and the value
	 * sent with the created packet.
	 */
	private int receiveType = 2;// 领取方式(1：平均领取 2：拼手气领取)
	private int redPacketType = 3;// 3：现金红包
	private String redPacketID = "";
	/**
	 * Set from each transaction reply and handed to the Alipay and bank payment flows.
	 */
	private String recordId;//充值ID
	private String inviterCode = "";
	
	private TextView mTotalprice;
	private ImageView mImg_Btm;
	private ImageView mImg;
	private TextView mRedpName;
	private EditText mAmount;
	private TextView mCheckType;//类型
	private TextView mCheckIllustrate;//类型说明
	private EditText mRedpnNumber;//个数
	private EditText mInviter;//邀请码
	private TextView mSubmit;
	private String mBalance;//余额
	/**
	 * Always gives two decimals; callers strip ".00", so 5 shows as "5" while 5.5 stays "5.50".
	 */
	DecimalFormat decimalFormat=new DecimalFormat("0.00");
	private String amount;
	private String num;
	private float price;
	/**
	 * Set to this activity in initDailogdate and passed to MainPayAlipay so callbackclient() runs
	 * after an Alipay payment.
	 */
	private MainPayAlipay.CallBackClient callbackclient;

	
	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		super.myOnCreate(savedInstanceState);
		// Views must be found before intdate fills the inviter field and initevent attaches
		// listeners.
		initview();
		intdate();
		initevent();
		load();
		
	}
	private void initevent() {
		mImg_Btm.setOnClickListener(this);
		mCheckType.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mAmount.addTextChangedListener(new TextWatcher() {
		      @Override
		      public void onTextChanged(CharSequence s, int start,int before, int count) {
		          String text=s.toString();
		          // Cuts input to two decimals: "12.345" has its dot at index 2, 2+3=5 < 6, so it
		          // becomes "12.34". setText re-fires this watcher, but the second pass no longer
		          // exceeds the limit, so it stops; setSelection keeps the cursor at the end.
		          if (text.contains(".")) {
		              int index=text.indexOf(".");
		              if (index+3<text.length()) {
		                  text=text.substring(0,index+3);
		                  mAmount.setText(text);
		                  mAmount.setSelection(text.length());
		              }
		          }
		        setTotalprice();
		      }
		      @Override
		      public void beforeTextChanged(CharSequence s,  int start,
		                                    int count, int after) {
		      }
		      @Override
		      public void afterTextChanged(Editable s) {
		      }
		    });
		mRedpnNumber.addTextChangedListener(new TextWatcher() {
		      @Override
		      public void onTextChanged(CharSequence s, int start,int before, int count) {
		        setTotalprice();
		      }
		      @Override
		      public void beforeTextChanged(CharSequence s,  int start,
		                                    int count, int after) {
		      }

		      @Override
		      public void afterTextChanged(Editable s) {
		      }
		    });
	}
	private void load() {
		// The reply fills mBalance, which the payment dialog later shows.
		HttpServiceOther.GetBalance(mHttpClient, memberId, this, true, null) ;
		
	} 
	private String payPassword;
	private void checklsHasTransactionPassword(){
		HttpServiceOther.ChecklshastransactionPassword(mHttpClient, memberId, this, true, null);
	}
	
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		// Any exception while handling a reply closes the WeChat loading dialog, if one exists,
		// and shows a network error toast.
		try {
			if (url.equals("https://net.shopapp.example:446/api/Account/GetMyFinanceAccountInfo")) {//余额
				FinanceAccountInfo wi = JSON.parseObject(result,FinanceAccountInfo.class);
				mBalance = wi.getBalance();
			}else if(url.equals("https://net.shopapp.example:446/api/Account/ChecklsHasTransactionPassword")){//支付密码
				// Status "1" caches a marker under PAY_PASSWORD so submit knows a password exists;
				// "0" clears it, so submit sends the user to set one.
				String status = JsonUtil.getJsonValue(result, "Status");
				if(StringUtils.equals("1", status)){
					Pref.putString(this, "PAY_PASSWORD", "PAY_PASSWORD");
				}else if(StringUtils.equals("0", status)){
					Pref.putString(this, "PAY_PASSWORD", "");
				}
			}else if(url.equals("https://mobile.shopapp.example:446/redPacket/create")){//创建红包成功,弹出支付框
				Response r = JSON.parseObject(result, Response.class);
				// Status "0" means created: the id is kept for payment and the payment dialog
				// opens; status "1" only shows a failure toast.
				if("0".equals(r.status)){
					RecordRedPacketActivity.setChenkdLoad("3");
					redPacketID = r.redPacketID;
					payDailog(redPacketID);
				}else  if("1".equals(r.status)){
					toast("创建红包失败");
				}
			}else if(url.equals("https://net.shopapp.example:446/api/Account/CheckIsTransactionPasswordRight")){
				String status = JsonUtil.getJsonValue(result, "Status");
				// Status "0" means the password is accepted: the password dialog closes and
				// payment continues in payInfo.
				if(StringUtils.equals("0", status)){
					dialogNote.dismiss();
					payInfo();
				}else{
					toast("密码错误");
				}
			}else if(url.equals("https://mobile.shopapp.example:446/rechargeRecord/monetaryTransaction")){
				// paySuccess treats sign as the platform code; PayUniqueID passes rechargePlatForm
				// as the last argument of MonetaryTransaction.
				paySuccess(result,sign);
			}
		} catch (Exception e) {
			if(weixinDlg!=null){
				weixinDlg.dismiss();
			}
			ToastUtil.showShort(this, "网络错误");
		}
	}
	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
		ToastUtil.showShort(this, "网络错误");
	}
	private void intdate() {
		// The inviter field defaults to the member's own id and stays editable.
		mInviter.setText(memberId);
		mInviter.setSelection(mInviter.getText().length());
		// The server is asked only when no marker is cached, so a cached marker skips the check.
		payPassword = Pref.getString(CashRedPacketActivity.this, "PAY_PASSWORD", "");
		if(StringUtils.isBlank(payPassword)){
			checklsHasTransactionPassword();
		}
	}
	private void initview() {
		mImg_Btm = (ImageView) findViewById(R.id.myImg_Btm);
		mImg = (ImageView) findViewById(R.id.img);
		mRedpName = (TextView) findViewById(R.id.redpName);
		mAmount = (EditText) findViewById(R.id.et_Amount);
		CommonUtil.checkMoneyToDouble(mAmount);
		
		mCheckType = (TextView) findViewById(R.id.tv_CheckType);
		mCheckIllustrate = (TextView) findViewById(R.id.tv_CheckIllustrate);
		
		mRedpnNumber = (EditText) findViewById(R.id.et_RedpnNumber);
		mInviter = (EditText) findViewById(R.id.et_InviterCode);
		mSubmit = (TextView) findViewById(R.id.Btn_Submit);
		mTotalprice = (TextView) findViewById(R.id.tv_Totalprice);
		
		mImg_Btm.setVisibility(View.VISIBLE);
		mImg_Btm.setImageResource(R.drawable.problem);
	}
	/**
	 * In average mode (1) the input is the per-packet amount and the total is amount × count, e.g.
	 * 2.5 × 4 = 10.00, shown as "10"; in luck mode the typed amount is shown as the total
	 * unchanged.
	 */
	private void setTotalprice(){
		alikedate();
		if(StringUtils.isNotBlank(amount)){
			if(receiveType==1){
				price = Float.valueOf(amount)*Float.valueOf(num);
				amount=decimalFormat.format(price).replace(".00", "");
			}
			mTotalprice.setText(amount);
		}
	}
	private void alikedate() {
		amount = mAmount.getText().toString().trim();
		num = mRedpnNumber.getText().toString().trim();
		// A blank count is treated as 1, so the total equals the amount until a count is typed.
		if(StringUtils.isBlank(num)){
			num = "1";
		}
	}
	/**
	 * On a mode switch the input is converted so the total stays the same: entering average mode
	 * divides by the count (10 / 4 = 2.50), leaving it multiplies (2.5 × 4 = 10.00 → "10").
	 * setText fires the amount watcher, which then refreshes the total.
	 */
	private void setprice(){//切换联动改变
		alikedate();
		if(StringUtils.isNotBlank(amount)){
			if(receiveType==1){
				price = Float.valueOf(amount)/Float.valueOf(num);
			}else{
				price = Float.valueOf(amount)*Float.valueOf(num);
			}
			amount=decimalFormat.format(price).replace(".00", "");
			mAmount.setText(amount);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	     // Request 202 is the password-setup screen opened by submit; a true "flag" extra closes
	     // this activity.
	     if (resultCode == RESULT_OK) {
	    	 switch (requestCode) {
			
	    	case 202:
				boolean flag = data.getBooleanExtra("flag", false);
				if(flag){
					finish();
				}	
				break;
			}
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Closes the WeChat loading dialog when the user returns to this screen.
		if(weixinDlg!=null){
			weixinDlg.dismiss();
		}
	}

	@Override
	protected String $getTitle() {
		return "招募品牌代理";
	}
	
	@Override
	protected boolean needTitle() {
		return true;
	}
	@Override
	protected int $getLayout() {
		return R.layout.cash_red_packet;
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.myImg_Btm:
			String webViewUrl = "https://mobile.shop.example/doc/redPacketDescription/3";
			Intent intent = new Intent();
			intent.putExtra("webViewUrl", webViewUrl);
			intent.putExtra("titleState", "4");
			intent.setClass(this, CommonHtmlActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_CheckType://切换
			// receiveType must be flipped before setprice runs, because setprice converts
			// according to the new mode.
			if(receiveType==2){
				mCheckIllustrate.setText(R.string.fightluckpacket);
				mCheckType.setText(R.string.publicpacket2);
				mRedpName.setText("单个金额");
				mImg.setVisibility(View.GONE);
				receiveType = 1;
			}else{
				mCheckIllustrate.setText(R.string.publicpacket);
				mCheckType.setText(R.string.fightluckpacket2);
				mRedpName.setText("总金额");
				mImg.setVisibility(View.VISIBLE);
				receiveType = 2;
			}
			setprice();
			break;
		case R.id.Btn_Submit://提交
			// Taps repeated within the window given to isFastDoubleClick are ignored, so one tap
			// creates one packet.
			if(CommonUtil.isFastDoubleClick(4.0f)){
				return;
			}
			submit();
			break;
			
		// These ids belong to the payment dialog, whose views initDailogdate wires to this
		// listener; each maps to the payMode index used by changeCb.
		case R.id.payin_bank:
			changeCb(2);
			break;
		case R.id.payin_weixin:
			changeCb(3);
			break;
		case R.id.LL_Balance_payment:
			changeCb(0);
			break;
		case R.id.LL_Alipay_payment:
			changeCb(1);
			break;
		case R.id.pay_ok:
			// Balance mode ("0") must pass the password check first; the other modes go straight
			// to payInfo.
			if("0".equals(payMode)){//余额支付需要验证支付密码
				paysubmit();
			}else{
				payInfo();
			}
			
			
			break;

		default:
			break;
		}
	}
	private void submit() {
		// The amount is read from the total label, not the input, so in average mode the
		// multiplied total is validated and sent.
		amount = mTotalprice.getText().toString().trim();
		num = mRedpnNumber.getText().toString().trim();
		inviterCode = mInviter.getText().toString().trim();
		if(StringUtils.isBlank(mAmount.getText().toString().trim())){
			toast("请输入金额");
		}else{
			// Rejects a leading "." and a leading "0" not followed by "." such as "05"; "0.5" and
			// "0" pass this step, and "0" is then caught by the > 0 check.
			char charmFanli = amount.charAt(0);
			if(".".equals(String.valueOf(charmFanli))){
				toast("请输入正确的价格");
			}else if("0".equals(String.valueOf(charmFanli))&&amount.length()>1&&!".".equals(String.valueOf(amount.charAt(1)))){
				toast("请输入正确的价格");
		    }else if(StringUtils.isBlank(num)){
				toast("请填写个数");
			}else if(Float.valueOf(amount) <= 0){
				toast("金额要大于0");
			}else if(Float.valueOf(num) <= 0){
				toast("个数要大于0");
			}else if(StringUtils.isBlank(inviterCode)){
				toast("请输入邀请码");
			}else{
				// Re-reads the cached marker; with none, the password-setup screen opens with
				// request 202 instead of creating the packet.
				payPassword = Pref.getString(CashRedPacketActivity.this, "PAY_PASSWORD", "");
				if(StringUtils.isBlank(payPassword)){
					Intent intent = new Intent(this,UpdatePayPasswordActivity.class);
					intent.putExtra("flag", "1");
					startActivityForResult(intent, 202);
				}else{
					createRedPacket();
				}
			}
		}
	}

	/**
	 * 创建红包
	 */
	private void createRedPacket() {
		RedPacketInfo mInfo = new RedPacketInfo();
		mInfo.setMemberID(memberId);
		mInfo.setRedPacketType(redPacketType);
		mInfo.setReceiveType(receiveType);
		// The amount is sent as a float and the count is parsed as an int.
		mInfo.setAmount(Float.valueOf(amount));
		mInfo.setNum(Integer.parseInt(num));
		mInfo.setInviter(inviterCode);
		String redPacketsJson = JSON.toJSONString(mInfo);
		// The reply is handled by the red packet create branch of onHttpSuccess.
		HttpServiceOther.RedPacketCreate(mHttpClient, redPacketsJson, this, false, null);
	}
	private Dialog paytypeDailog;
	private void payDailog(String redPacketID) {
		// A new dialog is built on each call and replaces the previous reference.
		paytypeDailog = null;
		paytypeDailog = DailogUtil.PayTypeDialog(this);
		paytypeDailog.show();
		initDailogview(paytypeDailog);
	}

	private TextView TV_Pay;
	private TextView TV_Balance;// 余额支付
	private LinearLayout mChinaPay; 
	private LinearLayout LL_Balance;
	private LinearLayout LL_weixin;
	private LinearLayout LL_Alipay;

	private Button mBtnPayOk;

	/**
	 * Check icons for balance, Alipay, bank and WeChat in that order, matching changeCb positions
	 * 0 to 3.
	 */
	private ImageView iv1, iv2, iv3, iv4;

	private void initDailogview(Dialog paytypeDlog) {
		iv1 = (ImageView) paytypeDlog.findViewById(R.id.local_money1);
		iv2 = (ImageView) paytypeDlog.findViewById(R.id.local_money2);
		iv3 = (ImageView) paytypeDlog.findViewById(R.id.local_money3);
		iv4 = (ImageView) paytypeDlog.findViewById(R.id.local_money4);
		TV_Balance = (TextView) paytypeDlog.findViewById(R.id.bill_yue);
		TV_Pay = (TextView) paytypeDlog.findViewById(R.id.act_pay);
		mChinaPay = (LinearLayout) paytypeDlog.findViewById(R.id.payin_bank);
		LL_weixin = (LinearLayout) paytypeDlog.findViewById(R.id.payin_weixin);
		LL_Balance = (LinearLayout) paytypeDlog
				.findViewById(R.id.LL_Balance_payment);
		LL_Alipay = (LinearLayout) paytypeDlog
				.findViewById(R.id.LL_Alipay_payment);
		mBtnPayOk = (Button) paytypeDlog.findViewById(R.id.pay_ok);
		initDailogdate(paytypeDlog);
	}
	/**
	 * Holds the position from changeCb as a string: "0" balance, "1" Alipay, "2" bank, "3" WeChat.
	 */
	private String payMode = "0";// 默认余额支付

	/**
	 * 绑定支付方式的点击事件并显示余额和金额
	 */
	private void initDailogdate(Dialog paytypeDlog) {
		callbackclient = this;
		LL_weixin.setOnClickListener(this);
		LL_Balance.setOnClickListener(this);
		LL_Alipay.setOnClickListener(this);
		mChinaPay.setOnClickListener(this);
		mBtnPayOk.setOnClickListener(this);
		
		// mBalance comes from the balance reply requested in load.
		TV_Balance.setText("当前余额￥ " + mBalance);
		TV_Pay.setText(amount);
	}


	/**
	 * Any position other than 0, 1 or 2 checks the fourth icon; the position also becomes payMode.
	 */
	private void changeCb(int position) {
		if (position==0) {
			iv1.setImageResource(R.drawable.checkbox_on);
			iv2.setImageResource(R.drawable.checkbox_off);
			iv3.setImageResource(R.drawable.checkbox_off);
			iv4.setImageResource(R.drawable.checkbox_off);
		} else if (position==1) {
			iv1.setImageResource(R.drawable.checkbox_off);
			iv2.setImageResource(R.drawable.checkbox_on);
			iv3.setImageResource(R.drawable.checkbox_off);
			iv4.setImageResource(R.drawable.checkbox_off);
		} else if(position==2){
			iv1.setImageResource(R.drawable.checkbox_off);
			iv2.setImageResource(R.drawable.checkbox_off);
			iv3.setImageResource(R.drawable.checkbox_on);
			iv4.setImageResource(R.drawable.checkbox_off);
		}else{
			iv1.setImageResource(R.drawable.checkbox_off);
			iv2.setImageResource(R.drawable.checkbox_off);
			iv3.setImageResource(R.drawable.checkbox_off);
			iv4.setImageResource(R.drawable.checkbox_on);
		}
		payMode=String.valueOf(position);
	}

	private EditText mEdit;
	private Dialog dialogNote;
	private void paysubmit(){
			dialogPassword();
	}
	/**
	 * Each call inflates a new dialog into dialogNote, which onHttpSuccess dismisses once the
	 * password is accepted.
	 */
	private void dialogPassword() {
			dialogNote = DailogUtil.CommonDialog_input(this,
					R.layout.input_password);
			mEdit = (EditText) dialogNote.findViewById(R.id.edit_password); 
			mEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			Button Cancel = (Button) dialogNote
					.findViewById(R.id.del_per_dia_cancel);
			dialogNote.show();
			Cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					dialogNote.dismiss();
				}
			});

			Button save = (Button) dialogNote
					.findViewById(R.id.del_per_dia_save);
			save.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					String password = mEdit.getText().toString();
					if (StringUtils.isBlank(password)) {
						toast("密码不能为空");
					} else {
						checkIsTransactionPasswordRight(password);
					}
				}
			});
	}
	private void checkIsTransactionPasswordRight(String password){
		HttpServiceOther.CheckistransactionPasswordRight(mHttpClient, memberId, password, this, false, null);
	}
	private void payInfo(){
		// Maps payMode to the platform code sent: 0 → "6", 1 → "1", 2 → "4", 3 → "2"; every call
		// uses rechargeType "16" and the created packet id as the order id.
		if(StringUtils.equals("0", payMode)){//余额支付
			PayUniqueID(memberId, amount, "16", redPacketID, "", "6");
		}else if(StringUtils.equals("1", payMode)){//支付宝
			PayUniqueID(memberId, amount, "16", redPacketID, "", "1");
		}else if(StringUtils.equals("2", payMode)){//网银
			PayUniqueID(memberId, amount, "16", redPacketID, "", "4");
		}else if(StringUtils.equals("3", payMode)){//微信支付
			Platform platform = ShareSDK.getPlatform(Wechat.NAME);
			// WeChat payment starts only when the client is valid; the loading dialog shown here
			// is closed later by onResume, the error path, or the failure branch of paySuccess.
			if (platform.isClientValid()) {
				weixinDlg = DailogUtil.showLoadingDialog(CashRedPacketActivity.this, "微信支付...");
				PayUniqueID(memberId, amount, "16", redPacketID, "", "2");
			} else {
				toast(R.string.WechatError);
			}
		}
	}
	 private Dialog weixinDlg;
	   

	    public void PayUniqueID(String memberID, String amount,
	                            String rechargeType,String redPacketID, String couponID,
	                            String rechargePlatForm) {
	        // Builds the transaction JSON with an empty coupon id; the reply is routed to
	        // paySuccess.
	        String transactionInfo = new CreatParamJson()
	                .add("memberID", memberID)
	                .add("amount", amount)
	                .add("orderIDs", redPacketID)
	                .add("couponID", couponID)
	                .add("rechargeType", rechargeType)
	                .add("rechargePlatForm",
	                        rechargePlatForm).toString();
	        HttpServiceOther.MonetaryTransaction(mHttpClient, transactionInfo,this,
					false, rechargePlatForm);
	    }
	    
	    private void paySuccess(String result,String rechargePlatForm) {
	    	// The record id is read for every platform; the Alipay, WeChat and bank branches
	    	// proceed only when it is non-empty.
	    	WechatPayEntity entity = JSON.parseObject(result,WechatPayEntity.class);
			recordId=entity.getRechargeRecordID();
			if ("6".equals(rechargePlatForm)) {// 余额支付
				// Balance payment: status "0" closes the dialog and opens the share screen; "1"
				// and "3" show different error toasts; any other status does nothing.
				if("0".equals(entity.getStatus())){
					paytypeDailog.dismiss();
					toast(R.string.paySuccess);
					gotoShareredPacket(redPacketID);
		        }else if("1".equals(entity.getStatus())){
		        	toast(R.string.payError1);
		        }else if("3".equals(entity.getStatus())){
		        	toast(R.string.payError);
		        }
			} else if (recordId.length() > 0 && "1".equals(rechargePlatForm)) {// 支付宝
				 	new MainPayAlipay(amount, CashRedPacketActivity.this,"支付", recordId, callbackclient).AlipayPay();
				}else if (recordId.length() > 0 && "2".equals(rechargePlatForm)) {// 微信支付
					// Stores the pay state "3" and the packet id in preferences before handing off
					// to WeChat.
					Pref.putString(CashRedPacketActivity.this, "wechatPayState", "3");
					Pref.putString(CashRedPacketActivity.this, "wechatPayRedId", redPacketID);
	                if (StringUtils.isBlank(entity.getWxPaySign())) {
	                    weixinDlg.dismiss();
	                    ToastUtil.showShort(CashRedPacketActivity.this, "微信支付失败");
	               } else {
	                    WxPaySign wxpaySign = JSON.parseObject(entity.getWxPaySign(),
	                            WxPaySign.class);
	                    new WeChatPay(CashRedPacketActivity.this, weixinDlg).wxPayRequest("2",
	                            wxpaySign);
	                }
				}else if (recordId.length() > 0 && "4".equals(rechargePlatForm)) {// 网银支付
					// Bank payment hands the record id, amount and packet id to PayinBankActivity
					// and finishes this screen.
					Intent it = new Intent();
				    it.putExtra("payType", "16");
					it.putExtra("rechargeRecordID", recordId);//支付ID
				    it.putExtra("supplierFlag","");
					it.putExtra("amount", amount);
					it.putExtra("name", "红包支付");
					it.putExtra("flag", "3");
					it.putExtra("type", "");
					it.putExtra("orderId", redPacketID);
					it.setClass(CashRedPacketActivity.this, PayinBankActivity.class);
					startActivity(it);
					finish();
			}
	    }

		/**
		 * 跳到分享红包
		 */
		private void gotoShareredPacket(String redPacketID){
			// Finishes afterwards, so Back does not return to the filled-in form.
			Intent intent = new Intent();
			intent.putExtra("redPacketID", redPacketID);
			intent.setClass(this, ShareRedPacketActivity.class);
			startActivity(intent);
			finish();
		}
	@Override
	public void callbackclient() {
		// Runs after an Alipay payment: sets RESULT_OK, then opens the share screen.
		setResult(RESULT_OK);
		gotoShareredPacket(redPacketID);
	}

}
