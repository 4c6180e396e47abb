/*
 * Screen where the user adds a new brand under a chosen category. On creation it takes the country
 * code from the launching intent, wires the submit button and loads the category list with a
 * signed GET (timestamp plus signature). The categories fill a list where one row at a time can be
 * checked, and a tap stores that row's ID and name in this activity's fields. Submit validates the
 * input, builds a JSON payload, signs it and POSTs it. On success it returns the category ID,
 * country code and brand name to the caller and closes.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Response;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/*新增品牌页面*/
public class AddBrandActivity extends Base {

	private Button mButtonSub; // 提交按钮
	private EditText mTextBrand; // 新增品牌名称

	private ListView mLV01; // 品牌分类

	private List<Item> list01 = new ArrayList<>(); // 品牌分类列表

	/**
	 * Filled from the intent in initView; the two category fields stay empty until a row is
	 * tapped, so submit rejects the form until then.
	 */
	private String countryCode = ""; // 产地
	private String categoryID = ""; // 品牌分类ID
	private String categoryName = "" ; // 品牌分类
	private MyAdapterBrand adapter01;

	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		super.myOnCreate(savedInstanceState);

		// initView must run first because load's success callback calls paint, which uses mLV01.
		initView();
		load();
	}

	private void initView() {
		countryCode =getIntent().getStringExtra("countryCode");

		mTextBrand = (EditText) findViewById(R.id.ET_brand);

		mButtonSub = (Button) findViewById(R.id.submitbtand_Btn);
		mButtonSub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				submit();

			}
		});

		mLV01 = (ListView) findViewById(R.id.LV_currency);

	}

	private void load() {

		String url = "https://shop.example:446/api/Product/GetBuyerBrandAllCategory";

		LinkedHashMap<String, String> map = new LinkedHashMap<>();

		String ts = CommonUtil.getTimestamp();
		// The signature covers an empty map plus the timestamp, since this request has no other
		// parameters.
		String sign = CommonUtil.createIntnetSign(map, ts);

		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);

		// Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails.
		final ProgressDialog dlg = ProgressDialog.show(this, "", "请稍等");

		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String jsonStr) {
				dlg.dismiss();

				try {
					// Replaces the whole list; a parse error leaves the list view unset and only
					// shows a toast.
					list01 = JSON.parseArray(jsonStr, Item.class);
					paint(list01);

				} catch (Exception e) {
					toast(R.string.Error);
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				dlg.dismiss();

				toast("网络错误");

			}
		};
		AsyncHttpUtilClient.get(url, params, handler);

	}

	private void submit() {
		final String brandName =mTextBrand.getText().toString();

		// Checks run in order, so a blank brand name is reported first; the category check passes
		// if either the ID or the name is non-blank.
		if (StringUtils.isBlank(brandName)) {
			toast(R.string.BrandError);
		} else if (StringUtils.isBlank(categoryID)&&StringUtils.isBlank(categoryName)) {
			toast(R.string.BrandFenLeiError);
		}else{
			
			LinkedHashMap<String, String> map = new LinkedHashMap<>();
			// 品牌名称由用户输入，需转义后再拼入 JSON
			String ParamAddNewBrand ="{\"BrandName\":"+JSON.toJSONString(brandName)+",\"CategoryID\":\""
					+categoryID+"\",\"CategoryName\":\""+categoryName+"\",\"CountryCode\":\""+countryCode+"\"}";

			// The payload is the map's only entry for signing and is also sent unchanged as its
			// own parameter.
			map.put("ParamAddNewBrand", ParamAddNewBrand);

			String ts = CommonUtil.getTimestamp();
			String sign = CommonUtil.createIntnetSign(map, ts);

			String url = "https://shop.example:446/api/Utility/AddNewBrand";

			RequestParams params = new RequestParams();
			params.put("ts", ts);
			params.put("sign", sign);
			params.put("ParamAddNewBrand", ParamAddNewBrand);
			
			DailogUtil.showLoadingDialog(this);

			AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String jsonStr) {					
					DailogUtil.cancleLoadingDialog();

					try {
						Response re = JSON.parseObject(jsonStr, Response.class);

						// Status "0" returns the result and closes. Status "1" keeps the screen
						// open so the user can retry. Any other status closes without calling
						// setResult, so the caller gets RESULT_CANCELED.
						if (StringUtils.equals("0", re.Status)) {
							toast(R.string.AddSuccess);
							Intent intent = new Intent();
							intent.putExtra("categoryID", categoryID);
							intent.putExtra("countryCode", countryCode);
							intent.putExtra("brandName", brandName);
							setResult(RESULT_OK, intent);
							finish();
						} else if (StringUtils.equals("1", re.Status)) {
							toast(R.string.AddBrandError);
						}else{
							toast(R.string.Error);
							finish();
						}
					} catch (Exception e) {
						toast(R.string.Error);
					}

				}

				@Override
				public void onFailure(Throwable error, String content) {
					DailogUtil.cancleLoadingDialog();

					toast("网络错误");
					
				}
			};
			AsyncHttpUtilClient.post(url, params, handler);
		}
	}

	private void paint(List<Item> list) {

		// Binds the list01 field, which load has just set to the same parsed list.
		adapter01 = new MyAdapterBrand(this, list01);

		mLV01.setAdapter(adapter01);

	}

	/**
	 * Adapter for a single choice: clickTemp holds the checked position and each row's click
	 * handler updates it.
	 */
	public class MyAdapterBrand extends android.widget.BaseAdapter {
		List<Item> data;
		Context mContext;

		public MyAdapterBrand(Context context, List<Item> data01) {
			mContext = context;
			data = data01;

		}

		public void update(List<Item> uplist) {
			data = uplist;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int i) {
			return data.get(i);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * -1 means no row is checked, because no position equals it.
		 */
		private int clickTemp = -1;

		public void setSelection(int position) {
			clickTemp = position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup group) {
			ViewHolder viewHolder = null;

			final int pos = position;
			final Item item = (Item) getItem(position);
			// Views are recycled through the ViewHolder tag, so the checkbox and text are set
			// again on every bind instead of keeping a previous row's state.
			if (view == null) {

				viewHolder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.currency_type_item, null);

				viewHolder.Txt_currency = (TextView) view
						.findViewById(R.id.Txt_currency_type);

				viewHolder.cBox_currency = (CheckBox) view
						.findViewById(R.id.cb_currency_type);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();

			}

			if (clickTemp == position) {
				viewHolder.cBox_currency.setChecked(true);

			} else {
				viewHolder.cBox_currency.setChecked(false);
			}

			if (StringUtils.isNotBlank(item.CategoryName)) {

				viewHolder.Txt_currency.setText(item.CategoryName);
			} else {
				viewHolder.Txt_currency.setText("");
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Example: rows 0 and 2, with row 0 checked. Tapping row 2 sets clickTemp from
					// 0 to 2 and copies row 2's ID and name for submit. The redraw then unchecks
					// row 0.
					setSelection(pos);

					categoryID = item.CategoryID;
					categoryName = item.CategoryName;

					notifyDataSetChanged();

				}
			});

			return view;

		}

	}

	/**
	 * Its public fields match the JSON keys, so fastjson fills them by name.
	 */
	public static class Item implements Serializable {

		public String CategoryID;
		public String CategoryName;

	}

	public static class ViewHolder {

		TextView Txt_currency;
		CheckBox cBox_currency;

	}

	/**
	 * These override Base to supply the screen's title text and its layout resource.
	 */
	@Override
	protected String $getTitle() {

		return "新增品牌";
	}
	@Override
	protected int $getLayout() {

		return R.layout.addbrand;
	}
	@Override
	protected boolean needTitle() {
		return true;
	}
}
