/*
 * Builds an advertising picture for a product from intent extras (image URL, name, id, price and a
 * QR-code bitmap) on one of five templates, lets the user switch templates, and saves the picture
 * to the gallery. onCreate finds the views, initDate reads the last saved template from Pref and
 * fills that template's layout, and initListener wires the save button and the five template
 * thumbnails. Templates 1 and 2 share mLayout1 and differ only in background and text colours,
 * while templates 3 to 5 each have their own layout. mBackgroundFalg is the shared state: setDate
 * reads it to show the long-press hint, and the save handler reads it to pick which layout to
 * capture.
 */
package com.vellatix.haiyitong.ui.mine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.DealwithPhoto;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ShareDialogUtil;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringUtils;

/**
 * O2O专属页面的生成广告图片页面
 */
public class CreteSdvertisingActivity extends Base implements View.OnClickListener {

	private RelativeLayout mLayout1; // 第一套布局
	private RelativeLayout mLayout3; // 第2套布局
	private RelativeLayout mLayout4;// 第3套布局
	private LinearLayout mLayout5; // 第4套布局
	private ImageView sdvertisingImg1, pImg1;// 有长按键头
	private ImageView sdvertisingImg3, pImg3; // 第2套
	private ImageView sdvertisingImg4, pImg4; // 第3套
	private ImageView sdvertisingImg5, pImg5; // 第4套
	private TextView pName1, pPrice1, Long_down;
	private TextView pName3, pPrice3;
	private TextView pName4, pPrice4;
	private TextView pName5, pPrice5;
	private ImageView mBackground1; // 第1套背景
	private ImageView mBackground2; // 第2套背景
	private ImageView mBackground3;// 第3套
	private ImageView mBackground4;// 第4套
	private ImageView mBackground5;//第5套
	private Button menu_bar_common_btn; // 保存按钮
	private String productImg;
	/**
	 * Expected range is 1 to 5; it is saved under the "O2OBackgroundFalg" preference only after a
	 * successful save.
	 */
	private int mBackgroundFalg = 1;//模板标识：1为第1个模板，2为第2个模板，依此类推
	private String price;//价格
	private String productname;//商品名称
	private String productid = "";
	private Bitmap TwodimensionalImg; // 二维码图片
	/**
	 * Holds the most recent capture of the visible template layout.
	 */
	private Bitmap savebitmap; // 保存的图片

	@Override
	protected int $getLayout() {
		return R.layout.crete_sdvertising;
	}

	@Override
	protected String $getTitle() {
		return "广告图";
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views must be found first because initDate and initListener both use them.
		intivew();
		initDate();
		initListener();

	}

	// 背景的监听切换事件
	private void initListener() {
		menu_bar_common_btn.setOnClickListener(this);
		mBackground1.setOnClickListener(this);
		mBackground2.setOnClickListener(this);
		mBackground3.setOnClickListener(this);
		mBackground4.setOnClickListener(this);
		mBackground5.setOnClickListener(this);
	}

	private void intivew() {
		mLayout1 = (RelativeLayout) findViewById(R.id.img_layout);
		sdvertisingImg1 = (ImageView) findViewById(R.id.img_sdvertising1);
		pImg1 = (ImageView) findViewById(R.id.product_img);
		pName1 = (TextView) findViewById(R.id.Txt_Name);
		pPrice1 = (TextView) findViewById(R.id.Txt_Price);
		Long_down = (TextView) findViewById(R.id.long_down);

		mLayout3 = (RelativeLayout) findViewById(R.id.img_layout3);
		sdvertisingImg3 = (ImageView) findViewById(R.id.img_sdvertising3);
		pImg3 = (ImageView) findViewById(R.id.product_img3);
		pName3 = (TextView) findViewById(R.id.Txt_Name3);
		pPrice3 = (TextView) findViewById(R.id.Txt_Price3);

		mLayout4 = (RelativeLayout) findViewById(R.id.img_layout4);
		sdvertisingImg4 = (ImageView) findViewById(R.id.img_sdvertising4);
		pImg4 = (ImageView) findViewById(R.id.product_img4);
		pName4 = (TextView) findViewById(R.id.Txt_Name4);
		pPrice4 = (TextView) findViewById(R.id.Txt_Price4);

		mLayout5 = (LinearLayout) findViewById(R.id.img_layout5);
		sdvertisingImg5 = (ImageView) findViewById(R.id.img_sdvertising5);
		pImg5 = (ImageView) findViewById(R.id.product_img5);
		pName5 = (TextView) findViewById(R.id.Txt_Name5);
		pPrice5 = (TextView) findViewById(R.id.Txt_Price5);
		// 背景色
		mBackground1 = (ImageView) findViewById(R.id.o2o_background1);
		mBackground2 = (ImageView) findViewById(R.id.o2o_background2);
		mBackground3 = (ImageView) findViewById(R.id.o2o_background3);
		mBackground4 = (ImageView) findViewById(R.id.o2o_background4);
		mBackground5 = (ImageView) findViewById(R.id.o2o_background5);
		menu_bar_common_btn = (Button) findViewById(R.id.menu_bar_common_btn);

		menu_bar_common_btn.setVisibility(View.VISIBLE);
		menu_bar_common_btn.setText("保存");
	}

	private void initDate() {
		try {
			// 获取模版标识符 1为第一个模板 2为第2个模板
			mBackgroundFalg = Pref.getInt(this, "O2OBackgroundFalg", 0);
			if (mBackgroundFalg == 0) {
				mBackgroundFalg = 1;
			}

			productImg = getIntent().getStringExtra("ProductPic");

			// If this extra is absent the QR view is later given null and shows no image.
			TwodimensionalImg = getIntent().getParcelableExtra(
					"TwodimensionalImg");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			productname = getIntent().getStringExtra("DateName");
			productid = getIntent().getStringExtra("DateId");
			price = getIntent().getStringExtra("price");

			// Example: "￥ 12.00" becomes "12.00". If the price extra is missing, indexOf throws,
			// the error is only printed, and price stays null.
			if(price.indexOf("￥ ") != -1){
				price = price.replace("￥ ","");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// A stored value outside 1 to 5 matches no case, so no template is filled or shown
			// here.
			switch (mBackgroundFalg) {
			case 1:
				pName1.setTextColor(0xff3e3e3e);
				pPrice1.setTextColor(0xffdb3434);
				// 第1次设置背景
				mLayout1.setBackgroundResource(R.drawable.o2o_background1);
				creteSdvertisingImg(pImg1, pName1, pPrice1, sdvertisingImg1);
				setDate(mBackground1, mLayout1);
				break;
			case 2:
				pName1.setTextColor(Color.WHITE);
				pPrice1.setTextColor(0xffeef11a);
				// 第2次请替换背景
				mLayout1.setBackgroundResource(R.drawable.o2o_background2);
				creteSdvertisingImg(pImg1, pName1, pPrice1, sdvertisingImg1);
				setDate(mBackground2, mLayout1);
				break;
			case 3:
				// 生成第2套背景广告图
				creteSdvertisingImg(pImg3, pName3, pPrice3, sdvertisingImg3);
				setDate(mBackground3, mLayout3);
				break;
			case 4:
				// 第3套
				creteSdvertisingImg(pImg4, pName4, pPrice4, sdvertisingImg4);
				setDate(mBackground4, mLayout4);
				break;
			case 5:
				// 第4套
				creteSdvertisingImg(pImg5, pName5, pPrice5, sdvertisingImg5);
				setDate(mBackground5, mLayout5);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 生成图片广告图的方法
	 * 
	 * @param pImg
	 *            产品图
	 * @param pName
	 *            产品名称
	 * @param pPrice
	 *            产品价格
	 * @param sdvertisingImg
	 *            二维码
	 */
	private void creteSdvertisingImg(ImageView pImg, TextView pName,
			TextView pPrice, ImageView sdvertisingImg) {
		try {
			// A non-blank URL is loaded by Picasso, cropped to 500 by 500 with the default image
			// while loading; a blank or null URL shows the default image directly.
			if (StringUtils.isNotBlank(productImg)) {
				Picasso.with(this).load(productImg)
						.placeholder(R.drawable.moren).resize(500, 500)
						.centerCrop().into(pImg);
			} else {
				pImg.setImageResource(R.drawable.moren);
			}

			pName.setText(productname); // 产品名称
			// Example: price "12.00" is shown as "￥  12", while "12.50" is shown as "￥  12.50". A
			// null price throws here after the image and name are already set, and the outer catch
			// only prints it.
			pPrice.setText("￥  " + price.replace(".00",""));

			try {
				// 二维码图片
				sdvertisingImg.setImageBitmap(TwodimensionalImg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.menu_bar_common_btn: // 保存
			try {
				// The drawing cache is turned on only long enough to build savebitmap from it.
				// Templates 1 and 2 both capture mLayout1, and any value other than 1 to 4 falls
				// through to mLayout5.
				if (1 == mBackgroundFalg || 2 == mBackgroundFalg) {
					mLayout1.setDrawingCacheEnabled(true);
					savebitmap = Bitmap.createBitmap(mLayout1.getDrawingCache());
					mLayout1.setDrawingCacheEnabled(false);
				} else if (3 == mBackgroundFalg) {
					mLayout3.setDrawingCacheEnabled(true);
					savebitmap = Bitmap.createBitmap(mLayout3.getDrawingCache());
					mLayout3.setDrawingCacheEnabled(false);
				} else if (4 == mBackgroundFalg) {
					mLayout4.setDrawingCacheEnabled(true);
					savebitmap = Bitmap.createBitmap(mLayout4.getDrawingCache());
					mLayout4.setDrawingCacheEnabled(false);
				} 
				//第4次模板布局
				else  {
					mLayout5.setDrawingCacheEnabled(true);
					savebitmap = Bitmap.createBitmap(mLayout5.getDrawingCache());
					mLayout5.setDrawingCacheEnabled(false);
				}

				// The template is remembered for the next visit only when the gallery save reports
				// success.
				boolean flag = DealwithPhoto.saveImageToGallery(this,
						savebitmap);
				if (flag) {
					toast("保存成功，请在相册中查看");
					Pref.putInt(this, "O2OBackgroundFalg", mBackgroundFalg);

				} else {
					toast("保存失败");
				}

				// 生成广告图时记录商品推广历史
				ShareDialogUtil.addUpdProductMarketHistory(this, productid, "commodity","2");
			} catch (Exception e) {
				e.printStackTrace();
				toast("保存失败");
			}
			break;
		case R.id.o2o_background1: // 第1套
			// Tapping the template already shown does nothing; otherwise the layout is refilled,
			// restyled and made visible.
			if (1 != mBackgroundFalg) {

				creteSdvertisingImg(pImg1, pName1, pPrice1,
						sdvertisingImg1);

				// The flag must change before setDate, which reads it to decide whether the
				// long-press hint is shown.
				mBackgroundFalg = 1;
				mLayout1.setBackgroundResource(R.drawable.o2o_background1);
				pName1.setTextColor(0xff3e3e3e);
				pPrice1.setTextColor(0xffdb3434);
				setDate(mBackground1, mLayout1);
			}
			break;
		case R.id.o2o_background2: // 第2套
			if (2 != mBackgroundFalg) {

				creteSdvertisingImg(pImg1, pName1, pPrice1,
						sdvertisingImg1);
				mBackgroundFalg = 2;
				mLayout1.setBackgroundResource(R.drawable.o2o_background2);
				pName1.setTextColor(Color.WHITE);
				pPrice1.setTextColor(0xffeef11a);
				setDate(mBackground2, mLayout1);
			}
			break;
		case R.id.o2o_background3: // 第3套
			if (3 != mBackgroundFalg) {
				// Templates 3 to 5 set no colours here; their layouts keep whatever their own
				// views define.
				creteSdvertisingImg(pImg3, pName3, pPrice3,
						sdvertisingImg3);
				mBackgroundFalg = 3;

				setDate(mBackground3, mLayout3);
			}
			break;

		case R.id.o2o_background4: // 第4套
			if (4 != mBackgroundFalg) {
				creteSdvertisingImg(pImg4, pName4, pPrice4,
						sdvertisingImg4);
				mBackgroundFalg = 4;
				setDate(mBackground4, mLayout4);
			}
			break;

		case R.id.o2o_background5: // 第5套

			if (5 != mBackgroundFalg) {

				creteSdvertisingImg(pImg5, pName5, pPrice5,
						sdvertisingImg5);
				mBackgroundFalg = 5;
				setDate(mBackground5, mLayout5);
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 设置相应背景的样式
	 */
	private void setDate(ImageView mBackground, View mLayout) {
		// The long-press hint is shown only for template 1, even though template 2 uses the same
		// layout. All thumbnails are reset to white and all four layouts hidden, then only the
		// chosen thumbnail is highlighted and its layout shown.
		if (1 == mBackgroundFalg) {
			Long_down.setVisibility(View.VISIBLE);
		} else {
			Long_down.setVisibility(View.GONE);
		}
		mBackground1.setBackgroundColor(Color.WHITE);
		mBackground2.setBackgroundColor(Color.WHITE);
		mBackground3.setBackgroundColor(Color.WHITE);
		mBackground4.setBackgroundColor(Color.WHITE);
		mBackground5.setBackgroundColor(Color.WHITE);

		mLayout1.setVisibility(View.GONE);
		mLayout3.setVisibility(View.GONE);
		mLayout4.setVisibility(View.GONE);
		mLayout5.setVisibility(View.GONE);

		mBackground.setBackgroundColor(0xff41a0f1);
		mLayout.setVisibility(View.VISIBLE);
	}

}
