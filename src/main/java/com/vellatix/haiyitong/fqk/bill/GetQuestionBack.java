/*
 * Shows the details of an order's appeal and lets the user cancel it. On create it finds the
 * views, reads the order id from the intent and requests the appeal info. Replies to that request
 * and to the cancel request both arrive in `onHttpSuccess`, which tells them apart by URL.
 * Cancelling first asks for confirmation, and a successful cancel closes the screen.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;

import java.io.Serializable;

public class GetQuestionBack extends Base {
private TextView qs_tv,qs_buyer,qs_state,qs_time,qs_note,qs_response,qs_cancel,shensuType;
private String qs_code;
	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		super.myOnCreate(savedInstanceState);
		// The order matters: `initData` writes into `qs_tv`, which `initView` finds, and `load`
		// sends `qs_code`, which `initData` sets.
		initView();
		initData();
		load();
	}

	private void initView() {
		qs_tv=(TextView) findViewById(R.id.qs_code);
		qs_buyer=(TextView) findViewById(R.id.qs_buyer);
		qs_state=(TextView) findViewById(R.id.qs_state);
		qs_time=(TextView) findViewById(R.id.qs_time);
		qs_note=(TextView) findViewById(R.id.qs_note);
		qs_response=(TextView) findViewById(R.id.qs_response);
		shensuType=(TextView) findViewById(R.id.shensuType);
		qs_cancel=(TextView) findViewById(R.id.qs_cancel);
		qs_cancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				submit();
			}
			
		});
	}

	private void initData() {
		qs_code=getIntent().getStringExtra("orderId");
		qs_tv.setText("订单号："+qs_code);
	}

	private void load() {
		// Passes this activity as the callback, so the reply is handled asynchronously in
		// `onHttpSuccess` under the GetOrderAppealInfo URL.
		HttpServiceOther.GetOrderAppealInfo(mHttpClient, qs_code, this, null);
	}
	public void submit(){
		// Only the confirm button is wired here. It closes the dialog before sending CancelAppeal,
		// so the dialog can't trigger the request twice.
		final Dialog dialog=DailogUtil.CommonDialog(this, "您确定要取消申诉吗？");
		Button OK=(Button) dialog.findViewById(R.id.del_per_dia_sure);
		dialog.show();
		OK.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				HttpServiceOther.CancelAppeal(mHttpClient, qs_code, GetQuestionBack.this, null);
			}
			
		});
	}
	@Override
	public void onHttpSuccess(String url, String result,String sign) {
		super.onHttpSuccess(url, result,sign);
		// Both requests on this screen reply through this one callback, and the request URL
		// decides which branch parses the result.
		if(url.equals("https://net.shopapp.example:446/api/Order/GetOrderAppealInfo")){
			Qs_Item r=JSON.parseObject(result, Qs_Item.class);
			// When the stored USERTYPE is "2" (default "0"), the member name is shown and
			// cancelling is never offered. Otherwise the buyer name is shown, and the cancel
			// button appears unless the status name is one of the two final states checked below.
			if("2".equals(Pref.getString(this, "USERTYPE", "0"))){
				qs_buyer.setText("买家："+r.MemberName);
				qs_cancel.setVisibility(View.GONE);
			}else{
				qs_buyer.setText("店铺："+r.BuyerName);
				if(r.AppealStatusName.equals("取消")||r.AppealStatusName.equals("处理完成")){
					qs_cancel.setVisibility(View.GONE);
				}else{
					qs_cancel.setVisibility(View.VISIBLE);
				}
				
			}
			qs_state.setText("申诉状态："+r.AppealStatusName);
			// the millisecond timestamp sits at characters 6..19 of AppealDate
			qs_time.setText("申诉日期："+DateUtil.ms2Date(Long.parseLong(r.AppealDate.subSequence(6, 19).toString()),"yyyy.MM.dd HH:mm:ss"));
			qs_note.setText(r.AppealComments);
			qs_response.setText(r.AppealResponse);
			shensuType.setText(r.AppealTypeName);
		}else if(url.equals("https://net.shopapp.example:446/api/Order/CancelAppeal")){
			// Status "0" means the appeal was cancelled and the screen closes; any other status
			// shows a failure notice and leaves the screen open.
			if("0".equals(JSON.parseObject(result, Response.class).Status)){
				ToastUtil.showShort(this, "取消申诉成功");
				finish();
			}else{
				ToastUtil.showShort(this, "操作失败");
			}
		}
	}
	/**
	 * fastjson fills these public fields by name from the GetOrderAppealInfo response.
	 * `AppealDate` must be at least 19 characters long for the date parsing above to work.
	 */
	public static class Qs_Item implements Serializable{
		private static final long serialVersionUID = 6636703451055146579L;
		public String BuyerName;
		public String MemberName;
		public String AppealStatusName;
		public String AppealDate;
		public String AppealComments;
		public String AppealResponse;
		public String AppealTypeName;
	}
	@Override
	protected String $getTitle() {
		return "申诉详情";
	}

	@Override
	protected int $getLayout() {
		return R.layout.view_question;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

}
