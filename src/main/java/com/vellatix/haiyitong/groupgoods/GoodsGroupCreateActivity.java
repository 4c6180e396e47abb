/*
 * Lets the user set up to five suites for a product, each with a price, a count, an optional
 * picture and, when the caller enables it, shipping and tax check boxes. Each suite is one
 * inflated row in rootLayout. viewMap links a row's delete button to the row, and imageMap links
 * its picture view to a remote path. Pictures go through addImgP and takeSuccess, and
 * ImageLoadTask uploads them. The confirm menu item checks every row and returns them as JSON
 * under "content".
 */
package com.vellatix.haiyitong.groupgoods;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kj_frameforandroid.ui.BindView;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.lxbase.LXTakePhotoActivity;
import com.vellatix.haiyitong.ui.ParameterConfigurationActivity;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DisplayUitl;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.PointLengthFilter;
import com.vellatix.haiyitong.util.ToastUtil;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 多属性商品套件设置的主页面
 *
 */
public class GoodsGroupCreateActivity extends LXTakePhotoActivity {

    @BindView(id=R.id.root_layout)
    LinearLayout rootLayout;

    @BindView(id=R.id.scroll_view)
    ScrollView scrollView;

    @BindView(id = R.id.group_goods_item_del_iv)
    ImageView groupGoodsItemDelIv;

    @BindView(id = R.id.add_group_goods_view_but,click = true)
    Button addGroupGoodsViewBut;
    /**
     * Holds only the rows passed in by the caller; it is used to build the initial views and is
     * never written back.
     */
    private List<GoodsGroupBean> goodsGroupList;
    /**
     * Keyed by each row's delete button, so the click handler can find the row it must remove.
     */
    Map<View, View> viewMap = new HashMap<View, View>();
    /**
     * Keyed by a row's picture ImageView and holding the remote path that is saved for that row; a
     * row with no entry is saved with a null picUrl.
     */
    Map<View, String> imageMap = new HashMap<View, String>();
    /**
     * The picture view clicked last; takeSuccess and ImageLoadTask use it to decide which row a
     * new photo belongs to.
     */
    private ImageView mImage;
    /**
     * Boolean.valueOf(String) returns true only for "true" in any letter case, so a missing extra
     * gives false and this is never null when unboxed below.
     */
    private Boolean mIsSetTransferAndTaxFeeSeparately;
    // 图片弹框
    private Dialog picdialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_goods_group_layout);
    }

    @Override
    public void initWidget() {
        setActionTitle("设置套件");
        // Expected to be a JSON array of GoodsGroupBean; an empty or missing extra leaves
        // goodsGroupList null.
        String goodsGroup = getIntent().getStringExtra("goodsGroupList");
        if (!TextUtils.isEmpty(goodsGroup))
            goodsGroupList = JSON.parseArray(goodsGroup,GoodsGroupBean.class);
        mIsSetTransferAndTaxFeeSeparately = Boolean.valueOf(getIntent().getStringExtra("isFreeShippingAndTax"));
        if (goodsGroupList != null && !goodsGroupList.isEmpty()) {
            for (GoodsGroupBean specificationsInfo : goodsGroupList) {
                addGroupGoodsView(specificationsInfo, false);
            }
        } else {
            // With no incoming rows the page starts with two blank suites.
            addGroupGoodsView(null, false);
            addGroupGoodsView(null, false);
        }
    }

    /**
     * Adds one suite row, filled from the bean when it is non-null; isDown scrolls to the new row,
     * and only the add button passes true.
     */
    private void addGroupGoodsView(GoodsGroupBean mSpecificationsInfo,boolean isDown) {

        // Every child of rootLayout is counted as a suite, so the limit of five is checked against
        // the views on screen.
        if (rootLayout.getChildCount() >= 5) {
            showLongToast("最多添加5个套件");
        } else {
            final LinearLayout itemview = (LinearLayout) inflater.inflate(R.layout.item_group_goods_layout, null);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,DisplayUitl.px2dip(context,10));
            itemview.setLayoutParams(params);
            rootLayout.addView(itemview);
            TextView group_goods_monetary_unit_tv = (TextView)itemview.findViewById(R.id.group_goods_monetary_unit_tv);
            //货币单位
            group_goods_monetary_unit_tv.setText("(" + ParameterConfigurationActivity.getGlobalCurrencyFuhao(context,userBean.memberId) + ")");
            // The delete-button key lets one shared click handler find and remove the row that
            // owns it.
            viewMap.put(itemview.findViewById(R.id.group_goods_item_del_iv), itemview);
            EditText group_goods_total_price_et = (EditText)itemview.findViewById(R.id.group_goods_total_price_et);
            group_goods_total_price_et.setFilters(new InputFilter[]{new PointLengthFilter("1000000000", 2)});
            if (mIsSetTransferAndTaxFeeSeparately) {
                itemview.findViewById(R.id.group_goods_free_tax_ll).setVisibility(View.VISIBLE);
            } else {
                itemview.findViewById(R.id.group_goods_free_tax_ll).setVisibility(View.GONE);
            }
            itemview.findViewById(R.id.group_goods_add_pic_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records which row's picture was tapped before the photo dialog opens,
                    // because the result arrives later through takeSuccess.
                    mImage = (ImageView) v;
                    addImgP();
                }
            });
            itemview.findViewById(R.id.group_goods_item_del_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A confirmation is shown only when more than one row exists, so the last
                    // suite can never be removed.
                    if (rootLayout.getChildCount() == 1) {
                        showShortToast("至少保留一个套件");
                    } else {
                        showAlertDialog("删除提示！", "是否要删除该套件","确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // The row and its viewMap entry are removed together. The
                                // remaining rows are then renumbered so titles stay in sequence;
                                // deleting suite 2 of 3 makes the old suite 3 read 套件2.
                                rootLayout.removeView(viewMap.get(v));
                                viewMap.remove(v);
                                for (int j = 0; j < rootLayout.getChildCount(); j++) {
                                    TextView group_goods_item_title_tv = (TextView)rootLayout.getChildAt(j).findViewById(R.id.group_goods_item_title_tv);
                                    group_goods_item_title_tv.setText("套件" + (j+1));
                                }
                            }
                        },"取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                    }
                }
            });
            TextView group_goods_item_title_tv = (TextView) itemview.findViewById(R.id.group_goods_item_title_tv);
            // The title follows the row's position, so a row added as the third child reads 套件3.
            group_goods_item_title_tv.setText("套件" + (rootLayout.indexOfChild(itemview)+1));
            if (mSpecificationsInfo != null) {
                EditText total_price_et = (EditText) itemview.findViewById(R.id.group_goods_total_price_et);
                total_price_et.setText(mSpecificationsInfo.getPrice());
                // The inventory id rides on the price field's tag so it can be copied back into
                // the bean on confirm; new rows have no tag.
                itemview.findViewById(R.id.group_goods_total_price_et).setTag(mSpecificationsInfo.getInventoriesID());
                EditText goods_count_et = (EditText) itemview.findViewById(R.id.group_goods_goods_count_et);
                goods_count_et.setText(String.valueOf(mSpecificationsInfo.getSuiteProudctNum()));
                if (!TextUtils.isEmpty(mSpecificationsInfo.getPicUrl())) {
                    ImageUtil.showPhotoToImageView(context, 200, 200,
                            (ImageView) itemview.findViewById(R.id.group_goods_add_pic_iv),R.drawable.abv,
                            Const.getIMG_URL(context) + mSpecificationsInfo.getPicUrl());
                    // Any image-server prefix is stripped, so imageMap keeps the same relative
                    // form that takeSuccess stores for new uploads.
                    imageMap.put(itemview.findViewById(R.id.group_goods_add_pic_iv), mSpecificationsInfo.getPicUrl().replace(Const.getIMG_URL(context), ""));
                }
                if (mIsSetTransferAndTaxFeeSeparately) {
                    ((CheckBox) itemview.findViewById(R.id.group_goods_free_shipping_cb)).setChecked(mSpecificationsInfo.isIfDeliveryFree());
                    ((CheckBox) itemview.findViewById(R.id.group_goods_package_tax_cb)).setChecked(mSpecificationsInfo.isIfTaxFree());
                }
            }
            if (isDown) {
                // Posted to run after the new row is laid out; scrolling at once would stop short
                // of it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        //此方法必须在handler中执行，
                        //自动滚动到底部
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.add_group_goods_view_but:
                addGroupGoodsView(null,true);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem itemmenu = menu.add("确认");
        itemmenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        itemmenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Rows are checked in order. The first incomplete or invalid row shows a toast and
                // returns early, so nothing is returned to the caller until every row passes.
                List<GoodsGroupBean> mGoodsGroupBeanList = new ArrayList<>();
                for (int i = 0; i < rootLayout.getChildCount(); i++) {
                    ViewGroup mChildView = (ViewGroup) rootLayout.getChildAt(i);
                    EditText goods_count_et = (EditText) mChildView.findViewById(R.id.group_goods_goods_count_et);
                    EditText total_price_et = (EditText) mChildView.findViewById(R.id.group_goods_total_price_et);
                    EditText goods_stock_et = (EditText) mChildView.findViewById(R.id.group_goods_stock_et);
                    CheckBox free_shipping_cb = (CheckBox) mChildView.findViewById(R.id.group_goods_free_shipping_cb);
                    CheckBox package_tax_cb = (CheckBox) mChildView.findViewById(R.id.group_goods_package_tax_cb);
                    ImageView add_pic_iv = (ImageView) mChildView.findViewById(R.id.group_goods_add_pic_iv);
                    String picurl = imageMap.get(add_pic_iv);
                    GoodsGroupBean mGoodsGroupBean = new GoodsGroupBean();
                    if (TextUtils.isEmpty(goods_count_et.getText()) || TextUtils.isEmpty(total_price_et.getText())) {
                        //套件必须设置完整
                        ToastUtil.showShort(context, "请输入完整数据");
                        return true;
                    }
                    String mtotal_price_et = total_price_et.getText().toString().trim();
                    String mgoods_count_et = goods_count_et.getText().toString();
                    String mgoods_stock_et = goods_stock_et.getText().toString();
                    try {
                        // Zero or negative values are rejected. A price that Double.valueOf cannot
                        // parse, or a count that is not a whole number within int, falls into the
                        // catch below.
                        if (Double.valueOf(mtotal_price_et)<=0 || Integer.valueOf(mgoods_count_et.trim())<=0) {
                            //套件价格和数量不能为0
                            ToastUtil.showShort(context, "价格和数量不能为0");
                            return true;
                        }
                    } catch (Exception e) {
                        ToastUtil.showShort(context, "请输入正确的价格和数量");
                        return true;
                    }

                    // The count is parsed a second time, with the same trim, after validation has
                    // shown it parses to a positive int.
                    mGoodsGroupBean.suiteProudctNum = (Integer.valueOf(goods_count_et.getText().toString().trim()));
                    Object tag = total_price_et.getTag();
                    if (tag != null) {
                        mGoodsGroupBean.inventoriesID = (String) total_price_et.getTag();
                    }
                    // Null when no picture was chosen, or when its upload failed and ImageLoadTask
                    // removed the entry.
                    mGoodsGroupBean.picUrl = picurl;
                    mGoodsGroupBean.price = (total_price_et.getText().toString().trim());
                    if (mIsSetTransferAndTaxFeeSeparately) {
                        //需要设置运费和关税
                        mGoodsGroupBean.ifDeliveryFree = free_shipping_cb.isChecked();
                        mGoodsGroupBean.ifTaxFree = package_tax_cb.isChecked();
                    } else {
                        //不需要设置运费和关税
                        mGoodsGroupBean.ifDeliveryFree = true;
                        mGoodsGroupBean.ifTaxFree = true;
                    }
                    mGoodsGroupBeanList.add(mGoodsGroupBean);
                }
                // The list is returned in on-screen row order.
                setResult(RESULT_OK,new Intent().putExtra("content", JSON.toJSONString(mGoodsGroupBeanList)));
                ToastUtil.showShort(context,"保存成功");
                finish();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Plain data holder that fastjson fills from and writes to JSON through its getters and
     * setters; the activity also sets its fields directly.
     */
    public static class GoodsGroupBean {
        private int suiteProudctNum;
        private String price;
        private String picUrl;
        private boolean ifDeliveryFree;
        private boolean ifTaxFree;
        private String inventoriesID;

        public String getInventoriesID() {
            return inventoriesID;
        }

        public void setInventoriesID(String inventoriesID) {
            this.inventoriesID = inventoriesID;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getSuiteProudctNum() {
            return suiteProudctNum;
        }

        public void setSuiteProudctNum(int suiteProudctNum) {
            this.suiteProudctNum = suiteProudctNum;
        }

        public boolean isIfDeliveryFree() {
            return ifDeliveryFree;
        }

        public void setIfDeliveryFree(boolean ifDeliveryFree) {
            this.ifDeliveryFree = ifDeliveryFree;
        }

        public boolean isIfTaxFree() {
            return ifTaxFree;
        }

        public void setIfTaxFree(boolean ifTaxFree) {
            this.ifTaxFree = ifTaxFree;
        }
    }


    /**
     * 相机图片
     */
    private void addImgP() {
        // The dialog is built once on first use and reused afterwards; it applies to whichever
        // picture view is currently in mImage.
        if (picdialog == null) {
            View view = View.inflate(this, R.layout.dialog_select, null);
            TextView Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
            TextView Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
            TextView Txt03 = (TextView) view.findViewById(R.id.select_Gender_many);
            LinearLayout upload_video = (LinearLayout) view.findViewById(R.id.upload_video);
            Txt03.setVisibility(View.GONE);
            upload_video.setVisibility(View.GONE);
            Txt01.setText("拍照");
            Txt02.setText("单张上传");
            View v = view.findViewById(R.id.select_Gender_V);
            ViewGroup.LayoutParams para = Txt01.getLayoutParams();
            // The first option is stretched to the full screen width.
            para.width = mScreenWidth;
            // 设置控件宽度
            Txt01.setLayoutParams(para);
            picdialog = new Dialog(context, R.style.friend_dialog);
            // 设置布局
            picdialog.setContentView(view);
            Txt01.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ImageUtil.takePhotoFromCamera(getTakePhoto(), 400, 400,0);
                    picdialog.dismiss();
                }
            });
            Txt02.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ImageUtil.takePhotoFromGallery(getTakePhoto(), 400, 400, 0);
                    picdialog.dismiss();
                }
            });

            // Tapping this view only closes the dialog.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picdialog.dismiss();
                }
            });

        }
        picdialog.show();
    }

    @Override
    public void takeSuccess(TResult result) {
        // Each returned image is keyed to the same mImage, so if several come back, the row keeps
        // the path of the last one.
        for (TImage tImage : result.getImages()) {
            //图片上传
            String currentPath1 = tImage.getOriginalPath();
            // A random UUID names each upload, for example
            // SharePic/BuyerPhoto/ProductPic/<uuid>.png, so uploads never overwrite one another.
            String netPath = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString() + ".png";
            // The path is stored before the upload finishes; a failed upload removes it again in
            // onPostExecute.
            imageMap.put(mImage, netPath);
            new ImageLoadTask().execute(currentPath1,netPath);
        }
    }

    /**
     * 图片上传的异步类
     */
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {

        /**
         * Remote path of this upload, used on failure to find the row whose imageMap entry points
         * at it.
         */
        private String netpath;
        private String path;
        /**
         * Set on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground completes.
         */
        private boolean failed;

        @Override
        protected void onProgressUpdate(Integer... values) {


        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                //地址
                path = strings[0];
                //图片名字
                netpath = strings[1];
                // On a failure in compressing or uploading, onPostExecute drops the remote path
                // from its row, shows the placeholder and tells the user.
                AliyunUpload.upyload(netpath, ImageUtil.compressAndAddWatermark(path), context);
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            // Always returns null; onPostExecute shows the local file by path and does not use the
            // bitmap.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (failed) {
                // Iterates over a copy of the keys so that entries can be removed during the loop.
                for (View view : new ArrayList<View>(imageMap.keySet())) {
                    // Only rows whose stored path still matches this upload are cleared, so a row
                    // that has since been given another picture keeps it.
                    if (netpath.equals(imageMap.get(view))) {
                        imageMap.remove(view);
                        ((ImageView) view).setImageResource(R.drawable.placeholder_image);
                    }
                }
                ToastUtil.showShort(context, "图片上传失败");
                return;
            }
            // 本地图片展示
            ImageUtil.showPhotoToImageView(context, 400, 400, mImage,R.drawable.abv,path);
        }
    }
}
