/*
 * Shows the signed-in user's business card: a blurred avatar backdrop, a round avatar, the display
 * name and a QR code for a share link that carries the member ID. The LXActivity hooks split the
 * work: initWidget binds views, initEvent fills in the name and images and registers clicks, and
 * initData builds the share link and starts a background avatar download that feeds the QR code.
 * initData reads userImg, which initEvent sets, so it relies on initEvent having run first. The
 * toolbar button opens a share grid, and tapping the card offers to save the card layout to the
 * gallery.
 */
package com.vellatix.haiyitong.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Transformation;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyCommenAdapter;
import com.vellatix.haiyitong.lxbase.LXActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DataUtil;
import com.vellatix.haiyitong.util.DealwithPhoto;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.QRCodeUtil;
import com.vellatix.haiyitong.util.ShareUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.CircleImageView;
import com.vellatix.haiyitong.view.FastBlur;
import com.vellatix.haiyitong.view.InputStreamWrapper;
import com.vellatix.haiyitong.view.mGridView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Click handling for the back, share and save views all goes through onClick below.
 */
public class MyBusinessCardActicity extends LXActivity implements View.OnClickListener {
    private LinearLayout mLinGoBack;
    private LinearLayout mShareBtn;//分享按钮
    private LinearLayout ll_down_laod_bg;
    private Dialog shareDialog;
    private Dialog mDialog;
    private ImageView down_load_bg;
    private MyCommenAdapter titleadapter;
    private ImageView second_bg;
    private CircleImageView second_head;
    private TextView user_name;
    private ImageView second_code;
    /**
     * Built in initData and rebuilt in shareOrderDialog; it is both the shared link and the text
     * encoded into the QR code.
     */
    private String shareUrl;
    /**
     * Relative avatar path read from preferences and appended to Const.getIMG_URL; it is null when
     * the preference was never set.
     */
    private String userImg;
    private String userName;
    private Dialog tips1Dialog;
    private Dialog sDialog;

    @Override
    public void initWidget() {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_back);
        mShareBtn = (LinearLayout) findViewById(R.id.menu_bar_btn);
        ll_down_laod_bg = (LinearLayout) findViewById(R.id.ll_down_laod_bg);
        second_bg = (ImageView) findViewById(R.id.second_bg);
        second_head = (CircleImageView) findViewById(R.id.second_head);
        user_name = (TextView) findViewById(R.id.user_name);
        second_code = (ImageView) findViewById(R.id.code);
        down_load_bg = (ImageView) findViewById(R.id.down_load_bg);

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.my_businesscar_layout);
        CommonUtil.initWindow(this);
    }

    @Override
    public void initEvent() {
        // The display name is the first non-empty value of USER_NAME, then LoginName, then a fixed
        // placeholder; e.g. an empty USER_NAME and a LoginName of abc gives abc.
        String loginName = Pref.getString(this, "LoginName", "");
        String setName = Pref.getString(this, "USER_NAME", "");
        if (!TextUtils.isEmpty(setName)) {
            userName = setName;
        } else if (!TextUtils.isEmpty(loginName)) {
            userName = loginName;
        } else {
            userName = "用户名";
        }
        user_name.setText(userName);
        userImg = Pref.getString(this, "MemberImgURL", null);
        // The backdrop is loaded at 400x400 through a blurring Transformation. Its key() keeps
        // Picasso's cached blurred copy apart from the plain copy loaded into second_head.
        ImageUtil.showPhotoToImageView(context, 400, 400, second_bg,R.drawable.moren, Const.getIMG_URL(this)+userImg, new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // The avatar most often arrives after the first frame, when the blur below has
                // already run on the placeholder, so it is blurred here as it loads.
                Bitmap blurred = DealwithPhoto.fastblur(context, source, 4);
                // Picasso requires the source to be recycled when transform returns a different
                // bitmap.
                source.recycle();
                return blurred;
            }

            @Override
            public String key() {
                return "blur()";
            }
        });
        // The round avatar uses the same URL at 150x150 with no transformation.
        ImageUtil.showPhotoToImageView(context, 150, 150, second_head,R.drawable.moren, Const.getIMG_URL(this)+userImg);
        //      高斯模糊
        second_bg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the listener fires once; otherwise every frame would blur the
                // already blurred image again.
                second_bg.getViewTreeObserver().removeOnPreDrawListener(this);
                // Snapshots whatever drawable is showing at that moment, which may still be the
                // placeholder.
                second_bg.buildDrawingCache();
                Bitmap bmp = second_bg.getDrawingCache();
                blur(bmp, second_bg);
                return true;
            }
        });

        mLinGoBack.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        down_load_bg.setOnClickListener(this);
    }

    @Override
    public void initData() {
        shareUrl = "https://mobile.shop.example/mall/mallIndex?memberID=" + userBean.getMemberId();
        // The bitmap is downloaded off the main thread, and the QR code is built in onPostExecute
        // on the UI thread.
        new ImageLoadTask().execute(Const.getIMG_URL(this)+userImg);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void blur(Bitmap bmp, ImageView view) {
        long startMs = System.currentTimeMillis();
        // Blurring a third-size copy is cheaper and widens the blur; e.g. a 900x600 view gives a
        // 300x200 overlay, so radius 4 spreads over about 12 original pixels.
        float scaleFactor = 3;
        float radius = 4;


        Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor), (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Offsets by the view's position in its parent, scaled by the same factor, before scaling
        // the drawing down.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale so the blur input has fewer jagged edges.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bmp, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        if (view instanceof ImageView) {
            view.setImageBitmap(overlay);
        } else {
            view.setBackground(new BitmapDrawable(getResources(), overlay));
        }
    }

    /**
     * 订单分享
     */
    protected void shareOrderDialog() {
        // Rebuilt here so the copied and shared link uses the current memberId.
        shareUrl = "https://mobile.shop.example/mall/mallIndex?memberID=" + userBean.memberId;
        final Dialog shareDlog = DailogUtil.commonshareDialog(this);
        mGridView gridview = (mGridView) shareDlog.findViewById(R.id.gridview);
        // Grid entries come from DataUtil.getShareButton(2), and each item's titleType selects the
        // action below.
        titleadapter = new MyCommenAdapter(this, DataUtil.getShareButton(2), "2");
        gridview.setAdapter(titleadapter);
        shareDlog.show();
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment_SocialMarke.TitleDate date = (Fragment_SocialMarke.TitleDate) titleadapter.getItem(position);
                // Grid codes map to ShareUtil types: 2 to 0, 3 to 3, 4 to 1 and 5 to 2. Code 8
                // copies the link instead and closes the dialog; other codes do nothing.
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
                    case "8":
                        copyText(shareUrl);
                        shareDlog.dismiss();
                        ToastUtil.showShort(MyBusinessCardActicity.this, "复制成功");
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void copyText(String str) {
        // copy text in to clipboard service
        final ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed, and only the plain link text is placed on the clipboard.
        final ClipData clip = ClipData.newPlainText("copy", str);
        cm.setPrimaryClip(clip);
    }


    protected void isShowDialog(String type) {
        // The loading dialog is dismissed as soon as ShareUtil.shareOrder returns.
        shareDialog = DailogUtil.showLoadingDialog(MyBusinessCardActicity.this, "分享中...");
        // Sends the link, the full avatar URL and the display name together with the share type.
        ShareUtil.shareOrder("HotKeyShare", type, shareUrl, Const.getIMG_URL(this)+userImg, userName, this);
        if (shareDialog != null)
            shareDialog.dismiss();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.menu_back://返回键
                finish();
                break;
            case R.id.menu_bar_btn:
                shareOrderDialog();
                break;
            case R.id.down_load_bg:
                showcodedialog();
                break;
            default:
                break;
        }

    }

    private void showcodedialog() {
        // Only the confirm button is wired here; the save runs when it is tapped.
        tips1Dialog = DailogUtil.CommonDialog(this, "要下载我的名片吗？");
        Button OK = (Button) tips1Dialog.findViewById(R.id.del_per_dia_sure);
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The drawing cache is switched on just long enough to snapshot the card
                    // layout. createBitmap copies the snapshot so it stays usable after the cache
                    // is turned off.
                    ll_down_laod_bg.setDrawingCacheEnabled(true);
                    Bitmap savebitmap= Bitmap.createBitmap(ll_down_laod_bg.getDrawingCache());
                    ll_down_laod_bg.setDrawingCacheEnabled(false);
                    // saveImageToGallery reports success as a boolean, which picks the toast
                    // shown.
                    boolean flag= DealwithPhoto.saveImageToGallery(MyBusinessCardActicity.this,savebitmap);
                    if(flag){
                        ToastUtil.showShort(MyBusinessCardActicity.this,"保存成功，请在相册中查看");
                        if (sDialog != null)
                            sDialog.dismiss();
                    }else{
                        ToastUtil.showShort(MyBusinessCardActicity.this,"保存失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(MyBusinessCardActicity.this,"保存失败");
                }
                // Runs on success, failure and exception alike, so the confirm dialog always
                // closes.
                tips1Dialog.dismiss();
            }
        });
        tips1Dialog.show();
    }


    /**
     * 用异步加载图片
     */
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... strings) {
            // Only the first URL passed to execute is used.
            String url = strings[0]; // 获取地址

            Bitmap bm = null;
            try {
                URL aURL = new URL(url);
                URLConnection conn = aURL.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();
                // getContentLength returns -1 when the server does not send a length, and that
                // value is passed on as the total.
                int totalLen = conn.getContentLength();

                InputStreamWrapper bis = new InputStreamWrapper(is, 8192, totalLen);
                bis.setProgressListener(new InputStreamWrapper.InputStreamProgressListener() {
                    @Override
                    public void onProgress(float progressValue, long bytesLoaded, long bytesTotal) {
                        // Converts the fraction to a whole percent, e.g. 0.5 becomes 50;
                        // onProgressUpdate ignores it.
                        publishProgress((int) (progressValue * 100));
                    }
                });

                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = false;
                // RGB_565 uses 2 bytes per pixel instead of 4, halving memory; there is no alpha
                // channel, which the QR logo does not need.
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;

                // An OutOfMemoryError during decoding is caught here, leaving bm null.
                try {
                    bm = BitmapFactory.decodeStream(bis, null, opt);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                bis.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bm;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null download falls back to the app icon, so a QR code is always built.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
            }
            // The code encodes shareUrl at 400x400, with the downloaded or fallback bitmap passed
            // as the image argument.
            Bitmap bitmapQRImage = QRCodeUtil.createQRImage(shareUrl, 400,
                    400,
                    bitmap);
            second_code.setImageBitmap(bitmapQRImage);

        }
    }
}
