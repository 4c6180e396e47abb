/*
 * Shows one photo entry loaded by the ID passed in the intent, and lets the user toggle its praise
 * and favorite states. onCreate finds the views, reads the ID, requests the entry and binds the
 * click listeners; replies come back through onHttpSuccess and onHttpFail, which dispatch on the
 * request URL. A loaded entry goes through paint, which fills the text, icons and two image grids
 * and starts ImageLoadTask to set a blurred background. A successful toggle sets setChangesFlag
 * and reloads the entry, and goback returns the latest states and counts to the caller only when
 * that flag is set.
 */
package com.vellatix.haiyitong.ui.mito;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.ImgAdapter;
import com.vellatix.haiyitong.entity.MitoInfo;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.find.PublishOrEditPostActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DealwithPhoto;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.InputStreamWrapper;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class MyMitoInfoActivity extends Base implements View.OnClickListener {

    /**
     * Last entry parsed from the server, replaced on every reload; it is serialized for the use
     * button and read by goback.
     */
    protected MitoInfo info;
    private Dialog loaddlg;
    private String photoID = "";
    /**
     * Server-side states as the strings "true" or "false", assigned only in paint; each toggle
     * asks for the opposite of these.
     */
    private String ifFavorite, ifPraise;
    /**
     * Rolling pictures go into list_img and detail pictures into list_info; both are cleared and
     * rebuilt on every paint.
     */
    private List<PicUrlInfo> list_img = new ArrayList<PicUrlInfo>();
    private List<PicUrlInfo> list_info = new ArrayList<PicUrlInfo>();
    private ImgAdapter padapter, infoadapter;
    /**
     * Scratch holder reused by addListDate for the item it is building.
     */
    private PicUrlInfo urlItem;

    private LinearLayout mLL_bg;
    private ImageView mImgHead;
    private ImageView mShoucang, mDianzan;
    private TextView mShoucangNum, mDianzanNum, mBrandName, mKeyWord, mContentinfo, mSalesPrice, mTmallORJDPrice;
    private TextView mUsenum, mAuthor;
    private Button mBtnUse;
    private GridView mGV_img, mGV_info;
    /**
     * Value sent in the last toggle request, kept so the success handler can pick the matching
     * icon.
     */
    private String paramsifFavorite, paramsifPraise;
    /**
     * Action label of the last toggle request, passed along with it.
     */
    private String result = "";
    /**
     * Set by a successful toggle and cleared by a rejected one; it decides whether goback sends
     * data back.
     */
    private boolean setChangesFlag = false;
    private LinearLayout mBgTitleBar;
    private LinearLayout mLL_imginfo;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be found before initDate starts the request, because the reply is painted
        // into them.
        initView();
        initDate();
        initEvent();
    }

    private void initView() {
        mLL_bg = (LinearLayout) findViewById(R.id.ll_bg);
        mBgTitleBar = (LinearLayout) findViewById(R.id.menu_bar_whole_layout);
        mBgTitleBar.setBackgroundColor(0xFFF34343);
        mShoucang = (ImageView) findViewById(R.id.problem);
        mDianzan = (ImageView) findViewById(R.id.problem1);
        mTmallORJDPrice = (TextView) findViewById(R.id.tmallORJDPrice);
        mShoucangNum = (TextView) findViewById(R.id.tv_problem);
        mDianzanNum = (TextView) findViewById(R.id.tv_problem1);
        mUsenum = (TextView) findViewById(R.id.use_num);
        mShoucangNum.setVisibility(View.VISIBLE);
        mDianzanNum.setVisibility(View.VISIBLE);
        mImgHead = (ImageView) findViewById(R.id.buyer_info_ImgHead);
        mBrandName = (TextView) findViewById(R.id.tv_brandname);
        mKeyWord = (TextView) findViewById(R.id.tv_keyword);
        mBtnUse = (Button) findViewById(R.id.btn_use);
        mContentinfo = (TextView) findViewById(R.id.tv_contentinfo);
        mGV_img = (GridView) findViewById(R.id.gv_img);
        mGV_info = (GridView) findViewById(R.id.gv_imginfo);
        mLL_imginfo = (LinearLayout) findViewById(R.id.LL_imginfo);
        mAuthor = (TextView) findViewById(R.id.tv_author);
        mSalesPrice = (TextView) findViewById(R.id.tv_salesPrice);
    }

    private void initDate() {
        photoID = getIntent().getStringExtra("photoID");
        // userType "1" changes both this button label and where onClick sends the user.
        if("1".equals(userType)){
            mBtnUse.setText("去发布求购帖");
        }
        getPhotoInfo();
    }

    /**
     * Downloads one image, blurs it with radius 30 and sets it as the page background.
     */
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                // Only the first argument is read; paint also passes an empty second string.
                String path = params[0];
                URL aURL = new URL(path);
                URLConnection conn = aURL.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();
                // URLConnection returns -1 when the server sends no length, and that value is
                // handed to the wrapper as the total.
                int totalLen = conn.getContentLength();
                InputStreamWrapper bis = new InputStreamWrapper(is, 8192, totalLen);
                bis.setProgressListener(new InputStreamWrapper.InputStreamProgressListener() {
                    @Override
                    public void onProgress(float progressValue, long bytesLoaded, long bytesTotal) {
                        // The fraction is scaled to a whole percent, e.g. 0.5 becomes 50;
                        // onProgressUpdate ignores it.
                        publishProgress((int) (100 * progressValue));
                    }
                });
                try {
                    bitmap = BitmapFactory.decodeStream(bis);
                    bitmap = DealwithPhoto.fastblur(MyMitoInfoActivity.this, bitmap, 30);
                } finally {
                    // Both streams are closed even when decoding or blurring throws.
                    bis.close();
                    is.close();
                }
            } catch (Exception e) {
                // Any failure is only logged, so null is returned and onPostExecute leaves the
                // background unchanged.
                e.printStackTrace();
            }
            return bitmap;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                mLL_bg.setBackground(new BitmapDrawable(getResources(), result));
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

    }

    private void initEvent() {
        mDianzan.setOnClickListener(this);
        mShoucang.setOnClickListener(this);
        mBtnUse.setOnClickListener(this);
        // The price text opens an info dialog rather than a purchase.
        mSalesPrice.setOnClickListener(this);
    }

    // 获得图片的信息
    private void getPhotoInfo() {
        // The reply arrives in onHttpSuccess and is matched by URL; this runs at startup and again
        // after each successful toggle.
        HttpServiceOther.GetPhotoByIDInfo(mHttpClient, photoID, memberId, this, true, null);
    }

    // 下面这个是CallBack回调
    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        // Dispatch needs the URL to equal one of three strings exactly; any other URL gets only
        // the base class handling.
        super.onHttpSuccess(url, result, sign);
        // 这个用来获取图片的信息
        if (url.equals("https://mobile.shopapp.example:446/photo/getPhotoByID")) {
            try {
                // A parse or paint error is only logged, so the screen keeps whatever it showed
                // before.
                info = JSON.parseObject(result, MitoInfo.class);
                paint(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equals("https://mobile.shopapp.example:446/photo/savePhotoPraise")) {
            // sign is shown as the action label in the result toast.
            savePhotoPraiseSuccess(result, sign);
        } else if (url.equals("https://mobile.shopapp.example:446/photo/savePhotoFavorite")) {
            savePhotoFavoriteSuccess(result, sign);
        }

    }

    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        super.onHttpFail(url, errorMessage, sign);
        // A failed request leaves setChangesFlag as it is, so an earlier toggle in this screen that
        // succeeded still reaches the caller.
        ToastUtil.showShort(this, "网络错误");
    }

    private void paint(MitoInfo info) {
        // 设置背景的图
        new ImageLoadTask().execute(Const.getIMG_URL(this) + info.getAvatarPic(), "");

        ImageUtil.showPhotoToImageView(this, 150, 150, mImgHead, R.drawable.abv_new, Const.getIMG_URL(this)
                + info.getAvatarPic());
        mShoucang.setVisibility(View.VISIBLE);
        mDianzan.setVisibility(View.VISIBLE);
        // Only the exact string "true" shows the praised icon; null or any other value shows the
        // unpraised one.
        ifPraise = info.getIfPraise();
        mShoucangNum.setText(info.getTotalFavoriteNum()+"");
        mDianzanNum.setText(info.getTotalPraiseNum()+"");
        if ("true".equals(ifPraise)) {
            mDianzan.setImageResource(R.drawable.dianzan3);
        } else {
            mDianzan.setImageResource(R.drawable.nodianzan);
        }

        ifFavorite = info.getIfFavorite();
        if ("true".equals(ifFavorite)) {
            mShoucang.setImageResource(R.drawable.shoucang2);
        } else {
            mShoucang.setImageResource(R.drawable.noshoucang);
        }

        mBrandName.setText(info.getBrandName());
        mKeyWord.setText("关键字：" + info.getKeyWord());
        mContentinfo.setText(info.getGoodsDesc());
        String name = info.getAuthor();
        // An empty author falls back to the login name saved in preferences.
        if (StringUtils.isEmpty(name)) {
            name = Pref.getString(this, "LoginName", null);
        }
        mAuthor.setText("作者：" + name);

        mSalesPrice.setText("使用费：" + info.getSalesPrice() + "元");

        mUsenum.setText("已使用" + info.getTotalSaledNum() + "人");

        String price = "暂无";
        // A non-numeric price parses as 0, so it shows the placeholder text.
        if (null != info.getTmallORJDPrice() && StringUtils.isNotBlank(info.getTmallORJDPrice())
                && (NumberUtils.toFloat(info.getTmallORJDPrice()) > 0)) {
            // Only an exact ".00" is dropped: "12.00" shows as "￥ 12", while "12.50" stays "￥
            // 12.50".
            price = "￥ " + info.getTmallORJDPrice().replace(".00", "");
        }
        mTmallORJDPrice.setText(price);

        // Clearing first keeps a reload after a toggle from appending the same pictures a second
        // time.
        list_img.clear();
        list_info.clear();
        if (StringUtils.isNotBlank(info.getRollingPicUrls())) {
            // The separator is three literal pipes escaped for the regex, so "a.jpg|||b.jpg" gives
            // two items.
            String[] str = info.getRollingPicUrls().split("\\|\\|\\|");
            addListDate(str, 1);
        }

        if (StringUtils.isNotBlank(info.getDetailsPicUrls())) {
            String[] strinfo = info.getDetailsPicUrls().split("\\|\\|\\|");
            addListDate(strinfo, 2);
        }

        // New adapters are built on every paint, each wrapping one of the shared lists.
        padapter = new ImgAdapter(this, list_img);
        mGV_img.setAdapter(padapter);
        infoadapter = new ImgAdapter(this, list_info);
        mGV_info.setAdapter(infoadapter);

        // The detail block is only ever made visible here, so it stays shown after a reload that
        // has no detail pictures.
        if (list_info.size() > 0) {
            mLL_imginfo.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Type 1 fills the rolling list and any other value fills the detail list; each item keeps the
     * raw path and the path prefixed with the image base URL.
     */
    private void addListDate(String[] url, int type) {
        for (String strurl : url) {
            String netUrl = strurl;
            String loaclUrl = Const.getIMG_URL(this) + strurl;
            urlItem = new PicUrlInfo();
            urlItem.setLocalUrl(loaclUrl);
            urlItem.setNetUrl(netUrl);
            if (1 == type) {
                list_img.add(urlItem);
            } else {
                list_info.add(urlItem);
            }

        }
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
        return R.layout.myimginfo;
    }

    @Override
    public void back(View v) {
        goback();
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    private void goback() {
        // Without a successful toggle the caller gets no result data, only finish.
        if (setChangesFlag) {
            Intent intent = new Intent();
            intent.putExtra("ifFavorite", ifFavorite); // 收藏
            intent.putExtra("ifPraise", ifPraise); // 点赞
            // Counts come from the most recently loaded info, which the reload after a toggle
            // replaces.
            intent.putExtra("ifFavoritenum", info.getTotalFavoriteNum() + "");
            intent.putExtra("ifPraisenum", info.getTotalPraiseNum() + "");
            intent.putExtra("id", photoID);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_use:
                // Both destinations receive the whole entry as JSON.
                intent.putExtra("info", JSON.toJSONString(info));
                // 用户类型
                if (!"1".equals(userType)) {
                    intent.setClass(this, PictureClassificationActivity.class);
                    intent.putExtra("type", "2");
                    // The lists are ArrayList, so the casts satisfy the Serializable overload of
                    // putExtra.
                    intent.putExtra("list_img", (Serializable) list_img);
                    intent.putExtra("list_info", (Serializable) list_info);
                } else {
                    intent.setClass(this, PublishOrEditPostActivity.class);
                    intent.putExtra("type", "4");
                    intent.putExtra("postType", "2");
                    intent.putExtra("title", "发布求购帖");
                    intent.putExtra("photoID", photoID);
                }
                startActivity(intent);
                break;
            case R.id.problem: // 收藏
                // A second tap that CommonUtil.isFastDoubleClick(2.0F) reports as too fast sends
                // no request.
                if (!CommonUtil.isFastDoubleClick(2.0F)) {
                    savePhotoFavorite();
                }
                break;
            case R.id.problem1: // 点赞
                if (!CommonUtil.isFastDoubleClick(2.0F)) {
                    savePhotoPraise();
                }
                break;
            case R.id.tv_salesPrice: // 使用费
                showDialog(getString(R.string.useprice));
                break;
            default:
                break;
        }
    }

    /**
     * Shows sysMsg in a one-button notice: the cancel button is hidden and the other one only
     * dismisses.
     */
    private void showDialog(String sysMsg) {
        final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(this, sysMsg);
        Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        TextView top = (TextView) dialog.findViewById(R.id.dialog_content);
        top.setText("温馨提示");
        Cancel.setVisibility(View.GONE);
        Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
        save.setText("确定");
        dialog.setCanceledOnTouchOutside(true);
        // A dialog built just above is not yet showing, so this check always lets show run.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Setting the listener after show is fine, because clicks are only handled later on the
        // main thread.
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
            }
        });
    }

    // 点赞
    private void savePhotoPraise() {
        result = "取消";
        paramsifPraise = "false";
        // Only an exact "false" asks to praise; "true", null or any other value asks to cancel.
        if ("false".equals(ifPraise)) {
            result = "点赞";
            paramsifPraise = "true";
        }
        HttpServiceOther.SavePhotoPraise(mHttpClient, memberId, photoID, paramsifPraise, this, false, result);
    }

    // 收藏
    private void savePhotoFavorite() {
        result = "取消";
        paramsifFavorite = "false";
        // Same rule as praise: only an exact "false" asks to add the favorite, anything else asks
        // to remove it.
        if ("false".equals(ifFavorite)) {
            result = "收藏";
            paramsifFavorite = "true";
        }
        HttpServiceOther.SavePhotoFavorite(mHttpClient, memberId, photoID, paramsifFavorite, this, false, result);
    }

    public void savePhotoPraiseSuccess(String response, String sign) {
        try {
            Response responseObj = JSON.parseObject(response, Response.class);
            // A resultCode of "0" counts as success; any other code clears setChangesFlag,
            // dropping an earlier successful toggle from the data goback returns.
            if ("0".equals(responseObj.resultCode)) {
                if ("false".equals(paramsifPraise)) {
                    // This icon is set at once from the requested value; the reload below then
                    // repaints both icons and counts from the server's state.
                    mDianzan.setImageResource(R.drawable.nodianzan);
                } else {
                    mDianzan.setImageResource(R.drawable.dianzan);
                }
                setChangesFlag = true;
                // ifPraise is not changed locally; it gets its new value only when this reload is
                // painted.
                getPhotoInfo();
                ToastUtil.showShort(this, sign + "成功");
            } else {
                setChangesFlag = false;
                ToastUtil.showShort(this, sign + "失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void savePhotoFavoriteSuccess(String response, String sign) {
        try {
            Response responseObj = JSON.parseObject(response, Response.class);
            if ("0".equals(responseObj.resultCode)) {
                // The icon follows the value that was requested, as with praise.
                if ("false".equals(paramsifFavorite)) {
                    mShoucang.setImageResource(R.drawable.noshoucang);
                } else {
                    mShoucang.setImageResource(R.drawable.shoucang2);
                }
                setChangesFlag = true;
                // The reload refreshes ifFavorite and the favorite count that goback later
                // returns.
                getPhotoInfo();
                ToastUtil.showShort(this, sign + "成功");
            } else {
                setChangesFlag = false;
                ToastUtil.showShort(this, sign + "失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
