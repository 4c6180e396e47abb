/*
 * Collects the parcel details for a door-to-door pickup order, starting from the BillInfo passed
 * in under "bean", and posts them as a signed JSON send order. onCreate reads the bill and stored
 * prefs, asks the server for the member's country, binds and sizes the views, fetches tax fees,
 * wires listeners and then copies the bill into fields, in that order. Brand, item, channel,
 * pickup address and photos come back from child activities through onActivityResult. Up to five
 * photo slots are tracked together by imgCount, the falg flags, imglist, updateimglist and the
 * Pref key named by hasUrl; cropPhoto fills them and delImg/del shift them. dialog() validates the
 * form and builds the picture string, and its confirm button calls submit().
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.channel.MyChannelDetailsListActivity;
import com.vellatix.haiyitong.entity.BillInfo;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.IntelligentShipSuccessActivity;
import com.vellatix.haiyitong.ui.mine.SendPackageAddressActivity;
import com.vellatix.haiyitong.ui.shopping.Select_Brand;
import com.vellatix.haiyitong.ui.shopping.Select_Brand02;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 上门取件页面
 *  录入包裹信息
 */
public class GetSendOrder extends Base implements View.OnClickListener
{

    /**
     * Read once, when the class loads, from the external storage directory.
     */
    public static final String PATH_SDCARD=Environment.getExternalStorageDirectory().getPath();//获取SD卡路径
    /**
     * Folder that holds every slot photo and the camera output; initData creates it if it is
     * absent.
     */
    public static final String PATH_IMAGE=PATH_SDCARD +"/buy_user/Img";//设置根目录
    private TextView mTxtChannel;
    /**
     * Filled either by splitting the stored "SENDADDRESS" string in initData or from the address
     * page result (request 207); submit JSON-escapes each one.
     */
    public String senderName,senderPhone,senderState,senderCity,senderPostalCode,senderAddress;
    private CheckBox sd_CB;
    /**
     * Holds the confirmation dialog built in dialog(), so that its button listeners can dismiss
     * it.
     */
    private Dialog dialog,dialog2;
    /**
     * Image and delete views for slots 1 to 5. setDate shows a slot's delete view when that slot's
     * upload starts, and del hides it again.
     */
    private ImageView mImg01,mImg02,mImg03,mImg04,mImg05,mImgDel01,mImgDel02,mImgDel03,mImgDel04,mImgDel05;
    /**
     * Container of each photo slot; cropPhoto reveals the next slot's container once a photo lands
     * in the current one.
     */
    private RelativeLayout mRL01,mRL02,mRL03,mRL04,mRL05;
    private Button mBtnSubmit;
    private TextView mTxtOrderId,mTxtPingName,mTxtBrand,mTxtData;
    private EditText mEditWeight,mEditChang,mEditHeight,mEditWidth;
    private TextView mTxtcrossborder,mTxtC;
    private LinearLayout mLinSelectChannel,mLinSelectName,mLinSelectBrand;//选择渠道、品名和品牌布局
    /**
     * Form values are first copied from the bill in initData and can then be changed by child
     * results. dialog() re-reads some of them from the views, and submit concatenates them all
     * into the order JSON.
     */
    private String channelName,channelCode,mItemCode,mItemName,mBrandCode,mBrandName,typeCode,weight,length,width,heigit
            ,pickDate,modeType,memberId,json,productName,warehouseID,warehouseName,UserCountryCode;
    private TextView mTxtCodeTitle,mTxtSendAddress;
    ViewGroup.LayoutParams para01,para02,para03;
    /**
     * Screen width in pixels, measured in onCreate before initView needs it to size the slots and
     * before addImg sizes the chooser text.
     */
    int screenWidth;
    /**
     * Starts as "0" and is replaced by the bill's VIP price in initData; it is sent both in the
     * tax query and in the order.
     */
    private String clearancePrice="0";//报关价值
    private String singleProductPrice="0";//商品原价
    /**
     * Shared by setTime to parse the current label and to format the picked value, so a label it
     * wrote can be parsed back; it has minute precision and no seconds.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");//时间格式
    /**
     * falg0N is true while slot N shows a photo; onClick uses it to choose between CheckBigImage_A
     * and opening the photo chooser.
     */
    private boolean falg01=false,falg02=false,falg03=false,falg04=false,falg05=false;//标记

    /**
     * Local JPEG path per slot, where index i is slot i+1; setPicToView writes the picked bitmap
     * here.
     */
    private String[] imgPath={PATH_IMAGE+"/tempimg1.jpg" ,
            PATH_IMAGE+"/tempimg2.jpg"
            ,PATH_IMAGE+"/tempimg3.jpg"
            ,PATH_IMAGE+"/tempimg4.jpg"
            ,PATH_IMAGE+"/tempimg5.jpg"};
    /**
     * Field initializers run in declaration order, so imgPath is already filled here; each entry
     * joins the two parts returned by ImageUtil.splitPath with "_c.". del uses these paths to tell
     * which slots are filled.
     */
    private String[] newImgPath={getNewPath(imgPath[0]),
            getNewPath(imgPath[1])
            ,getNewPath(imgPath[2])
            ,getNewPath(imgPath[3])
            ,getNewPath(imgPath[4])};
    /**
     * Number of filled slots, which is also the index of the next slot cropPhoto fills; cropPhoto
     * increments it and del decrements it.
     */
    private int imgCount=0;//包裹图片数量
    /**
     * The camera writes its picture here through EXTRA_OUTPUT, and request 106 reads it back from
     * the same path.
     */
    private String tempPath=PATH_IMAGE+"/phone.jpg";//拍照路径
    /**
     * Local paths inserted at the slot index by cropPhoto; dialog() only looks at its size to
     * decide whether to join the remote keys.
     */
    private List<String> imglist=new ArrayList<String>();//图片本地地址
    /**
     * Remote object keys appended by setDate in upload order, joined with "|||" in dialog() into
     * the SendOrderPics value.
     */
    private List<String> updateimglist=new ArrayList<String>();//服务器地址
    /**
     * Sent as the text "true" or "false"; it stays "true" until the checkbox is changed.
     */
    private String isSyncBack = "true";//同意后期发送照片
    private BillInfo bill=null;//订单信息
    /**
     * Normalises the weight text on each change and then re-queries the tax. Each setText inside
     * re-enters this watcher with the corrected text, while the outer call carries on with its
     * local copy of s.
     */
    TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.toString().contains(".")) {
                // Keeps at most two decimals: "1.2345" has length 6 with the dot at index 1, so
                // 6-1-1 = 4 > 2 and the text is cut to indexOf+3, which gives "1.23".
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    mEditWeight.setText(s);
                    mEditWeight.setSelection(s.length());
                }
            }
            // A lone "." becomes "0.", and the cursor is put after the dot at position 2.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                mEditWeight.setText(s);
                mEditWeight.setSelection(2);
            }

            // Blocks leading zeros: "05" starts with 0 and its second character is not ".", so the
            // text is reset to "0" and no tax query is made. "0.5" passes on.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    mEditWeight.setText(s.subSequence(0, 1));
                    mEditWeight.setSelection(1);
                    return;
                }
            }
            // 重新获取税率
            weight=s.toString();
            // Every accepted edit sends a request; responses are asynchronous, so the last one to
            // arrive sets the fee labels.
            GetProductBaseTaxInfo(orderId,typeCode,mItemCode,weight,clearancePrice);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Set from the bill in initData before the weight watcher is attached, so the watcher's tax
     * queries carry it.
     */
    private String orderId;
    /**
     * Name of the Pref key for the slot being uploaded ("uploadImgFlag1" to "uploadImgFlag5");
     * cropPhoto assigns it, and UpLoadImg, setDate, ImageLoadTask and dialog() read it.
     */
    private String hasUrl;
    /**
     * Stored pickup address with its fields separated by "@"; initData splits it and it is passed
     * on to the address page.
     */
    private String sendAddress;

    /**
     * 截取到_c 的路径
     * @param path
     * @return
     */
    private String getNewPath(String path) {
        // Builds the "_c" variant of a path by joining the two parts from ImageUtil.splitPath with
        // "_c.".
        String[] twoParts= ImageUtil.splitPath(path);
        String newPath = twoParts[0] + "_c." + twoParts[1];
        return newPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);



        // Measured before initView, which divides this width among the five photo slots.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        // Stores an empty value under the key currently held in hasUrl; dialog() blocks submission
        // only when that key reads "false".
        Pref.putString(this,hasUrl,"");
        // 接收从上个页面中传过来的值
        Intent intent = getIntent();
        // The caller must pass a BillInfo under "bean"; it is used right away in the tax query
        // below.
        bill = (BillInfo) intent.getSerializableExtra("bean");

        // Falls back to "" when nothing is stored, in which case initData skips the split.
        sendAddress = Pref.getString(GetSendOrder.this,"SENDADDRESS","");

        // 获得会员id
        memberId = Pref.getString(this, "MEMBERID", "");

        // Asynchronous; UserCountryCode stays null until this returns, and it is only read when
        // the currency page is opened.
        GetMemberCountryInfo();
        initView();
        // The first tax query uses the bill's values directly, because initData has not yet copied
        // them into fields.
        GetProductBaseTaxInfo(bill.getOrderID(),bill.getGoodsTypeCode(),bill.getGoodsItemCode(),bill.getActualWeight(),bill.getVipPrice());
        initEvent();
        // Runs after initView because it writes into the bound views and attaches the weight
        // watcher last.
        initData();
    }




    /**
     * Signs MemberID with a fresh timestamp through CommonUtil.createIntnetSign and sends ts, sign
     * and MemberID as a GET. On success it keeps CountryCode; a JSON error is printed and a failed
     * request is ignored, leaving UserCountryCode unchanged.
     */
    private void GetMemberCountryInfo() {
        // 参与签名的参数
        LinkedHashMap<String, String> signParams = new LinkedHashMap<String, String>();
        // LinkedHashMap keeps the order in which the entries were put, for whatever iteration
        // createIntnetSign does over them.
        signParams.put("MemberID", memberId);
        // 时间戳
        String timestamp = CommonUtil.getTimestamp();
        // Url
        String Url = "https://api.parcel.example:446/api/Account/GetMemberCountryInfo";
        // 获得签名
        String sign = CommonUtil.createIntnetSign(signParams, timestamp);
        // 公共参数
        RequestParams params = new RequestParams();
        // The request repeats each signed value next to the timestamp and signature it was signed
        // with.
        params.put("ts", timestamp);
        params.put("sign", sign);
        params.put("MemberID", memberId);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String arg0) {

                JSONObject objjson;
                try {
                    objjson = new JSONObject(arg0);
                    // getString throws JSONException when CountryCode is missing; that is caught
                    // below and the field keeps its value.
                    UserCountryCode=objjson.getString("CountryCode");//获取国家代码


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {


            }
        };
        AsyncHttpUtilClient.get(Url, params, responseHandler);
    }

    /**
     * Every clickable view shares this activity as its listener, and onClick tells them apart by
     * view id.
     */
    private void initEvent()
    {
        mTxtData.setOnClickListener(this);
        mTxtSendAddress.setOnClickListener(this);
        mLinSelectChannel.setOnClickListener(this);
        mLinSelectName.setOnClickListener(this);
        mLinSelectBrand.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mImg01.setOnClickListener(this);
        mImg02.setOnClickListener(this);
        mImg03.setOnClickListener(this);
        mImg04.setOnClickListener(this);
        mImg05.setOnClickListener(this);
        mImgDel01.setOnClickListener(this);
        mImgDel02.setOnClickListener(this);
        mImgDel03.setOnClickListener(this);
        mImgDel04.setOnClickListener(this);
        mImgDel05.setOnClickListener(this);


		// 是否同意 后期发送照片
		sd_CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checking or unchecking both flips the flag that submit sends and swaps the
                // checkbox drawable to match.
                if (isChecked) {
                    // 同意后期发送照片
                    isSyncBack = "true";
                    sd_CB.setButtonDrawable(R.drawable.green_check);
                } else {
                    // 不同意
                    isSyncBack = "false";
                    sd_CB.setButtonDrawable(R.drawable.close);
                }
            }
        });
    }

    /**
     * Binds the views and sizes the photo slots. For example, with a width of 1080 and dip2px
     * giving 180 and 300, each container gets (1080-180)/5 = 180 px and each image (1080-300)/5 =
     * 156 px.
     */
    private void initView()
    {
        mTxtcrossborder = (TextView) findViewById(R.id.txt_crossborder_money);
        mTxtC = (TextView) findViewById(R.id.txt_C_money);
        mTxtChannel = (TextView) findViewById(R.id.txt_channel);
        mLinSelectChannel = (LinearLayout) findViewById(R.id.LL_channel);
        mTxtOrderId = (TextView) findViewById(R.id.sd_code);//订单号
        mTxtCodeTitle = (TextView) findViewById(R.id.sd_title1);
        mTxtPingName = (TextView) findViewById(R.id.sd_Product_Name);
        mTxtBrand = (TextView) findViewById(R.id.sd_Brand);
        mLinSelectName = (LinearLayout) findViewById(R.id.LL_Product_Name);
        mLinSelectBrand = (LinearLayout) findViewById(R.id.LL_Brand);
        mEditWeight = (EditText) findViewById(R.id.edt_weight);
        mBtnSubmit = (Button) findViewById(R.id.sd_submit);

        mEditChang = (EditText) findViewById(R.id.edt_chang);
        mEditWidth = (EditText) findViewById(R.id.edt_width);
        mEditHeight = (EditText) findViewById(R.id.edt_height);
        mTxtSendAddress = (TextView) findViewById(R.id.txt_send_address);
        mTxtData = (TextView) findViewById(R.id.text_data);
        sd_CB = (CheckBox) findViewById(R.id.sd_CheckBox);
        //添加照片
        mRL01=(RelativeLayout) findViewById(R.id.buy_request_RL01);
        mRL02=(RelativeLayout) findViewById(R.id.buy_request_RL02);
        mRL03=(RelativeLayout) findViewById(R.id.buy_request_RL03);
        mRL04=(RelativeLayout) findViewById(R.id.buy_request_RL04);
        mRL05=(RelativeLayout) findViewById(R.id.buy_request_RL05);
        mImg01=(ImageView) findViewById(R.id.buy_request_Img01);
        mImg02=(ImageView) findViewById(R.id.buy_request_Img02);
        mImg03=(ImageView) findViewById(R.id.buy_request_Img03);
        mImg04=(ImageView) findViewById(R.id.buy_request_Img04);
        mImg05=(ImageView) findViewById(R.id.buy_request_Img05);
        mImgDel01=(ImageView) findViewById(R.id.buy_request_ImgDel01);
        mImgDel02=(ImageView) findViewById(R.id.buy_request_ImgDel02);
        mImgDel03=(ImageView) findViewById(R.id.buy_request_ImgDel03);
        mImgDel04=(ImageView) findViewById(R.id.buy_request_ImgDel04);
        mImgDel05=(ImageView) findViewById(R.id.buy_request_ImgDel05);
        // 获取屏幕的宽度 来设定图片大小
        para01 = mRL01.getLayoutParams();
        // Margins in dp are taken off the screen width before it is split into five equal slots.
        para01.height = (screenWidth - Pref.dip2px(this, 60)) / 5;
        para01.width = (screenWidth - Pref.dip2px(this, 60)) / 5;
        para02 = mImg01.getLayoutParams();
        para02.height = (screenWidth - Pref.dip2px(this, 100)) / 5;
        para02.width = (screenWidth - Pref.dip2px(this, 100)) / 5;
        // The same LayoutParams object is handed to all five containers, and para02 to all five
        // images, so every slot has the same size.
        mRL01.setLayoutParams(para01);
        mRL02.setLayoutParams(para01);
        mRL03.setLayoutParams(para01);
        mRL04.setLayoutParams(para01);
        mRL05.setLayoutParams(para01);
        mImg01.setLayoutParams(para02);
        mImg02.setLayoutParams(para02);
        mImg03.setLayoutParams(para02);
        mImg04.setLayoutParams(para02);
        mImg05.setLayoutParams(para02);

    }

    private void initData()
    {
        // The stored string has seven "@"-separated parts: name, phone, state, city, postal code,
        // street address and display text. With fewer than seven parts the indexing below throws.
        if (StringUtils.isNotBlank(sendAddress)) {

            // 上门取件地址，根据@进行拆分：姓名 电话 州/省 市 邮编 地址 显示文字
            String[] address = sendAddress.split("@");
            senderName = address[0];
            senderPhone = address[1];
            senderState = address[2];
            senderCity = address[3];
            senderPostalCode = address[4];
            senderAddress =address[5];

            mTxtSendAddress.setText(address[6]);
        }


        // mkdirs reports failure by returning false, which is not checked; the catch only covers
        // thrown exceptions.
        File file=new File(PATH_IMAGE);
        if (!file.exists())
        {
            try
            {
                //按照指定的路径创建文件夹
                file.mkdirs();
            } catch (Exception e)
            {
            }
        }
        // Removes both files of each slot left from a previous visit, so the slots on disk match
        // imgCount starting at 0.
        for (int i=0;i<newImgPath.length;i++)
        {
             File img=new File(newImgPath[i]);
             File img02=new File(imgPath[i]);
             if (img.exists())
             {
                 img.delete();
             }
             if (img02.exists())
             {
                 img02.delete();
             }
        }

        // Copied only when the bill has a non-blank price; otherwise the "0" default stays.
        if(StringUtils.isNotBlank(bill.getSingleProductPrice())){
            singleProductPrice=String.valueOf(bill.getSingleProductPrice());
        }

        // Shown in the order number label and reused by every later tax query and by submit.
        orderId = bill.getOrderID();
        mTxtOrderId.setText(orderId);



        // 清关价值
        clearancePrice = bill.getVipPrice();
        // 品牌名
        mBrandName = bill.getBrandName();
        // The item name, brand name and channel name are shown as they are in the bill; the codes
        // below fall back to "0".
        mItemName=bill.getGoodsItemName();
        productName = bill.getProductName();//用于修改货品名称
        channelName = bill.getTransportModeName();//渠道名称
        mTxtPingName.setText(bill.getGoodsItemName());
        mTxtBrand.setText(bill.getBrandName());
        mTxtChannel.setText(channelName);



        // 渠道类型
        modeType = bill.getModeType();
        //品牌代码
        if(StringUtils.isEmpty(bill.getBrandCode()))
        {
            // An empty or null bill code becomes "0" here, so at this point the JSON carries "0"
            // rather than "null" for it; a later child result can replace it.
            mBrandCode="0";
        }else {
            mBrandCode=bill.getBrandCode();
        }

        //获取商品名称代码
        if(StringUtils.isEmpty(bill.getGoodsItemCode())){
            mItemCode="0";
        }else{
            mItemCode=bill.getGoodsItemCode();
        }
        //获取渠道代码
        if(StringUtils.isEmpty(bill.getTransportModeCode()))
        {
            channelCode="0";
        }else{
            channelCode=bill.getTransportModeCode();
        }
        if(StringUtils.isEmpty(bill.getGoodsTypeCode()))
        {
            typeCode="0";
        } else {
            typeCode=bill.getGoodsTypeCode();
        }
        // Prefills the weight unless it is blank or "0.0". This runs before the watcher is
        // attached, so the prefill does not send a second tax query after the one in onCreate.
        if(!"0.0".equals(bill.getActualWeight())&&StringUtils.isNotBlank(bill.getActualWeight())){
            mEditWeight.setText(bill.getActualWeight());
        }
        mEditWeight.addTextChangedListener(watcher);
    }

    @Override
    protected String $getTitle()
    {
        // Page title text returned to Base.
        return "国际上门取件";
    }

    @Override
    protected int $getLayout()
    {
        // Layout resource that initView binds against.
        return R.layout.ship_order;
    }

    @Override
    protected boolean needTitle()
    {
        return true;
    }

    @Override
    public void onClick(View v)
    {
        // A fresh Intent per tap. The request codes are 201 brand, 202 item, 204 channel, 203
        // currency and 207 address, plus 100 and 106 from the photo chooser; onActivityResult
        // handles each.
        Intent intent = new Intent();
        switch (v.getId() )
        {
            case R.id.LL_Brand://选择品牌
                intent.setClass(this, Select_Brand.class);
                // The brand page receives the current brand text and the flag "1".
                intent.putExtra("brandName", mTxtBrand.getText().toString());
                intent.putExtra("brandFlag","1");
                startActivityForResult(intent,201);
                break;
            case R.id.LL_Product_Name:
                intent.setClass(this, Select_Brand02.class);
                startActivityForResult(intent,202);
                break;
            case R.id.LL_channel:
                intent.putExtra("type", "2");
                intent.setClass(this, MyChannelDetailsListActivity.class);
                startActivityForResult(intent, 204);
                break;
            case R.id.buy_request_Img01://添加图片01
                // A filled slot calls CheckBigImage_A with its 0-based index; an empty one opens
                // the chooser. The slot that then gets filled is picked by imgCount in cropPhoto,
                // not by which view was tapped.
                if (falg01)
                {
                    CheckBigImage_A(0);
                }else {
                    addImg(1);
                }
                break;
            case R.id.buy_request_Img02:
                if (falg02)
                {
                    CheckBigImage_A(1);
                }else {
                    addImg(1);
                }
                break;
            case R.id.buy_request_Img03:
                if (falg03)
                {
                    CheckBigImage_A(2);
                }else {
                    addImg(1);
                }
                break;
            case R.id.buy_request_Img04:
                if (falg04)
                {
                    CheckBigImage_A(3);
                }else {
                    addImg(1);
                }
                break;
            case R.id.buy_request_Img05:
                if (falg05)
                {
                    CheckBigImage_A(4);
                }else {
                    addImg(1);
                }
                break;
            // Delete buttons pass 1-based slot numbers; delImg and del convert them to indexes.
            case R.id.buy_request_ImgDel01:
                delImg(1);
                break;
            case R.id.buy_request_ImgDel02:
                delImg(2);
                break;
            case R.id.buy_request_ImgDel03:
                delImg(3);
                break;
            case R.id.buy_request_ImgDel04:
                delImg(4);
                break;
            case R.id.buy_request_ImgDel05:
                delImg(5);
                break;
            case R.id.sd_VIP_price://选择币种
                // Carries the country code from GetMemberCountryInfo, which is null if that
                // request has not returned.
                intent.putExtra("CountryCode", UserCountryCode);
                intent.setClass(this,CurrencyTypeActivity.class);
                startActivityForResult(intent,203);
                break;
            case R.id.sd_submit://包裹发货
                // A repeated tap that isFastDoubleClick(2) flags is dropped before any validation.
                if (CommonUtil.isFastDoubleClick(2)) {
                    return;
                }

                // The channel label is checked here, before dialog() runs the rest of the checks.
                String wareHouseCode = mTxtChannel.getText().toString().trim();
                if (StringUtils.isBlank(wareHouseCode)) {
                    ToastUtil.showShort(this, R.string.WarehouseIDError);
                    return;
                }
                // 提交前进行数据验证
                dialog();
                break;
            case R.id.text_data://选择时间
                setTime(mTxtData);
                break;
            case R.id.txt_send_address://上门取件地址
                // Hands the current stored address string to the address page, which returns its
                // fields under request 207.
                intent.putExtra("sendAddress", sendAddress);//寄件地址，给下一个页面用
                intent.setClass(this, SendPackageAddressActivity.class);
                startActivityForResult(intent, 207);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilt on each tap; the field always holds the most recently shown picker.
     */
    private TimePickerView pvTime;

    /**
     * 预约取件日期
     * @param mTextTime 设置时间
     */
    private void setTime(final TextView mTextTime)
    {

        String strTime = mTextTime.getText().toString();
        Calendar selectedDate = Calendar.getInstance();
        // The picker opens on the date already in the label. An empty label, or text that fails to
        // parse, leaves it at the current time.
        if (!StringUtils.isEmpty(strTime)) {
            try {

                Date date = formatter.parse(strTime);
                selectedDate.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        //时间选择器
        pvTime = new TimePickerView.Builder(GetSendOrder.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date ,View v) {//选中事件回调
                // Written in the same pattern the parse above expects, so reopening the picker
                // starts from this value.
                String format = formatter.format(date);
                mTextTime.setText(format);
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})// 显示年月日时分
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(16)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTitleBgColor(0xFF666666)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                .setTextColorOut(0xFFA4A4A7)//设置没有被选中项文字的颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setLabel("年", "月", "日", "时", "分","")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        pvTime.show();
    }


    /**
     * 删除包裹图片
     * @param position
     */
    private void delImg(final int position) {
        // Asks for confirmation first; nothing changes if the dialog is dismissed without pressing
        // OK.
        final Dialog dialog = DailogUtil.CommonDialog(GetSendOrder.this, "确定删除吗？");
        Button OK = (Button) dialog
                .findViewById(R.id.del_per_dia_sure);
        dialog.show();
        OK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Both lists are indexed from 0, so slot 2 removes index 1. The lists shrink
                // before del shifts the files, and an index past the end of a list throws.
                updateimglist.remove(position-1);
                imglist.remove(position-1);
                dialog.dismiss();
                del(position);
            }
        });
    }

    /**
     * 删除包裹图片并重新排列图片
     * @param position
     */
    private void del(int position){
        // Closes the gap left by the deleted slot. It counts the filled later slots by checking
        // which newImgPath files exist, moves each later slot's two files one place down, deletes
        // the last filled slot's files, moves the add icon to the freed slot, hides the slot after
        // it and lowers imgCount.
        switch (position) {
            case 1:

                File img1_1=new File(newImgPath[0]);
                File img1_2=new File(newImgPath[1]);
                File img1_3=new File(newImgPath[2]);
                File img1_4=new File(newImgPath[3]);
                File img1_5=new File(newImgPath[4]);
                File tempimg1_1=new File(imgPath[0]);
                File tempimg1_2=new File(imgPath[1]);
                File tempimg1_3=new File(imgPath[2]);
                File tempimg1_4=new File(imgPath[3]);
                File tempimg1_5=new File(imgPath[4]);

                // Later slots are decoded before any file is moved, so each view gets the picture
                // of the slot that follows it; decodeFile returns null for a missing file.
                Bitmap img1= BitmapFactory.decodeFile(newImgPath[1], null);
                Bitmap img2= BitmapFactory.decodeFile(newImgPath[2], null);
                Bitmap img3= BitmapFactory.decodeFile(newImgPath[3], null);
                Bitmap img4= BitmapFactory.decodeFile(newImgPath[4], null);
                // Example: slots 1 to 3 filled and slot 1 deleted. Slot 4's file is missing, so
                // the branch further down copies 2 to 1 and 3 to 2, deletes slot 3's files, puts
                // the add icon on slot 3 and hides slot 4.
                if (img1_2.exists())
                {
                    if(img1_3.exists())
                    {
                        if (img1_4.exists())
                        {
                            if (img1_5.exists())
                            {
                                // All five slots were filled, so four pictures move up and slot 5
                                // becomes the empty add slot, with its container kept visible.
                                mImg01.setImageBitmap(img1);
                                mImg02.setImageBitmap(img2);
                                mImg03.setImageBitmap(img3);
                                mImg04.setImageBitmap(img4);
                                mImg05.setImageResource(R.drawable.abv);
                                mRL05.setVisibility(View.VISIBLE);
                                mImgDel05.setVisibility(View.GONE);
                                falg05=false;
                                // Copies run front to back, so each target is overwritten only
                                // after its own content has already moved down.
                                copyFile(newImgPath[1], newImgPath[0]);//照片重新排列
                                copyFile(imgPath[1], imgPath[0]);//照片重新排列
                                copyFile(newImgPath[2], newImgPath[1]);//照片重新排列
                                copyFile(imgPath[2], imgPath[1]);//照片重新排列
                                copyFile(newImgPath[3], newImgPath[2]);//照片重新排列
                                copyFile(imgPath[3], imgPath[2]);//照片重新排列
                                copyFile(newImgPath[4], newImgPath[3]);//照片重新排列
                                copyFile(imgPath[4], imgPath[3]);//照片重新排列
                                img1_5.delete();
                                tempimg1_5.delete();
                            }else if (!img1_5.exists())
                            {
                                //后面两张 清除
                                mImg01.setImageBitmap(img1);
                                mImg02.setImageBitmap(img2);
                                mImg03.setImageBitmap(img3);
                                mImg04.setImageResource(R.drawable.abv);
                                mRL05.setVisibility(View.GONE);
                                mImgDel04.setVisibility(View.GONE);
                                falg01=true;
                                falg02=true;
                                falg03=true;
                                falg04=false;
                                copyFile(newImgPath[1], newImgPath[0]);//照片重新排列
                                copyFile(imgPath[1], imgPath[0]);//照片重新排列
                                copyFile(newImgPath[2], newImgPath[1]);//照片重新排列
                                copyFile(imgPath[2], imgPath[1]);//照片重新排列
                                copyFile(newImgPath[3], newImgPath[2]);//照片重新排列
                                copyFile(imgPath[3], imgPath[2]);//照片重新排列
                                img1_4.delete();
                                tempimg1_4.delete();
                            }
                        }else if (!img1_4.exists())
                        {
                            //把3 和4 的清除

                            mImg01.setImageBitmap(img1);
                            mImg02.setImageBitmap(img2);
                            mImg03.setImageResource(R.drawable.abv);
                            mRL04.setVisibility(View.GONE);
                            mImgDel03.setVisibility(View.GONE);

                            falg01=true;
                            falg02=true;
                            falg03=false;
                            copyFile(newImgPath[1], newImgPath[0]);//照片重新排列
                            copyFile(imgPath[1], imgPath[0]);//照片重新排列
                            copyFile(newImgPath[2], newImgPath[1]);//照片重新排列
                            copyFile(imgPath[2], imgPath[1]);//照片重新排列
                            img1_3.delete();
                            tempimg1_3.delete();
                        }
                    }else if (!img1_3.exists())
                    {
                        // With only two photos, slot 1's files are deleted and slot 2's are
                        // renamed onto slot 1's paths instead of copied.
                        mImg01.setImageBitmap(img1);
                        mImgDel02.setVisibility(View.GONE);
                        mRL03.setVisibility(View.GONE);
                        mImg02.setImageResource(R.drawable.abv);
                        falg01=true;
                        falg02=false;
                        img1_1.delete();
                        img1_2.renameTo(new File(newImgPath[0]));//照片重新排列
                        tempimg1_1.delete();
                        tempimg1_2.renameTo(new File(imgPath[0]));//临时照片照片重新排列
                    }
                }else if (!img1_2.exists())
                {
                    // The only photo is removed, so slot 1 returns to the add icon and slot 2's
                    // container is hidden again.
                    mImg01.setImageResource(R.drawable.abv);
                    mImgDel01.setVisibility(View.GONE);
                    //第2层也要清除
                    mRL02.setVisibility(View.GONE);
                    falg01=false;
                    img1_1.delete();
                    tempimg1_1.delete();
                }
                // Each branch of this case ends here, so one deletion lowers the count by exactly
                // one.
                imgCount--;
                break;
            case 2:
                // Slot 2 follows the same scheme as slot 1, starting from index 1; the slots after
                // it decide how far the pictures move.
                File img2_2=new File(newImgPath[1]);
                File img2_3=new File(newImgPath[2]);
                File img2_4=new File(newImgPath[3]);
                File img2_5=new File(newImgPath[4]);

                File tempimg2_2=new File(imgPath[1]);
                File tempimg2_3=new File(imgPath[2]);
                File tempimg2_4=new File(imgPath[3]);
                File tempimg2_5=new File(imgPath[4]);

                Bitmap imgB_2= BitmapFactory.decodeFile(newImgPath[2], null);
                Bitmap imgB_3= BitmapFactory.decodeFile(newImgPath[3], null);
                Bitmap imgB_4= BitmapFactory.decodeFile(newImgPath[4], null);
                // Example: four photos and slot 2 deleted. Slots 3 and 4 exist but 5 does not, so
                // 3 moves to 2 and 4 to 3, slot 4's files are removed and slot 4 becomes the add
                // slot.
                if (img2_3.exists())
                {
                    if (img2_4.exists())
                    {
                        if (img2_5.exists())
                        {
                            //后面的照片依次前移
                            mImg02.setImageBitmap(imgB_2);
                            mImg03.setImageBitmap(imgB_3);
                            mImg04.setImageBitmap(imgB_4);
                            mImg05.setImageResource(R.drawable.abv);
                            mImgDel05.setVisibility(View.GONE);
                            falg05=false;
                            copyFile(newImgPath[2], newImgPath[1]);//照片重新排列
                            copyFile(imgPath[2], imgPath[1]);//照片重新排列
                            copyFile(newImgPath[3], newImgPath[2]);//照片重新排列
                            copyFile(imgPath[3], imgPath[2]);//照片重新排列
                            copyFile(newImgPath[4], newImgPath[3]);//照片重新排列
                            copyFile(imgPath[4], imgPath[3]);//照片重新排列
                            img2_5.delete();
                            tempimg2_5.delete();
                        }else if (!img2_5.exists())
                        {
                            mImg02.setImageBitmap(imgB_2);
                            mImg03.setImageBitmap(imgB_3);
                            mRL05.setVisibility(View.GONE);
                            mImg04.setImageResource(R.drawable.abv);
                            mImgDel04.setVisibility(View.GONE);
                            falg04=false;
                            copyFile(newImgPath[2], newImgPath[1]);//照片重新排列
                            copyFile(imgPath[2], imgPath[1]);//照片重新排列
                            copyFile(newImgPath[3], newImgPath[2]);//照片重新排列
                            copyFile(imgPath[3], imgPath[2]);//照片重新排列
                            img2_4.delete();
                            tempimg2_4.delete();
                        }
                    }else if (!img2_4.exists())
                    {
                        mRL04.setVisibility(View.GONE);
                        mImg02.setImageBitmap(imgB_2);
                        mImg03.setImageResource(R.drawable.abv);
                        mImgDel03.setVisibility(View.GONE);
                        falg03=false;
                        copyFile(newImgPath[2], newImgPath[1]);//照片重新排列
                        copyFile(imgPath[2], imgPath[1]);//照片重新排列
                        img2_3.delete();
                        tempimg2_3.delete();
                    }
                }else if (!img2_3.exists())
                {
                    // Slot 2 was the last filled one, so it becomes the add slot and slot 3's
                    // container is hidden.
                    mRL03.setVisibility(View.GONE);
                    mImgDel02.setVisibility(View.GONE);
                    mImg02.setImageResource(R.drawable.abv);
                    falg02=false;
                    img2_2.delete();
                    tempimg2_2.delete();
                }
                imgCount--;
                break;
            case 3:
                // Slot 3: only slots 4 and 5 can move up.
                File img3_3=new File(newImgPath[2]);
                File img3_4=new File(newImgPath[3]);
                File img3_5=new File(newImgPath[4]);

                File tempimg3_3=new File(imgPath[2]);
                File tempimg3_4=new File(imgPath[3]);
                File tempimg3_5=new File(imgPath[4]);

                Bitmap imgC_3= BitmapFactory.decodeFile(newImgPath[3], null);
                Bitmap imgC_4= BitmapFactory.decodeFile(newImgPath[4], null);
                if (img3_4.exists())
                {
                    if (img3_5.exists())
                    {
                        mImg03.setImageBitmap(imgC_3);
                        mImg04.setImageBitmap(imgC_4);
                        mImg05.setImageResource(R.drawable.abv);
                        mImgDel05.setVisibility(View.GONE);
                        falg05=false;
                        copyFile(newImgPath[3], newImgPath[2]);//照片重新排列
                        copyFile(imgPath[3], imgPath[2]);//照片重新排列
                        copyFile(newImgPath[4], newImgPath[3]);//照片重新排列
                        copyFile(imgPath[4], imgPath[3]);//照片重新排列
                        img3_5.delete();
                        tempimg3_5.delete();
                    }else if(!img3_5.exists())
                    {
                        mRL05.setVisibility(View.GONE);
                        mImg04.setImageResource(R.drawable.abv);
                        mImg03.setImageBitmap(imgC_3);
                        mImgDel04.setVisibility(View.GONE);
                        falg04=false;
                        copyFile(newImgPath[3], newImgPath[2]);//照片重新排列
                        copyFile(imgPath[3], imgPath[2]);//照片重新排列
                        img3_4.delete();
                        tempimg3_4.delete();
                    }
                }else if (!img3_4.exists())
                {
                    // Slot 3 was the last photo, so it reverts to the add icon and slot 4 is
                    // hidden.
                    mRL04.setVisibility(View.GONE);
                    mImg03.setImageResource(R.drawable.abv);
                    mImgDel03.setVisibility(View.GONE);
                    falg03=false;
                    img3_3.delete();
                    tempimg3_3.delete();

                }
                imgCount--;
                break;
            case 4:

                File img4_4=new File(newImgPath[3]);
                File img4_5=new File(newImgPath[4]);

                File tempimg4_4=new File(imgPath[3]);
                File tempimg4_5=new File(imgPath[4]);
                // When slot 5 holds a photo, its files are renamed onto slot 4's paths and slot 5
                // becomes the add slot.
                if (img4_5.exists())
                {

                    Bitmap img=BitmapFactory.decodeFile(newImgPath[4],null);
                    mImg04.setImageBitmap(img);
                    mImgDel05.setVisibility(View.GONE);
                    mImg05.setImageResource(R.drawable.abv);
                    falg04=true;
                    falg05=false;
                    img4_4.delete();//删除一个，后面一个改名
                    img4_5.renameTo(new File(newImgPath[3]));
                    tempimg4_4.delete();
                    tempimg4_5.renameTo(new File(imgPath[3]));

                }else {
                    // Slot 4 was the last photo: it reverts to the add icon and slot 5 is hidden.
                    mImg04.setImageResource(R.drawable.abv);
                    mImgDel04.setVisibility(View.GONE);
                    mImgDel05.setVisibility(View.GONE);
                    mRL05.setVisibility(View.GONE);
                    falg04=false;
                    falg05=false;
                    img4_4.delete();
                    tempimg4_4.delete();
                }
                imgCount--;
                break;
            case 5:

                // The last slot has nothing after it, so only its own files and view are cleared.
                File img5_5=new File(newImgPath[4]);
                File tempimg5_5=new File(imgPath[4]);
                mImg05.setImageResource(R.drawable.abv);
                falg05=false;
                mImgDel05.setVisibility(View.GONE);

                img5_5.delete();
                tempimg5_5.delete();
                imgCount--;
                break;
            default:
                break;
        }

    }

    /**
     * 复制单个文件
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public void copyFile(String oldPath, String newPath) {
        // Streams the source into the target in 1444-byte chunks, replacing the target's contents.
        // The input is opened first, so a missing source throws before the target is touched; the
        // exception is printed and swallowed.
        try {
            int bytesum = 0;
            int byteread = 0;

            {
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = null;
                try {
                    fs = new FileOutputStream(newPath);
                    byte[] buffer = new byte[1444];
                    while ( (byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        // Prints the running byte total after each chunk.
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    // The nested finally closes the output even when closing the input throws.
                    try {
                        inStream.close();
                    } finally {
                        if (fs != null) {
                            fs.close();
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }
    /**
     * Shows a two-choice dialog, camera or album; both choices start an activity whose result is
     * handled by onActivityResult.
     */
    private void addImg(final int position) {
        //弹框选择拍照或相册
        View view1 = View.inflate(GetSendOrder.this,
                R.layout.dialog_select, null);
        //设置宽度
        TextView Txt01 = (TextView) view1.findViewById(R.id.select_Gender_man);
        TextView Txt02 = (TextView) view1.findViewById(R.id.select_Gender_women);
        Txt01.setText("拍照");
        Txt02.setText("从相册选择");
        ViewGroup.LayoutParams para = Txt01.getLayoutParams();
        // The first choice is stretched to the full screen width measured in onCreate.
        para.width=screenWidth;
        Txt01.setLayoutParams(para);
        View v=view1.findViewById(R.id.select_Gender_V);
        final Dialog dialog = new Dialog(GetSendOrder.this,
                R.style.friend_dialog);
        dialog.setContentView(view1);
        dialog.show();
        //点击拍照
        Txt01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera writes its picture to tempPath, and request 106 reads that same file
                // back.
                Uri dstUri = Uri.fromFile(new File(tempPath));
                Intent intentCamera = new Intent();
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, dstUri);
                intentCamera
                        .setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intentCamera,
                        106);
                dialog.dismiss();
            }

        });
        //点击相册
        Txt02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentPhoto = new Intent();
                // ACTION_PICK on the external image collection returns a content URI in the result
                // data, handled under request 100.
                intentPhoto.setAction(Intent.ACTION_PICK);
                intentPhoto
                        .setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                startActivityForResult(intentPhoto, 100);
                dialog.dismiss();

            }

        });
        // Tapping the select_Gender_V view closes the dialog without starting anything.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();

            }
        });
    }


    /**
     * 加载提交订单
     */
    StringBuilder sb=new StringBuilder();
    /**
     * Builds the order JSON from the current fields, signs it with a fresh timestamp and posts it.
     * Status "0" opens the success page for result 208, any other status shows a toast, a failed
     * request only closes the loading dialog, and an exception thrown here is swallowed.
     */
    private void submit()
    {

        try
        {

            // The JSON is built by string concatenation. Each value is inserted as held, except
            // the sender fields, which are JSON-escaped; a field never set is written as "null".
            String sendOrderInfo="{\"SendType\":\"4\"" +//类型
                    ",\"OrderID\":\""+orderId+"\"" +
                    ",\"WarehouseID\":\""+warehouseID+"\"" +//仓库ID
                    ",\"TrackingNum\":\"\"" +//运单号
                    ",\"GoodsComments\":\""+productName+"\"" +//商品名称
                    ",\"MemberID\":\""+memberId+"\"" +//用户ID
                    ",\"TransportModeCode\":\""+channelCode+"\"" +//渠道代码
                    ",\"TransportModeName\":\""+channelName+"\"" +//渠道名
                    ",\"SendOrderComments\":\"\"" +
                    ",\"SendOrderPics\":\""+sb.toString()+"\"" +//包裹照片
                    ",\"TransportModeCode\":\""+channelCode+"\"" +//渠道代码
                    ",\"TransportModeName\":\""+channelName+"\"" +//渠道名
                    ",\"GoodsItemCode\":\""+mItemCode+"\"" +//货品代码
                    ",\"GoodsItemName\":\""+mItemName+"\"" +//货品名称
                    ",\"BrandCode\":\""+mBrandCode+"\"" +//品牌代码
                    ",\"BrandName\":\""+mBrandName+"\"" +//品牌名称
                    ",\"ClearancePrice\":\""+clearancePrice+"\"" +//清关价格
                    ",\"IsSyncBack\":\""+isSyncBack+"\"" +//是否同意后期发送照片
                    ",\"Weight\":\""+weight+"\"" +//重量
                    ",\"Length\":\""+length+"\"" +//包裹长度
                    ",\"Width\":\""+width+"\"" +//包裹的宽度
                    ",\"Height\":\""+heigit+"\"" +//包裹的高度
                    ",\"PickDate\":\""+pickDate+"\"" +//预约取件日期
                    ",\"SenderName\":\""+StringUtil.jsonText(senderName)+"\"" + //发件人姓名
                    ",\"SenderPhone\":\""+StringUtil.jsonText(senderPhone)+"\"" + //联系方式
                    ",\"SenderState\":\""+StringUtil.jsonText(senderState)+"\"" + //州（省）
                    ",\"SenderCity\":\""+StringUtil.jsonText(senderCity)+"\"" + //城市
                    ",\"SenderAddress\":\""+StringUtil.jsonText(senderAddress)+"\"" + //发件地址
                    ",\"SenderPostalCode\":\""+StringUtil.jsonText(senderPostalCode)+"\"}"; //邮政编码
            // One timestamp is used both for signing and as the ts parameter, so the two match.
            String timestamp=  CommonUtil.getTimestamp();

            // 参与签名的参数
            LinkedHashMap<String, String> signParams = new LinkedHashMap<String, String>();
            signParams.put("sendOrderInfo",sendOrderInfo);
            // 获得签名
            String sign = CommonUtil.createIntnetSign(signParams,timestamp);
            // 公共参数
            RequestParams params = new RequestParams();
            params.put("ts",timestamp);
            params.put("sign",sign);
            params.put("sendOrderInfo",sendOrderInfo);

            // Dismissed in both callbacks, so it closes whether the post succeeds or fails.
            final Dialog dialog = DailogUtil.showLoadingDialog(GetSendOrder.this, "提交中...");
            AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    dialog.dismiss();
                    String status= JsonUtil.getJsonValue(result,"Status");
                    // Status is compared as the text "0".
                    if ("0".equals(status))
                    {
                        // The response keys are read as spelled here, including "TackingNum".
                        String  tackingNum	=JsonUtil.getJsonValue(result,"TackingNum");
                        String orderID =JsonUtil.getJsonValue(result,"OrderID");
                        String  labelLink	=JsonUtil.getJsonValue(result,"LabelLink");
                        // 以上参数返回下一个页面
                        Intent intent = new Intent();
                        intent.putExtra("tackingNum", tackingNum);
                        intent.putExtra("labelLink", labelLink);
                        intent.putExtra("orderID", orderID);
                        intent.setClass(GetSendOrder.this, IntelligentShipSuccessActivity.class);
                        // Opened for a result, so returning from the success page reaches case 208
                        // in onActivityResult.
                        startActivityForResult(intent, 208);
                    }else{
                        ToastUtil.showShort(GetSendOrder.this, "发货失败，请重试");
                    }
                }

                @Override
                public void onFailure(Throwable arg0, String arg1) {
                    dialog.dismiss();
                }
            };
            String url = "https://api.parcel.example:446/api/Order/SendOrder";//提交发货数据
            // A dedicated client with a 35000 ms timeout, created for each submit.
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(35000);
            client.post(url, params, responseHandler);
        }catch (Exception e)
        {

        }
    }

    /**
     * Checks run in a fixed order: item, brand, weight, length, width, height, size limit, pickup
     * date and address. The first failure shows a toast and returns; only when every check passes
     * is sb rebuilt and the confirmation shown.
     */
    private void dialog()
    {
        mItemName = mTxtPingName.getText().toString().trim();
        if (StringUtils.isBlank(mItemName))
        {
            ToastUtil.showShort(this, "请选择品名");
            return;
        }
        mBrandName = mTxtBrand.getText().toString().trim();
        if (StringUtils.isBlank(mBrandName))
        {
            ToastUtil.showShort(this,"请选择品牌");
            return;
        }
        weight = mEditWeight.getText().toString().trim();
        if (StringUtils.isBlank(weight))
        {
            ToastUtil.showShort(this, "请输入重量");
            return;
        }
        double weight1 = Double.valueOf(weight);
        if (weight1 <= 0) {
            ToastUtil.showShort(this, "重量必须大于0");
            return;
        }
        // Weight must be above 0 and at most 70: 70 passes and 70.01 is rejected.
        if (weight1 > 70) {
            ToastUtil.showShort(this, "重量必须小于70磅");
            return;
        }

        length = mEditChang.getText().toString().trim();//包裹的长度
        if (StringUtils.isBlank(length))
        {
            ToastUtil.showShort(this, "请输入包裹的长度");
            return;
        }

        double length1 = Double.valueOf(length);
        if (length1 <= 0)
        {
            ToastUtil.showShort(this, "包裹的长度必须大于0");
            return;
        }
        // Length must be above 0 and under 42: 41.9 passes and 42 is rejected.
        if (length1 >= 42) {
            ToastUtil.showShort(this, "包裹的长度不能大于42inch");
            return;
        }


        width =  mEditWidth.getText().toString().trim();//包裹宽度
        if (StringUtils.isBlank(width))
        {
            ToastUtil.showShort(this, "请输入包裹的宽度");
            return;
        }

        double width1 = Double.valueOf(width);
        if (width1 <= 0)
        {
            ToastUtil.showShort(this, "包裹的宽度必须大于0");
            return;
        }

        heigit =  mEditHeight.getText().toString().trim();//包裹高度
        if (StringUtils.isBlank(heigit))
        {
            ToastUtil.showShort(this, "请输入包裹的高度");
            return;
        }

        double height1 = Double.valueOf(heigit);
        if (height1 <= 0)
        {
            ToastUtil.showShort(this, "包裹的高度必须大于0");
            return;
        }

        // Size limit: twice the width plus height, plus the length, may not exceed 79. For
        // example, 30×10×10 gives 2×20+30 = 70 and passes, while 30×15×15 gives 90 and is
        // rejected.
        if ((width1+height1)*2+length1>79)
        {

            ToastUtil.showShort(this, "抱歉，您输入包裹的长宽高不符合快递公司的运输条件");
            return;
        }


        pickDate = mTxtData.getText().toString();//预期取件日期
        if (StringUtils.isBlank(pickDate))
        {
            ToastUtil.showShort(this, "请输入预约取件日期");
            return;
        }

        String sendAddr = mTxtSendAddress.getText().toString();
        if (StringUtils.isBlank(sendAddr)){
            ToastUtil.showShort(this, "请输入寄件地址");
            return;
        }

        //拼接图片
        sb.setLength(0);
        if (imglist.size() == 0)
        {
            sb.append("");
        } else {
            for (int i = 0; i < updateimglist.size(); i++)
            {
                sb.append(updateimglist.get(i)+"|||");
            }

        }


        // Blocks submission while the key for the latest upload reads "false", meaning
        // ImageLoadTask has not yet finished that picture or failed on it.
        if(Pref.getString(this, hasUrl, null).equals("false")){
            ToastUtil.showShort(this, R.string.hasimgurl);
        }else{

            // The confirmation shows the chosen item and brand; cancel only dismisses it, while
            // save dismisses it and calls submit().
            dialog = DailogUtil.CommonDialog_SendOrder(GetSendOrder.this,
                    mTxtPingName.getText().toString().trim(),
                    mTxtBrand.getText().toString().trim());
            Button Cancel = (Button) dialog
                    .findViewById(R.id.del_per_dia_cancel);
            dialog.show();
            Cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    dialog.dismiss();
                }
            });

            Button save = (Button) dialog
                    .findViewById(R.id.del_per_dia_save);
            dialog.show();
            save.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    dialog.dismiss();
                    submit();

                }
            });



        }



    }

    private void CheckBigImage_A(int type)
    {
        // Writes the slot's local path back into imglist at that 0-based index.
        imglist.set(type, imgPath[type]);

    }


    /**
     * 处理选择或拍摄的照片：保存、上传并显示
     *
     * @param uri
     */
    public void cropPhoto(Uri uri) {
        // Loads the bitmap from the URI and stores it in the slot given by imgCount. The slot's
        // key is named in hasUrl before the upload starts, the next container is revealed, the
        // flag is set and the path goes into imglist. A null URI or null bitmap leaves everything
        // unchanged.
        if (uri != null) {
            Bitmap head = null;
            try {
                head = MediaStore.Images.Media.getBitmap(getContentResolver(),
                        uri);
                if (head != null) {
                    // Example: with two photos imgCount is 2, so case 2 writes tempimg3.jpg, sets
                    // the key "uploadImgFlag3", uploads and reveals slot 4.
                    switch (imgCount) {
                        case 0:
                            if (!"".equals(imgPath[0])) {
                                setPicToView(head, imgPath[0]);
                                // Assigned before UpLoadImg, because UpLoadImg, setDate and the
                                // new ImageLoadTask all read hasUrl.
                                hasUrl = "uploadImgFlag1";
                                UpLoadImg(imgPath[0]);
                            }
                            mRL02.setVisibility(View.VISIBLE);
                            falg01 = true;
                            ImageUtil.setPic(mImg01, imgPath[0]);
                            imglist.add(0,imgPath[0]);
                            break;
                        case 1:
                            if (!"".equals(imgPath[1])) {
                                setPicToView(head, imgPath[1]);
                                hasUrl = "uploadImgFlag2";
                                UpLoadImg(imgPath[1]);
                            }
                            mRL03.setVisibility(View.VISIBLE);
                            falg02 = true;
                            ImageUtil.setPic(mImg02, imgPath[1]);
                            imglist.add(1,imgPath[1]);
                            break;
                        case 2:
                            if (!"".equals(imgPath[2])) {
                                setPicToView(head, imgPath[2]);
                                hasUrl = "uploadImgFlag3";
                                UpLoadImg(imgPath[2]);
                            }

                            mRL04.setVisibility(View.VISIBLE);
                            falg03 = true;
                            ImageUtil.setPic(mImg03, imgPath[2]);
                            imglist.add(2,imgPath[2]);
                            break;
                        case 3:
                            if (!"".equals(imgPath[3])) {
                                setPicToView(head, imgPath[3]);
                                hasUrl = "uploadImgFlag4";
                                UpLoadImg(imgPath[3]);
                            }
                            mRL05.setVisibility(View.VISIBLE);
                            falg04 = true;
                            ImageUtil.setPic(mImg04, imgPath[3]);
                            imglist.add(3,imgPath[3]);
                            break;
                        case 4:
                            if (!"".equals(imgPath[4])) {
                                setPicToView(head, imgPath[4]);
                                hasUrl = "uploadImgFlag5";
                                UpLoadImg(imgPath[4]);
                            }
                            falg05 = true;
                            ImageUtil.setPic(mImg05, imgPath[4]);
                            imglist.add(4,imgPath[4]);
                            break;

                        default:
                            break;
                    }
                    // Incremented for any loaded bitmap, including the default case when all five
                    // slots are already full.
                    imgCount++;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 把图片保存到指定路径
     *
     * @param mBitmap
     * @param path
     */
    private void setPicToView(Bitmap mBitmap, String path) {
        // Nothing is written unless external storage is mounted.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        FileOutputStream b = null;
        String fileName = path;
        try {
            b = new FileOutputStream(fileName);
            // 把数据写入文件，70代表压缩质量
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, b);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Flushed and closed in finally, so the stream is released even after an error opening
            // the file.
            try {
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 上传图片
     *
     * @param imgUrl
     */

    private void UpLoadImg(String imgUrl) {
        // Records a new remote key, then compresses and uploads off the UI thread. The key's
        // random UUID makes each upload name unique, so refilling a slot gets a fresh key.
        String upPath = null;
        // The key reads "false" until ImageLoadTask has compressed the picture and handed it to
        // AliyunUpload; it then sets the key to "true".
        Pref.putString(this, hasUrl, "false");
        upPath = "SharePic/BuyerPhoto/BuyerOrder/" + UUID.randomUUID().toString() + ".png";
        // The key is recorded and the delete button shown before the task starts, so updateimglist
        // gains the key even if the upload fails later.
        setDate(upPath);
        // The task receives the local path first and the remote key second, matching the order in
        // which doInBackground reads them.
        new ImageLoadTask().execute(imgUrl, upPath);
    }

    /**
     * 记录上传地址并设置删除图片的显示
     *
     * @param imgUrl
     */
    private void setDate(String imgUrl) {

        // Keys are appended, so their order follows the order in which uploads started.
        updateimglist.add(imgUrl);
        // Shows the delete button of the slot named by the current key; any other value shows
        // none.
        switch (hasUrl) {
            case "uploadImgFlag1":
                mImgDel01.setVisibility(View.VISIBLE);
                break;
            case "uploadImgFlag2":
                mImgDel02.setVisibility(View.VISIBLE);
                break;
            case "uploadImgFlag3":
                mImgDel03.setVisibility(View.VISIBLE);
                break;
            case "uploadImgFlag4":
                mImgDel04.setVisibility(View.VISIBLE);
                break;
            case "uploadImgFlag5":
                mImgDel05.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child activity changes nothing, whatever the request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100: // 选择图片返回的
                // The album returns its image as a content URI in the result data.
                Uri uri = data.getData();
                cropPhoto(uri);
                break;
            case 106: // 拍照返回的
                // The camera wrote to tempPath through EXTRA_OUTPUT, so the picture is read back
                // from that file rather than from data.
                File temp = new File(tempPath);
                cropPhoto(Uri.fromFile(temp));
                break;
            case 201://从品牌页面返回 的
                mBrandName = data.getExtras().getString("BrandName");
                mBrandCode=data.getExtras().getString("BrandCode");
                mTxtBrand.setText(mBrandName);
                break;
            case 202://从货品名关键词搜索页面返回的
                mItemName = data.getExtras().getString("name");
                mItemCode=data.getExtras().getString("code");
                // Changing the item updates typeCode and re-queries the tax. A weight not yet set
                // is blank, and GetProductBaseTaxInfo sends it as "0".
                typeCode=data.getExtras().getString("typeCode");
                mTxtPingName.setText(mItemName);//获取商品名称
                GetProductBaseTaxInfo(orderId,typeCode,mItemCode,weight,clearancePrice);
                break;
            case 204:
                channelName = data.getExtras().getString("name");
                channelCode = data.getExtras().getString("code");
                modeType = data.getExtras().getString("type");// 渠道类型
                // The warehouse ID is only set here, from the channel page.
                warehouseID =  data.getExtras().getString("warehouseID");
                warehouseName =  data.getExtras().getString("warehouseName");
                mTxtChannel.setText(channelName);
                break;
            case 207://上门取件地址
                senderName = data.getExtras().getString("senderName");
                senderPhone = data.getExtras().getString("senderPhone");
                senderState = data.getExtras().getString("senderState");
                senderCity = data.getExtras().getString("senderCity");
                senderPostalCode = data.getExtras().getString("senderPostalCode");
                senderAddress = data.getExtras().getString("senderAddress");
                // The label joins state, city and street address with spaces; the stored
                // sendAddress string is left as it was.
                mTxtSendAddress.setText(senderState+" "+senderCity+" "+ senderAddress);
                break;

            case 208:
                // After the success page returns OK, the same bill is handed back under "bean" and
                // this page closes.
                Intent intent = new Intent();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("bean", bill);
                intent.putExtras(bundle1);
                // The caller gets the bill back under "bean".
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

    /**
     * 获取相关税费
     */
    private void GetProductBaseTaxInfo(String orderId,String goodsTypeCode,String goodsItemCode,String weight,String vIPProductPrice) {

        // A blank or null weight is sent as "0"; the JSON is built by concatenation like the order
        // JSON, then signed and sent as a GET.
        weight=StringUtils.isBlank(weight)?"0":weight;
        String productInfo="{\"OrderID\":\""+orderId+"\"" +
                ",\"GoodsTypeCode\":\""+goodsTypeCode+"\"" +
                ",\"GoodsItemCode\":\""+goodsItemCode+"\"" +
                ",\"Weight\":\""+weight+"\"" +
                ",\"VIPProductPrice\":\""+vIPProductPrice+"\"}";

        String timestamp=  CommonUtil.getTimestamp();

        LinkedHashMap<String, String> signParams = new LinkedHashMap<String, String>();
        signParams.put("ProductInfo",productInfo);
        String sign = CommonUtil.createIntnetSign(signParams,timestamp);
        String url ="https://api.parcel.example:446/api/Order/GetProductBaseTaxInfo";
        RequestParams params = new RequestParams();
        params.put("ts",timestamp);
        params.put("sign",sign);
        params.put("ProductInfo",productInfo);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String arg0) {
                try {
                    // Both fee labels are parsed and rounded through StringUtil.rint. A missing or
                    // non-numeric value throws, the exception is swallowed, and a label already
                    // set keeps its old text.
                    mTxtcrossborder.setText(StringUtil.rint(Double.valueOf(JsonUtil.getJsonValue(arg0,"CrossBorderTaxFee"))));
                    mTxtC.setText(StringUtil.rint(Double.valueOf(JsonUtil.getJsonValue(arg0,"CTaxFee"))));
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {

            }
        };
        AsyncHttpUtilClient.get(url, params, responseHandler);
    }

    /**
     * 图片压缩上传
     */
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        // The slot key of this upload: hasUrl when the task is made, right after UpLoadImg set it.
        private String flagKey = hasUrl;
        /**
         * Set on the background thread; AsyncTask makes it visible to onPostExecute on the UI
         * thread.
         */
        private boolean failed;

        @Override
        protected Bitmap doInBackground(String... str) {
            try {
                String path = str[0];
                String netpath = str[1];

                String compressedPath = ImageUtil.compressAndAddWatermark(path);
                AliyunUpload.upyload(netpath, compressedPath, GetSendOrder.this);
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        /**
         * Only a picture that was compressed and handed to the upload lets submit pass; after a
         * failure the key stays "false".
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            if (!failed) {
                Pref.putString(GetSendOrder.this, flagKey, "true");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }
}
