/*
 * Builds and shows a share sheet for one item, then acts on whichever share target the user taps.
 * An entry call stores the item's id, name, price, type, link and resolved image URL in static
 * fields. It then fills the list of share targets, shows the grid dialog and renders a 350x350 QR
 * code of the link. The click handlers read those static fields only when a target is tapped.
 * Depending on the target, a tap opens the nine-grid or poster screen, hands off to the share SDK,
 * copies the link or opens a save-QR dialog, and commodity items have the action logged to the
 * server.
 */
package com.vellatix.haiyitong.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyCommenAdapter;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.Fragment_SocialMarke;
import com.vellatix.haiyitong.ui.Fragment_SocialMarke.TitleDate;
import com.vellatix.haiyitong.ui.mine.CreteSdvertisingActivity;
import com.vellatix.haiyitong.ui.mine.SquarePatternActivity;
import com.vellatix.haiyitong.view.mGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ShareDialogUtil {


    /**
     * Shared by every handler and cast to Activity for the clipboard, save-QR and share calls, so
     * callers must pass an Activity.
     */
    private static Context mContext;
    private static String mName;
    /**
     * Overwritten from preferences on each history call.
     */
    private static String memberId = "";
    private static String mID, mImgUrl, url, mType, sharetype;
    private static TitleDate title1, title2, title3, title4, title5, title6, title7;
    private static Dialog saveQrCodeDialog, shareDialog;
    private static Bitmap bitmapQRImage;
    private static MyCommenAdapter titleadapter;
    /**
     * Stays "0" until the first entry call stores the caller's price.
     */
    private static String mPrice = "0";

    /**
     * Target list the grid adapter shows; its titleType values must match the cases handled in
     * showDialog.
     */
    private static List<TitleDate> mTitleListt = new ArrayList<>();

    /**
     * Resolves the image URL, stores the item fields and maps type to sharetype before building
     * the dialog; a type outside the four cases leaves sharetype from the previous call.
     */
    public static void shareDialogDate(String type, String id, String name, String imgUrl, String shareurl, String price, String revenueMoney, Context context) {
        mTitleListt.clear();
        mContext = context;
        mType = type;
        url = shareurl;


        if (StringUtils.isEmpty(imgUrl)) {
            mImgUrl = "https://assets.example/SharePic/logo.png" + "!100";
        } else {
            // Every occurrence of the image prefix P is stripped, then only the first
            // pipe-separated path is kept: "Pa.jpg|Pb.jpg" becomes "a.jpg|b.jpg", then "a.jpg",
            // and mImgUrl is P + "a.jpg".
            imgUrl = imgUrl.replace(Const.getIMG_URL(mContext), "");
            if (!StringUtils.isEmpty(imgUrl)) {
                if (imgUrl.contains("|")) {
                    imgUrl = imgUrl.split("\\|")[0];
                }
                mImgUrl = Const.getIMG_URL(mContext) + imgUrl;
            } else {
                // An input that was only the prefix ends up empty here and falls back to the logo
                // URL.
                mImgUrl = "https://assets.example/SharePic/logo.png" + "!100";
            }


        }
        mName = name;
        mID = id;
        mPrice = price;
        switch (type) {
            case "shop":
                sharetype = "BuyerShare";
                break;
            case "commodity":
                sharetype = "ProductShare";
                break;
            case "mall":
                sharetype = "HotKeyShare";
                break;
            case "livemall":
                sharetype = "HotKeyShare";
                break;
        }

        // The dialog is shown before the QR bitmap is built. Handlers read bitmapQRImage at click
        // time, so they see the new image. If generation throws, it is retried without a logo,
        // and the bitmap is left null if that fails too.
        initDate(type);

        showDialog(type);


        getTwodimensionalImg(shareurl);

    }


    /**
     * Same flow as shareDialogDate, but the pipe split also runs before prefix removal, there is
     * no "shop" case, and the target list comes from DataUtil instead of initDate.
     */
    public static void shareDialogDate2(String type, String id, String name, String imgUrl, String shareurl, String price, String revenueMoney, Context context) {
        mTitleListt.clear();
        mContext = context;
        mType = type;
        url = shareurl;


        if (imgUrl != null && imgUrl.contains("|")) {
            imgUrl = imgUrl.split("\\|")[0];
        }


        if (StringUtils.isEmpty(imgUrl)) {
            mImgUrl = "https://assets.example/SharePic/logo.png" + "!100";
        } else {

            imgUrl = imgUrl.replace(Const.getIMG_URL(mContext), "");

            if (!StringUtils.isEmpty(imgUrl)) {

                if (imgUrl.contains("|")) {
                    imgUrl = imgUrl.split("\\|")[0];
                }
                mImgUrl = Const.getIMG_URL(mContext) + imgUrl;
            } else {
                mImgUrl = "https://assets.example/SharePic/logo.png" + "!100";
            }


        }


        mName = name;
        mID = id;
        mPrice = price;
        switch (type) {
            case "commodity":
                sharetype = "ProductShare";
                break;
            case "mall":
                sharetype = "HotKeyShare";
                break;
            case "livemall":
                sharetype = "HotKeyShare";
                break;
        }


         // The list built here replaces the one cleared above, so the adapter in showDialog uses
         // it.
         mTitleListt = DataUtil.getShareButton(2);


        showDialog(type);


        getTwodimensionalImg(shareurl);

    }

    /**
     * Builds the grid dialog over mTitleListt and routes each tap by its titleType string; only
     * the copy-link case dismisses this dialog.
     */
    private static void showDialog(String type) {


        final Dialog shareDlog = DailogUtil.commonshareDialog(mContext);
        mGridView gridview = (mGridView) shareDlog.findViewById(R.id.gridview);
        titleadapter = new MyCommenAdapter(mContext, mTitleListt, "2");
        gridview.setAdapter(titleadapter);
        shareDlog.show();
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TitleDate titleDate = (TitleDate) titleadapter.getItem(position);
                Intent intent = new Intent();
                switch (titleDate.titleType) {
                    case "1":
                        // Cases "1" to "5" go straight to dataManipulation with no confirmation
                        // step.
                        isShowDialog(1);
                        break;
                    case "2":
                        isShowDialog(2);
                        break;
                    case "3":
                        isShowDialog(3);
                        break;
                    case "4":
                        isShowDialog(4);
                        break;
                    case "5":
                        isShowDialog(5);
                        break;
                    case "8":
                        copyText(url);
                        shareDlog.dismiss();
                        ToastUtil.showShort(mContext, "复制成功");
                        break;

                    case "6":
                        saveTwodimensionalImg();
                        break;
                    case "7":


                        // bitmapQRImage is read at tap time and is null if both QR attempts
                        // failed, so the poster screen must handle a missing image.
                        intent.putExtra("DateName", mName);
                        intent.putExtra("ProductPic", StringUtil.subStringUrl(mImgUrl));
                        intent.putExtra("TwodimensionalImg", bitmapQRImage);
                        intent.putExtra("price", mPrice);
                        intent.putExtra("DateId", mID);
                        intent.setClass(mContext, CreteSdvertisingActivity.class);
                        mContext.startActivity(intent);
                        break;
                }

            }
        });
    }


    @SuppressWarnings("deprecation")
    private static void copyText(String message) {
        // Needs mContext to be an Activity, or the cast throws.
        ClipboardManager cm = (ClipboardManager) ((Activity) mContext)
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建剪贴板内容
        ClipData clip = ClipData.newPlainText("copy", message);
        // 将要复制的内容写入剪贴板
        cm.setPrimaryClip(clip);
    }


    /**
     * The dialog is kept in a static field so its save handler can close it after a successful
     * save.
     */
    protected static void saveTwodimensionalImg() {
        saveQrCodeDialog = DailogUtil.CommonDialog_saveQr((Activity) mContext, R.layout.save_qrcode);
        saveQrCodeDialog.show();
        ImageView QRcodeImageView = (ImageView) saveQrCodeDialog.findViewById(R.id.dimensional_code);
        QRcodeImageView.setImageBitmap(bitmapQRImage);

        saveQrCodeDialog.findViewById(R.id.save_lin).
                setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {

                            boolean isSucc = DealwithPhoto.saveImageToGallery(mContext, bitmapQRImage);
                            if (isSucc) {
                                ToastUtil.showShort(mContext, "成功保存到图库");
                                saveQrCodeDialog.dismiss();

                            } else {
                                ToastUtil.showShort(mContext, "保存失败，请重试");

                            }
                        } catch (Exception e) {
                            ToastUtil.showShort(mContext, "保存失败，请重试");
                            return;
                        }
                        // History is recorded whether the save succeeded or failed; a save that
                        // throws shows the failure message and records nothing.
                        addUpdProductMarketHistory(mContext, mID, mType, "4");


                    }

                });
    }

    /**
     * 判断跳转方式
     *
     * @param datetype
     */
    public static void isShowDialog(int datetype) {
        // Passes the target straight to dataManipulation; the confirming overload of showDialog is
        // not used on this path.
        dataManipulation(datetype);
    }

    /**
     * 分享操作 以及历史记录详情
     */
    public static void dataManipulation(int datetype) {
        // Target 1 opens the nine-grid screen; commodity items add type "pro", image and price,
        // while any other type sends only "live".
        if (1 == datetype) {
            Intent intent = new Intent();
            intent.putExtra("TwodimensionalImg", bitmapQRImage);
            intent.putExtra("DateName", mName);
            intent.putExtra("DateId", mID);
            if ("commodity".equals(mType)) {
                intent.putExtra("type", "pro");
                intent.putExtra("ProductPic", mImgUrl);
                intent.putExtra("price", mPrice);
            } else {
                intent.putExtra("type", "live");
            }
            intent.setClass(mContext, SquarePatternActivity.class);
            mContext.startActivity(intent);
        } else {
            // Maps grid targets to SDK codes: 2 to "0", 3 to "3", 4 to "1", 5 to "2"; any other
            // value keeps the empty string.
            String sdkType = "";
            if (2 == datetype) {
                //微信好友
                sdkType = "0";
            } else if (3 == datetype) {
                //qq
                sdkType = "3";
            } else if (4 == datetype) {
                //微信朋友圈
                sdkType = "1";
            } else if (5 == datetype) {
                //微博
                sdkType = "2";
            }
            // The loading dialog is stored in shareDialog so dimissshareDialog can close it later.
            shareDialog = DailogUtil.showLoadingDialog(mContext, "分享中...");
            ShareUtil.shareOrder(sharetype, sdkType, url, mImgUrl, mName, (Activity) mContext);
            DailogUtil.cancleShareDialog();
            // History is recorded with marketType "3" once shareOrder returns, whatever the
            // share's outcome.
            addUpdProductMarketHistory(mContext, mID, mType, "3");
        }

    }

    /**
     * 发送商品推广历史记录
     *
     * @param id         商品Id
     * @param type       商品类型
     * @param marketType 营销类型
     */
    public static void addUpdProductMarketHistory(Context content, String id, String type, String marketType) {
        // Missing preference gives null, which string concatenation writes as the text "null" in
        // the JSON.
        memberId = Pref.getString(content, "MEMBERID", null);


        // Only commodity items are logged; for id "42", member "m1" and marketType "3" the body is
        // {"productID":"42","memberID":"m1","marketType":"3"}.
        if ("commodity".equals(type)) {
            String productMarketInfo = "{\"productID\":\"" + id + "\",\"memberID\":\"" + memberId + "\",\"marketType\":\"" + marketType + "\"}";
            HttpService.AddHistroyProduct(null, productMarketInfo, new HttpCallBack() {
                @Override
                public void onHttpSuccess(String url, String result, String sign) {
                    // A successful log flags the social market fragment to reload when it resumes.
                    Fragment_SocialMarke.setResumeLoad(true);
                }

                @Override
                public void onHttpFail(String url, String errorMessage, String sign) {
                }

                @Override
                public void onHttpCompleted(String url, String sign) {
                }

                @Override
                public void onHttpStart(String url, String sign) {

                }
            }, null);

        }


    }


    /**
     * Writes bitmapQRImage, which later taps on the poster, nine-grid and save-QR targets read.
     */
    private static void getTwodimensionalImg(String shareurl) {
        try {
            Bitmap bitmaplogo = null;

            // Commodity QR codes carry no center logo; other types use the member's picture, or
            // the app icon when none is stored.
            if (!"commodity".equals(mType)) {
                String userImg = Pref.getString(mContext, "MemberImgURL", null);
                if (StringUtils.isBlank(userImg)) {
                    bitmaplogo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
                } else {
                    bitmaplogo = DealwithPhoto.returnBitmap(Const.getIMG_URL(mContext) + userImg);
                }

            }


            bitmapQRImage = QRCodeUtil.createQRImage(shareurl, 350, 350, bitmaplogo);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                bitmapQRImage = QRCodeUtil.createQRImage(shareurl, 350, 350, null);
            } catch (Exception e2) {
                e2.printStackTrace();
                bitmapQRImage = null;
            }
        }
    }


    /**
     * Confirmation dialog: the confirm button runs dataManipulation for the given target, then
     * closes; cancel or a touch outside only closes it.
     */
    private static void showDialog(String sysMsg, final int datetype) {

        final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(mContext, sysMsg);
        Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        TextView mTitle = (TextView) dialog.findViewById(R.id.dialog_content);
        // The text view with id dialog_content is set to a fixed heading here, after the dialog
        // was built with sysMsg.
        mTitle.setText("温馨提示");
        Cancel.setText("取消");
        Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
        save.setText("确定");
        dialog.setCanceledOnTouchOutside(true);

        if (!dialog.isShowing()) {
            dialog.show();
        }

        Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                dialog.dismiss();

            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dataManipulation(datetype);
                dialog.dismiss();
            }
        });


    }

    /**
     * 初始化分享弹窗的数据
     */
    private static void initDate(String type) {
        // Nine-grid appears only for commodity and livemall, so a commodity list has 8 entries,
        // livemall 7 and other types 6.
        if ("commodity".equals(type) || "livemall".equals(type)) {
            title1 = new TitleDate();
            title1.titleImg = R.drawable.jiugongdiagram;
            title1.titleName = "九宫格图文";
            title1.titleType = "1";
            mTitleListt.add(title1);
        }


        // Targets 2 to 6 are added for every type, in this order, which is the grid order.
        title2 = new TitleDate();
        title2.titleImg = R.drawable.weixin;
        title2.titleName = "微信好友";
        title2.titleType = "2";
        mTitleListt.add(title2);
        title3 = new TitleDate();
        title3.titleImg = R.drawable.qq;
        title3.titleName = "QQ好友";
        title3.titleType = "3";
        mTitleListt.add(title3);
        title4 = new TitleDate();
        title4.titleImg = R.drawable.circleoffriends;
        title4.titleName = "朋友圈";
        title4.titleType = "4";
        mTitleListt.add(title4);
        title5 = new TitleDate();
        title5.titleImg = R.drawable.weibo;
        title5.titleName = "微博";
        title5.titleType = "5";
        mTitleListt.add(title5);
        title6 = new TitleDate();
        title6.titleImg = R.drawable.twocode;
        title6.titleName = "保存二维码";
        title6.titleType = "6";
        mTitleListt.add(title6);

        // The O2O poster target is offered only for commodity items.
        if ("commodity".equals(type)) {
            title7 = new TitleDate();
            title7.titleImg = R.drawable.o2o;
            title7.titleName = "O2O标签";
            title7.titleType = "7";
            mTitleListt.add(title7);
        }

        // Copy-link is always added last.
        TitleDate title8 = new TitleDate();
        title8.titleImg = R.drawable.copy_links_img;
        title8.titleName = "复制链接";
        title8.titleType = "8";
        mTitleListt.add(title8);


    }


    /**
     * 隐藏分享弹窗
     */
    public static void dimissshareDialog() {
        // Closes the loading dialog from dataManipulation; does nothing if none was created or it
        // is already hidden.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }


}
