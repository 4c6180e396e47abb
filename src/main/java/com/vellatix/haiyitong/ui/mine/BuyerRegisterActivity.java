/*
 * Lets a user fill in and save a supplier profile: nickname, email, gender, country/province/city,
 * ID number, QQ and WeChat, plus an avatar and three grids of document photos. On creation it
 * fetches the saved profile and the three picture sets over HTTP requests, each carrying a
 * timestamp and sign, and paint and loadImgSuccess fill the views from the responses. Region
 * choice is a chain: picking a country in the list dialog requests its provinces, and a province
 * requests its cities. Each pick clears the levels below it. Picked photos flow from addImage to
 * takeSuccess through the type and position fields that addImage sets; they are then uploaded and
 * registered with the API. Submitting validates the form, serializes a BuyerInfo to JSON and posts
 * it, and leaving goes through a confirmation dialog first.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.DialogRegionAapater;
import com.vellatix.haiyitong.adapter.DragViewIDAdapter;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.entity.BuyerInfo;
import com.vellatix.haiyitong.entity.CountryInfo;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.MaxLengthWatcher;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.DragSortGridView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供货方信息完善
 */
public class BuyerRegisterActivity extends Base implements View.OnClickListener {

    private EditText mETName, mET_Email, mET_IDCard, mET_QQ, mET_WeChat;
    private LinearLayout mLL_Man, mLL_Women, mSubmit, mLLCountry, mLLPrivance,mLLCity;
    private TextView mTxtCountry, mTxtProvince, mTxtCity;

    private ImageView mImg_Head;
    private Dialog dialogRegion;
    /**
     * Which picker addImage last opened: "Img_Head" for the avatar or a picture type "2", "3" or
     * "4". takeSuccess and setDate read it when the photo result arrives, so it must be set before
     * the camera or gallery opens.
     */
    private String addType;
    private ViewGroup.LayoutParams para;
    /**
     * Gerden holds "0" or "1" once a gender is chosen or loaded. The three codes are what the
     * region dialogs and getContent send. localPath is the last picked image and avatarPic is the
     * remote path built for an avatar.
     */
    private String Name, Email,IDCard, Gerden, CityCode, ProvinceCode, CountryCode, localPath, avatarPic, QQ, Wechat;

    private PicUrlInfo picUrlModel;
    private List<CountryInfo> mCountryList,mProvinceList,mCityList;
    /**
     * Each list backs one picture grid through its adapter. loadImgSuccess replaces these list
     * objects, and the upload and delete paths index into whichever list is current.
     */
    private List<PicUrlInfo> IDCard_list = new ArrayList<>();
    private List<PicUrlInfo> Agreement_list = new ArrayList<>();
    private List<PicUrlInfo> Bill_list = new ArrayList<>();

    private DragSortGridView mDrag_View_ID,mDrag_View_Bill,mDrag_View_Agreement;
    private DialogRegionAapater adapterCountry,adapterProvince,adapterCity;
    private DragViewIDAdapter adapterIDCard,adapterBill,adapterAgreement;

    /**
     * Position passed to addImage, later handed to upLoadImg so upLoadImgSuccess knows which list
     * entry to mark as uploaded.
     */
    private int addPosition;
    private int screenWidth ;
    /**
     * Set true only after an avatar registration response arrives; the exit dialog reads it to
     * decide whether to set RESULT_OK before finishing.
     */
    private boolean updateHeadImg = false;

    private DisplayMetrics dm;

    /**
     * Views are bound first because initData starts requests whose callbacks write into them;
     * listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        initListener();
    }

    // 初始化控件
    protected void initViews() {
        // Screen width is read once here; addImage stretches the first option of its picker dialog
        // to it.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        mImg_Head = (ImageView) findViewById(R.id.Img_Head);

        mETName = (EditText) findViewById(R.id.reg_buyer_ETName);
        mET_Email = (EditText) findViewById(R.id.reg_buyer_ET_Email);
        mET_QQ = (EditText) findViewById(R.id.reg_buyer_ET_QQ);
        mET_WeChat = (EditText) findViewById(R.id.reg_buyer_ET_WeChat);
        mLL_Man = (LinearLayout) findViewById(R.id.reg_buyer_LL_Man);
        mLL_Women = (LinearLayout) findViewById(R.id.reg_buyer_LL_Women);

        mLLCountry = (LinearLayout) findViewById(R.id.reg_buyer_LL_Country);
        mLLPrivance = (LinearLayout) findViewById(R.id.reg_buyer_LL_Province);
        mLLCity = (LinearLayout) findViewById(R.id.reg_buyer_LL_City);
        mTxtCountry = (TextView) findViewById(R.id.reg_buyer_Txt_Country);
        mTxtProvince = (TextView) findViewById(R.id.reg_buyer_Txt_Province);
        mTxtCity = (TextView) findViewById(R.id.reg_buyer_Txt_City);
        mET_IDCard = (EditText) findViewById(R.id.reg_buyer_ET_IDCard);

        mDrag_View_ID = (DragSortGridView) findViewById(R.id.pic_drag_view_cardID);
        // Same three-column setup for all three picture grids; loadImgSuccess also builds each
        // DragViewIDAdapter with 3.
        mDrag_View_ID.setNumColumns(3);
        mDrag_View_ID.setDragModel(1);

        mDrag_View_Bill = (DragSortGridView) findViewById(R.id.pic_drag_view_Bill);
        mDrag_View_Bill.setNumColumns(3);
        mDrag_View_Bill.setDragModel(1);

        mDrag_View_Agreement = (DragSortGridView)findViewById(R.id.pic_drag_view_Agreement);
        mDrag_View_Agreement.setNumColumns(3);
        mDrag_View_Agreement.setDragModel(1);

        mSubmit = (LinearLayout) findViewById(R.id.LL_submit);
        mETName.addTextChangedListener(new MaxLengthWatcher(mETName, 30));
    }

    // 初始化数据
    protected void initData() {
        // One profile request and three picture requests, for types "2" (ID card), "3" (agreement)
        // and "4" (bill). Responses may arrive in any order, and each fills only its own views.
        loadInfo();
        loadImg("2");
        loadImg("3");
        loadImg("4");
    }

    /**
     * 获取供货方信息
     */
    private void loadInfo() {
        // Signs the same buyerID parameter it sends; the LinkedHashMap keeps insertion order for
        // the signer. A loading dialog stays up until the response, and onSuccess hands the body
        // to getInfoSuccess.
        String url = "https://api.shop.example:446/api/Buyer/GetBuyerInfo";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("buyerID", memberId);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);

        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("buyerID", memberId);
        final Dialog dlg = DailogUtil.showLoadingDialog(this);

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responge) {
                dlg.dismiss();
                getInfoSuccess(responge);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                dlg.dismiss();
                toast("网络错误");
            }
        };
        AsyncHttpUtilClient.get(url, params, handler);
    }

    /**
     * 获取证件照、协议、账单等图片
     * @param picType 图片类型
     */
    private void loadImg(final String picType) {
        // Fetches one picture set. picType is final so the callback can pass it to loadImgSuccess,
        // which picks the list and grid from it. Parse errors and network failures are swallowed
        // silently, leaving that grid unfilled.
        String url = "https://api.shop.example:446/api/Utility/GetMemberPic";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("MemberID", memberId);
        map.put("PicType",picType);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);

        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("MemberID", memberId);
        params.put("PicType",picType);

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responge) {
                try {
                    loadImgSuccess(responge, picType);
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }
        };
        AsyncHttpUtilClient.get(url, params, handler);
    }

    /**
     * The two grid views are registered here too, but onClick has no case for their ids. Their add
     * and delete taps arrive through the adapter callbacks set in setIDCardDate.
     */
    protected void initListener() {
        mLL_Man.setOnClickListener(this);
        mLL_Women.setOnClickListener(this);
        mLLCountry.setOnClickListener(this);
        mLLPrivance.setOnClickListener(this);
        mLLCity.setOnClickListener(this);
        mImg_Head.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        mDrag_View_Bill.setOnClickListener(this);
        mDrag_View_Agreement.setOnClickListener(this);
    }

    /**
     * Gender taps set Gerden and swap the two highlight colours. Province and city taps require
     * the codes above them, so a lower list cannot open before a higher one is known. For example,
     * a blank CountryCode stops a province tap with a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 选择男
            case R.id.reg_buyer_LL_Man:
                Gerden = "0";
                mLL_Man.setBackgroundColor(0xffd41735);
                mLL_Women.setBackgroundColor(0xff717171);
                break;

            // 选择女
            case R.id.reg_buyer_LL_Women:
                Gerden = "1";
                mLL_Man.setBackgroundColor(0xff717171);
                mLL_Women.setBackgroundColor(0xffd41735);
                break;

            // 选择国家
            case R.id.reg_buyer_LL_Country:
                loadCountry();
                break;

            // 选择省份
            case R.id.reg_buyer_LL_Province:
                if (StringUtils.isBlank(CountryCode)) {
                    toast(R.string.CountryError);
                    break;
                }
                loadProvince();
                break;

            // 选择城市
            case R.id.reg_buyer_LL_City:

                if( StringUtils.isBlank(CountryCode)){
                    toast(R.string.CountryError);
                    break;
                }
                if( StringUtils.isBlank(ProvinceCode)){
                    toast(R.string.ProvinceError);
                    break;
                }

                loadCity();
                break;

            // 头像
            case R.id.Img_Head:
                addImage(0,"Img_Head");
                break;

            // 提交
            case R.id.LL_submit:
                submit();
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Snapshots the inputs into fields, because getContent and the later QQ/WeChat prompt read
        // them from there rather than from the views.
        Name = mETName.getText().toString().trim();
        Email = mET_Email.getText().toString().trim();
        IDCard = mET_IDCard.getText().toString().trim();
        QQ = mET_QQ.getText().toString().trim();
        Wechat = mET_WeChat.getText().toString().trim();

        // Checks run in order and only the first failure is shown. The region checks use the
        // displayed names, which paint and DialogRegion keep in step with the codes.
        if( TextUtils.isEmpty(Name)){
            toast("请输入淘手昵称");
        } else if( TextUtils.isEmpty(Email)){
            toast("请输入邮箱");
        } else if( !isEmail(Email)){
            toast("邮箱格式不正确");
        } else if( "".equals(Gerden)){
            toast("请选择性别");
        } else if( TextUtils.isEmpty(mTxtCountry.getText().toString().trim())){
            toast("请选择国家/地区");
        } else if (TextUtils.isEmpty(mTxtProvince.getText().toString().trim())) {
            toast("请选择省份/州");
        } else if (TextUtils.isEmpty(mTxtCity.getText().toString().trim())) {
            toast("请选择城市");
        } else {

            //86为中国地区 非86时提示填写QQ/微信
            String scode = Pref.getString(this,"MOBILECTRYCODE",null);
            // A missing stored code reads as null, which also fails the "86" test. Such users must
            // give QQ or WeChat, or confirm through the type-1 dialog.
            if(!"86".equals(scode)){
                if(StringUtils.isBlank(QQ)&&StringUtils.isBlank(Wechat)){
                    showDialog("为了更好为您提供服务，请填写您的QQ号或微信号",1);
                }else{
                    updateBuyerInfo(getContent());
                }
            }else{//中国地区
                updateBuyerInfo(getContent());
            }
        }
    }

    /**
     * 保存
     * @param content
     */
    private void updateBuyerInfo(String content){
        // Posts the whole profile as one JSON field; apart from the timestamp, the sign covers
        // only buyerInfo.
        String url = "https://api.shop.example:446/api/Buyer/UpdateBuyerInfo";
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("buyerInfo",content);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map,ts);
        RequestParams params = new RequestParams();
        params.put("ts",ts);
        params.put("sign",sign);
        params.put("buyerInfo",content);
        final Dialog dlg = DailogUtil.showLoadingDialog(this);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String response) {
                dlg.dismiss();
                updateInfoSuccess(response);
            }
            @Override
            public void onFailure(Throwable error, String content) {
                dlg.dismiss();
                toast("网络错误");
            }
        };
        AsyncHttpUtilClient.post(url,params,handler);
    }

    /**
     * Builds the payload from the fields that submit set, so it must run after submit. Education
     * grade, account types and the empty text fields are fixed values the form never edits; the
     * codes come from the region picks or from paint.
     */
    private String getContent(){
        BuyerInfo Info = new BuyerInfo();
        Info.setMemberID(memberId);
        Info.setNickName(Name);
        Info.setEmail(Email);
        Info.setSex(Gerden);
        Info.setCountryCode(CountryCode);
        Info.setStateCode(ProvinceCode);
        Info.setCityCode(CityCode);
        Info.setEducationGrade("1");
        Info.setGraduateInstitutions("");
        Info.setIDNumber(IDCard);
        Info.setAccountTypes("2|||3");
        Info.setBuyerDesc("");
        Info.setPersonalSignature("");
        Info.setDNA("");
        Info.setQQ(QQ);
        Info.setWeChat(Wechat);
        String buyerInfo = JSON.toJSONString(Info);
        return buyerInfo;
    }

    /**
     * Status "0" saves the nickname and email to preferences, where paint reads the nickname next
     * time, and then closes the screen. Status "1" shows a failure toast. Any other status, or a
     * parse error, gives no visible feedback.
     */
    public void updateInfoSuccess(String json){
        try {
            Response r = JSON.parseObject(json,Response.class);
            if("0".equals(r.Status)){
                ToastUtil.showShort(this, "修改成功");
                Pref.putString(this, "USER_NAME", Name);
                Pref.putString(this, "EMAIL", Email);
                finish();
            }else if("1".equals(r.Status)){
                ToastUtil.showShort(this, "修改失败");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * type   1.非中国地区未填QQ号和微信号提示
     *        2.退出提示
     */
    private void showDialog(String sysMsg, final int type){
        // One dialog serves two cases: type 2 is the exit prompt and any other type is the missing
        // QQ/WeChat prompt. The cancel button only closes the dialog; save either finishes the
        // activity or submits anyway.
        final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(this, sysMsg);
        Button Cancel = (Button)dialog.findViewById(R.id.del_per_dia_cancel);
        TextView contentTitle = (TextView)dialog.findViewById(R.id.dialog_content);
        contentTitle.setText("温馨提示");
        Cancel.setText("返回修改");
        Button save = (Button)dialog.findViewById(R.id.del_per_dia_save);
        if(2 == type){
            save.setText("确认退出");
        }else{
            save.setText("继续提交");
        }
        dialog.setCanceledOnTouchOutside(true); // 点击屏幕，Dialog消失
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(2 == type){
                    // RESULT_OK is set only when an avatar registration response came back during
                    // this visit.
                    if(updateHeadImg)setResult(RESULT_OK);
                    finish();
                }else{
                    // The fields were already filled by the submit call that opened this dialog,
                    // so getContent is reused directly.
                    updateBuyerInfo(getContent());
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * The profile sits under a "BuyerInfo" key. org.json extracts it and fastjson maps it onto
     * BuyerInfo, and a missing key only prints the stack trace.
     */
    public void getInfoSuccess(String json){

        try {
            JSONObject jsonObj = new JSONObject(json);
            String str = jsonObj.getString("BuyerInfo");
            BuyerInfo model = JSON.parseObject(str,BuyerInfo.class);
            paint(model);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 邮箱的正则判断
     */
    public  boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * The avatar URL is the image base URL plus the relative path, with a placeholder drawable;
     * the nickname is taken from preferences, not from the model.
     */
    private void paint(BuyerInfo model){
        ImageUtil.showPhotoToImageView(this, 300, 300,
                mImg_Head, R.drawable.moren, Const.getIMG_URL(this) + model.getAvatarPic());
        mET_Email.setText("" + model.getEmail());
        mETName.setText(Pref.getString(BuyerRegisterActivity.this,"USER_NAME","用户名"));
        // Only "0" and "1" repaint the toggles; any other value leaves the layout defaults.
        Gerden = model.getSex();
        if("0".equals(Gerden)){
            mLL_Man.setBackgroundColor(0xffd41735);
            mLL_Women.setBackgroundColor(0xff717171);
        }else if("1".equals(Gerden)){
            mLL_Man.setBackgroundColor(0xff717171);
            mLL_Women.setBackgroundColor(0xffd41735);
        }

        if(StringUtils.isNotEmpty(model.getQQ())&&model.getQQ()!=null)mET_QQ.setText(model.getQQ());
        if(StringUtils.isNotEmpty(model.getWeChat())&&model.getWeChat()!=null)mET_WeChat.setText(model.getWeChat());

        // The codes are copied so province and city taps work at once, without picking the country
        // again.
        CountryCode = model.getCountryCode();
        ProvinceCode = model.getStateCode();
        CityCode = model.getCityCode();

        // Null names become empty text, which submit then treats as not chosen.
        String countryName = "",stateName = "",cityName = "";
        if(model.getCountryName()!=null)countryName = model.getCountryName();
        if(model.getStateName()!=null)stateName = model.getStateName();
        if(model.getCityName()!=null)cityName = model.getCityName();

        mTxtCountry.setText(countryName);
        mTxtProvince.setText(stateName);
        mTxtCity.setText(cityName);
        if(StringUtils.isNotEmpty(model.getIDNumber())&&model.getIDNumber()!=null)mET_IDCard.setText(""+model.getIDNumber());
    }

    /**
     * type 2.身份证 3.协议 其他.账单
     */
    public void loadImgSuccess(String json,String type){
        // Each call replaces the list field and builds a new adapter, so later upload and delete
        // work acts on this parsed list. Any parse error is caught and only printed.
        try {
            if("2".equals(type)) {
                IDCard_list = JSON.parseArray(json, PicUrlInfo.class);
                adapterIDCard = new DragViewIDAdapter(this,IDCard_list,3);
                mDrag_View_ID.setAdapter(adapterIDCard);
                setIDCardDate(IDCard_list,mDrag_View_ID,adapterIDCard,type);
            } else if("3".equals(type)) {
                Agreement_list = JSON.parseArray(json, PicUrlInfo.class);
                adapterAgreement = new DragViewIDAdapter(this,Agreement_list,3);
                mDrag_View_Agreement.setAdapter(adapterAgreement);
                setIDCardDate(Agreement_list,mDrag_View_Agreement,adapterAgreement,type);
            } else {

                Bill_list = JSON.parseArray(json, PicUrlInfo.class);
                adapterBill = new DragViewIDAdapter(this,Bill_list,3);
                mDrag_View_Bill.setAdapter(adapterBill);
                setIDCardDate(Bill_list,mDrag_View_Bill,adapterBill,type);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Server pictures get a full URL from the image base and are marked uploaded, then the grid is
     * refreshed. The listener closes over this list and picType, so a delete removes from the list
     * loaded here and an add records picType as addType.
     */
    private void setIDCardDate(final List<PicUrlInfo> list, final DragSortGridView mDrag_view, final DragViewIDAdapter adapter, final String picType){

        for (PicUrlInfo item : list) {
            item.setLocalUrl(Const.getIMG_URL(this) + item.getPicUrl());
            item.setUpLoadSuccess("true");
        }
        adapter.update(list);
        setFootNoPositionChangeItemCount(list,mDrag_view);
        adapter.setOnItemClickListener(new DragViewIDAdapter.OnItemClickListener() {
            @Override
            public void deleteImg(int position) {
                deleteImage(position, picType,list,mDrag_view);
            }
            @Override
            public void addImg(int position) {
                addImage(position, picType);
            }
        });
    }

    // 根据图片数量设置尾部固定项数量
    private void setFootNoPositionChangeItemCount(List<PicUrlInfo> list, final DragSortGridView mDrag_view) {
        // With fewer than three pictures one trailing item stays fixed in place, otherwise none:
        // two pictures give 1, three give 0.
        if (list.size() < 3) {
            mDrag_view.setFootNoPositionChangeItemCount(1);
        } else {
            mDrag_view.setFootNoPositionChangeItemCount(0);
        }
    }

    /**
     * Shape of the upload registration response; only PicID is read.
     */
    public static class ImgReturn implements Serializable {
        public String Status;
        public String PicUrl;
        public String PicID;
    }

    /**
     * Type "5" is the avatar: the head view shows the local file and the avatar path goes to
     * preferences without any PicID check. For types "2" to "4", an empty PicID leaves the entry
     * marked not uploaded; otherwise the entry at addPosition gets the id and is marked done.
     * Example: type "3" with addPosition 1 updates item 1 of Agreement_list.
     */
    public void upLoadImgSuccess(String json , String picType ,int addPosition){

        ImgReturn model = JSON.parseObject(json,ImgReturn.class);

        // 5 为头像
        if("5".equals(picType)) {
            ImageUtil.showPhotoToImageView(BuyerRegisterActivity.this, 150,
                    150, mImg_Head, R.drawable.moren, localPath);
            updateHeadImg = true;
            Pref.putString(BuyerRegisterActivity.this,"MemberImgURL",avatarPic);
            Pref.putString(this,"updateHeadImg",localPath);
        }

        if(!StringUtils.isEmpty(model.PicID)) {
            if ("2".equals(picType)) {
                IDCard_list.get(addPosition).setPicID(model.PicID);
                IDCard_list.get(addPosition).setUpLoadSuccess("true");
                adapterIDCard.update(IDCard_list);
                setFootNoPositionChangeItemCount(IDCard_list, mDrag_View_ID);
            } else if ("3".equals(picType)) {
                Agreement_list.get(addPosition).setPicID(model.PicID);
                Agreement_list.get(addPosition).setUpLoadSuccess("true");
                adapterAgreement.update(Agreement_list);
                setFootNoPositionChangeItemCount(Agreement_list, mDrag_View_Agreement);
            } else if ("4".equals(picType)) {
                Bill_list.get(addPosition).setPicID(model.PicID);
                Bill_list.get(addPosition).setUpLoadSuccess("true");
                adapterBill.update(Bill_list);
                setFootNoPositionChangeItemCount(Bill_list, mDrag_View_Bill);
            }
        }
    }

    /**
     * On confirm, the id is read before removal. The entry is then removed locally and its grid
     * refreshed before the server call. A failed server delete only shows a toast, and the entry
     * does not come back.
     */
    public void deleteImage(final int position, final String picType, final List<PicUrlInfo> list, final DragSortGridView mDrag_view) {
        View view = View.inflate(this, R.layout.del_personal_lable_dialog, null);
        TextView text = (TextView) view.findViewById(R.id.dialog_content);
        text.setText("确定删除？");
        Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
        Button Cancel = (Button) view.findViewById(R.id.del_per_dia_cancel);

        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();

        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String picID = list.get(position).getPicID();
                list.remove(list.get(position));
                if ("2".equals(picType)) {
                    adapterIDCard.update(list);
                } else if ("3".equals(picType)) {
                    adapterAgreement.update(list);
                } else if ("4".equals(picType)) {
                    adapterBill.update(list);
                }
                setFootNoPositionChangeItemCount(list, mDrag_view);
                deletePic(memberId,picID+"");
            }
        });

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Signs MemberID and PicID in that order, matching the posted params. The response body is not
     * read, so any success callback counts as deleted.
     */
    private void deletePic(String memberId,String picID) {
        String url = "https://api.shop.example:446/api/Utility/DeleteMemberPic";
        String ts = CommonUtil.getTimestamp();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("MemberID", memberId);
        map.put("PicID", picID);
        String sign = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("MemberID", memberId);
        params.put("PicID", picID);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                toast("删除成功");
            }
            @Override
            public void onFailure(Throwable error, String content) {
                toast("删除失败");
            }
        };
        AsyncHttpUtilClient.post(url, params, handler);
    }

    /**
     * Stores type and position in fields, because the photo result comes back later through
     * takeSuccess, not through this method. The avatar picker passes 800, 800 to the ImageUtil
     * helpers and other pickers pass zeros. The first option is stretched to the screen width.
     */
    public void addImage(final int position, final String type){
        addType = type;
        addPosition = position;
        View view = View.inflate(BuyerRegisterActivity.this, R.layout.dialog_select, null);
        TextView Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
        TextView Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
        Txt02.setText("图库");

        para = Txt01.getLayoutParams();
        para.width = screenWidth;
        Txt01.setLayoutParams(para);

        View v = view.findViewById(R.id.select_Gender_V);

        final Dialog dialog = new Dialog(this, R.style.friend_dialog);
        dialog.setContentView(view);
        dialog.show();

        Txt01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("Img_Head".equals(type)) {
                    ImageUtil.takePhotoFromCamera(getTakePhoto(), 800, 800, 0);
                }else{
                    ImageUtil.takePhotoFromCamera(getTakePhoto(), 0, 0, 0);
                }
                dialog.dismiss();
            }
        });
        Txt02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("Img_Head".equals(type)) {
                    ImageUtil.takePhotoFromGallery(getTakePhoto(),800,800,0);
                }else{
                    ImageUtil.takePhotoFromGallery(getTakePhoto(),0,0,0);
                }
                dialog.dismiss();
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Each returned image overwrites localPath. An avatar gets a random .png name under the avatar
     * folder. Its storage upload and its API registration (type "5", position 0) both start here,
     * with no ordering between them. updateHeadImg stays false until the registration responds.
     * Other images go through setDate.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        for (TImage image : result.getImages()) {
            localPath = image.getOriginalPath();
            if("Img_Head".equals(addType)) {
                updateHeadImg = false;
                String uUID = UUID.randomUUID().toString()+".png";
                avatarPic = "SharePic/BuyerPhoto/Avatar/" + uUID;
                new ImageLoadTask().execute(localPath,avatarPic);
                upLoadImg(memberId ,"5", uUID,0);
            }else{
                setDate(localPath);
            }
        }
    }

    /**
     * Registers a file with the API under picType, sending only the random file name, not the
     * folder. picType and addPosition are final so the callback can route the result; failures and
     * exceptions in upLoadImgSuccess are swallowed.
     */
    private void upLoadImg(final String memberId, final String picType, final String uUID, final int addPosition) {

        String url = "https://api.shop.example:446/api/Utility/UploadMemberPicV2";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("MemberID", memberId);
        map.put("PicType", picType);
        map.put("FileName", uUID);

        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("MemberID", memberId);
        params.put("PicType", picType);
        params.put("FileName", uUID);

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responge) {
                try {
                    upLoadImgSuccess(responge,picType,addPosition);
                }catch (Exception e){

                }
            }
            @Override
            public void onFailure(Throwable error, String arg1) {
            }
        };
        AsyncHttpUtilClient.post(url, params, handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds an entry marked not uploaded to the list for addType, then starts the file upload and
     * the API registration. Type "2" goes to the IDCard folder and every other type to Account, so
     * agreements and bills share one folder. Registration reuses the addPosition set by addImage.
     */
    private void setDate(String loaclUrl) {
        String uUID = UUID.randomUUID().toString()+".png";
        String netUrl = "";
        if("2".equals(addType)) {
            netUrl = "SharePic/BuyerPhoto/IDCard/" + uUID;
        }else{
            netUrl = "SharePic/BuyerPhoto/Account/" + uUID;
        }
        picUrlModel = new PicUrlInfo();
        picUrlModel.setLocalUrl(loaclUrl);
        picUrlModel.setUpLoadSuccess("false");
        picUrlModel.setNetUrl(netUrl);
        if("2".equals(addType)) {
            IDCard_list.add(picUrlModel);
            adapterIDCard.update(IDCard_list);
            setFootNoPositionChangeItemCount(IDCard_list,mDrag_View_ID);
        }else if("3".equals(addType)) {
            Agreement_list.add(picUrlModel);
            adapterAgreement.update(Agreement_list);
            setFootNoPositionChangeItemCount(Agreement_list,mDrag_View_Agreement);
        }else{
            Bill_list.add(picUrlModel);
            adapterBill.update(Bill_list);
            setFootNoPositionChangeItemCount(Bill_list,mDrag_View_Bill);
        }
        // The task reads the localPath field, which takeSuccess set to the same path passed in as
        // loaclUrl.
        new ImageLoadTask().execute(localPath,netUrl);
        upLoadImg(memberId, addType, uUID,addPosition);
    }

    /**
     * 获取国家
     */
    private void loadCountry() {
        // Empty parameter map, so only the timestamp goes into the sign. The parsed list opens the
        // country dialog; a parse error closes the loading dialog without any message.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String ts = CommonUtil.getTimestamp();
        String url = "https://api.shop.example:446/api/Utility/GetBuyerCountryList";
        String sign = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        final Dialog dlg = DailogUtil.showLoadingDialog(this, "请稍等");
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responge) {
                dlg.dismiss();
                String json = responge;
                try {
                    mCountryList = JSON.parseArray(json, CountryInfo.class);
                    DialogRegion("国家/地区",mCountryList,adapterCountry,"country");
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Throwable error, String arg1) {
                dlg.dismiss();
                toast("网络错误");
            }
        };
        AsyncHttpUtilClient.get(url, params, handler);
    }

    /**
     * 获取省份
     */
    private void loadProvince() {
        // Called from a province tap and right after a country pick; the request uses CountryCode
        // as it stands at call time.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("CountryCode", CountryCode);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        String url = "https://api.shop.example:446/api/Utility/GetStateByCountry";
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("CountryCode", CountryCode);

        final Dialog dlg = DailogUtil.showLoadingDialog(this, "请稍等");

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responge) {
                dlg.dismiss();
                try {
                    mProvinceList = JSON.parseArray(responge, CountryInfo.class);
                    // An empty CountryCode shows a prompt instead of the list dialog.
                    if( "".equals(CountryCode)){
                        toast("请选择国家/地区");
                    } else{
                        DialogRegion("省份/州",mProvinceList,adapterProvince,"province");
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Throwable error, String arg1) {
                dlg.dismiss();
                toast("网络错误");
            }
        };

        AsyncHttpUtilClient.get(url, params, handler);
    }

    /**
     * 获取城市
     */
    private void loadCity() {

        // Same flow for the cities of ProvinceCode; both parent codes are checked again before the
        // list is shown.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("StateCode", ProvinceCode);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        String url = "https://api.shop.example:446/api/Utility/GetCityListByStateCode";
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("StateCode", ProvinceCode);

        final Dialog dlg = DailogUtil.showLoadingDialog(this, "请稍等");
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responge) {
                dlg.dismiss();
                try {
                    mCityList = JSON.parseArray(responge, CountryInfo.class);
                    if( "".equals(CountryCode)){
                        toast("请选择国家/地区");
                    } else if( "".equals(ProvinceCode)){
                        toast("请选择省份/州");
                    } else{
                        DialogRegion("城市",mCityList,adapterCity,"city");
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Throwable error, String arg1) {
                dlg.dismiss();
                toast("网络错误");
            }
        };

        AsyncHttpUtilClient.get(url, params, handler);
    }

    /**
     * A fresh adapter is built from listDate on each call. dialogRegion holds the latest dialog so
     * the pick handler can close it.
     */
    private void DialogRegion(String titleDate , final List<CountryInfo> listDate, DialogRegionAapater adapter , final String type){

        View view = View.inflate(this, R.layout.dialog_listview, null);

        TextView title = (TextView) view.findViewById(R.id.dialog_listview_TxtTitle);
        ListView LV = (ListView) view.findViewById(R.id.dialog_listview_LV);

        title.setText(titleDate);

        DialogRegionAapater adapter1 = new DialogRegionAapater(BuyerRegisterActivity.this,listDate,type);
        LV.setAdapter(adapter1);

        dialogRegion = new Dialog(BuyerRegisterActivity.this, R.style.common_dialog);
        dialogRegion.setContentView(view);
        dialogRegion.show();
        dialogRegion.setCanceledOnTouchOutside(true); // 点击屏幕，Dialog消失

        ViewGroup.LayoutParams para02;
        para02 = view.getLayoutParams();

        // More than ten entries fix the dialog height at 451 dp converted to pixels, so 11 entries
        // scroll inside that height; ten or fewer keep the layout height.
        if( listDate.size() > 10){
            para02.height = Pref.dip2px(BuyerRegisterActivity.this,451.0F);
            view.setLayoutParams(para02);
        }

        adapter1.setOnItemClickListener(new DialogRegionAapater.OnItemClickListener() {
            @Override
            public void OnItemClick(CountryInfo titem, String type) {

                // A country pick requests provinces at once and then clears province and city.
                // loadProvince has already copied CountryCode into its request, so clearing
                // afterwards does not affect it. A province pick does the same one level down.
                if( "country".equals(type)){
                    CountryCode = titem.getCountryCode();
                    mTxtCountry.setText(titem.getCountryName());
                    loadProvince();

                    ProvinceCode = "";
                    mTxtProvince.setText("");

                    CityCode = "";
                    mTxtCity.setText("");
                } else if( "province".equals(type)){
                    ProvinceCode = titem.getStateCode();
                    mTxtProvince.setText(titem.getStateName());
                    loadCity();

                    CityCode = "";
                    mTxtCity.setText("");
                } else{
                    CityCode = titem.getCityCode();
                    mTxtCity.setText(titem.getCityName());
                }

                dialogRegion.dismiss();
            }
        });
    }

    /**
     * Background upload: strings[0] is the local path and strings[1] the remote path. The file is
     * compressed and watermarked first; any error is only printed, and the result is null on every
     * path.
     */
    public class ImageLoadTask extends AsyncTask<String,Integer,Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                String path = strings[0];
                String netpath = strings[1];
                AliyunUpload.upyload(netpath ,ImageUtil.compressAndAddWatermark(path),BuyerRegisterActivity.this);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    protected String $getTitle() {
        return "供货方信息完善";
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected int $getLayout() {
        return R.layout.register_buyer;
    }

    /**
     * The title-bar back button opens the exit prompt instead of closing directly.
     */
    @Override
    public void back(View v) {
        showData();
    }

    /**
     * Hardware back opens the same prompt, then returns the base class result for the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
           showData();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出提示
     */
    private void showData(){
        // Re-reads QQ and WeChat from the views before checking. When the stored code is not "86",
        // or no code is stored, an empty QQ and WeChat adds the contact hint to the message.
        String msg = "您尚未保存个人信息";
        QQ = mET_QQ.getText().toString().trim();
        Wechat = mET_WeChat.getText().toString().trim();
        String scode = Pref.getString(BuyerRegisterActivity.this,"MOBILECTRYCODE",null);
        if(!"86".equals(scode)){//非中国地区
            if(StringUtils.isBlank(QQ)&&StringUtils.isBlank(Wechat)){
                msg = "您尚未保存个人信息,为了更好为您提供服务，请填写您的QQ号或微信号";
            }
        }
        showDialog(msg,2);
    }
}
