/*
 * Lets the user create, edit or republish a post built from a grid of pictures and videos, a
 * brand, a source country, a description and keywords, and sends it to the server in one save
 * request. onCreate reads the post and launch types from the intent, then decides which fields are
 * shown and how the form is filled: empty, from a server copy of the post, from a gallery entry,
 * or from a product. Picked images are uploaded in the background as they are added. A video is
 * uploaded through the Aliyun VOD client first, and its cover image joins the grid once its play
 * URL comes back. All HTTP replies arrive in onHttpSuccess and are routed by URL.
 */
package com.vellatix.haiyitong.ui.find;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.PicGridAdapter;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.aliyun.AliyunUploadVideo;
import com.vellatix.haiyitong.entity.CountryInfo;
import com.vellatix.haiyitong.entity.MitoInfo;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.entity.PostEntity;
import com.vellatix.haiyitong.entity.RecommendInfo;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.EditTextActivity;
import com.vellatix.haiyitong.ui.mine.MyRecommendActivity;
import com.vellatix.haiyitong.ui.mine.SelectRecommendActivity;
import com.vellatix.haiyitong.ui.mito.SearchMyMitoActivity;
import com.vellatix.haiyitong.ui.shopping.Select_Brand;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.FileUtils;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.DragSortGridView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives the video upload result through AliyunUploadVideo and the camera/audio permission
 * results through EasyPermissions.
 */
public class PublishOrEditPostActivity extends Base implements View.OnClickListener, AliyunUploadVideo.OnUploadVideoSuccessListener,  EasyPermissions.PermissionCallbacks {

    private TextView mPinpai, mSourceOfAddress, mShouming,mKeyword,mImgName;
    private LinearLayout mLL_pinpai, mLL_sourceofaddress, mLL_shouming,mLL_keyword;
    private TextView mTitle, mTitleShouming;
    private CheckBox mCB;
    private RelativeLayout mRL_mitojump,mRL_projump;
    private LinearLayout mLL_pro,mLL_checked,mLL_qiugoutie,mLL_bugaotie,mLL_bijitie;
    private ImageView mDelet_mitoimg,mDelet_proimg;
    private TextView mTV_mitojump,mTV_pro;
    private Button mSave;
    private DragSortGridView mProGV;
    private ViewGroup.LayoutParams para,para02;
    private Dialog picdialog,dialogCountry;
    private PicUrlInfo urlItem;
    private int screenWidth;
    private PicGridAdapter padapter;
    protected PostEntity info;
    /**
     * postType picks the form layout ("1" notice, "4" note, "2" purchase request, as the branches
     * in initDate label them); hint and shuoming fill the description editor and its heading.
     */
    private String postID, postType, shuoming,hint,deletMotiFlag,deletProFlag;
    /**
     * Brand and country codes start as "0" because getCondition parses them with Integer.valueOf,
     * which throws on an empty string.
     */
    private String mBrandCode = "0";
    private String mBrandName = "";
    private List<CountryInfo> mCountryList = new ArrayList<>();
    protected String mCountryCode = "0";
    private String mCountry = "",videoNetUrl;//mcountry=国家名字，mCountryCode=国家的code
    private List<PicUrlInfo> list_img = new ArrayList<>(); //图片对象的url
    private List<String> previewlist = new ArrayList<>();
    private  String type = "",mContents="";
    private String photoID = null,imagePath,videoPath;
    private MitoInfo mitoInfo ;
    /**
     * 2 for a new post; loadDate sets 0 for an edit (type "2") and 1 for a republish (type "3");
     * sent unchanged in the save request.
     */
    private Integer republishType = 2;
    /**
     * Stays null unless the post is a note post ("4"), where initDate sets false and the checkbox
     * or the loaded post changes it.
     */
    private Boolean ifPartnerSee = null;
    /**
     * Created lazily on the first video pick and released in onDestroy.
     */
    private VODSVideoUploadClientImpl vodsVideoUploadClient;
    private MyCountryAdapter adapterCountry;
    private View viewCountry;
    /**
     * Both camera and audio must be granted before the video picker opens.
     */
    protected String[] perms = { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView binds the views that initIntent and initDate write to, and
        // loadDate needs the type read by initIntent.
        super.onCreate(savedInstanceState);
        initView();
        initIntent();
        initDate();
        loadDate();
        initEvent();
    }

    @Override
    protected String $getTitle() {
        return "";
    }
    private static class ViewHolder {
        public TextView Txt;
    }

    @Override
    protected int $getLayout() {
        return R.layout.publishoreditpost;
    }

    private void initView(){
        // Keeps the keyboard closed when the form opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Used in addImg to stretch the first dialog option to the full screen width.
        screenWidth = dm.widthPixels;
        mTitle = (TextView) findViewById(R.id.title_id);
        mProGV = (DragSortGridView) findViewById(R.id.ProductGridView);
        mProGV.setNumColumns(5);
        // The grid is five columns wide and its items can be reordered by long-press dragging.
        mProGV.setDragModel(1);
        mLL_pinpai = (LinearLayout) findViewById(R.id.LL_pinpai);
        mPinpai = (TextView) findViewById(R.id.tv_pinpai);
        mLL_sourceofaddress = (LinearLayout) findViewById(R.id.LL_sourceofaddress);
        mSourceOfAddress = (TextView) findViewById(R.id.tv_sourceofaddress);
        mLL_shouming = (LinearLayout) findViewById(R.id.LL_shouming);
        mTitleShouming = (TextView) findViewById(R.id.title_shouming); //说明标题，随发布类型变化
        mShouming = (TextView) findViewById(R.id.tv_shouming);//内容
        mLL_keyword = (LinearLayout) findViewById(R.id.LL_keyword);

        mLL_pro = (LinearLayout) findViewById(R.id.LL_pro);
        mLL_checked = (LinearLayout) findViewById(R.id.LL_checked);
        mCB =(CheckBox) findViewById(R.id.cb_sea);
        mTV_pro = (TextView) findViewById(R.id.tv_pro);
        mKeyword = (TextView) findViewById(R.id.tv_keyword);

        mRL_mitojump = (RelativeLayout)findViewById(R.id.rl_mitojump);
        mTV_mitojump = (TextView)findViewById(R.id.tv_mitojump);
        mDelet_mitoimg = (ImageView) findViewById(R.id.delet_mitoimg);

        mRL_projump = (RelativeLayout)findViewById(R.id.rl_projump);
        mDelet_proimg = (ImageView) findViewById(R.id.delet_proimg);

        mSave = (Button) findViewById(R.id.btn_release);

        mImgName = (TextView)findViewById(R.id.tv_imgname);

        mLL_qiugoutie = (LinearLayout)findViewById(R.id.ll_qiugoutie_shuoming);
        mLL_bugaotie = (LinearLayout)findViewById(R.id.ll_bugaotie_shuoming);
        mLL_bijitie = (LinearLayout)findViewById(R.id.ll_bijitie_shuoming);

    }

    private void initIntent(){
        postType = getIntent().getStringExtra("postType");//获取当前的post类型
        postID = getIntent().getStringExtra("postID");
        // A new post gets a random UUID here, so it already has an ID when product management
        // (LL_pro) and the save request need one.
        if (StringUtils.isBlank(postID) || postID == null) {
            postID = UUID.randomUUID().toString();
        }
        photoID = getIntent().getStringExtra("photoID");
        type = getIntent().getStringExtra("type");
        String title = getIntent().getStringExtra("title");
        mTitle.setText(title);

    }

    private void loadProductInfo(String porID){
        // The reply comes back through onHttpSuccess and is drawn by paint(RecommendInfo).
        HttpService.GetProductDetailsInfo(mHttpClient,porID,memberId,null,null,this,true,null);
    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        // Every reply is matched by its request URL; a parse error in any branch is only printed,
        // leaving the form as it was.
        try {
            if (url.equals("https://mobile.shopapi.example:446/product/getProductDetailsInfo")) {
                RecommendInfo mitem = JSON.parseObject(result, RecommendInfo.class);
                paint(mitem);
            } else if (url.equals("https://mobile.shopapi.example:446/post/getPostByID")) { //请求动态数据
                info = JSON.parseObject(result, PostEntity.class);
                paint(info);
            }else if (url.equals("https://mobile.shopapi.example:446/post/savePost")) { //保存数据
                saveSuccess(result,sign);
            }else if (url.equals("https://mobile.shopapp.example:446/common/getAliyunVodPlayUrl")) {
                // The play URL is stored before setPic so the new grid item carries it, and
                // imagePath is the cover frame saved in onActivityResult.
                videoNetUrl  = new JSONObject(result).getString("playUrl");
                setPic(imagePath,"video");
                updateAdapter();
            }else if(url.equals("https://net.shopapp.example:446/api/Utility/GetBuyerCountryList")){ //请求国家数据
                mCountryList = JSON.parseArray(result, CountryInfo.class);
                // The country dialog is built only after the list arrives, so each tap on the
                // source field makes a new request.
                DialogCountry();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        super.onHttpFail(url, errorMessage, sign);
        ToastUtil.showShort(this, "网络错误");
    }

    private void saveSuccess(String result,String picUrls){
        // Only result code "0" counts as success; any other code leaves the screen open with no
        // message.
        if ("0".equals(JSON.parseObject(result, Response.class).resultCode)) {
            Intent intent = new Intent();
            // Edit and republish return the saved fields to the caller; the picture string comes
            // from the sign argument, which savePost passed in as picUrls.
            if ("2".equals(type) || "3".equals(type)){ //修改或重新发布时把结果带回
                intent.putExtra("postID",postID);
                intent.putExtra("picUrls",picUrls);
                intent.putExtra("brandCode",mBrandCode);
                intent.putExtra("brandName",mBrandName);
                intent.putExtra("countryCode",mCountryCode);
                intent.putExtra("countryName", mCountry);
                intent.putExtra("contents",mContents);
                intent.putExtra("keyWords",mKeyword.getText().toString().trim());
                setResult(RESULT_OK,intent);
            }else{ //如果是发布跳到我的动态列表
                // A fresh post sets the resume-load flag on Fragment_Find and opens MyPostActivity
                // instead of returning a result.
                Fragment_Find.setResumeLoad(true);
                intent.setClass(this, MyPostActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }
    //绘制显示产品库传递过来的数据
    protected void paint(RecommendInfo mitem) {
        // Fills the form from a product: pictures, brand and the product's title as the
        // description; the country is left unchanged.
        if (StringUtils.isNotBlank(mitem.getPicUrls())) {
            String[] str = mitem.getPicUrls().split("\\|\\|\\|");
            addListDate(str);
        }
        mBrandName = mitem.getBrandName();
        mBrandCode = mitem.getBrandCode();
        mPinpai.setText(mBrandName);

        mContents = mitem.getShowTitle();
        mShouming.setText(mContents);

        setAdapter();
    }
    //绘制显示美图列表的       美图帖数据
    private void setDate(MitoInfo mitoInfo){
        // Fills the form from a gallery entry, taking its rolling pictures, brand, description and
        // keyword.
        if (StringUtils.isNotBlank(mitoInfo.getRollingPicUrls())) {
            String[] str = mitoInfo.getRollingPicUrls().split("\\|\\|\\|");
            addListDate(str);
        }
        mBrandCode = mitoInfo.getBrandCode();
        mBrandName = mitoInfo.getBrandName();
        mPinpai.setText(mBrandName);
        mContents = mitoInfo.getGoodsDesc();
        mShouming.setText(mContents);
        mKeyword.setText(mitoInfo.getKeyWord());
        setAdapter();
    }
    private void setAdapter(){
        // The adapter is given the shared list_img and a limit of 20; each call replaces the
        // adapter, so it is made again after every data load.
        padapter = new PicGridAdapter(PublishOrEditPostActivity.this, list_img, 20, mProGV);
        mProGV.setAdapter(padapter);

        padapter.setOnItemClickListener(new PicGridAdapter.OnItemClickListener() {
            @Override
            public void deleteImg(PicUrlInfo item) {
                delImg(item);
            }

            @Override
            public void onItemClickImg(int position,String addImgFlag) {
                // addImgFlag "true" marks the grid's add tile, which opens the picker instead of a
                // preview.
                if ("true".equals(addImgFlag)){
                    addImg();
                }else{
                    String videoUrl  = list_img.get(position).getVideoLocalUrl();
                    // Entries with a video path open as a video preview; the rest open as
                    // pictures. Both screens get the whole list and the tapped index.
                    if (videoUrl !=null && StringUtils.isNotBlank(videoUrl)){
                        previewVideo(position,list_img);
                    }else{
                        previewPictures(position);
                    }

                }
            }
        });
    }

    private void initDate(){
        // The dismiss flags are kept in preferences by dialogDel, so a closed shortcut banner
        // stays hidden on later visits.
        deletMotiFlag = Pref.getString(this,"DeletMotiFlag",null);
        // Notice and note posts show the product manager and no brand or country fields; every
        // other post type shows brand and country.
        if ("1".equals(postType) || "4".equals(postType)) {//布告帖、笔记帖
            mLL_pro.setVisibility(View.VISIBLE);
            shuoming = "布告信息";
            hint = "请输入精品、促销、营销政策等";
            String str = "商品图";
            if ("4".equals(postType)){//笔记帖
                mLL_checked.setVisibility(View.VISIBLE);
                mLL_bijitie.setVisibility(View.VISIBLE);
                ifPartnerSee = false;
                mTV_pro.setText("管理笔记帖商品");
                shuoming = "笔记信息";
                hint ="请输入笔记信息说明";
                str = "图片";
            }else{
                mLL_bugaotie.setVisibility(View.VISIBLE);//布告贴
            }
            // For a note post this shows "（图片长按可左右拖动，最多20张）"; for a notice post the word is 商品图.
            mImgName.setText("（"+str+"长按可左右拖动，最多20张）");
        } else {
            mLL_qiugoutie.setVisibility(View.VISIBLE);
            mLL_pinpai.setVisibility(View.VISIBLE);
            mLL_sourceofaddress.setVisibility(View.VISIBLE);
            mImgName.setText("图片（长按可左右拖动，最多20张）");
            if ("2".equals(postType)) {//求购
                shuoming = "求购信息";
                hint = "请输入商品详情，货源数量等";
            }
        }
        mTitleShouming.setText(shuoming+"说明");
        // userType comes from Base; for "2" the product-library shortcut is also offered unless
        // the user has closed it.
        if ("2".equals(userType)){
            deletProFlag = Pref.getString(this,"DeletProFlag",null);
            if (!"true".equals(deletProFlag)){
                mRL_projump.setVisibility(View.VISIBLE);
            }else{
                mRL_projump.setVisibility(View.GONE);
            }
            mTV_mitojump.setText("可通过美图市场去发布布告信息");
        }else{
            String str = "求购商品";
            if ("4".equals(postType)){
                str = "笔记信息";
            }
            mTV_mitojump.setText("可通过美图市场去发布"+str);
        }

        if (!"true".equals(deletMotiFlag) ){
            mRL_mitojump.setVisibility(View.VISIBLE);
        }else{
            mRL_mitojump.setVisibility(View.GONE);
        }
    }

    private void loadDate(){
        // Edit and republish both load the stored post by postID and differ only in republishType;
        // types "4" and "5" prefill from other screens; any other value starts an empty grid.
        if ("2".equals(type)){//修改求购帖
            republishType = 0;
            getPostInfo();
        }else if ("3".equals(type)){//重新发布
            republishType = 1;
            getPostInfo();
        }else if ("4".equals(type)){//从美图发布
            String mitoStr = getIntent().getStringExtra("info");
            // The gallery entry arrives as a JSON string under the "info" extra and is parsed
            // directly into MitoInfo.
            mitoInfo = JSON.parseObject(mitoStr,MitoInfo.class);
            setDate(mitoInfo);
        }else if ("5".equals(type)){//从产品库发布
            String proID = getIntent().getStringExtra("proID");
            loadProductInfo(proID);
        } else{
            setAdapter();
        }
    }


    private void initEvent(){
        // The upload listener is set through a static method on AliyunUploadVideo.
        AliyunUploadVideo.setOnUploadVideoSuccessListener(this);
        mLL_pinpai.setOnClickListener(this);
        mLL_sourceofaddress.setOnClickListener(this);
        mLL_shouming.setOnClickListener(this);
        mLL_keyword.setOnClickListener(this);
        mLL_pro.setOnClickListener(this);
        mRL_mitojump.setOnClickListener(this);
        mDelet_mitoimg.setOnClickListener(this);
        mRL_projump.setOnClickListener(this);
        mDelet_proimg.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps ifPartnerSee in step with the checkbox so getCondition sends the current
                // choice.
                if (isChecked){
                    ifPartnerSee = true;
                }else{
                    ifPartnerSee = false;
                }
            }
        });

    }
    private void getPostInfo(){
        // The reply is handled by the getPostByID branch of onHttpSuccess, which calls
        // paint(PostEntity).
        HttpService.GetPostInfo(mHttpClient,postID,"1",memberId,this,true,null);
    }
    //绘制修改求购帖时。。。。从服务器请求的数据
    protected void paint(PostEntity info) {
        // Fills every form field from the stored post, including country, which the other fill
        // paths leave out.
        if (StringUtils.isNotBlank(info.getPicUrls())) {
            String[] str = info.getPicUrls().split("\\|\\|\\|");
            addListDate(str);
        }
        mBrandCode = info.getBrandCode();
        mBrandName = info.getBrandName();
        mPinpai.setText(mBrandName);
        mCountry = info.getCountryName();
        mCountryCode = info.getCountryCode();
        mSourceOfAddress.setText(mCountry);
        mContents = info.getContents();
        mShouming.setText(mContents);
        mKeyword.setText(info.getKeyWords());
        // The partner-visibility flag is read only for note posts; other types keep ifPartnerSee
        // as initDate left it.
        if ("4".equals(postType)){//笔记帖
            Boolean booleanFalg = Boolean.valueOf(info.getIfPartnerSee());
            ifPartnerSee = booleanFalg;
            mCB.setChecked(booleanFalg);
        }
        setAdapter();
    }

    //每项以|分隔图片和视频地址，本地图片地址加上图片服务前缀
    private void addListDate(String[] url) {
        // Clears the grid first, so a reload replaces pictures instead of adding to them. For
        // "a.png|v1|||b.png" the caller passes ["a.png|v1", "b.png"]; the first gives picture
        // a.png with video v1, the second a picture with no video.
        list_img.clear();
        for (String s : url) {
            String[] strs = s.split("\\|");
            String picUrl = strs[0];
            String videoUrl = "";
            if (strs.length>1)
                videoUrl = strs[1];
            String netPicUrl = picUrl;
            // The net URL keeps the stored relative path, which submit sends back; the local URL
            // adds the image-server prefix so the grid can load it.
            String loaclPicUrl = Const.getIMG_URL(this) + picUrl;
            String netVideoUrl = videoUrl;
            String loaclVideoUrl  = "";
            if (StringUtils.isNotBlank(videoUrl))
                loaclVideoUrl = videoUrl;
            urlItem = new PicUrlInfo();
            urlItem.setAddImgFlag("false");//判断是否是显示添加图片的
            urlItem.setLocalUrl(loaclPicUrl);
            urlItem.setNetUrl(netPicUrl);
            urlItem.setVideoLocalUrl(loaclVideoUrl);
            urlItem.setVideoNetUrl(netVideoUrl);
            list_img.add(urlItem);
        }
    }

    private void previewVideo(int position,List<PicUrlInfo> list){

        Intent intent = new Intent();
        // The viewer gets the whole list as JSON plus the start index, so it can page through
        // pictures and videos together.
        intent.putExtra("PicUrlInfo", JSON.toJSONString(list));
        intent.putExtra("index", position);
        intent.setClass(this, BrowsePicAndVideoActivity.class);
        startActivity(intent);



    }

    //预览图片
    private void previewPictures(int position) {
        Intent intent = new Intent();
        intent.putExtra("PicUrlInfo", JSON.toJSONString(list_img));
        intent.putExtra("index", position);
        intent.setClass(this, BrowsePicAndVideoActivity.class);
        startActivity(intent);
    }

    //删除美图
    private void delImg(final PicUrlInfo item) {
        // isFastDoubleClick(1) drops repeated taps so one tap cannot open two confirm dialogs.
        if (!CommonUtil.isFastDoubleClick(1)) {//防止1秒内快速点击
            View view = View.inflate(this, R.layout.del_personal_lable_dialog, null);
            TextView title = ((TextView) view.findViewById(R.id.dialog_content));
            title.setText("确定删除？");
            Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
            Button Cancel = (Button) view.findViewById(R.id.del_per_dia_cancel);
            final Dialog dialog = new Dialog(this, R.style.common_dialog);
            dialog.setContentView(view);
            dialog.show();
            OK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal uses list_img.remove(item), the same list object the adapter was
                    // given, so updateAdapter shows the change.
                    list_img.remove(item);
                    updateAdapter();
                    dialog.cancel();
                }
            });
            Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }

    //添加美图
    private void addImg() {
        // The chooser dialog and its listeners are built once and reused; later calls only show it
        // again.
        if (picdialog == null) {
            View view =  View.inflate(this, R.layout.dialog_select, null);
            TextView Txt01,Txt02,Txt03;
            Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
            Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
            Txt03 = (TextView) view.findViewById(R.id.select_Gender_many);
            LinearLayout upload_video = (LinearLayout)view.findViewById(R.id.upload_video);
            Txt03.setVisibility(View.VISIBLE);
            upload_video.setVisibility(View.VISIBLE);
            Txt01.setText("拍照");
            Txt02.setText("单张上传");
            View v = view.findViewById(R.id.select_Gender_V);
            para = Txt01.getLayoutParams();
            para.width = screenWidth;
            Txt01.setLayoutParams(para);

            picdialog = new Dialog(this, R.style.friend_dialog);
            picdialog.setContentView(view);
            picdialog.show();
            Txt01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Camera and single pick add their results through takeSuccess, which calls
                    // setPic for each image.
                    ImageUtil.takePhotoFromCamera(getTakePhoto(), 0, 0, 0);
                    picdialog.cancel();
                }
            });
            Txt02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageUtil.takePhotoFromGallery(getTakePhoto(), 0, 0, 0);
                    picdialog.cancel();
                }
            });
            Txt03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //已有图片数（不含添加按钮）
                    int mlimit = list_img.size() - 1;
                    // The multi-pick limit keeps the grid at 20: with six entries mlimit is 5, so
                    // up to 15 more can be picked.
                    ImageUtil.takePhotosFromGallery(getTakePhoto(), 0, 0, 20 - mlimit, 0);
                    picdialog.cancel();
                }
            });
            upload_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The video choice asks for camera and audio permission first; godo opens the
                    // picker once both are granted.
                    applyPermissions();
                }
            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picdialog.cancel();
                }
            });
        }
        picdialog.show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or not RESULT_OK are ignored, so every field keeps its value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                    // 201 returns from brand selection, 202 from the description editor and 203
                    // from the keyword editor.
                    mBrandName = data.getExtras().getString("BrandName");
                    mBrandCode = data.getExtras().getString("BrandCode");
                    mPinpai.setText(mBrandName);
                    break;
                case 202:
                    mContents = data.getExtras().getString("dataConent");
                    mShouming.setText(mContents);
                    break;
                case 203:
                    String keywords = data.getExtras().getString("dataConent");
                    mKeyword.setText(keywords);
                    break;
                case 520: //视频选择
                    // Newer systems resolve the picked content URI with FileUtils.getPath; KitKat
                    // and older use getRealPathFromURI.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        videoPath = FileUtils.getPath(this, data.getData());
                    }else{
                        videoPath  = FileUtils.getRealPathFromURI(this,data.getData());
                    }
                    // The checks run in order and each stops the upload with a toast: no path, not
                    // an .mp4 name, file missing, or larger than 1024*1024*50 = 52,428,800 bytes.
                    if (videoPath == null){
                        ToastUtil.showShort(this, "文件格式有误");
                        return;
                    }
                    File file = new File(videoPath);
                    if (!videoPath.endsWith(".mp4")){
                        ToastUtil.showShort(this, "文件格式有误");
                        return;
                    }
                    if (!file.exists()){
                        ToastUtil.showShort(this, "文件不存在");
                        return;
                    }
                    if (file.length()>1024*1024*50L){
                        ToastUtil.showShort(this, "文件大于50M");
                        return;
                    }
                    // The VOD client is made once and reused for later videos.
                    if (vodsVideoUploadClient==null){
                        vodsVideoUploadClient = new VODSVideoUploadClientImpl(getApplicationContext());
                        vodsVideoUploadClient.init();
                    }
                    // The assignment stores the cover image path in the imagePath field, where the
                    // play-URL reply later reads it; an empty path stops the upload.
                    if(StringUtils.isEmpty(imagePath =ImageUtil.getImagePath(this,videoPath))){
                        ToastUtil.showShort(this, "文件格式有误");
                        return;
                    }
                    AliyunUploadVideo.upLoadVideo(this,vodsVideoUploadClient,imagePath,videoPath);
                    break;
            }
        }
    }

    @Override
    public void OnUploadVideoSuccess(String videoId, String imagePath) {
        // The grid item is added only after the play URL comes back; this only asks for it.
        getVideoUrl(videoId);
    }

    @Override
    public void OnUploadVideoFailed(String code, String message) {

    }

    /**
     * Compresses and watermarks the local image, then uploads it to the given net path. On an
     * error the matching item is taken out of the grid and the user is told. The result is always
     * null.
     */
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * netpath is kept so onPostExecute can find the grid item by the net URL that setPic gave
         * it.
         */
        private String netpath;
        private boolean failed;

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                String path = params[0];
                netpath = params[1];
                AliyunUpload.upyload(netpath, ImageUtil.compressAndAddWatermark(path), PublishOrEditPostActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the main thread after setPic has added the item, so the entry
            // is there to be removed.
            if (failed && netpath != null) {
                if (PicUrlInfo.removeByNetUrl(list_img, netpath)) {
                    updateAdapter();
                }
                ToastUtil.showShort(PublishOrEditPostActivity.this, "图片上传失败");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    private void updateAdapter(){
        // Hands the same list back to the adapter to redraw the grid.
        padapter.update(list_img);
    }

    private void setPic(String localPath,String upType){
        // Each upload gets a new random .png name under a fixed folder; this name is both the
        // upload target and the net URL saved with the post.
        String netUrl = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString() + ".png";

        // The upload starts before the item is added, but a failure is handled in onPostExecute on
        // the main thread, by which time the item is in the list.
        new ImageLoadTask().execute(localPath, netUrl);
        urlItem = new PicUrlInfo();
        urlItem.setAddImgFlag("false");//判断是否是显示添加图片的
        urlItem.setLocalUrl(localPath);
        urlItem.setNetUrl(netUrl);
        // Only video items get the video's local path and play URL; a picture item leaves both
        // unset.
        if ("video".equals(upType)){
            urlItem.setVideoLocalUrl(videoPath);
            urlItem.setVideoNetUrl(videoNetUrl);
        }

        // The caller must call updateAdapter afterwards; takeSuccess does this once after all
        // picked images.
        list_img.add(urlItem);
    }

    @Override
    public void onClick(View v) {
        // One intent object is filled differently per view; startActivityForResult codes 201 to
        // 203 are read back in onActivityResult.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.LL_keyword:
                intent.putExtra("hint", "请输入关键字，用逗号分隔开。列：示例商城，跨境物流，利润分配");
                intent.putExtra("content", mKeyword.getText().toString().trim());
                intent.putExtra("title","关键字");
                intent.setClass(this, EditTextActivity.class);
                startActivityForResult(intent, 203);
                break;
            case R.id.LL_pinpai:
                intent.setClass(this, Select_Brand.class);
                intent.putExtra("brandName", mPinpai.getText().toString());
                intent.putExtra("brandFlag","1");
                startActivityForResult(intent, 201);
                break;
            case R.id.LL_pro:
                String title = "管理布告贴商品";
                if ("4".equals(postType))
                    title = "管理笔记贴商品";
                intent.setClass(this, SelectRecommendActivity.class);
                intent.putExtra("title",title);
                // The post's ID is passed as ActivityID, so product management has an ID even for
                // a post not yet saved.
                intent.putExtra("ActivityID",postID);
                intent.putExtra("type","2");
                startActivityForResult(intent, 204);
                break;

            case R.id.LL_shouming:
                intent.putExtra("hint", hint);
                intent.putExtra("content", mShouming.getText().toString().trim());
                intent.putExtra("title", mTitleShouming.getText().toString().trim());
                intent.setClass(this, EditTextActivity.class);
                startActivityForResult(intent, 202);
                break;
            case R.id.LL_sourceofaddress:
                // isFastDoubleClick(2) stops repeated taps from sending several country or save
                // requests.
                if (!CommonUtil.isFastDoubleClick(2))
                    loadCountry();
                break;
            case R.id.btn_release:
                if (!CommonUtil.isFastDoubleClick(2))
                    submit();
                break;
            case R.id.delet_mitoimg:
                // 1 closes the gallery shortcut banner and 2 closes the product-library banner;
                // see dialogDel.
                dialogDel(1);
                break;
            case R.id.delet_proimg:
                dialogDel(2);
                break;
            case R.id.rl_mitojump:
                intent.putExtra("keywords","");
                intent.putExtra("keywordtype","0");//固定是0
                intent.setClass(this,SearchMyMitoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_projump:
                intent.putExtra("show","4");
                intent.setClass(this,MyRecommendActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    private void submit(){
        String imgName ="图片";
        if ("1".equals(postType))
            imgName ="商品图片";
        // A grid with one entry or fewer counts as no pictures, since the add tile is counted in
        // list_img's size.
        if (list_img.size() <= 1) {
            toast("请上传"+imgName);
        } else if (!"1".equals(postType) && !"4".equals(postType) && StringUtils.isBlank(mBrandName)) {
            toast("请输入品牌");
        } else if (!"1".equals(postType) && !"4".equals(postType) &&  StringUtils.isBlank(mCountry)) {
            toast("请输入货源地");
        } else if (  StringUtils.isBlank(mContents)) {
            toast("请输入" + mTitleShouming.getText().toString().trim());
        } else {
            // Items are joined with "|||", and a video's play URL follows its picture after "|";
            // two items, the second with a video, give "p1.png|||p2.png|vid". This is the format
            // addListDate reads back.
            StringBuffer picUrls = new StringBuffer();
            if (list_img.size() != 0) {
                for (int i = 0; i < list_img.size(); i++) {
                    // The add tile is skipped, so it never reaches the saved string.
                    if (!"true".equals(list_img.get(i).getAddImgFlag())) {//跳过添加按钮
                        // Any image-server prefix is removed so only the relative path is stored.
                        String picurl = StringUtil.subStringUrl(list_img.get(i).getNetUrl().replace(Const.getIMG_URL(this), ""));
                        String videourl = list_img.get(i).getVideoNetUrl();
                        if (videourl!=null && StringUtils.isNotBlank(videourl)){
                            picurl = picurl+"|"+videourl;
                        }
                        if (i==0) {
                            picUrls.append(picurl);
                        }else{
                            picUrls.append("|||" + picurl);
                        }

                    }
                }
            }
            // The joined string also goes to saveSuccess as the reply's sign.
            savePost(picUrls.toString());
        }
    }
    private void savePost(String picUrls){
        String condition = getCondition(picUrls);
        // picUrls is passed as the sign argument, which saveSuccess returns to the caller.
        HttpService.SavePost(mHttpClient,condition,this,picUrls);
    }
    public void getVideoUrl(String videoID){
        // The reply is handled by the getAliyunVodPlayUrl branch of onHttpSuccess.
        HttpServiceOther.GetAliyunVodPlayUrl(mHttpClient,videoID,this,null);
    }
    private String getCondition(String picUrls) {
        // Builds the JSON body of the save request; postType, mBrandCode and mCountryCode must be
        // numeric strings, or Integer.valueOf throws NumberFormatException.
        String cInfo = new CreatParamJson()
                .add("postID", postID)
                .add("postType", Integer.valueOf(postType))
                .add("memberID", memberId)
                .add("picUrls", picUrls)
                .add("brandCode", Integer.valueOf(mBrandCode))
                .add("brandName", mBrandName)
                .add("countryCode", Integer.valueOf(mCountryCode))
                .add("countryName", mCountry)
                .add("contents", mContents)
                .add("keyWords",mKeyword.getText().toString().trim())
                .add("photoID", photoID)
                .add("republishType",republishType)
                .add("ifPartnerSee",ifPartnerSee)
                .toString();
        return cInfo;
    }

    private void dialogDel(final int type) {

        // The dialog warns that once closed the banner is not shown again; only the OK button gets
        // a listener here.
        final Dialog dialog = DailogUtil.CommonDialog(this, "关闭后将不再提示");
        Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (1 == type){
                    // The stored "true" is what initDate checks to keep the banner hidden on later
                    // launches.
                    Pref.putString(PublishOrEditPostActivity.this,"DeletMotiFlag", "true");
                    mRL_mitojump.setVisibility(View.GONE);
                }else{
                    Pref.putString(PublishOrEditPostActivity.this,"DeletProFlag", "true");
                    mRL_projump.setVisibility(View.GONE);
                }
            }
        });
    }
    private void loadCountry(){
        // The reply arrives in onHttpSuccess, which stores the list and calls DialogCountry.
        HttpServiceOther.GetBuyerCountryList(mHttpClient,this,null);
    }
    private void DialogCountry(){
        viewCountry = View.inflate(this, R.layout.dialog_listview, null);
        ((TextView) viewCountry.findViewById(R.id.dialog_listview_TxtTitle)).setText("国家/地区");
        ListView LV = (ListView) viewCountry.findViewById(R.id.dialog_listview_LV);
        // The adapter holds the current country list, so a new request's reply builds a new dialog
        // with the fresh list.
        adapterCountry = new MyCountryAdapter(this,mCountryList);
        LV.setAdapter(adapterCountry);
        dialogCountry = new Dialog(this, R.style.common_dialog);
        dialogCountry.setContentView(viewCountry);
        dialogCountry.show();
        dialogCountry.setCanceledOnTouchOutside(true);
        para02 = viewCountry.getLayoutParams();
        // Lists longer than 10 are capped at 451dp high, converted to pixels; shorter lists keep
        // the layout's own height.
        if (mCountryList.size() > 10) {
            para02.height = Pref.dip2px(PublishOrEditPostActivity.this, 451f);
            viewCountry.setLayoutParams(para02);
        }
    }
    public class MyCountryAdapter extends BaseAdapter {
        Context mContext;
        List<CountryInfo> data;

        MyCountryAdapter(Context mContext, List<CountryInfo> data) {
            this.mContext = mContext;
            this.data = data;
        }

        /**
         * Replaces the list and redraws; the dialog code builds a new adapter each time instead.
         */
        public void update( List<CountryInfo> uplist ) {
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
            // The row index doubles as the ID since country rows have no ID of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CountryInfo titem = (CountryInfo) getItem(position);
            PublishOrEditPostActivity.ViewHolder holder = null;
            // Rows are reused via ViewHolder, so only a new row inflates the layout and looks up
            // its text view.
            if (convertView == null) {
                holder = new PublishOrEditPostActivity.ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_item, null);
                holder.Txt = (TextView) convertView.findViewById(R.id.dialog_item_Txt);
                convertView.setTag(holder);
            } else {
                holder = (PublishOrEditPostActivity.ViewHolder) convertView.getTag();
            }
            holder.Txt.setText(titem.getCountryName());
            // The listener is set again on every bind so a reused row picks the country now shown
            // in it.
            holder.Txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen code and name feed the save request and the country check in
                    // submit.
                    mCountryCode = titem.getCountryCode();
                    mCountry = titem.getCountryName();
                    mSourceOfAddress.setText(mCountry);
                    dialogCountry.dismiss();
                }

            });
            return convertView;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        List<TImage> tImageList = result.getImages();
        // Each image the TakePhoto library returns is added by its original path and uploaded
        // separately.
        for (TImage tImage : tImageList) {
            String currentPath = tImage.getOriginalPath();
            setPic(currentPath,"pic");
        }
         // One redraw after the loop covers all images picked at once.
         updateAdapter();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    private void applyPermissions() {
        // With both permissions already granted the picker opens at once; otherwise
        // EasyPermissions asks with request code 0.
        if (EasyPermissions.hasPermissions(this, perms)) {
            godo();
        } else {
            // 没有权限就去申请
            EasyPermissions.requestPermissions(this, "为了您能正常使用视频功能，示例商城需要获取您视频录制和录音权限，请允许。", 0, perms);
        }
    }

    /**
     * The chosen video comes back to onActivityResult as request code 520; the chooser dialog is
     * closed once the picker starts.
     */
    private void godo(){
        Intent intent = new Intent();
        intent.setType("video/*"); // 选择视频
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 520);
        picdialog.dismiss();
    }

    //同意权限的回调方法
    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        // Re-checks the whole set, since this may be called when only part of perms was granted.
        if (EasyPermissions.hasPermissions(this, perms)) {
            godo();
        }
    }
    //拒绝权限的回调方法
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A plain denial does nothing; only a permanent one shows this dialog, whose first button
        // closes the screen and whose second opens the app's system settings page.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AlertDialog mAlertDialog;
            mAlertDialog = new AlertDialog.Builder(this)
                    .setTitle("为了您能正常使用视频功能，示例商城需要获取您视频录制和录音权限，请允许。")
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PublishOrEditPostActivity.this.finish();
                        }
                    })
                    .setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent localIntent = new Intent();
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(localIntent, 1);
                        }
                    })
                    .create();
            mAlertDialog.show();
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The client exists only if a video was picked; otherwise there is nothing to release.
        if (vodsVideoUploadClient!=null){
            vodsVideoUploadClient.release();
        }
    }

}
