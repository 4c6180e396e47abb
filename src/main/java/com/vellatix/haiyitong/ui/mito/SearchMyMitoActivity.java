/*
 * Searches the member's photos by keyword and sort order and shows them in a three-column
 * pull-to-refresh grid, with a cloud of keyword chips above it. onCreate reads the starting
 * keyword and keyword type from the launching intent, then sends a photo query and a keyword
 * query. Replies come back through onHttpSuccess, which routes them by URL to getPhotos,
 * paintketwords or the praise and favorite handlers. The request sign is "1" for a first page and
 * the page number for later pages. For praise and favorite calls the sign is a sequence key that
 * looks up the item and requested state saved for that call. Keyword, keyword type, sort code and
 * page are shared fields that getCondition reads, so they must be set before loadimg runs.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.HeadGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.SelectMitoInfo;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.m7.imkfsdk.KfStartHelper;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.FlowLayout;
import com.moor.imkf.IMChatManager;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchMyMitoActivity extends Base implements OnClickListener {

	private LinearLayout mLLback;
	private EditText mEsearch;
	private TextView mSearch;
	private LinearLayout mPraise;
	private LinearLayout mSalesVolume;
	private LinearLayout mPrice;
	private ImageView mPriceOrder;
	private LinearLayout mReleaseDate;
	private HeadGridView mGridView;
	private PullToRefreshBase<GridView> mPullGridView;
	/**
	 * Current search text, sent as keyWord by getCondition and selectKeyWords; pull-down resets it
	 * to empty.
	 */
	private String keyWords = "";
	protected List<KeyWordsItme> listkeywords = new ArrayList<KeyWordsItme>();
	/**
	 * Rows bound to the grid: replaced by a first-page reply, appended to by later pages, and
	 * patched by praise, favorite and detail-screen results.
	 */
	protected List<SelectMitoInfo> list = new ArrayList<SelectMitoInfo>();
	/**
	 * Holds one later page only until its rows are appended to list.
	 */
	protected List<SelectMitoInfo> listmore = new ArrayList<SelectMitoInfo>();
	private Dialog loaddlg;
	private MyAdapter mAdapter = null;
	private TextView mtv_Praise;
	private TextView mtv_SalesVolume;
	private TextView mtv_Price;
	private TextView mtv_ReleaseDate;
	/**
	 * Last page requested: raised before a load-more, lowered again when that page is empty or
	 * unparsable, and set back to 1 by every first-page reply.
	 */
	private int loadmorePage = 1;
	/**
	 * Sort code sent with each photo query: 1 praise, 2 sales, 5 release date, 3 and 4 the two
	 * price directions toggled in onClick.
	 */
	private int dispSeq = 1;
	private FlowLayout mGV_keywords;
	private String keyWordType = "0";
	private Dialog sDialog;
	private KfStartHelper helper;
	private ImageView mDateOrder;
	private ImageView mPraiseOrder;
	private ImageView mSalesOrder;
	/**
	 * Toast verb chosen by the last tap; the copy each reply uses is the one kept in the state
	 * maps.
	 */
	protected String result;
	private String ifPraise;
	private String ifFavorite;
	/**
	 * Pre-incremented for each praise tap, so the first request key is 1; favorites count
	 * separately.
	 */
	private int praiseRequestSeq = 0;
	/**
	 * Both praise maps are filled at tap time and emptied for a key when its reply arrives.
	 */
	private final Map<Integer, SelectMitoInfo> praiseItems = new HashMap<Integer, SelectMitoInfo>();
	private final Map<Integer, String[]> praiseStates = new HashMap<Integer, String[]>();
	private int favoriteRequestSeq = 0;
	private final Map<Integer, SelectMitoInfo> favoriteItems = new HashMap<Integer, SelectMitoInfo>();
	private final Map<Integer, String[]> favoriteStates = new HashMap<Integer, String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initDate, because initDate writes into the search box that
		// initView looks up.
		initView();
		initDate();
		initEvent();
	}

	private void initEvent() {
		mPraise.setOnClickListener(this);
		mSalesVolume.setOnClickListener(this);
		mPrice.setOnClickListener(this);
		mReleaseDate.setOnClickListener(this);
		mLLback.setOnClickListener(this);
		mSearch.setOnClickListener(this);
		
	}

	private void initDate() {
		keyWords = getIntent().getStringExtra("keywords");
		keyWordType = getIntent().getStringExtra("keywordtype");
		mEsearch.setText(keyWords);
		// Both requests go out together, and their replies may arrive in either order because each
		// is matched by URL.
		loadimg();
		selectKeyWords();
	}

	private void initView() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  //默认隐藏键盘
		mLLback = (LinearLayout) findViewById(R.id.lin_back);
		mEsearch = (EditText) findViewById(R.id.txt_search);
		mEsearch.setTextColor(0xff333333);
		mEsearch.setSelection(mEsearch.getText().length());
		mSearch = (TextView) findViewById(R.id.search);
		mPraise = (LinearLayout) findViewById(R.id.LL_Praise);
		mSalesVolume = (LinearLayout) findViewById(R.id.LL_SalesVolume);
		mPrice = (LinearLayout) findViewById(R.id.LL_Price);
		mPriceOrder = (ImageView) findViewById(R.id.price_order);
		mReleaseDate = (LinearLayout) findViewById(R.id.LL_ReleaseDate);
		mtv_Praise = (TextView) findViewById(R.id.tv_Praise);
		mtv_SalesVolume = (TextView) findViewById(R.id.tv_SalesVolume);
		mtv_Price = (TextView) findViewById(R.id.tv_Price);
		mtv_ReleaseDate = (TextView) findViewById(R.id.tv_ReleaseDate);

		mGV_keywords = (FlowLayout) findViewById(R.id.flowlayout);
		mPullGridView = (PullToRefreshGridView) findViewById(R.id.pull_gridview);
		// 设置能够上下滚动刷新
		mPullGridView.setMode(Mode.BOTH);
		mGridView = (HeadGridView) mPullGridView.getRefreshableView();
		 //设置GridView的Selector
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView.setNumColumns(3);
		mPullGridView
				.setOnRefreshListener(new OnRefreshListener2<GridView>() {

					// Pull-down drops the current search: after 500 ms it clears the rows,
					// keyword, keyword type and box, then reloads chips and page 1 with an empty
					// keyword. The spinner is stopped at once, not when the reply arrives.
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// 下拉刷新
						new Handler().postDelayed(new Runnable() {
							public void run() {
								list.clear();
								keyWordType = "0";
								keyWords = "";
								mEsearch.setText("");
								selectKeyWords();
								loadimg();
								mPullGridView.onRefreshComplete();
							}
						}, 500);
					}

					// Pull-up asks for the next page after 500 ms; getPhotos stops the spinner
					// when that page's reply is parsed.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// 上拉加载
						new Handler().postDelayed(new Runnable() {
							public void run() {
								loadmoreimg();
							}
						}, 500);
					}
				});



	}

	/**
	 * Always page 1 with sign "1", so getPhotos replaces the rows instead of appending.
	 */
	private void loadimg() {
		String condition = getCondition(1);
		HttpServiceOther.SelectPhotosByCondition(mHttpClient, condition, this,
				true, "1");

	}

	/**
	 * An empty result opens the customer-service dialog. The grid is still updated so old rows
	 * disappear. The adapter is made on the first call; later calls hand it the new list.
	 */
	private void paint(List<SelectMitoInfo> list) {
		if (list.size() == 0) {
			showDialog();
		}
		// 初始化适配器
		if (mAdapter == null) {
			mAdapter = new MyAdapter(SearchMyMitoActivity.this, list);
			mGridView.setAdapter(mAdapter);
		} else {
			mAdapter.update(list);
		}

	}

	/**
	 * Each call builds a new dialog and helper. The confirm button quits the current chat session
	 * before starting one with this member's name and id.
	 */
	private void showDialog() {
		sDialog = DailogUtil.OssDialog(this,R.layout.mito_kefu);
		sDialog.show();
		sDialog.setCanceledOnTouchOutside(true);
		TextView calce = (TextView) sDialog.findViewById(R.id.btn_calce);
		TextView save = (TextView) sDialog.findViewById(R.id.btn_save);
		calce.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
        	  sDialog.dismiss(); 
          }
        });	
		helper= new KfStartHelper(this);	
		save.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
        	IMChatManager.getInstance().quitSDk();
        	helper.initSdkChat("YOUR_KF_ACCESS_ID",memberName,memberId);
        	sDialog.dismiss();
          }
        });
		

	}

	/**
	 * The page is raised before building the condition: after the first page, 1 becomes 2 and the
	 * sign sent is "2".
	 */
	private void loadmoreimg() {
		loadmorePage++;
		String condition = getCondition(loadmorePage);
		HttpServiceOther.SelectPhotosByCondition(mHttpClient, condition, this,
				true, "" + loadmorePage);
	}

	private static class ViewHolder {
		public ImageView mImg;
		public ImageView mDianzan;
		public ImageView mShoucang;
		public ImageView mSearch;
	}

	/**
	 * Keeps a reference to the list it is given; update swaps that reference and redraws, with no
	 * copy.
	 */
	public class MyAdapter extends BaseAdapter {

		Context mContext;
		List<SelectMitoInfo> data;

		MyAdapter(Context context, List<SelectMitoInfo> list) {
			mContext = context;
			this.data = list;
		}

		public void update(List<SelectMitoInfo> uplist) {
			this.data = uplist;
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
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			final int position = arg0;
			ViewHolder vh;
			final SelectMitoInfo titem = (SelectMitoInfo) getItem(arg0);
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.my_img_item, null);
				vh = new ViewHolder();
				vh.mImg=(ImageView) convertView.findViewById(R.id.item_image);
				vh.mDianzan = (ImageView) convertView.findViewById(R.id.btn_dianzan);
				vh.mShoucang = (ImageView) convertView.findViewById(R.id.btn_shoucang);
				vh.mSearch = (ImageView) convertView.findViewById(R.id.btn_search);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The URL is the image base, the part of the item's picture URLs that
			// StringUtil.subStringUrl returns, and "!200". Picasso fits it into 200x200 and shows
			// nomito while loading.
			Picasso.with(mContext)
			.load(Const.getIMG_URL(mContext)+StringUtil.subStringUrl(titem.getDetailsPicUrls())+"!200")
			.placeholder(R.drawable.nomito)//没有获取到图片的地址时或图片下载失败的时候
			.resize(200, 200).centerInside().into(vh.mImg);
			
			// Only the exact string "true" lights an icon; null or any other value shows the off
			// state.
			if ("true".equals(titem.getIfPraise())) {		
				vh.mDianzan.setImageResource(R.drawable.dianzan);
			} else {		
				vh.mDianzan.setImageResource(R.drawable.nodianzan);
			}		
			if ("true".equals(titem.getIfFavorite())) {		
				vh.mShoucang.setImageResource(R.drawable.shoucang2);
			} else {		
				vh.mShoucang.setImageResource(R.drawable.noshoucang);
			}
			// The detail screen opens with request code 201, and onActivityResult copies its
			// praise and favorite flags back into the rows.
			vh.mImg.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("photoID", titem.getPhotoID());
					intent.setClass(mContext, MyMitoInfoActivity.class);
					startActivityForResult(intent,
							201);
				}
			});
			vh.mDianzan.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					savePhotoPraise(titem,position);
				}
				
			});
			vh.mShoucang.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					savePhotoFavorite(titem,position);
				}
				
			});
			// Searches again by this row's brand name and keyword type, the same way a tapped
			// keyword chip does.
			vh.mSearch.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					keyWords = titem.getBrandName();
					keyWordType = titem.getKeyWordType();
					mEsearch.setText(keyWords);
					selectKeyWords();
					loadimg();
				}
				
			});
			return convertView;
		}

	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
			if (url
					.contains("https://mobile.shopapp.example:446/photo/selectPhotosByCondition")) {
				getPhotos(result,sign);
			} else if (url
					.contains("https://mobile.shopapp.example:446/photo/selectKeyWords")) {
				// The old chips are cleared before parsing. If parsing throws, the list stays
				// empty and paintketwords is not called, so the shown chips stay as they were.
				listkeywords.clear();
				try {
					listkeywords = JSON.parseArray(result, KeyWordsItme.class);
					paintketwords(listkeywords);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (url
					.contains("https://mobile.shopapp.example:446/photo/savePhotoPraise")) {
				// The sign is the request number sent by savePhotoPraise, so it must be a numeric
				// string.
				savePhotoPraiseSuccess(result,Integer.valueOf(sign));
			} else if (url
					.contains("https://mobile.shopapp.example:446/photo/savePhotoFavorite")) {
				savePhotoFavoriteSuccess(result,Integer.valueOf(sign));
			}
		
	}

	/**
	 * Example: sign "1" with count 0 clears the rows and paint opens the dialog. Sign "3" with an
	 * empty list lowers the page from 3 to 2, so the next pull-up asks for page 3 again.
	 */
	private void getPhotos(String result, String sign) {
			try {
				JSONObject object = new JSONObject(result);
				if ("1".equals(sign)) {
					loadmorePage = 1;
					int count = object.getInt("count");
					if (count <= 0) {
						list.clear();
					} else {
						String date = object.getString("list");
						list = JSON
								.parseArray(date, SelectMitoInfo.class);
					}
					paint(list);
				} else {
					String date = object.getString("list");
					listmore = JSON.parseArray(
							date, SelectMitoInfo.class);
					mPullGridView.onRefreshComplete();
					if (listmore.size() == 0) {
						loadmorePage--;
						// With no new rows, the grid scrolls to its last item and a toast says
						// there is no more data.
						mGridView.setSelection(mGridView.getCount());
						ToastUtil.showShort(SearchMyMitoActivity.this, "没有新的数据啦");
					} else {
						for (int i = 0; i < listmore.size(); i++) {
							list.add(listmore.get(i));
						}
						mAdapter.update(list);
						// Scrolls down one item so the newly appended rows come into view.
						mPullGridView.getRefreshableView().smoothScrollByOffset(1);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure on a later page undoes the page increment; a failed first page
				// leaves the shown rows as they were.
				if (!"1".equals(sign)) {
					loadmorePage--;
				}
			}
	}

	/**
	 * The parameter shadows the page field. Example: page 2, keyword "x" and sort 4 give a
	 * condition with currentPage 2, keyWord "x", dispSeq 4, pageSize 12 and the member id.
	 */
	private String getCondition(int loadmorePage) {
		String cInfo = new CreatParamJson().add("memberID", memberId)
				.add("keyWord", keyWords).add("currentPage", loadmorePage)
				.add("pageSize", 12).add("dispSeq", dispSeq).toString();
		return cInfo;
	}

	// 返回结果处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request 201 is handled. Every row whose photo id matches gets both
		// flags, so duplicate rows stay in step.
		if (RESULT_OK == resultCode) {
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

	/**
	 * The sign is null, so the reply is told apart only by its URL.
	 */
	private void selectKeyWords() {
		HttpServiceOther.SelectKeyWords(mHttpClient, keyWords, keyWordType,
				this, true, null);
	}

	private void paintketwords(List<KeyWordsItme> listkeywords) {

		// Tapping a chip makes its word and type the current search, puts the word in the box, and
		// reloads both the chips and page 1.
		mGV_keywords.setFlowLayout(listkeywords,
				new FlowLayout.OnItemClickListener() {

					@Override
					public void onItemClick(KeyWordsItme item) {
						keyWords = item.keyWord;
						keyWordType = item.keyWordType;
						mEsearch.setText(keyWords);
						selectKeyWords();
						loadimg();
					}
				});
	}

	/**
	 * Filled by fastjson from the keyword reply, matching these public fields by name.
	 */
	public static class KeyWordsItme implements Serializable {
		/**
		 * 关键字
		 */
		public String keyWord;
		/**
		 * 关键字类型
		 */
		public String keyWordType;
	}

	/**
	 * The item, the requested state and the toast text are kept per request number, which
	 * savePhotoPraiseSuccess reads back.
	 */
	private void savePhotoPraise(SelectMitoInfo titem,int position) {
		// Only an exact "false" flag asks to praise. Any other value, null included, asks to
		// cancel. The row shows no change until the reply comes back.
		result = "取消";
		ifPraise="false";
		if ("false".equals(titem.getIfPraise())) {
			result = "点赞";
			ifPraise="true";
		} 
		// The key travels as the request's sign text; for example, the third praise tap sends "3".
		int key = ++praiseRequestSeq;
		praiseItems.put(key, titem);
		praiseStates.put(key, new String[] { ifPraise, result });
		HttpServiceOther.SavePhotoPraise(mHttpClient, memberId,
				titem.getPhotoID(), ifPraise, this, false, "" + key);
	}
	
	// 收藏
	private void savePhotoFavorite(SelectMitoInfo titem,int position) {
		// Same toggle as praise: an exact "false" asks to add a favorite, anything else asks to
		// remove it. The key comes from the separate favorite counter.
		result = "取消";
		ifFavorite="false";
		if ("false".equals(titem.getIfFavorite())) {
			result = "收藏";
			ifFavorite="true";
		} 
		int key = ++favoriteRequestSeq;
		favoriteItems.put(key, titem);
		favoriteStates.put(key, new String[] { ifFavorite, result });
		HttpServiceOther.SavePhotoFavorite(mHttpClient, memberId,
				titem.getPhotoID(), ifFavorite, this, false, "" + key);
	}

	public void savePhotoPraiseSuccess(String response,int requestKey) {

		// Entries are removed before parsing, so each key is used once and the maps do not keep
		// finished requests.
		SelectMitoInfo item = praiseItems.remove(requestKey);
		String[] state = praiseStates.remove(requestKey);
		try {
			Response data = JSON.parseObject(response, Response.class);
			// Only resultCode "0" counts as success. Any other code shows the verb plus 失败 and
			// leaves the flag as it was. A parse error shows no toast.
			if ("0".equals(data.resultCode)) {
				// This applies the requested state, not a value from the response. The item is
				// the one recorded for this request.
				if ("false".equals(state[0])) {	
					item.setIfPraise("false");
				} else {
					
					item.setIfPraise("true");
				}
				mAdapter.notifyDataSetChanged();
				ToastUtil.showShort(this, state[1]+"成功");
			} else {
				ToastUtil.showShort(this, state[1]+"失败");
			}
		} catch (Exception e) {
		
			e.printStackTrace();
		}		
		
	}
	
	public void savePhotoFavoriteSuccess(String response,int requestKey) {

		// Same as praise: the saved item takes the requested favorite flag on code "0", and the
		// saved verb picks the toast text.
		SelectMitoInfo item = favoriteItems.remove(requestKey);
		String[] state = favoriteStates.remove(requestKey);
		try {
			Response data = JSON.parseObject(response, Response.class);
			if ("0".equals(data.resultCode)) {
				if("false".equals(state[0])){
					item.setIfFavorite("false");					
				}else{					
					item.setIfFavorite("true");					
				}
				mAdapter.notifyDataSetChanged();
				ToastUtil.showShort(this, state[1]+"成功");
			} else {
				ToastUtil.showShort(this, state[1]+"失败");
			}
		} catch (Exception e) {
		
			e.printStackTrace();
		}		
		
	}

	@Override
	protected String $getTitle() {

		return "";
	}

	@Override
	protected int $getLayout() {
		// Base inflates this layout; the title above it is left empty.
		return R.layout.search_mymito;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.LL_Praise:
			dispSeq=1;
			setDate(1);
			break;
		case R.id.LL_SalesVolume:
			dispSeq=2;
			setDate(2);
			break;
		case R.id.LL_ReleaseDate:
			dispSeq=5;
			setDate(5);
			break;
		case R.id.LL_Price:
			// Price toggles between 4 and 3 and starts at 4 from any other sort. For example, from
			// praise (1) a tap gives 4 with sanjiao3, the next gives 3 with sanjiao2, and the next
			// gives 4 again.
			if(dispSeq==3){
				dispSeq = 4;
				mPriceOrder.setImageResource(R.drawable.sanjiao3);
			}else if (dispSeq==4){
				dispSeq = 3;
				mPriceOrder.setImageResource(R.drawable.sanjiao2);
			}else{
				dispSeq = 4;
				mPriceOrder.setImageResource(R.drawable.sanjiao3);
			}
			setDate(3);
			break;
		case R.id.search:
			keyWords = mEsearch.getText().toString().trim();
			loadimg();
			
			break;
		}
		
	}

	/**
	 * Greys all four labels, then reds one: 1, 2 and 5 pick their own label and any other value
	 * picks price. It then loads page 1 with the current dispSeq.
	 */
	private void setDate(int i) {
		mtv_Praise.setTextColor(0xff717171);
		mtv_SalesVolume.setTextColor(0xff717171);
		mtv_Price.setTextColor(0xff717171);
		mtv_ReleaseDate.setTextColor(0xff717171);		
		if(i==1){
			mtv_Praise.setTextColor(0xfff34343);
		}else if(i==2){
			mtv_SalesVolume.setTextColor(0xfff34343);
		}else if(i==5){
			mtv_ReleaseDate.setTextColor(0xfff34343);
		}else{
			mtv_Price.setTextColor(0xfff34343);
		}
		loadimg();
	}

}
