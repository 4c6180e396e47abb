/*
 * Shows a photo passed in by path, lets the user crop it, uploads the crop through AliyunUpload
 * and collects a product name and price. onCreate sends a VIP check, binds views, reads the stored
 * user type and wires every click to onClick. Confirming starts the cropper, and the result comes
 * back with code 201 to onActivityResult. That step uploads the image, records its key in picUrl
 * and, for user type "1", requests a supplier list. For user type "2", submit() validates the
 * price and builds a direct publish payload. Other users move to the supplier panel, where
 * release() needs a choice before it builds its payload.
 */
package com.vellatix.haiyitong.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.SelectDistributorAdapter;
import com.vellatix.haiyitong.cropimg.ClipImageActivity;
import com.vellatix.haiyitong.entity.SearchDistributionInfo;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.EditorProductActivity;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.HttpUtil;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.ShareUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.util.UrlUtil;
import com.vellatix.haiyitong.view.mListView;
import com.loopj.android.http.RequestParams;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * 图片预览
 */
public class PreviewActivity extends Base implements View.OnClickListener {

    /**
     * userType starts as "1" but initListeners replaces it from Pref, where a missing key gives
     * null. "2" selects the customer form and publishes directly. Any other value goes through
     * supplier selection. price starts at "0", the same value release() falls back to.
     */
    private String filePath, picUrl, memberId, userType = "1", productName, price = "0", productId;
    /**
     * buyerId and buyerName go into release()'s JSON only when "other" was not chosen; submit()
     * fills buyerName from the stored USER_NAME for user type "2".
     */
    String buyerId, buyerName;
    private ImageView previewImg, cancelImg, cancelImg1, shareImg, cancelCustomer, cancelCustomerImg;
    private TextView okText, cancelText, txtProductEdit;
    private EditText nameEdit, priceEdit, customerNameEdit, customerPriceEdit;
    /**
     * uploadImage shows containerLayout for user type "2" and customerContainer for every other
     * type. customerContainer then swaps with supplierSelectLayout when moving between the form
     * and the supplier choice.
     */
    private RelativeLayout containerLayout, submitLayout, jixuReleaseLayout, container1Layout, customerContainer,
            submitCustomerLayout, successLayout, jixuReleaseCustomerLayout;

    private LinearLayout releaseLayout, backLayout;
    private RelativeLayout supplierSelectLayout;
    private mListView supplierListView;
    private TextView supplierTitle;
    SelectDistributorAdapter supplierAdapter;
    /**
     * otherSelected and supplierChosen are both set by tapping rel_other; release() refuses to
     * continue while supplierChosen is false.
     */
    boolean loaded = false, otherSelected, supplierChosen = false;
    CheckBox otherCheckBox;
    RelativeLayout otherLayout;
    List<SearchDistributionInfo> suppliers;
    private String flag;
    /**
     * Set right after the upload call in uploadImage; submit() for user type "2" waits on it.
     */
    private boolean imageUploaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs before findViews and reads memberId from Pref, which loadSuppliers and the publish
        // payloads reuse later.
        loadVipStatus();
        findViews();
        initListeners();
    }

    private void initListeners() {
        // Replaces the field's initial "1". A missing key gives null, which matches neither "1"
        // nor "2", so such a user takes the supplier path in submit() but never loads suppliers.
        userType = Pref.getString(this, "USERTYPE", null);
        cancelCustomerImg.setOnClickListener(this);
        jixuReleaseCustomerLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        releaseLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        submitCustomerLayout.setOnClickListener(this);
        cancelCustomer.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        cancelImg.setOnClickListener(this);
        okText.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        cancelImg1.setOnClickListener(this);
        txtProductEdit.setOnClickListener(this);
        jixuReleaseLayout.setOnClickListener(this);
        shareImg.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            filePath = intent.getStringExtra("filePath");
            flag = intent.getStringExtra("flag");
            // decodeBitmap returns null when the file can't be opened or decoded, and
            // setImageBitmap(null) then leaves the preview empty.
            Bitmap bmp = decodeBitmap(filePath);
            previewImg.setImageBitmap(bmp);
            // With flag "1", the cancel text reopens the image picker (request 202) instead of
            // closing the screen.
            if ("1".equals(flag)) {
                cancelText.setText("重新选择");
            }
        } else {
            ToastUtil.show(this, "图片加载错误");
        }
    }

    private void loadVipStatus() {
        memberId = Pref.getString(this, "MEMBERID", null);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("memberID", memberId);
        String ts = CommonUtil.getTimestamp();
        // The signature covers only memberID plus the timestamp, so the same memberID and ts must
        // be sent in the params for the server to match it.
        String sign = CommonUtil.getSign(linkedHashMap, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("memberID", memberId);
        HttpUtil.send("https://www.service.example:446/api/Product/CheckIsVIP", params, new VipCheckCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Extras are filled only for cancel_1 (flag "true") and txt_0 (the editor launch); the
        // other cases finish or switch panels without using it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.cancel_customer_img:
            case R.id.cancel_customer:
            case R.id.cancel_0:
                // These three close buttons return RESULT_OK with no data, unlike cancel_1, which
                // also returns flag "true".
                setResult(Activity.RESULT_OK);
                finish();
                break;

            case R.id.jixu_release:
            case R.id.jixu_release_customer:
                finish();
                break;
            case R.id.lin_goBack:
                customerContainer.setVisibility(View.VISIBLE);
                supplierSelectLayout.setVisibility(View.GONE);
                break;

            case R.id.release:
                // release() runs only when isFastClick(2.0f) returns false.
                if (!CommonUtil.isFastClick(2.0f)) {
                    release();
                }
                break;

            case R.id.rel_other:
                otherLayout.setBackgroundResource(R.drawable.select_search_up);
                supplierChosen = true;
                otherSelected = true;
                otherCheckBox.setChecked(true);
                // Position -1 clears the adapter's selected row so no listed supplier stays marked
                // once "other" is picked.
                if (suppliers != null && suppliers.size() > 0) {
                    supplierAdapter.setPosition(-1);
                    supplierAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.rel_submit_customer:
                submit();
                break;

            case R.id.rel_submit:
                submit();
                break;
            case R.id.id_iv_cancel:
                if ("1".equals(flag)) {
                    ImageUtil.pickImage(this, 202);
                } else {
                    finish();
                }
                break;
            case R.id.cancel_1:
                intent.putExtra("flag", "true");
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.id_iv_ok:
                // Cropping starts only when StringUtils.isNotBlank(filePath) is true; otherwise the tap
                // does nothing. The result comes back as 201.
                if (!org.apache.commons.lang3.StringUtils.isNotBlank(filePath)) {
                    break;
                }
                startCrop(filePath, 201);//图片裁剪
                break;

            case R.id.txt_0:
                intent.putExtra("BPClueID", "");
                intent.putExtra("type", "0");
                intent.putExtra("RefProductID", productId);
                intent.setClass(PreviewActivity.this, EditorProductActivity.class);
                // The editor's RESULT_OK comes back as 203, and onActivityResult then finishes
                // this screen with flag "true".
                startActivityForResult(intent, 203);
                break;
            case R.id.share:
                // The share link joins the stored member id and productId. The image path is
                // passed with the image host prefix removed from picUrl.
                String suppliersMarket = "https://mobile.service.example/product/info/" + Pref.getString(this, "MEMBERID", null) + "/" + productId;
                ShareUtil.share("commodity", productId, productName, picUrl.replace(UrlUtil.getImageHost(this), ""), suppliersMarket, price, "0", this);
                break;
            default:
                break;
        }
    }

    private void release() {
        // A supplier must be chosen first, either a list row or the "other" entry.
        if (!supplierChosen) {
            toast("请选择您的代购！");
            return;
        }
        // A blank price such as "" or "   " becomes "0" before it goes into the JSON.
        if (org.apache.commons.lang3.StringUtils.isBlank(price)) {
            price = "0";
        }
        String json = "";
        // A listed supplier puts its id and name into the payload, while "other" sends both as
        // empty strings; PublishType is "2" in both.
        if (!otherSelected) {//除了其他供应商外的其他选择
            json = "{\"BuyerID\":\"" + buyerId + "\",\"BuyerName\":\"" + buyerName + "\",\"ProductName\":\"" +
                    productName + "\",\"Price\":\"" + price + "\",\"PicUrl\":\"" + picUrl + "\",\"ReqMemberID\":\"" + memberId + "\",\"PublishType\":\"2\"}";
        } else {//其他供应商选择 buyerId buyerName设置为空
            json = "{\"BuyerID\":\"\",\"BuyerName\":\"\",\"ProductName\":\"" +
                    productName + "\",\"Price\":\"" + price + "\",\"PicUrl\":\"" + picUrl + "\",\"ReqMemberID\":\"" + memberId + "\",\"PublishType\":\"2\"}";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShareUtil.reset();
    }

    private void submit() {
        // User type "2" takes name and price from the customerNameEdit/customerPriceEdit fields
        // and the buyer name from preferences; all others read nameEdit/priceEdit.
        if ("2".equals(userType)) {
            buyerName = Pref.getString(this, "USER_NAME", null);
            productName = customerNameEdit.getText().toString().trim();
            price = customerPriceEdit.getText().toString().trim();
        } else {
            productName = nameEdit.getText().toString().trim();
            price = priceEdit.getText().toString().trim();
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(productName)) {
            toast("请输入商品名称");
        } else if ("2".equals(userType)) {
            if (org.apache.commons.lang3.StringUtils.isBlank(price)) {
                toast("请输入商品价格");
            } else if (Double.valueOf(price) <= 0) {
                toast("商品价格必须大于0");
            } else {
                // The image key must already be set, because picUrl goes into the payload with
                // PublishType "1" and the member's own id as BuyerID.
                if (!imageUploaded) {
                    toast("图片上传中...");
                    return;
                }
                String json = "{\"BuyerID\":\"" + memberId + "\",\"BuyerName\":\"" + buyerName + "\",\"ProductName\":\"" +
                        productName + "\",\"Price\":\"" + price + "\",\"PicUrl\":\"" + picUrl + "\",\"PublishType\":\"1\"}";
            }
        } else {//切换到选择代购界面
            // For users other than type "2", a non-blank name alone is enough to open the supplier
            // list; price is checked later in release().
            customerContainer.setVisibility(View.GONE);
            supplierSelectLayout.setVisibility(View.VISIBLE);
        }
    }

    private void findViews() {
        customerContainer = (RelativeLayout) findViewById(R.id.continer_customer);
        submitCustomerLayout = (RelativeLayout) findViewById(R.id.rel_submit_customer);
        cancelCustomer = (ImageView) findViewById(R.id.cancel_customer);
        // nameEdit and priceEdit bind the "_customer" ids, while customerNameEdit and
        // customerPriceEdit bind the plain ids.
        nameEdit = (EditText) findViewById(R.id.recommend_name_customer);
        priceEdit = (EditText) findViewById(R.id.recommend_price_customer);

        previewImg = (ImageView) findViewById(R.id.id_iv_preview_photo);
        cancelText = (TextView) findViewById(R.id.id_iv_cancel);
        cancelImg = (ImageView) findViewById(R.id.cancel_0);
        cancelImg1 = (ImageView) findViewById(R.id.cancel_1);
        okText = (TextView) findViewById(R.id.id_iv_ok);
        containerLayout = (RelativeLayout) findViewById(R.id.continer);
        submitLayout = (RelativeLayout) findViewById(R.id.rel_submit);
        customerNameEdit = (EditText) findViewById(R.id.recommend_name);
        customerPriceEdit = (EditText) findViewById(R.id.recommend_price);
        txtProductEdit = (TextView) findViewById(R.id.txt_0);
        jixuReleaseLayout = (RelativeLayout) findViewById(R.id.jixu_release);
        container1Layout = (RelativeLayout) findViewById(R.id.continer1);
        shareImg = (ImageView) findViewById(R.id.share);

        // An alpha of 160 out of 255 leaves the confirm background about 63% opaque.
        okText.getBackground().setAlpha(160);
        CommonUtil.limitPriceInput(customerPriceEdit);
        CommonUtil.limitPriceInput(priceEdit);
        supplierListView = (mListView) findViewById(R.id.supplier_listview);
        supplierTitle = (TextView) findViewById(R.id.text_supplier);
        backLayout = (LinearLayout) findViewById(R.id.lin_goBack);
        releaseLayout = (LinearLayout) findViewById(R.id.release);
        otherLayout = (RelativeLayout) findViewById(R.id.rel_other);
        otherCheckBox = (CheckBox) findViewById(R.id.checkBox_other);
        supplierSelectLayout = (RelativeLayout) findViewById(R.id.continer_customer_select_supplier);
        successLayout = (RelativeLayout) findViewById(R.id.continer_customer_success);
        jixuReleaseCustomerLayout = (RelativeLayout) findViewById(R.id.jixu_release_customer);
        cancelCustomerImg = (ImageView) findViewById(R.id.cancel_customer_img);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and cases 201 and 202 read from data without checking it for
        // null first.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 201://图片裁剪
                    String cropImagePath = data.getStringExtra("crop_image");
                    uploadImage(cropImagePath);
                    // Only user type "1" loads suppliers. A fresh list is set first, so
                    // showSuppliers' size check reads this new list.
                    if ("1".equals(userType)) {
                        suppliers = new ArrayList<>();
                        loadSuppliers();
                    }
                    break;
                case 202:   //相册选择图片
                    // A result with no Uri, or a Uri that ImageUtil.getPath turns into a blank
                    // path, leaves the current image and filePath as they were.
                    if (data.getData() == null) return;
                    String cropImagePath1 = ImageUtil.getPath(data.getData(), this);
                    if (org.apache.commons.lang3.StringUtils.isBlank(cropImagePath1)) {
                        return;
                    }
                    filePath = cropImagePath1;
                    Bitmap bitmap = decodeBitmap(cropImagePath1);
                    previewImg.setImageBitmap(bitmap);
                    break;
                case 203:   //编辑商品返回
                    Intent intent1 = new Intent();
                    intent1.putExtra("flag", "true");
                    setResult(Activity.RESULT_OK, intent1);
                    finish();
                    break;
            }
        }
    }

    //加载供应商
    private void loadSuppliers() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Asks for page 1 with a page size of 100, so at most the first 100 suppliers for this
        // member are requested.
        String s = "{\"Page\":\"" + 1 + "\",\"PageSize\":\"" +
                100 + "\",\"MemberID\":\"" + memberId + "\",\"RequestType\":\"2\"}";
        map.put("searchCondition", s);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.getSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("searchCondition", s);
        HttpUtil.request("https://www.service.example:446/api/Distributor/GetSupplierListForDistribution", params, new SupplierListCallback(this));
    }

    //显示供应商的集合
    void showSuppliers(List<SearchDistributionInfo> suppliers) {
        // Emptiness is checked on the field set in onActivityResult, while the adapter is built
        // from the list passed in. With no entries, the list and its title are hidden and no
        // adapter or item listener is set.
        if (this.suppliers.size() == 0) {
            supplierListView.setVisibility(View.GONE);
            supplierTitle.setVisibility(View.GONE);
        } else {
            supplierAdapter = new SelectDistributorAdapter(suppliers, this);
            supplierListView.setAdapter(supplierAdapter);
            supplierListView.setOnItemClickListener(new SupplierItemClickListener(this));
        }
    }

    //上传图片
    public void uploadImage(String filePath) {
        // Hides the cancel and confirm controls so the preview step can't be repeated once the
        // upload starts.
        cancelText.setVisibility(View.GONE);
        okText.setVisibility(View.GONE);
        if ("2".equals(userType)) {
            containerLayout.setVisibility(View.VISIBLE);
        } else {
            customerContainer.setVisibility(View.VISIBLE);
        }
        // The key is a random UUID under a fixed folder, such as
        // SharePic/BuyerPhoto/ProductPic/<uuid>.png. picUrl keeps this relative key, not a full
        // URL.
        String fileName = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString() + ".png";
        AliyunUpload.upyload(fileName, filePath, this);
        // The flag is set as soon as upyload returns, so the code doesn't wait for any upload
        // confirmation before submit() may use picUrl.
        imageUploaded = true;
        picUrl = fileName;
    }

    //图片裁剪
    private void startCrop(String filePath, int crop) {
        ClipImageActivity.startForResult(this, filePath, crop);
    }

    public Bitmap decodeBitmap(String filePath) {
        FileInputStream stream = null;
        Bitmap bitmap = null;
        try {
            // Only FileNotFoundException is caught here, which yields null; decodeStream itself
            // returns null for data that isn't an image.
            stream = new FileInputStream(filePath);
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether or not decoding succeeded, and a close
            // failure is only printed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    @Override
    protected int $getLayout() {
        return R.layout.activity_preview;
    }

    @Override
    protected String $getTitle() {
        // Returns no title, which suits the full-screen window set in onCreate.
        return null;
    }

}
