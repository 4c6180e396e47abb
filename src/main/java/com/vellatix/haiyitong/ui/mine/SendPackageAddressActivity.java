/*
 * Collects a sender's mailing address, checks it, saves it locally and returns its parts to the
 * caller. On start it refills the form from a saved "@"-joined preference string and preloads the
 * list of states from a remote API. The state field opens a dialog built from that list, loading
 * it first if needed, and the street field opens a separate editor whose reply comes back through
 * onActivityResult. Submitting checks the fields in order, stops at the first problem, then saves
 * the new string and finishes with RESULT_OK.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.CountryInfo;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 填写寄送地址
 *
 */
public class SendPackageAddressActivity extends Base implements View.OnClickListener{

	// 页面控件
	private Button mBtnConfirm;				// 提交按钮
	private EditText mEditPersonName;		// 寄件人姓名
	private EditText mEditPhone;			// 寄件人电话
	private TextView mTxtState;					// 所属州
	private EditText mEditCity;				// 所在城市
	private EditText mEditPostal;			// 邮政编码
	private TextView mTxtAddress;			// 详细地址
	
	/**
	 * The dialog, its view, adapter and the state list are rebuilt or reused across taps on the
	 * state field; mProvinceList is null until the first load succeeds.
	 */
	Dialog dialogProvince;
	View viewProvince;
	MyProvinceAdapter adapterProvince;
	List<CountryInfo> mProvinceList;
	String Province = "";
	
	ViewGroup.LayoutParams para02 ;
	
	/**
	 * Seven "@"-separated parts: name, phone, state, city, postal code, street and a display line;
	 * only the first six are read back.
	 */
	private String sendAddress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved string is read first so initData can refill the fields once initView has bound
		// them.
		sendAddress = Pref.getString(this, "SENDADDRESS", "");
		initView();
		initData();
		loadProvince(false);
	}
	
	/* 地区 */
	private void loadProvince(final boolean falg) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("CountryCode","2");
		String ts = CommonUtil.getTimestamp();
		// The sign is computed from the same parameter map and the timestamp, and both are sent
		// along with CountryCode.
		String sign = CommonUtil.createIntnetSign(params, ts); 
		String loadProvinceUrl = "https://net.shop.example:446/api/Utility/GetStateByCountry";
		RequestParams rp= new RequestParams();
		rp.put("ts", ts);
		rp.put("sign", sign);
		rp.put("CountryCode","2");
		
		// The progress dialog is dismissed in both the success and the failure callback.
		final ProgressDialog dlg = ProgressDialog.show(this, "", "请稍等");
		AsyncHttpUtilClient.get(loadProvinceUrl, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				dlg.dismiss();
				try {
					// A parse error is swallowed, leaving the list as before, so a later tap on
					// the state field tries loading again.
					mProvinceList = JSON.parseArray(result, CountryInfo.class);
					if(falg){
						DialogProvince();
					}
				} catch (Exception e) {
				}
				
			}

			@Override
			public void onFailure(Throwable error, String result) {
				dlg.dismiss();
			}
		});
	}
	
	/**
	 * Builds a new dialog each time it is called, over the current state list, which must already
	 * be loaded.
	 */
	private void DialogProvince() {
		viewProvince = View.inflate(this, R.layout.dialog_listview, null);
		TextView txt = (TextView)viewProvince.findViewById(R.id.dialog_listview_TxtTitle);
		txt.setText("State/州");
		ListView LV = (ListView) viewProvince .findViewById(R.id.dialog_listview_LV);
		adapterProvince = new MyProvinceAdapter(this, mProvinceList);
		LV.setAdapter(adapterProvince);
		dialogProvince = new Dialog(this, R.style.common_dialog); 
		dialogProvince.setContentView(viewProvince); 
		dialogProvince.show();
		dialogProvince.setCanceledOnTouchOutside(true);
        para02 = viewProvince.getLayoutParams();
		
		// Long lists get a fixed height: 11 states give a 451dp box, while 10 or fewer let the
		// dialog wrap its rows.
		if(mProvinceList.size()>10){
			para02.height = Pref.dip2px(this, 451.0F);// 设置对话框的高
	        viewProvince.setLayoutParams(para02);
		}
		
	}
	private static class ViewHolder {
		TextView Txt;
	}
	public class MyProvinceAdapter extends BaseAdapter {
		Context mContext;
		List<CountryInfo> data;

		MyProvinceAdapter(Context context, List<CountryInfo> data) {
			this.mContext = context;
			this.data = data;
		}

		public void update(List<CountryInfo> uplist) {
			this.data = uplist;
			this.notifyDataSetChanged(); 
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final CountryInfo titem = (CountryInfo) getItem(position);
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_item, null);
				vh = new ViewHolder();
				vh.Txt = (TextView) convertView.findViewById(R.id.dialog_item_Txt);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Each row shows the English name followed by the local name in brackets.
			vh.Txt.setText(titem.getStateNameEn()+ " (" + titem.getStateName() + ")");
			vh.Txt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the English name goes into the state field, so that is what is saved
					// and returned.
					mTxtState.setText(titem.getStateNameEn());
					dialogProvince.dismiss();
				}
			});

			return convertView;
		}
	}
	
	/**
	 * Expects at least six "@" parts, e.g. "name@phone@state@city@postal@street@display" fills the
	 * six fields from index 0 to 5.
	 */
	private void initData() {
		if(StringUtils.isNotBlank(sendAddress)){
			String[] address = sendAddress.split("@");
			mEditPersonName.setText(address[0]);
			mEditPhone.setText(address[1]);
			mTxtState.setText(address[2]);
			mEditCity.setText(address[3]);
			mEditPostal.setText(address[4]);
			mTxtAddress.setText(address[5]);
		}
		mBtnConfirm.setOnClickListener(this);
		mTxtState.setOnClickListener(this);
		mTxtAddress.setOnClickListener(this);
	}

	private void initView() {
		mBtnConfirm = (Button)findViewById(R.id.sd_submit);
		mEditPersonName = (EditText)findViewById(R.id.edit_person);
		mEditPhone = (EditText)findViewById(R.id.edit_phone1);
		mTxtState = (TextView)findViewById(R.id.state);
		mEditCity = (EditText)findViewById(R.id.edt_city);
		mEditPostal = (EditText)findViewById(R.id.edt_postal);
		mTxtAddress = (TextView)findViewById(R.id.txt_address);
	}
	
	@Override
	protected boolean needTitle() { return true; }

	@Override
	protected String $getTitle() { return "寄件地址"; }

	@Override
	protected int $getLayout() {
		return R.layout.send_package_address;
	}

	//点击事件
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch(view.getId()){
		case R.id.sd_submit:
			String senderName = mEditPersonName.getText().toString().trim();
			if(StringUtils.isBlank(senderName)){
				toast("请输入寄件人姓名（英文名称）");
				return;
			}
			String senderPhone = mEditPhone.getText().toString().trim();
			if(StringUtils.isBlank(senderPhone)){
				toast("请输入寄件人电话（国外电话）");
				return;
			}
			// After trimming the phone must be exactly 10 characters; "555123456" (9) is rejected.
			if(senderPhone.length() !=10){
				toast("电话号码必须是10位");
				return;
			}
			String senderState = mTxtState.getText().toString().trim();
			if(StringUtils.isBlank(senderState)){
				toast("请选择所属州");
				return;
			}
			String senderCity = mEditCity.getText().toString().trim();
			if(StringUtils.isBlank(senderCity)){
				toast("请输入所在城市(英文名称)");
				return;
			}
			String senderPostalCode = mEditPostal.getText().toString().trim();
			if(StringUtils.isBlank(senderPostalCode)){
				toast("请输入邮政编码");
				return;
			}
			String senderAddress = mTxtAddress.getText().toString().trim();
			if(StringUtils.isBlank(senderAddress)){
				toast("请输入详细地址");
				return;
			}
			intent.putExtra("senderName", senderName);
			intent.putExtra("senderPhone", senderPhone);
			intent.putExtra("senderState", senderState);
			intent.putExtra("senderCity", senderCity);
			intent.putExtra("senderPostalCode", senderPostalCode);
			intent.putExtra("senderAddress", senderAddress);
			// The display line joins state, city and street with spaces and is stored as the
			// seventh part.
			String showAdd = senderState + " " + senderCity + " " + senderAddress; 
			sendAddress = senderName + "@" + senderPhone + "@" + senderState + "@" + senderCity
					+ "@" + senderPostalCode + "@" + senderAddress + "@" + showAdd;
			Pref.putString(this, "SENDADDRESS", sendAddress);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.state:
			// Reuses the loaded list if it has entries; otherwise loads it and opens the dialog
			// when the reply arrives.
			if(mProvinceList != null && mProvinceList.size()>0){
				DialogProvince();
			}else{
				loadProvince(true);
			}
			
			break;
		case R.id.txt_address:
			// The current street text is passed as "content"; the editor answers request 201 with
			// the new text.
			intent.putExtra("title", "详细地址");
			intent.putExtra("content", mTxtAddress.getText());
			intent.setClass(this, EditAddressTextActivity.class);
			startActivityForResult(intent, 201);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 201:
				// The edited street comes back in the "dataConent" extra and replaces the field's
				// text.
				mTxtAddress.setText(data.getStringExtra("dataConent"));
				break;
			}
		}
	}

}
