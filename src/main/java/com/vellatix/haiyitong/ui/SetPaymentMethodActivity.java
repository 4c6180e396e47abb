/*
 * Lets a member choose which payment methods they accept, which one is the default, and which
 * QR-code images back transfer payments. On create it binds the views and fetches the saved config
 * with a signed GET. paint copies the parsed PayConfigInfo into fields and checkboxes. Picking an
 * image goes dialog, TakePhoto callback, cropPhoto, UpLoadImg; a background ImageLoadTask then
 * decodes the QR text into the slot's URL field and uploads a compressed copy. onCheckedChanged
 * keeps the flags and defaultType in step with the checkboxes, and submit validates the fields
 * before saveMemberPayConfig posts them as one JSON condition.
 */
package com.vellatix.haiyitong.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.QRCodeUtil;
import com.vellatix.haiyitong.util.Response;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * 支付方式设置
 */

public class SetPaymentMethodActivity extends Base implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CheckBox mCB_onlinepay;
    private CheckBox mCB_default_onlinepay;
    private LinearLayout mLL_onlinepay;
    private CheckBox mCB_transferpay;
    private CheckBox mCB_default_transferpay;
    private LinearLayout mLL_transferpay;
    private Button mSaveBtn;
    private ImageView mImg01;       //支付宝
    private ImageView mImg02;      //微信
    private ImageView mDeletImg01;
    private ImageView mDeletImg02;
    /**
     * Layout params taken from the first dialog option in addImg and widened to screenWidth.
     */
    private ViewGroup.LayoutParams para;
    /**
     * Empty until loadDate succeeds; getCondition sends it back unchanged with the edited config.
     */
    private String payConfigID = "";
    /**
     * Both enable flags are set by paint and then kept current by onCheckedChanged; submit reads
     * them and requires at least one to be true.
     */
    private Boolean ifSupportOnLinePay = false;          //是否启用在线支付
    private Boolean ifSupportTransferPay = false;        //是否启用线下转账
    /**
     * submit refuses to save while this is 0, so a default box must stay checked.
     */
    private int defaultType = 0;                        // 默认支付类型1.在线支付 2.线下支付 0.未设置
    private PayConfigInfo info = null;
    /**
     * Image slot chosen in addImg: 1 means the first image (mImg01), and cropPhoto and UpLoadImg
     * treat any other value as the second slot.
     */
    private int typePic = 0;
    private String localPath = "";
    /**
     * Full display width in pixels, read once in initView.
     */
    private int screenWidth;                             //屏幕宽

    /**
     * The two Pic fields hold relative remote paths, shown after Const.getIMG_URL(this); a
     * non-blank Pic blocks picking a new image for that slot until delImg clears it.
     */
    private String alipayAccountPic = "";       //支付宝图片
    private String wechatAccountPic = "";       //微信图片
    /**
     * The two Url fields hold the text decoded from the QR image; submit checks it for expected
     * markers.
     */
    private String alipayAccountUrl = "";       //支付宝图片地址
    private String wechatAccountUrl = "";       //微信图片地址

    /**
     * File name under the external storage root; startCapture writes the photo there and case 106
     * of onActivityResult rebuilds the same path.
     */
    public String TMP_PATH = "clip_temp.jpg";
    /**
     * Last QR decode result, written from ImageLoadTask's background thread.
     */
    public com.google.zxing.Result res = null;

    @Override
    protected void myOnCreate(Bundle savedInstanceState) {
        // initView must run before loadDate because its callback paints into the bound views. The
        // HTTP response arrives asynchronously, so by the time paint runs initEvent has registered
        // the listeners, and paint's setChecked calls also go through onCheckedChanged.
        super.myOnCreate(savedInstanceState);
        initView();
        loadDate();
        initEvent();
    }

    private void initView() {
        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        // Pixel width of the default display, later used to stretch a dialog option across the
        // screen.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        mCB_onlinepay = (CheckBox) findViewById(R.id.cb_onlinepayment);
        mCB_default_onlinepay = (CheckBox) findViewById(R.id.cb_default_onlinepayment);
        mLL_onlinepay = (LinearLayout) findViewById(R.id.ll_onlinepayment);

        mCB_transferpay = (CheckBox) findViewById(R.id.cb_transferpayment);
        mCB_default_transferpay = (CheckBox) findViewById(R.id.cb_default_transferpayment);
        mLL_transferpay = (LinearLayout) findViewById(R.id.ll_transferpayment);

        mSaveBtn = (Button) findViewById(R.id.save_btn);
        mImg01 = (ImageView) findViewById(R.id.add_Img01);
        mImg02 = (ImageView) findViewById(R.id.add_Img02);
        mDeletImg01 = (ImageView) findViewById(R.id.delet_Img01);
        mDeletImg02 = (ImageView) findViewById(R.id.delet_Img02);
    }

    private void initEvent() {
        mSaveBtn.setOnClickListener(this);
        mImg01.setOnClickListener(this);
        mImg02.setOnClickListener(this);
        mDeletImg01.setOnClickListener(this);
        mDeletImg02.setOnClickListener(this);
        mCB_onlinepay.setOnCheckedChangeListener(this);
        mCB_default_onlinepay.setOnCheckedChangeListener(this);
        mCB_transferpay.setOnCheckedChangeListener(this);
        mCB_default_transferpay.setOnCheckedChangeListener(this);
    }

    private Dialog loaddlg;

    /**
     * 加载数据的方法
     */
    private void loadDate() {
        String url = "https://mobile.payapp.example:446/memberPayConfig/selectMemberPayConfig";
        // The signing map holds exactly the business parameter that is also sent, so the signature
        // from CommonUtil covers memberID plus the timestamp.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("memberID", memberId);
        //获取当前时间戳
        String timestamp = CommonUtil.getTimestamp();
        //使用签名算法生成签名值
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        RequestParams params = new RequestParams();
        params.put("ts", timestamp);
        params.put("sign", sign);
        params.put("memberID", memberId);
        // Dismissed in both onSuccess and onFailure, so the dialog closes whatever the outcome.
        loaddlg = DailogUtil.showLoadingDialog(this);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                loaddlg.dismiss();
                try {
                    // A parse failure is only logged, which leaves the form in its empty initial
                    // state.
                    info = JSON.parseObject(content, PayConfigInfo.class);
                    paint(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loaddlg.dismiss();
            }
        };
        AsyncHttpUtilClient.get(url, params, handler);
    }

    /**
     * 绘制界面
     */
    protected void paint(PayConfigInfo info) {
        try {
            //填充数据
            payConfigID = info.payConfigID;
            // Boolean.TRUE.equals turns a null flag into false instead of throwing on unboxing.
            ifSupportOnLinePay = Boolean.TRUE.equals(info.ifSupportOnLinePay);
            ifSupportTransferPay = Boolean.TRUE.equals(info.ifSupportTransferPay);
            // defaultType is a primitive int in PayConfigInfo, so a response without it yields 0.
            defaultType = info.defaultType;
            wechatAccountPic = info.wechatAccountPic;
            alipayAccountPic = info.alipayAccountPic;
            alipayAccountUrl = info.alipayAccountUrl;
            wechatAccountUrl = info.wechatAccountUrl;
            // Any value other than 1, including 0, checks the transfer default box. Through
            // onCheckedChanged that sets defaultType to 2 and enables transfer; for example, a
            // response with defaultType 0 and both flags false ends with transfer checked and
            // default 2.
            if (1 == defaultType) {
                mCB_default_onlinepay.setChecked(true);
            } else {
                mCB_default_transferpay.setChecked(true);
            }
            // A null flag from the server was read as false above, so the remaining steps,
            // including the image previews, still run.
            if (ifSupportOnLinePay) {
                mCB_onlinepay.setChecked(true);
                mLL_onlinepay.setVisibility(View.VISIBLE);
            }
            if (ifSupportTransferPay) {
                mCB_transferpay.setChecked(true);
                mLL_transferpay.setVisibility(View.VISIBLE);
            }
            // Slot 2 (mImg02) shows the stored image: the relative path is appended to the image
            // base URL and fitted inside 300x300, with a placeholder while loading.
            if (null != wechatAccountPic && StringUtils.isNotBlank(wechatAccountPic)) {
                //如果已经存在这张图
                Picasso.with(this)
                        .load(Const.getIMG_URL(this) + wechatAccountPic)
                        .resize(300, 300)
                        .centerInside()
                        .placeholder(R.drawable.moren)
                        .into(mImg02);
                // Showing the delete button is the only way back to an empty slot, since onClick
                // ignores taps on a filled image.
                mDeletImg02.setVisibility(View.VISIBLE);
            }
            if (null != alipayAccountPic && StringUtils.isNotBlank(alipayAccountPic)) {
                //如果已经存在这张图
                Picasso.with(this)
                        .load(Const.getIMG_URL(this) + alipayAccountPic)
                        .resize(300, 300)
                        .centerInside()
                        .placeholder(R.drawable.moren)
                        .into(mImg01);
                mDeletImg01.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "支付方式设置";
    }

    @Override
    protected int $getLayout() {
        return R.layout.set_payment_method;
    }

    //定义一个添加图片的方法
    private void addImg(final int type) {
        // The slot is stored before the dialog opens because takeSuccess gets no slot information
        // and relies on typePic.
        typePic = type;
        View view = View.inflate(this, R.layout.dialog_select, null);
        final TextView Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
        final TextView Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
        Txt01.setText("拍照");
        Txt02.setText("从相册选择");
        View v = view.findViewById(R.id.select_Gender_V);
        // Only the first option is widened to the screen width; the second keeps its layout size.
        para = Txt01.getLayoutParams();
        para.width = screenWidth;
        Txt01.setLayoutParams(para);
        final Dialog dialog = new Dialog(this, R.style.friend_dialog);
        //把布局放进去
        dialog.setContentView(view);
        //显示一个dialog
        dialog.show();
        Txt01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both options request an 800 by 800 image through the TakePhoto helper from
                // getTakePhoto; the result comes back in takeSuccess, takeFail or takeCancel.
                ImageUtil.takePhotoFromCamera(getTakePhoto(), 800, 800, 0);
                dialog.cancel();

            }
        });
        Txt02.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageUtil.takePhotoFromGallery(getTakePhoto(), 800, 800, 0);
                dialog.cancel();
            }
        });
        // The third view only closes the dialog, leaving typePic set but starting nothing.
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * 打开相册
     */
    private void startAlbum() {
        try {
            // Request code 100 matches the gallery branch in onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 100);
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拍照获取图片
     */
    private void startCapture() {
        // Request code 106 matches the camera branch, which reads the photo back from the same
        // TMP_PATH file.
        Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cam.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TMP_PATH)));
        cam.putExtra("orientation", 0);
        startActivityForResult(cam, 106);
    }

    /**
     * 处理选择相册后的图片路径
     */
    public String getFilePath(Uri mUri) {
        // A file URI yields its path directly, while other schemes are resolved through the
        // content resolver. The result stays null if FileNotFoundException is thrown, and
        // cropPhoto skips a null or blank path.
        String filePath = null;
        try {
            //获取路径

            if (mUri.getScheme().equals("file")) {

                filePath = mUri.getPath();

            } else {

                filePath = getFilePathByUri(mUri);
            }

        } catch (FileNotFoundException e) {
        }

        //返回路径
        return filePath;
    }

    /**
     * 处理选择相册后的图片
     */
    private String getFilePathByUri(Uri mUri) throws FileNotFoundException {

        // Takes the first row of the query result and returns its column at index 1 as the path.
        Cursor cursor = getContentResolver().query(mUri, null, null, null, null);

        cursor.moveToFirst();
        return cursor.getString(1);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, and request codes other than 100 and 106, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    localPath = getFilePath(data.getData());
                    //设置图片
                    cropPhoto(localPath);
                    break;
                case 106:
                    //拍照
                    localPath = Environment.getExternalStorageDirectory() + "/" + TMP_PATH;
                    //设置图片
                    cropPhoto(localPath);
                    break;
            }
        }
    }

    public void cropPhoto(String uri) {
        // Despite its name this crops nothing: it starts the upload first, so the slot's Pic field
        // is set, then previews the local file in the slot chosen by typePic.
        if (StringUtils.isNotBlank(uri)) {
            try {
                UpLoadImg(uri);
                if (1 == typePic) {
                    ImageUtil.setPic(mImg01, uri);
                    mDeletImg01.setVisibility(View.VISIBLE);
                } else {
                    ImageUtil.setPic(mImg02, uri);
                    mDeletImg02.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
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
        // Each pick gets a new random key, for example SharePic/BuyerPhoto/Account/ followed by a
        // fresh UUID and .png, so uploads never share a remote name.
        String picurl = "SharePic/BuyerPhoto/Account/" + UUID.randomUUID().toString() + ".png";
        // typePic is passed as a string so the task uses the slot chosen when the upload began.
        new ImageLoadTask().execute(new String[]{imgUrl, picurl, String.valueOf(typePic)});
        // The Pic field is set right away on the UI thread, without waiting for the task, so it is
        // non-blank while the upload is still running.
        if (1 == typePic) {
            alipayAccountPic = picurl;
        } else {
            wechatAccountPic = picurl;
        }
    }

    /**
     * Runs QR decoding, compression and upload off the UI thread; it returns null and its progress
     * and result hooks do nothing.
     */
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        @Override
        protected void onPostExecute(Bitmap result) {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                String path = params[0];
                String netpath = params[1];

                // Decodes from the original local file, before the compressed and watermarked copy
                // is made.
                res = QRCodeUtil.parseRQImage(path);
                if (null != res) {
                    // The slot is the typePic value passed in when the upload started, so the
                    // decoded text goes to that slot even if typePic has changed since.
                    if ("1".equals(params[2])) {
                        alipayAccountUrl = res.getText();
                    } else {
                        wechatAccountUrl = res.getText();
                    }
                }
                // Returns the path of the processed copy, and that copy, not the original, is what
                // gets uploaded.
                String imgComp = ImageUtil.compressAndAddWatermark(path);

                AliyunUpload.upyload(netpath, imgComp, SetPaymentMethodActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_Img01:
                // An image only opens the picker while its slot is empty; to replace it the user
                // must delete it first.
                if (null == alipayAccountPic || StringUtils.isBlank(alipayAccountPic)) {
                    addImg(1);
                }
                break;
            case R.id.add_Img02:
                if (null == wechatAccountPic || StringUtils.isBlank(wechatAccountPic)) {
                    addImg(2);
                }
                break;
            case R.id.delet_Img01:
                delImg(1);
                break;
            case R.id.delet_Img02:
                delImg(2);
                break;
            case R.id.save_btn:
                submit();
                break;
        }
    }

    /**
     * 保存到服务器中
     **/
    private void submit() {

        // Checks run in order: at least one method enabled, a default chosen, then the image rules
        // when transfer is enabled.
        if (!ifSupportOnLinePay && !ifSupportTransferPay) {
            toast("请至少选择一种支付方式");
        } else if (defaultType == 0) {
            toast("请选择一种默认支付方式");
        } else {
            if (ifSupportTransferPay) {
                // With transfer enabled at least one of the two images must be set.
                if (StringUtils.isBlank(alipayAccountPic) && StringUtils.isBlank(wechatAccountPic)) {
                    toast("请上传支付宝或微信二维码图片");
                    return;
                }
                // A non-blank decoded URL must contain the marker in lower or all-upper case, so a
                // mixed-case occurrence fails. If no URL was decoded but an image is present, as
                // when the QR scan found nothing, the slot is rejected as well.
                if (StringUtils.isNotBlank(alipayAccountUrl) && null != alipayAccountUrl) {
                    if (alipayAccountUrl.indexOf("alipay") == -1 && alipayAccountUrl.indexOf("ALIPAY") == -1) {
                        toast("请正确的上传支付宝二维码图片");
                        return;
                    }
                } else if (StringUtils.isNotBlank(alipayAccountPic)) {
                    toast("请正确的上传支付宝二维码图片");
                    return;
                }
                if (StringUtils.isNotBlank(wechatAccountUrl) && null != wechatAccountUrl) {
                    // The second slot accepts four markers, each in lower or all-upper case only.
                    if (wechatAccountUrl.indexOf("wxp") == -1 && wechatAccountUrl.indexOf("wechat") == -1 && wechatAccountUrl.indexOf("WXP") == -1 && wechatAccountUrl.indexOf("WECHAT") == -1) {
                        toast("请正确的上传微信二维码图片");
                        return;
                    }
                } else if (StringUtils.isNotBlank(wechatAccountPic)) {
                    toast("请正确的上传微信二维码图片");
                    return;
                }

            } else {
                // With transfer off, all four image fields are cleared before saving, so the saved
                // config carries no images.
                alipayAccountPic = "";
                wechatAccountPic = "";
                alipayAccountUrl = "";
                wechatAccountUrl = "";
            }
            saveMemberPayConfig();

        }
    }

    private void saveMemberPayConfig() {
        String url = "https://mobile.payapp.example:446/memberPayConfig/saveMemberPayConfig";
        // As in loadDate, the signed map holds exactly the one business parameter that is sent.
        String condition = getCondition();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("condition", condition);
        //获取当前时间戳
        String timestamp = CommonUtil.getTimestamp();
        //使用签名算法生成签名值
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        RequestParams params = new RequestParams();
        params.put("ts", timestamp);
        params.put("sign", sign);
        params.put("condition", condition);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    Response response = JSON.parseObject(content, Response.class);
                    // Only resultCode "0" counts as success and closes the screen; any other code
                    // or a network failure shows the failure toast. A parse exception is only
                    // logged, with no toast.
                    if ("0".equals(response.resultCode)) {
                        toast("保存成功");
                        finish();
                    } else {
                        toast("保存失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                toast("保存失败");
            }
        };
        AsyncHttpUtilClient.post(url, params, handler);
    }

    private String getCondition() {
        // Builds the request body from the activity's current fields, not from the loaded info
        // object, so every edit since paint is included.
        PayConfigInfo payinfo = new PayConfigInfo();
        payinfo.payConfigID = payConfigID;
        payinfo.ifSupportOnLinePay = ifSupportOnLinePay;
        payinfo.ifSupportTransferPay = ifSupportTransferPay;
        payinfo.defaultType = defaultType;
        payinfo.wechatAccountPic = wechatAccountPic;
        payinfo.alipayAccountPic = alipayAccountPic;
        payinfo.memberID = memberId;
        payinfo.wechatAccountUrl = wechatAccountUrl;
        payinfo.alipayAccountUrl = alipayAccountUrl;
        String condition = JSON.toJSONString(payinfo);
        return condition;
    }

    /**
     * After confirmation this clears both the Pic and Url fields of the slot, so submit sees it as
     * empty and onClick allows a new pick. Nothing is sent to the server here.
     */
    private void delImg(final int type) {
        View view = View.inflate(this, R.layout.del_personal_lable_dialog, null);
        TextView dialogContent = (TextView) view.findViewById(R.id.dialog_content);
        dialogContent.setText("确定删除？");
        Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
        Button Cancel = (Button) view.findViewById(R.id.del_per_dia_cancel);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();

        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == type) {
                    //删除支付宝二维码图片
                    alipayAccountPic = "";
                    alipayAccountUrl = "";
                    mDeletImg01.setVisibility(View.GONE);
                    mImg01.setImageResource(R.drawable.abv);
                } else {
                    wechatAccountPic = "";
                    wechatAccountUrl = "";
                    mDeletImg02.setVisibility(View.GONE);
                    mImg02.setImageResource(R.drawable.abv);
                }
                dialog.cancel();
            }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isTrue) {
        // Keeps three rules: unchecking a method also unchecks its default, checking a default
        // also checks its method, and the two default boxes exclude each other.
        switch (compoundButton.getId()) {
            case R.id.cb_onlinepayment:
                if (isTrue) {
                    ifSupportOnLinePay = true;
                    mLL_onlinepay.setVisibility(View.VISIBLE);
                } else {
                    // Unchecking the default box first sets defaultType to 0 through this same
                    // listener, so submit then asks for a new default.
                    mCB_default_onlinepay.setChecked(false);
                    ifSupportOnLinePay = false;
                    mLL_onlinepay.setVisibility(View.GONE);
                }
                break;
            case R.id.cb_default_onlinepayment:
                if (isTrue) {
                    // Order matters: unchecking the other default box re-enters this listener and
                    // sets defaultType to 0, and assigning 1 afterwards overwrites that.
                    mCB_default_transferpay.setChecked(false);
                    defaultType = 1;
                    if (!ifSupportOnLinePay) {
                        mCB_onlinepay.setChecked(true);
                    }
                } else {
                    defaultType = 0;
                }
                break;
            case R.id.cb_transferpayment:
                if (isTrue) {
                    ifSupportTransferPay = true;
                    mLL_transferpay.setVisibility(View.VISIBLE);
                } else {
                    mCB_default_transferpay.setChecked(false);
                    ifSupportTransferPay = false;
                    mLL_transferpay.setVisibility(View.GONE);
                }
                break;
            case R.id.cb_default_transferpayment:
                if (isTrue) {
                    mCB_default_onlinepay.setChecked(false);
                    // Same order as the online case: the other default box is cleared first, then
                    // 2 is assigned, so the final value is 2, not 0.
                    defaultType = 2;
                    if (!ifSupportTransferPay) {
                        mCB_transferpay.setChecked(true);
                    }
                } else {
                    defaultType = 0;
                }
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // Every returned image goes through cropPhoto with the same typePic. With several images,
        // each starts its own upload, but the slot ends up holding the last remote path and
        // showing the last preview.
        for (TImage tImage : result.getImages()) {
            String currentPath1 = tImage.getOriginalPath();
            cropPhoto(currentPath1);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * Used in both directions: parsed from the load response and serialized by getCondition as the
     * save condition. The flags are nullable Boolean, which paint handles with
     * Boolean.TRUE.equals, while defaultType is a primitive and reads as 0 when absent.
     */
    public static class PayConfigInfo implements Serializable {
        public String payConfigID;               //主键ID
        public Boolean ifSupportOnLinePay;          //是否启用在线支付
        public Boolean ifSupportTransferPay;        //是否启用线下转账
        public int defaultType;                        // 默认支付类型1.在线支付 2.线下支付
        public String wechatAccountPic;        //微信二维码图片
        public String alipayAccountPic;               //支付宝二维码图片
        public String memberID;               //会员ID
        public String wechatAccountUrl;        //微信二维码图片地址
        public String alipayAccountUrl;               //支付宝二维码图片地址
    }

}
