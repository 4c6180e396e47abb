/*
 * Hosts a three-tab pager of public-account, activity and cash red packet lists, with a header per
 * tab showing counts fetched from the server, and drives the share flow for a chosen packet.
 * Creation builds the views, fills the fragment list, then wires listeners, the pager adapter and
 * the count request, which needs the member ID read in initData. Tab taps, page swipes and
 * onResume all go through setDate01 to setDate03, which move the pager and recolor the three
 * headers. A share starts at shareDialogActivity, which stores the packet fields, builds the share
 * link and its QR image, and opens a grid whose choices share, save the QR or copy the link.
 */
package com.vellatix.haiyitong.redpacket;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyCommenAdapter;
import com.vellatix.haiyitong.adapter.MyPagerAdapter;
import com.vellatix.haiyitong.entity.RedPacketInfo;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.Fragment_SocialMarke;
import com.vellatix.haiyitong.ui.InterfaceListener.OnDialogListener;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DataUtil;
import com.vellatix.haiyitong.util.DealwithPhoto;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.QRCodeUtil;
import com.vellatix.haiyitong.util.ShareUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.mGridView;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class RecordRedPacketActivity extends Base implements View.OnClickListener,
		OnDialogListener {
	private LinearLayout mLine;
	private ViewPager mVP;
	private LinearLayout mLL01;
	private TextView mTxt01;
	private TextView mNum01;
	private LinearLayout mLL02;
	private TextView mTxt02;
	private TextView mNum02;
	private LinearLayout mLL03;
	private TextView mTxt03;
	private TextView mNum03;
	/**
	 * Static, so it outlives this instance: it picks the tab shown on the next onResume and is
	 * reset to "1" after each use.
	 */
	private static String isChenkFlag = "1";
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

	private String memberId = "";
	private ListAdapter titleadapter;
	private String redPacketName = "";
	private String imgUrl = "";
	private String redPacketId = "";
	private String shareUrl;
	private String redPacketType;
	protected Bitmap bitmapQRImage;
	protected Dialog saveQrCodeDialog;
	protected Dialog shareDialog;

	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		initView();
		initData();
		initEvent();

	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "红包记录";
	}

	@Override
	protected int $getLayout() {
		return R.layout.record_red_packet;
	}

	/**
	 * Lets other code choose the tab for the next resume: "1" gives the first tab, "2" the second,
	 * and any other value the third.
	 */
	public static void setChenkdLoad(String flag) {
		isChenkFlag = flag;
	}

	/**
	 * Must run after initData, since the adapter and offscreen limit are built from mFragmentList
	 * and the count request uses memberId.
	 */
	private void initEvent() {
		getRedPacketsNumByType();
		mLL01.setOnClickListener(this);
		mLL02.setOnClickListener(this);
		mLL03.setOnClickListener(this);
		mLine.setOnClickListener(this);
		PagerAdapter adapter = new MyPagerAdapter(this.getSupportFragmentManager(),
				mFragmentList);
		mVP.setAdapter(adapter);
		// A limit equal to the fragment count (3) keeps every tab's fragment alive while the user
		// swipes.
		mVP.setOffscreenPageLimit(mFragmentList.size());
		mVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					setDate01();
					break;
				case 1:
					setDate02();
					break;
				case 2:
					setDate03();
					break;
				default:
					break;

				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Clearing first keeps exactly three fragments in pager order: index 0 public, 1 activity, 2
	 * cash.
	 */
	private void initData() {
		memberId = Pref.getString(this, "MEMBERID", null);
		mFragmentList.clear();
		PublicRedPacketFragment publicFragment = new PublicRedPacketFragment();
		HouDongRedPacketFragment houDongFragment = new HouDongRedPacketFragment();
		CashRedPacketFragment cashFragment = new CashRedPacketFragment();
		mFragmentList.add(publicFragment);
		mFragmentList.add(houDongFragment);
		mFragmentList.add(cashFragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null or unknown flag falls through to the third tab.
		if ("1".equals(isChenkFlag)) {
			mVP.setCurrentItem(0);
			setDate01();
		} else if ("2".equals(isChenkFlag)) {
			mVP.setCurrentItem(1);
			setDate02();
		} else {
			mVP.setCurrentItem(2);
			setDate03();
		}
		// Dismisses the loading dialog left by isShowDialog when the user returns from a share
		// target.
		if (shareDialog != null) {
			shareDialog.dismiss();
		}
		isChenkFlag = "1";
	}

	private void initView() {
		CommonUtil.initWindow(this);
		mLine = (LinearLayout) findViewById(R.id.line);
		mVP = (ViewPager) findViewById(R.id.record_VP);
		mLL01 = (LinearLayout) findViewById(R.id.record_LL_01);
		mTxt01 = (TextView) findViewById(R.id.record_Txt_01);
		mNum01 = (TextView) findViewById(R.id.show_num01);
		mLL02 = (LinearLayout) findViewById(R.id.record_LL_02);
		mTxt02 = (TextView) findViewById(R.id.record_Txt_02);
		mNum02 = (TextView) findViewById(R.id.show_num02);
		mLL03 = (LinearLayout) findViewById(R.id.record_LL_03);
		mTxt03 = (TextView) findViewById(R.id.record_Txt_03);
		mNum03 = (TextView) findViewById(R.id.show_num03);
	}

	private void getRedPacketsNumByType() {
		HttpServiceOther.GetRedPacketsNumByType(mHttpClient, memberId,
				this, true, null);

	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		// The reply carries all three counts in one object, each shown with a 个 suffix. Any parse
		// error is logged and leaves the headers as they were.
		if (url.equals("https://mobile.shopapp.example:446/redPacket/getRedPacketsNumByType")) {
			try {
				RedPacketInfo infoNum = JSON.parseObject(result,
						RedPacketInfo.class);
				mNum01.setText(infoNum.getWxPublicAccountRedPacketNum() + "个");
				mNum02.setText(infoNum.getActivityRedPacketNum() + "个");
				mNum03.setText(infoNum.getCashRedPacketNum() + "个");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
		ToastUtil.showShort(this, "网络错误");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line:
			// The line view closes the screen.
			finish();
			break;
		case R.id.record_LL_01:
			setDate01();
			break;
		case R.id.record_LL_02:
			setDate02();
			break;
		case R.id.record_LL_03:
			setDate03();
			break;
		default:
			break;
		}

	}

	/**
	 * Moves to the third page, gives its header the selected colors and sets the other two to the
	 * unselected colors; setDate02 and setDate01 do the same for their own tabs.
	 */
	private void setDate03() {
		mVP.setCurrentItem(2);
		mLL01.setBackgroundColor(0xffc2c2c2);
		mTxt01.setTextColor(0xff717171);
		mNum01.setTextColor(0xff717171);
		mLL03.setBackgroundColor(0xffd41735);
		mTxt03.setTextColor(0xffd41735);
		mNum03.setTextColor(0xffd41735);
		mLL02.setBackgroundColor(0xffc2c2c2);
		mTxt02.setTextColor(0xff717171);
		mNum02.setTextColor(0xff717171);
	}

	private void setDate02() {
		mVP.setCurrentItem(1);
		mLL01.setBackgroundColor(0xffc2c2c2);
		mTxt01.setTextColor(0xff717171);
		mNum01.setTextColor(0xff717171);
		mLL02.setBackgroundColor(0xffd41735);
		mTxt02.setTextColor(0xffd41735);
		mNum02.setTextColor(0xffd41735);
		mLL03.setBackgroundColor(0xffc2c2c2);
		mTxt03.setTextColor(0xff717171);
		mNum03.setTextColor(0xff717171);

	}

	private void setDate01() {
		mVP.setCurrentItem(0);
		mLL01.setBackgroundColor(0xffd41735);
		mTxt01.setTextColor(0xffd41735);
		mNum01.setTextColor(0xffd41735);
		mLL02.setBackgroundColor(0xffc2c2c2);
		mTxt02.setTextColor(0xff717171);
		mNum02.setTextColor(0xff717171);
		mLL03.setBackgroundColor(0xffc2c2c2);
		mTxt03.setTextColor(0xff717171);
		mNum03.setTextColor(0xff717171);

	}

	@Override
	public void shareDialogActivity(String type, String id, String name,
			String imgurl, String redpackettype, String buyerId) {
		redPacketName = name;
		if(StringUtils.isNotBlank(imgurl)) imgUrl = Const.getIMG_URL(this) + imgurl;
		redPacketId = id;
		redPacketType = redpackettype;
		getTwodimensionalImg(redPacketType);

	}
	/**
	 * Each grid item's titleType picks the action: 2, 3, 4 and 5 map to share channel codes 0, 3,
	 * 1 and 2; 6 opens the save-QR dialog; 8 copies the share link and closes the grid. Other
	 * values do nothing.
	 */
	public void shareOrderDialog() {
		Dialog shareDlog = DailogUtil.commonshareDialog(this);
		mGridView gridview = (mGridView) shareDlog.findViewById(R.id.gridview);
		titleadapter = new MyCommenAdapter(this,
				DataUtil.getShareButton(1), "2");
		gridview.setAdapter(titleadapter);
		shareDlog.show();
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Fragment_SocialMarke.TitleDate date = (Fragment_SocialMarke.TitleDate) titleadapter.getItem(position);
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
				case "8":
					copyText(shareUrl);
					shareDlog.dismiss();
					ToastUtil.showShort(RecordRedPacketActivity.this, "复制成功");
					break;
				}

			}
		});
	}

	/**
	 * Puts the text on the clipboard under the label copy, replacing the current clip.
	 */
	private void copyText(String message) {
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// 将文本内容放到系统剪贴板里。
		ClipData clip = ClipData.newPlainText("copy", message);
		cm.setPrimaryClip(clip);
	}

	/**
	 * Keeps the loading dialog in shareDialog so onResume can dismiss it, then passes the channel
	 * type, link, packet type and name to ShareUtil.
	 */
	protected void isShowDialog(String type) {
		shareDialog = DailogUtil.showLoadingDialog(this, "分享中...");
		ShareUtil.shareRedPakcet(RecordRedPacketActivity.this, type, shareUrl,redPacketType,redPacketName);
		DailogUtil.cancleShareDialog();
	}
	/**
	 * Shows bitmapQRImage in a dialog. The save button writes it to the gallery and closes the
	 * dialog only on success; otherwise a retry toast leaves it open.
	 */
	protected void saveTwodimensionalImg() {
		saveQrCodeDialog = DailogUtil.CommonDialog_saveQr(this,
				R.layout.save_qrcode);
		saveQrCodeDialog.show();
		ImageView qRcodeImageView = (ImageView) saveQrCodeDialog
				.findViewById(R.id.dimensional_code);
		qRcodeImageView.setImageBitmap(bitmapQRImage);
		saveQrCodeDialog.findViewById(R.id.save_lin).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							boolean flag = DealwithPhoto
									.saveImageToGallery(
											RecordRedPacketActivity.this,
											bitmapQRImage);
							if (flag) {
								ToastUtil.showShort(
										RecordRedPacketActivity.this, "成功保存到图库");
								saveQrCodeDialog.dismiss();
							} else {
								ToastUtil.showShort(
										RecordRedPacketActivity.this, "保存失败，请重试");
							}
						} catch (Exception e) {
						}
					}
				});
	}
	/**
	 * Uses the member's stored avatar as the QR logo, or the app icon when none is stored.
	 * redPacketId must be set first because it goes into the link.
	 */
	private void getTwodimensionalImg(String type) {
		Bitmap bitmaplogo;
		String userImg = Pref.getString(this, "MemberImgURL", null);
		if (StringUtils.isBlank(userImg)) {
			bitmaplogo = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon);
		} else {
			bitmaplogo = DealwithPhoto.returnBitmap(Const.getIMG_URL(this)
					+ userImg);
		}
		// Type "1" gets the spread link and every other type, null included, gets the receive
		// link; both end with the packet ID.
		if(!"1".equals(type))
			 shareUrl = "https://mobile.shop.example/redPacket/receive/" + redPacketId;
		else  shareUrl = "https://mobile.shop.example/redPacket/spread/" + redPacketId;
		// Encodes the link into a 350 by 350 QR with the logo, then opens the share grid, so the
		// grid always sees the link and image of the current packet.
		bitmapQRImage = QRCodeUtil.createQRImage(shareUrl, 350, 350
				, bitmaplogo);
		shareOrderDialog();
				
	}
}
