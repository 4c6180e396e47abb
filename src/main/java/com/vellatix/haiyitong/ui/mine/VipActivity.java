/*
 * Lets the user buy a VIP card by picking a top-up amount and a payment method, then paying
 * through wallet balance, Alipay, a bank-card screen or WeChat. onCreate fills the view, shows
 * both balances (from intent extras or fetched by load) and a six-tile benefits grid, and checks
 * whether a payment password exists. Tile clicks set money and payment-row clicks set payMode
 * through changeCb; submit then branches on payMode. The balance route verifies the password
 * before calling PayUniqueID, while the other routes call it at once. PayUniqueID creates a server
 * recharge record and hands its ID to the chosen payment flow. The Pref keys PAY_PASSWORD and
 * wechatPayState carry state across async replies and the return from WeChat.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.WechatPayEntity;
import com.vellatix.haiyitong.entity.WxPaySign;
import com.vellatix.haiyitong.fqk.alipay.MainPayAlipay;
import com.vellatix.haiyitong.fqk.wechat.WeChatPay;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.FinanceAccountInfo;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 充值
 *
 */
public class VipActivity extends Activity implements OnClickListener,MainPayAlipay.CallBackClient {
    private TextView tv,bill_yue,moneyTxtOneThousand,moneyTxtTwoThousand,moneyTxtFiveHundred,mBalance,moneyTxtHundred,moneyTxtTwoHundred,moneyTxtFifty;
	private ImageView iv1, iv2,iv3,iv4;
    private List<ImageView> iv_list = new ArrayList<ImageView>();
    private LinearLayout mChinaPay,LL_weixin,LL_Balance,LL_Alipay;
    private Button mBtnPayOk;
    /**
     * payMode is the index of the checked payment row as a string: "0" balance, "1" Alipay, "2"
     * bank, "3" WeChat. It starts at the balance route until changeCb changes it.
     */
    private String memberId,payMode="0";
    /**
     * Starts at 50 to match the fifty tile highlighted in initView; the clicks only ever set 50,
     * 100, 200, 500, 1000 or 2000.
     */
    private int money=50;
    private String balance,vipBalance;
    private List<Map<String,Object>>data_list;
    private SimpleAdapter sim_adapter;
    private GridView mGridView;
    private String payPassword;
    private String recordId;
    /**
     * weixinDlg is created only on the WeChat route, so it is null for other methods; onResume and
     * onFailure check for null before dismissing it.
     */
    private Dialog dialogNote,weixinDlg=null;
    private EditText mEdit;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.vip_pay);
		CommonUtil.initWindow(this);
		initView();
		initData();
        initEvent();
	}
	
	/**
	 * Fetches the wallet balance and the VIP card balance in one signed GET, and one reply updates
	 * both labels; a parse error shows a toast and leaves the labels as they were.
	 */
	private void load() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("MemberID", memberId);
		String dateTime = CommonUtil.getTimestamp();
		String url = "https://api.shop.example:446/api/Account/GetMyFinanceAccountInfo";
		// The sign is computed from the same MemberID and timestamp that are sent as params, so ts
		// must carry this exact dateTime value.
		String sign = CommonUtil.createIntnetSign(map, dateTime);
		RequestParams params = new RequestParams();
		params.put("ts", dateTime);
		params.put("sign", sign);
		params.put("MemberID", memberId);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					FinanceAccountInfo wi = JSON.parseObject(response, FinanceAccountInfo.class);
                    bill_yue.setText("当前余额￥ "+wi.getBalance());
					mBalance.setText("积分余额：￥ "+wi.getVipCardBalance());
				} catch (Exception e) {
					ToastUtil.showShort(VipActivity.this, "获取余额失败");
				}
			}

			@Override
			public void onFailure(Throwable error, String response) {
				ToastUtil.showShort(VipActivity.this, "网络错误");
			}
		};
		AsyncHttpUtilClient.get(url, params, handler);
	}

	private void initView() {
		tv = (TextView) findViewById(R.id.title_id);
		tv.setText("购买VIP会员卡");
		bill_yue = (TextView) findViewById(R.id.bill_yue);
		iv1 = (ImageView) findViewById(R.id.local_money1);
        iv2 = (ImageView) findViewById(R.id.local_money2);
        iv3 = (ImageView) findViewById(R.id.local_money3);
        iv4 = (ImageView) findViewById(R.id.local_money4);
        mChinaPay=(LinearLayout) findViewById(R.id.payin_bank);
        LL_weixin=(LinearLayout) findViewById(R.id.payin_weixin);
        LL_Balance=(LinearLayout) findViewById(R.id.LL_Balance_payment);
        LL_Alipay=(LinearLayout) findViewById(R.id.LL_Alipay_payment);
        mBtnPayOk=(Button) findViewById(R.id.pay_ok);
        moneyTxtFifty=(TextView) findViewById(R.id.moneyFifty);
		moneyTxtHundred=(TextView) findViewById(R.id.moneyHundred);
		moneyTxtTwoHundred=(TextView) findViewById(R.id.moneyTwoHundred);
		mBalance=(TextView) findViewById(R.id.vipBalance);
		moneyTxtFiveHundred=(TextView) findViewById(R.id.moneyFiveHundred);
		moneyTxtOneThousand=(TextView) findViewById(R.id.moneyOneThousand);
		moneyTxtTwoThousand=(TextView) findViewById(R.id.moneyTwoThousand);
        // Pre-highlights the fifty tile so the screen agrees with the initial money value of 50.
        moneyTxtFifty.setTextColor(0xffd41735);
        moneyTxtFifty.setBackgroundResource(R.drawable.textview_border_focused);
        mGridView= (GridView) findViewById(R.id.gview);
        data_list = new ArrayList<Map<String, Object>>();
        // List order fixes the index-to-method mapping used by changeCb: iv1 is index 0 (balance),
        // iv4 is index 3 (WeChat).
        iv_list.add(iv1);
        iv_list.add(iv2);
        iv_list.add(iv3);
        iv_list.add(iv4);

        // memberId comes from prefs and is null if MEMBERID was never stored; every request below
        // sends it as is.
        memberId = Pref.getString(this, "MEMBERID", null);
        balance=getIntent().getStringExtra("wt_own");
		vipBalance=getIntent().getStringExtra("vIPBalance");
		// Each blank extra triggers load on its own, so with both blank load runs twice, and each
		// run refreshes both labels.
		if(StringUtils.isBlank(balance)){
			load();
		}else{
			bill_yue.setText("当前余额￥ "+balance);
		}
		if(StringUtils.isBlank(vipBalance)){
			load();
		}else{
			mBalance.setText("积分余额：￥ "+vipBalance);
		}
	}

    private void initData(){
        memberId = Pref.getString(this, "MEMBERID", null);

        int imgId[] = {R.drawable.vip1, R.drawable.vip2, R.drawable.vip3, R.drawable.vip4, R.drawable.vip5, R.drawable.vip6};
        String imgTitle[] = {"专属VIP会员服务", "快速阳光清关服务", "折扣优惠", "培训服务","俱乐部服务","批发交易服务"};
        String imgName[] = {"VIP卡积分能兑换专属服务", "优化缴纳税率，快速清关服务", "尊享钻石会员物流运输折扣", "定期开展培训服务","定期开展品牌代理俱乐部服务","跨境贸易批发商服务"};
        // The three arrays are read by the same index up to imgId.length, so they must stay the
        // same length; each map becomes one grid tile.
        for (int i = 0; i < imgId.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("vipImg", imgId[i]);
            map.put("vipTitle", imgTitle[i]);
            map.put("vipName", imgName[i]);
            data_list.add(map);
        }

        // from and to pair by position: vipImg feeds R.id.vipImg, and so on.
        String[] from = {"vipImg", "vipTitle", "vipName"};
        int[] to = {R.id.vipImg, R.id.vipTitle, R.id.vipName};
        sim_adapter = new SimpleAdapter(this, data_list, R.layout.vip_item, from, to);

        mGridView.setAdapter(sim_adapter);

		// A non-blank PAY_PASSWORD pref means a password is known to exist; only a blank value
		// asks the server.
		payPassword=Pref.getString(this, "PAY_PASSWORD", "");
		if(StringUtils.isBlank(payPassword)){
			checklsHasTransactionPassword();
		}
    }
    //查询用户是否有支付密码
    private void checklsHasTransactionPassword(){
        String url = "https://api.shop.example:446/api/Account/ChecklsHasTransactionPassword";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("MemberID", memberId);

        String dateTime = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, dateTime);

        RequestParams params = new RequestParams();
        params.put("ts", dateTime);
        params.put("sign", sign);
        params.put("MemberID", memberId);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
					// Status "1" stores a non-blank marker and "0" clears it; any other status, a
					// parse error or a network failure leaves the pref unchanged, with no message.
					String status= JsonUtil.getJsonValue(response,"Status");
					if(StringUtils.equals("1",status)){
						Pref.putString(VipActivity.this,"PAY_PASSWORD","PAY_PASSWORD");
					}else if(StringUtils.equals("0",status)){
						Pref.putString(VipActivity.this,"PAY_PASSWORD","");
					}
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable error, String response) {
            }
        };
        AsyncHttpUtilClient.get(url, params, handler);
    }

	private void initEvent() {
        // Must be set before any Alipay handoff, because PayUniqueID passes callbackclient to
        // MainPayAlipay, which leads back to callbackclient() here.
        callbackclient=this;
		moneyTxtFifty.setOnClickListener(this);
		moneyTxtHundred.setOnClickListener(this);
		moneyTxtTwoHundred.setOnClickListener(this);
		moneyTxtFiveHundred.setOnClickListener(this);
		moneyTxtOneThousand.setOnClickListener(this);
		moneyTxtTwoThousand.setOnClickListener(this);
		LL_weixin.setOnClickListener(this);
		LL_Balance.setOnClickListener(this);
		LL_Alipay.setOnClickListener(this);
		mChinaPay.setOnClickListener(this);
		mBtnPayOk.setOnClickListener(this);
	}
	
	/**
	 * Resets all six amount tiles to the unselected look; each amount case in onClick calls this
	 * first and then highlights only its own tile.
	 */
	private void moneyTxt(){
		moneyTxtFifty.setBackgroundResource(R.drawable.textview_border_normal);
		moneyTxtHundred.setBackgroundResource(R.drawable.textview_border_normal);
		moneyTxtTwoHundred.setBackgroundResource(R.drawable.textview_border_normal);
		moneyTxtFiveHundred.setBackgroundResource(R.drawable.textview_border_normal);
		moneyTxtOneThousand.setBackgroundResource(R.drawable.textview_border_normal);
		moneyTxtTwoThousand.setBackgroundResource(R.drawable.textview_border_normal);
		moneyTxtFifty.setTextColor(0xff717171);
		moneyTxtHundred.setTextColor(0xff717171);
		moneyTxtTwoHundred.setTextColor(0xff717171);
		moneyTxtFiveHundred.setTextColor(0xff717171);
		moneyTxtOneThousand.setTextColor(0xff717171);
		moneyTxtTwoThousand.setTextColor(0xff717171);
	}
	
	public void back(View v) {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// Amount ids set money, payment rows map to changeCb indexes 0 to 3, and pay_ok starts
		// submit with the current money and payMode.
		switch (v.getId()) {
			case R.id.moneyFifty:
				moneyTxt();
				moneyTxtFifty.setTextColor(0xffd41735);
				moneyTxtFifty.setBackgroundResource(R.drawable.textview_border_focused);
				money=50;
				break;
			case R.id.moneyHundred:
				moneyTxt();
				moneyTxtHundred.setTextColor(0xffd41735);
				moneyTxtHundred.setBackgroundResource(R.drawable.textview_border_focused);
				money=100;
				break;
			case R.id.moneyTwoHundred:
				moneyTxt();
				moneyTxtTwoHundred.setTextColor(0xffd41735);
				moneyTxtTwoHundred.setBackgroundResource(R.drawable.textview_border_focused);
				money=200;
				break;
			case R.id.moneyFiveHundred:
				moneyTxt();
				moneyTxtFiveHundred.setTextColor(0xffd41735);
				moneyTxtFiveHundred.setBackgroundResource(R.drawable.textview_border_focused);
                money=500;
				break;
			case R.id.moneyOneThousand:
				moneyTxt();
				moneyTxtOneThousand.setTextColor(0xffd41735);
				moneyTxtOneThousand.setBackgroundResource(R.drawable.textview_border_focused);
				money=1000;
				break;
			case R.id.moneyTwoThousand:
				moneyTxt();
				moneyTxtTwoThousand.setTextColor(0xffd41735);
				moneyTxtTwoThousand.setBackgroundResource(R.drawable.textview_border_focused);
				money=2000;
				break;
			case R.id.LL_Balance_payment://余额支付
				changeCb(0);
			break;
			case R.id.LL_Alipay_payment://支付宝支付
				changeCb(1);
			break;
			case R.id.payin_bank: 	
				changeCb(2);
			break;
			case R.id.payin_weixin: 	
				changeCb(3);
			break;
			case R.id.pay_ok:
				submit();
			break;
			default:
			break;
		}
	}

	/**
	 * Builds a new dialog on each call and keeps it in dialogNote, so
	 * checkIsTransactionPasswordRight can dismiss it once the password is accepted.
	 */
	private void dialogPassword(){
		dialogNote = DailogUtil.CommonDialog_input(this, R.layout.input_password);
		mEdit = (EditText) dialogNote.findViewById(R.id.edit_password);
		mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		Button Cancel = (Button) dialogNote.findViewById(R.id.del_per_dia_cancel);
		dialogNote.show();
		Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dialogNote.dismiss();
			}
		});

		Button save= (Button) dialogNote.findViewById(R.id.del_per_dia_save);
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				String password= mEdit.getText().toString();
				// A blank entry is rejected here and never sent to the server.
				if(StringUtils.isBlank(password)){
					ToastUtil.showShort(VipActivity.this, "密码不能为空");
					return;
				}
				checkIsTransactionPasswordRight(password);
			}
		});
	}
	/*
	* 验证支付密码
	* */
	private void checkIsTransactionPasswordRight(final String password) {
		// Here Status "0" means the password is correct, unlike the existence check where "1"
		// means a password exists. On success the dialog closes and the record is created with
		// platform "6" (balance) and rechargeType "5".
		String url = "https://api.shop.example:446/api/Account/CheckIsTransactionPasswordRight";
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("MemberID", memberId);
		params.put("Password", password);
		String timestamp = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(params, timestamp);
		RequestParams requestParams = new RequestParams();
		requestParams.put("ts", timestamp);
		requestParams.put("sign", sign);
		requestParams.put("MemberID", memberId);
		requestParams.put("Password", password);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					String status= JsonUtil.getJsonValue(response,"Status");
					if(StringUtils.equals("0",status)){
						dialogNote.dismiss();
						// For example, with money 200 the amount sent is "200".
						PayUniqueID(memberId,String.valueOf(money),"5", "", "", "6");
					}else{
						ToastUtil.showShort(VipActivity.this, "密码错误");
					}

				} catch (Exception e) {
					ToastUtil.showShort(VipActivity.this, "验证失败");
				}
			}

			@Override
			public void onFailure(Throwable error, String response) {
				ToastUtil.showShort(VipActivity.this, "网络错误");
			}
		};
		AsyncHttpUtilClient.post(url, requestParams, handler);
	}


    private void submit() {
        if (money == 0){
            ToastUtil.showShort(this, R.string.selectMoney);
        }else if(StringUtils.equals("0",payMode)){//钱包余额支付
			// Reads the pref again because the async check started in initData may have updated it
			// since the screen opened.
			payPassword=Pref.getString(this, "PAY_PASSWORD", "");
			if(StringUtils.isBlank(payPassword)){
				// Without a stored password, the user is sent to set one (flag "1", request code
				// 202) instead of seeing the password dialog.
				Intent intent=new Intent(this,UpdatePayPasswordActivity.class);
				intent.putExtra("flag","1");
				startActivityForResult(intent,202);
			}else{
				dialogPassword();
			}
        }else if(StringUtils.equals("1",payMode)){//支付宝
			PayUniqueID(memberId,String.valueOf(money), "5", "", "", "1");
        }else if(StringUtils.equals("2",payMode)){//银联
			PayUniqueID(memberId,String.valueOf(money),"5", "", "", "4");
        }else if(StringUtils.equals("3",payMode)){//微信
			// Checks that a WeChat client is installed before opening the loading dialog or
			// creating a record, so no record is made when WeChat cannot open.
			Platform wechat = ShareSDK.getPlatform((Wechat.NAME));
			if (wechat.isClientValid()){//判断是否安装了微信客户端
				// Kept in weixinDlg so onResume, onFailure and WeChatPay can close it.
				weixinDlg= DailogUtil.showLoadingDialog(this, "微信支付...");
				PayUniqueID(memberId,String.valueOf(money), "5", "", "", "2");
			}else{
				ToastUtil.showShort(this,R.string.WechatError);
			}
        }
    }

	@Override
	protected void onResume(){
		super.onResume();
		// Every return to this screen closes a leftover WeChat loading dialog. Only the exact
		// value "wechatPaySuccess" finishes the screen, and it is reset to "0" first so the next
		// resume does not finish again.
		if(weixinDlg!=null){
			weixinDlg.dismiss();
		}
		String wechatPay = Pref.getString(this, "wechatPayState", null);
		if(StringUtils.equals("wechatPaySuccess", wechatPay)){//微信支付成功
			Pref.putString(this, "wechatPayState", "0");
			finish();
		}
	}

	/*
* 富账户流水号生成
* */
	public void PayUniqueID(String memberID,final String amount,String rechargeType,String orderIDs,String couponID, final String rechargePlatForm) {
		// Built by string concatenation with values inserted as they are. For example, memberID
		// "M1", amount "100", platform "1" gives
		// {"memberID":"M1","amount":"100","orderIDs":"","couponID":"","rechargeType":"5","rechargePlatForm":"1"}.
		String transactionInfo="{\"memberID\":\""+memberID+"\",\"amount\":\""+amount+"\",\"orderIDs\":\""+orderIDs+"\",\"couponID\":\""+couponID+"\",\"rechargeType\":\""+rechargeType+"\",\"rechargePlatForm\":\""+rechargePlatForm+"\"}";
		String url = "https://mobile.shop.example:446/rechargeRecord/monetaryTransaction";
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("transactionInfo", transactionInfo);
		String timestamp = CommonUtil.getTimestamp();
		// The sign covers only transactionInfo and the timestamp, matching the two data params
		// sent below.
		String sign = CommonUtil.createIntnetSign(params, timestamp);
		RequestParams requestParams = new RequestParams();
		requestParams.put("ts", timestamp);
		requestParams.put("sign", sign);
		requestParams.put("transactionInfo", transactionInfo);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					WechatPayEntity entity=JSON.parseObject(response, WechatPayEntity.class);
					// The record ID from the reply is what every non-balance route hands to its
					// payment flow.
					recordId=entity.getRechargeRecordID();
					// For balance payment the server settles the charge itself. Status "0"
					// finishes the screen, and "1" to "4" show a message and keep the screen open
					// so the user can retry.
					if("6".equals(rechargePlatForm)){//余额支付
						if("0".equals(entity.getStatus())){
							ToastUtil.showShort(VipActivity.this, R.string.paySuccess);
							finish();
						}else if("1".equals(entity.getStatus())){
							ToastUtil.showShort(VipActivity.this, R.string.payError1);
						}else if("2".equals(entity.getStatus())){
							ToastUtil.showShort(VipActivity.this, "VIP账户余额不足");
						}else if("3".equals(entity.getStatus())){
							ToastUtil.showShort(VipActivity.this, R.string.payError);
						}else if("4".equals(entity.getStatus())){
							ToastUtil.showShort(VipActivity.this, "库存不足");
						}
					}else{
						// Each handoff needs a non-empty record ID; with an empty one no branch
						// runs and no message is shown.
						if(recordId.length()>0&&"1".equals(rechargePlatForm)){//支付宝支付
                            new MainPayAlipay(amount, VipActivity.this, "支付",recordId, callbackclient).AlipayPay();
						}else if(recordId.length()>0&&"2".equals(rechargePlatForm)){//微信支付
							// Set to "2" before WeChat opens, so a success value left from an
							// earlier payment cannot finish this screen in onResume.
							Pref.putString(VipActivity.this, "wechatPayState", "2");
							// Without a sign string WeChat cannot be opened, so the loading dialog
							// from submit is closed here.
							if(StringUtils.isBlank(entity.getWxPaySign())){
								weixinDlg.dismiss();
								ToastUtil.showShort(VipActivity.this, "微信支付失败");
							}else{
								WxPaySign wxpaySign=JSON.parseObject(entity.getWxPaySign(),WxPaySign.class);
								new WeChatPay(VipActivity.this,weixinDlg).wxPayRequest("2",wxpaySign);
							}
						}else if(recordId.length()>0&&"4".equals(rechargePlatForm)){//银联
							//跳转到银联支付界面
							Intent it =new Intent();
							// The bank route passes the record ID and amount to PayinBankActivity
							// and finishes this screen, so returning from there skips this page.
							it.putExtra("payType", "5");
							it.putExtra("rechargeRecordID", recordId);
							it.putExtra("supplierFlag", "");
							it.putExtra("amount", amount);
							it.putExtra("name", "VIP充值支付");
							it.putExtra("flag", "1");
							it.putExtra("orderId", "");
							it.putExtra("type", "");
							it.setClass(VipActivity.this, PayinBankActivity.class);
							startActivity(it);
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}

			@Override
			public void onFailure(Throwable error, String response) {

				// The loading dialog exists only when the WeChat route was chosen.
				if(weixinDlg!=null){
					weixinDlg.dismiss();
				}
				ToastUtil.showShort(VipActivity.this, "网络错误");
			}
		};
		AsyncHttpUtilClient.post(url, requestParams, handler);
	}
    /**
     * Unchecks all four rows and then checks the chosen one, so exactly one is checked. position
     * must be 0 to 3 to index iv_list, and the index becomes payMode for submit.
     */
    private void changeCb(int position) {
        for (ImageView imageView : iv_list) {
            imageView.setImageResource(R.drawable.checkbox_off);
        }

        iv_list.get(position).setImageResource(R.drawable.checkbox_on);
        payMode=String.valueOf(position);
    }
	MainPayAlipay.CallBackClient callbackclient;
	@Override
	public void callbackclient() {//支付宝支付成功回调方法
		// Reached only after Alipay reports success; RESULT_OK tells the calling screen the VIP
		// purchase went through.
		setResult(RESULT_OK);
		finish();
	}
}
