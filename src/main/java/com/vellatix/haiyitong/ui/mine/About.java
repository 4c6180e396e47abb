/*
 * Shows a download QR code for the app: onCreate looks up the image view, then encodes a fixed
 * download URL into a 200 by 200 bitmap with the app icon as logo and displays it. The overridden
 * hooks give the Base superclass its title flag, title text and layout.
 */
package com.vellatix.haiyitong.ui.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.QRCodeUtil;

/**
 * 相关信息
 */
public class About extends Base implements View.OnClickListener {
	
	private ImageView mQRImg;
	private Bitmap bm;
	private Bitmap bitmaplogo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before createQRImage, which sets the bitmap on mQRImg.
		initview();
		createQRImage();
	}
	/**
	 * 生成二维码
	 */
	private void createQRImage() {
		String url = "http://www.appdownload.example/home/DownClient";
		bitmaplogo = BitmapFactory.decodeResource(getResources(), R.drawable.icon); 
        // Keeps the generated bitmap and logo in fields for the activity's lifetime.
        bm = QRCodeUtil.createQRImage(url, 200, 200,bitmaplogo);
        mQRImg.setImageBitmap(bm);
    }
	/**
	 * 获取控件
	 */
	private void initview() {
		mQRImg=(ImageView)findViewById(R.id.app_QR_Img);
	}

	@Override
	public void onClick(View v) {

	}
	@Override
	protected boolean needTitle() {
		return true;
	}
	@Override
	protected String $getTitle() {
		return "APP下载二维码";
	}

	@Override
	protected int $getLayout() {
		return R.layout.about;
	}

}
