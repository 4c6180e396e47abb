/*
 * Shows the signed-in member's photos that are for sale in a three-column pull-to-refresh grid,
 * with sort tabs for praise, sales volume, price and release date. Every list request is built by
 * getCondition, which packs the member ID, the sort code, the page and a page size of 12 into one
 * JSON string. Replies come back in onHttpSuccess, where the sign "1" marks a first-page reply
 * that replaces the rows and any other sign marks a further page that is appended. The shared list
 * field is the adapter's row source, and onActivityResult edits or removes entries in it when the
 * detail or edit screen returns. A static flag set through setFlagLoad makes the next onResume
 * reload page one.
 */
package com.vellatix.haiyitong.ui.mito;

import android.app.Activity;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.HeadGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.SalePhotosInfo;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that the four sort tabs share the single handler in onClick.
 */
public class MyMitoFragment03 extends BaseFragment implements View.OnClickListener{
	private View view;
	private LinearLayout mLLnodata ,mLLPullGridview ,mPraise ,mSalesVolume ,mPrice ,mReleaseDate ;
	private ImageView mNodata_iv ;// 暂无数据的界面
	private TextView mNodata_tv ,mtv_Praise ,mtv_SalesVolume ,mtv_Price ,mtv_ReleaseDate ;
	private PullToRefreshGridView mPullGridView;
	private HeadGridView mGridView;
	protected MyAdapter mAdapter;
	/**
	 * dispSeq is the sort code sent with each request: 1 praise, 2 sales volume, 3 and 4 the two
	 * price directions, 5 release date (the default). loadmorePage is the last page shown; it is
	 * set to 1 on each first-page reply and stepped back when a further page fails or comes back
	 * empty.
	 */
	private int dispSeq = 5 ,loadmorePage ;
	/**
	 * list holds every row currently shown and is passed by reference to the adapter; listmore
	 * only holds the latest extra page until it is appended.
	 */
	protected List<SalePhotosInfo> list = new ArrayList<SalePhotosInfo>(),
			listmore = new ArrayList<SalePhotosInfo>();
	private int keyWord = 1 ;
	/**
	 * Static, so setFlagLoad can be called without an instance; the flag is shared by every
	 * instance of this fragment.
	 */
	private static boolean isonResume = false ;//是否重新加载的标记
	private String memberID ;
	private ImageView mPriceOrder;
	private Dialog loaddlg;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.mybeautyimg01, null);
		
		// Order matters: initView finds the views that initEvent attaches listeners to, and
		// initDate must set memberID before loadimg builds the first request.
		initView();
		initDate();
		initEvent();
		loadimg(); 
		return view;
	}
	@Override
	protected void initNetDate() {
		
	}
	
	private void initDate() {
		// Read once when the view is created; every request built later by getCondition reuses
		// this cached value.
		memberID = Pref.getString(getActivity(), "MEMBERID", null);
		
	}
	
	private void initEvent() {
		mPraise.setOnClickListener(this);
		mSalesVolume.setOnClickListener(this);
		mPrice.setOnClickListener(this);
		mReleaseDate.setOnClickListener(this);
		
		
	} 
	
	private void initView() {
		mLLnodata = (LinearLayout) view.findViewById(R.id.layout_nodata);
		mNodata_iv = (ImageView) view.findViewById(R.id.nodata_img);
		Button nodata_submit_bt = (Button) view.findViewById(R.id.nodata_submit);
		// The empty-state screen shows only the image and text that paint sets; its button stays
		// hidden.
		nodata_submit_bt.setVisibility(View.GONE);

		mLLPullGridview = (LinearLayout) view.findViewById(R.id.ll_pull_gridview);
		mNodata_tv = (TextView) view.findViewById(R.id.nodata_tv);
		mPraise = (LinearLayout) view.findViewById(R.id.LL_Praise);
		mSalesVolume = (LinearLayout) view.findViewById(R.id.LL_SalesVolume);
		mPrice = (LinearLayout) view.findViewById(R.id.LL_Price);
		mPriceOrder = (ImageView) view.findViewById(R.id.price_order);
		mReleaseDate = (LinearLayout) view.findViewById(R.id.LL_ReleaseDate);
		mtv_Praise = (TextView) view.findViewById(R.id.tv_Praise);
		mtv_SalesVolume = (TextView) view.findViewById(R.id.tv_SalesVolume);
		mtv_Price = (TextView) view.findViewById(R.id.tv_Price);
		mtv_ReleaseDate = (TextView) view.findViewById(R.id.tv_ReleaseDate);
		mPullGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_gridview);
		// BOTH enables pull-down, which reloads page one, and pull-up, which fetches the next
		// page.
		mPullGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mGridView = (HeadGridView) mPullGridView.getRefreshableView();
		mGridView.setNumColumns(3);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mPullGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// A Handler created on the calling thread delays the request by 500 ms.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// The rows are replaced when the new first page arrives. The refresh
						// indicator is closed as soon as the request is sent, not when the reply
						// arrives.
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
						// For pull-up the indicator stays open until onHttpSuccess or onHttpFail
						// closes it.
						loadmoreimg();
					}
				}, 500);
			}
		});
	}
	
	// 加载第一页数据
	private void loadimg() {
		// Always page 1 with the sign "1", so the reply replaces list instead of being appended to
		// it.
		String cInfo = getCondition(1) ;
		HttpServiceOther.SelectMySalePhotos(mHttpClient, cInfo, this, true, "1") ;
	}

	// 加载更多
	private void loadmoreimg() {
		// Incremented before use, so after a first-page reply has set loadmorePage to 1 the first
		// pull-up asks for page 2. The page number string doubles as the sign, which onHttpSuccess
		// treats as an append because it is not "1".
		loadmorePage++ ;
		String cInfo = getCondition(loadmorePage) ;
		HttpServiceOther.SelectMySalePhotos(mHttpClient, cInfo, this, true, ""+loadmorePage) ;
	}
	
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		// Only replies to the sale-photo list request are handled here; other URLs are left to the
		// base class.
		if (url.contains("https://mobile.shopapp.example:446/photo/selectMySalePhotos")) {
			try {
				JSONObject obj = new JSONObject(result);
				String date = obj.getString("list");
				if ("1".equals(sign)) {
					// Resetting here makes the next pull-up continue from page 2 of the current
					// sort order.
					loadmorePage = 1 ;// 获取最新信息的时候置为1
					list = JSON.parseArray(date, SalePhotosInfo.class);
					// A null parse result becomes an empty list, so paint shows the empty-state
					// screen instead of failing on size().
					if (list == null)
						list = new ArrayList<SalePhotosInfo>();
					paint(list) ;
				}else{
					listmore = JSON.parseArray(date, SalePhotosInfo.class);
					if (listmore == null)
						listmore = new ArrayList<SalePhotosInfo>();
					mPullGridView.onRefreshComplete();
					// On an empty page the counter is stepped back so the same page is asked for
					// again. For example, if page 3 is empty, loadmorePage returns to 2 and the
					// next pull-up requests page 3 again. The grid then jumps to its last item.
					if (listmore.size() == 0) {
						loadmorePage--;
						mGridView.setSelection(mGridView.getCount());
						ToastUtil.showShort(getActivity(), "没有新的数据啦");
					} else {
						// Rows are appended to the same list the adapter already holds; update
						// then notifies the grid.
						for (int i = 0; i < listmore.size(); i++) {
							list.add(listmore.get(i));
						}
						mAdapter.update(list);
						mPullGridView.getRefreshableView().smoothScrollByOffset(1);
					}
				}
				
				
			} catch (JSONException | com.alibaba.fastjson.JSONException e) {
				e.printStackTrace();
				if (!"1".equals(sign)) {
					loadmorePage--;
					mPullGridView.onRefreshComplete();
				}
			}
		}
	}
	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
		if (url.contains("https://mobile.shopapp.example:446/photo/selectMySalePhotos")) {
			if (!"1".equals(sign)) {
				loadmorePage--;
				mPullGridView.onRefreshComplete();
			}
		}
		// This toast appears for any failed request, not only the list request.
		ToastUtil.showShort(getActivity(), "网络错误");
	}

	/**
	 * Example: with dispSeq 4 and page 2 the JSON carries memberID, keyWord 1, currentPage 2,
	 * pageSize 12 and dispSeq 4. The parameter shadows the field of the same name.
	 */
	private String getCondition(int loadmorePage) {
		CreatParamJson j = new CreatParamJson();
		j.add("memberID", memberID)//登录后保存的值
		 .add("keyWord", keyWord)
		 .add("currentPage", loadmorePage)
		 .add("pageSize", 12)
		 .add("dispSeq", dispSeq);
		
		String cInfo = j.toString();
		return cInfo;
	}
	
	private void paint(List<SalePhotosInfo> list) {
		if (list.size() > 0) {
			mLLnodata.setVisibility(View.GONE);
			mLLPullGridview.setVisibility(View.VISIBLE);
			// Once an adapter is attached it is reused with the new list. A MyAdapter is created
			// only the first time, and it is kept in mAdapter so that the append path and
			// onActivityResult can call update on it.
			if(mGridView.getAdapter() != null){
				((MyAdapter)mGridView.getAdapter()).update(list);
			}else{
				if (mAdapter == null)
					mAdapter = new MyAdapter(getActivity(), list);
				mGridView.setAdapter(mAdapter);	
			}
		}else{
			// With no rows the whole grid container is replaced by the empty-state screen.
			mLLPullGridview.setVisibility(View.GONE);
			mLLnodata.setVisibility(View.VISIBLE);
			mNodata_iv.setImageResource(R.drawable.nodateimg);
			mNodata_tv.setText("您还没有待售的美图哦！");
		}
		
	}
	
	/**
	 * Caches one grid cell's child views so that recycled cells skip findViewById.
	 */
	private static class ViewHolder {
		public ImageView mImg;
		public TextView mPrice ,mSalesVolume, mDianzan, mShoucang ,mDate;
		public  ImageView mEdit;
	}

	public class MyAdapter extends BaseAdapter {
		Context mContext;
		List<SalePhotosInfo> data;

		MyAdapter(Context context, List<SalePhotosInfo> list) {
			mContext = context;
			data = list;
		}

		/**
		 * Swaps in the given list reference and redraws; the list is not copied.
		 */
		public void update(List<SalePhotosInfo> uplist) {
			this.data = uplist;
			notifyDataSetChanged();
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int arg0, View view, ViewGroup arg2) {
			ViewHolder vh;
			// titem is final so the click listeners below can capture it. Because the listeners
			// are reassigned on every bind, a recycled cell always opens the photo it currently
			// shows.
			final SalePhotosInfo titem = (SalePhotosInfo) getItem(arg0);

			if (view == null) {
				LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
				view = mLayoutInflater.inflate(R.layout.my_img_item2, null);
				vh = new ViewHolder();
				vh.mImg = (ImageView) view.findViewById(R.id.item_image2);
				vh.mEdit = (ImageView) view.findViewById(R.id.mitoedit);
				vh.mDianzan = (TextView) view.findViewById(R.id.tv_dianzan);
				vh.mShoucang = (TextView) view.findViewById(R.id.tv_shoucang);
				vh.mPrice = (TextView) view.findViewById(R.id.tv_price);
				vh.mSalesVolume = (TextView) view.findViewById(R.id.tv_SalesVolume);
				vh.mDate = (TextView) view.findViewById(R.id.tv_date);
				view.setTag(vh);
			} else {// 不是第一次来 使用迟早在上面存放好的
				vh = (ViewHolder) view.getTag();
			}

			// Loads a 200×200 image whose URL is the image base URL plus the path returned by
			// subStringPic with "!200" appended; the nomito drawable is passed as the placeholder.
			ImageUtil.showPhotoToImageView(getActivity(), 200, 200, vh.mImg,R.drawable.nomito, Const.getIMG_URL(getActivity()) +StringUtil.subStringPic(titem.getDetailsPicUrls()) + "!200");
			// Any exception while filling the text fields is printed and the cell keeps whatever
			// text was already set.
			try {
				vh.mDianzan.setText(""+titem.getTotalPraiseNum());
				vh.mShoucang.setText(""+titem.getTotalFavoriteNum());
				vh.mPrice.setText("销售价："+titem.getSalesPrice());
				vh.mSalesVolume.setText("销售量："+titem.getTotalSaledNum());
				vh.mDate.setText("发布于  "+titem.getCreateDate());
			} catch (Exception e) {
				e.printStackTrace();
			}
			vh.mImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent() ;
					intent.putExtra("photoID", titem.getPhotoID());
					intent.setClass(mContext, MyMitoInfoActivity.class);
					// Started from the fragment so that the result returns to this fragment's
					// onActivityResult under request code 201.
					MyMitoFragment03.this.startActivityForResult(intent,201);
					
				}
			});
			
			vh.mEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent() ;
					intent.putExtra("type", "2");
					intent.putExtra("photoID", titem.getPhotoID());
					intent.setClass(mContext, ReleaseMitoActivity.class);
					// Request code 202, with the extra type "2", opens the release screen for this
					// photo.
					MyMitoFragment03.this.startActivityForResult(intent,202);
					
				}
			});

			return view;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, and request codes other than 201 and 202, are ignored.
		if(Activity.RESULT_OK == resultCode){
		switch (requestCode) {
		case 201:
			try {
				// The counts arrive as strings; a missing or non-numeric value makes
				// Integer.valueOf throw NumberFormatException, which is caught, so no row is
				// redrawn.
				String id=data.getStringExtra("id");
				String ifFavoritenum = data.getStringExtra("ifFavoritenum");
				String ifPraisenum=data.getStringExtra("ifPraisenum");
				for (SalePhotosInfo bean : list) {
					if(bean.getPhotoID().equals(id)){
						bean.setTotalFavoriteNum(Integer.valueOf(ifFavoritenum));
						bean.setTotalPraiseNum(Integer.valueOf(ifPraisenum));
					}
				}
				mAdapter.update(list);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			break;
		case 202:
			String photoID = data.getStringExtra("photoID");
			String type = data.getStringExtra("type");
			// Type "1" updates the picture URL and price in place; any other type removes the
			// photo from the list.
			if("1".equals(type)){
				String salesprice = data.getStringExtra("salesprice");
				String picurl = data.getStringExtra("picurl");
				for (SalePhotosInfo bean : list) {
					if(bean.getPhotoID().equals(photoID)){
						bean.setDetailsPicUrls(picurl);
						bean.setSalesPrice(Float.valueOf(salesprice));
					}
				}
			}else{
				for (SalePhotosInfo bean : list) {
					if(bean.getPhotoID().equals(photoID)){
						// The break right after remove is required, because continuing the
						// for-each over the changed ArrayList would throw
						// ConcurrentModificationException.
						list.remove(bean);
						break;
					}
				}
			}
			mAdapter.update(list);
			break;

		default:
			break;
		}
		}
	}
	
	//是否需要重新加载
	public static void setFlagLoad(boolean bool){
		// For example, after setFlagLoad(true) the next onResume reloads page one and clears the
		// flag.
		isonResume = bool ;
	}

	@Override
	public void onResume() {
		if(isonResume){
			loadimg();
			isonResume = false ;
		}
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		// Every tap, including an unmatched id, ends in loadimg, which reloads page one in the new
		// order.
		switch (v.getId()) {
		case R.id.LL_Praise:
			dispSeq = 1;
			setDate(1);
			break;
			
			
		case R.id.LL_SalesVolume:
			dispSeq = 2;
			setDate(2);
			break;
			
			
		case R.id.LL_Price:
			// The price tab toggles between codes 4 and 3. From any other sort the first tap gives
			// 4, the second gives 3 and the third gives 4 again, and the arrow image follows each
			// change.
			if(dispSeq==3){
				dispSeq = 4;
				mPriceOrder.setImageResource(R.drawable.sanjiao3);
			}else if (dispSeq==4) {
				dispSeq = 3;
				mPriceOrder.setImageResource(R.drawable.sanjiao2);
			}else{
				dispSeq = 4;
				mPriceOrder.setImageResource(R.drawable.sanjiao3);
			}
			setDate(3);
			break;
			
			
		case R.id.LL_ReleaseDate:
			dispSeq = 5;
			setDate(5);
			break;
			default:
				break;
		}
		loadimg();
	}
	/**
	 * All four labels are first reset to the same colour, then one is highlighted. Any i other
	 * than 1, 2 or 5 highlights the price label, which is how setDate(3) covers both price
	 * directions.
	 */
	private void setDate(int i) {
		mtv_Praise.setTextColor(0xff717171);
		mtv_SalesVolume.setTextColor(0xff717171);
		mtv_Price.setTextColor(0xff717171);
		mtv_ReleaseDate.setTextColor(0xff717171);
		if(i==1){
			mtv_Praise.setTextColor(0xfff34343);
		}else if (i==2) {
			mtv_SalesVolume.setTextColor(0xfff34343);
		}else if (i==5) {
			mtv_ReleaseDate.setTextColor(0xfff34343);
		}else{
			mtv_Price.setTextColor(0xfff34343);
		}
	}
}
