/*
 * Shows the user's warehouses grouped by country in a horizontal tab menu. Start-up first asks for
 * warehouses with code "0". The reply is kept in wlist and, only if it is non-empty, triggers a
 * request for the country list. Country names and codes are then collected into two parallel
 * lists, and a MenuAdapter is attached. That adapter builds one page per country by filtering
 * wlist on the country code, or shows an empty-state layout when a country has no warehouses.
 */
package com.vellatix.haiyitong.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.WareHouseAdapter;
import com.vellatix.haiyitong.entity.CountryInfo;
import com.vellatix.haiyitong.entity.WarehouseInfo;
import com.vellatix.haiyitong.horizontalscrollmenu.BaseAdapter;
import com.vellatix.haiyitong.horizontalscrollmenu.HorizontalScrollMenu;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;

import java.util.ArrayList;
import java.util.List;

public class MyWarehouseActivtiy extends Base{
	private HorizontalScrollMenu hsm_container;
	private WareHouseAdapter wadapter;
	private ListView warehousetv;
	/**
	 * Holds every warehouse from the first reply; each menu page picks its entries out of this
	 * list by country code.
	 */
	private List<WarehouseInfo> wlist=new ArrayList<WarehouseInfo>();
	private List<WarehouseInfo> warehouseInfos;
	private List<CountryInfo> clist;
	/**
	 * cnames and ccodes are filled in step, so index i of each describes the same country, and tab
	 * i matches page i.
	 */
	private List<String> cnames=new ArrayList<String>();
	private List<String> ccodes=new ArrayList<String>();
	@Override 
	 protected void myOnCreate(Bundle savedInstanceState) {
		 super.myOnCreate(savedInstanceState);
		 initView();
		 // Starts the request chain; the country list is asked for only from onHttpSuccess after
		 // this reply arrives.
		 getWarehouseByCountryCode("0");
	 }
	public void initView()
	{
		hsm_container=(HorizontalScrollMenu) findViewById(R.id.hsm_container);
	}
	@Override
	protected String $getTitle() {
		return "仓库地址";
	}
	@Override
	protected boolean needTitle() {
		return true;
	}
	@Override
	protected int $getLayout() {
		return R.layout.warehouse;
	}
	private void loadcountry() {
		HttpServiceOther.GetBuyerCountryList(mHttpClient, this, null);
	}
	private void getWarehouseByCountryCode(String ccode) {
		HttpServiceOther.GetWarehouseByCountryCode(mHttpClient, ccode, this, null);
	}
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		try {
			if (url.equals("https://net.shopapp.example:446/api/Utility/GetWarehouseByCountryCode")) {
				wlist=JSON.parseArray(result,WarehouseInfo.class);
				// An empty warehouse reply stops the chain here, so no country list is loaded and
				// the menu never gets an adapter.
				if (wlist.size() != 0) {
					loadcountry();
				}
			}else if (url.equals("https://net.shopapp.example:446/api/Utility/GetBuyerCountryList")) {
				clist=JSON.parseArray(result,CountryInfo.class);
				if (clist.size() !=0) {
					// Entries are appended to the existing name and code lists rather than
					// replacing them.
					for (int i = 0; i < clist.size(); i++) {
						cnames.add(clist.get(i).getCountryName());
						ccodes.add(clist.get(i).getCountryCode());
					}
					hsm_container.setAdapter(new MenuAdapter());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the activity's lists when the menu asks for them, so it is attached only after both
	 * replies have been parsed.
	 */
	class MenuAdapter extends BaseAdapter {
    	
		@Override
		public List<String> getMenuItems() {
			return cnames;
		}

		@Override
		public List<View> getContentViews() {
			 List<View> views=new ArrayList<View>();
			for (String str : ccodes) {
				 // warehouseInfos and warehousetv are activity fields reassigned for each country,
				 // so after the loop they refer to the last country's list and view.
				 warehouseInfos=new ArrayList<WarehouseInfo>();
				View v=LayoutInflater.from(MyWarehouseActivtiy.this).inflate(R.layout.content_view, null);
				LinearLayout LL_content=(LinearLayout) v.findViewById(R.id.mLL_content);
				warehousetv=(ListView) v.findViewById(R.id.mLV_content);
				LinearLayout nonecontent=(LinearLayout) v.findViewById(R.id.mLL_nonecontent);
				// Example: warehouses with codes A, B, A and str A give a page list of the first
				// and third entries.
				for (int i = 0; i < wlist.size(); i++) {
					if(wlist.get(i).getCountryCode().equals(str))
					{
						warehouseInfos.add(wlist.get(i));
					}
				}
				// A country with no matching warehouse hides the list and shows the empty-state
				// layout instead.
				if (warehouseInfos.size() == 0) {
					LL_content.setVisibility(View.GONE);
					nonecontent.setVisibility(View.VISIBLE);
				}else {
					LL_content.setVisibility(View.VISIBLE);
					nonecontent.setVisibility(View.GONE);
					wadapter = new WareHouseAdapter(MyWarehouseActivtiy.this,
							warehouseInfos);
					warehousetv.setAdapter(wadapter);
				}
				views.add(v);
			}
			return views;
		}

		@Override
		public void onPageChanged(int position, boolean visitStatus) {
			
		}
    }
}
