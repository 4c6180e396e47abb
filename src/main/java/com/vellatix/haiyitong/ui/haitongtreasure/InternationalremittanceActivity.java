/*
 * Collects an international remittance request in a form and posts it to the server. Two country
 * pickers share one dialog. onClick records in type which picker was tapped, loadCountry fetches
 * the country list, and DialogCountry shows it through MyCountryAdapter. A tapped row writes its
 * name into the TextView that type selects. On submit, submit checks the required fields in a
 * fixed order and shows a toast for the first empty one; only when all pass does
 * getAddinternationalremittance serialize the form to JSON, sign it with a timestamp and post it,
 * finishing the activity when the server reports status 0.
 */
package com.vellatix.haiyitong.ui.haitongtreasure;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.CountryInfo;
import com.vellatix.haiyitong.entity.InternationalRemittance;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Layout, title and title bar come from the Base hooks overridden below, and every click on the
 * pickers and the submit button is routed to this class's onClick.
 */
public class InternationalremittanceActivity extends Base implements View.OnClickListener {

	private LinearLayout LLSelectNationalRegion;// 选择国家/地区
	private LinearLayout LLSelectCollectionaccount;// 选择收款账户所在国家/地区
	private TextView mSelectNationalRegion;
	private TextView mSelectCollectionaccount;

	private MyCountryAdapter adapterCountry;
	private Dialog dialogCountry;
	/**
	 * Layout params of the dialog's inflated root, kept so the dialog can be given a fixed height
	 * when the list is long.
	 */
	private ViewGroup.LayoutParams para03;
	/**
	 * List parsed from the latest country response; it is replaced on each load, and DialogCountry
	 * reads it both for the adapter and for the height check.
	 */
	private List<CountryInfo> mCountryList;
	/**
	 * Says which picker opened the country dialog: "1" fills the merchant's country and "2" the
	 * collecting account's country. It is set before each loadCountry call and read when a row is
	 * tapped.
	 */
	private String type;

	private EditText mAmount;// 金额
	private EditText mJwshname;
	private EditText mRegistrationId;
	private EditText mOrganizationAddress;
	private EditText mSwifcode;
	private EditText mCorrespondentBankname;
	private EditText mCorrespondentBankaddress;
	private EditText mAccountnumbers;
	private EditText mAccountname;
	private EditText mPhone;
	private EditText mContactinfo;
	private EditText mEmail;
	private EditText mBranchcode;
	private EditText mBrankcode;
	private TextView mPoundage;// 费率
	private Button mBtnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initview();
		// Keeps the soft keyboard hidden when the form first appears, even though the form is
		// mostly EditText fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	}

	private void initview() {
		LLSelectNationalRegion = (LinearLayout) findViewById(R.id.LL_Select_NationalRegion);
		LLSelectCollectionaccount = (LinearLayout) findViewById(R.id.LL_Select_Collectionaccount);
		LLSelectNationalRegion.setOnClickListener(this);
		LLSelectCollectionaccount.setOnClickListener(this);

		mSelectNationalRegion = (TextView) findViewById(R.id.Txt_Select_NationalRegion);
		mSelectCollectionaccount = (TextView) findViewById(R.id.Txt_Select_Collectionaccount);

		mAmount = (EditText) findViewById(R.id.ET_Amount);
		mJwshname = (EditText) findViewById(R.id.Jwsh_name);
		mRegistrationId = (EditText) findViewById(R.id.ET_RegistrationId);
		mOrganizationAddress = (EditText) findViewById(R.id.ET_OrganizationAddress);
		mSwifcode = (EditText) findViewById(R.id.ET_Swifcode);
		mCorrespondentBankname = (EditText) findViewById(R.id.ET_CorrespondentBank_name);
		mCorrespondentBankaddress = (EditText) findViewById(R.id.ET_CorrespondentBank_address);
		mAccountnumbers = (EditText) findViewById(R.id.ET_Account_numbers);
		mAccountname = (EditText) findViewById(R.id.ET_Account_name);
		mPhone = (EditText) findViewById(R.id.ET_Phone);
		mContactinfo = (EditText) findViewById(R.id.ET_Contact_info);
		mEmail = (EditText) findViewById(R.id.ET_Email);
		mBranchcode = (EditText) findViewById(R.id.ET_Branch_code);
		mBrankcode = (EditText) findViewById(R.id.ET_Brank_code);
		mBtnSubmit = (Button) findViewById(R.id.Btn_Submit);
		mPoundage = (TextView) findViewById(R.id.ET_Poundage);
		// The fee text is read from Pref once here, so a change to the stored value shows only
		// after the activity is created again.
		mPoundage.setText("国际汇付扣税" + Pref.getString(this, "internationalTransferFee", null));
		mBtnSubmit.setOnClickListener(this);

	}

	@Override
	protected String $getTitle() {
		return "国际汇付";
	}

	@Override
	protected int $getLayout() {
		return R.layout.international_remittance;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.LL_Select_NationalRegion:// 选择国家地区
				// Each picker sets type before loading, so one dialog and one adapter can serve
				// both target fields.
				type = "1";
				loadCountry();
				break;
			case R.id.LL_Select_Collectionaccount:// 收款账户所在选择国家地区
				type = "2";
				loadCountry();
				break;

			case R.id.Btn_Submit:// 提交
				submit();
				break;

			default:
				break;
		}

	}

	/*
	 * 获取国家列表
	 */
	private void loadCountry() {

		// The map is empty because the country request carries no business parameters, so the sign
		// is built from an empty map plus the timestamp.
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		String timestamp = CommonUtil.getTimestamp();
		String url = "https://service.example:446/api/Utility/GetBuyerCountryList";
		String sign = CommonUtil.createIntnetSign(map, timestamp);
		RequestParams params = new RequestParams();
		// ts and sign come from the same timestamp, so they must be computed together for each
		// request.
		params.put("ts", timestamp);
		params.put("sign", sign);
		// Modal wait dialog for the fetch; both callbacks dismiss it before doing anything else.
		final ProgressDialog dlg = ProgressDialog.show(this, "", "请稍等");
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String s) {
				dlg.dismiss();
				String json = s;
				try {
					// The body is parsed as a JSON array of CountryInfo. The list is fetched again
					// on every picker tap, so the dialog shows the latest response.
					mCountryList = JSON.parseArray(json, CountryInfo.class);
					DialogCountry();
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s) {
				dlg.dismiss();
				ToastUtil.showShort(InternationalremittanceActivity.this, "网络错误");
			}
		};
		AsyncHttpUtilClient.get(url, params, handler);

	}

	/**
	 * Root view of the country dialog's content, inflated again on every DialogCountry call.
	 */
	private View viewCountry;

	/**
	 * 国家/地区
	 */
	private void DialogCountry() {
		// Each call builds a new view, adapter and Dialog, and overwrites the dialogCountry
		// reference that the row clicks dismiss.
		viewCountry = View.inflate(this, R.layout.dialog_listview, null);
		// 初始化标题
		TextView TxtTitle = (TextView) viewCountry.findViewById(R.id.dialog_listview_TxtTitle);
		TxtTitle.setText("国家/地区");

		ListView LV = (ListView) viewCountry.findViewById(R.id.dialog_listview_LV);

		adapterCountry = new MyCountryAdapter(this, mCountryList);
		LV.setAdapter(adapterCountry);

		dialogCountry = new Dialog(this, R.style.common_dialog);
		dialogCountry.setContentView(viewCountry);
		dialogCountry.show();
		// 点击dialog外部消失
		dialogCountry.setCanceledOnTouchOutside(true);
		// When there are more than ten countries, the height is fixed at 451dp, converted to
		// pixels by Pref.dip2px, so the list scrolls inside it. For example, 25 entries fit in a
		// 451dp box, while 8 entries keep their natural height.
		para03 = viewCountry.getLayoutParams();
		if (mCountryList.size() > 10) {
			para03.height = Pref.dip2px(this, 451);
			viewCountry.setLayoutParams(para03);
		}

	}

	/**
	 * Lists country names. A click on a row's text, not the ListView's item click, fills the
	 * target field and closes the dialog. Being an inner class, it reads the activity's type and
	 * fields directly.
	 */
	public class MyCountryAdapter extends BaseAdapter {
		Context mContext;
		List<CountryInfo> data;

		MyCountryAdapter(Context context, List<CountryInfo> list) {
			this.mContext = context;
			this.data = list;
		}

		public void update(List<CountryInfo> uplist) {
			this.data = uplist;
			notifyDataSetChanged();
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
			// The position doubles as the id, since rows have no stable ids.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final CountryInfo titem = (CountryInfo) getItem(position);

			ViewHolder vh;

			// View recycling: a new row is inflated and gets a ViewHolder in its tag, and a
			// recycled row reuses the holder already stored there.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_item, null);
				vh = new ViewHolder();
				vh.Txt = (TextView) convertView.findViewById(R.id.dialog_item_Txt);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.Txt.setText(titem.getCountryName());
			// A new listener is attached on every bind, so a recycled row captures this position's
			// CountryInfo rather than the one it was first built for.
			vh.Txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// type is read at click time, so it reflects the picker that opened this
					// dialog.
					if (type.equals("1")) {
						mSelectNationalRegion.setText(titem.getCountryName());
					} else {
						mSelectCollectionaccount.setText(titem.getCountryName());
					}

					dialogCountry.dismiss();
				}
			});

			return convertView;
		}

	}

	private static class ViewHolder {
		TextView Txt;
	}

	/**
	 * Checks the required fields in on-screen order and reports only the first one that is
	 * missing. Registration id, organization address, email, branch code and bank code are not
	 * checked, so they may be empty.
	 */
	private void submit() {
		if (TextUtils.isEmpty(mAmount.getText().toString())) {
			toast("请输入金额");
		} else if (TextUtils.isEmpty(mJwshname.getText().toString())) {
			toast("请输入境外商户企业名称");
		} else if (TextUtils.isEmpty(mSelectNationalRegion.getText().toString())) {
			toast("请选择企业所在的国家/地区");
		} else if (TextUtils.isEmpty(mSwifcode.getText().toString())) {
			toast("请输入SWIFTCODE");
		} else if (TextUtils.isEmpty(mCorrespondentBankname.getText().toString())) {
			toast("请输入开户行名称");
		} else if (TextUtils.isEmpty(mCorrespondentBankaddress.getText().toString())) {
			toast("请输入开户行地址");
		} else if (TextUtils.isEmpty(mAccountnumbers.getText().toString())) {
			toast("请输入账户号");
		} else if (TextUtils.isEmpty(mAccountname.getText().toString())) {
			toast("请输入账户名称");
		} else if (TextUtils.isEmpty(mSelectCollectionaccount.getText().toString())) {
			toast("请选择收款账户所在的国家/地区");
		} else if (TextUtils.isEmpty(mPhone.getText().toString())) {
			toast("请输入手机号");
		} else if (TextUtils.isEmpty(mContactinfo.getText().toString())) {
			toast("请输入联络人信息");
		} else {
			getAddinternationalremittance();
		}
	}

	/**
	 * JSON of the last built request. It is signed and also sent as the payInfo parameter.
	 */
	private String PayInfo;

	private void getAddinternationalremittance() {
		InternationalRemittance iRemittance = new InternationalRemittance();
		// The sender is identified by the member id stored in Pref. The amount and all text fields
		// are sent as trimmed strings, with no numeric parsing here.
		iRemittance.setMemberID(Pref.getString(this, "MEMBERID", null));
		iRemittance.setAmount(mAmount.getText().toString().trim()); //金额
		iRemittance.setOBEName(mJwshname.getText().toString().trim()); //境外商户企业名称
		iRemittance.setRegistrationNumber(mRegistrationId.getText().toString().trim());//注册号
		iRemittance.setBusinessCountry(mSelectNationalRegion.getText().toString().trim());//商户所在的国家/地区
		iRemittance.setInstitutionsAddress(mOrganizationAddress.getText().toString().trim());//企业地址
		iRemittance.setSWIFTCode(mSwifcode.getText().toString().trim());   //SWIFTCODE
		iRemittance.setSWIFTName(mCorrespondentBankname.getText().toString().trim());//开户行名字
		iRemittance.setSWIFTAddress(mCorrespondentBankaddress.getText().toString().trim());//开户行地址
		iRemittance.setAccountNumber(mAccountnumbers.getText().toString().trim());//账户号
		iRemittance.setAccountName(mAccountname.getText().toString().trim());//账户名称
		iRemittance.setCollectionAccountCountries(mSelectCollectionaccount.getText().toString().trim());//收款账户所在的国家/地区
		iRemittance.setMobilePhone(mPhone.getText().toString().trim());//手机号
		iRemittance.setContactInfo(mContactinfo.getText().toString().trim());//联络人信息
		iRemittance.setEmail(mEmail.getText().toString().trim());//邮箱
		iRemittance.setBranchCode(mBranchcode.getText().toString().trim());//BRANCHCODE
		iRemittance.setBankCode(mBrankcode.getText().toString().trim());//BankCode

		// fastjson serializes through the entity's getters, so the JSON property names come from
		// InternationalRemittance.
		PayInfo = JSON.toJSONString(iRemittance);

		String url = "https://service.example:446/api/Account/AddInternationalRemittance";
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("payInfo", PayInfo);
		String timestamp = CommonUtil.getTimestamp();
		// Unlike the country request, the sign here covers payInfo as well as the timestamp, so
		// the payInfo value put in params must be the exact string that was signed.
		String sign = CommonUtil.createIntnetSign(map, timestamp);
		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("payInfo", PayInfo);

		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			/**
			 * 返回数据格式 0  成功  1 失败   2 余额不足
			 */
			@Override
			public void onSuccess(String s) {
				Response r = JSON.parseObject(s, Response.class);
				// Status is compared as a string; a status other than 0, 1 or 2 shows no message.
				if ("0".equals(r.Status)) {
					toast("提交成功，交易正在处理中");
					// Only success closes the form; on the other statuses the entered data stays
					// so the user can submit again.
					finish();
				} else if ("1".equals(r.Status)) {
					toast("提交失败");
				} else if ("2".equals(r.Status)) {
					toast("账户余额不足");
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s) {
				// Submission shows no wait dialog, so this toast is the only sign of a network
				// failure.
				ToastUtil.showShort(InternationalremittanceActivity.this, "网络错误");
			}
		};
		AsyncHttpUtilClient.post(url, params, handler);
	}

}
