/*
 * Takes a top-up amount, sends a signed recharge request, and hands the returned record ID to the
 * payment channel chosen on the previous screen. The channel code comes from the RechargePlatForm
 * intent extra: "1" starts Alipay through MainPayAlipay, "2" starts WeChat Pay behind a loading
 * dialog, and "4" opens PayinBankActivity. Alipay completion comes back through callbackclient,
 * while a WeChat success is picked up in onResume from a preference flag.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.WechatPayEntity;
import com.vellatix.haiyitong.entity.WxPaySign;
import com.vellatix.haiyitong.fqk.alipay.MainPayAlipay;
import com.vellatix.haiyitong.fqk.wechat.WeChatPay;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.StringUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementing CallBackClient lets this activity be handed to MainPayAlipay as the object to call
 * when Alipay completes.
 */
public class InLinePayActivity extends Base implements MainPayAlipay.CallBackClient {
    private EditText et;
    private Button bt;
    private String money;
    private String _id;
    /**
     * Set to this activity in initView and passed to MainPayAlipay.
     */
    MainPayAlipay.CallBackClient callbackclient;
    private TextView tv;
    /**
     * Created only for channel "2"; dismissed in onStop, onResume and onFailure, and also handed
     * to WeChatPay.
     */
    private Dialog weixinDlg=null;
    /**
     * Channel code from the intent; it sets the title and picks the payment branch after the
     * request.
     */
    private String RechargePlatForm;

    @Override
    protected String $getTitle() {
        return "在线充值";
    }

    @Override
    protected int $getLayout() {

        return R.layout.inline_pay;
    }

    @Override
    protected boolean needTitle() {
        return false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initEvent() {
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Ignores a tap that follows the previous one too quickly.
                if (!CommonUtil.isFastDoubleClick(2)) {
                    money = et.getText().toString().trim();

                    // Checks run in order and the first failure shows a toast and sends nothing:
                    // "abc" fails the numeric check, "0" passes it but fails the greater-than-zero
                    // check, and "10" with a blank channel asks the user to go back.
                    if (StringUtils.isEmpty(money)) {
                        toast("充值金额不能为空");
                    } else if (!StringUtil.isNumericFloat(money)) {
                        toast("您输入的格式有误");
                    } else if (Float.valueOf(money) <= 0) {
                        toast("充值金额必须大于0");
                    }else if(StringUtils.isBlank(RechargePlatForm)){
                        toast("请返回到上一界面选择支付类型");
                    }else {
                        // Only WeChat shows a loading dialog before the request is sent.
                        if (StringUtils.equals("2",RechargePlatForm)){
                            weixinDlg= DailogUtil.showLoadingDialog(InLinePayActivity.this,"微信支付...");
                        }
                        // Recharge type "1" with empty order and coupon IDs.
                        PayUniqueID(memberId, money, "1","","",RechargePlatForm);
                    }

                }
            }
        });

    }

    private void initView() {
        bt = (Button) findViewById(R.id.inLine_Pay);
        et = (EditText) findViewById(R.id.inLine_Num);
        CommonUtil.checkMoneyToDouble(et);
        tv = (TextView) findViewById(R.id.title_id);
        callbackclient = this;
        // Channels other than "1", "2" and "4" leave the title as the layout sets it.
        RechargePlatForm=getIntent().getStringExtra("RechargePlatForm");
        if (StringUtils.equals("2",RechargePlatForm)){
            tv.setText("微信充值");
        }else if (StringUtils.equals("1",RechargePlatForm)){
            tv.setText("支付宝充值");
        }else if (StringUtils.equals("4",RechargePlatForm)){
            tv.setText("银联充值");
        }
    }

    @Override
    public void callbackclient() {
        setResult(RESULT_OK);
        this.finish();
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (weixinDlg!=null&&weixinDlg.isShowing()){
            weixinDlg.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag reads "wechatPaySuccess" it is reset to "0" before finishing, so a later
        // visit to this screen is not closed by the same flag.
        String wechatPayState=Pref.getString(this, "wechatPayState",null);
        if (StringUtils.equals("wechatPaySuccess",wechatPayState)){
            Pref.putString(this,"wechatPayState","0");
            finish();
        }
        // Coming back to the screen closes the WeChat loading dialog if it is still up.
        if (weixinDlg!=null&&weixinDlg.isShowing()){
            weixinDlg.dismiss();
        }
    }

    /**
     * @param MemberID       用户编号
     * @param Amount         充值金额 大于0
     * @param RechargeType   充值类型 1 在线充值
     * @param OrderIDs       订单编号
     * @param CouponID       优惠券编号
     * @param RechargePlatForm   支付方式 1 支付宝 2 微信 4 银联
     */

    public void PayUniqueID(String MemberID, final String Amount, String RechargeType,String OrderIDs,String CouponID,final String RechargePlatForm) {

        // Built by string concatenation; member "m1", amount "10" and channel "2" give
        // {"memberID":"m1","amount":"10","orderIDs":"","couponID":"","rechargeType":"1","rechargePlatForm":"2"}.
        String transactionInfo = "{\"memberID\":\"" + MemberID + "\",\"amount\":\"" + Amount + "\",\"orderIDs\":\""+ OrderIDs +"\",\"couponID\":\"" + CouponID
                + "\",\"rechargeType\":\"" + RechargeType + "\",\"rechargePlatForm\":\"" +RechargePlatForm + "\"}";
        String ts = CommonUtil.getTimestamp();
        // Only transactionInfo is signed, together with ts.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("transactionInfo", transactionInfo);
        String sign = CommonUtil.createIntnetSign(map, ts);
        AsyncHttpResponseHandler handler = null;
        String url = "https://mobile.shop-api.example:446/rechargeRecord/monetaryTransaction";
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("transactionInfo", transactionInfo);
        handler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                WechatPayEntity entity = JSON.parseObject(content, WechatPayEntity.class);
                // A null entity or missing record ID becomes "", and then none of the channel
                // branches below run.
                _id = entity == null ? "" : StringUtils.defaultString(entity.getRechargeRecordID());
                if (_id.length() > 0 && StringUtils.equals(RechargePlatForm, "1")) {
                    new MainPayAlipay(Amount, InLinePayActivity.this, "充值", _id, callbackclient).AlipayPay();
                } else if (_id.length() > 0 && StringUtils.equals(RechargePlatForm, "2")){
                    // WeChat needs a signature JSON string in the response; it is parsed into
                    // WxPaySign and passed, along with the loading dialog, to WeChatPay.
                    if (StringUtils.isBlank(entity.getWxPaySign())) {
                        weixinDlg.dismiss();
                        toast("微信支付失败");
                    }else {
                        WxPaySign wxpaySign= JSON.parseObject(entity.getWxPaySign(),WxPaySign.class);
                        new WeChatPay(InLinePayActivity.this,weixinDlg).wxPayRequest("1",wxpaySign);
                    }
                }else if (_id.length() > 0 && StringUtils.equals(RechargePlatForm, "4")){
                    // The bank screen gets the record ID, amount and payment labels as extras;
                    // this screen finishes right away, so no result comes back to it from there.
                    Intent it = new Intent();
                    it.putExtra("payType", "1");
                    it.putExtra("rechargeRecordID", _id);
                    it.putExtra("supplierFlag", "");
                    it.putExtra("orderId","");
                    it.putExtra("amount", Amount);
                    it.putExtra("name", "充值支付");
                    it.putExtra("flag", "1");
                    it.putExtra("type", "");
                    it.setClass(InLinePayActivity.this, PayinBankActivity.class);
                    startActivity(it);
                    finish();
                }

            }

            // A failed request closes any WeChat loading dialog and shows a message.
            @Override
            public void onFailure(Throwable error, String content) {
                if (weixinDlg!=null&&weixinDlg.isShowing()){
                    weixinDlg.dismiss();
                }
                toast("充值失败");
            }

        };
        AsyncHttpUtilClient.post(url, params, handler);
    }
}
