/*
 * Lets the user edit up to three WeChat custom menus, each shown as a list whose first row is the
 * main menu and whose later rows are its child menus. onCreate builds the three MenuEntity lists
 * from the serialized "list" extra and binds one adapter per list. It then fetches the menu types
 * in the background, so they can be passed to every editor screen. Tapping a row opens an editor
 * with request code 201–203, and tapping an add bar opens the child editor with 204–206;
 * onActivityResult applies the returned bean to the matching list and adapter. Leaving returns
 * backFlag, which becomes "1" once any editor reports success.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.EditWechatMenuAdapter;
import com.vellatix.haiyitong.adapter.EditWechatMenuAdapter2;
import com.vellatix.haiyitong.adapter.EditWechatMenuAdapter3;
import com.vellatix.haiyitong.entity.LstChildMenu;
import com.vellatix.haiyitong.entity.MenuEntity;
import com.vellatix.haiyitong.entity.MenuTypeEntity;
import com.vellatix.haiyitong.entity.WechatMallEntity;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.view.mListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 设置微信菜单
 */
public class SettingWechatMallActivity extends Base implements View.OnClickListener {
	/**
	 * Top-level menus passed in by the caller; only the entries at index 0, 1 and 2 are turned
	 * into menu1, menu2 and menu3.
	 */
	private List<WechatMallEntity> wechatMallEntities;
	/**
	 * Each of menu1–menu3 holds the main menu at index 0 followed by its child menus, so its size
	 * minus one is the child count.
	 */
	private List<MenuEntity> menu1;
	private List<MenuEntity> menu2;
	private List<MenuEntity> menu3;
	private mListView mListViewMenu1; 
	private mListView mListViewMenu2;
	private mListView mListViewMenu3;
	/**
	 * Each adapter is built over its list in loadView and refreshed through update() after every
	 * change to that list.
	 */
	private EditWechatMenuAdapter adapter;	
	private EditWechatMenuAdapter2 adapter2;
	private EditWechatMenuAdapter3 adapter3;
	/**
	 * Add bars for the three lists; their visibility is set by isFirsrMenuNum and its two sibling
	 * methods.
	 */
	private LinearLayout mLinAddMenu1;
	private LinearLayout mLinAddMenu2;
	private LinearLayout mLinAddMenu3;
	/**
	 * Starts as an empty list in initData and is replaced when GetMenuTypeList succeeds, so an
	 * editor opened before the reply arrives receives the empty list.
	 */
	private List<MenuTypeEntity> listMenuTypes;	
	
	/**
	 * Stays null until an editor returns RESULT_OK, then holds "1"; it is the only data back()
	 * returns.
	 */
	private String backFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first because getIntentData fills menu1–menu3, initView's visibility
		// checks read them, and loadView needs both the lists and the views.
		initData();
		getIntentData();
		initView();
		loadView();
		initClick();
		// Runs last and asynchronously, so the lists are already shown before the menu types
		// arrive.
		GetMenuTypeList();
	}
	/**
	 * 获取菜单类型列表
	 */
	private void GetMenuTypeList(){
		String str_url = "https://api.example:446/api/wx/GetMenuTypeList";	
        // The map stays empty, so the sign is computed over no parameters plus the timestamp, and
        // only ts and sign are sent.
        LinkedHashMap<String,String> paraList=new LinkedHashMap<String,String>();  		
  	    String ts=CommonUtil.getTimestamp();
  	    String sign="";
  	    sign= CommonUtil.createIntnetSign(paraList,ts);
  	            
  	    RequestParams params = new RequestParams();   	    
  		params.put("ts", ts);
  		params.put("sign", sign);
  		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				// A blank body keeps the previous listMenuTypes; otherwise the field is replaced
				// by the parsed JSON array.
				if(StringUtils.isNotBlank(content))
				{
					listMenuTypes= JSON.parseArray(content,MenuTypeEntity.class);					
				}				
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				Toast.makeText(SettingWechatMallActivity.this, "获取菜单类型失败", Toast.LENGTH_SHORT).show();
			}		
							
		};
		AsyncHttpUtilClient.get(str_url, params, handler);	
	}	

	private void initClick(){
		mLinAddMenu1.setOnClickListener(this);		
		mLinAddMenu2.setOnClickListener(this);		
		mLinAddMenu3.setOnClickListener(this);	
		
		// 微信自定义菜单(  ListView的添加点击事件)
		mListViewMenu1.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
				// Request code 201 routes the result back to menu1; the handlers for menu2 and
				// menu3 repeat this shape with 202 and 203.
				MenuEntity bean=adapter.getItem(position);
				Intent intent =new Intent();
				intent.putExtra("flag", "2");	// 2：修改 ;				
				Bundle bundle =new Bundle();
				bundle.putSerializable("bean", bean);
				intent.putExtras(bundle);
				// The list is cast to Serializable so the whole type list travels with the intent.
				intent.putExtra("listMenuTypes", (Serializable) listMenuTypes);	
				// Position 0 is the main menu row built in getIntentData, so only it opens the
				// main menu editor and passes its isShow value.
				if(position==0)
				{
					intent.putExtra("isShow", bean.getIsShow());
					intent.setClass(SettingWechatMallActivity.this, EditWechatMallMainMenuActivity.class);
				}else {
					intent.setClass(SettingWechatMallActivity.this, EditOrAddWechatMallSonMenuActivity.class);
				}
			    startActivityForResult(intent,201);										
			}
		});
		
		mListViewMenu2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MenuEntity bean=adapter2.getItem(position);
				Intent intent =new Intent();
				intent.putExtra("flag", "2");// 2：修改 ;			
				Bundle bundle =new Bundle();
				bundle.putSerializable("bean", bean);
				intent.putExtras(bundle);
				intent.putExtra("listMenuTypes", (Serializable) listMenuTypes);	
				if(position==0)
				{
					intent.putExtra("isShow", bean.getIsShow());
					intent.setClass(SettingWechatMallActivity.this, EditWechatMallMainMenuActivity.class);
				}else {
					intent.setClass(SettingWechatMallActivity.this, EditOrAddWechatMallSonMenuActivity.class);
				}
			    startActivityForResult(intent,202);										
			}
		});
		mListViewMenu3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MenuEntity bean=adapter3.getItem(position);
				Intent intent =new Intent();
				intent.putExtra("flag", "2");
				Bundle bundle =new Bundle();
				bundle.putSerializable("bean", bean);
				intent.putExtras(bundle);  
				intent.putExtra("listMenuTypes", (Serializable) listMenuTypes);	
				if(position==0)
				{
					intent.putExtra("isShow", bean.getIsShow());
					intent.setClass(SettingWechatMallActivity.this, EditWechatMallMainMenuActivity.class);
				}else {
					intent.setClass(SettingWechatMallActivity.this, EditOrAddWechatMallSonMenuActivity.class);
				}
			    startActivityForResult(intent,203);										
			}
		});
	}
	
	/**
	 * Finds the entry whose MMID equals the bean's. With flag "1" it copies the menu type, name
	 * and isShow into it; with flag "0" it removes it. The loop breaks right after either change,
	 * so the removal never lets the iterator advance. The adapter picked by typeAdapter (1 to 3)
	 * is then refreshed, and after a removal the add bar visibility is recomputed. With no
	 * matching MMID the list is left unchanged and only the refresh happens.
	 */
	public void wechatMenuEditUpdate(int typeAdapter,String flag,MenuEntity bean,List<MenuEntity> menuLists){
		
		for(MenuEntity  bean1: menuLists){
			if(!bean1.getMMID().equals(bean.getMMID()))
			{
				continue;
			}
			if("1".equals(flag))
			{
				 bean1.setMenuType(bean.getMenuType());
				bean1.setMenuName(bean.getMenuName());
				bean1.setIsShow(bean.getIsShow());
				break;
			}
			if("0".equals(flag))	
			{
				menuLists.remove(bean1);
				break;
			}
		}								
		if(1==typeAdapter)
		{
			if("0".equals(flag))		{isFirsrMenuNum();}
			adapter.update(menuLists);
		}else if(2==typeAdapter)
		{
			if("0".equals(flag))		{isSecondMenuNum();}
			adapter2.update(menuLists);
		}else if(3==typeAdapter)
		{
			if("0".equals(flag))		{isThirdMenuNum();}
			adapter3.update(menuLists);
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled editor leaves the lists and backFlag as they
		// were.
		if(resultCode==RESULT_OK)
		{
			MenuEntity bean=(MenuEntity)data.getSerializableExtra("bean");
			String flag=data.getStringExtra("flag"); //0：删除,1：修改
			// Any successful edit or add marks the screen as changed, even if no list entry
			// matched the bean.
			backFlag="1";
			
			switch (requestCode) {
			case 201:		
				wechatMenuEditUpdate(1, flag, bean, menu1);				
				break;
			case 202:		
				wechatMenuEditUpdate(2, flag, bean, menu2);		
				break;
			case 203:				
				wechatMenuEditUpdate(3, flag, bean, menu3);				
				break;
			case 204:	//增加子菜单一	
				// The new child is appended after the existing ones; the visibility check then
				// hides the add bar once the list reaches six entries.
				menu1.add(bean);
				adapter.update(menu1);				
				isFirsrMenuNum();	
				break;
			case 205:	//增加子菜单二				
				menu2.add(bean);
				adapter2.update(menu2);
				isSecondMenuNum();
				break;
			case 206:	//增加子菜单三			
				menu3.add(bean);
				adapter3.update(menu3);	
				isThirdMenuNum();
				break;			
			default:
				break;
			}
		}
	}	
	
	private void loadView(){		
		adapter=new EditWechatMenuAdapter(menu1, SettingWechatMallActivity.this);
		mListViewMenu1.setAdapter(adapter);	// 绑定适配器
		
		adapter2=new EditWechatMenuAdapter2(menu2, SettingWechatMallActivity.this);
		mListViewMenu2.setAdapter(adapter2);	// 绑定适配器
		
		adapter3=new EditWechatMenuAdapter3(menu3, SettingWechatMallActivity.this);
		mListViewMenu3.setAdapter(adapter3);	// 绑定适配器		
	}
	
	private void getIntentData(){
		// Entry i at 0, 1 or 2 becomes the main row of menu1, menu2 or menu3, followed by its
		// child rows; entries from index 3 on are skipped.
		wechatMallEntities =(List<WechatMallEntity>) getIntent().getSerializableExtra("list");
		if(wechatMallEntities.size()>0)
		{
			for(int i=0;i<wechatMallEntities.size();i++)
			{
				List<LstChildMenu> lstChildMenu=wechatMallEntities.get(i).getLstChildMenu();				
				List<MenuEntity> tempList=new ArrayList<MenuEntity>();		
				
				for(int j=0;j<lstChildMenu.size();j++)
				{
					// Child labels follow position: j from 0 to 4 maps to the first through fifth
					// child labels, and any later child keeps the first-child label set here.
					String str="子菜单一";
					if(j==0)
					{
						str="子菜单一";						
					}else if(j==1)
					{
						str="子菜单二";
					}else if(j==2)
					{
						str="子菜单三";
					}else if(j==3)
					{
						str="子菜单四";
					}else if(j==4)
					{
						str="子菜单五";
					}					
					// Child rows are always marked as shown with the string "true".
					tempList.add(new MenuEntity(str, lstChildMenu.get(j).getMenuName(), lstChildMenu.get(j).getMenuType(), lstChildMenu.get(j).getMMID(),lstChildMenu.get(j).getParentMenuID(),"true"));
				}				
				if(i==0){
					// The main row gets menu type -1 as a byte. It takes the menu's MenuID in the
					// argument position where child rows pass ParentMenuID, and onClick later
					// reads getParentMenuID() from this row as the parent of new children.
					menu1.add(new MenuEntity("主菜单一",wechatMallEntities.get(i).getMenuName(), (byte) -1, wechatMallEntities.get(i).getMMID(),wechatMallEntities.get(i).getMenuID(),wechatMallEntities.get(i).getIsShow()));
					menu1.addAll(tempList);
				}else if(i==1)
				{
					menu2.add(new MenuEntity("主菜单二", wechatMallEntities.get(i).getMenuName(),(byte) -1,wechatMallEntities.get(i).getMMID(),wechatMallEntities.get(i).getMenuID(),wechatMallEntities.get(i).getIsShow()));
					menu2.addAll(tempList);
				}else if(i==2)
				{
					menu3.add(new MenuEntity("主菜单三", wechatMallEntities.get(i).getMenuName(),(byte) -1,wechatMallEntities.get(i).getMMID(),wechatMallEntities.get(i).getMenuID(),wechatMallEntities.get(i).getIsShow()));					
					menu3.addAll(tempList);
				}					
			}									
		}		
	}
	
	/**
	 * Returns RESULT_OK with backFlag so the caller can tell whether anything changed; backFlag is
	 * null if no editor succeeded.
	 */
	private void back(){
		Intent intent=new Intent();
		intent.putExtra("backFlag", backFlag);
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	public void back(View v) {	
		back();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{	
			// The back key finishes through back(), so the result still carries backFlag.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
		
	private void initData() {
		menu1 = new ArrayList<MenuEntity>();
		menu2 = new ArrayList<MenuEntity>();
		menu3 = new ArrayList<MenuEntity>();
				
		listMenuTypes = new ArrayList<MenuTypeEntity>();	
	}
	
	private void initView() {
		mListViewMenu1 = (mListView) findViewById(R.id.menu1);
		mListViewMenu2 = (mListView) findViewById(R.id.menu2);
		mListViewMenu3 = (mListView) findViewById(R.id.menu3);
		mLinAddMenu1 = (LinearLayout) findViewById(R.id.lineat_1);
		mLinAddMenu2 = (LinearLayout) findViewById(R.id.lineat_2);
		mLinAddMenu3 = (LinearLayout) findViewById(R.id.lineat_3);	
		// Initial visibility is computed here, so the lists must already have been filled by
		// getIntentData.
		isFirsrMenuNum();
		isSecondMenuNum();
		isThirdMenuNum();
	}	
	
	// 没有主菜单或主菜单加五个子菜单已满时隐藏添加按钮
	private void isFirsrMenuNum(){
		// For example, a main row plus four children (size 5) leaves the bar visible, and one more
		// add (size 6) hides it.
		if(menu1.isEmpty() || menu1.size()>=6)
		{
			mLinAddMenu1.setVisibility(View.GONE);
		}else {
			mLinAddMenu1.setVisibility(View.VISIBLE);
		}
	}
	
	private void isSecondMenuNum(){
		if(menu2.isEmpty() || menu2.size()>=6)
		{
			mLinAddMenu2.setVisibility(View.GONE);
		}else {
			mLinAddMenu2.setVisibility(View.VISIBLE);
		}
	}
	
	private void isThirdMenuNum(){
		if(menu3.isEmpty() || menu3.size()>=6)
		{
			mLinAddMenu3.setVisibility(View.GONE);			
		}else {			
			mLinAddMenu3.setVisibility(View.VISIBLE);	
		}
	}

	@Override
	protected String $getTitle() {
		return "自定义菜单";
	}

	@Override
	protected int $getLayout() {
		return R.layout.setting_wechatmall_activity;
	}
	
	@Override
	protected boolean needTitle() {		
		return true;
	}
	
	@Override
	public void onClick(View v) {	
		// Every add starts with flag "1"; the size of the target list names the new child, and its
		// main row supplies the parent ID.
		Intent intent =new Intent();
		intent.putExtra("flag", "1"); //1 :增加
		switch (v.getId()) {
		case R.id.lineat_1:	//增加子菜单1
			intent.putExtra("addTitle", getTitle(menu1));
			// Index 0 exists here because the add bar stays hidden while the list is empty.
			intent.putExtra("parentMenuID", menu1.get(0).getParentMenuID());
			intent.putExtra("listMenuTypes", (Serializable) listMenuTypes);	//菜单类型列表
			intent.setClass(SettingWechatMallActivity.this, EditOrAddWechatMallSonMenuActivity.class);
		    startActivityForResult(intent,204);
			break;
		case R.id.lineat_2:	//增加子菜单2
			intent.putExtra("addTitle", getTitle(menu2));
			intent.putExtra("parentMenuID", menu2.get(0).getParentMenuID());
			intent.putExtra("listMenuTypes", (Serializable) listMenuTypes);
			intent.setClass(SettingWechatMallActivity.this, EditOrAddWechatMallSonMenuActivity.class);
		    startActivityForResult(intent,205);
			break;
			
		case R.id.lineat_3:	//增加子菜单3
			intent.putExtra("addTitle", getTitle(menu3));
			intent.putExtra("parentMenuID", menu3.get(0).getParentMenuID());
			intent.putExtra("listMenuTypes", (Serializable) listMenuTypes);
			intent.setClass(SettingWechatMallActivity.this, EditOrAddWechatMallSonMenuActivity.class);
		    startActivityForResult(intent,206);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Maps the list size to the label of the next child: size 1 (main row only) gives the
	 * first-child label and size 5 the fifth; any other size returns an empty string. The
	 * parameter shadows the menu1 field, so the method works for any of the three lists.
	 */
	private String getTitle(List<MenuEntity> menu1){
		String str="";		
		if(menu1.size()==1){
			str="子菜单一";
		}else if(menu1.size()==2){
			str="子菜单二";
		}else if(menu1.size()==3){
			str="子菜单三";
		}else if(menu1.size()==4){
			str="子菜单四";
		}else if(menu1.size()==5){
			str="子菜单五";
		}
		
		return str;		
	}

}
