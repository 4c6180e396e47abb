/*
 * Hosts a two-page ViewPager of supplier management fragments whose tabs are labelled "in effect"
 * and "discarded". The IsLive extra decides whether the screen runs as category management or live
 * broadcast management. Tab taps and page swipes keep the same header state: the selected header
 * turns red, the other grey, and only the selected underline shows. The add button opens
 * AddOrEditActivity with a fresh UUID and reloads the first page on success. Search passes the
 * current page number plus one, and leaving sets the MicroMall preference to "true".
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyPagerAdapter;
import com.vellatix.haiyitong.ui.DailogFragmentActivity;
import com.vellatix.haiyitong.ui.classification.SearchClassificationActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Pref;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 分类管理
 */
public class SupplierManagementActivity extends DailogFragmentActivity implements View.OnClickListener{

	
	private LinearLayout	sBack;
	private RelativeLayout sLL02,sLL03;
	private ImageView sImg02,sImg03;		//直线
	private ViewPager sVP;
	private TextView sTxt_Auditing,sTxt_Close;	//生效，废弃
	private SupplierManagementFragment01 fragment1;	
	private SupplierManagementFragment02 fragment2;
	private SupplierManagementFragment03 fragment3;
	/**
	 * Page order is fixed in initDate: index 0 is fragment2 and index 1 is fragment3.
	 */
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>(); 
	
	private Button lActivityAdd;
	private TextView sTitle;
	private String mainStart,IsLive;
	private LinearLayout line_search;
	

	@Override
	protected void myOnCreate(Bundle arg0) {
		setContentView(R.layout.my_supplier);
		CommonUtil.initWindow(this);
		// The layout must be set before initView looks up views, and initDate needs those views.
		initView();
		initDate();
	}
	
    @Override  
    public void onBackPressed() {  
        goBack();  
    } 
	
	private void goBack(){
		// Both the back key and the back bar lead here, so every exit through them writes the
		// preference.
		Pref.putString(this, "MicroMall", "true");
        finish();  
	}
	
	
	private void initView(){
		sLL02=(RelativeLayout) findViewById(R.id.supplier_LL_02);
		sLL03=(RelativeLayout) findViewById(R.id.supplier_LL_03);
		sImg02=(ImageView) findViewById(R.id.supplier_Img02);
		sImg03=(ImageView) findViewById(R.id.supplier_Img03);
		sTxt_Auditing=(TextView) findViewById(R.id.supplier_Txt_Auditing);
		sTxt_Close=(TextView) findViewById(R.id.supplier_Txt_Close);
		sVP=(ViewPager) findViewById(R.id.my_supplier_VP);
		sBack=(LinearLayout) findViewById(R.id.line_back);
		sTitle=(TextView) findViewById(R.id.supplier_title);
		lActivityAdd=(Button) findViewById(R.id.line_activityAdd);		
		line_search=(LinearLayout) findViewById(R.id.line_search);
		line_search.setOnClickListener(this);
	}
	
	private void initDate(){
		IsLive=getIntent().getStringExtra("IsLive");
		mainStart=getIntent().getStringExtra("mainStart");

		lActivityAdd.setVisibility(View.VISIBLE);
		line_search.setVisibility(View.VISIBLE);
		// Only IsLive "0" gives category mode; any other value, null included, switches the title
		// and the add button text to live mode.
		if("0".equals(IsLive))
		{
			sTitle.setText("分类管理");
		}else {
			lActivityAdd.setText("发布直播");
			sTitle.setText("直播管理");
		}
		
		fragment2=new SupplierManagementFragment02();	
		// IsLive is given to each fragment before it is added to the adapter.
		fragment2.setIsLive(IsLive);
		fragment3=new SupplierManagementFragment03();	
		fragment3.setIsLive(IsLive);
		mFragmentList.add(fragment2);
		mFragmentList.add(fragment3);
		
		lActivityAdd.setOnClickListener(this);
		sTxt_Auditing.setText("生效中");
		sTxt_Close.setText("已废弃");
		sLL02.setOnClickListener(this);
		sLL03.setOnClickListener(this);
		sBack.setOnClickListener(this);
		
		PagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);  		
		sVP.setAdapter(adapter);
		// The offscreen limit equals the page count, so both pages are kept and loadDate and
		// refershdata can reach them.
		sVP.setOffscreenPageLimit(mFragmentList.size());
		sVP.setCurrentItem(0);
		sVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				switch(arg0)
                {
                    case 0: 
                    	// 0xffd41735 marks the selected header and 0xff333333 the other one; both
                    	// cases set the texts and underlines to match the page.
                    	sVP.setCurrentItem(0);
                		sTxt_Auditing.setTextColor(0xffd41735);
                		sTxt_Close.setTextColor(0xff333333);
                		sImg02.setVisibility(View.VISIBLE);
                		sImg03.setVisibility(View.GONE);
                        break;
                    case 1:
                    	sVP.setCurrentItem(1);
                    	sTxt_Auditing.setTextColor(0xff333333);     
                		sTxt_Close.setTextColor(0xffd41735);
                		sImg02.setVisibility(View.GONE);
                		sImg03.setVisibility(View.VISIBLE);
                        break;
                }				
			}		
		});				
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.line_back://返回
			goBack();
			break;
		// Header taps apply the same colours and underline as onPageSelected, then switch the
		// page.
		case R.id.supplier_LL_03:
			sTxt_Close.setTextColor(0xffd41735);
			sTxt_Auditing.setTextColor(0xff333333);
			sImg02.setVisibility(View.GONE);
			sImg03.setVisibility(View.VISIBLE);
			sVP.setCurrentItem(1);
			break;
		case R.id.supplier_LL_02:
			sTxt_Auditing.setTextColor(0xffd41735);
			sTxt_Close.setTextColor(0xff333333);
			sImg02.setVisibility(View.VISIBLE);
			sImg03.setVisibility(View.GONE);
			sVP.setCurrentItem(0);		
			break;		
		case R.id.line_activityAdd://添加功能
			Intent intent=new Intent(this,AddOrEditActivity.class);
			intent.putExtra("type", "1"); //1：添加
			intent.putExtra("IsLive", IsLive);
			intent.putExtra("ActivityType", "1");
			// Each add is given a new random UUID as its ActivityID.
			intent.putExtra("ActivityID", UUID.randomUUID().toString());
			startActivityForResult(intent, 201);
			break;
		case R.id.line_search:
			Intent searchIntent=new Intent(this,SearchClassificationActivity.class);
			// Page 0 sends "1" and page 1 sends "2".
			searchIntent.putExtra("requestType", String.valueOf(sVP.getCurrentItem()+1));	
			startActivity(searchIntent);			
			break;	
		default:
			break;
		}
	}
	
	/**
	 * 刷新整个页面
	 */
	public void loadDate(){
		// Reloads both pages through refershLoad, the second page first.
		fragment3.refershLoad();
		fragment2.refershLoad();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		if(RESULT_OK==resultCode)
		{						
			switch (requestCode) {
			case 201:
				// Only a successful add (code 201) triggers a reload, and only of the first page.
				fragment2.load();	//当前tab		
				break;			
			default:
				break;
			}
		}
	}

	/**
	 * Calls Refresh on every page except the one passed in, compared by reference; each page is
	 * cast to SupplierManagementFragment01, so every entry in mFragmentList must be of that type.
	 */
	public void refershdata(SupplierManagementFragment01 supplierManagementFragment01) {
		for (Fragment fragment: mFragmentList){
            if(fragment != supplierManagementFragment01){
                SupplierManagementFragment01 s = (SupplierManagementFragment01) fragment;
                s.Refresh();
            }
        }
	}
}
