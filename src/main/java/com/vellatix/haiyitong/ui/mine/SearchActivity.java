/*
 * Lets the user pick a goods category or type a search phrase, then hands the choice back to the
 * caller through setResult and closes. Category groups fill mGV, and tapping a group loads that
 * group's types into mLV. Each type row holds its own grid of items. Group JSON and per-group item
 * JSON are cached in Pref. The group cache is reused only while its stored cache date equals
 * "updateCacheDate". Otherwise the signed GET requests in load and loadItem refetch them. Each way
 * out returns the same five extras: SearchPhrase, GoodsItemName, GoodsTypeName, GoodsItemCode and
 * GoodsTypeCode.
 */
package com.vellatix.haiyitong.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.NoScrollGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * 功能：查询界面
 */
@SuppressLint("InflateParams")
public class SearchActivity extends Activity implements OnClickListener {
	private LinearLayout LL_goback;
	private ListView mLV;
	private GridView mGV;
	private EditText ET_Search;// 输入搜索内容
	private ImageView Search_Img;// 搜索按钮
	private MyAdapter adapter;
	private MyGVAdapter adapterGV;
	private List<Item> list = new ArrayList<Item>();
	private List<GetGoodsItemsByGroupCode> listGV = new ArrayList<GetGoodsItemsByGroupCode>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.initWindow(this);
		setContentView(R.layout.fragment_search);
		// With the network up, this already calls load(), so the group list may be requested even
		// when the cache below is used.
		isNetworkAvailable();
		initView();
		String goodsTypeGroupJson = Pref.getString(this, "goodsTypeGroupJson", "");
		String goodsTypeGroupJsonCacheDate = Pref.getString(this, "goodsTypeGroupJsonCacheDate", "");
		String updateCacheDate = Pref.getString(this, "updateCacheDate", "");
		// Cached groups are used only if present and stamped with the current updateCacheDate,
		// which load() writes alongside the JSON.
		if (StringUtils.isNotBlank(goodsTypeGroupJson) && StringUtils.equals(updateCacheDate, goodsTypeGroupJsonCacheDate)) {
			getGoodsTypeGroup(goodsTypeGroupJson);
		} else {
			load();
		}
		String code1Json = Pref.getString(this, "grpupCode1", "");
		// Group "1" has no cache date of its own, so its cached items are trusted or refetched on
		// the same date test as the groups.
		if (StringUtils.isNotBlank(code1Json) && StringUtils.equals(updateCacheDate, goodsTypeGroupJsonCacheDate)) {
			getGoodsItemsByGroupCode(code1Json);
		} else {
			loadItem("1");
		}
	}

	// 布局初始化
	private void initView() {
		// 返回
		LL_goback = (LinearLayout) findViewById(R.id.LL_goback);
		LL_goback.setVisibility(View.VISIBLE);
		LL_goback.setOnClickListener(this);
		// 一级分类
		mLV = (ListView) findViewById(R.id.select_brand_02_LV);
		// 二级分类
		mGV = (GridView) findViewById(R.id.select_brand_02_GV);
		// 输入搜索内容
		ET_Search = (EditText) findViewById(R.id.ET_Search);
		// 搜索按钮
		Search_Img = (ImageView) findViewById(R.id.menu_bar_common_btn);
		Search_Img.setOnClickListener(this);
	}

	// 判断网络是否可用
	private void isNetworkAvailable() {
		if (!InternetUtil.isNetworkAvailable(this)) {
			AlertDialog.Builder builder = DailogUtil.getDialog(this, R.string.InternetError);
			// The dialog is not cancelable, so the user must either quit or retry.
			builder.setCancelable(false);
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel ends the whole app process, not just this screen.
					android.os.Process.killProcess(android.os.Process.myPid());// 关闭程序
					dialog.dismiss();
				}
			});
			builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Retry re-runs the check, which opens a fresh dialog if the network is still
					// down.
					isNetworkAvailable();
				}
			});
			builder.create().show();
		} else
			load();
	}

	// 一级分类
	@SuppressWarnings("deprecation")
	private void load() {
		String url = "https://api.shop.example:446/api/Utility/GetAllGoodsTypeGroup";
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String timestamp = CommonUtil.getTimestamp();
		// The sign covers the map, which is empty here, and the timestamp. Only ts and sign are
		// sent.
		String sign=CommonUtil.createIntnetSign(map,timestamp);
		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String error_msg) {
				if (StringUtils.isNotBlank(error_msg)) {
					Pref.putString(SearchActivity.this, "goodsTypeGroupJson", error_msg);
					// Stamping the JSON with the current updateCacheDate lets the next launch take
					// the cached branch in onCreate.
					Pref.putString(SearchActivity.this, "goodsTypeGroupJsonCacheDate", Pref.getString(SearchActivity.this, "updateCacheDate", ""));
					getGoodsTypeGroup(error_msg);
				}
			}

			@Override
			public void onFailure(Throwable content, String error_msg) {
				ToastUtil.showShort(SearchActivity.this, "网络错误");
			}};
		AsyncHttpUtilClient.get(url, params, handler);
	}

	// 一级分类信息
	private void getGoodsTypeGroup(String GoodsTypeGroup) {
		// fastjson fills Item's public fields by matching JSON keys. Each call replaces the list
		// and builds a new adapter instead of using update.
		list = JSON.parseArray(GoodsTypeGroup, Item.class);
		adapterGV = new MyGVAdapter(this, list);
		mGV.setAdapter(adapterGV);
	}

	// 2级分类
	private void loadItem(final String GoodsTypeGroupCode) {
		String url = "https://api.shop.example:446/api/Utility/GetGoodsItemsByGroupCode";
		//构建请求参数
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// The group code is both signed and sent, so the two values must match.
		map.put("GoodsTypeGroupCode", GoodsTypeGroupCode);
		String timestamp = CommonUtil.getTimestamp();
		String sign=CommonUtil.createIntnetSign(map,timestamp);
		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("GoodsTypeGroupCode", GoodsTypeGroupCode);
		// The loading dialog is shown only for item loads. Both callbacks close it.
		DailogUtil.showLoadingDialog(this);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String error_msg) {
				// The loading dialog is closed whenever the request finishes.
				DailogUtil.cancleLoadingDialog();
				if (StringUtils.isNotBlank(error_msg)) {
					// Items are cached per group under "grpupCode" plus the code, with no date. A
					// click on a group reuses this cache whenever it is non-blank.
					Pref.putString(SearchActivity.this, "grpupCode" + GoodsTypeGroupCode, error_msg);
					getGoodsItemsByGroupCode(error_msg);
				}
			}

			@Override
			public void onFailure(Throwable content, String error_msg) {
				DailogUtil.cancleLoadingDialog();
				ToastUtil.showShort(SearchActivity.this, "网络错误");
			}
		};
		AsyncHttpUtilClient.get(url, params, handler);
	}

	// 二级分类信息
	private void getGoodsItemsByGroupCode(String GoodsItemsByGroupCode) {
		// The parsed list replaces listGV, and mLV gets a new adapter built on it.
		listGV = JSON.parseArray(GoodsItemsByGroupCode, GetGoodsItemsByGroupCode.class);
		adapter = new MyAdapter(this, listGV);
		mLV.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.LL_goback:
			finish();
			break;
		case R.id.menu_bar_common_btn:
			// A plain search returns the typed phrase with both codes set to "0" and empty names.
			Intent in = new Intent();
			in.putExtra("SearchPhrase", ET_Search.getText().toString().trim());
			in.putExtra("GoodsItemName", "");
			in.putExtra("GoodsTypeName", "");
			in.putExtra("GoodsItemCode", "0");
			in.putExtra("GoodsTypeCode", "0");
			setResult(Activity.RESULT_OK, in);
			finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Position of the highlighted group tile. It starts at 0, so the first tile is highlighted
	 * before any click, and it lives outside the adapter, so it survives adapter rebuilds.
	 */
	private int flagGV = 0;
	/**
	 * 一级分类
	 * 
	 */
	public class MyGVAdapter extends BaseAdapter {
		private List<Item> data;
		Context mContext;
		MyGVAdapter(Context mContext, List<Item> data) {
			this.mContext = mContext;
			this.data = data;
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
			// item布局
			final Item item = (Item) this.getItem(position);
			ViewHolder vh;
			// Rows are recycled. A new view is inflated only when none is passed in, and its
			// ViewHolder rides in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.gridview_item, null);
				
				vh = new ViewHolder();
				vh.TxtTitle = (TextView) convertView.findViewById(R.id.item_textview_Txt);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			// Both branches set the colors because a recycled view would otherwise keep the
			// previous row's highlight.
			if(position == flagGV) {
				vh.TxtTitle.setBackgroundColor(0xffd41735);
				vh.TxtTitle.setTextColor(Color.WHITE);
			} else {
				vh.TxtTitle.setBackgroundColor(0xffcccccc);
				vh.TxtTitle.setTextColor(Color.WHITE);
			}
			
			vh.TxtTitle.setText(item.GoodsTypeGroupName);
			// 点击事件
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Moving the highlight and redrawing happen before the items are loaded, so
					// the tile changes even while the request is pending.
					flagGV = position;
					notifyDataSetChanged();
					// 获取二级分类
					String codeJson = Pref.getString(SearchActivity.this, "grpupCode" + item.GoodsTypeGroupCode, "");
					// Any non-blank cached JSON is used, with no date check, so a group fetched
					// once is never refetched from here.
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
	
	/**
	 * 
	 * 二级分类
	 */
	public class MyAdapter extends BaseAdapter {
		Context mContext;
		List<GetGoodsItemsByGroupCode> data;
		MyAdapter(Context mContext, List<GetGoodsItemsByGroupCode> data) {
			this.mContext = mContext;
			this.data = data;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// item布局
			final GetGoodsItemsByGroupCode titem = (GetGoodsItemsByGroupCode) this.getItem(position);
			// The row position is captured as final for use in the click handler below.
			final int pos = position;
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item, null);
				vh = new ViewHolder();
				/* 取得控件 */
				vh.TxtTitle = (TextView) convertView.findViewById(R.id.item_textview_Txt);
				// gridView_list is set only by this adapter. The other adapters leave it null.
				vh.gridView_list = (NoScrollGridView) convertView.findViewById(R.id.grid_item);
				convertView.setTag(vh);
			} else
				vh = (ViewHolder) convertView.getTag();
			// The leading spaces indent the type name within the row.
			vh.TxtTitle.setText("    " + titem.getGoodsTypeName());
			// 点击事件
			vh.TxtTitle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					in.putExtra("SearchPhrase", ET_Search.getText().toString().trim());
					in.putExtra("GoodsItemCode", "0");
					in.putExtra("GoodsItemName", "");
					in.putExtra("GoodsTypeName", titem.getLstGTI().get(pos).getGoodsTypeName());
					in.putExtra("GoodsTypeCode", titem.getLstGTI().get(pos).getGoodsTypeCode());
					setResult(Activity.RESULT_OK, in);
					finish();
				}
			});
			@SuppressWarnings("unchecked")
			List<LstGTI> lstGTIs = titem.getLstGTI();// 取得每个item下面的gridview对应的数据对象
			GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext, lstGTIs);
			vh.gridView_list.setAdapter(gridViewAdapter);
			return convertView;
		}
		
	}
	
	/**
	 * 
	 * 二级分类里面的三级分类
	 */
	public class GridViewAdapter extends BaseAdapter {
		List<LstGTI> lstGTIs;
		Context mContext;
		GridViewAdapter(Context mContext, List<LstGTI> lstGTIs) {
			this.mContext = mContext;
			this.lstGTIs = lstGTIs;
		}
		public void update(List<LstGTI> lstGTIs) {// update数据对象
			this.lstGTIs = lstGTIs;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return lstGTIs.size();
		}
		@Override
		public Object getItem(int pos) {
			return lstGTIs.get(pos);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final LstGTI item = (LstGTI) this.getItem(position);// 取得数据对象
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_gridview_item, null);
				vh = new ViewHolder();
				vh.TxtTitle = (TextView) convertView.findViewById(R.id.item_textview_Txt);
				convertView.setTag(vh);
			} else
				vh = (ViewHolder) convertView.getTag();
			vh.TxtTitle.setText(item.getGoodsItemName());
			// 点击事件
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					in.putExtra("SearchPhrase", ET_Search.getText().toString().trim());
					in.putExtra("GoodsItemName", item.getGoodsItemName());
					in.putExtra("GoodsTypeName", item.getGoodsTypeName());
					in.putExtra("GoodsItemCode", item.getGoodsItemCode());
					in.putExtra("GoodsTypeCode", item.getGoodsTypeCode());
					setResult(Activity.RESULT_OK, in);
					finish();
				}
			});
			return convertView;
		}
		
	}
	// 静态类
	private static class ViewHolder {
		TextView TxtTitle;
		GridView gridView_list;
	}
	// 一级分类
	public static class Item  implements Serializable{
		public  String GoodsTypeCodes;// 所有二级分类代码
		public  String GoodsTypeGroupCode;// 分组代码
		public  String GoodsTypeGroupName;// 分组名称
		
	}
}
