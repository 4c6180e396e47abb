/*
 * Shows a paged feed of posts of three types, with keyword search, a saved search history,
 * pull-to-refresh, load-more, praise toggling, and a floating button that opens the publishing
 * screen. loadpost resets paging to page 1 and loadmorepost advances it. Both build the same JSON
 * condition from searchWord, categoryID and memberID, and both send the page number as the request
 * sign. onHttpSuccess reads that sign: "1" replaces list and repaints it through paint, and any
 * other page appends to list. Praise requests carry "type_postID" as their sign so the reply can
 * be matched to its post. Static flags let other code ask the next onResume to reload.
 */
package com.vellatix.haiyitong.ui.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.ImgAdapter;
import com.vellatix.haiyitong.adapter.SelectStringSearchAdapter;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.entity.PostEntity;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.CircularImage;
import com.vellatix.haiyitong.view.SuspendButtonLayout;
import com.vellatix.haiyitong.view.SuspendButtonLayout.OnSuspendListener;
import com.vellatix.haiyitong.view.XListView;
import com.vellatix.haiyitong.view.XListView.IXListViewListener;
import com.vellatix.haiyitong.view.mGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现页
 */
@SuppressLint("HandlerLeak")
public class Fragment_Find extends BaseFragment implements OnClickListener,IXListViewListener{
	
	/**
	 * Content area holding the feed. Every path that hides the search panel shows this area, and
	 * opening the panel hides it.
	 */
	private RelativeLayout mLLDate;
	/**
	 * onRefresh and onLoadMore post their delayed runnables on this handler.
	 */
	private Handler mHandler = new Handler();
	private XListView mXLV;
	private LinearLayout mLLFilter,mLLBGSearch, mLLSearch,mLLnodata;
	private Button mBtnSearch,mBtnClear,mNodata_btn;
	private EditText mSearchDate;
	private ImageView mClear,mImgViewSearchGoBack,mNodata_iv;
	private ListView mHisLV;
	private TextView mNodata_tv;
	/**
	 * Static so that the static setRefresh and setPost can reach it. It points at the layout from
	 * the most recent onCreateView.
	 */
	private static SuspendButtonLayout mSuspendButtonLayout;
	/**
	 * Page sent as currentPage and also as the request sign. The value 1 is what makes
	 * onHttpSuccess treat a reply as a first page.
	 */
	private int loadmorePage=1;//加载前往后的数据
	/**
	 * Posts currently shown. A first-page reply replaces it, later pages append to it, and praise
	 * replies and detail-screen results look posts up in it by postID.
	 */
	protected List<PostEntity> list = new ArrayList<>();
	/**
	 * Holds the most recent later page only; its posts are copied into list.
	 */
	protected List<PostEntity> listmore = new ArrayList<>();
	protected MyAdapter adapter;
	private String memberID;
	/**
	 * An empty string means no keyword filter. It is sent unchanged as searchWord.
	 */
	private String searchWord="";
	private String categoryID=null;
	private String postType=null;
	/**
	 * Set through setRefresh and consumed once by onResume.
	 */
	private	static boolean isRefreshFlag02 = false;
	private	static List<ImageView> buttonItems = new ArrayList<ImageView>();
	protected List<String> previewlist= new ArrayList<String>();;

	
	//搜索列表
	private SelectStringSearchAdapter  hisAdapter;
	/**
	 * Search history in insertion order. It is saved as a JSON array under the preference key
	 * hisSearchFindSelection.
	 */
	private List<String> hislist =new ArrayList<String>();
	private String history="";
	
	private		static	int	popFlag=1;
	private		static	boolean	clickFlag=true;
	/**
	 * Set through setResumeLoad. onResume reloads page 1 once and then clears it, and onCreateView
	 * clears it as well.
	 */
	private		static	boolean	isResumeFlag=false;
	private View view; //缓存界面
	/**
	 * True from onCreateView until the first onResume. This lets onResume skip a second reload
	 * right after onCreateView has already loaded.
	 */
	private		boolean 	isFristLoad;
	
	/**
	 * initView must fill the view fields before initDate and ininEvent use them. The first page is
	 * requested during creation, and its reply is painted later through onHttpSuccess.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_find, null);
		CommonUtil.initWindow(getActivity());
		initView();
		isResumeFlag=false;
		isFristLoad = true;
		initDate();
		ininEvent();
		return view;
	}
	
	@Override
	protected void initNetDate() {}
	
	/**
	 * Looks up every child view from the cached root, hides the no-data button and the filter bar,
	 * and enables pull-to-load-more.
	 */
	private void initView(){
		mLLDate=(RelativeLayout) view.findViewById(R.id.ll_date);
		mLLSearch = (LinearLayout) view.findViewById(R.id.LL_Search);
		mImgViewSearchGoBack=(ImageView) view.findViewById(R.id.Img_search_goback);
		mLLnodata=(LinearLayout) view.findViewById(R.id.layout_nodata);
		mNodata_iv=(ImageView) view.findViewById(R.id.nodata_img);
		mNodata_btn=(Button) view.findViewById(R.id.nodata_submit);
		mNodata_tv=(TextView) view.findViewById(R.id.nodata_tv);
		mNodata_btn.setVisibility(View.GONE);
		mLLBGSearch=(LinearLayout) view.findViewById(R.id.LL_bgsearch);
		mLLFilter=(LinearLayout) view.findViewById(R.id.ll_filter);
		mLLFilter.setVisibility(View.GONE);
		mXLV=(XListView) view.findViewById(R.id.find_XLV);
		mXLV.setPullLoadEnable(true);
		mSearchDate=(EditText) view.findViewById(R.id.txt_search);
		mBtnSearch=(Button) view.findViewById(R.id.btn_search);
		mClear=(ImageView) view.findViewById(R.id.clear);
		mHisLV=(ListView) view.findViewById(R.id.lv_his);
		mBtnClear=(Button) view.findViewById(R.id.btn_clear);
		mSuspendButtonLayout=(SuspendButtonLayout) view.findViewById(R.id.suspend_button_layout);
		mSuspendButtonLayout.setPosition(true, 100);
		
		// The search panel must be focusable in touch mode so that backlistener receives the back
		// key while the panel is shown.
		mLLSearch.setFocusable(true);
		mLLSearch.setFocusableInTouchMode(true);
		mLLSearch.setOnKeyListener(backlistener);
	}
	
	/**
	 * MEMBERID defaults to null. getCondition then leaves praiseMemberID out of the request, and
	 * no post counts as the member's own.
	 */
	private void initDate(){
		memberID=Pref.getString(getActivity(), "MEMBERID", null);
		loadpost();
	}
	
	/**
	 * Creates the history adapter on the first call and only refreshes it afterwards. The item
	 * listener is set again on each call and replaces the previous one. Tapping an entry runs it
	 * as a search, clears the category filter, and does not add the entry to history again.
	 */
	private void paintSearch(List<String> hislist){
		if(hisAdapter==null){
			hisAdapter= new SelectStringSearchAdapter(getActivity(), hislist);
			mHisLV.setAdapter(hisAdapter);
		}else {
			hisAdapter.updateAdapter(hislist);
		}
		
		mHisLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long arg3) {
				String item = hisAdapter.getItem(position);
				categoryID=null;
				postType=null;
				searchWord=item;
				mLLSearch.setVisibility(View.GONE);
				mLLDate.setVisibility(View.VISIBLE);
				loadpost();
			}
		});
	}
	
	/**
	 * A single onClick handles all the plain buttons. Floating child positions 1, 2 and 3 open
	 * publishing with post types 5, 7 and 6, and other positions do nothing.
	 */
	private void ininEvent(){
		mXLV.setXListViewListener(this);
		mLLBGSearch.setOnClickListener(this);
		mLLFilter.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		mClear.setOnClickListener(this);
		mBtnClear.setOnClickListener(this);
		mImgViewSearchGoBack.setOnClickListener(this);
		mSuspendButtonLayout.setOnSuspendListener(new OnSuspendListener() { 
			 
		    @Override
		    public void onButtonStatusChanged(int position) {}

			@Override
			public void onChildButtonClick(int postionChild) {
				if (1 == postionChild) {  //景点
					jumptoActivity("5", "景点发布");
				} else if (2 == postionChild) {  //民宿
					jumptoActivity("7", "民宿发布");
				} else if (3 == postionChild) {  //生活服务
					jumptoActivity("6", "服务发布");
				}
			}
		});
	}

	
	private   void getCateGory(){
		HttpService.SelectCategory(mHttpClient, Fragment_Find.this, true,null);
	}
	
	/**
	 * Resetting to page 1 makes the reply carry sign "1", so onHttpSuccess replaces the list
	 * instead of appending to it.
	 */
	private void loadpost(){
		loadmorePage=1;
		String data = getCondition(loadmorePage);
		HttpService.SelectPost(null, data,Fragment_Find.this, true, String.valueOf(loadmorePage));
	}
	
	/**
	 * An empty result shows the no-data panel and attaches the swipe-down gesture to it. A new
	 * adapter is bound on every call and keeps a reference to the given list object.
	 */
	protected void paint(List<PostEntity> list){
		if(list.size()==0){
			mXLV.setVisibility(View.GONE);
			mLLnodata.setVisibility(View.VISIBLE);
			mNodata_tv.setText("没有找到相关的帖子，赶紧发帖吧");
			mNodata_iv.setImageResource(R.drawable.nopostimg);
			setGestureListener(mLLnodata);//下滑重新获取方法调用
		}else {
			mXLV.setVisibility(View.VISIBLE);
			mLLnodata.setVisibility(View.GONE);
		}
		adapter=new MyAdapter(getActivity(), list);
		mXLV.setAdapter(adapter);
	}
	
	/**
	 * A release counts as a swipe only when it ends more than 25 px below the press point. For
	 * example, down at y=100 and up at y=140 gives 40 and refreshes, while up at y=120 gives 20
	 * and does nothing. onTouch always returns true so the view keeps getting move and up events.
	 */
	private void setGestureListener(View v){
		//为布局添加下滑手势监听
		OnTouchListener listener = new OnTouchListener() {
			private float mCurPosX;
			private float mCurPosY;
			private float mPosX;
			private float mPosY;
	
			//按下屏幕，记录当前位置
			//移动过程中，记录手指最终的位置
			//手机离开屏幕，比较mCurPosY和mPosY的大小，判断是否监听到了下滑
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mPosX = event.getX();
					mPosY = event.getY();
					mCurPosX = mPosX;
					mCurPosY = mPosY;
					break;
				case MotionEvent.ACTION_MOVE:
					mCurPosX = event.getX();
					mCurPosY = event.getY();
					break;
	
				case MotionEvent.ACTION_UP:
					if (mCurPosY - mPosY > 0//下滑
					&&Math.abs(mCurPosY - mPosY) > 25) {
						mRefresh();
					}
				}
				return true;
			}
		};
		v.setOnTouchListener(listener);
	}
	
	/**
	 * The page advances before the request is sent, whatever the reply turns out to be. A sign
	 * such as "2" makes onHttpSuccess append the page.
	 */
	private void loadmorepost(){
		loadmorePage++;
		String data =getCondition(loadmorePage);
		HttpService.SelectPost(null, data,Fragment_Find.this, true, ""+loadmorePage);
	}
	
	/**
	 * Page size is fixed at 10 and post types at "5,6,7". JSONObject.put with a null value removes
	 * the key, so a null categoryID or memberID is left out. A JSONException is logged, and
	 * whatever was built so far is returned.
	 */
	private String getCondition(int loadmorePage){
		JSONObject obj =new JSONObject();
		try {
			obj.put("currentPage", loadmorePage);
			obj.put("pageSize", 10);
			obj.put("postType", "5,6,7");
			obj.put("searchWord", searchWord);
			obj.put("categoryID", categoryID);
			obj.put("statusCode", 1);
			obj.put("praiseMemberID", memberID);
			obj.put("appType", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	
	
	/**
	 * Each entry is split on a single pipe as picture|video. For example, "a.jpg|v.mp4" gives net
	 * picture a.jpg, local picture as the image base plus a.jpg, and v.mp4 as both video URLs.
	 * "a.jpg" alone leaves both video URLs empty.
	 */
	private  PicUrlInfo      addListDate(String path){
		  PicUrlInfo   urlItem=new   PicUrlInfo();
			String[]			strs=path.split("\\|");
			String  netPicUrl=strs[0];
			String  loaclPicUrl=Const.getIMG_URL(getActivity())+strs[0];
			String   netVideoUrl="";
			String   loaclVideoUrl="";
			if(strs.length>1){
				netVideoUrl=strs[1];
				if(StringUtils.isNotBlank(strs[1])){
					loaclVideoUrl=strs[1];
				}
			}
			
			
			urlItem.setAddImgFlag("false");
			urlItem.setLocalUrl(loaclPicUrl);
			urlItem.setNetUrl(netPicUrl);
			urlItem.setVideoLocalUrl(loaclVideoUrl);
			urlItem.setVideoNetUrl(netVideoUrl);
		
		
		return    urlItem;
	}
	
	/**
	 * Request code 202 routes the detail screen's result to onActivityResult, which copies its
	 * counts back into list.
	 */
	protected void jumpToInfo(PostEntity item){
		Intent intent = new Intent();
		intent.setClass(getActivity(), PostInfoAcitvity.class);
		intent.putExtra("postID", item.getPostID());
		intent.putExtra("postType", item.getPostType());
		startActivityForResult(intent, 202);
	}
	
	/**
	 * Clears praiseflag so that further praise taps are ignored until onHttpCompleted. The sign
	 * packs type and post, for example "1_abc", where 1 means praise and 0 means cancel.
	 */
	protected	void	savePostPraise(int	type,String	postID) {
		praiseflag=false;
		HttpService.SavePostPraise(null,memberID,postID,type,Fragment_Find.this, true,type+"_"+postID);
	}
	
	/**
	 * Results other than RESULT_OK are ignored. Code 201 comes back from publishing and reloads
	 * page 1. Code 202 copies the view count, praise state and praise total into the matching post
	 * and redraws the list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK != resultCode)
			return;
		switch (requestCode) {
			case 201:
				loadpost();
				break;
			case 202:
				String	id=data.getStringExtra("postID");
				int 	viewNum=data.getIntExtra("viewNum", 0);
				int 	isPraise=data.getIntExtra("isPraise", 0);
				int 	totalPraiseNum=data.getIntExtra("totalPraiseNum", 0);
				for(PostEntity	bean:list){
					if(bean.getPostID().equals(id)){
						bean.setTotalViewNum(viewNum);
						bean.setIsPraise(isPraise);
						bean.setTotalPraiseNum(totalPraiseNum);
						break;
					}
				}
				adapter.update(list);
			default:
				break;
		}
	}
	
	public static	void	setResumeLoad(boolean flag){
		isResumeFlag=flag;
	}
	
	/**
	 * Passing true also closes the floating menu at once. The reload itself waits for the next
	 * onResume.
	 */
	public	static	void	setRefresh(boolean	flag){
		isRefreshFlag02=flag;
		if(isRefreshFlag02)
			setPost();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		setPost();
	}
	
	/**
	 * Static, so it acts on the layout from the latest onCreateView.
	 */
	private	static	void setPost() {
		mSuspendButtonLayout.closeSuspendButton();
	}
	
	/**
	 * The refresh request takes priority over the resume request. When both are set, only the
	 * refresh runs, and isResumeFlag stays set for the following resume. The refresh path clears
	 * all filters and re-reads the member ID before loading.
	 */
	@Override
	public void onResume() {
		super.onResume();		
		if(isRefreshFlag02){
			if(!isFristLoad){
				searchWord="";
				categoryID = null;
				postType = null;
				initDate();
			}
			isRefreshFlag02=false;
			
		}else if(isResumeFlag){
			loadpost();
			isResumeFlag=false;
		}
		isFristLoad=false;		
	}
	
	
	/**
	 * The search button ignores blank input. Otherwise it clears the category filter, records the
	 * word in history and loads page 1. Clearing history stores an empty string, which
	 * getSearchHistory skips as blank.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Img_search_goback:
			CommonUtil.hideKeyBoard(getActivity());
			mLLSearch.setVisibility(View.GONE);
			mLLDate.setVisibility(View.VISIBLE);
			break;
		case R.id.LL_bgsearch:
			CommonUtil.hideKeyBoard(getActivity());
			getSearchHistory();
			mLLSearch.setVisibility(View.VISIBLE);
			mLLDate.setVisibility(View.GONE);
			break;
		case R.id.btn_clear:
			Pref.putString(getActivity(), "hisSearchFindSelection", "");
			hislist.clear();
			if(hisAdapter!=null)hisAdapter.updateAdapter(hislist);
			ToastUtil.showShort(getActivity(), "已清空");
			break;
		case R.id.btn_search:
			searchWord=mSearchDate.getText().toString().trim();
			if(StringUtils.isBlank(searchWord))return;
			categoryID=null;
			postType=null;
			mLLSearch.setVisibility(View.GONE);
			mLLDate.setVisibility(View.VISIBLE);
			setDate(searchWord);
			loadpost();
			break;
		case R.id.clear:
			mSearchDate.setText("");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Adds the word only if it is not already present, so duplicates are not stored and existing
	 * order is kept. Preferences are written only when the list changes.
	 */
	private void setDate(String searchWord) {
		boolean 		addfalg=true;
		for(String	info:hislist){
			if(searchWord.equals(info)){
				addfalg=false;
				break;
			}
		}
		if(addfalg){
			hislist.add(searchWord);
			Pref.putString(getActivity(), "hisSearchFindSelection", JSON.toJSONString(hislist));
		}
	}

	// 得到历史搜索记录
	private void getSearchHistory() {
		// A blank or missing stored value leaves hislist and the panel as they were. Parse errors
		// are caught and logged.
		try {
			history= Pref.getString(getActivity(),"hisSearchFindSelection",null);
			if(null!=history&&StringUtils.isNotBlank(history)){
				hislist=JSON.parseArray(history, String.class);
				paintSearch(hislist);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens publishing for a new post, with empty postID and photoID. Request code 201 makes a
	 * successful return reload the feed.
	 */
	protected	void	jumptoActivity(String  postType,String	title){
		Intent	intent=new Intent();
		intent.putExtra("postType",postType);
		intent.putExtra("postID","");
		intent.putExtra("photoID","");
		intent.putExtra("title",title);
		intent.putExtra("republishType", 2);
		intent.setClass(getActivity(), ServiceReleaseOrEditActivity.class);
		startActivityForResult(intent, 201);
	}
	
	
	/**
	 * Uses integer division, so mTotal must be at least 2, and a value of 1 divides by zero. For
	 * mTotal=3 and index=1: 90/2=45, 45+90=135 degrees. For mTotal=5 the step truncates to 22.
	 */
	public static	double	getAngle(int mTotal,int index){
		return Math.toRadians(90/(mTotal-1)*index+90);
	}
	
	/**
	 * Clears only the keyword; categoryID is kept.
	 */
	private	void	mRefresh(){
		searchWord="";
		loadpost();
	}
	
	private void onLoad() {
		mXLV.stopRefresh();
		mXLV.stopLoadMore();
	}
	
	/**
	 * After 500 ms reloads page 1. The indicators stop as soon as the request is sent, not when
	 * the reply arrives.
	 */
	@Override
	public void onRefresh() {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mRefresh();
					onLoad();
				}
			}, 500);
	}

	/**
	 * Same delay pattern as onRefresh, but it asks for the next page.
	 */
	@Override
	public void onLoadMore() {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadmorepost();
					onLoad();
				}
			}, 500);
	}
	
	/**
	 * Renders the feed from the list reference it was given or last updated with.
	 */
	public class MyAdapter extends BaseAdapter {
		private Context		 mContext;
		private List<PostEntity>		date;
		
		public	MyAdapter(Context context,List<PostEntity> list){
			mContext = context;
			date=list;
		}
		
		public void update(List<PostEntity> uplist){
			date = uplist;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return date==null?0:date.size();
		}

		@Override
		public Object getItem(int position) {
			return date.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		/**
		 * Rows reuse their inflated view through ViewHolder, but listeners and the picture adapter
		 * are rebuilt on every bind.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final PostEntity   item=(PostEntity) getItem(position);
			ViewHolder vh = null;
			View view = convertView;
			if(view==null){
				view=LayoutInflater.from(mContext).inflate(R.layout.findfragment_item, null);
				vh = new ViewHolder();
				vh.mImg=(CircularImage) view.findViewById(R.id.item_img);
				vh.mName=(TextView) view.findViewById(R.id.name_item);
				vh.mPostType=(TextView) view.findViewById(R.id.posttype_item);
				vh.mPostTime=(TextView) view.findViewById(R.id.time_item);
				vh.mLL_country=(LinearLayout) view.findViewById(R.id.ll_country_item);
				vh.mCountry=(TextView) view.findViewById(R.id.country_item);
				vh.mGV=(mGridView) view.findViewById(R.id.gvimg_itme);
				vh.mContext =(TextView) view.findViewById(R.id.context_item);
				vh.mRead=(LinearLayout) view.findViewById(R.id.llread_item);
				vh.mDianzan=(LinearLayout) view.findViewById(R.id.lldianzan_item);
				vh.mDianzanImg=(ImageView) view.findViewById(R.id.dianzan_ivitem);
				vh.mReadNum=(TextView) view.findViewById(R.id.read_item);
				vh.mDianzanNum=(TextView) view.findViewById(R.id.dianzan_item);
				vh.mPinglun=(LinearLayout) view.findViewById(R.id.pinglun_item);
				vh.mChat=(LinearLayout) view.findViewById(R.id.chat_item);
				vh.ll_view=(LinearLayout) view.findViewById(R.id.ll_view);
				view.setTag(vh);
			}else{
				vh = (ViewHolder) view.getTag();
			}
				String		picUrls="";
				if(StringUtils.isNotBlank(item.getPicUrls()))
					  picUrls=item.getPicUrls();
					
					List<PicUrlInfo> listpic=new ArrayList<PicUrlInfo>();
					
					// Picture entries are separated by three pipes, and at most the first nine are
					// shown.
					String[]		str=picUrls.split("\\|\\|\\|");
					for(int  i=0;i<str.length;i++){
						
						if(i<9){
							
							listpic.add(addListDate(str[i]));
						}
					}
					
					
					ImgAdapter		padapter=new ImgAdapter(getActivity(), listpic);
					vh.mGV.setAdapter(padapter);
					
					vh.mName.setText(item.getTitle());
					vh.mLL_country.setVisibility(View.GONE);
					// Types other than 5, 6 and 7 set no label or background here.
					if(5 == item.getPostType()){
						vh.mPostType.setText("景点");
						vh.mPostType.setBackgroundResource(R.drawable.bg_jamb2);
					}else  if(6==item.getPostType()){
						vh.mPostType.setText("服务");
						vh.mPostType.setBackgroundResource(R.drawable.yellow_shape_bg);
					}else  if( 7 == item.getPostType() ){
						vh.mPostType.setText("民宿");
						vh.mPostType.setBackgroundResource(R.drawable.bg_jamb2);
					}
					vh.mPostTime.setText(item.getCreateDate());
					vh.mCountry.setText(item.getCountryName());
					vh.mContext.setText(item.getContents());
					vh.mReadNum.setText("阅读  "+item.getTotalViewNum());
					if(1==item.getIsPraise()){
						vh.mDianzanImg.setImageResource(R.drawable.finddianzanred);
					}else{
						vh.mDianzanImg.setImageResource(R.drawable.finddianzan);
					}
					vh.mDianzanNum.setText("点赞  "+item.getTotalPraiseNum());
					
					// memberID comes from preferences with a null default, and a null memberID
					// matches no post. For the member's own post the chat entry is hidden and the
					// comment entry is right-aligned.
					if(memberID!=null&&memberID.equals(item.getMemberID())){
						vh.mChat.setVisibility(View.GONE);
						vh.mPinglun.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					}else{
						vh.mChat.setVisibility(View.VISIBLE);
						vh.mPinglun.setGravity(Gravity.CENTER);
					}
					// Taps are debounced by CommonUtil.isFastDoubleClick and ignored while a
					// praise request is pending. An already praised post (isPraise 1) sends a
					// cancel (0); otherwise it sends a praise (1).
					vh.mDianzanNum.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(!CommonUtil.isFastDoubleClick(2)){
								if(praiseflag){
									int	type=1;
									if(1==item.getIsPraise()){
										type=0;
									}
									savePostPraise(type,item.getPostID());
								}
							}
						}
					});
					// The content area, read counter, comment entry, empty grid space and whole
					// row all open the detail screen.
					vh.ll_view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							jumpToInfo(item);
						}
					});
					
					vh.mRead.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							jumpToInfo(item);
						}
					});
					
					vh.mPinglun.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							jumpToInfo(item);
						}
					});
					
					vh.mGV.setOnTouchInvalidPositionListener(new mGridView.OnTouchInvalidPositionListener() {
						
						@Override
						public void onTouchInvalidPosition() {
							jumpToInfo(item);
						}
					});
					
					view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							jumpToInfo(item);
						}
					});
			return view;
		}
		
	}
	/**
	 * Shared by both adapters. MyAdapter fills the post fields, and MySAdapter uses only TxtTitle.
	 */
	private  static  class  ViewHolder{
		public	TextView TxtTitle;
		public 	CircularImage 	mImg;
		public 	TextView 	mName;
		public 	TextView 	mPostTime;
		public 	TextView 	mPostType;
		public 	LinearLayout 	mLL_country;
		public 	TextView 	mCountry;
		public 	mGridView  	mGV;
		public 	TextView 	mContext;
		public 	TextView 	mReadNum;
		public 	LinearLayout 	mRead;
		public 	LinearLayout 	mDianzan;
		public 	ImageView 	mDianzanImg;
		public 	TextView 	mDianzanNum;
		public 	LinearLayout 	mPinglun;
		public 	LinearLayout 	mChat;
		public 	ImageView   miv;
		public  LinearLayout  ll_view;
	}
	
	/**
	 * Category entry as an id and display name.
	 */
	public static class FliterItem implements Serializable{
		public String categoryID;
		public String categoryName;
	}
	
	/**
	 * Lists categories and highlights the one whose id matches mID.
	 */
	public class MySAdapter extends BaseAdapter {
		Context mContext;
        List<FliterItem> data;
		private	String		mID;
	
		MySAdapter(Context context,List<FliterItem> list){
			mContext = context;
			data = list;
		}
		
		public void update(List<FliterItem> uplist){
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
		
		/**
		 * Must be called before any row is bound, because getView calls mID.equals.
		 */
		public void setID(String id){
			mID=id;
		}
		
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			FliterItem	 item=(FliterItem) getItem(position);
			ViewHolder vh = null;
			View view = convertView;
			if(view==null){
				view=LayoutInflater.from(mContext).inflate(R.layout.item_textview, null);
				vh = new ViewHolder();
				vh.TxtTitle=(TextView) view.findViewById(R.id.item_textview_Txt);
				view.setTag(vh);
			}else{
				vh = (ViewHolder) view.getTag();
			}
			vh.TxtTitle.setText(item.categoryName);
			vh.TxtTitle.setTextSize(12);
			// The selected category is drawn red and the rest grey.
			if(mID.equals(item.categoryID)){
				vh.TxtTitle.setTextColor(0xffdb3434);
			}else{
				vh.TxtTitle.setTextColor(0xff717171);
			}
			vh.TxtTitle.setBackgroundResource(R.drawable.screning_bg);
			return view;
		}
		
	}
	/**
	 * True while no praise request is pending.
	 */
	protected	boolean		praiseflag=true;
	
	/**
	 * Dispatches on the request address, and the category reply is not handled further.
	 */
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		if (url.equals("https://mobile.shopapi.example:446/common/selectCategory")){
			
		}else if(url.equals("https://mobile.shopapi.example:446/post/selectPost")){
			// A first-page reply with count 0 or less empties the list. Otherwise it replaces list
			// with a new parsed list, which paint then binds. On a parse error the existing list
			// is painted again.
			if("1".equals(sign)){
				try {
					JSONObject	object=new JSONObject(result);
					int count=object.getInt("count");
					if(count<=0){
						list.clear();
					}else{
						String date=object.getString("list");
						list= JSON.parseArray(date, PostEntity.class);
					}
					paint(list);
				} catch (JSONException e) {
					paint(list);
					e.printStackTrace();
				}
			}else{
				// An empty later page scrolls to the end and shows a toast. Otherwise the posts
				// are appended, which relies on the adapter from an earlier first-page paint.
				try {
					JSONObject	object=new JSONObject(result);
					String date=object.getString("list");
					listmore= JSON.parseArray(date, PostEntity.class);
					if(listmore.size()==0){
						mXLV.setSelection(mXLV.getCount());
						ToastUtil.showShort(getActivity(), "没有新的数据啦");
					}else{
						for(int i=0;i<listmore.size();i++){
							list.add(listmore.get(i));
						}
						adapter.update(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if(url.equals("https://mobile.shopapi.example:446/post/savePostPraise")){
			// The sign is split back into type and postID. A reply for a post no longer in list is
			// ignored. resultCode "0" means success: a cancel sets isPraise to 2 and subtracts
			// one, and a praise sets 1 and adds one, so a total of 5 becomes 6.
			Integer		type=Integer.valueOf(sign.split("_")[0]);
			String	postId=sign.split("_")[1];
			PostEntity item = null;
			for(PostEntity bean:list){
				if(bean.getPostID().equals(postId)){
					item = bean;
					break;
				}
			}
			if(item != null){
				try {
					Response res = JSON.parseObject(result, Response.class);
					String		resultmsg="点赞成功";
					if("0".equals(res.resultCode)){
						if(type==0){
							resultmsg="取消点赞成功";
							item.setIsPraise(2);
							item.setTotalPraiseNum(item.getTotalPraiseNum() - 1);
						}else{
							item.setTotalPraiseNum(item.getTotalPraiseNum() + 1);
							item.setIsPraise(1);
						}
						ToastUtil.showShort(getActivity(), resultmsg);
						adapter.notifyDataSetChanged();
					}else{
						ToastUtil.showShort(getActivity(), "操作失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * No handling beyond the base class for any request.
	 */
	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
		if (url.equals("https://mobile.shopapi.example:446/common/selectCategory")){
			
		}else if(url.equals("https://mobile.shopapi.example:446/post/selectPost")){
			
		}else if(url.equals("https://mobile.shopapi.example:446/post/savePostPraise")){
			
		}
	}
	
	/**
	 * Re-enables praising once a praise request completes.
	 */
	@Override
	public void onHttpCompleted(String url, String sign) {
		super.onHttpCompleted(url, sign);
		if(url.equals("https://mobile.shopapi.example:446/post/savePostPraise")){
			praiseflag=true;
		}
	}

	/**
	 * Closes the search panel and consumes the back key when it is pressed down. Other keys pass
	 * through unconsumed.
	 */
	private OnKeyListener backlistener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean flag = false;
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_BACK) {// 监听back键
				mLLSearch.setVisibility(View.GONE);
				mLLDate.setVisibility(View.VISIBLE);
				flag = true;
			}
			return flag;
		}
	};
}
