/*
 * Builds a shareable nine-grid of pictures with a selling text for a product ("pro") or an
 * activity/live item, chosen by the "type" intent extra. Each resume fetches the share content; on
 * the first success, paint fills listurl with server picture URLs. It also starts ImageLoad, which
 * downloads the first picture into a header layout beside an intent-supplied QR bitmap. That
 * layout is then rendered to a bitmap, written to a file and placed at the head of listurl.
 * listurl is the single list shared by both grids, the drag handler, the delete dialog and submit.
 * Submit copies the text, fetches up to nine pictures one at a time through the Picasso Target
 * callbacks, then offers to open a social app.
 */
package com.vellatix.haiyitong.ui.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.DragAdapter;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.entity.ShareContentInfo;
import com.vellatix.haiyitong.entity.ShareContentInfo.PicUrl;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.CropSquareTransformation;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DealwithPhoto;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ShareDialogUtil;
import com.vellatix.haiyitong.util.ShareUtil;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.CircularImage;
import com.vellatix.haiyitong.view.DragSortGridView;
import com.vellatix.haiyitong.view.InputStreamWrapper;
import com.vellatix.haiyitong.view.InputStreamWrapper.InputStreamProgressListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description 九宫格图文页面
 */
public class SquarePatternActivity extends Base implements OnClickListener, Target {
    private TextView mInfo;
    private ImageView mImg;
    private ImageView mSdvertisingImg;
    private TextView mPrice;
    private DragSortGridView mGvImgs;
    private GridView gv_img1;
    private Button mSubmit;
    private TextView mEdit;
    private String price;
    private String mProductPic;
    /**
     * Id of the product or activity, overwritten from the "DateId" extra and sent with every
     * request.
     */
    private String mdateID = "";
    /**
     * initView tests this for "live" to pick the layout, while every other branch tests for "pro";
     * any value other than "pro" takes the activity requests.
     */
    private String type;
    private ViewGroup.LayoutParams para;
    public PGridAdapter padapter;
    /**
     * Stays true until the first successful share-content response, so pictures are painted once
     * and later resumes refresh only the text.
     */
    private boolean isfirstload = true;// 判断是否第一次加载
    /**
     * Backs both grids through one adapter; entries whose File has an empty path are server
     * pictures, and the composite carries a real file.
     */
    private List<PicUrlInfo> listurl = new ArrayList<>();
    private List<String> listpath = new ArrayList<>();
    protected ShareContentInfo cInfo;
    private Button Btn_save;
    private Button mUpdate_Pictures;
    private TextView edit_img;
    private DisplayMetrics dm;
    private LinearLayout mBgLayout;// 背景控件
    private Dialog dlg;
    private String mdateName;
    private TextView mName;
    private ImageView mBg_img;// 背景图
    private Bitmap TwodimensionalImg;// 二维码
    /**
     * Kept so the adapter can show the composite from memory instead of reloading its file.
     */
    private Bitmap mSavebitmap;// 合成的套图
    private LinearLayout pro_layout;
    private LinearLayout live_layout;
    private LinearLayout ll_01;
    private LinearLayout ll_02;
    private CircularImage mImgHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first: it reads type and finds mPrice and mImgHead, which intentDate
        // writes into.
        initView();
        intentDate();
        initDate();
        initEvent();

    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        dm = new DisplayMetrics();
        // Screen metrics are read once; the width sizes the square main images and the rendered
        // composite.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 刷新按钮
        mUpdate_Pictures = (Button) findViewById(R.id.menu_bar_common_btn);
        mUpdate_Pictures.setText("更新图片");
        mUpdate_Pictures.setVisibility(View.VISIBLE);
        mInfo = (TextView) findViewById(R.id.textinfo);
        mGvImgs = (DragSortGridView) findViewById(R.id.gv_img);
        // 设置拖动模式
        mGvImgs.setDragModel(1);
        // 设置列数
        mGvImgs.setNumColumns(3);
        gv_img1 = (GridView) findViewById(R.id.gv_img1);
        mSubmit = (Button) findViewById(R.id.Btn_Submit);
        mEdit = (TextView) findViewById(R.id.edit_text);
        edit_img = (TextView) findViewById(R.id.edit_img);
        // userType "1" hides the picture-edit entry here and the per-item delete icons in the
        // adapter.
        if ("1".equals(userType)) {
            edit_img.setVisibility(View.GONE);
        }

        pro_layout = (LinearLayout) findViewById(R.id.pro_layout);
        live_layout = (LinearLayout) findViewById(R.id.live_layout);
        Btn_save = (Button) findViewById(R.id.Btn_save);
        ll_01 = (LinearLayout) findViewById(R.id.LL_01);
        ll_02 = (LinearLayout) findViewById(R.id.LL_02);
        if ("live".equals(type)) {
            pro_layout.setVisibility(View.GONE);
            live_layout.setVisibility(View.VISIBLE);
            mImgHead = (CircularImage) findViewById(R.id.buyer_info_ImgHead);
            mBgLayout = (LinearLayout) findViewById(R.id.bglive_layout);
            mBg_img = (ImageView) findViewById(R.id.bg_img);
            mSdvertisingImg = (ImageView) findViewById(R.id.live_sdvertising);
            mName = (TextView) findViewById(R.id.live_Name);
            // Forces the background image to a square of screen width, e.g. 1080 x 1080 on a
            // 1080-pixel-wide screen.
            para = mBg_img.getLayoutParams();
            para.height = dm.widthPixels;
            para.width = dm.widthPixels;
            mBg_img.setLayoutParams(para);
        } else {
            pro_layout.setVisibility(View.VISIBLE);
            live_layout.setVisibility(View.GONE);
            mBgLayout = (LinearLayout) findViewById(R.id.bgimg_layout);
            mSdvertisingImg = (ImageView) findViewById(R.id.img_sdvertising);
            mName = (TextView) findViewById(R.id.Txt_Name);
            mImg = (ImageView) findViewById(R.id.product_img);
            mImg.setScaleType(ScaleType.CENTER_CROP);
            mPrice = (TextView) findViewById(R.id.Txt_Price);
            para = mImg.getLayoutParams();
            para.height = dm.widthPixels;
            para.width = dm.widthPixels;
            mImg.setLayoutParams(para);
        }

    }

    /**
     * 数据接收
     */
    private void intentDate() {
        // Any exception, such as a missing "price" extra, is caught here and skips the remaining
        // assignments, leaving mProductPic unset.
        try {
            mdateID = getIntent().getStringExtra("DateId");
            TwodimensionalImg = getIntent().getParcelableExtra("TwodimensionalImg");
            mdateName = getIntent().getStringExtra("DateName");
            if ("pro".equals(type)) {
                price = getIntent().getStringExtra("price");

                // Example: "￥ 128.00" becomes "128.00" here, then shows as "￥  128"; "128.50"
                // keeps its decimals because only ".00" is removed.
                if (price.indexOf("￥ ") != -1) {
                    price = price.replace("￥ ", "");
                }
                mPrice.setText("￥  " + price.replace(".00", ""));
                mProductPic = getIntent().getStringExtra("ProductPic");
            } else {
                //下载用户头像
                Picasso.with(this).load(Const.getIMG_URL(this)+StringUtil.subStringUrl(Pref.getString(this, "MemberImgURL", null))+"!100")
                        .resize(80, 80).centerCrop()
                        .placeholder(R.drawable.moren).into(mImgHead);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDate() {
        // The same adapter instance serves both grids, so a single update or notify refreshes
        // both.
        padapter = new PGridAdapter(this, listurl);
        mGvImgs.setAdapter(padapter);
        gv_img1.setAdapter(padapter);
    }

    private void initEvent() {
        mSubmit.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        edit_img.setOnClickListener(this);
        Btn_save.setOnClickListener(this);
        mUpdate_Pictures.setOnClickListener(this);
        mGvImgs.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps at index listurl.size() are ignored; every other position opens the viewer
                // at that index.
                if (position != listurl.size()) {
                    jumptoPhotoActivity(position);
                }

            }
        });
    }

    /**
     * 获取分享内容
     */
    private void getShareContentInfo() {
        // Called from onResume, so returning from the text editor reloads the edited text.
        if ("pro".equals(type)) {// 判断是商品还是直播
            HttpServiceOther.GetProductShareContentInfo(mHttpClient, mdateID, memberId, this, null);
        } else {
            HttpServiceOther.GetActivityShareContentInfo(mHttpClient, mdateID, memberId, this, null);
        }
    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        // Responses are routed by comparing the exact request URL; product and activity variants
        // share each branch.
        if (url.equals("https://mobile.shopapp.example:446/product/getProductShareContentInfo") || url.equals("https://mobile.shopapp.example:446/activityShare/getActivityShareContentInfo")) {
            cInfo = JSON.parseObject(result, ShareContentInfo.class);
            if ("pro".equals(type)) {
                mInfo.setText(cInfo.getShareConent());
            } else {
                mInfo.setText(cInfo.getSellingPoint());
            }

            // Later fetches skip painting, so reordering and deletions in listurl survive a
            // resume.
            if (isfirstload) {
                paint(cInfo.getPics());
            }
            isfirstload = false;

        } else if (url.equals("https://mobile.shopapp.example:446/product/getNewProductPic") || url.equals("https://mobile.shopapp.example:446/activityShare/getNewActivityPic")) {
            // A refresh clears the grid before painting; paint then prepends mProductPic again and
            // restarts the header download.
            listurl.clear();
            paint(JSON.parseArray(result, ShareContentInfo.PicUrl.class));
        } else if (url.equals("https://mobile.shopapp.example:446/product/addProductShareContentPic") || url.equals("https://mobile.shopapp.example:446/activityShare/addActivityShareContentPic")) {
            // The result of saving picture paths is only logged; no user feedback is given either
            // way.
            Log.i("===========", "保存成功");
        }
    }

    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        super.onHttpFail(url, errorMessage, sign);
        if (url.equals("https://mobile.shopapp.example:446/product/getProductShareContentInfo") || url.equals("https://mobile.shopapp.example:446/activityShare/getActivityShareContentInfo")) {
            ToastUtil.showShort(this, "网络错误");
            // After a failed first fetch, isfirstload stays set, so the next successful fetch
            // paints the pictures.
        } else if (url.equals("https://mobile.shopapp.example:446/product/getNewProductPic") || url.equals("https://mobile.shopapp.example:446/activityShare/getNewActivityPic")) {
            // A failed refresh leaves listurl as it was.
            ToastUtil.showShort(this, "网络错误");
        } else if (url.equals("https://mobile.shopapp.example:446/product/addProductShareContentPic") || url.equals("https://mobile.shopapp.example:446/activityShare/addActivityShareContentPic")) {
            Log.i("===========", "保存失败");
        }
    }

    /**
     * @param pics
     * @Description 绘制商品图片
     */
    private void paint(List<PicUrl> pics) {
        // The passed list is modified in place; if pics is null, the exception is caught and
        // nothing is painted.
        try {
            if (!TextUtils.isEmpty(mProductPic)) {
                PicUrl mPicUrlModel = new PicUrl();
                // The host prefix is stripped because the loop below adds it back. Example: host H
                // and "H/a.jpg" become "a.jpg", then "H" + "a.jpg" again.
                mPicUrlModel.setPicUrl(mProductPic.replace(Const.getIMG_URL(this), ""));
                pics.add(0, mPicUrlModel);
            }

            if (pics.size() != 0) {
                // The header download starts asynchronously, so listurl is filled below before the
                // composite later replaces or precedes item 0.
                setDate(pics);// 添加第一张引导图
                String url = "";
                for (int i = 0; i < pics.size(); i++) {
                    url = Const.getIMG_URL(this) + pics.get(i).getPicUrl();
                    // An empty File marks a server picture; submit uses that mark to pick which
                    // paths to upload.
                    listurl.add(createPicUrlItem((new File("")), url));
                }
                padapter.update(listurl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwritten by every createPicUrlItem call; callers use only the returned item.
     */
    private PicUrlInfo urlitem;

    private PicUrlInfo createPicUrlItem(File path, String file) {
        urlitem = new PicUrlInfo();
        urlitem.setPath(file);
        urlitem.setFile(path);
        return urlitem;
    }

    /**
     * @param pics
     * @Description 设置上图和文介绍
     */
    private void setDate(List<PicUrl> pics) {
        try {
            if(pics.size() > 0 ){

                // Name and QR bitmap are set before the download so they are already in the layout
                // when it is rendered.
                mName.setText(mdateName);
                mSdvertisingImg.setImageBitmap(TwodimensionalImg);
                // The header uses the first picture, which for products is the main picture
                // prepended by paint.
                String path= Const.getIMG_URL(this)+ StringUtil.subStringUrl(pics.get(0).getPicUrl())+"!400";
                new ImageLoad().execute(path);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Queue of paths still to fetch for saving; each Target callback takes the head and requests
     * it, and an empty queue ends the chain.
     */
    List<String> waitSaveUrlList = new ArrayList<>();
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            // Example with three paths: saveImage requests the first, and the callbacks for the
            // first and second request the next. The callback for the third finds the queue empty
            // and shows the share dialog.
            if(waitSaveUrlList.size() == 0) {

                dismissLoadingDialog();
                dialog();
            }else {
                String url = waitSaveUrlList.get(0);
                waitSaveUrlList.remove(0);
                ImageUtil.GetBitmap(context, this, R.drawable.moren,
                        url, new CropSquareTransformation(context));
            }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
            // A failure advances the queue exactly like a success, so one bad picture does not
            // stop the rest.
            if(waitSaveUrlList.size() == 0) {
                dismissLoadingDialog();
                dialog();
            }else {
                String url = waitSaveUrlList.get(0);
                waitSaveUrlList.remove(0);
                ImageUtil.GetBitmap(context, this, R.drawable.moren,
                        url, new CropSquareTransformation(context));
            }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    /**
     * Downloads the header picture off the main thread; onPostExecute runs on the main thread,
     * where the views are touched.
     */
    public class ImageLoad extends AsyncTask<String, Integer, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params0) {
            String url0 = params0[0];
            Bitmap bm = null;
            try {
                URL aURL = new URL(url0);
                URLConnection conn = aURL.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();

                // ========计算加载进度起始=====================
                // 取出文件的总大小
                int totalLen = conn.getContentLength();
                InputStreamWrapper bis = new InputStreamWrapper(is, 8192, totalLen);
                // 设置文件流加载时的进度监听器
                bis.setProgressListener(new InputStreamProgressListener() {

                    @Override
                    public void onProgress(float progressValue, long bytesLoaded, long bytesTotal) {
                        // Scales the 0–1 fraction to a 0–100 percentage; onProgressUpdate is
                        // empty, so nothing is shown.
                        publishProgress((int) (100 * progressValue));
                    }
                });
                // ========计算加载进度完毕=====================

                BitmapFactory.Options opt = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four, halving memory for the decoded
                // picture.
                opt.inPreferredConfig = Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                // 获取资源图片
                try {
                    bm = BitmapFactory.decodeStream(bis, null, opt);
                    bis.close();
                    is.close();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        /**
         * 更新进度
         */
        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /**
         * 加载完毕后显示图片
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // With no bitmap, no composite is built and listurl keeps its server items only.
            if (bitmap != null) {
                if ("pro".equals(type)) {
                    mImg.setImageBitmap(bitmap);

                } else {
                    mBg_img.setImageBitmap(bitmap);
                }

                // Runs after the image is set so the rendered layout includes it.
                creteSdvertisingImg();// 合成要分享的图片
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs after onCreate, which makes this the first fetch.
        getShareContentInfo();
    }

    /**
     * @Description 生成套图
     */
    @SuppressWarnings("deprecation")
    private void creteSdvertisingImg() {
        try {
            // Products render at screen height minus 140 pixels, others as a square. Example: 1080
            // x 1920 gives 1080 x 1780 for a product and 1080 x 1080 otherwise.
            int heihgt = 0;
            if ("pro".equals(type)) {
                heihgt = dm.heightPixels - 140;
            } else {
                heihgt = dm.widthPixels;
            }
            mSavebitmap = getBitmapFromView(mBgLayout, dm.widthPixels, heihgt);
            QRfile = DealwithPhoto.getFile(this, mSavebitmap);
            // For a product, item 0 (the main picture) is replaced by the saved composite;
            // otherwise the composite is inserted before the server pictures. Its File path is not
            // empty, so it is left out of the picUrls sent on submit. This assumes listurl already
            // holds at least one entry.
            if ("pro".equals(type)) {
                listurl.set(0, createPicUrlItem(QRfile, QRfile.getPath()));
            } else {
                listurl.add(0, createPicUrlItem(QRfile, QRfile.getPath()));
            }
            if (padapter != null) {
                padapter.update(listurl);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Measures and lays out the view off-screen at the exact given size, then returns its drawing
     * cache; it returns null if an exception is thrown.
     */
    private Bitmap getBitmapFromView(View view, int width, int height) {
        Bitmap bitmap = null;
        try {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, width, height);
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void jumptoPhotoActivity(int pagernum) {
        // localUrl is set from path on every item so the viewer receives it in the JSON.
        for (PicUrlInfo l : listurl) {
            l.setLocalUrl(l.getPath());
        }

        Intent intent = new Intent();
        intent.putExtra("PicUrlInfo", com.alibaba.fastjson.JSON.toJSONString(listurl));
        intent.putExtra("index", pagernum);
        intent.setClass(this, BrowsePicAndVideoActivity.class);
        startActivity(intent);
    }

    /**
     * Holds the three item views so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public ImageView image;
        public ImageView image2;
        public ImageView deletImg;

    }

    @SuppressLint("HandlerLeak")
    public class PGridAdapter extends DragAdapter {
        private List<PicUrlInfo> date;
        private LayoutInflater inflater;

        public PGridAdapter(final Context context, List<PicUrlInfo> list) {
            this.date = list;
            inflater = LayoutInflater.from(context);
        }

        public void update(List<PicUrlInfo> updatelist) {
            this.date = updatelist;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return date.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.product_imgitem, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) convertView.findViewById(R.id.item_image);
                viewHolder.image2 = (ImageView) convertView.findViewById(R.id.item_image2);
                viewHolder.deletImg = (ImageView) convertView.findViewById(R.id.item_delet);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            // Only image2 is used; image stays hidden in every row.
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.image2.setVisibility(View.VISIBLE);
            viewHolder.deletImg.setVisibility(View.VISIBLE);

            String path = date.get(position).getPath();
            viewHolder.image2.setScaleType(ScaleType.CENTER_CROP);
            // Paths containing the image host load a thumbnail with "!200"; the composite's local
            // file path shows mSavebitmap from memory instead.
            if (path.indexOf(Const.getIMG_URL(SquarePatternActivity.this)) != -1) {
                ImageUtil.showPhotoToImageView(SquarePatternActivity.this, 180, 180, viewHolder.image2,
                        R.drawable.moren, StringUtil.subStringUrl(path) + "!200");
            } else {
                viewHolder.image2.setImageBitmap(mSavebitmap);
            }


            if ("1".equals(userType)) {
                viewHolder.deletImg.setVisibility(View.GONE);
            } else {
                viewHolder.deletImg.setVisibility(View.VISIBLE);
            }
            // Listeners are rebound on every getView call so a recycled row captures its current
            // position.
            viewHolder.deletImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog(position);
                }
            });


            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    jumptoPhotoActivity(position);
                }
            });
            return convertView;
        }

        @Override
        public void onDataModelMove(int from, int to) {
            // Reorders listurl itself. Example: moving 0 to 2 in [A, B, C, D] gives [B, C, A, D].
            PicUrlInfo info = listurl.remove(from);
            listurl.add(to, info);
        }


    }

    /**
     * Confirms deletion of the item at the position captured when its row was bound.
     */
    private void dialog(final int position) {
        final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(this, "您确定删除吗！");
        Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        TextView tv_remage = (TextView) dialog.findViewById(R.id.dialog_content);
        tv_remage.setText("温馨提示");
        Cancel.setText("取消");
        Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
        save.setText("确定");
        dialog.setCanceledOnTouchOutside(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {

                dialog.dismiss();
            }
        });
        save.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                listurl.remove(position);
                padapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected String $getTitle() {
        return "九宫格图文";
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected int $getLayout() {
        return R.layout.square_pattern_text;
    }

    private File QRfile = null;
    /**
     * True while the picture-edit panel ll_01 is shown; back press then leaves edit mode instead
     * of finishing.
     */
    private boolean searchFlag = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Btn_Submit:
                if (!CommonUtil.isFastDoubleClick(1)) {
                    String text = mInfo.getText().toString().trim();
                    // A blank selling text stops the submit before anything is copied or fetched.
                    if (StringUtils.isBlank(text)) {// 编辑分享的文字为空
                        toast("请编辑买点");
                        return;
                    }

                    copyText(text);
                    // Only starts the asynchronous fetch chain; the upload string below is built
                    // without waiting for it.
                    saveImage();
                    StringBuffer sbuffer = new StringBuffer();
                    for (PicUrlInfo item : listurl) {
                        // Only server pictures, marked by an empty File path, are uploaded, with
                        // the host stripped and "|||" before each. Example: H/a.jpg, H/b.jpg and
                        // the composite give "|||a.jpg|||b.jpg".
                        if (StringUtils.isEmpty(item.getFile().getPath())) {
                            sbuffer.append("|||" + item.getPath().replace(Const.getIMG_URL(this), ""));
                        }
                    }
                    // Only userType "2" posts the picture order back to the server.
                    if ("2".equals(userType)) {

                        addProductShareContentPic(sbuffer.toString());
                    }

                    if ("pro".equals(type)) {
                        ShareDialogUtil.addUpdProductMarketHistory(this, mdateID, "commodity", "1");// 新增分享记录
                    }


                }
                break;
            case R.id.menu_bar_common_btn:
                if (!CommonUtil.isFastDoubleClick(5)) {
                    getNewPic();
                }

                break;
            case R.id.edit_text:
                Intent intent = new Intent();
                intent.putExtra("dateID", mdateID);
                intent.putExtra("type", type);
                // cInfo is serialized as it stands, including before any fetch has succeeded.
                intent.putExtra("cInfo", JSON.toJSONString(cInfo));
                intent.setClass(this, EditShareTextActivity.class);
                startActivity(intent);
                break;
            case R.id.edit_img:
                searchFlag = true;
                // Edit mode swaps the panels; Btn_save swaps them back.
                ll_01.setVisibility(View.VISIBLE);
                ll_02.setVisibility(View.GONE);
                break;
            case R.id.Btn_save:

                searchFlag = false;
                ll_02.setVisibility(View.VISIBLE);
                ll_01.setVisibility(View.GONE);
                break;

        }
    }

    public Bitmap watermark;

    /**
     * Queues the first nine paths in current grid order, including the composite's file path, then
     * requests the head.
     */
    private void saveImage() {
        showLoadingDialog();
        loadingDialog.setCanceledOnTouchOutside(false);
        int i = 0;
        waitSaveUrlList.clear();
        for (PicUrlInfo picUrlInfo : listurl) {
            if (i < 9) {
                waitSaveUrlList.add(picUrlInfo.getPath());
            } else {
                break;
            }
            i++;
        }
        // An empty list skips the fetch chain and goes straight to the share dialog.
        if (waitSaveUrlList.isEmpty()) {
            // 没有可保存的图片
            dismissLoadingDialog();
            dialog();
            return;
        }
            String url = waitSaveUrlList.get(0);
            waitSaveUrlList.remove(0);
            ImageUtil.GetBitmap(context, this, R.drawable.moren,
                    url, new CropSquareTransformation(context));
    }

    private void getNewPic() {

        if ("pro".equals(type)) {// 判断是商品还是直播
            HttpServiceOther.GetNewProductPic(mHttpClient, mdateID, this, null);
        } else {
            HttpServiceOther.GetNewActivityPic(mHttpClient, mdateID, this, null);
        }
    }

    private void addProductShareContentPic(String picUrls) {

        if ("pro".equals(type)) {// 判断是商品还是直播
            // The body names the id productID or activityID depending on type; picUrls is the
            // "|||"-joined string built on submit.
            String proInfos = new CreatParamJson().add("productID", mdateID).add("memberID", memberId)
                    .add("picUrls", picUrls).toString();
            HttpServiceOther.AddProductShareContentPic(mHttpClient, mdateID, proInfos, this, null);
        } else {
            String activityInfos = new CreatParamJson().add("activityID", mdateID).add("memberID", memberId)
                    .add("picUrls", picUrls).toString();
            HttpServiceOther.AddActivityShareContentPic(mHttpClient, mdateID, activityInfos, this, null);
        }
    }

    /**
     * 扫描文件，刷新相册
     *
     * @param file
     */
    public void saveImageToGallery(File file) {
        try {
            // 扫描文件 刷新相册
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each icon closes the dialog, then opens the app only if ShareUtil reports it installed,
     * otherwise shows a toast.
     */
    private void dialog() {
        // 图片生成成功分享
        // 显示系统提示对话框
        final Dialog dialog = DailogUtil.CommonDialog_Copy(this, "文字已粘贴，前九张图片已成功下载到相册，立刻去微信微博朋友圈发布吧！");
        ImageView weixin = (ImageView) dialog.findViewById(R.id.weixin_copy);
        ImageView qq = (ImageView) dialog.findViewById(R.id.qq_copy);
        ImageView weibo = (ImageView) dialog.findViewById(R.id.weibo_copy);
        TextView tv_remage = (TextView) dialog.findViewById(R.id.dialog_content);
        tv_remage.setText("温馨提示");
        if (!dialog.isShowing()) {
            dialog.show();
        }
        weixin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                if (!ShareUtil.isWechatState()) {
                    ToastUtil.showShort(SquarePatternActivity.this, "请您先安装微信");
                } else {
                    startAPP("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                }

            }
        });
        qq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                if (!ShareUtil.isQQState()) {
                    ToastUtil.showShort(SquarePatternActivity.this, "请您先安装QQ");
                } else {
                    startAPP("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
                }
            }
        });
        weibo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                if (!ShareUtil.isSinaWeiboState()) {
                    ToastUtil.showShort(SquarePatternActivity.this, "请您先安装微博");
                } else {
                    startAPP("com.sina.weibo", "com.sina.weibo.SplashActivity");
                }
            }
        });
    }

    // 打开应用
    private void startAPP(String Key, String Value) {
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName(Key, Value);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes plain text to the system clipboard under the label "copy", replacing whatever was
     * there.
     */
    private void copyText(String text) {
        // 获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("copy", text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    @Override
    public void onBackPressed() {
        // First leaves picture-edit mode, restoring the panels; a second press finishes the
        // activity.
        if (searchFlag) {
            searchFlag = false;
            ll_01.setVisibility(View.GONE);
            ll_02.setVisibility(View.VISIBLE);
        } else {
           finish();
        }
    }
}
