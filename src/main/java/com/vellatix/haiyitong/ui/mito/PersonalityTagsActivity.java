/*
 * Lets the user edit and share a personal tag page, or, for any other "type" extra, a merchant
 * group-building page. It loads recommended tag data, comments and template options over HTTP,
 * then edits a drag-sortable grid of up to 8 images and, in merchant mode, one group QR image,
 * which uploads as soon as it is picked. onCreate runs initView, initDate and initEvent in that
 * order, because initDate writes into the views that initView looks up. Every response comes back
 * through onHttpSuccess, which picks a handler by URI substring. Saving builds the share URL, then
 * opens it in a web page or offers sharing with a generated QR code.
 */
package com.vellatix.haiyitong.ui.mito;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.DragAdapter;
import com.vellatix.haiyitong.adapter.LeaveMassageAdapter;
import com.vellatix.haiyitong.adapter.MyCommenAdapter;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.channel.AddChannelListActivity;
import com.vellatix.haiyitong.entity.MitoInfo;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.Fragment_SocialMarke;
import com.vellatix.haiyitong.ui.mine.CommonHtmlActivity;
import com.vellatix.haiyitong.ui.mine.QuickReleaseActivity;
import com.vellatix.haiyitong.ui.mine.SupplierSearchActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DataUtil;
import com.vellatix.haiyitong.util.DealwithPhoto;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.QRCodeUtil;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ShareUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.DragSortGridView;
import com.vellatix.haiyitong.view.InputStreamWrapper;
import com.vellatix.haiyitong.view.mGridView;
import com.vellatix.haiyitong.view.mListView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 个人信息模板Activity
 * 
 */
public class PersonalityTagsActivity extends Base implements View.OnClickListener {
	/**
	 * Filled once in initView and refreshed again in setTagTemplate to get the screen density.
	 */
	private DisplayMetrics dm;
	private int screenWidth;
	private ImageView mHeadImg,mImgBg;
	private TextView mTitleName, mDianzanNum, mShoucangNum, mName,mtv_Dianzan,mtv_Shoucang,
			mtv_Tags, mCommentNum, mSeeMore;
	private EditText mTags;
	private Button mBtnShare;
	private DragSortGridView mGridView;
	private GridView mTagGridView;
	private mGridView mQRcodeGV;
	private mListView mCommentLV;
	private LinearLayout mllQRcode, mllComment;
	private PGridAdapter padapter,qradapter;
	public ViewHolder holder;
	private PicUrlInfo urlItem;
	/**
	 * Tag images in display order; drag moves reorder this list, and submit joins it in this
	 * order. Each entry holds the image host prefix on remote URLs, so it can be stripped again
	 * before saving.
	 */
	private List<PicUrlInfo> list_img = new ArrayList<PicUrlInfo>();
	/**
	 * Merchant group QR image; its adapter is built with size 1, so at most one entry is shown.
	 */
	private List<PicUrlInfo> list_qr = new ArrayList<PicUrlInfo>();
	private ArrayList<String> mSelectPathTemp =new ArrayList<String>();
	private ArrayList<String> mSelectPath =new ArrayList<String>();
	private ArrayList<String> previewlist=new ArrayList<String>();
	private MyAdapter tagadapter;
	private MyCommenAdapter titleadapter;
	private ViewGroup.LayoutParams para;
	/**
	 * Selected template dictCode; it is set from the loaded tag data, defaults to the first
	 * template when null or "0", and is sent as photoTemplateType on save.
	 */
	public String tagCode;
	/**
	 * 商家还是C端
	 */
	private String jumpType;
	/**是否有商品*/
	protected boolean isHasProduct=false;
	/**简介内容*/
	private String tagContent;
	/**
	 * "|||"-joined image keys built by submit; it must be filled before getCondition(String) runs.
	 */
	private StringBuffer imgUrls;
	/**分享地址*/
	private String webViewUrl = "";
	protected MitoInfo info=null;
	/**评论*/
	protected List<MitoInfo> Tagleave = new ArrayList<MitoInfo>();
	protected List<MitoInfo> moreTagleave = new ArrayList<MitoInfo>();
	/**模板*/
	protected List<AddChannelListActivity.DateItem> Taglist = new ArrayList<AddChannelListActivity.DateItem>();
	/**
	 * Current comment page; it is raised before a load-more request and rolled back when that page
	 * is empty or fails.
	 */
	private int loadmorePage=1;
	private LeaveMassageAdapter msgAdapter;
	/**
	 * 标签添加二维码or图片
	 */
	private boolean qr_flag=false;
	private Bitmap bitmapQRImage;
	protected Dialog saveQrCodeDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initDate();
		initEvent();
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "";
	}

	@Override
	protected int $getLayout() {
		return R.layout.personality_tags;
	}

	private void initDate() {
		String titleName="";
		// "1" selects personal mode; any other value, including a missing extra, falls into
		// merchant mode with relabelled counters, a QR section and a product check.
		jumpType = getIntent().getStringExtra("type");
		if ("1".equals(jumpType)) {
			titleName = "分享我的个签";
		} else {
			mBtnShare.setText("个签建群营销");
			mtv_Dianzan.setText("商品数");
			mtv_Shoucang.setText("订单数");
			mtv_Tags.setText("商家简介");
			mTags.setHint("请输入商家简介");
			titleName = "我的个签建群";
			mllQRcode.setVisibility(View.VISIBLE);
			CheckIsHasProduct();
		}
		mllComment.setVisibility(View.VISIBLE);
		mTitleName.setText(titleName);
		//评论查询
		selectTags();
		// The comment query and the tag data request both run asynchronously; their responses can
		// arrive in either order, since each one fills separate views.
		getLabelDate(jumpType);
	}

	/**
	 * 检查是否有商品
	 */
	private void CheckIsHasProduct(){
		// The answer arrives in onHttpSuccess, which sets isHasProduct or shows the prompt dialog.
		HttpService.CheckIsHasProduct(mHttpClient, memberId, this, false, null);
	}

	/**
	 * Prompts a merchant who has no products; "是" opens the release screen for userType "2" or the
	 * supplier search otherwise, with request code 202, so onActivityResult checks for products
	 * again on return.
	 */
	private void showDialog(){
		String msg="您尚未有可销售的商品哦！立即添加您的专属供货方吧";
		if("2".equals(userType)){
			msg="您尚未有可销售的商品哦！立即发布吧";
		}
		final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(this,msg);
		Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
		TextView dialog_content = (TextView) dialog.findViewById(R.id.dialog_content);
		dialog_content.setText("温馨提示");
		Cancel.setText("否");
		Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
		save.setText("是");
		dialog.setCanceledOnTouchOutside(true);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dialog.dismiss();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dialog.dismiss();
				Intent intent=new Intent();
				if("2".equals(userType)){
					intent.putExtra("type", "2");
					intent.setClass(PersonalityTagsActivity.this,QuickReleaseActivity.class);	
				}else{
					intent.setClass(PersonalityTagsActivity.this,SupplierSearchActivity.class);
				}
				startActivityForResult(intent, 202);
			}
		});
	}

	/**
	 * 查询评论
	 */
	private void selectTags() {
		String condition=getCondition(1);
		HttpServiceOther.SelectPersonalTagsComments(mHttpClient, condition, this, "1");
	}

	/**
	 * Replaces the comment adapter with page-one data; "see more" is hidden only when the first
	 * page is empty.
	 */
	protected void setTagleave(List<MitoInfo> tagleave) {
		if(tagleave.size()==0){
			mSeeMore.setVisibility(View.GONE);
		}else{
			mSeeMore.setVisibility(View.VISIBLE);	
		}
		msgAdapter = new LeaveMassageAdapter(this,tagleave);
		mCommentLV.setAdapter(msgAdapter);
	}

	/**
	 * 更多评论
	 */
	private void selectMoreTags() {
		loadmorePage++;
		String condition=getCondition(loadmorePage);
		HttpServiceOther.SelectPersonalTagsComments(mHttpClient, condition, this, ""+loadmorePage);
	}

	/**
	 * Query body for comment paging, 5 per page, filtered by this member as tag owner and by the
	 * current mode type.
	 */
	private String getCondition(int prge) {
		String condition= new CreatParamJson().add("currentPage", prge).add("pageSize", 5)
				.add("createMemberID", "").add("tagMemberID", memberId).add("tagType", jumpType)
				.toString();
		return condition;
	}

	/**
	 * The template list response goes to setTagTemplate through onHttpSuccess.
	 */
	private void getDictList() {
		HttpServiceOther.GetDictList(mHttpClient, "PhotoTemplateType", this, true, null);
	}

	/**
	 * Picks the recommendation endpoint by mode; either response is parsed as MitoInfo and
	 * painted.
	 */
	private void getLabelDate(String jtype) {
		if("1".equals(jtype)){
			//请求数据获取个签模板和找商家个签推荐
			HttpServiceOther.GetRecommendInLabel(mHttpClient, memberId, this, null);	
		}else{
			//新建群标签推荐
			HttpServiceOther.GetRecommendPhotoBuildGroup(mHttpClient, memberId, this, null);	
		}
	}

	/**
	 * Builds a single-row horizontal strip of templates: the grid is sized to hold all items side
	 * by side. With 4 templates on a density-2 screen, width = 4 × (100 + 4) × 2 = 832 px and each
	 * column is 200 px. An empty list leaves the strip untouched.
	 */
	private void setTagTemplate(List<AddChannelListActivity.DateItem> dictlist) {
		if (dictlist.size() > 0) {
			if ("0".equals(tagCode)||tagCode==null) {
				tagCode = dictlist.get(0).dictCode;	
			}
			tagadapter = new MyAdapter(this, dictlist);
			// 设置标签模板选中状态
			tagadapter.setSelection(tagCode);
			mTagGridView.setAdapter(tagadapter);
			int size = dictlist.size();
			int length = 100;
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			int gridviewWidth = (int) ((size * (length + 4)) * density);
			int itemWidth = (int) (length * density);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
			mTagGridView.setLayoutParams(params);
			mTagGridView.setColumnWidth(itemWidth);
			mTagGridView.setHorizontalSpacing(0);
			mTagGridView.setStretchMode(GridView.NO_STRETCH);
			mTagGridView.setNumColumns(size);
		}
	}

	/**
	 * 模板数据显示
	 * */
	private void paint(MitoInfo item) {
		//设置背景图
		new ImageLoadTask().execute(new String[] { Const.getIMG_URL(this)+ item.getAvatarPic(),"" });
		ImageUtil.showPhotoToImageView(this, 120, 120, mHeadImg, R.drawable.abv_new,Const.getIMG_URL(this) + item.getAvatarPic());
		// Taken from the saved record, so setTagTemplate later marks the template the user last
		// saved.
		tagCode=item.getPhotoTemplateType();
		mName.setText(item.getAuthor());
		if("1".equals(jumpType)){
			mDianzanNum.setText(item.getTotalPraiseNum());
			mShoucangNum.setText(item.getTotalFavoriteNum());
			mTags.setText(item.getPersonalityIntroduction());
		}else{
			mShoucangNum.setText(item.getOrderTotalNum());
			mDianzanNum.setText(item.getProductTotalNum());
			mTags.setText(item.getBusinessIntroduction());
			//设置群二维码标签
			if (StringUtils.isNotBlank(item.getWxGroupCodeURL())&& item.getWxGroupCodeURL()!=null ) {
				String netUrl=Const.getIMG_URL(this)+item.getWxGroupCodeURL();
				urlItem=new PicUrlInfo();
				urlItem.setLocalUrl(netUrl);
				urlItem.setNetUrl(netUrl);
				list_qr.add(urlItem);
			}
			qradapter=new PGridAdapter(this,list_qr,1);
			mQRcodeGV.setAdapter(qradapter);
		}
		if(StringUtils.isNotBlank(item.getPersonalityImgUrls())){
			// Saved image keys are split on the same "|||" separator that submit joins with.
			String[] strs = item.getPersonalityImgUrls().split("\\|\\|\\|");
			addListDate(strs);
		}
		//设置模板View
		getDictList();
		// The footer count is 1 only while fewer than 8 images exist, which is when the adapter
		// appends an add tile.
		if(list_img.size()<8){
			mGridView.setFootNoPositionChangeItemCount(1);
		}else{
			mGridView.setFootNoPositionChangeItemCount(0);
		}
		padapter=new PGridAdapter(this,list_img,8);
		mGridView.setAdapter(padapter);
	}
	
	/**
	 * 添加设置标签网络View Date,网络图片地址
	 */
	private void addListDate(String[] urlStrs) {
		for (String url : urlStrs) {
			String netUrl=Const.getIMG_URL(this)+url;
			String loaclUrl=Const.getIMG_URL(this)+url;
			urlItem=new PicUrlInfo();
			urlItem.setLocalUrl(loaclUrl);
			urlItem.setNetUrl(netUrl);
			mSelectPathTemp.add(loaclUrl);
			list_img.add(urlItem);
		}
	}

	
	
	/**
	 * Runs in one of two modes. If params[1], a remote object key, is non-blank, it compresses and
	 * watermarks the local file params[0], uploads it, and returns null. Otherwise it downloads
	 * params[0], blurs it with radius 30, and returns the bitmap for the background. Any exception
	 * is printed and gives null.
	 */
	public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {	
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap=null;
			try{
				String path=params[0];
				String netpath=params[1];
				if(StringUtils.isNotBlank(netpath)){
					//压缩加水印后上传
					AliyunUpload.upyload(netpath,ImageUtil.compressAndAddWatermark(path), PersonalityTagsActivity.this);
				}else{
					URL aURL = new URL(path);
					URLConnection conn = aURL.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					int totalLen = conn.getContentLength();
					// Wraps the stream with an 8192-byte buffer and the reported content length so
					// progress can be measured; the progress values published here are not used by
					// onProgressUpdate.
					InputStreamWrapper bis = new InputStreamWrapper(is, 8192, totalLen);
					bis.setProgressListener(new InputStreamWrapper.InputStreamProgressListener() {
						@Override
						public void onProgress(float progressCount, long bytesCurrent, long bytesTotal) {
							publishProgress(new Integer[] { (int) (progressCount * 100) });// 更新进度
						}
					});
					try {
						bitmap = BitmapFactory.decodeStream(bis);
						bitmap = DealwithPhoto.fastblur(PersonalityTagsActivity.this, bitmap, 30);
					} finally {
						bis.close();
						is.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap b) {
			// Upload runs and failed downloads return null, so the background is only replaced by
			// a successfully blurred download.
			if (b != null) {
				mImgBg.setImageBitmap(b);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	private void initView() {
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;//屏幕宽度
		mTitleName = (TextView) findViewById(R.id.title_id);
		mImgBg = (ImageView) findViewById(R.id.img_bg);
		mDianzanNum = (TextView) findViewById(R.id.dianzan_num);
		mShoucangNum = (TextView) findViewById(R.id.shoucang_num);
		mtv_Dianzan = (TextView) findViewById(R.id.dianzan);
		mtv_Shoucang = (TextView) findViewById(R.id.shoucang);
		mHeadImg = (ImageView) findViewById(R.id.head_img);
		mName = (TextView) findViewById(R.id.tv_name);
		mGridView = (DragSortGridView) findViewById(R.id.ProductGridView);
		// Five columns; drag mode 1 is what allows onDataModelMove reordering.
		mGridView.setNumColumns(5);//设置列数
		mGridView.setDragModel(1);//设置模式
		
		mTagGridView = (GridView)findViewById(R.id.TagGridView);
		mTags = (EditText) findViewById(R.id.et_tags);
		mtv_Tags = (TextView) findViewById(R.id.tv_tags);
		mBtnShare = (Button) findViewById(R.id.btn_share);
		mllQRcode = (LinearLayout) findViewById(R.id.ll_QRcode);
		mQRcodeGV = (mGridView) findViewById(R.id.QRcodeGridView);
		mllComment = (LinearLayout) findViewById(R.id.ll_Comment);
		mCommentNum = (TextView) findViewById(R.id.tv_commentnum);
		mCommentLV = (mListView) findViewById(R.id.comment_lv);
		mSeeMore = (TextView) findViewById(R.id.tv_seemore);
	}


	private void initEvent() {
		mBtnShare.setOnClickListener(this);
		mSeeMore.setOnClickListener(this);
	}
	

	/**
	 * 提交C/B类个签/新建群标签的个性化信息
	 */
	private void savePhotoAuthor(int type) {
		String condition=getCondition(jumpType);
		String address="";
		if("1".equals(jumpType)){
			address="/photo/showPhotoAuthor";
			HttpServiceOther.SavePhotoAuthor(mHttpClient, ""+type, condition, this, ""+type);
		}else{
			address="/photo/showBuildGroup";
			HttpServiceOther.SavePhotoBuildGroup(mHttpClient,""+type,condition,this,""+type);
		}
		webViewUrl = "https://mobile.app.example"+address+"?memberID="+memberId+"&type="+type;
	}

	@Override
	public void onHttpSuccess(String uri, String result, String stateUrl) {
		super.onHttpSuccess(uri, result, stateUrl);
		try {
			// Save succeeded: key "1" (template change from the template strip) opens the saved
			// page in a web view; key "2" (share button) builds the QR bitmap first, because the
			// share dialog's QR option shows it.
			if (uri.contains("https://mobile.shopapp.example:446/photo/savePhotoAuthor")
					||uri.contains("https://mobile.shopapp.example:446/photo/savePhotoBuildGroup")) {
				Response r = JSON.parseObject(result, Response.class);
				if ("0".equals(r.resultCode)) {
					if("1".equals(stateUrl)){
						Intent intent = new Intent();
						intent.putExtra("webViewUrl", webViewUrl);
						intent.putExtra("titleState", "8");
						intent.setClass(PersonalityTagsActivity.this,CommonHtmlActivity.class);
						startActivity(intent);
					}else{
						getTwodimensionalImg();
						shareOrderDialog();
					}	
				} else {
					ToastUtil.showShort(this, r.resultMsg);
				}
			} else if (uri.contains("https://mobile.shopapp.example:446/photo/getRecommendInLabel")
					|| uri.contains("https://mobile.shopapp.example:446/photo/getRecommendPhotoBuildGroup")) {
				info = JSON.parseObject(result, MitoInfo.class);
				paint(info);
			} else if (uri.contains("https://net.shopapi.example:446/api/Product/CheckIsHasProduct")){
				Response r = JSON.parseObject(result, Response.class);
				// Only Status "0" counts as having products; anything else shows the add-product
				// prompt immediately.
				if("0".equals(r.Status)){
					isHasProduct=true;
				}else{
					isHasProduct=false;
					showDialog();
				}
			}else if (uri.contains("https://mobile.shopapp.example:446/photo/selectPersonalTagsComments")) {
				JSONObject json=new JSONObject(result);
				String date = json.getString("list");
				// Key "1" is a first-page load, so the list and page counter are reset. Other keys
				// are load-more pages: an empty page undoes the counter increment and scrolls to
				// the end, and a non-empty one is appended.
				if("1".equals(stateUrl)){
					loadmorePage = 1;
					Tagleave = JSON.parseArray(date,MitoInfo.class);
					setTagleave(Tagleave);
				}else{
					moreTagleave = JSON.parseArray(date,MitoInfo.class);
					if(moreTagleave.size()==0){
						loadmorePage--;
						mCommentLV.setSelection(mCommentLV.getCount());
						ToastUtil.showShort(this, "没有新的数据啦");
					}else{
						for (int i = 0; i < moreTagleave.size(); i++) {
							Tagleave.add(moreTagleave.get(i));
						}
						// 数据显示
						msgAdapter.update(Tagleave);
					}
				}
			} else if (uri.contains("https://mobile.shopapp.example:446/common/getDictList")) {
				Taglist = JSON.parseArray(result,AddChannelListActivity.DateItem.class);
				setTagTemplate(Taglist);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHttpFail(String uri, String result, String stateUrl) {
		super.onHttpFail(uri, result, stateUrl);
		// Only a failed load-more rolls back the page counter, so the next tap asks for the same
		// page again.
		if (uri.contains("https://mobile.shopapp.example:446/photo/selectPersonalTagsComments")&&!"1".equals(stateUrl)) {
			loadmorePage--;
		} 
		ToastUtil.showShort(this, "网络错误");
	}

	/**
	 * Save body for the current mode. Merchant mode also sends the first QR entry's net URL with
	 * the image host removed, which is why submit refuses to save in mode "2" without a QR image.
	 */
	private String getCondition(String jtype) {
		String condition;
		if ("1".equals(jtype)) {
			condition = new CreatParamJson().add("memberID", memberId).add("personalityImgUrls", imgUrls.toString())
					.add("personalityIntroduction", tagContent).add("photoTemplateType", tagCode).toString();
		} else {
			condition = new CreatParamJson().add("memberID", memberId).add("personalityImgUrls", imgUrls.toString())
					.add("businessIntroduction", tagContent).add("photoTemplateType", tagCode)
					.add("wXGroupCodeURL", list_qr.get(0).getNetUrl().replace(Const.getIMG_URL(this), "")).toString();
		}
		return condition;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Images chosen from the gallery of saved pictures return as keys; both of their URLs
			// get the host prefix so the grid loads them remotely and submit can strip it again.
			case 201:
				ArrayList<String> selectPath=data.getStringArrayListExtra("addlist");
				if(selectPath.size()>0){
					mSelectPathTemp.addAll(selectPath);
				}
				for (String localPath : selectPath) {
					list_img.add(createUrlItem(Const.getIMG_URL(this)+localPath, Const.getIMG_URL(this)+localPath));
				}
				setDate(2);
				break;
			case 202:
				// Returning from the add-product screens re-runs the product check, so
				// isHasProduct reflects anything just added.
				CheckIsHasProduct();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 封装url
	 * @param localPath 本地地址
	 * @param netPath 阿里云地址 
	 */
	private PicUrlInfo createUrlItem(String localPath,String netPath){
		urlItem=new PicUrlInfo();
		urlItem.setLocalUrl(localPath);
		urlItem.setNetUrl(netPath);
		return urlItem;
	}
	/**
	 * 添加数据
	 */
	private void setDate(int type) {
		if(2==type){
		   //添加产品美图View
           for(int j=0;j<list_img.size();j++){
 		    	if (mSelectPath.size()>0) {
 		    		mSelectPath.remove(list_img.get(j).getLocalUrl());	
				}
 		   }
        	if (padapter != null) {
    			padapter.update();
    		}else{
    			if(list_img.size()<8){
    				mGridView.setFootNoPositionChangeItemCount(1);
    			}else{
    				mGridView.setFootNoPositionChangeItemCount(0);
    			}
    			padapter=new PGridAdapter(this,list_img,8);
    			mGridView.setAdapter(padapter);
    		}
		}else{
			//添加二维码View
			if (qradapter != null) {
				qradapter.update();
			}else{
				qradapter=new PGridAdapter(this,list_qr,1);
				mQRcodeGV.setAdapter(qradapter);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public class PGridAdapter extends DragAdapter {
		private LayoutInflater inflater;
		private List<PicUrlInfo> date;
		private int mSize;

		public PGridAdapter(Context context, List<PicUrlInfo> datelist,int size) {
			this.inflater = LayoutInflater.from(context);
			date = datelist;
			mSize=size;
		}

		/**
		 * For the 8-image grid, keeps the footer count in step with whether an add tile is shown;
		 * the QR grid only notifies.
		 */
		public void update() {
			if(8==mSize&&list_img.size()<8){
				mGridView.setFootNoPositionChangeItemCount(1);
			}else if(8==mSize){
				mGridView.setFootNoPositionChangeItemCount(0);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// With 3 images and mSize 8 this gives 4 cells, the last being the add tile; 8 images
			// give 8 cells and no add tile; an empty QR list gives 1 add cell.
			return date.size()>=mSize?mSize:date.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View contertView,ViewGroup paramViewGroup) {
			ViewHolder holder;
			if (contertView == null) {
				contertView = inflater.inflate(R.layout.product_imgitem, paramViewGroup, false);
				holder = new ViewHolder();
				holder.image=(ImageView) contertView.findViewById(R.id.item_image);
				holder.deletImg=(ImageView) contertView.findViewById(R.id.item_delet);
				contertView.setTag(holder);
			}else {
				holder=(ViewHolder) contertView.getTag();
			}
			// The cell at index date.size() is the add tile: it shows a fixed drawable and has no
			// delete button.
			if (position ==date.size()) {
				if(position==mSize){
					holder.image.setVisibility(View.GONE);
				}
				holder.image.setImageBitmap(BitmapFactory.decodeResource(PersonalityTagsActivity.this.getResources(), R.drawable.abv));
				holder.deletImg.setVisibility(View.GONE);
			} else {
				String url=date.get(position).getLocalUrl();
				holder.deletImg.setVisibility(View.VISIBLE);
				// URLs carrying the image host prefix are loaded remotely; anything else is
				// treated as a local file path from the camera or gallery.
				if(url.indexOf(Const.getIMG_URL(PersonalityTagsActivity.this))!=-1){
					ImageUtil.showPhotoToImageView(PersonalityTagsActivity.this, 120, 120, holder.image, R.drawable.moren, url);
				}else{
					ImageUtil.setPic(holder.image,url);
				}
			}
			final int coord=position;
			holder.deletImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The delete handler ignores the add tile; mSize tells delImg which list to
					// remove from.
					if(coord!=date.size()){
						delImg(coord,mSize);
					}
				}

			});

			contertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View paramAnonymousView) {
						// Tapping the add tile opens the picker for this grid's size; tapping an
						// image opens the full-screen viewer at its index.
						if (coord == date.size()) {
							addImgP(mSize);
						} else {
							jumptoPhotoActivity(coord,date);
						}
					}
			});
			return contertView;
		}

		/**
		 * 拖动移动的时候交换数据
		 */
		@Override
		public void onDataModelMove(int i, int j) {
			// Only the tag-image grid reorders its backing list; since list_img is the adapter's
			// data, the new order is shown and later saved.
			if(8==mSize){
				PicUrlInfo item=list_img.remove(i);
				list_img.add(j, item);	
			}	
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			// Repeated taps inside the interval given to isFastDoubleClick(4) are ignored;
			// merchant mode also requires products before it saves.
			if (!CommonUtil.isFastDoubleClick(4)) {
				if("2".equals(jumpType)){
					if(isHasProduct){
						submit(2);	
					}else{
						showDialog();
					}	
				}else{
					submit(2);
				}
			}
			break;
		case R.id.tv_seemore:
			selectMoreTags();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 1更改模板 2生成分享地址 提交标签选择的信息
	 */
	private void submit(int type) {
		imgUrls = new StringBuffer();
		if (list_img.size() <= 0) {
			toast("请上传个性标签图");
		} else if (list_img.size() <3) {
			toast("标签图至少3张");
		} else {
			for (int i = 0; i < list_img.size(); i++) {
				String url = list_img.get(i).getNetUrl().replace(Const.getIMG_URL(this), "");
				if (i == 0) {
					imgUrls.append(url);
				} else {
					imgUrls.append("|||" + url);
				}
			}
			tagContent = mTags.getText().toString().trim();
			if ("2".equals(jumpType)) {
                if (list_qr.size() <= 0) {
                	toast("请上传微信二维码群码图片");
                	return;
                }
		    }
			savePhotoAuthor(type);
		}
	}

	/**
	 * 分享
	 */
	public void shareOrderDialog() {
		final Dialog shareDlog = DailogUtil.commonshareDialog(PersonalityTagsActivity.this);
		mGridView  gridview = (mGridView) shareDlog.findViewById(R.id.gridview);
		titleadapter=new MyCommenAdapter(this, DataUtil.getShareButton(1), "2");
		gridview.setAdapter(titleadapter);
		shareDlog.show();
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					Fragment_SocialMarke.TitleDate date = (Fragment_SocialMarke.TitleDate) titleadapter.getItem(position);
					switch (date.titleType) {
					case "2":
						isShowDialog("0");
						break;
					case "3":
						isShowDialog("3");
						break;
					case "4":
						isShowDialog("1");
						break;
					case "5":
						isShowDialog("2");
						break;
					case "6":
						saveTwodimensionalImg();
						break;
					case "8":
						copyText(webViewUrl);
						shareDlog.dismiss();
						ToastUtil.showShort(PersonalityTagsActivity.this, "复制成功");
						break;
					default:
						break;
					}
				}
			});
	}

	/**
	 * Puts the URL on the system clipboard as plain text labelled "copy".
	 */
	private void copyText(String url) {
		ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("copy", url);
		cm.setPrimaryClip(clip);
	}

	private Dialog shareDialog;

	/**
	 * Shares webViewUrl with the loaded avatar and author; info must already hold the tag data
	 * loaded by paint. The loading dialog kept here is dismissed in onResume when the user comes
	 * back.
	 */
	protected void isShowDialog(String type) {
		shareDialog = DailogUtil.showLoadingDialog(this, "分享中...");
		ShareUtil.shareOrder("ProductShare",type, webViewUrl, Const.getIMG_URL(this)+info.getAvatarPic(), info.getAuthor(), this);
		DailogUtil.cancleShareDialog();
	}

	/**
	 * Shows bitmapQRImage built by getTwodimensionalImg; the dialog closes only after a successful
	 * save to the gallery and stays open on failure so the user can retry.
	 */
	protected void saveTwodimensionalImg() {
		saveQrCodeDialog = DailogUtil.CommonDialog_saveQr(PersonalityTagsActivity.this,R.layout.save_qrcode);
		saveQrCodeDialog.show();
		ImageView QRcodeImageView=(ImageView) saveQrCodeDialog.findViewById(R.id.dimensional_code);
		QRcodeImageView.setImageBitmap(bitmapQRImage);
		saveQrCodeDialog.findViewById(R.id.save_lin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// 保存二维码至相册
					 boolean flag=DealwithPhoto.saveImageToGallery(PersonalityTagsActivity.this,bitmapQRImage);
					 if(flag){
						 ToastUtil.showShort(PersonalityTagsActivity.this, "成功保存到图库");
						 saveQrCodeDialog.dismiss();
					 }else{
						 ToastUtil.showShort(PersonalityTagsActivity.this, "保存失败，请重试");
					 }
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShort(PersonalityTagsActivity.this, "保存失败，请重试");
				}
			}
		});
	}

	/**
	 * 生成个签二维码
	 */
	private void getTwodimensionalImg() {
		// 获取分享时候的需要的二维码图片
		Bitmap bitmaplogo;
		// The center logo comes from the stored member image, loaded from the image host; without
		// one the app icon is used.
		String user_img = Pref.getString(this,"MemberImgURL", null);
		if (StringUtils.isBlank(user_img)) {
			bitmaplogo = BitmapFactory.decodeResource(getResources(),R.drawable.icon);
		} else {
			bitmaplogo = DealwithPhoto.returnBitmap(Const.getIMG_URL(this)+ user_img);
		}
		// Encodes webViewUrl, so this must run after savePhotoAuthor has set it; the result is a
		// 350 × 350 bitmap.
		bitmapQRImage = QRCodeUtil.createQRImage(webViewUrl, 350, 350, bitmaplogo);
	}

	/**
	 * Opens the image source picker for a grid: type 1 (the QR grid) allows one gallery image and
	 * hides the saved-pictures option. Any other type allows multiple gallery images, capped at 8
	 * minus the current count, e.g. 3 images allow up to 5 more. qr_flag records which grid the
	 * result from takeSuccess belongs to.
	 */
	private void addImgP(final int type) {
		View dialog = View.inflate(this, R.layout.dialog_select, null);
		TextView Txt01 = (TextView) dialog.findViewById(R.id.select_Gender_man);
		TextView Txt02 = (TextView) dialog.findViewById(R.id.select_Gender_women);
		TextView Txt03 = (TextView) dialog.findViewById(R.id.select_Gender_many);
		if(1==type){
			qr_flag=true;
			Txt03.setVisibility(View.GONE);
			Txt02.setText("相册"); 
		}else{
			qr_flag=false;
			Txt03.setVisibility(View.VISIBLE);
			Txt02.setText("多张上传"); 
		}
		Txt01.setText("拍照");
		if ("1".equals(jumpType)) {
			Txt03.setText("从我的美图选择");
		} else {
			Txt03.setText("从商品美图选择");
		}
		View v = dialog.findViewById(R.id.select_Gender_V);
		para = Txt01.getLayoutParams();
		// The first option is stretched to the full screen width measured in initView.
		para.width = screenWidth;
		Txt01.setLayoutParams(para);
		final Dialog dialog1 = new Dialog(this, R.style.friend_dialog);
		dialog1.setContentView(dialog);
		dialog1.show();
		// 从相机选取
		Txt01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageUtil.takePhotoFromCamera(getTakePhoto(),0,0,0);
				dialog1.cancel();
			}
		});
		// 从相册选取
		Txt02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(1==type){
					ImageUtil.takePhotoFromGallery(getTakePhoto(), 0, 0,0);	
				}else{
					ImageUtil.takePhotosFromGallery(getTakePhoto(), 0, 0,8-list_img.size(),0);	
				}	
				dialog1.cancel();
			}
		});
		// 美图添加
		Txt03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				// The current images are passed so the selection screen knows what is already
				// chosen; its result comes back through request code 201.
				intent.putExtra("list", (Serializable) list_img);
				intent.putExtra("type", jumpType);
				intent.setClass(PersonalityTagsActivity.this, SelectMitoActivity.class);
				PersonalityTagsActivity.this.startActivityForResult(intent, 201);
				dialog1.cancel();
			}
		});
		// 遮罩层
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.cancel();
			}
		});
	}

	/**
	 * Asks for confirmation, then removes index position from the QR list when type is 1, or
	 * otherwise from both mSelectPathTemp and list_img, and refreshes that grid. A tap inside the
	 * isFastDoubleClick(1) interval opens nothing.
	 */
	private void delImg(final int position,final int type) {
		if (CommonUtil.isFastDoubleClick(1)) {
			return;
		} else {
			View delperdialog = View.inflate(this,R.layout.del_personal_lable_dialog, null);
			TextView dialog_content = (TextView) delperdialog.findViewById(R.id.dialog_content);
			dialog_content.setText("确定删除？");
			Button OK = (Button) delperdialog.findViewById(R.id.del_per_dia_sure);
			Button Cancel = (Button) delperdialog.findViewById(R.id.del_per_dia_cancel);

			final Dialog dialog = new Dialog(this, R.style.common_dialog);
			dialog.setContentView(delperdialog);
			dialog.show();
			OK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					if(1==type){
						list_qr.remove(position);	
						qradapter.update();
					}else{
						mSelectPathTemp.remove(position);
						list_img.remove(position);
						padapter.update();
					}	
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

	/**
	 * View holder shared by both adapters; image2 is the selection overlay used only by the
	 * template strip.
	 */
	private static class ViewHolder {
		public ImageView image ;
		public ImageView image2 ;
		public ImageView deletImg ;
	}

	/**
	 * 标签模板类型适配器
	 */
	 public class MyAdapter extends BaseAdapter {
		private Context context;
		public List<AddChannelListActivity.DateItem> date;

		public MyAdapter(Context context, List<AddChannelListActivity.DateItem> datelist) {
			this.context = context;
			this.date = datelist;
		}
		@Override
		public int getCount() {
			return date.size();
		}

		@Override
		public Object getItem(int position) {
			return date.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void update() {
			notifyDataSetChanged();
		}

		private String clickTemp = "";

		public void setSelection(String position) {
			clickTemp = position;
		}

		@Override
		public View getView(int paramInt, View paramView,ViewGroup paramViewgroup) {
			final AddChannelListActivity.DateItem item = (AddChannelListActivity.DateItem) getItem(paramInt);
			if (paramView == null) {
				paramView= LayoutInflater.from(context).inflate(R.layout.drag_itme_img, paramViewgroup, false);
				holder = new ViewHolder();
				holder.image= (ImageView) paramView.findViewById(R.id.item_image);
				holder.image2= (ImageView) paramView.findViewById(R.id.item_image2);
				holder.deletImg= (ImageView) paramView.findViewById(R.id.item_delet);
				paramView.setTag(holder);
			} else {
				holder = (ViewHolder) paramView.getTag();
			}
			holder.deletImg.setVisibility(View.GONE);
			// Image and overlay sizes are forced to 140 × 240 on every bind, recycled views
			// included.
			para = holder.image.getLayoutParams();
			para.height = 240;
			para.width = 140;
			holder.image.setLayoutParams(para);

			para = holder.image2.getLayoutParams(); 
			para.height = 240;
			para.width = 140;
			holder.image2.setLayoutParams(para);

			if (clickTemp.equals(item.dictCode))
				holder.image2.setVisibility(View.VISIBLE);
			else {
				holder.image2.setVisibility(View.GONE);
			}
			String url = item.description;
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.image2.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageUtil.showPhotoToImageView(context, 200, 200, holder.image, R.drawable.moren, Const.getIMG_URL(context) + url);
			paramView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					  // A first tap on a different template only moves the selection. A second tap
					  // on the already selected one saves with type 1 under the same double-click
					  // and product checks as the share button, and opens the saved page on
					  // success.
					  if(!tagCode.equals(item.dictCode)){
						  tagCode=item.dictCode;
						  tagadapter.setSelection(tagCode);
						  tagadapter.notifyDataSetChanged();
					  }else{
						  if(!CommonUtil.isFastDoubleClick(4)){
							  if("2".equals(jumpType)){
								  if(isHasProduct){
									  submit(1);	
								  }else{
									  showDialog();
								  }	
							  }else{
								  submit(1);
							  }
						  }
					  }
				}
			});
			return paramView;
		}
	}
	 

	@Override
	protected void onResume() {
		// Closes the "sharing" loading dialog left open by isShowDialog once the user returns from
		// sharing.
		super.onResume();
		if (shareDialog != null)
			shareDialog.dismiss();
	}


	/**
	 * 跳转到大图界面
	 */
	public void jumptoPhotoActivity(int coord,List<PicUrlInfo> date) {
		// The viewer receives the whole list as JSON plus the tapped index.
		previewlist.clear();
		for(int j=0;j<date.size();j++){
			previewlist.add(date.get(j).getLocalUrl());
		}
		Intent intent = new Intent();
	    intent.putExtra("PicUrlInfo", JSON.toJSONString(date));
   		intent.putExtra("index", coord);
   		intent.setClass(this,BrowsePicAndVideoActivity.class);
   		startActivity(intent);
	}
	
	@Override
	public void takeSuccess(TResult result) {
		// Each picked image gets a random ".png" object key under a fixed folder, and its upload
		// starts at once through ImageLoadTask. In QR mode only the first image is kept and the QR
		// grid is refreshed. Afterwards the tag-image grid is refreshed in every case.
		for (TImage tImage : result.getImages()) {
			String currentPath = tImage.getOriginalPath();
			String currentPath1="SharePic/BuyerPhoto/ProductPic/"+UUID.randomUUID().toString()+".png";
			mSelectPathTemp.add(currentPath);
			new ImageLoadTask().execute(new String[]{currentPath,currentPath1});
			if(qr_flag){
				list_qr.add(createUrlItem(currentPath, currentPath1));
				setDate(1);
				break;
			}else{
				list_img.add(createUrlItem(currentPath, currentPath1));
			}	
		}
		setDate(2);
	}

	@Override
	public void takeFail(TResult result, String msg) {
		super.takeFail(result, msg);
	}
	@Override
	public void takeCancel() {
		super.takeCancel();
	}
}
