/*
 * Runs a search screen that returns a product name and a member id to its caller. Past search
 * terms are kept in Pref under "hisSearchCodeSelection" as one comma-separated string. They are
 * read once in onCreate and listed, and tapping one returns it at once. Two scope buttons switch
 * between the whole library, which clears memberId and allows a blank search, and personal, which
 * loads memberId from Pref and needs text. Both a search and a history tap call setResult and
 * finish.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.SelectStringSearchAdapter;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchCodeSelectionActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Stays empty until the personal scope is chosen. The Pref lookup there can set it to null.
	 */
	private String memberId = "";
	private EditText mSearchDate;// 输入搜索内容
	private Button mBtnSearch;
	private Button mSearchAll;
	private Button mSearchPersonal;
	private ImageView mClear;
	private ListView mLV;
	private SelectStringSearchAdapter searchAdapter;
	private String history;
	private List<String> hislist = new ArrayList<String>();
	/**
	 * Holds the whole stored history string. A new term is appended with a trailing comma and the
	 * entire buffer is saved back, e.g. "a,b," becomes "a,b,c,".
	 */
	private StringBuffer hisBuffer = new StringBuffer();
	private String[] tmphistory = {};
	/**
	 * Set true only after the all-library scope is chosen. It lets a blank search through.
	 */
	private boolean searchflag = false;//监控搜索按钮的禁用
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_codeselection);
		initView();
		initDate();
		initEvent();
	}

	// 从缓存中获取搜索历史纪录，并添加到列表
	private void initDate() {
		try{
			history = Pref.getString(this, "hisSearchCodeSelection",null);
			
			if(history != null){
				hisBuffer.append(history);
				
				if(StringUtils.isNotBlank(history)){
					// split drops trailing empty strings. The loop then skips blank parts and the
					// text "null", e.g. "a,,b," gives the list [a, b].
					tmphistory = history.split(",");
				}
				
				// tmphistory stays empty when history is blank, so no list is painted then.
				if(tmphistory.length>0){
					for (int i = 0; i < tmphistory.length; i++) {
						if(StringUtils.isNotBlank(tmphistory[i]) && !"null".equals(tmphistory[i])){
							hislist.add(tmphistory[i]);
						}			
					}
					paintSearch(hislist); // listview
				}
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

	// 搜索历史纪录
	private void paintSearch(List<String> hislist) {
		if (searchAdapter == null) {
			searchAdapter = new SelectStringSearchAdapter(this, hislist);
			mLV.setAdapter(searchAdapter);
		} else {
			searchAdapter.updateAdapter(hislist);
		}
		// The listener is attached again on each paint. It returns the tapped term with the
		// current memberId.
		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				String date =SearchCodeSelectionActivity.this.searchAdapter.getItem(position);
				Intent intent =new Intent();
				intent.putExtra("productName",date);
				intent.putExtra("memberID", memberId);
				setResult(Activity.RESULT_OK, intent);
				finish();
				
			}
		});
	}
	
	private void initEvent() {
		mBtnSearch.setOnClickListener(this);
		mSearchAll.setOnClickListener(this);
		mSearchPersonal.setOnClickListener(this);
		mClear.setOnClickListener(this);
		mSearchDate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String date = mSearchDate.getText().toString().trim();
				// The clear icon is shown only when the trimmed text is non-blank.
				if (StringUtils.isNotBlank(date)) {
					mClear.setVisibility(View.VISIBLE);
				} else {
					mClear.setVisibility(View.GONE);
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
	
	private void initView() {
		mSearchDate = (EditText) findViewById(R.id.txt_search);
		mBtnSearch = (Button) findViewById(R.id.btn_search);
		mSearchAll = (Button) findViewById(R.id.btn_searchall);
		mSearchPersonal = (Button) findViewById(R.id.btn_searchpersonal);
		mClear = (ImageView) findViewById(R.id.clear);
		mLV = (ListView) findViewById(R.id.lv_date);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			String date = mSearchDate.getText().toString().trim();
			if(StringUtils.isBlank(date)){
				//如果搜索时查询关键字为空且在非搜索全库的情况下，点击搜索按钮默认为无效。
				if(!searchflag){
					ToastUtil.showShort(SearchCodeSelectionActivity.this, "请输入搜索内容");
					break;
				}
			}
			//比较输入的信息是否已经在列表中，如果不在就保存
			boolean addFlag = true;
			// Duplicates are checked only against the history loaded at start. A blank search
			// stores an empty entry, which initDate later skips.
			for(String info: hislist){
				if(date.equals(info)){
					addFlag = false;
					break;
				}
			}
			if(addFlag){
				hisBuffer.append(date+",");
				Pref.putString(SearchCodeSelectionActivity.this, "hisSearchCodeSelection", hisBuffer.toString());
			}
			Intent intent =new Intent();
			intent.putExtra("productName", date);
			intent.putExtra("memberID", memberId);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_searchall:
			mSearchAll.setTextColor(0xFFF34343);
			mSearchPersonal.setTextColor(0xFF333333);
			mSearchDate.setHint("搜全库");
			searchflag = true;
			memberId = "";
			break;
		case R.id.btn_searchpersonal:
			mSearchAll.setTextColor(0xFF333333);
			mSearchPersonal.setTextColor(0xFFF34343);
			mSearchDate.setHint("搜个人");
			searchflag = false;
			// Switching to personal reads the member id fresh from Pref each time.
			memberId = Pref.getString(SearchCodeSelectionActivity.this, "MEMBERID",null);
			break;
		case R.id.clear:
			mSearchDate.setText("");
			break;
		default:
			break;
		}
	
	}
}
