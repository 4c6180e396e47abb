/*
 * Shows a two-level product browser: a grid of goods-type groups, and under it a list of items for
 * the chosen group, each item with its own sub-grid of entries. onCreate first checks the network,
 * then fills both views either from JSON cached in Pref or from signed HTTP GET requests.
 * Responses are parsed with fastjson into the shared fields list and listGV, which are then
 * wrapped in fresh adapters. A tap on the search icon, an item title or a sub-grid cell opens
 * RecommendActivity with the typed search words and codes matching what was tapped.
 */
package com.vellatix.haiyitong.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.GetGoodsItemsByGroupCode;
import com.vellatix.haiyitong.entity.LstGTI;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.InternetUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.view.NoScrollGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 删选首页子页面
 */
@SuppressWarnings("deprecation")
public class SearchActivity extends Base implements OnClickListener {

	private RelativeLayout LL_titlebar;

	private View view_0;
	private ListView mLV;
	private GridView mGV;

	/**
	 * Goods-type groups shown in the top grid; this reference is replaced by each parse in
	 * getGoodsTypeGroup.
	 */
	private List<Item> list = new ArrayList<Item>();
	private MyAdapter adapter;
	private MyGVAdapter adapterGV;
	/**
	 * Items of the selected group shown in the ListView; this reference is replaced by each parse
	 * in getGoodsItemsByGroupCode.
	 */
	private List<GetGoodsItemsByGroupCode> listGV = new ArrayList<GetGoodsItemsByGroupCode>();
	private EditText ET_Search;
	private ImageView Search_Img;

	/**
	 * Position of the highlighted group cell; it starts at 0, while the first item list loaded is
	 * for group code "1".
	 */
	private int flagGV = 0; // 标记GridView的选中位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The findViewById calls here and in initView need the content view to be in place once
		// super.onCreate returns.
		LL_titlebar = (RelativeLayout) findViewById(R.id.LL_titlebar);
		LL_titlebar.setVisibility(View.GONE);

		initView();

		// When the network is up this already calls load(), so the group request can run even when
		// the cache branch below also renders cached JSON; whichever finishes last sets the grid
		// adapter.
		isNetworkAvailable();

		String goodsTypeGroupJson = Pref.getString(SearchActivity.this,
				"goodsTypeGroupJson", "");
		String goodsTypeGroupJsonCacheDate = Pref.getString(
				SearchActivity.this, "goodsTypeGroupJsonCacheDate", "");
		String updateCacheDate = Pref.getString(SearchActivity.this,
				"updateCacheDate", "");
		// Cached groups are used only when they are non-blank and were stored under the current
		// updateCacheDate; load() records that date on success.
		if (StringUtils.isNotBlank(goodsTypeGroupJson)
				&& StringUtils.equals(updateCacheDate, goodsTypeGroupJsonCacheDate)) {
			getGoodsTypeGroup(goodsTypeGroupJson);
		} else {
			load();
		}
		String code1Json = Pref.getString(SearchActivity.this, "grpupCode1", "");
		// The items for group "1" reuse the group list's date check, because loadItem stores no
		// date of its own; "grpupCode1" is the key that loadItem("1") writes.
		if (StringUtils.isNotBlank(code1Json) && StringUtils.equals(updateCacheDate, goodsTypeGroupJsonCacheDate)) {
			getGoodsItemsByGroupCode(code1Json);
		} else {
			loadItem("1");
		}
	}

	
	private void initView() {
		view_0   = findViewById(R.id.view_0);
		mLV      = (ListView) findViewById(R.id.select_brand_02_LV);
		mGV      = (GridView) findViewById(R.id.select_brand_02_GV);
		ET_Search = (EditText) findViewById(R.id.ET_Search);
		Search_Img = (ImageView) findViewById(R.id.menu_bar_common_btn);
		Search_Img.setOnClickListener(this);

		view_0.setVisibility(View.VISIBLE);

		// A USERTYPE of "2" adds reference-code search to the hint; any other value, or none, gets
		// the name-only hint.
		if("2".equals(Pref.getString(SearchActivity.this, "USERTYPE", null))){
			ET_Search.setHint("输入商品名称或参考编码");
		}else{
			ET_Search.setHint("输入商品名称");
		}
	}

	private void isNetworkAvailable() {
		// Offline, a dialog that cannot be cancelled appears: "取消" ends the process and "重试" runs
		// this check again, showing a new dialog while still offline.
		if (!InternetUtil.isNetworkAvailable(SearchActivity.this)) {
			AlertDialog.Builder builder = DailogUtil.getDialog(
					SearchActivity.this, R.string.InternetError);
			builder.setCancelable(false);
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					android.os.Process.killProcess(android.os.Process.myPid());
					dialog.dismiss();
				}
			});
			builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isNetworkAvailable();
				}
			});
			builder.create().show();
		} else {
			load();
		}
	}

	/**
	 * 数据加载请求
	 */
	private void load() {
		String url = "https://shop-api.example:446/api/Utility/GetAllGoodsTypeGroup";
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String timestamp = CommonUtil.getTimestamp();
		// The sign is built from an empty parameter map plus the timestamp, so only ts and sign go
		// with the request.
		String sign = CommonUtil.createIntnetSign(map, timestamp);
		final RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);

		AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
			// A blank body is ignored, leaving the cache and the grid as they were; onFailure does
			// nothing either.
			public void onSuccess(String goodsTypeGroupJson) {
				if (StringUtils.isNotBlank(goodsTypeGroupJson)) {
					// 缓存API数据
					Pref.putString(SearchActivity.this, "goodsTypeGroupJson",
							goodsTypeGroupJson);

					// Copying updateCacheDate into goodsTypeGroupJsonCacheDate makes the next
					// onCreate take the cached path until updateCacheDate changes.
					String cacheDate = Pref.getString(SearchActivity.this,
							"updateCacheDate", "");
					Pref.putString(SearchActivity.this,
							"goodsTypeGroupJsonCacheDate", cacheDate);

					getGoodsTypeGroup(goodsTypeGroupJson);
				}
			}

			public void onFailure(Throwable paramThrowable,
					String paramString) {
			}
		};
		AsyncHttpUtilClient.get(url, params, asyncHttpResponseHandler);
	}

	private void getGoodsTypeGroup(String goodsTypeGroupJson) {
		// fastjson fills the public fields of Item from the matching JSON keys; a new adapter is
		// made rather than calling update.
		list = JSON.parseArray(goodsTypeGroupJson, Item.class);
		adapterGV = new MyGVAdapter(SearchActivity.this, list);
		mGV.setAdapter(adapterGV);
	}

	private void loadItem(final String GoodsTypeGroupCode) {
		String url = "https://shop-api.example:446/api/Utility/GetGoodsItemsByGroupCode";
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// GoodsTypeGroupCode goes into the signed map and into the request params, so the
		// signature covers the same value that is sent.
		map.put("GoodsTypeGroupCode", GoodsTypeGroupCode);
		String timestamp = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, timestamp);
		final RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("GoodsTypeGroupCode", GoodsTypeGroupCode);

		// The loading dialog opened here is closed in both onSuccess and onFailure.
		DailogUtil.showLoadingDialog(SearchActivity.this);
		AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
			public void onSuccess(String codeJson) {
				DailogUtil.cancleLoadingDialog();
				if (StringUtils.isNotBlank(codeJson)) {
					
					// Each group's response is cached under "grpupCode" + its code, e.g.
					// "grpupCode5" for code "5", with no date stored beside it.
					Pref.putString(SearchActivity.this, 
							"grpupCode" + GoodsTypeGroupCode, codeJson);
					
					getGoodsItemsByGroupCode(codeJson);
				}
			}

			public void onFailure(Throwable paramThrowable,
					String paramString) {
				DailogUtil.cancleLoadingDialog();
			}
		};
		AsyncHttpUtilClient.get(url, params, asyncHttpResponseHandler);
	}

	/**
	 * Replaces listGV and gives the ListView a new MyAdapter over it.
	 */
	private void getGoodsItemsByGroupCode(String codeJson) {
		listGV = JSON.parseArray(
				codeJson, GetGoodsItemsByGroupCode.class);
		adapter = new MyAdapter((SearchActivity.this), listGV);
		mLV.setAdapter(adapter);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The search icon opens RecommendActivity with itemCode and typeCode of "0", so only the
		// trimmed search text narrows the results.
		case R.id.menu_bar_common_btn:
			Intent in = new Intent(SearchActivity.this, RecommendActivity.class);
			in.putExtra("type", "1");
			in.putExtra("itemCode", "0");
			in.putExtra("typeCode", "0");
			in.putExtra("searchWords", ET_Search.getText().toString().trim());
			in.putExtra("activityID", "");
			startActivity(in);
			break;
		}
	}
	
	
	@Override
	protected String $getTitle() {
		return null;
	}

	@Override
	protected int $getLayout() {
		// This layout must hold every id that onCreate and initView look up.
		return R.layout.fragment_search;
	}

	/**
	 * Shared by all three adapters; only MyAdapter fills gridView_list, and the other two use
	 * TxtTitle alone.
	 */
	private static class ViewHolder {
		TextView TxtTitle;
		GridView gridView_list;
	}

	/**
	 * 商品实体1
	 */
	public static class Item implements Serializable {
		public String GoodsTypeGroupCode;
		public String GoodsTypeGroupName;
		public String GoodsTypeCodes;
	}

	/**
	 * 适配器1
	 *
	 */
	public class MyAdapter extends BaseAdapter {
		Context mContext = null;
		List<GetGoodsItemsByGroupCode> data = null;

		MyAdapter(Context context, List<GetGoodsItemsByGroupCode> list) {
			mContext = context;
			data = list;
		}

		public void update(List<GetGoodsItemsByGroupCode> uplist) {
			data = uplist;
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final GetGoodsItemsByGroupCode titem = (GetGoodsItemsByGroupCode) getItem(position); // 取当前对象的数据源

			final int pos = position;
			ViewHolder holder = null;
			
			// Recycled rows keep their holder in the view tag, so the click listener and the
			// nested adapter are set again on every bind to follow the new position.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listview_item, null);
				holder = new ViewHolder();
				holder.TxtTitle = (TextView) convertView
						.findViewById(R.id.item_textview_Txt);
				holder.gridView_list = (NoScrollGridView) convertView 
						.findViewById(R.id.grid_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The leading spaces indent the title text inside the row.
			holder.TxtTitle.setText("    " + titem.getGoodsTypeName());
			holder.TxtTitle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(SearchActivity.this, RecommendActivity.class);
					in.putExtra("type", "1");
					in.putExtra("itemCode", "0");
					// A title tap passes itemCode "0" and the type code of the item's first LstGTI
					// entry.
					in.putExtra("typeCode", titem.getLstGTI().get(0).getGoodsTypeCode());
					in.putExtra("searchWords", ET_Search.getText().toString().trim());
					in.putExtra("activityID", "");
					startActivity(in);
				}
			}); 

			
			List<LstGTI> lstGTIs = titem.getLstGTI();
			// A new nested adapter is made on each bind rather than updating the recycled one.
			GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext, lstGTIs);
			holder.gridView_list.setAdapter(gridViewAdapter);
			
			
			return convertView;
		}
	}

	/**
	 * 商品二级品牌
	 *
	 */
	public class GridViewAdapter extends BaseAdapter {
		Context mContext = null;
		List<LstGTI> lstGTIs = null;
		
		GridViewAdapter(Context context, List<LstGTI> list) {
			mContext = context;
			lstGTIs = list;
		}

		public void update(List<LstGTI> list) {
			lstGTIs = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return lstGTIs.size();
		}

		@Override
		public Object getItem(int position) {
			return lstGTIs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final LstGTI item = (LstGTI) getItem(position); // 取当前对象的数据源
			
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_gridview_item, null);
				holder = new ViewHolder();
				holder.TxtTitle = (TextView) convertView
						.findViewById(R.id.item_textview_Txt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.TxtTitle.setText(item.getGoodsItemName());
			
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {	
					// The grid is refreshed before launching; its look does not depend on any
					// selection state.
					GridViewAdapter.this.notifyDataSetChanged();
					
					Intent in = new Intent(SearchActivity.this, RecommendActivity.class);
					in.putExtra("type", "1");
					// A cell tap passes both the entry's item code and its type code, along with
					// the current search text.
					in.putExtra("itemCode", item.getGoodsItemCode());
					in.putExtra("typeCode", item.getGoodsTypeCode());
					in.putExtra("searchWords", ET_Search.getText().toString().trim());
					in.putExtra("activityID", "");
					startActivity(in);
				}
			});
			
			return convertView;
		}
	}

	/**
	 * 适配器2
	 *
	 */
	public class MyGVAdapter extends BaseAdapter {
		Context mContext = null;
		List<Item> data = null;

		MyGVAdapter(Context context, List<Item> list) {
			mContext = context;
			data = list;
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
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Item item = (Item) getItem(position); // 取当前对象的数据源

			final int pos = position;
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.gridview_item, null);
				holder = new ViewHolder();
				holder.TxtTitle = (TextView) convertView
						.findViewById(R.id.item_textview_Txt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The whole grid is redrawn after each tap, so recycled cells always recheck this
			// against the current flagGV.
			if (position == flagGV) {
				holder.TxtTitle.setBackgroundColor(0xffd41735);
				holder.TxtTitle.setTextColor(Color.WHITE);
			} else {
				holder.TxtTitle.setBackgroundColor(0xffcccccc);
				holder.TxtTitle.setTextColor(Color.WHITE);
			}
			holder.TxtTitle.setText(item.GoodsTypeGroupName);

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: tapping position 2 whose group code is "5" sets flagGV to 2,
					// redraws, then reads "grpupCode5"; if that is blank, loadItem("5") fetches,
					// stores and renders the items.
					flagGV = pos;

					MyGVAdapter.this.notifyDataSetChanged();

					String codeJson = Pref.getString(SearchActivity.this, 
							"grpupCode" + item.GoodsTypeGroupCode, "");
					
					// The per-group cache is used whenever it is non-blank, with no date check,
					// unlike the start-up path in onCreate.
					if (StringUtils.isNotBlank(codeJson)) {
						getGoodsItemsByGroupCode(codeJson);
					} else {
						loadItem(item.GoodsTypeGroupCode);
					}
				}
			});
			return convertView;
		}
	}
}
