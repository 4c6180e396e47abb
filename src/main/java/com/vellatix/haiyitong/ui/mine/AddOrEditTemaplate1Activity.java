/*
 * Lets a user create or edit a product spec template made of a template name and two named
 * dimensions, each holding spec rows shown in its own ListView. The intent's editOrAddFlag picks
 * the mode: "1" seeds both lists with one blank row, and "2" fills the name from the intent and
 * then loads the dimensions from the server by template ID. Add-row taps append blank LstSpecs to
 * the shared list fields and push them through the adapter helpers, which create an adapter once
 * and call update after that. Saving validates names and rows, posts a signed JSON condition and
 * hands the saved entity back through setResult. Deleting asks for confirmation and then posts a
 * signed request.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.TemaplateOneAdapter;
import com.vellatix.haiyitong.adapter.TemaplateTwoAdapter;
import com.vellatix.haiyitong.entity.LstSpecs;
import com.vellatix.haiyitong.entity.SpecTemplateChildEntity;
import com.vellatix.haiyitong.entity.SpecTemplateEntity;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 模板管理 编辑 新增
 */
public class AddOrEditTemaplate1Activity extends Base implements View.OnClickListener {
	/**
	 * Read once in initData. The save callback also uses it to decide whether to build a fresh
	 * entity, and returns it to the caller as "flag".
	 */
	private String editOrAddFlag;// 从模板管理列表页面传过来的标志
	private EditText mEditTextTemplateName;// 模板名称
	private EditText mEditTextTemplateOneName;// 规格维度一名称
	private EditText mEditTextTemplateTwoName;// 规格维度二名称
	private TextView mTextTemplateOne;// 添加规格维度一
	private TextView mTextTemplateTwo;// 添加规格维度二
	private ListView mListViewTemplateOne;// 规格维度一规格名称ListView
	private ListView mListViewTemplateTwo;// 规格维度二规格名称ListView
	// 规格名称
	private List<LstSpecs> temaplateLists_one = new ArrayList<LstSpecs>();
	/**
	 * These list fields are reassigned by initData, by the detail response and by getEditList in
	 * submit. They reach an adapter only where initFirstDimensionAdapter or
	 * initSecondDimensionAdapter is called.
	 */
	private List<LstSpecs> temaplateLists_two = new ArrayList<LstSpecs>();
	private TemaplateOneAdapter temaplateOneAdapter;
	private TemaplateTwoAdapter temaplateTwoAdapter;
	/**
	 * Set from the detail response in edit mode, or created in the save callback in add mode. It
	 * is the object returned to the caller after a save.
	 */
	private SpecTemplateEntity bean;
	private SpecTemplateChildEntity firstDimensionBean; // 规格维度一的实体
	private SpecTemplateChildEntity secondDimensionBean;// 规格维度二的实体
	/**
	 * Stays empty in add mode until the save reply supplies the new ID. In edit mode it comes from
	 * the intent and is used by the detail fetch, delete and save.
	 */
	private String specTemplateID ="";// 规格模板ID
	private String specTemplateName ="";// 规格模板名称
	private Button mBtnSave; // 保存
	private Button mBtnDelete;// 删除
	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		// Order matters: initView must bind the widgets before initData writes to them and before
		// initClick attaches listeners.
		super.myOnCreate(savedInstanceState);
		initView();
		initData();
		initClick();
	}

	/**
	 * 初始化点击事件
	 */
	private void initClick(){
		mBtnSave.setOnClickListener(this);
		mBtnDelete.setOnClickListener(this);
		mTextTemplateOne.setOnClickListener(this);
		mTextTemplateTwo.setOnClickListener(this);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mEditTextTemplateName = (EditText) findViewById(R.id.temaplate_name);// 模板名称
		mEditTextTemplateOneName = (EditText)findViewById(R.id.specification_template_one_name);// 规格维度一名称
		mEditTextTemplateTwoName = (EditText)findViewById(R.id.specification_template_two_name);// 规格维度二名称
		mListViewTemplateOne = (ListView) findViewById(R.id.listview_specification_template_one);// 规格维度一规格名称ListView
		mListViewTemplateTwo = (ListView) findViewById(R.id.listview_specification_template_two);// 规格维度二规格名称ListView
		mTextTemplateOne = (TextView) findViewById(R.id.text_template_one);// 添加规格维度一
		mTextTemplateTwo = (TextView) findViewById(R.id.text_template_two);// 添加规格维度二
		mBtnSave = (Button) findViewById(R.id.saveBtn);//保存按钮
		mBtnDelete = (Button) findViewById(R.id.deleteBtn);//删除按钮
		//显示系统键盘
		showSoftInput(mTextTemplateOne);
	}

	/**
	 * 软键盘显示
	 * @param view
	 */
	private void showSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);// 显示系统键盘
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Fresh lists are made on every call, replacing the field initialisers. In add mode one
		// blank row is seeded in each, so each ListView starts with one empty input.
		temaplateLists_one = new ArrayList<LstSpecs>();
		temaplateLists_two = new ArrayList<LstSpecs>();
		Intent intent = getIntent();
		editOrAddFlag = intent.getStringExtra("editOrAddFlag");
		if("1".equals(editOrAddFlag)){
			// 默认添加的规格维度一
			LstSpecs dateOne = new LstSpecs();
			dateOne.setSpecName("");// 默认初始化时，条目为空
			temaplateLists_one.add(dateOne);
			// 默认添加规格维度二
			LstSpecs dateTwo = new LstSpecs();
			dateTwo.setSpecName("");
			temaplateLists_two.add(dateTwo);
			initFirstDimensionAdapter(temaplateLists_one);// 初始化规格维度一的adapter
			initSecondDimensionAdapter(temaplateLists_two);// 初始化规格维度二的adapter
		}else if("2".equals(editOrAddFlag)){
			// In edit mode the name field is filled at once from the intent, while dimension names
			// and rows wait for the asynchronous detail request.
			specTemplateID = intent.getStringExtra("specTemplateID");
			specTemplateName = intent.getStringExtra("specTemplateName");
			String deleteFlag =intent.getStringExtra("DeleteFlag");
			// The delete button is made visible only when the DeleteFlag extra is exactly "false".
			// Otherwise it keeps the visibility set in the layout.
			if("false".equals(deleteFlag)){
				mBtnDelete.setVisibility(View.VISIBLE);
			}
			mEditTextTemplateName.setText(specTemplateName);
			getSpecTemplateDetailsInfo(specTemplateID);
		}
	}

	/**
	 * 初始化规格维度一列表数据
	 * @param list
	 */
	private void initFirstDimensionAdapter(List<LstSpecs> list) {
		// The first call builds the adapter and attaches it, and later calls pass the list to
		// update. In edit mode, tapping add before the reply creates the adapter over the empty
		// list from initData, and the reply then swaps in the server list via update.
		if (temaplateOneAdapter == null) {
			temaplateOneAdapter = new TemaplateOneAdapter(this, list);
			mListViewTemplateOne.setAdapter(temaplateOneAdapter);
		} else {
			temaplateOneAdapter.update(list);
		}
	}

	/**
	 * 初始化规格维度二列表型数据
	 * @param list
	 */
	private void initSecondDimensionAdapter(List<LstSpecs> list) {
		// Follows the same create-once-then-update rule as the first dimension.
		if (temaplateTwoAdapter == null) {
			temaplateTwoAdapter = new TemaplateTwoAdapter(this, list);
			mListViewTemplateTwo.setAdapter(temaplateTwoAdapter);
		} else {
			temaplateTwoAdapter.update(list);
		}
	}

	/**
	 * 获取规格模板详情
	 * @param specTemplateID
	 */
	private void getSpecTemplateDetailsInfo(String specTemplateID){
		String url = "https://net.example:446/api/Product/GetSpecTemplateDetailsInfo";
		String ts = CommonUtil.getTimestamp();
		// The sign covers only the template ID and the timestamp. The same ts and sign are sent
		// alongside the plain ID.
		LinkedHashMap<String, String> params_sign = new LinkedHashMap<String, String>();
		params_sign.put("SpecTemplateID",specTemplateID);
		String sign = CommonUtil.createIntnetSign(params_sign, ts);
		RequestParams requestParams = new RequestParams();
		requestParams.put("ts", ts);
		requestParams.put("sign", sign);
		requestParams.put("SpecTemplateID",specTemplateID);
		final Dialog dialog = DailogUtil.showLoadingDialog(AddOrEditTemaplate1Activity.this);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(String response) {
				dialog.dismiss();
				try {
					// Parses the whole reply and replaces both list fields with the entity's
					// dimension lists. Any exception, including an absent dimension, leaves the
					// screen unchanged, and the loading dialog is already dismissed by then.
					bean = JSON.parseObject(response, SpecTemplateEntity.class);
					firstDimensionBean = bean.getFirstDimension();
					secondDimensionBean = bean.getSecondDimension();
					temaplateLists_one = firstDimensionBean.getLstSpecs();
					temaplateLists_two = secondDimensionBean.getLstSpecs();
					mEditTextTemplateOneName.setText(firstDimensionBean.getDimensionName());
					mEditTextTemplateTwoName.setText(secondDimensionBean.getDimensionName());
					initFirstDimensionAdapter(temaplateLists_one);// 初始化规格维度一的adapter
					initSecondDimensionAdapter(temaplateLists_two);// 初始化规格维度二的adapter
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Dismissing the dialog is the only reaction to a failed request, so only the
				// template name from the intent is shown.
				dialog.dismiss();
			}
		};

		AsyncHttpUtilClient.get(url, requestParams, handler);
	}
	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "模板编辑";
	}

	@Override
	protected int $getLayout() {
		return R.layout.addoredit__temaplateman2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.deleteBtn://删除按钮
				// Taps that CommonUtil.isFastDoubleClick reports as repeats are dropped rather
				// than opening another dialog or request.
				if (!CommonUtil.isFastDoubleClick(2.0F)) {
					deletedialog(specTemplateID);
				}
			break;
			case R.id.saveBtn:// 保存按钮
				if (!CommonUtil.isFastDoubleClick(2.0F)) {
					submit();
				}
				break;
			case R.id.text_template_one:// 添加规格维度一
				// Appends an empty row, refreshes the adapter and scrolls to the last index. For
				// example, with three rows the list grows to four and setSelection(3) brings the
				// new row into view.
				LstSpecs lstSpecs = new LstSpecs();
				lstSpecs.setSpecName("");// 默认初始化时，条目为空
				temaplateLists_one.add(lstSpecs);
				initFirstDimensionAdapter(temaplateLists_one);
				mListViewTemplateOne.setSelection(temaplateLists_one.size() - 1); // 将新增规格滚动到可见区域
				break;
			case R.id.text_template_two:// 添加规格维度二
				LstSpecs lstSpecsTmp = new LstSpecs();
				lstSpecsTmp.setSpecName("");// 默认初始化时，条目为空
				temaplateLists_two.add(lstSpecsTmp);
				initSecondDimensionAdapter(temaplateLists_two);
				mListViewTemplateTwo.setSelection(temaplateLists_two.size() - 1); // 将新增规格滚动到可见区域
				break;
			default:
				break;
		}

	}

	/**
	 * Shows the shared confirmation dialog and wires only its sure button, so the delete request
	 * is sent only after the user confirms.
	 */
	protected void deletedialog(final String  specTemplateID) {
		String content = "您确定删除此模板吗？";
		final Dialog dialog = DailogUtil.CommonDialog(this, content);
		Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
		dialog.show();
		OK.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dialog.dismiss();
				deldelSpec(specTemplateID);
			}
		});
	}

	/*
	 * 调用删除接口
	 */
	protected void deldelSpec(String specTemplateID) {
		String url = "https://mobile.example:446/specTemplate/deleteSpecTemplate";
		LinkedHashMap<String, String> param_sign = new LinkedHashMap<>();
		param_sign.put("specTemplateID", specTemplateID);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(param_sign, ts);
		RequestParams param = new RequestParams();
		param.put("ts", ts);
		param.put("sign", sign);
		param.put("specTemplateID",specTemplateID);

		final Dialog dlg = DailogUtil.showLoadingDialog(this);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				dlg.dismiss();
				try {
					// resultCode "0" shows success and closes the screen without setting a result,
					// and "1" shows failure and keeps the screen open. Any other code or a parse
					// error only dismisses the loading dialog.
					Response r = JSON.parseObject(content, Response.class);
					if("0".equals(r.resultCode)){
						ToastUtil.showShort(AddOrEditTemaplate1Activity.this, "删除成功");
						finish();
					} else if("1".equals(r.resultCode)){
						ToastUtil.showShort(AddOrEditTemaplate1Activity.this, "删除失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dlg.dismiss();
			}

		};
		AsyncHttpUtilClient.post(url, param, responseHandler);
	}

	/**
	 * 提交
	 */
	private void submit() {
		// Checks run in this order: template name, first dimension name, first rows, second
		// dimension name, second rows. The first failure shows a toast and stops before anything
		// is sent.
		String specTemplateName = mEditTextTemplateName.getText().toString().trim();
		if (StringUtils.isBlank(specTemplateName)) {
			toast("请输入模板名称");
		} else {
			
			String firstDimensionName = mEditTextTemplateOneName.getText().toString().trim();
			if(StringUtils.isBlank(firstDimensionName)){
				toast("请输入规格名称（一）");
			}else{
				 // An adapter exists only after add mode seeds rows, a detail reply arrives or an
				 // add-row tap. A launch with neither flag value and no add taps therefore ends
				 // here.
				 if (temaplateOneAdapter == null || temaplateTwoAdapter == null) {
					 toast("保存失败");
					 return;
				 }
				 // The field now refers to the list returned by getEditList, and the steps below
				 // prune that list in place.
				 temaplateLists_one = temaplateOneAdapter.getEditList();
					 // A lone blank row is rejected here. If two or more rows are all blank, the
					 // loop below removes every one of them and the empty list is rejected after it.
					 if(temaplateLists_one.size() == 1){
						 if(StringUtils.isBlank(temaplateLists_one.get(0).getSpecName())){
							 toast("请输入规格名称");
							 return;
						 }
					 }
					 // Walking from the end keeps the indexes still to be visited valid after a
					 // removal. For example, rows ["", "S", ""] lose index 2, keep index 1, lose
					 // index 0 and leave ["S"].
					 for(int i = temaplateLists_one.size()-1;i>=0;i--){//从后往前删除会好些
						 if(StringUtils.isBlank(temaplateLists_one.get(i).getSpecName())){
							 temaplateLists_one.remove(i);
						 }
					 }
					 if(temaplateLists_one.isEmpty()){
						 toast("请输入规格名称");
						 return;
					 }
					 // Collections.frequency compares elements with LstSpecs.equals. Any element
					 // found more than once rejects the save. Each element is counted against the
					 // whole list, so the check costs n squared comparisons.
					 for(int i = 0;i<temaplateLists_one.size();i++){
						 if(Collections.frequency(temaplateLists_one, temaplateLists_one.get(i)) > 1){
							 toast("规格不能有重复项");
							 return;
						 }
					 }
					 String secondDimensionName = mEditTextTemplateTwoName.getText().toString().trim();
						if(StringUtils.isBlank(secondDimensionName)){
							toast("请输入规格名称（二）");
						}else{
							// The second dimension follows the same rules as the first: a single
							// blank row is rejected, blanks are pruned, an empty list is rejected
							// and duplicates are rejected.
							temaplateLists_two = temaplateTwoAdapter.getEditList();
							if(temaplateLists_two.size() == 1){
								 if(StringUtils.isBlank(temaplateLists_two.get(0).getSpecName())){
									 toast("请输入规格名称");
									 return;
								 }
							}
							for(int i = temaplateLists_two.size()-1;i>=0;i--){//从后往前删除会好些
								 if(StringUtils.isBlank(temaplateLists_two.get(i).getSpecName())){
									 temaplateLists_two.remove(i);
								 }
							 }
							if(temaplateLists_two.isEmpty()){
								 toast("请输入规格名称");
								 return;
							}
							for(int i = 0;i<temaplateLists_two.size();i++){
								 if(Collections.frequency(temaplateLists_two, temaplateLists_two.get(i)) > 1){
									 toast("规格不能有重复项");
									 return;
								 }
							 }
							String url = "https://mobile.example:446/specTemplate/saveSpecTemplate";
							String ts = CommonUtil.getTimestamp();
							LinkedHashMap<String, String> params_sign = new LinkedHashMap<String, String>();
							// 用户输入的名称经JSON转义后再拼接
							String condition ="{\"memberID\":\""+memberId+"\",\"specTemplateID\":\""+specTemplateID+"\",\"specTemplateName\":"+JSON.toJSONString(specTemplateName)+",\"firstDimensionName\":"+JSON.toJSONString(firstDimensionName)+",\"firstTypeDetailsLists\":"+ JSON.toJSONString(temaplateLists_one)+",\"secondDimensionName\":"+JSON.toJSONString(secondDimensionName)+",\"secondTypeDetailsLists\":"+JSON.toJSONString(temaplateLists_two)+"}";
							
							// The sign is computed over the whole condition string plus ts, so the
							// text sent as condition must be exactly the text that was signed.
							params_sign.put("condition", condition);
							String sign = CommonUtil.createIntnetSign(params_sign, ts);
							RequestParams requestParams = new RequestParams();
							requestParams.put("ts", ts);
							requestParams.put("sign", sign);
							requestParams.put("condition",condition);
							final Dialog dialog = DailogUtil.showLoadingDialog(AddOrEditTemaplate1Activity.this);
							AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler()
							{
								
								@Override
								public void onSuccess(String response) {
									dialog.dismiss();
									// Only resultCode "0" counts as saved. Add mode reads the new
									// ID from the reply and builds a fresh entity, while edit mode
									// updates the entity loaded by the detail request.
									String status = JsonUtil.getJsonValue(response, "resultCode");
									if("0".equals(status)){
										Intent intent = new Intent();
										if("1".equals(editOrAddFlag)){
											bean = new SpecTemplateEntity();
											specTemplateID = JsonUtil.getJsonValue(response, "SpecTemplateID");
										}
										bean.setSpecTemplateID(specTemplateID);
										bean.setSpecTemplateName(specTemplateName);
										bean.setMemberID(memberId);
										toast("保存成功");
										Bundle bundle = new Bundle();                    
										bundle.putSerializable("bean", bean);
										// The caller receives the entity as "bean" and the mode as
										// "flag", with RESULT_OK, just before the screen closes.
										intent.putExtra("flag", editOrAddFlag);
										intent.putExtras(bundle);
										setResult(RESULT_OK, intent);
										finish();
									}else{
										toast("保存失败");
									}
								}
								
								@Override
								public void onFailure(Throwable error, String content) {
									// On a network failure only the dialog closes, and the form
									// stays open for another try.
									dialog.dismiss();
								}
							};
							
							AsyncHttpUtilClient.post(url, requestParams, handler);
					  }
					}
				}
			}
}
