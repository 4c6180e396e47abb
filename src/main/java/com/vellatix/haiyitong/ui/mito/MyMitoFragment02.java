/*
 * Shows a member's photos in a three-column pull-to-refresh grid, loaded page by page from the
 * selectMyPhotos service. loadimg and loadmoreimg send a request built by getCondition, and
 * onHttpSuccess or onHttpFail tell a first page (sign "1") from a later page by the sign string:
 * the first page replaces list and later pages are appended. MyAdapter draws list and sends like
 * and favorite toggles, and their responses update the item at the position carried back as sign.
 * The sort tabs change dispSeq and reload from page 1, and subclasses override RequestType to
 * change the flag.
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
import com.vellatix.haiyitong.entity.SelectMitoInfo;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的美图收藏
 */
public class MyMitoFragment02 extends BaseFragment implements View.OnClickListener {
	private View view;
	private PullToRefreshGridView mPullGridView;
	protected List<SelectMitoInfo> list = new ArrayList<SelectMitoInfo>();
	protected List<SelectMitoInfo> listmore = new ArrayList<SelectMitoInfo>();
	protected MyAdapter mAdapter;
	protected Dialog loaddlg;
	private HeadGridView mGridView;
	/**
	 * Number of the last page appended: 1 after a first-page load, raised before each later
	 * request, and lowered again when that request fails or returns no rows.
	 */
	private int loadmorePage = 1;
	private LinearLayout mPraise, mSalesVolume, mPrice, mReleaseDate;
	private LinearLayout mLLnodata, mLLPullGridview;
	private ImageView mNodata_iv, mPriceOrder;
	private TextView mNodata_tv;
	private TextView mtv_Praise, mtv_SalesVolume, mtv_Price, mtv_ReleaseDate;
	private String keyWord = "";
	/**
	 * Sort code sent to the service: 1 for the praise tab, 2 for sales volume, 3 or 4 alternating
	 * on the price tab, and 5 for release date, which is the default.
	 */
	private int dispSeq = 5;
	private String memberID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.mybeautyimg01, null);
		initView();
		initDate();
		initEvent();
		// On the first creation nothing has loaded, so the first page is requested; once a first
		// page has arrived, a recreated view repaints the kept list without a new request.
		if (!isonResume) {
			loadimg();
		} else {
			paint(list);
		}
		return view;
	}

	private void initEvent() {
		mPraise.setOnClickListener(this);
		mSalesVolume.setOnClickListener(this);
		mPrice.setOnClickListener(this);
		mReleaseDate.setOnClickListener(this);
	}

	private void initDate() {
		memberID = Pref.getString(getActivity(), "MEMBERID", null);
	}

	private void initView() {
		mLLnodata = (LinearLayout) view.findViewById(R.id.layout_nodata);
		mNodata_iv = (ImageView) view.findViewById(R.id.nodata_img);
		Button mButton = (Button) view.findViewById(R.id.nodata_submit);
		mButton.setVisibility(View.GONE);
		mNodata_tv = (TextView) view.findViewById(R.id.nodata_tv);
		mLLPullGridview = (LinearLayout) view
				.findViewById(R.id.ll_pull_gridview);
		mPraise = (LinearLayout) view.findViewById(R.id.LL_Praise);
		mSalesVolume = (LinearLayout) view.findViewById(R.id.LL_SalesVolume);
		mPrice = (LinearLayout) view.findViewById(R.id.LL_Price);
		mPriceOrder = (ImageView) view.findViewById(R.id.price_order);
		mReleaseDate = (LinearLayout) view.findViewById(R.id.LL_ReleaseDate);

		mtv_Praise = (TextView) view.findViewById(R.id.tv_Praise);
		mtv_SalesVolume = (TextView) view.findViewById(R.id.tv_SalesVolume);
		mtv_Price = (TextView) view.findViewById(R.id.tv_Price);
		mtv_ReleaseDate = (TextView) view.findViewById(R.id.tv_ReleaseDate);

		mPullGridView = (PullToRefreshGridView) view
				.findViewById(R.id.pull_gridview);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
		mPullGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mGridView = (HeadGridView) mPullGridView.getRefreshableView();
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView.setNumColumns(3);

		mPullGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// 下拉
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// The list is replaced when the first page arrives, and the refresh
								// indicator closes right after the request is sent, not when the
								// response arrives.
								loadimg();
								mPullGridView.onRefreshComplete();
							}
						}, 500);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// 加载下一页数据
								loadmoreimg();
							}
						}, 500);
					}
				});
	}

	/**
	 * 加载第一页数据
	 */
	private void loadimg() {
		String str = getCondition(1);
		// The last argument "1" comes back as sign and marks this as a first-page response in
		// onHttpSuccess and onHttpFail.
		HttpServiceOther.SelectMyPhotos(mHttpClient, str, this, true, "1");
	}

	/**
	 * 加载下一页数据
	 */
	private void loadmoreimg() {
		// Incremented before the request, so starting from 1 the first pull-up asks for page 2 and
		// sends "2" as sign; this sign is therefore never "1".
		loadmorePage++;
		String str = getCondition(loadmorePage);
		HttpServiceOther.SelectMyPhotos(mHttpClient, str, this, true,
				loadmorePage + "");
	}

	// 请求成功回调
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);

		if (url.contains("https://mobile.shopapp.example:446/photo/selectMyPhotos")) {
			try {
				JSONObject obj = new JSONObject(result);
				String date = obj.getString("list");
				// For a first page, the counter is reset so the next pull-up asks for page 2, and
				// isonResume records that list now holds data for a recreated view.
				if ("1".equals(sign)) {
					loadmorePage = 1;
					isonResume = true;
					list.clear();
					// parseArray returns a new list, so list now refers to a different object, and
					// paint hands that reference to the adapter.
					list = JSON.parseArray(date, SelectMitoInfo.class);
					paint(list);
				} else {
					listmore = JSON.parseArray(date, SelectMitoInfo.class);
					mPullGridView.onRefreshComplete();
					// An empty later page moves the counter back, for example from 3 to 2, so the
					// next pull-up asks for page 3 again; the grid also scrolls to its end.
					if (listmore.size() == 0) {
						loadmorePage--;
						mGridView.setSelection(mGridView.getCount());
						ToastUtil.showShort(getActivity(), "没有新的数据啦");
					} else {
						for (int i = 0; i < listmore.size(); i++) {
							list.add(listmore.get(i));
						}
						mAdapter.update(list);
						mPullGridView.getRefreshableView()
								.smoothScrollByOffset(1);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Only a failed later page rolls the counter back and closes the pull-up
				// indicator; a failed first page leaves both unchanged.
				if (!"1".equals(sign)) {
					loadmorePage--;
					mPullGridView.onRefreshComplete();
				}
			}
		} else if (url.contains("https://mobile.shopapp.example:446/photo/savePhotoPraise")) {
			// sign holds the grid position sent with the toggle request, parsed back into an index
			// into list.
			savePhotoPraiseSuccess(result, Integer.valueOf(sign));
		} else if (url.contains("https://mobile.shopapp.example:446/photo/savePhotoFavorite")) {
			savePhotoFavoriteSuccess(result, Integer.valueOf(sign));
		}
	}

	// 网络失败
	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
		if (url.contains("https://mobile.shopapp.example:446/photo/selectMyPhotos")) {
			// As with a parse error, a failed later page restores the counter and ends the pull-up
			// animation; a failed request of any kind shows the network-error toast.
			if (!"1".equals(sign)) {
				loadmorePage--;
				mPullGridView.onRefreshComplete();
			}
		}
		ToastUtil.showShort(getActivity(), "网络错误");
	}

	@Override
	protected void initNetDate() {
	}

	/**
	 * The parameter, not the field, supplies currentPage, so loadimg can ask for page 1 without
	 * touching the counter; pageSize is fixed at 12.
	 */
	private String getCondition(int loadmorePage) {
		String cInfo = new CreatParamJson().add("memberID", memberID)
				.add("flag", RequestType()).add("keyWord", keyWord)
				.add("currentPage", loadmorePage).add("pageSize", 12)
				.add("dispSeq", dispSeq).toString();
		return cInfo;
	}

	/**
	 * With rows, shows the grid and either refreshes the adapter already attached or attaches
	 * mAdapter, creating it only once. With no rows, it shows the empty-state image and a message
	 * chosen by RequestType: one text for flag "2" and the other for any other flag, such as "1".
	 */
	private void paint(List<SelectMitoInfo> list) {
		if (list.size() > 0) {
			mLLnodata.setVisibility(View.GONE);
			mLLPullGridview.setVisibility(View.VISIBLE);

			if (mGridView.getAdapter() != null) {
				((MyAdapter) mGridView.getAdapter()).update(list);
			} else {
				if (null == mAdapter) {
					mAdapter = new MyAdapter(getActivity(), list);
				}
				mGridView.setAdapter(mAdapter);
			}
		} else {
			mLLPullGridview.setVisibility(View.GONE);
			mLLnodata.setVisibility(View.VISIBLE);
			mNodata_iv.setImageResource(R.drawable.nodateimg);
			if ("2".equals(RequestType())) {
				mNodata_tv.setText("您还没有收藏的美图哦！");
			} else {
				mNodata_tv.setText("您还没有已购的美图哦！");
			}
		}
	}

	// 点赞
	private String ifPraise;
	private String ifFavorite;
	private String result = "";

	/**
	 * The requested state is the opposite of the item's current one: "false" asks for "true",
	 * while "true", null or any other value asks for "false". The position goes along with the
	 * request and returns as sign.
	 */
	private void savePhotoPraise(SelectMitoInfo titem, int position) {
		result = "取消";
		ifPraise = "false";
		if ("false".equals(titem.getIfPraise())) {
			result = "点赞";
			ifPraise = "true";
		}
		HttpServiceOther.SavePhotoPraise(mHttpClient, memberID,
				titem.getPhotoID(), ifPraise, this, false, position + "");
	}

	// 收藏
	private void savePhotoFavorite(SelectMitoInfo titem, int position) {
		result = "取消";
		ifFavorite = "false";
		if ("false".equals(titem.getIfFavorite())) {
			result = "收藏";
			ifFavorite = "true";
		}
		HttpServiceOther.SavePhotoFavorite(mHttpClient, memberID,
				titem.getPhotoID(), ifFavorite, this, false, position + "");
	}

	/**
	 * Recomputes the requested state from the item at position as it stands when the response
	 * arrives, and stores it only if resultCode is "0"; any other code leaves the item unchanged
	 * and shows the failure toast. Exceptions, such as a position past the end of a list replaced
	 * by a refresh, are caught and printed.
	 */
	public void savePhotoPraiseSuccess(String response, int position) {
		try {
			String ifPraise = "false".equals(list.get(position).getIfPraise()) ? "true" : "false";
			String result = "true".equals(ifPraise) ? "点赞" : "取消";
			Response res = JSON.parseObject(response, Response.class);
			if ("0".equals(res.resultCode)) {

				if ("false".equals(ifPraise)) {
					list.get(position).setIfPraise("false");
				} else {
					list.get(position).setIfPraise("true");
				}
				list.set(position, list.get(position));
				mAdapter.notifyDataSetChanged();
				ToastUtil.showShort(getActivity(), result + "成功");
			} else {
				ToastUtil.showShort(getActivity(), result + "失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows the same flow as savePhotoPraiseSuccess, applied to the favorite flag.
	 */
	public void savePhotoFavoriteSuccess(String response, int position) {
		try {
			String ifFavorite = "false".equals(list.get(position).getIfFavorite()) ? "true" : "false";
			String result = "true".equals(ifFavorite) ? "收藏" : "取消";
			Response res = JSON.parseObject(response, Response.class);
			if ("0".equals(res.resultCode)) {

				if ("false".equals(ifFavorite)) {
					list.get(position).setIfFavorite("false");
				} else {
					list.get(position).setIfFavorite("true");
				}
				list.set(position, list.get(position));
				mAdapter.notifyDataSetChanged();
				ToastUtil.showShort(getActivity(), result + "成功");
			} else {
				ToastUtil.showShort(getActivity(), result + "失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 搜索回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 201 is the request code used by the search button in MyAdapter. Every entry with the
		// returned photo ID is updated.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case 201:
					String id = data.getStringExtra("id");
					String ifFavorite = data.getStringExtra("ifFavorite");
					String ifPraise = data.getStringExtra("ifPraise");
					for (SelectMitoInfo bean : list) {
						if (bean.getPhotoID().equals(id)) {
							bean.setIfFavorite(ifFavorite);
							bean.setIfPraise(ifPraise);
						}
					}
					mAdapter.update(list);
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.LL_Praise:
				// Each sort tab stores its code and highlights its label, and the reload after the
				// switch sends the new dispSeq.
				dispSeq = 1;
				setDate(1);
				break;
			case R.id.LL_SalesVolume:
				dispSeq = 2;
				setDate(2);
				break;
			case R.id.LL_ReleaseDate:
				dispSeq = 5;
				setDate(5);
				break;
			case R.id.LL_Price:
				// Repeated price taps flip dispSeq between 4 and 3, with the arrow icon to match;
				// from any other sort it starts at 4, so from 5 the taps give 4, 3, 4.
				if (dispSeq == 3) {
					dispSeq = 4;
					mPriceOrder.setImageResource(R.drawable.sanjiao3);
				} else if (dispSeq == 4) {
					dispSeq = 3;
					mPriceOrder.setImageResource(R.drawable.sanjiao2);
				} else {
					dispSeq = 4;
					mPriceOrder.setImageResource(R.drawable.sanjiao3);
				}
				setDate(3);
				break;
		}
		// Runs for every click, even an id not matched above, and requests page 1 with the current
		// sort.
		loadimg();
	}

	/**
	 * Greys all four labels, then highlights one; any value other than 1, 2 or 5, such as the 3
	 * passed for price, highlights the price label.
	 */
	private void setDate(int i) {
		int color = 0xFF717171;
		mtv_Praise.setTextColor(color);
		mtv_SalesVolume.setTextColor(color);
		mtv_Price.setTextColor(color);
		mtv_ReleaseDate.setTextColor(color);
		if (i == 1) {
			mtv_Praise.setTextColor(0xFFF34343);
		} else if (i == 2) {
			mtv_SalesVolume.setTextColor(0xFFF34343);
		} else if (i == 5) {
			mtv_ReleaseDate.setTextColor(0xFFF34343);
		} else {
			mtv_Price.setTextColor(0xFFF34343);
		}
	}

	/**
	 * False until a first page has loaded; onCreateView uses it to choose between a request and a
	 * repaint of the kept list.
	 */
	private boolean isonResume = false;

	/**
	 * Supplies the "flag" request field and the empty-state choice in paint; a subclass returns
	 * another value to list a different set.
	 */
	protected String RequestType() {
		return "2";
	}

	public class MyAdapter extends BaseAdapter {
		List<SelectMitoInfo> data;
		Context mContext;

		MyAdapter(Context context, List<SelectMitoInfo> list) {
			mContext = context;
			data = list;
		}

		/**
		 * Points the adapter at the given list, which can be a new object after a first-page load,
		 * and redraws.
		 */
		public void update(List<SelectMitoInfo> uplist) {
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
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			final SelectMitoInfo titem = (SelectMitoInfo) getItem(position);
			ViewHolder vh;
			// A recycled row reuses the ViewHolder stored in its tag, and listeners are set again
			// on every bind so that a reused row acts on its current item and position.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.my_img_item, null);
				vh = new ViewHolder();
				vh.mImg = (ImageView) view.findViewById(R.id.item_image);
				vh.mDianzan = (ImageView) view.findViewById(R.id.btn_dianzan);
				vh.mShoucang = (ImageView) view.findViewById(R.id.btn_shoucang);
				vh.mSearch = (ImageView) view.findViewById(R.id.btn_search);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			// Loads a 200 by 200 image whose URL is the IMG_URL base, then the path that
			// subStringPic takes from getDetailsPicUrls, then a "!200" suffix, with nomito as the
			// placeholder.
			ImageUtil.showPhotoToImageView(getActivity(), 200, 200, vh.mImg,
					R.drawable.nomito,
					Const.getIMG_URL(getActivity())
							+ StringUtil.subStringPic(titem
							.getDetailsPicUrls()) + "!200");
			if ("true".equals(titem.getIfPraise())) {
				// 已点赞
				vh.mDianzan.setImageResource(R.drawable.dianzan);
			} else {
				// 未点赞
				vh.mDianzan.setImageResource(R.drawable.nodianzan);
			}
			if ("true".equals(titem.getIfFavorite())) {
				// 已收藏
				vh.mShoucang.setImageResource(R.drawable.shoucang2);
			} else {
				vh.mShoucang.setImageResource(R.drawable.noshoucang);
			}
			vh.mImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("photoID", titem.getPhotoID());
					intent.setClass(mContext, MyMitoInfoActivity.class);
					startActivity(intent);
				}
			});

			vh.mDianzan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					savePhotoPraise(titem, position);
				}
			});
			vh.mShoucang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					savePhotoFavorite(titem, position);
				}
			});
			// Opens the search screen with request code 201, so its result returns to this
			// fragment's onActivityResult.
			vh.mSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("keywords", titem.getBrandName());
					intent.putExtra("keywordtype", titem.getKeyWordType());
					intent.setClass(mContext, SearchMyMitoActivity.class);
					startActivityForResult(intent, 201);
				}
			});
			return view;
		}

		private class ViewHolder {
			public ImageView mImg, mSearch, mDianzan, mShoucang;
		}
	}
}
