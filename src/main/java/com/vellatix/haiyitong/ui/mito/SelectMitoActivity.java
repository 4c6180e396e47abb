/*
 * Shows a paged, pull-to-refresh grid of server photos, lets the user tick up to eight, and
 * returns the paths ticked on this screen to the caller. On create it reads the already chosen
 * pictures from the intent and seeds the selection map and counter from them, then requests page
 * one. The "type" extra picks the request call and page size. Responses come back in onHttpSuccess
 * with the page number as sign: "1" builds a fresh adapter through paint, and any other sign
 * appends a page. The selection map is shared with the adapter so each cell can draw its checkbox,
 * and the commit button hands back mSelectPathTemp.
 */
package com.vellatix.haiyitong.ui.mito;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.HeadGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.entity.SalePhotosInfo;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectMitoActivity extends Base implements View.OnClickListener{
	private Button mCommit;
	private PullToRefreshGridView mPullGridView;
	private HeadGridView mGridView;
	protected MyAdapter mAdapter;
	public ViewHolder vh;
	private Dialog loaddlg;
	/**
	 * Number of the last page asked for. It is raised before a load-more request, lowered again
	 * when that request fails or returns nothing, and reset to 1 whenever page one arrives.
	 */
	private int loadmorePage = 1;
	protected List<SalePhotosInfo> list = new ArrayList<SalePhotosInfo>();
	protected List<SalePhotosInfo> listmore = new ArrayList<SalePhotosInfo>();
	private String dispSeq = "1";
	private String memberID = "";
	private String type;//判断是用户的还是系统的
	private ArrayList<PicUrlInfo> list_img = new ArrayList<PicUrlInfo>();
	private ArrayList<String> mSelectPathTemp = new ArrayList<String>();  //添加自己的图片
	/**
	 * Keys are picture paths with the image host prefix removed, so they match the relative paths
	 * the adapter gets from getDetailsPicUrls.
	 */
	private Map<String, Boolean> isSelected = new HashMap<String, Boolean>();
	/**
	 * Starts at the count of pictures passed in. It rises by one per tick and falls by one per
	 * untick, and ticking stops at 8.
	 */
	private int selectNum = 0;
	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		super.myOnCreate(savedInstanceState);
		// initView must run first because initDate writes the button label, and loadimg comes last
		// because getCondition reads the memberID that initDate loads.
		initView();
		initDate();
		initEvent();
		loadimg();
	}
	
	@Override
	protected int $getLayout() {
		return R.layout.select_mito;
	}
	

	@Override
	protected String $getTitle() {
		return null;
	}
	
	
	
	private void initEvent() {
		mCommit.setOnClickListener(this);
	}

	private void initDate() {
		type = getIntent().getStringExtra("type");
		list_img = (ArrayList<PicUrlInfo>) getIntent().getSerializableExtra("list");
		// Pictures chosen earlier count toward the limit of eight.
		selectNum = list_img.size();
		memberID = Pref.getString(this, "MEMBERID", null);
		
		for (PicUrlInfo item : list_img) {
			// Removes the host prefix so the key has the same form as the grid's relative paths.
			isSelected.put(item.getLocalUrl().replace(Const.getIMG_URL(this), ""), true); 
		}

		if(list_img != null && list_img.size()>0){
			// For example, 3 preselected pictures give "完成(3/8)".
			mCommit.setText("完成("+selectNum+"/8)");
		}else{
			mCommit.setText("完成");
		}
	
	}

	private void initView() {
		mCommit = (Button) findViewById(R.id.commit);
		mPullGridView = (PullToRefreshGridView) findViewById(R.id.pull_gridview);
		// BOTH turns on pull-down, which reloads page one, and pull-up, which fetches the next
		// page.
		mPullGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mGridView = (HeadGridView) mPullGridView.getRefreshableView();
		mGridView.setNumColumns(3);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		//下拉刷新
		mPullGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Empties the grid at once and closes the indicator. The new first page
						// arrives later through onHttpSuccess with sign "1".
						list.clear();
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						loadimg();
						mPullGridView.onRefreshComplete();
					}
				}, 500);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadmoreimg();
					}
				}, 500);
			}
		});
	}
	
	/**
	 * 加载第一页数据
	 */
	private void loadimg(){
		// Type "1" pages through SelectMyPhotoURLs two at a time, and any other type pages through
		// SelectProductPicURL 18 at a time. The page number is passed as the sign.
		String condition;
		if ("1".equals(type)) {
			condition = getCondition(1, 2);
			HttpServiceOther.SelectMyPhotoURLs(mHttpClient, condition, this,"1");
		}else {
			condition = getCondition(1, 18);
			HttpServiceOther.SelectProductPicURL(mHttpClient, condition, this,"1");
		}
		
	}
	
	/**
	 * 加载更多
	 */
	private void loadmoreimg(){
		// Raised before the request so the handlers can roll it back. For example, if page 2 comes
		// back empty, the value drops to 1 and the next pull asks for page 2 again.
		loadmorePage++;
		String condition;
		if ("1".equals(type)) {
			condition = getCondition(loadmorePage, 2);
			HttpServiceOther.SelectMyPhotoURLs(mHttpClient, condition, this,loadmorePage+"");
		}else {
			condition = getCondition(loadmorePage, 18);
			HttpServiceOther.SelectProductPicURL(mHttpClient, condition, this,loadmorePage+"");
		}
	}
	
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		try {
			JSONObject jsonObj = new JSONObject(result);
			// The array sits under "list". If that key is missing, an exception sends control to
			// the catch block.
			String date = jsonObj.getString("list");			
			if ("1".equals(sign)) {
				loadmorePage = 1;
				// Replaces the list and rebuilds the adapter and click listener through paint.
				list = JSON.parseArray(date, SalePhotosInfo.class);
				paint(list);
			} else {
				listmore = JSON.parseArray(date, SalePhotosInfo.class);
				mPullGridView.onRefreshComplete();
				if(listmore.size() == 0){
					loadmorePage--;
					// Moves to the end of the grid before telling the user there is no more data.
					mGridView.setSelection(mGridView.getCount());
					ToastUtil.showShort(this, "没有新的数据啦");
				}else {
					for(int i =0;i<listmore.size();i++){
						list.add(listmore.get(i));
					}
					// mAdapter is created only in paint, so appending depends on a first page
					// having been shown earlier.
					mAdapter.update(list);
					mPullGridView.getRefreshableView().smoothScrollByOffset(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only load-more requests roll back the page counter. Page one keeps its value.
			if (!"1".equals(sign)) {
				loadmorePage--;
			}
			mPullGridView.onRefreshComplete();
		}
	}
	
	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
		if(!"1".equals(sign)){
			loadmorePage--;
		}
		mPullGridView.onRefreshComplete();
		ToastUtil.showShort(this, "网络错误");
	}	
	

	/**
	 * The page parameter shadows the field. The method sends the page, page size, memberID and
	 * dispSeq as one JSON string.
	 */
	private String getCondition(int loadmorePage,int pageSize){
		String cInfo = new CreatParamJson()
		.add("currentPage",loadmorePage)
		.add("pageSize",pageSize)
		.add("memberID",memberID)
		.add("dispSeq", dispSeq).toString();
		return cInfo;
	}
	
	
	/**
	 * Binds SalePhotosInfo items to grid cells. isSelected is the activity's own map and must be
	 * set through setHashMap before getView runs.
	 */
	public class MyAdapter extends BaseAdapter {
		Context mContext;
		//集合主显示数据，用于绑定
		List<SalePhotosInfo> data;
		private Map<String, Boolean> isSelected;
		MyAdapter(Context context, List<SalePhotosInfo> list) {
			mContext = context;
			data = list;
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
		/**
		 * Swaps the data reference and redraws the grid.
		 */
		public void update(List<SalePhotosInfo> uplist) {
			data=uplist;
			notifyDataSetChanged();
		}
		
		public void setHashMap(Map<String, Boolean> isSelected) {
			this.isSelected = isSelected;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SalePhotosInfo item = (SalePhotosInfo) getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.select_mito_item, null);
				vh = new ViewHolder();
				vh.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				vh.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			String url = item.getDetailsPicUrls();
			// Recycled cells keep their old check state, so the box is cleared first and then set
			// from any map entry whose key equals this cell's path. An entry holding false leaves
			// the box unticked.
			vh.checkBox.setChecked(false);
			for (Map.Entry<String, Boolean> entry: isSelected.entrySet()) {
				if(entry.getKey().equals(url)){
					vh.checkBox.setChecked(entry.getValue());  //CheckBox设置初始值
				}
			}
			// The full URL is the host prefix plus the relative path, loaded at 200x200 with
			// nomito as the placeholder.
			ImageUtil.showPhotoToImageView(mContext, 200, 200, vh.img, R.drawable.nomito, Const.getIMG_URL(mContext)+url);
			return convertView;
		}
	}

	private  void paint(List<SalePhotosInfo> list) {
		mAdapter = new MyAdapter(this, list);
		mAdapter.setHashMap(isSelected);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SalePhotosInfo bean = (SalePhotosInfo) mAdapter.getItem(position);
				String checkname = bean.getDetailsPicUrls();
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
				// A ticked cell is unticked and its path removed. An unticked cell is ticked only
				// while fewer than eight are chosen. For example, at 8 a tap on an unticked cell
				// only shows the toast and the count stays at 8.
				if(checkBox.isChecked()){
					isSelected.put(checkname, false);
					checkBox.setChecked(false);
					// For a preselected picture the path was never in mSelectPathTemp, so only the
					// map and the counter change.
					mSelectPathTemp.remove(checkname);
					selectNum = selectNum -1;
				}else if(selectNum<8){  
					isSelected.put(checkname, true);
					checkBox.setChecked(true);
					mSelectPathTemp.add(checkname);
					selectNum = selectNum +1;
				}else {
					ToastUtil.showShort(SelectMitoActivity.this, "已达到最高数量了哦！");
				}
				mAdapter.setHashMap(isSelected);
				mCommit.setText("完成("+selectNum+"/8)");
				// Redraws so every visible cell rereads the map.
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			// Does nothing unless pictures were passed in or some were ticked here. Otherwise it
			// returns RESULT_OK with the ticked paths under "addlist".
			if(list_img.size()>0 || mSelectPathTemp.size()>0){
				Intent intent = new Intent();
				intent.putExtra("addlist", mSelectPathTemp);
				setResult(RESULT_OK,intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	
	private static class ViewHolder {
		ImageView img;
		CheckBox checkBox;
	}
}
