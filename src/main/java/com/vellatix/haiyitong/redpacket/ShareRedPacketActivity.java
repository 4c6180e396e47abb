/*
 * Runs the screen shown after a red packet is created. It reads redPacketID from the launching
 * intent. Tapping share builds a receive URL from that ID, renders it as a 350x350 QR bitmap with
 * the member's avatar or the app icon as the logo, and opens a share grid. Each grid entry either
 * hands the URL to ShareUtil with a channel code, shows the QR image with a save button, or copies
 * the URL to the clipboard. The cancel icon opens the red packet record screen and closes this
 * one.
 */
package com.vellatix.haiyitong.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyCommenAdapter;
import com.vellatix.haiyitong.ui.Fragment_SocialMarke;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DataUtil;
import com.vellatix.haiyitong.util.DealwithPhoto;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.QRCodeUtil;
import com.vellatix.haiyitong.util.ShareUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.mGridView;

import org.apache.commons.lang3.StringUtils;

/***
 * 红包分享
 */
public class ShareRedPacketActivity extends Activity implements View.OnClickListener{

    private ImageView mcancel_img;
    private ImageView mshare_redpacket;
    /**
     * Overwritten in initView by the "redPacketID" extra. If the extra is absent this becomes
     * null, and string concatenation then puts "null" into shareUrl.
     */
    private String redPacketID = "";
    /**
     * Set only by getTwodimensionalImg, which runs before the share grid can open. The save dialog
     * therefore always has an image to show.
     */
    private Bitmap bitmapQRImage;
    private String redPacketName;
    private String shareUrl;
    /**
     * Holds the loading dialog opened by isShowDialog. onResume dismisses it when the user comes
     * back from the share target.
     */
    protected Dialog shareDialog;
    private ListAdapter titleadapter;
    private TextView sucess_content;
    protected Dialog saveQrCodeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet_share);
        initView();
    }

    /**
     * Dismisses the loading dialog, if one was opened, when the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(shareDialog != null){
            shareDialog.dismiss();
        }
    }

    private void initView() {
        sucess_content = (TextView) findViewById(R.id.sucess_content);
        sucess_content.setText("招募品牌代理红包创建成功，现在去邀请朋友领红包并加盟为您的商城品牌代理。");
        mcancel_img = (ImageView) findViewById(R.id.cancel_img);
        mshare_redpacket = (ImageView) findViewById(R.id.share_redpacket);
        mcancel_img.setOnClickListener(this);
        mshare_redpacket.setOnClickListener(this);

        redPacketID = getIntent().getStringExtra("redPacketID");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Calling finish after starting the record screen removes this screen from the back
            // stack, so Back does not return to it.
            case R.id.cancel_img:
                Intent intent = new Intent();
                intent.setClass(this, RecordRedPacketActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.share_redpacket:
                getTwodimensionalImg();
                break;
        }
    }

    //获得二维码图片
    private void getTwodimensionalImg(){
        Bitmap bitmaplogo = null;
        String userImg = Pref.getString(this, "MemberImgURL", null);
        // A blank or missing avatar path falls back to the bundled icon. Otherwise the stored path
        // is appended to the image base URL and loaded as a bitmap.
        if (StringUtils.isBlank(userImg)) {
            bitmaplogo = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        }else{
            String iconPath = Const.getIMG_URL(this)+userImg;
            bitmaplogo = DealwithPhoto.returnBitmap(iconPath);
        }
        redPacketName = "现金红包";
        shareUrl = "https://mobile.shop.example/redPacket/receive/" + redPacketID;
        bitmapQRImage = QRCodeUtil.createQRImage(shareUrl, 350, 350, bitmaplogo);
        shareDailog();
    }

    /**
     * Builds a new share dialog and adapter on each call. The adapter is kept in titleadapter so
     * the click handler can read the tapped entry's titleType.
     */
    private void shareDailog(){
        final Dialog shareDlog = DailogUtil.commonshareDialog(this);
        mGridView gridview = (mGridView) shareDlog.findViewById(R.id.gridview);
        titleadapter = new MyCommenAdapter(this, DataUtil.getShareButton(1), "2");
        gridview.setAdapter(titleadapter);
        shareDlog.show();
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Fragment_SocialMarke.TitleDate date = (Fragment_SocialMarke.TitleDate) titleadapter
                        .getItem(position);
                // Maps grid entry types to the codes passed to ShareUtil: "2" becomes "0", "3"
                // stays "3", "4" becomes "1" and "5" becomes "2". Only the copy-link branch
                // dismisses shareDlog here. Unlisted types do nothing.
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
                    case "6":
                        saveTwodimensionalImg();
                        break;
                    case "8"://复制链接
                        copyText(shareUrl);
                        shareDlog.dismiss();
                        ToastUtil.showShort(ShareRedPacketActivity.this, "复制成功");
                        break;
                }
            }
        });
    }

    //复制链接
    private void copyText(String message){
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // Replaces the whole primary clip with a plain-text clip labelled "copy" that holds the
        // message.
        ClipData clip = ClipData.newPlainText("copy",message);
        cm.setPrimaryClip(clip);
    }

    /**
     * The type is the channel code chosen in shareDailog. The loading dialog is stored before
     * sharing starts so onResume can close it later. "3" and redPacketName are passed to ShareUtil
     * alongside the URL.
     */
    protected void isShowDialog(String type) {
        shareDialog = DailogUtil.showLoadingDialog(this, "分享中...");
        ShareUtil.shareRedPakcet(this, type, shareUrl,"3",redPacketName);
        DailogUtil.cancleShareDialog();

    }

    protected void saveTwodimensionalImg() {

        // Builds a new dialog on each tap and shows the QR bitmap made in getTwodimensionalImg.
        saveQrCodeDialog = DailogUtil.CommonDialog_saveQr(this,
                R.layout.save_qrcode);
        saveQrCodeDialog.show();
        ImageView qRcodeImageView = (ImageView) saveQrCodeDialog.findViewById(R.id.dimensional_code);
        qRcodeImageView.setImageBitmap(bitmapQRImage);
        saveQrCodeDialog.findViewById(R.id.save_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // On failure the save dialog stays open so the user can try again. A thrown
                    // exception shows the same failure message.
                    boolean flag = DealwithPhoto.saveImageToGallery(ShareRedPacketActivity.this, bitmapQRImage);
                    if (flag) {
                        ToastUtil.showShort(ShareRedPacketActivity.this, "成功保存到图库");
                        saveQrCodeDialog.dismiss();
                    } else {
                        ToastUtil.showShort(ShareRedPacketActivity.this, "保存失败，请重试");
                    }
                } catch (Exception e) {
                    ToastUtil.showShort(ShareRedPacketActivity.this, "保存失败，请重试");

                }
            }
        });
    }
}
