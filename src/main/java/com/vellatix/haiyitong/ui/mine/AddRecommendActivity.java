/*
 * Shows a checkable list of categories or products, chosen by the "type" extra, and hands the
 * picked items back to the caller or links them to a product. onCreate binds views, reads the
 * extras, and installs the live text filter and click listeners. onResume then requests the list
 * for type "redp" or "0", and onHttpSuccess parses it into list and runs paint, which prunes it
 * and calls setAdapter. The full list, the filtered lista, the isSelected map keyed by activity or
 * product ID, and the addlistinfo selection are shared by the adapter, the row clicks, the
 * select-all button and submit.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.PandAInfoItem;
import com.vellatix.haiyitong.http.CreatParamMap;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.SpellUtil;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加到推荐分类列表
 */
public class AddRecommendActivity extends Base implements View.OnClickListener {
	
	/**
	 * Result of the most recent text filter; the select-all button acts on it instead of list
	 * while isFliter is true.
	 */
	private ArrayList<PandAInfoItem> lista;
	private LinearLayout ll_searchall,mLL_Search_All,mLL_search_criteria2,Btn_Submit;
	private LinearLayout mLLnodata;
	private Button mAddbtn,mNodata_btn;
	private TextView title_id,mSearchAll,mAllSearchCriteria,mFenRun,mSellingPrice,mNotSellingPrice;
	private EditText et_Search;
	private ListView lvShow;
	private Object type;
	private String  ProductID;
	private List<PandAInfoItem> list = new ArrayList<>();
	private MyAdapter adapter;
    private Dialog mDialog;
    /**
     * Check state per row, keyed by activity ID for types "0" and "redp" and by product ID
     * otherwise; every adapter built by setAdapter gets this same map, so edits from clicks and
     * select-all appear after notifyDataSetChanged.
     */
    private Map<String, Boolean> isSelected = new HashMap<String, Boolean>();
    /**
     * selectAll true means the next press of the title button checks every shown row, and false
     * means it clears them; isFliter records whether the adapter shows the filtered list;
     * isChoiceAll tracks whether the criteria panel is open.
     */
    private boolean selectAll = true,isFliter = false,isChoiceAll = false;
    private ImageView mImgAll;
	/**
	 * Items already chosen, passed in as the "addlist" extra for type "redp"; used to pre-check
	 * rows, or to drop matching products from the list.
	 */
	private ArrayList<PandAInfoItem> addlist = new ArrayList<PandAInfoItem>();
	/**
	 * The current selection; submit returns or posts exactly these items.
	 */
	private ArrayList<PandAInfoItem> addlistinfo = new ArrayList<PandAInfoItem>();
	/**
	 * Copy of list that paint iterates while removing from list itself, so the removals do not
	 * disturb the loop.
	 */
	private ArrayList<PandAInfoItem> slist = new ArrayList<PandAInfoItem>();
    
    private String activityID = "";
    private String AddProactivityID = "";
    private ImageView mNodata_iv;
    private TextView mNodata_tv;
    
    
    private String[] indexLetters = {"↑","A", "B", "C", "D", "E",  
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",  
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", 
            "#"}; 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView must bind title_id and et_Search before initIntentDate sets
        // their text, and before initData and initListener attach listeners to the bound views.
        initView();
        initIntentDate();
        initData(); 
        initListener();
        
    }

    private void initView() {
    	
    	// Keeps the keyboard closed when the screen opens, even though it has a search field.
    	getWindow().setSoftInputMode(
    			WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        title_id = (TextView)findViewById(R.id.title_id);
        ll_searchall = (LinearLayout)findViewById(R.id.ll_searchall);//点击更多布局
        mLL_Search_All = (LinearLayout)findViewById(R.id.ll_search_all);
        mLL_search_criteria2 = (LinearLayout)findViewById(R.id.ll_search_criteria2);
        mSearchAll = (TextView)findViewById(R.id.search_all);
        mAllSearchCriteria = (TextView)findViewById(R.id.all_search_criteria);
        mFenRun = (TextView)findViewById(R.id.tv_ghs_fenrun);
        mSellingPrice = (TextView)findViewById(R.id.tv_set_selling_price);
        mNotSellingPrice = (TextView)findViewById(R.id.tv_notset_selling_price);
        mImgAll = (ImageView)findViewById(R.id.img_search_all);
        //布局
        mLLnodata = (LinearLayout)findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView)findViewById(R.id.nodata_img);
        mNodata_btn = (Button)findViewById(R.id.nodata_submit);
        mNodata_tv = (TextView)findViewById(R.id.nodata_tv);
        
        mAddbtn = (Button)findViewById(R.id.menu_bar_common_btn);
        mAddbtn.setVisibility(View.VISIBLE);
        mAddbtn.setText("全选");
        
        et_Search = (EditText)findViewById(R.id.ET_Search);
        Btn_Submit = (LinearLayout)findViewById(R.id.LL_submit);
        
        lvShow = (ListView)findViewById(R.id.lvShow2);
        lvShow.setVisibility(View.VISIBLE);
        lvShow.setTextFilterEnabled(true);
        
        
    }
    


	private void initIntentDate() {
    	try {
	        // type decides what the screen lists: "0" and "redp" show categories, and any other
	        // value shows products.
	        type = getIntent().getStringExtra("type");
	        String title = "添加分类";
	        String hint = "请输入要检索的分类";
	        // For "redp" the preselected items arrive as a serializable ArrayList; for "0" the
	        // product ID is used later both to fetch its categories and to link the chosen ones.
	        if ("redp".equals(type)) { //1分享红包
	        	 addlist =(ArrayList<PandAInfoItem>) getIntent().getSerializableExtra("addlist");
			}else if("0".equals(type)){
				ProductID = getIntent().getStringExtra("productID");
			}
	        title_id.setText(title);
	        et_Search.setHint(hint);
    	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//模糊查询
	private void initData() {
		et_Search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only the first character is lowercased before matching, so "Abc" becomes "abc".
				// The rest of the key, and the names, are matched case-sensitively as plain text
				// anywhere in the name.
				String key = s.toString();
				if (key.length() != 0) {
					key = key.replaceFirst(Pattern.quote(key.substring(0, 1)), Matcher.quoteReplacement(key.substring(0, 1).toLowerCase()));
				}
				// 生成一个模式（输入按普通文本匹配）
				Pattern p = Pattern.compile(Pattern.quote(key));
				// Rebuilt from the full list on every keystroke; an empty key matches every item,
				// so clearing the field shows all rows again, still flagged as filtered.
				lista = new ArrayList<PandAInfoItem>();
				for (int i = 0; i < list.size(); i++) {
					PandAInfoItem person = list.get(i);
					String cName = "";
					if ("0".equals(type) || "redp".equals(type)) {
						//分类按活动名称匹配
						cName = person.getActivityName();
					}else {
						//商品按标题匹配
						cName = person.getProductTitle();
					}
					Matcher m = p.matcher(cName);
					// 如果找到了
					if (m.find()) {
						lista.add(person);
					}
				}
				
				setAdapter(lista,true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initListener() {
		mLL_Search_All.setOnClickListener(this);
		mAllSearchCriteria.setOnClickListener(this); 
		mFenRun.setOnClickListener(this);
		mSellingPrice.setOnClickListener(this);
		mNotSellingPrice.setOnClickListener(this);
		mAddbtn.setOnClickListener(this);
		Btn_Submit.setOnClickListener(this);
		mNodata_btn.setOnClickListener(this);
		
		// Any touch on the list closes the criteria panel; returning false lets the list still
		// scroll and deliver row clicks.
		lvShow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isChoiceAll = false;
				mLL_search_criteria2.setVisibility( View.GONE);
				return false;
			}
		});
	}

	/**
	 * 获取红包活动列表
	 */
	private void loadRedPacketActvity() {
		// Requests only the first page, of up to 150 categories; the reply arrives in
		// onHttpSuccess.
		HashMap<String, Object> map = new CreatParamMap()
		.add("buyerID", memberId)
		.add("requestType", "2")
		.add("ifLive", "0")
		.add("userType", userType)
		.add("page",1)
		.add("pageSize",150)
		.getParams();
		HttpService.GetMyProductActivityList(mHttpClient, map,
				this,true, null);
	}
	
	/** 获取商品关联分类 */
	private void loadActivityListByProductID() { 
		// The reply also lands in onHttpSuccess, which parses it the same way as the category
		// list.
		HttpServiceOther.GetProductActivityListByProductID(mHttpClient, memberId, ProductID, "2",this, null);
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		try {
			// Replies are told apart by exact URL string, so a change to a request's URL must be
			// mirrored here, or the reply is ignored.
			if (url.equals("https://mobile.shopapi.example:446/productActivity/getMyProductActivityList")) {
				list = JSON.parseArray(result, PandAInfoItem.class);
				paint(list);
			}else if(url.equals("https://mobile.shopapp.example:446/productActivity/getProductActivityListByProductID")){
				list = JSON.parseArray(result, PandAInfoItem.class);
				paint(list);
			}
			/** 商品添加分类  */
			else if (url.equals("https://mobile.shopapp.example:446/productActivity/addActivityAsProduct")) {
				Response response = JSON.parseObject(result, Response.class);
				// A status of "0" counts as success: the caller gets RESULT_OK and this screen
				// closes; any other status keeps it open.
				if (response.status.equals("0")) {
					ToastUtil.showShort(this, "添加成功");
					setResult(RESULT_OK);
					finish();
				}else {
					ToastUtil.showShort(this, "添加失败");
				} 
			}
		} catch (Exception e) { 
			e.printStackTrace();
		} 
	}

	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
		// Shows the same network-error toast for every failed request, whatever its URL.
		ToastUtil.showShort(this, "网络错误");
	}
	private void paint(List<PandAInfoItem> list){
	 	// Pruning applies only to product lists; category lists go straight to the adapter.
	 	if (!("0".equals(type) || "redp".equals(type))) {
	 		if ("2".equals(type)) {
		 		// For type "2" the preselected items are appended first; the removal below then
		 		// drops every item, appended or fetched, whose product ID matches one in addlist.
		 		for(int i =0; i<addlist.size();i++ ){
					list.add(addlist.get(i));
				}
	 		}
		 	if (addlist.size() != 0) { // 去掉已选中的商品
		 		slist.addAll(list);
				for (PandAInfoItem pl : slist) {
					for (PandAInfoItem pa : addlist) {
						if (pl.getProductID().equals(pa.getProductID())) {
							list.remove(pl);
						}
					}
				}
		 	}
		 }
		setAdapter(list,false);
	}
	
	private void setAdapter(List<PandAInfoItem> list,boolean isfliter){
		//适配器
		if(list.size() == 0){
			mLLnodata.setVisibility(View.VISIBLE);
			lvShow.setVisibility(View.GONE);
			String str = isfliter ? "搜到此" : "可添加的";
			
			if ("0".equals(type) || "redp".equals(type)) { // 新建活动无内容时
				mNodata_iv.setImageResource(R.drawable.nomall2);
				mNodata_tv.setText("亲！没有"+str+"分类哟");
				mNodata_btn.setText("快去创建分类吧");
			}else {
				mNodata_iv.setImageResource(R.drawable.norecommend);
				mNodata_tv.setText("亲！没有"+str+"商品哟");
				// userType "2" gets a prompt to publish a product, and any other user type a
				// prompt to add a supplier; nodata_submit routes the same way.
				if ("2".equals(userType)) { // 供货方  新建商品
					mNodata_btn.setText("快速发布吧");
				}else { //采购方  添加供货方
					mNodata_btn.setText("添加专属您的供货方吧");
				}
			}
			
			// Lets a downward drag on the empty panel reload the list.
			setGestureListener(mLLnodata);
		}else {
			if ("redp".equals(type)) { //红包列表 状态
				// Pre-checks the passed-in rows and seeds addlistinfo with the matching fetched
				// items, skipping ones already there. When the counts match, e.g. 3 preselected
				// and 3 fetched, the title button starts in its clear-all state.
				if (addlist.size() != 0) { // 红包选中分类
					if (addlist.size() == list.size()) {
						selectAll = false;
						mAddbtn.setText("取消");
					}
					for (int i = 0; i < addlist.size(); i++) {
						isSelected.put(addlist.get(i).getActivityID(), true);
					}
					for (PandAInfoItem item : list) {
						for (PandAInfoItem pa : addlist) {
							if (item.getActivityID().equals(pa.getActivityID()) && !addlistinfo.contains(item)) {
								addlistinfo.add(item);
							}
						}
					}
				}
			}
			mLLnodata.setVisibility(View.GONE);
			lvShow.setVisibility(View.VISIBLE);
			// A new adapter is built on every call, but it shares isSelected, so check marks
			// survive filtering.
			adapter = new MyAdapter(AddRecommendActivity.this, list);
			adapter.setHashMap(isSelected);
			lvShow.setAdapter(adapter); 
			isFliter = isfliter;
			lvShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {
					PandAInfoItem bean = (PandAInfoItem) adapter.getItem(position);
					String checkname = "";
					if ("0".equals(type) || "redp".equals(type)) {
						checkname = bean.getActivityID();
					}else {
						checkname = bean.getProductID();
					}
					CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox);
					// The row's current checkbox state decides the toggle; the map and addlistinfo
					// are updated together so that submit sends what the user sees.
					if (cb.isChecked()) {
						isSelected.put(checkname, false);
						cb.setChecked(false);
						addlistinfo.remove(bean);
					} else {
						isSelected.put(checkname, true);
						cb.setChecked(true);
						addlistinfo.add(bean);
					}
					adapter.setHashMap(isSelected);
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	/**
	 * Stores in CityOrder the upper-cased first spelling letter of each item's name, taken from
	 * its first character, and resets the item's check state to false; an empty name is passed
	 * whole to the converter.
	 */
	private  void CityOrderABC(List<PandAInfoItem> personList) {
        for (int i = 0; i < personList.size(); i++) {
        	String cName = "";
        	String cId = "";
        	if ("0".equals(type) || "redp".equals(type)) {
        		cName = personList.get(i).getActivityName();
        		cId = personList.get(i).getActivityID();
        	}else {
        		cName = personList.get(i).getProductTitle();
        		cId = personList.get(i).getProductID();
        	}
        	isSelected.put(cId, false);
        	String pinyin = "";
        	if (cName.equals("")) { 
        		 pinyin = SpellUtil.converterToFirstSpell(cName);
        	}else {
        		pinyin = SpellUtil.converterToFirstSpell(cName.substring(0, 1));
        	}
            personList.get(i).CityOrder = pinyin.toUpperCase();
        }
    }
	
	
	/*触摸监听：下拉重新加载*/  
	private void setGestureListener(View view) {
		// The start and current positions live in the listener object, so each view it is attached
		// to tracks its own drag.
		view.setOnTouchListener(new View.OnTouchListener() {
			private float mPosX;  
		    private float mPosY;  
		    private float mCurPosX;  
		    private float mCurPosY;  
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
		            // Reload fires only on a downward drag of more than 25 px from the touch-down
		            // point. A tap with no move compares the touch-down point with itself.
		            if (mCurPosY - mPosY > 0  
		                    && (Math.abs(mCurPosY - mPosY) > 25)){  
		            	// Empties the list before requesting, and the reply refills it through
		            	// onHttpSuccess; types other than "redp" and "0" send no request.
		            	list.clear();
		            	if ("redp".equals(type)) { //1分享红包
		        			loadRedPacketActvity();
		        		}else if ("0".equals(type)){
		        			loadActivityListByProductID();
		        		}
		            }
		            break;  
		        }  
				// Returning true consumes the touch, so the view keeps receiving the move and up
				// events of the drag.
				return true;
			} 
		});
	}
	
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode,
	    		Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        if (resultCode == RESULT_OK) {
	            switch (resultCode) {
	
	                default:
	                    break;
	            }
	        }
	    }

	@Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, for example after creating a
        // category from the no-data button, so new items show up.
        if ("redp".equals(type)) { //1分享红包
			loadRedPacketActvity();
		}else if ("0".equals(type)){
			loadActivityListByProductID();
		}
    }

    @Override
    protected boolean needTitle() {
        return true;
    }
    
    @Override
    protected String $getTitle() {
        return  "";
    }

    @Override
    protected int $getLayout() {
        return R.layout.select_recommend;
    }
    
    /**
     * Adapter over a given list; it reads check state from the map passed through setHashMap,
     * which setAdapter sets before attaching it.
     */
    public class MyAdapter extends BaseAdapter {
		Context mContext;
		private Map<String, Boolean> isSelected;
		List<PandAInfoItem> data;
		/**
		 * Holds the key of the row being bound; each getView call overwrites it.
		 */
		String checkname = "";

		MyAdapter(Context context, List<PandAInfoItem> data) {
			this.mContext = context;
			this.data = data;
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

		public void setHashMap(Map<String, Boolean> hashMap) {
			isSelected = hashMap;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			PandAInfoItem bean = (PandAInfoItem) getItem(position);
			// Inflates a row only when no recycled view is supplied, and caches its child views in
			// a ViewHolder tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.select_listitem2, null);
				holder = new ViewHolder();
				holder.TxtCityName = (TextView) convertView.findViewById(R.id.friends_text_name);
				holder.tv_log = (TextView) convertView.findViewById(R.id.feiends_AZ);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				holder.TxtPrice = (TextView) convertView.findViewById(R.id.friends_text_price);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every bound row sets visibility, text and image again, because a recycled view keeps
			// whatever the previous row set.
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.tv_log.setVisibility(View.GONE);
			//带标题的分类
			if ("0".equals(type) || "redp".equals(type)) {
				holder.TxtPrice.setVisibility(View.GONE);
				checkname = bean.getActivityID();
				ImageUtil
				.showPhotoToImageView(mContext, 100, 100, holder.img,
						R.drawable.moren, Const.getIMG_URL(mContext)+bean.getPicUrl());
				holder.TxtCityName.setText(bean.getActivityName());
			  //商品
			}else {
				holder.TxtPrice.setVisibility(View.VISIBLE);
				checkname = bean.getProductID();
				ImageUtil
				.showPhotoToImageView(mContext, 100, 100, holder.img,
						R.drawable.moren, StringUtil.subStringPic(bean.getProductPicUrl())+"!100");
				holder.TxtCityName.setText(bean.getProductTitle());
			}
			String strp = "";
			// USERTYPE is read from preferences here, separately from the userType used elsewhere
			// in the activity.
			if (!("2".equals(Pref.getString(mContext,
					"USERTYPE", null)))) {
				// For users other than "2" with a positive sales price, both prices are shown and
				// the sales-price part is coloured. For example, sales price 8.5 and price 10.0
				// give a span over the first 7 characters, "销售价：8.5".
				if (bean.getSalesPrice() > 0.0) {
					strp="销售价："+bean.getSalesPrice()+"        原价："+bean.getPrice();
				}else {
					strp="原价："+bean.getPrice();
				}
			}else{
				strp="原价："+bean.getPrice();
			}
			
			if ("2".equals(Pref.getString(mContext,
					"USERTYPE", null))) {
				// User type "2" sees only the bare price number, without the label built in strp.
				holder.TxtPrice.setText(""+bean.getPrice());
			}else if (strp.indexOf("销售价") != -1) {
				String strb = "销售价："+bean.getSalesPrice();
				int bstart = strp.indexOf(strb);
				int bend = bstart + strb.length();
				SpannableStringBuilder style = new SpannableStringBuilder(strp);
				style.setSpan(new ForegroundColorSpan(0xFFFF9844),bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.TxtPrice.setText(style);
			}else {
				holder.TxtPrice.setText(strp);
			}
			
			// Unchecked by default, so a recycled row never keeps the previous row's mark; the map
			// entry for this row's key, if any, then decides.
			holder.checkBox.setChecked(false);
			for (Map.Entry<String, Boolean> entry : isSelected.entrySet()) {
				if (entry.getKey().equals(checkname)) {
					holder.checkBox.setChecked(entry.getValue());
				}
			}
			return convertView;
		}
	}

	private static class ViewHolder {
		TextView TxtCityName;
		public TextView TxtPrice;
		CheckBox checkBox;
		ImageView img;
		TextView tv_log;
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		switch (v.getId()) {
		/**
		 * 直接跳转下一页
		 */
		case R.id.LL_submit:
			// With nothing selected only a toast is shown; only type "0" gets the category
			// message, and every other type gets the category-product one.
			if (addlistinfo.size() == 0) {
				if ("0".equals(type) && !"redp".equals(type)) {
					toast("请选择要添加的分类");
				}else {
					toast("请选择要添加的分类商品");
				}
			}else{
				// Joins the activity IDs with "|||", reading getActivityID for every type; for
				// example, IDs a, b and c give "a|||b|||c".
				for (int i =0;i<addlistinfo.size();i++) {
					String id = addlistinfo.get(i).getActivityID();
					if (i == 0) {
						activityID = id;
					}else {
						activityID =activityID+"|||"+id;
					}
				}
				// "redp" returns both the items and the joined IDs; "0" posts the IDs to link them
				// to ProductID and waits for the reply; other types return only the items.
				if ("redp".equals(type)) {
					in.putExtra("addlist", addlistinfo);
					in.putExtra("activityIDs", activityID);
					setResult(RESULT_OK,in);
					finish();
				}else if ("0".equals(type)){ //商品新建分类 
					addActivityAsProduct(activityID);
				}else {
					in.putExtra("addlist", addlistinfo);
					setResult(RESULT_OK,in);
					finish();
				}
			}
			break;
		/**
		 * 筛选
		 */
		case R.id.ll_search_all:
			// Toggles the criteria panel, and the label colour and arrow image show whether it is
			// open.
			if (isChoiceAll == false) {
			mSearchAll.setTextColor(0xFFF34343);
			mImgAll.setImageResource(R.drawable.sanjiao);
			isChoiceAll = true;
			mLL_search_criteria2.setVisibility(View.VISIBLE);
			}else {
			mSearchAll.setTextColor(0xFF333333);
			mImgAll.setImageResource(R.drawable.sanjiaohui);
			isChoiceAll = false;
			mLL_search_criteria2.setVisibility( View.GONE);
			}
			break;
		/** 标题栏 全选//取消功能*/
		case R.id.menu_bar_common_btn:{ 
			// Both branches start from an empty selection, so after a select-all addlistinfo holds
			// exactly the rows in tlist.
			addlistinfo.clear();
			List<PandAInfoItem> tlist = new ArrayList<PandAInfoItem>();
			//全选模糊与无模糊
			if (!isFliter) {
				tlist.addAll(list);
			}else {
				tlist.addAll(lista);
			}
			//判断是否有数据
			if (tlist.size() == 0) {
				toast("没有数据");
			} else {
				if (selectAll) {// 全选状态标题和状态
					 
					for (int i = 0; i < tlist.size(); i++) {
						String cbKey = "";
			        	if ("0".equals(type) || "redp".equals(type)) {
			        		cbKey = tlist.get(i).getActivityID();
			        	}else { 
			        		cbKey = tlist.get(i).getProductID();
			        	}
						isSelected.put(cbKey, true);
						addlistinfo.add(tlist.get(i));
					}
					adapter.notifyDataSetChanged();
					mAddbtn.setText("取消");
					selectAll = false;
				} else {
					 
					// Clears the marks of the shown rows; rows hidden by the filter keep their map
					// entries.
					for (int i = 0; i < tlist.size(); i++) {
						String cbKey = "";
			        	if ("0".equals(type) || "redp".equals(type)) {
			        		cbKey = tlist.get(i).getActivityID();
			        	}else { 
			        		cbKey = tlist.get(i).getProductID();
			        	}
						isSelected.put(cbKey, false);
						addlistinfo.clear();
					}
					adapter.notifyDataSetChanged();
					selectAll = true;
					mAddbtn.setText("全选");
					
				}
			}
		  }
			break;
		
		case R.id.nodata_submit: { /** 无内容提交后操作 */
		 // Category screens open the create-category editor with a fresh random UUID as the new
		 // ActivityID.
		 if ("0".equals(type) || "redp".equals(type)) {
			in.setClass(this, AddOrEditActivity.class);
			in.putExtra("type", "1");// 新建
			in.putExtra("IsLive", "0");
			in.putExtra("ActivityType", "1");
			in.putExtra("ActivityID", UUID.randomUUID().toString());
		 }else {
			if ("2".equals(userType)) { //供货方快速发布
				 in.putExtra("type", "2");
				 in.setClass(this, QuickReleaseActivity.class);
			}else {/*无内容时跳转到搜索供货方*/
				 in.setClass(this, SupplierSearchActivity.class);
			}
		 }
		 // Whichever screen was opened, the list is reloaded by onResume when this screen comes
		 // back.
		 startActivityForResult(in, 201);
		}
		 break ;
		default: 
			break;
		} 
	}
	/**商品新增分类*/
	private void addActivityAsProduct(String ActivityID){ 
		// Sends the joined ID string together with ProductID; onHttpSuccess handles the outcome.
		HttpServiceOther.AddActivityAsProduct(mHttpClient, ActivityID, ProductID, this, null);
	}
	
}
