/*
 * Provides one screen that either creates a category or live entry or edits an existing one, and
 * then posts it to the server as a single JSON string. myOnCreate binds the views, reads the
 * intent extras and wires the listeners, in that order. In edit mode (type "2") it requests the
 * stored record, and onHttpSuccess fills the form through paint. Images returned by the picker are
 * routed by imgflag: "1" is the head image, "3" is the small icon, and "2" adds grid images. Grid
 * images are uploaded in the background and appended to list_img, which the RecyclerView adapter,
 * the drag callback and PGridAdapter all share. submit validates the form, joins the image keys
 * with "|||" and sends an add or an update; a status "0" reply closes the screen with RESULT_OK.
 */
package com.vellatix.haiyitong.ui.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.ClassImageAdapter1;
import com.vellatix.haiyitong.adapter.DragAdapter;
import com.vellatix.haiyitong.adapter.MyItemTouchHelperCB;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.entity.PandAInfoItem;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.classification.ChooseClassificationActivity;
import com.vellatix.haiyitong.ui.classification.SubClassificationActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DisplayUitl;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.view.DragSortGridView;
import com.vellatix.haiyitong.view.RoundAngleImageView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/** 增加、编辑 */
@SuppressLint("SimpleDateFormat")
public class AddOrEditActivity extends Base implements OnClickListener{
	private LinearLayout LL_select,mLinActivityImg,mLinSelectRecmmend,Btn_Submit,LL_livelink,mlivelink,Rl_liveactivity,LL_liveactivity;
	private TextView Txt_selectrecmmend,mTxtlivelink;
	private RoundAngleImageView Img_Head;
	private TextView tv,tv_img,mName;
	private String type,name;
	private RelativeLayout rl_img;
	private Switch mCb_Live,first_class_swi,activity_class_swi;
	private DragSortGridView ProGridView;
	private LinearLayout activity_class_rl,open_first_class_content_ll,close_first_class_contentLl,choose_frist_classLl,subclass_of_frist_classLl;
	private ImageView class_small_iconIv;
	private TextView frist_classname_tv;
	private RecyclerView editor_class_rv;
	private ClassImageAdapter1 adapter;
	private ItemTouchHelper myItemTouchHelper;//RecycerView拖动排序
	private MyItemTouchHelperCB myItemTouchHelperCallBack;
	
	/**
	 * Holds the "IsLive" intent extra; "1" opens the screen in live mode in initData, and any
	 * other value opens it in category mode.
	 */
	private String IsLiveType;

	
	private boolean hasImg =true;
	
	/**
	 * These hold server-relative object keys, not full URLs; they are sent as picUrl and
	 * smallPicUrl, and UpLoadImg replaces them when imgflag is "1" or "3".
	 */
	private String ImagePath="",smallImagePath = "";
	private List<PandAInfoItem> listInfo = new ArrayList<PandAInfoItem>();
	/**
	 * activityID comes from the "ActivityID" extra and is empty for a new record, which keeps the
	 * subclass row hidden; parentActivityID is set from the record or from the chooser result
	 * (request 10000), and while it is non-empty the touch guard blocks turning the root switch
	 * on.
	 */
	private String activityID,parentActivityID;
	/**
	 * Stays null until the getProductActivityInfo reply parses, so in add mode the root switch
	 * never shows the first-class content row.
	 */
	private PandAInfoItem info = null;
	private PGridAdapter padapter;
	/**
	 * imgflag records which picker dialog opened last ("1" head image, "2" grid images, "3" small
	 * icon) so takeSuccess knows where returned images go; IsLive mirrors the live switch as "1"
	 * or "0" and is sent as ifLive.
	 */
	private String ActivityType = "",imgflag,IsLive = "0";
	/**
	 * The same list instance is handed to ClassImageAdapter1 and the drag callback and is read by
	 * PGridAdapter; this class only changes it in place.
	 */
	private List<PicUrlInfo> list_img=new ArrayList<PicUrlInfo>();
	private List<String> previewlist=new ArrayList<String>();
	/**
	 * paint and createUrlItem reuse this reference, but each of them builds a new PicUrlInfo, so
	 * every list entry is a separate object.
	 */
	private PicUrlInfo urlItem;
	

	/**
	 * submit rebuilds this from list_img and getInfo reads it, so getInfo has to run after submit
	 * has filled it.
	 */
	private StringBuffer sBufferurl;
	
	private int i = 1;
	/**
	 * setTime uses this pattern both to parse the text already in the field and to format the
	 * picked date, so the two always agree.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private TimePickerView pvTime;
	private SimpleDateFormat formatter;
	private String initDateTime;
	protected Dialog mshowDialog;
	
	int screenWidth;//手机屏幕宽度
	ViewGroup.LayoutParams para;
	/**
	 * paint also sets this to 1 when the record has a parent, and the request 201 result sets it
	 * back to 0 or 1.
	 */
	private int isHasProduct = 0;//当前活动中是否有待销售商品  1 代表有， 0 代表没有
	private int isHasSubclass = 0;//当前活动中是否有子分类 1 代表有，  0 代表没有
	
	/**
	 * Recomputed from first_class_swi in submit and handed back to the caller in updateSuccess.
	 */
	private boolean ifRootActivity;//是否是根活动分类
	/**
	 * Forced to false whenever the root switch is on.
	 */
	private boolean ifActivityClassification = false;//该活动分类是否出现在活动首页
	
	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		// initView must run first because the later steps dereference the view fields; intentData
		// runs before initClick so that activityID is known when initClick sets the initial
		// visibility.
		super.myOnCreate(savedInstanceState);
		initView();
		intentData();
		initClick();
	}
	
	private void initClick() {
		mLinActivityImg.setOnClickListener(this);
		mLinSelectRecmmend.setOnClickListener(this);
		Btn_Submit.setOnClickListener(this);
		LL_livelink.setOnClickListener(this);
		mlivelink.setOnClickListener(this);
		
		subclass_of_frist_classLl.setOnClickListener(this);
		choose_frist_classLl.setOnClickListener(this);
		class_small_iconIv.setOnClickListener(this);
		// The live switch keeps IsLive in step with its state and shows the live-link row only
		// while it is on.
		mCb_Live.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					IsLive = "1";
					LL_livelink.setVisibility(View.VISIBLE);
				}else {
					IsLive = "0";
					LL_livelink.setVisibility(View.GONE);
				}
				
			}
		});
		
		
		// When on, this hides the product and activity-classification rows and clears
		// ifActivityClassification; the first-class content row needs a loaded record and the
		// subclass row needs an activityID. When off, the close row shows only while the activity
		// switch is also off.
		first_class_swi.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								if (info!=null) {
									open_first_class_content_ll.setVisibility(View.VISIBLE);
								}else {
									open_first_class_content_ll.setVisibility(View.GONE);
								}
								close_first_class_contentLl.setVisibility(View.GONE);
								if (!TextUtils.isEmpty(activityID)) {
									subclass_of_frist_classLl.setVisibility(View.VISIBLE);
								}else {
									subclass_of_frist_classLl.setVisibility(View.GONE);
								}
									
								LL_select.setVisibility(View.GONE);
								activity_class_rl.setVisibility(View.GONE);
								ifActivityClassification = false;
							}
							else {
								open_first_class_content_ll.setVisibility(View.GONE);
								if (activity_class_swi.isChecked()) {
									close_first_class_contentLl.setVisibility(View.GONE);
								}else {
									close_first_class_contentLl.setVisibility(View.VISIBLE);
								}
								LL_select.setVisibility(View.VISIBLE);
								activity_class_rl.setVisibility(View.VISIBLE);
								ifActivityClassification = activity_class_swi.isChecked();
								
							}
						}
					});
					
					// Consumes ACTION_DOWN by returning true, so the switch does not toggle:
					// turning it off is blocked while subclasses exist, and turning it on is
					// blocked while products or a parent exist. Returning false lets the normal
					// toggle proceed. Only touches pass through here; setChecked in paint bypasses
					// the guard.
					first_class_swi.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction()==MotionEvent.ACTION_DOWN) {
								if (first_class_swi.isChecked()) {
									if (isHasSubclass>0) {//如果有子分类，则不可切换
										toast("请清除子分类信息后再尝试切换");
										return true;
									}
								}//关闭
								else {
									if (isHasProduct>0) {
										toast("请清除当前分类中的商品信息再尝试切换");
										return true;
									}
									if (!TextUtils.isEmpty(parentActivityID)) {
										toast("请清除当前分类所属一级分类");
										return true;
									}
								}	
							}
								return false;
						}
					});
					// Applies the same visibility as the listener for the current state, because
					// the listener fires only on later changes; unlike the listener, the off
					// branch leaves ifActivityClassification as it is.
					if (first_class_swi.isChecked()) {
						if (info!=null) {
							open_first_class_content_ll.setVisibility(View.VISIBLE);
						}else {
							open_first_class_content_ll.setVisibility(View.GONE);
						}
						close_first_class_contentLl.setVisibility(View.GONE);
						if (!TextUtils.isEmpty(activityID)) {
							subclass_of_frist_classLl.setVisibility(View.VISIBLE);
						}else {
							subclass_of_frist_classLl.setVisibility(View.GONE);
						}
							
						LL_select.setVisibility(View.GONE);
						activity_class_rl.setVisibility(View.GONE);
						ifActivityClassification = false;
					}
					else {
						open_first_class_content_ll.setVisibility(View.GONE);
						if (activity_class_swi.isChecked()) {
							close_first_class_contentLl.setVisibility(View.GONE);
						}else {
							close_first_class_contentLl.setVisibility(View.VISIBLE);
						}
						LL_select.setVisibility(View.VISIBLE);
						activity_class_rl.setVisibility(View.VISIBLE);
						
					}
					
					// The activity switch only sets the flag and the close row, and the root
					// switch hides this switch's row while it is on.
					activity_class_swi.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								ifActivityClassification = true;
								close_first_class_contentLl.setVisibility(View.GONE);
							}else {
								ifActivityClassification = false;
								close_first_class_contentLl.setVisibility(View.VISIBLE);
							}
						}
					});
	}
	
	/**
	 * Passes the whole list as JSON plus the position of the tapped item; indexOf finds that item
	 * by equals and returns -1 when it is absent.
	 */
	public void jumptoPhotoActivity(PicUrlInfo pui){
		Intent intent=new Intent();
		intent.putExtra("PicUrlInfo", JSON.toJSONString(list_img));
		intent.putExtra("index", list_img.indexOf(pui));
		intent.setClass(AddOrEditActivity.this, BrowsePicAndVideoActivity.class);
		startActivity(intent);
	}
	
	
	/** 获取页面数据 */
	private void intentData(){
		// ActivityType must be present, since equals is called on it directly; any value other
		// than "2" shows the product, live and image sections.
		ActivityType = getIntent().getStringExtra("ActivityType");
		type = getIntent().getStringExtra("type");
		IsLiveType = getIntent().getStringExtra("IsLive");
		activityID = getIntent().getStringExtra("ActivityID");
		// The screen width is stored so the picker dialogs can stretch their first row across the
		// display.
		DisplayMetrics dm=new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);    
        screenWidth = dm.widthPixels;
        
        
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        initDateTime = formatter.format(curDate);
		if (!ActivityType.equals("2")){
			LL_select.setVisibility(View.VISIBLE);
			LL_liveactivity.setVisibility(View.VISIBLE);
			tv_img.setVisibility(View.VISIBLE);
			rl_img.setVisibility(View.VISIBLE);
		}
		initData();
	}
	
	
	/**
	 * Picks the title from the live mode and from type ("1" means add, anything else means edit);
	 * live mode also hides the live-switch row. Only type "2" fetches the stored record.
	 */
	private void initData(){
		String titlestr = "";
		if ("1".equals(IsLiveType)) {
			IsLive = "1";
			LL_livelink.setVisibility(View.VISIBLE);
			if ("1".equals(type))
				titlestr = "发布直播";
			else
				titlestr = "直播编辑";
			Rl_liveactivity.setVisibility(View.GONE);
		}else {
			IsLive = "0";
			LL_livelink.setVisibility(View.GONE);
			if ("1".equals(type))
				titlestr = "添加分类";
			else
				titlestr = "分类编辑";
		}
		tv.setText(titlestr);
		
		if ("2".equals(type))
			getProductActivityInfo(activityID);
	}
	
	private void getProductActivityInfo(String activityID){
		// The reply arrives in onHttpSuccess, which matches it by request URL.
		HttpServiceOther.GetProductActivityInfo(mHttpClient, activityID, memberId, AddOrEditActivity.this, true, null);//直播信息	
	}
	
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		if (url.equals("https://mobile.shopapp.example:446/productActivity/getProductActivityInfo")){
			try {
				info = JSON.parseObject(result, PandAInfoItem.class);
				paint(info);			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(url.equals("https://mobile.shopapp.example:446/productActivity/updateProductActivity")){
			updateSuccess(result);
		}else if(url.equals("https://mobile.shopapp.example:446/productActivity/addProductActivity")){
			try {
				Response r = JSON.parseObject(result, Response.class);
				if (r.status.equals("0")){
					toast("添加成功");
					setResult(RESULT_OK);
					finish();
				}else
					toast("添加失败");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
	}
	
	/**
	 * Returns the id, the name, the head-image key and the root flag to the caller; name and
	 * ImagePath still hold the values from the submit that sent this request.
	 */
	private void updateSuccess(String result) {
		try {
			Response r = JSON.parseObject(result, Response.class);
			if (r.status.equals("0")){
				Intent intent = new Intent();
				intent.putExtra("activityID", activityID);
				intent.putExtra("title", name);
				intent.putExtra("picUrl", ImagePath);
				intent.putExtra("ifRootActivity", ifRootActivity);
				setResult(RESULT_OK,intent);
				toast("编辑成功");
				finish();
			}else
				toast("编辑失败");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds a fetched record into the form; it also stamps the record with the activityID from the
	 * intent.
	 */
	private void paint(PandAInfoItem info){
		if (info != null){
			info.setActivityID(activityID);
			String pInfos = info.getProductInfos();
			if (pInfos != null && !"".equals(pInfos))
				listInfo = JSON.parseArray(pInfos, PandAInfoItem.class);
			if (StringUtils.isNotBlank(info.getLiveSharePicUrl()) && info.getLiveSharePicUrl()!= null) {
				// The share pictures arrive as one string joined by "|||", and the pipes are
				// escaped because | means alternation in a regex; for example "a.png|||b.png"
				// yields two entries, each prefixed with Const.getIMG_URL for both its local and
				// its net URL.
				String [] str=info.getLiveSharePicUrl().split("\\|\\|\\|");
				for (int i = 0; i < str.length; i++) {
					String netUrl=Const.getIMG_URL(this)+str[i];
					String loaclUrl=Const.getIMG_URL(this)+str[i];
					urlItem = new PicUrlInfo();
					urlItem.setLocalUrl(loaclUrl);
					urlItem.setNetUrl(netUrl);
					list_img.add(urlItem);
				}
				adapter.updata();
			}
				
			// The view loads prefix plus key, while ImagePath keeps the bare key, so a resubmit
			// without a new pick sends that key unchanged.
			Picasso.with(this).load(Const.getIMG_URL(this)+info.getPicUrl()).placeholder(R.drawable.moren).resize(200,200).centerInside().into(Img_Head);
			ImagePath = info.getPicUrl();
			
			/** 直播开始时间 */
			if (info.getStartDate() != null){
				String startdate = info.getStartDate().substring(0, info.getStartDate().length()-3);
			}
			/** 直播结束时间 */
			if (info.getEndDate() != null){
				String endDate = info.getEndDate().substring(0,info.getEndDate().length()-3);
			}
			// IsLive is taken from the record first; setChecked then fires the live listener when
			// the state changes, which sets IsLive again to the same value.
			IsLive = info.getIfLive();
			/** 是否直播 */
			if ("1".equals(IsLive)){
				mCb_Live.setChecked(true);
				LL_livelink.setVisibility(View.VISIBLE);
			}
			else{
				mCb_Live.setChecked(false);
				LL_livelink.setVisibility(View.GONE);
			}
			
			if (info.isIfSubclassification()) {//该分类中是否有子分类  true 表示有， false 表示没有
				isHasSubclass = 1;
			}
			 
			  // A parent id also counts as having products, so the touch guard blocks turning the
			  // root switch on.
			  if (info.isIfProductList() || !TextUtils.isEmpty(info.getParentActivityID())){//isIfProductList true 表示该分类中有待销售商品，false 表示该分类中没有待销售商品
				isHasProduct = 1;
			}
			 
			
			// If this changes the state it fires the root listener, which reads info (already
			// assigned before paint) and activityID.
			first_class_swi.setChecked(info.isIfRootActivity());
			ifRootActivity = info.isIfRootActivity();
			
			smallImagePath = info.getSmallPicUrl();
			parentActivityID = info.getParentActivityID();
			if (!TextUtils.isEmpty(smallImagePath)) {
				ImageUtil.showPhotoToImageView(context, 200, 200, class_small_iconIv, R.drawable.abv, Const.getIMG_URL(context)+smallImagePath);
			}
			
			// For a root record the content row depends on activityID; otherwise the stored
			// activity-classification flag is restored and pushed into its switch, which fires
			// that switch's listener.
			if (info.isIfRootActivity()) {
				if (TextUtils.isEmpty(activityID)) {
					open_first_class_content_ll.setVisibility(View.GONE);
				}else {
					open_first_class_content_ll.setVisibility(View.VISIBLE);
				}
				activity_class_rl.setVisibility(View.GONE);
			}else {
				open_first_class_content_ll.setVisibility(View.GONE);
				ifActivityClassification = info.isIfActivityClassification();
				activity_class_swi.setChecked(ifActivityClassification);
			}
			
			if (info.getLiveUrl() != null)
				mTxtlivelink.setText(info.getLiveUrl());
			/** 活动标题 */
			mName.setText(info.getActivityName());
			updataAdater();
		}
	}
	private void updataAdater(){
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Guarded by a 2-second double-click check; OK removes the entry at position from list_img and
	 * refreshes the grid adapter.
	 */
	private void delImg(final int position, final int type) {
		if(!CommonUtil.isFastDoubleClick(2.0f)){
			View view = View.inflate(AddOrEditActivity.this, R.layout.del_personal_lable_dialog, null);
			((TextView)view.findViewById(R.id.dialog_content)).setText("确定删除？");
			Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
			Button Cancel = (Button) view.findViewById(R.id.del_per_dia_cancel);
			final Dialog dialog=new Dialog(AddOrEditActivity.this, R.style.common_dialog);
			dialog.setContentView(view);
			dialog.show();
			OK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					
					list_img.remove(position);
					padapter.update();
					dialog.cancel();
				}
			});

			Cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.cancel();
				}
			});
		}
	}
	
	private void initView(){
		LL_select = (LinearLayout) findViewById(R.id.LL_selectProduct);
		tv = ((TextView) findViewById(R.id.title_id));
		mName = (TextView) findViewById(R.id.activity_name);
		mLinActivityImg=(LinearLayout)findViewById(R.id.LL_UploadActivityImg);
		mLinSelectRecmmend=(LinearLayout)findViewById(R.id.selectrecmmend);
		Txt_selectrecmmend=(TextView) findViewById(R.id.Txt_selectrecmmend);
		Img_Head=(RoundAngleImageView)findViewById(R.id.Img_Head);
		Btn_Submit=(LinearLayout)findViewById(R.id.LL_submit);
		LL_livelink=(LinearLayout)findViewById(R.id.LL_livelink);
		mlivelink=(LinearLayout)findViewById(R.id.livelink);
		mTxtlivelink=(TextView)findViewById(R.id.Txt_livelink);
		mCb_Live = (Switch)findViewById(R.id.cb_liveactivity);
		Rl_liveactivity = (LinearLayout)findViewById(R.id.Rl_liveactivity);
		LL_liveactivity = (LinearLayout) findViewById(R.id.LL_liveactivity);
		ProGridView=(DragSortGridView)findViewById(R.id.ProductGridView);
		// The drag grid is set to five columns, the same count as the RecyclerView grid below.
		ProGridView.setNumColumns(5);
		ProGridView.setDragModel(1);

		editor_class_rv = (RecyclerView) findViewById(R.id.editor_class_rv);
		editor_class_rv.setLayoutManager(new GridLayoutManager(this, 5));
		adapter = new ClassImageAdapter1(context,list_img);
		// Caps the image grid at eight pictures, which matches the 8 - list_img.size() pick limit
		// in addImgP and the count in PGridAdapter.
		adapter.setMaxCount(8);
		// The callback gets list_img and the adapter so that dragging reorders the shared list
		// that submit later joins.
		myItemTouchHelperCallBack = new MyItemTouchHelperCB<PicUrlInfo>();
		myItemTouchHelperCallBack.setDataList(list_img);
		myItemTouchHelperCallBack.setAdapter(adapter);
		myItemTouchHelperCallBack.setCopeDataList(adapter.getMdataList());
		myItemTouchHelper = new ItemTouchHelper(myItemTouchHelperCallBack);
		myItemTouchHelper.attachToRecyclerView(editor_class_rv);
		adapter.setmOnItemLongClickListener(new ClassImageAdapter1.OnItemLongClickListener(){
			// 长按图片项开始拖动排序，末尾的添加项不可拖动
			@Override
			public void onItemLongClick(RecyclerView.ViewHolder mViewHolder) {
				// With three images, positions 0 to 2 can be dragged, and position 3 is the add
				// tile.
				if (mViewHolder.getAdapterPosition() < list_img.size()){
					myItemTouchHelper.startDrag(mViewHolder);
				}
			}
		});

		adapter.setmOnItemClickListener(new ClassImageAdapter1.OnItemClickListener(){
			@Override
			public void onItemClick(PicUrlInfo pui) {
				// An item whose picID is "-100" is treated as the add tile and opens the picker;
				// any other item opens the viewer.
				if("-100".equals(pui.getPicID())){
					addImgP();
				}else{
					jumptoPhotoActivity(pui);
				}
			}
		});
		editor_class_rv.setAdapter(adapter);
		
		tv_img = (TextView) findViewById(R.id.tv_img);
		rl_img = (RelativeLayout) findViewById(R.id.rl_img);
		first_class_swi = (Switch) findViewById(R.id.first_class_swi);
		activity_class_swi = (Switch) findViewById(R.id.activity_class_swi);
		activity_class_rl = (LinearLayout) findViewById(R.id.activity_class_rl);
		open_first_class_content_ll = (LinearLayout) findViewById(R.id.open_first_class_content_ll);
		subclass_of_frist_classLl = (LinearLayout) findViewById(R.id.subclass_of_frist_class_ll);
		close_first_class_contentLl = (LinearLayout) findViewById(R.id.close_first_class_content_ll);
		choose_frist_classLl = (LinearLayout) findViewById(R.id.choose_frist_class_ll);
		class_small_iconIv = (ImageView) findViewById(R.id.class_small_icon_iv);
		frist_classname_tv = (TextView) findViewById(R.id.frist_classname_tv);
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 202://查看直播链接
				String content = data.getExtras().getString("dataConent");
				mTxtlivelink.setText(content);
				break;
			case 201://获取末级分类商品返回数据
				String ids = data.getExtras().getString("id");
				if(TextUtils.isEmpty(ids)){
					isHasProduct = 0;
				}else {
					isHasProduct = 1;
				}
				break;
			
			case 10000://选择所属父级分类 返回数据
				String mparentActivityID = data.getExtras().getString("parentActivityID");
				String parentActivityName = data.getExtras().getString("parentActivityName");
				// Only the id is kept; submit sends it as parentActivityID.
				parentActivityID  = mparentActivityID;
				toast("选择成功");
				break;

			default:
				break;
			}
			
		}
	}
	
	/**
	 * Builds a new entry whose local path is used for display and whose net URL is the upload key.
	 */
	private PicUrlInfo createUrlItem(String loaclUrl, String netUrl) {
		urlItem = new PicUrlInfo();
		urlItem.setLocalUrl(loaclUrl);
		urlItem.setNetUrl(netUrl);
		return urlItem;
	}
	
	private void setDate(){
		updataAdater();
	}
	
	/**
	 * 图片页面
	 */
	private void addImgP() {
		// Marks the grid-image mode; camera and multi-pick are offered, single-pick is hidden, and
		// multi-pick is limited to the free slots, for example five images leave room for three
		// more.
		imgflag = "2";
		View view = View.inflate(this, R.layout.dialog_select, null);
		TextView Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
		final TextView Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
		TextView Txt03 = (TextView) view.findViewById(R.id.select_Gender_many);
		Txt03.setVisibility(View.VISIBLE);
		Txt01.setText("拍照");
		Txt03.setText("从相册选取");
		Txt02.setText("单张上传");
		Txt02.setVisibility(View.GONE);
		View v = view.findViewById(R.id.select_Gender_V);

		// The first row is widened to the screen width measured in intentData.
		para = Txt01.getLayoutParams();
		para.width = screenWidth;
		Txt01.setLayoutParams(para);
		
		final Dialog dialog1 = new Dialog(this, R.style.friend_dialog);
		dialog1.setContentView(view);
		dialog1.show();
		Txt01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageUtil.takePhotoFromCamera(getTakePhoto(),0,0,0);
				dialog1.cancel();
			}
		});
		Txt02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageUtil.takePhotoFromGallery(getTakePhoto(),0,0,0);
				dialog1.cancel();
			}
		});
		
		Txt03.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageUtil.takePhotosFromGallery(getTakePhoto(),0,0,8-list_img.size(),0);
				dialog1.cancel();
			}
		});
		
		// Tapping this view closes the dialog without picking anything.
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.cancel();
			}
		});
	}

	/**
	 * Skips an empty path; upload errors are printed, and the current image stays as it was.
	 */
	public void cropPhotoCrop(String path){
		try {
			if(!"".equals(path)){
				UpLoadImg(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each upload gets a fresh UUID-based .png key under a fixed folder; once the helper returns,
	 * the key is stored in ImagePath or smallImagePath according to imgflag and the local file is
	 * shown.
	 */
	private void UpLoadImg(String path){
		hasImg =false;
		String picurl = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString()+".png";
		AliyunUpload.upyload(picurl, path, AddOrEditActivity.this);
		hasImg = true;
		if(imgflag.equals("1")){
			ImagePath = picurl;
			ImageUtil.setPic(Img_Head, path);
		}else if(imgflag.equals("3")){
			smallImagePath = picurl;
			ImageUtil.setPic(class_small_iconIv, path);
		}
		
	}
	
	@Override
	protected boolean needTitle() {
		return false;
	}

	@Override
	protected String $getTitle() {
		return "分类维护";
	}

	@Override
	protected int $getLayout() {
		return R.layout.activityaddoredit;
	}

	@Override
	public void onClick(View view) {
		// A fresh Intent is filled for each click. Submit is debounced for one second; the link
		// editor (request 202) is limited to 400 characters, and the product manager is request
		// 201.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.LL_UploadActivityImg:// 添加图片
			addImg1();
			break;
		case R.id.LL_submit:// 提交编辑
			if(!CommonUtil.isFastDoubleClick(1.0f)){
				submit();
			}
			break;
		case R.id.livelink:// 编辑直播链接
			intent.putExtra("title", "直播链接");
			intent.putExtra("length",400);
			intent.putExtra("hint","请输入直播链接，最多400个字符。参照格式：http(s)://xxx.xxxx.com");
			intent.putExtra("flag", "channellinks");
			intent.putExtra("content", mTxtlivelink.getText().toString());
			intent.setClass(this, EditTextActivity.class);
			startActivityForResult(intent, 202);
			break;
		case R.id.selectrecmmend:// 编辑分类商品
			intent.setClass(this, SelectRecommendActivity.class);
			intent.putExtra("title", "管理分类商品");
			intent.putExtra("ActivityID", activityID);
			intent.putExtra("type", "1");
			startActivityForResult(intent, 201);
			break;
		case R.id.subclass_of_frist_class_ll://所属子分类
			// The subclass list needs a saved record, so a new record only shows a toast.
			if (!TextUtils.isEmpty(activityID)) {
				intent.putExtra("activityID", activityID);
				intent.setClass(this, SubClassificationActivity.class);
				startActivity(intent);
			}else {
				toast("暂无子分类");
			}
			break;
		case R.id.choose_frist_class_ll://所属一级分类
			// Passes the current parent; a root record also excludes its own id so it cannot be
			// chosen as its own parent.
			intent.putExtra("parentActivityID", parentActivityID);
			if (info != null && info.isIfRootActivity()) {
				intent.putExtra("excludeActivityID", info.getActivityID());
			}
			intent.setClass(this, ChooseClassificationActivity.class);
			startActivityForResult(intent, 10000);
			break;		
		case R.id.class_small_icon_iv:// 添加图片
			addImg3();
			break;		
		default:
			break;
		}
	}
	
	/**
	 * Opens a picker that starts at the time already in the field, or at the current time when the
	 * field is empty or fails to parse, and writes the chosen time back in the same pattern.
	 */
	private void setTime(final TextView mTextTime){
		String strTime = mTextTime.getText().toString();
		final Calendar selectedDate = Calendar.getInstance();
		if(!StringUtils.isEmpty(strTime)){
			try {
				Date date = simpleDateFormat.parse(strTime);
				selectedDate.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		//时间选择器
		pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				String format = simpleDateFormat.format(date);
				mTextTime.setText(format);
			}
		})
		.setType(new boolean[]{true, true, true, true, true, false})
		.setCancelText("取消")
		.setSubmitText("确定")
		.setContentSize(16)
		.setTitleSize(20)
		.setTitleText("")
		.setOutSideCancelable(true)
		.isCyclic(true)
		.setTitleColor(Color.BLACK)
		.setSubmitColor(Color.WHITE)
		.setCancelColor(Color.WHITE)
		.setTitleBgColor(0xFF666666)
		.setBgColor(Color.WHITE)
		.setTextColorCenter(Color.BLACK)
		.setTextColorOut(0xFFA4A4A7)
		.setDate(selectedDate)
		.setLabel("年","月","日","时","分","")
		.isCenterLabel(false)
		.isDialog(false)
		.build();
		DisplayUitl.closeSoftKeyboard(this);
		pvTime.show();
	}
	
	/** 提交编辑 */
	private void submit(){
		// A trimmed name is required; everything after this line runs only when one is given.
		name = mName.getText().toString().trim();
		if(StringUtils.isEmpty(name)){
			toast("请输入分类名称");
		}else{
			// In non-live mode the link and the images are cleared so they are sent empty.
			if ("0".equals(IsLive)){
				mTxtlivelink.setText("");
				list_img.clear();
				adapter.updata();
			}
			
			
			if(first_class_swi.isChecked()){
				ifRootActivity = true;
				ifActivityClassification = false;
			}else{
				ifRootActivity = false;
			}
			
			// The live checks apply only while the link row is shown: a link and at least one
			// image are both required.
			if(mTxtlivelink.isShown() && "1".equals(IsLive)){
				if(StringUtils.isEmpty(mTxtlivelink.getText().toString().trim())){
					toast("请输入直播链接");
					return;
				}else{
					if(list_img.size() == 0){
						toast("请上传直播九宫格图片");
						return;
					}
				}
			}
			
			sBufferurl = new StringBuffer();
			try {
				if(list_img.size() != 0){
					for (int i = 0; i < list_img.size(); i++) {
						String newPath = "";
						// Strips the image prefix, for example prefix plus "x.png" becomes
						// "x.png"; keys from new uploads are already bare and pass through
						// unchanged.
						if(list_img.get(i).getNetUrl().indexOf(Const.getIMG_URL(AddOrEditActivity.this)) != -1){
							newPath = list_img.get(i).getNetUrl().replace(Const.getIMG_URL(AddOrEditActivity.this), "");
						}else {
							newPath = list_img.get(i).getNetUrl();
						}
						
						// Joins with the separator that paint splits on, for example a, b and c
						// become "a|||b|||c".
						if (i == 0)
							sBufferurl.append(newPath);
						else
							sBufferurl.append("|||" + newPath);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// type must be non-null here; "2" updates the record and any other value adds one.
			if (type.equals("2")){
				updateProductActivity();
			}else{
				addProductActivity();
			}
		}
		
		
	}
	
	/** 编辑直播 */
	private void updateProductActivity(){
		String activityInfo = getInfo();
		HttpServiceOther.UpdateProductActivity(mHttpClient, activityInfo, AddOrEditActivity.this, false, null);// 编辑直播
	}
	
	private void addProductActivity(){
		String activityInfo = getInfo();
		HttpServiceOther.AddProductActivity(mHttpClient, activityInfo, AddOrEditActivity.this, false, null);// 添加直播
	}
	
	/**
	 * Serialises the current field values, so submit must have set name and sBufferurl before this
	 * runs.
	 */
	private String getInfo(){
		String activityInfo = new CreatParamJson().add("activityID", activityID)
				.add("buyerID", memberId).add("activityName", name)
				.add("picUrl", ImagePath).add("ifLive", IsLive)
				.add("liveUrl", mTxtlivelink.getText().toString().trim())
				.add("liveSharePicUrl", sBufferurl.toString())
				.add("smallPicUrl", smallImagePath)
				.add("ifRootActivity", ifRootActivity)
				.add("ifActivityClassification", ifActivityClassification)
				.add("parentActivityID", parentActivityID)
				.toString();
		return activityInfo;
	}
	
	/**
	 * Head-image mode; both sources pass 800 and 500 to the picker helper.
	 */
	private void addImg1() {
		imgflag = "1";
		View view = View.inflate(this, R.layout.dialog_select, null);
		TextView Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
		TextView Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
		Txt01.setText("拍照");
		Txt02.setText("从相册选择");
		View v = view.findViewById(R.id.select_Gender_V);

		para = Txt01.getLayoutParams();
		para.width = screenWidth;
		Txt01.setLayoutParams(para);
		final Dialog dialog1 = new Dialog(this, R.style.friend_dialog);
		dialog1.setContentView(view);
		dialog1.show();
		Txt01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageUtil.takePhotoFromCamera(getTakePhoto(),800,500,0);
				dialog1.cancel();
			}
		});
		Txt02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageUtil.takePhotoFromGallery(getTakePhoto(),800,500,0);
				dialog1.cancel();
			}
		});
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.cancel();
			}
		});
	}
	
	/**
	 * Small-icon mode; both sources pass 400 and 400 to the picker helper.
	 */
	private void addImg3() {
		imgflag = "3";
		View view = View.inflate(this, R.layout.dialog_select, null);
		TextView Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
		TextView Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
		Txt01.setText("拍照");
		Txt02.setText("从相册选择");
		View v = view.findViewById(R.id.select_Gender_V);

		para = Txt01.getLayoutParams();
		para.width = screenWidth;
		Txt01.setLayoutParams(para);
		final Dialog dialog1 = new Dialog(this, R.style.friend_dialog);
		dialog1.setContentView(view);
		dialog1.show();
		Txt01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageUtil.takePhotoFromCamera(getTakePhoto(),400,400,0);
				dialog1.cancel();
			}
		});
		Txt02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageUtil.takePhotoFromGallery(getTakePhoto(),400,400,0);
				dialog1.cancel();
			}
		});
		
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.cancel();
			}
		});
	}

	@Override
	public void takeSuccess(TResult result) {
		for (TImage tImage : result.getImages()) {
			String currentPath = tImage.getOriginalPath();
			if ("1".equals(imgflag) || "3".equals(imgflag)) {
				cropPhotoCrop(currentPath);
			} else if ("2".equals(imgflag)) {
				final String netPath = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString() + ".png";
				new ImageLoadTask().execute(currentPath, netPath);
				list_img.add(createUrlItem(currentPath, netPath));
				adapter.updata();
				setDate();
			}
		}
	}

	@Override
	public void takeFail(TResult result, String msg) {
		super.takeFail(result, msg);
	}

	@Override
	public void takeCancel() {
		super.takeCancel();
	}

	/**
	 * Takes a local path and an upload key, then compresses, watermarks and uploads the image off
	 * the main thread. On an exception it remembers the key, and onPostExecute, which runs on the
	 * main thread, removes that entry from list_img and shows a toast.
	 */
	public class ImageLoadTask extends AsyncTask<String,Integer,Bitmap> {
		private String failedNetPath;

		@Override
		protected Bitmap doInBackground(String... strings) {
			try {
				String path = strings[0];
				String netpath = strings[1];
				AliyunUpload.upyload(netpath,ImageUtil.compressAndAddWatermark(path),AddOrEditActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
				failedNetPath = strings[1];
			}
			// No bitmap is produced; the result type is only what the callbacks expect.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (failedNetPath != null) {
				if (PicUrlInfo.removeByNetUrl(list_img, failedNetPath)) {
					adapter.updata();
					setDate();
				}
				toast("图片上传失败");
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}


	/**
	 * Caches the two image views of a grid cell in the cell's tag so recycled cells skip
	 * findViewById.
	 */
	public class ViewHolder{
		public ImageView image;
		public ImageView deletImg;
	}

	@SuppressLint("HandlerLeak")
	public class PGridAdapter extends DragAdapter{
		private LayoutInflater inflater; 
		
		public PGridAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		public void update()
		{
			// One footer item is pinned while the add cell is present, so dragging cannot move it.
			if(list_img.size() < 8){
				ProGridView.setFootNoPositionChangeItemCount(1);
			}else{
				ProGridView.setFootNoPositionChangeItemCount(0);
			}
			padapter.notifyDataSetChanged();
			
		}
		@Override
		public int getCount(){
			// Three images give four cells; eight images give eight cells and no add cell.
			return list_img.size()>=8?list_img.size():list_img.size()+1;
		}

		@Override
		public Object getItem(int arg0){
			return null;
		}

		@Override
		public long getItemId(int arg0){
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent){
			ViewHolder holder;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.product_imgitem, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_image);
				holder.deletImg = (ImageView) convertView.findViewById(R.id.item_delet);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// The cell at index list_img.size() is the add cell, drawn with the add drawable and
			// no delete icon.
			if(position == list_img.size()){
				if(position == 8)
					holder.image.setVisibility(View.GONE);
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.abv));
				holder.deletImg.setVisibility(View.GONE);
			}else{
				String url = list_img.get(position).getLocalUrl();
				holder.deletImg.setVisibility(View.VISIBLE);
				// Server images load as a resized variant with the "!200" suffix; local files are
				// decoded from their path.
				if(url.indexOf(Const.getIMG_URL(AddOrEditActivity.this)) != -1){
					ImageUtil.showPhotoToImageView(AddOrEditActivity.this, 120, 120, holder.image,R.drawable.moren,StringUtil.subStringUrl(url)+"!200");
				}else{
					ImageUtil.setPic(holder.image, url);
				}
				
			}
			holder.deletImg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			return convertView;
		}

		@Override
		public void onDataModelMove(int from, int to) {
			// Moves an item by removing and reinserting it; moving from 0 to 2 turns [a, b, c]
			// into [b, c, a].
			PicUrlInfo s = list_img.remove(from);
			list_img.add(to, s);
		}
	}
}
