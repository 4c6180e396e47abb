/*
 * Screen for adding a shipping address. On creation it fetches the region tree; the user picks up
 * to four region levels in a bottom dialog, enters the detailed address on a separate text screen,
 * and may attach ID card front and back photos, each uploaded as soon as it is chosen. Submit
 * validates the form, builds the address JSON by hand, signs it with a timestamp and posts it. The
 * picker writes the region name and code fields, and the upload path writes FrontIDPic/BackIDPic
 * and a Pref busy flag keyed by typePic that submit checks. The failed-upload task and the delete
 * buttons clear FrontIDPic/BackIDPic again.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.entity.AddressBean;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.PickAddressView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * 添加收货地址页面
 */
public class AddAddressActivtiy extends Base implements OnClickListener {
    private LinearLayout mLLCountry, mLLAddress;
    private TextView mTxtCountry, mTxtAddress, mTxtSubmit;
    private EditText mETName, mETPhone, mETTel, mETIDCard;
    private RelativeLayout mRL01, mRL02;
    private ImageView mImg01, mImg02;
    private TextView mTxtDel01, mTxtDel02;
    /**
     * True while a photo is shown in that slot; onClick then ignores taps on the image, so the
     * photo can only be replaced after the delete button resets the flag.
     */
    private Boolean Img01_flag = false, Img02_flag = false;

    /**
     * Filled by the region picker's OK button. A level with no selection stays "" with code 0 and
     * is sent that way in submit.
     */
    private String CountryName = "", ProvinceName = "", CityName = "", AreaName = "";
    private Integer CountryCode = 0, ProvinceCode = 0, CityCode = 0, AreaCode = 0;
    /**
     * Remote object names of the uploaded ID photos, set as soon as an upload starts and reset to
     * "" by a failed upload or by del01/del02.
     */
    private String FrontIDPic = "", BackIDPic = "";

    /**
     * Holds mRL01's layout params after initView, but addImg later reassigns it to a dialog
     * TextView's params.
     */
    ViewGroup.LayoutParams para, para02;

    /* 临时照片路径 */
    public static final String TMP_PATH = "clip_temp.jpg";

    /**
     * Starts empty and is replaced only by a successful parse in loadAdressInfo; while empty,
     * tapping the country row does nothing.
     */
    private List<AddressBean> addressBeanList = new ArrayList<AddressBean>();

    int screenWidth;

    private Dialog dialogAddress;

    //定义一个值类型的变量用来判断前后身份证
    private String typePic = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        loadAdressInfo();
    }

    private void initData() {
        // typePic is still "" here, so this seeds the busy flag under the empty key. submit reads
        // that key only if no photo has been chosen yet.
        Pref.putString(AddAddressActivtiy.this, typePic, "true");

    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        mLLCountry = (LinearLayout) findViewById(R.id.add_address_LLCountry);
        mLLCountry.setOnClickListener(this);
        mTxtCountry = (TextView) findViewById(R.id.add_address_TxtCountry);
        mLLAddress = (LinearLayout) findViewById(R.id.add_address_LLAddress);
        mLLAddress.setOnClickListener(this);
        mTxtAddress = (TextView) findViewById(R.id.add_address_TxtAddress);
        mTxtSubmit = (TextView) findViewById(R.id.add_address_TxtSubmit);
        mTxtSubmit.setOnClickListener(this);
        mETName = (EditText) findViewById(R.id.add_address_ETName);
        mETPhone = (EditText) findViewById(R.id.add_address_ETPhone);
        mETTel = (EditText) findViewById(R.id.add_address_ETTel);
        mETIDCard = (EditText) findViewById(R.id.add_address_ETIDCard);
        mRL01 = (RelativeLayout) findViewById(R.id.add_address_RL01);
        mRL02 = (RelativeLayout) findViewById(R.id.add_address_RL02);
        mImg01 = (ImageView) findViewById(R.id.add_address_Img01);
        mImg01.setOnClickListener(this);
        mImg02 = (ImageView) findViewById(R.id.add_address_Img02);
        mImg02.setOnClickListener(this);
        mTxtDel01 = (TextView) findViewById(R.id.add_address_TxtDel01);
        mTxtDel01.setOnClickListener(this);
        mTxtDel02 = (TextView) findViewById(R.id.add_address_TxtDel02);
        mTxtDel02.setOnClickListener(this);
        para = mRL01.getLayoutParams();
        // Each photo box is a square taking half the width left after a 30dp margin; e.g.
        // screenWidth 1080 and dip2px returning 90 give (1080 - 90) / 2 = 495 px per side.
        para.height = (screenWidth - Pref.dip2px(AddAddressActivtiy.this, 30)) / 2;
        para.width = (screenWidth - Pref.dip2px(AddAddressActivtiy.this, 30)) / 2;
        mRL01.setLayoutParams(para);
        // Both boxes share the same params object, so they always get identical size.
        mRL02.setLayoutParams(para);
    }

    /**
     * Relies on typePic already being "1" or "2"; it selects both the busy-flag key and which path
     * field receives the new object name.
     */
    private void UpLoadImg(String path) {
        // Marks this side busy; ImageLoadTask.onPostExecute sets the same key back to "true"
        // whatever the upload outcome.
        Pref.putString(AddAddressActivtiy.this, typePic, "false");
        // A random UUID gives each upload a fresh object name, e.g.
        // SharePic/BuyerPhoto/IDCard/<uuid>.png, so replacing a photo never reuses an earlier
        // name.
        String picurl = "SharePic/BuyerPhoto/IDCard/"
                + UUID.randomUUID().toString() + ".png";
        // The path is recorded after the task starts, but onPostExecute runs later on the UI
        // thread, so the field is already set when a failure clears it.
        new ImageLoadTask().execute(path, picurl, typePic);

        //记录上传后的图片路径
        if ("1".equals(typePic)) {
            FrontIDPic = picurl;
        } else {
            BackIDPic = picurl;
        }

    }

    private void loadAdressInfo() {

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        String timestamp = CommonUtil.getTimestamp();
        String url = "https://mobile.shopping.example:446/common/getAllAddressCodeData";
        // The signed map is empty, so the signature is computed from the timestamp alone.
        String sign = CommonUtil.createIntnetSign(map, timestamp);

        RequestParams params = new RequestParams();
        params.put("ts", timestamp);
        params.put("sign", sign);

        final ProgressDialog dlg = ProgressDialog.show(AddAddressActivtiy.this,
                "", "请稍等");

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String string) {
                dlg.dismiss();
                String json = string;
                try {
                    // A parse failure is swallowed and the list keeps its previous, initially
                    // empty, value.
                    addressBeanList = JSON.parseArray(json, AddressBean.class);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                dlg.dismiss();
                // After a network failure the list stays empty, so the country row stays inert
                // until the screen is reopened.
                ToastUtil.showShort(AddAddressActivtiy.this, "网络错误");
            }
        };
        AsyncHttpUtilClient.get(url, params, handler);
    }

    protected void DialogAddress(List<AddressBean> addressBeanList) {

        // Full-width dialog anchored at the bottom of the window; touching outside it closes it
        // without changing the current selection.
        dialogAddress = new Dialog(this, R.style.Theme_Light_Dialog);
        dialogAddress.setContentView(R.layout.activity_four_picker);
        dialogAddress.setCanceledOnTouchOutside(true);
        dialogAddress.show();
        Window window = dialogAddress.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);

        final PickAddressView fourPicker = (PickAddressView) dialogAddress.findViewById(R.id.fourPicker);
        fourPicker.setData(addressBeanList);

        try {


            fourPicker.ok.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    try {

                        // The picker's four columns map one level down onto this screen's fields:
                        // province column to Country, city column to Province, county column to
                        // City, street column to Area.
                        CountryName = fourPicker.mProvinceDatas.get(fourPicker.mProvincePicker.getSelected()).Name;
                        CountryCode = fourPicker.mProvinceDatas.get(fourPicker.mProvincePicker.getSelected()).Code;

                        // A column showing blank text has nothing selected, so that level is reset
                        // to "" and 0 rather than keeping an earlier choice.
                        if (StringUtils.isNotBlank(fourPicker.mCityPicker.getSelectedText())) {
                            ProvinceName = fourPicker.mCityData.get(fourPicker.mCityPicker.getSelected()).Name;
                            ProvinceCode = fourPicker.mCityData.get(fourPicker.mCityPicker.getSelected()).Code;
                        } else {
                            ProvinceName = "";
                            ProvinceCode = 0;
                        }


                        if (StringUtils.isNotBlank(fourPicker.mCountyPicker.getSelectedText())) {
                            CityName = fourPicker.mDistrictData.get(fourPicker.mCountyPicker.getSelected()).Name;
                            CityCode = fourPicker.mDistrictData.get(fourPicker.mCountyPicker.getSelected()).Code;
                        } else {
                            CityName = "";
                            CityCode = 0;
                        }


                        if (StringUtils.isNotBlank(fourPicker.mStreetPicker.getSelectedText())) {
                            AreaName = fourPicker.mStreetData.get(fourPicker.mStreetPicker.getSelected()).Name;
                            AreaCode = fourPicker.mStreetData.get(fourPicker.mStreetPicker.getSelected()).Code;
                        } else {
                            AreaName = "";
                            AreaCode = 0;
                        }


                        // Names are joined without separators; with only a country chosen the row
                        // shows just the country name, because the other levels are "".
                        mTxtCountry.setText(CountryName + ProvinceName + CityName + AreaName);

                        dialogAddress.dismiss();

                    } catch (Exception e) {
                        // If a lookup throws, the fields assigned before it keep their new values,
                        // the label is not updated and the dialog stays open.
                        e.printStackTrace();
                    }

                }
            });

            fourPicker.cancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {


                    // The null check guards the shared dialogAddress field, which this method
                    // reassigns each time it opens the picker.
                    if (dialogAddress != null) {
                        dialogAddress.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 转义 JSON 字符串中的特殊字符
    private static String escapeJson(String s) {
        // Backslashes are doubled first so the backslashes added by later replacements are not
        // doubled again; e.g. a"b becomes a\"b and a line break becomes \n.
        return s.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private void submit() {
        String MemberID = Pref.getString(this, "MEMBERID", "");
        String name = mETName.getText().toString().trim();
        String phone = mETPhone.getText().toString().trim();
        String addr = mTxtAddress.getText().toString().trim();
        String tel = mETTel.getText().toString().trim();
        String IDCard = mETIDCard.getText().toString().trim();

        // Checks run in this order and only the first missing item is reported. Landline, ID
        // number and photos are optional.
        if (TextUtils.isEmpty(name)) {
            toast("请输入收件人");
        } else if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号码");
        } else if (TextUtils.isEmpty(mTxtCountry.getText())) {
            // The region label is checked rather than the code fields, so any non-empty text set
            // by the picker passes.
            toast("请选择收件地址");
        } else if (TextUtils.isEmpty(addr)) {
            toast("请输入详细地址");
        } else if ("false".equals(Pref.getString(AddAddressActivtiy.this,
                typePic, null))) {
            // Blocks submit while the Pref entry keyed by the current typePic reads "false", i.e.
            // the upload for the most recently chosen side has not finished.
            toast("图片上传中请稍后");
        } else {

            // If a path contains the image host prefix from Const.getIMG_URL, the prefix is
            // removed so only the relative object name is sent.
            if (FrontIDPic.indexOf(Const.getIMG_URL(AddAddressActivtiy.this)) != -1) {
                FrontIDPic = FrontIDPic.replace(
                        Const.getIMG_URL(AddAddressActivtiy.this), "");
            }
            if (BackIDPic.indexOf(Const.getIMG_URL(AddAddressActivtiy.this)) != -1) {
                BackIDPic = BackIDPic.replace(
                        Const.getIMG_URL(AddAddressActivtiy.this), "");
            }
            // -----------------接口--------------------

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

            // Codes are written as bare JSON numbers and names as strings; receiver, mobile,
            // address, landline and ID number pass through escapeJson. An unchosen region level
            // gives e.g. "StateCode":0,"StateName":"".
            String AddressInfo = "{\"MemberID\":\"" + MemberID + "\",\"Receiver\":\"" + escapeJson(name) + "\",\"Mobile\":\"" + escapeJson(phone) + "\",\"CountryCode\":" + CountryCode + ",\"CountryName\":\"" + CountryName + "\",\"StateCode\":" + ProvinceCode + ",\"StateName\":\"" + ProvinceName + "\",\"CityCode\":" + CityCode + ",\"CityName\":\"" + CityName + "\",\"Address\":\"" + escapeJson(addr) + "\",\"Tel\":\"" + escapeJson(tel) + "\",\"IDNumber\":\"" + escapeJson(IDCard) + "\",\"FrontIDPicUrl\":\"" + FrontIDPic + "\",\"BackIDPicUrl\":\"" + BackIDPic + "\",\"AreaCode\":" + AreaCode + ",\"AreaName\":\"" + AreaName + "\"}";

            // The map exists only for signing; the same AddressInfo string is posted again as a
            // plain parameter below, so both must stay identical.
            map.put("AddressInfo", AddressInfo);

            String timestamp = CommonUtil.getTimestamp();
            String sign = CommonUtil.createIntnetSign(map, timestamp);


            String url = "https://net.shopping.example:446/api/Account/AddAddress";

            RequestParams params = new RequestParams();
            params.put("ts", timestamp);
            params.put("sign", sign);
            params.put("AddressInfo", AddressInfo);

            final ProgressDialog dlg = ProgressDialog.show(AddAddressActivtiy.this,
                    "", "请稍等");

            AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String string) {

                    try {
                        dlg.dismiss();
                        Item item = JSON.parseObject(string, Item.class);

                        // Status "0" closes the screen with RESULT_OK for the caller; "1" shows a
                        // failure toast; any other value, or a parse error, leaves the screen
                        // unchanged with no message.
                        if ("0".equals(item.Status)) {
                            toast("添加成功");
                            setResult(RESULT_OK);
                            finish();
                        } else if ("1".equals(item.Status))
                            toast("添加失败");

                    } catch (Exception e) {
                    }

                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // A network failure only closes the progress dialog; no message is shown and
                    // the form keeps its input.
                    dlg.dismiss();
                }
            };
            AsyncHttpUtilClient.post(url, params, handler);
        }

    }

    // ----------------------------选择身份证照片--------------------------

    private int camera_code = 1, photo_code = 1;

    private void addImg(int type) {

        // Reuses a two-option dialog layout and relabels its options as camera and gallery.
        View view = View.inflate(this, R.layout.dialog_select, null);
        TextView Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
        TextView Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
        Txt01.setText("拍照");
        Txt02.setText("从相册选择");
        View v = view.findViewById(R.id.select_Gender_V);

        // Overwrites the shared para field, which from here on refers to this TextView's params,
        // not the photo box's.
        para = Txt01.getLayoutParams();
        para.width = screenWidth;
        Txt01.setLayoutParams(para);

        final Dialog dialog1 = new Dialog(this, R.style.friend_dialog);
        dialog1.setContentView(view);
        dialog1.show();

        // These two codes are the only record of which slot the chooser was opened for;
        // takeSuccess routes the result to the front slot for 106/100 and to the back slot for
        // 107/102.
        camera_code = 106;
        photo_code = 100;
        if (2 == type) {
            camera_code = 107;
            photo_code = 102;
        }

        Txt01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo comes back asynchronously through takeSuccess, not through
                // onActivityResult.
                ImageUtil.takePhotoFromCamera(getTakePhoto(), 0, 0, 0);
                dialog1.cancel();
            }
        });
        Txt02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.takePhotoFromGallery(getTakePhoto(), 0, 0, 0);
                dialog1.cancel();
            }
        });

        // The layout's extra view closes the chooser without taking a photo.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
            }
        });

    }

    /**
     * Opens the system gallery picker; the request code decides in onActivityResult which slot the
     * picked image fills.
     */
    private void startAlbum(int code) {
        try {
            // 激活系统图库，选择一张图片
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            // 设置数据源和类型
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(intent, code);
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
            try {
                // The retry builds the same ACTION_PICK intent; if it also fails, the exception is
                // only printed.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                // 设置数据源和类型
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, code);
            } catch (Exception e) {
                anf.printStackTrace();
            }
        }
    }

    private void startCapture(int code) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to a fixed file in external storage; onActivityResult codes 106/107
        // read it back from the same path, so each capture replaces the previous one.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        AddAddressActivtiy.TMP_PATH)));
        intent.putExtra("orientation", 0);
        startActivityForResult(intent, code);
    }

    /**
     * 通过uri获取文件的绝对路径
     */
    public String getFilePath(Uri mUri) {
        // file: URIs carry the path directly; other URIs are resolved through the content
        // resolver. A caught FileNotFoundException leaves the result null.
        String path = null;
        try {
            if (mUri.getScheme().equals("file")) {
                path = mUri.getPath();
            } else {
                path = getFilePathByUri(mUri);
            }
        } catch (FileNotFoundException e) {
        }

        return path;
    }

    private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
        String path = null;
        // 转换 uri 为 path
        Cursor cursor = this.getContentResolver().query(mUri, null, null, null, null);
        cursor.moveToFirst();
        // Takes the second column of the first row, so the result depends on the column order of
        // the provider that answers the query.
        path = cursor.getString(1);

        return path;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 100 and 106 fill the front slot and 102 and 107 the back slot. 201 is the reply from
            // EditTextActivity, whose text arrives under the "dataConent" extra.
            switch (requestCode) {
                case 100:
                    localPath = getFilePath(data.getData());
                    cropPhoto(localPath);
                    break;
                case 102:
                    localPath = getFilePath(data.getData());
                    cropPhoto02(localPath);
                    break;
                case 106:
                    localPath = Environment.getExternalStorageDirectory()
                            + "/" + AddAddressActivtiy.TMP_PATH;
                    cropPhoto(localPath);
                    break;
                case 107:
                    localPath = Environment.getExternalStorageDirectory()
                            + "/" + AddAddressActivtiy.TMP_PATH;
                    cropPhoto02(localPath);
                    break;

                case 201:
                    String content = data.getExtras().getString("dataConent");//得到新Activity 关闭后返回的数据
                    mTxtAddress.setText(content);
                    break;

            }

        }

    }

    /**
     * Last local image path resolved in onActivityResult; it is only passed straight on to
     * cropPhoto or cropPhoto02.
     */
    private String localPath = "";

    /**
     * No cropping happens: a non-blank path marks the front slot, starts its upload and shows the
     * local file at once. typePic must be set before UpLoadImg, which reads it.
     */
    public void cropPhoto(String uri) {
        if (StringUtils.isNotBlank(uri)) {
            try {
                typePic = "1";
                UpLoadImg(uri);
                mTxtDel01.setVisibility(View.VISIBLE);
                Img01_flag = true;
                Picasso.with(this).load(new File(uri))
                        .placeholder(R.drawable.moren).into(mImg01);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as cropPhoto for the back slot, with typePic "2"; a blank path is ignored.
     */
    public void cropPhoto02(String uri) {

        try {
            if (StringUtils.isNotBlank(uri)) {
                typePic = "2";
                UpLoadImg(uri);
                mTxtDel02.setVisibility(View.VISIBLE);
                Img02_flag = true;
                Picasso.with(this).load(new File(uri))
                        .placeholder(R.drawable.moren).into(mImg02);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // ----------------------------选择身份证照片--------------------------

    // 删除图片
    private void delImg(final String type) {
        // Confirmation dialog; type "1" clears the front slot and any other value clears the back
        // slot.
        View view = View.inflate(this, R.layout.del_personal_lable_dialog, null);
        TextView txt = (TextView) view.findViewById(R.id.dialog_content);
        txt.setText("确定删除？");
        Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
        Button Cancel = (Button) view.findViewById(R.id.del_per_dia_cancel);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();

        OK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(type)) {
                    del01();
                } else {
                    del02();
                }
                dialog.cancel();
            }
        });
        Cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }

    /**
     * Restores the placeholder and clears the flag and path, so the next tap opens the chooser
     * again and submit sends an empty FrontIDPic.
     */
    private void del01() {
        mTxtDel01.setVisibility(View.GONE);
        mImg01.setImageResource(R.drawable.abv);
        Img01_flag = false;
        FrontIDPic = "";
    }

    /**
     * Back-slot counterpart of del01, clearing BackIDPic.
     */
    private void del02() {
        mTxtDel02.setVisibility(View.GONE);
        mImg02.setImageResource(R.drawable.abv);
        Img02_flag = false;
        BackIDPic = "";
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.add_address_LLCountry:
                // The region picker opens only after the region list has loaded and only when
                // CommonUtil.isFastDoubleClick(1) does not report a repeated tap.
                if (addressBeanList.size() > 0) {
                    if (!CommonUtil.isFastDoubleClick(1)) {
                        DialogAddress(addressBeanList);
                    }
                }

                break;

            case R.id.add_address_LLAddress:
                intent = new Intent();
                intent.putExtra("hint", "请输入详细地址");
                // Passes the current detail text so the edit screen starts from it; the result
                // returns under request code 201.
                intent.putExtra("content", mTxtAddress.getText().toString().trim());
                intent.putExtra("title", "详细地址");
                intent.setClass(this, EditTextActivity.class);
                startActivityForResult(intent, 201);
                break;

            case R.id.add_address_TxtSubmit:
                // The same repeat-tap guard keeps a double tap from posting the address twice.
                if (!CommonUtil.isFastDoubleClick(1)) {
                    submit();
                }
                break;
            case R.id.add_address_Img01:
                if (!Img01_flag)
                    addImg(1);
                break;
            case R.id.add_address_Img02:
                if (!Img02_flag)
                    addImg(2);
                break;
            case R.id.add_address_TxtDel01:
                delImg("1");
                break;
            case R.id.add_address_TxtDel02:
                delImg("2");
                break;
            default:
                break;
        }

    }

    @Override
    protected String $getTitle() {
        return "添加收货地址";
    }

    @Override
    protected int $getLayout() {
        return R.layout.add_address;
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void takeSuccess(TResult result) {

        // Each returned image is routed by the codes addImg set; with their initial values of 1
        // neither branch matches and the result is ignored.
        for (TImage image : result.getImages()) {
            String currentPath = image.getOriginalPath();
            if (camera_code == 106 && photo_code == 100) {
                cropPhoto(currentPath);
            } else if (camera_code == 107 && photo_code == 102) {
                cropPhoto02(currentPath);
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
     * The first argument is the local file path and the second is the remote object name. The
     * image is compressed and watermarked before upload. The third argument is the busy-flag key,
     * reset when the task ends. On failure the recorded remote path is cleared.
     */
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * netpath and key are saved in doInBackground so onPostExecute can clear the matching path
         * and reset the same busy flag.
         */
        private String netpath, key;
        private boolean failed;

        @Override
        protected Bitmap doInBackground(String... strings) {

            // Any exception from compressing, watermarking or uploading is printed and turns into
            // the failed flag; the method always returns null.
            try {
                String path = strings[0];
                netpath = strings[1];
                key = strings[2];
                AliyunUpload.upyload(netpath, ImageUtil
                        .compressAndAddWatermark(path), AddAddressActivtiy.this);
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }

            return null;
        }


        @Override
        protected void onProgressUpdate(Integer... progresses) {

        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A field is cleared only if it still holds this task's object name, so a path
            // recorded later for a replacement photo is left intact.
            if (failed) {
                if (netpath != null && netpath.equals(FrontIDPic)) {
                    FrontIDPic = "";
                }
                if (netpath != null && netpath.equals(BackIDPic)) {
                    BackIDPic = "";
                }
            }
            // Runs on success and on failure, so submit is never blocked after the task ends.
            Pref.putString(AddAddressActivtiy.this, key, "true");
        }
    }

    public static class Item implements Serializable {
        /**
         * Compared with "0" for success and "1" for failure in submit's response handler.
         */
        public String Status;
        public String PicUrl;
    }
}
