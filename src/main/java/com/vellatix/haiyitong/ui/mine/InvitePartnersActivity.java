/*
 * Lists invitation options and turns each tap into a share or a navigation. The two join buttons
 * and the agent button set title, sharecontent and url, then open a share grid. The grid's
 * callback reads those fields, so they must be set before shareOrderDialog runs. The grid either
 * hands the fields to ShareUtil with a platform code or copies the link. The recruiting button
 * instead starts CashRedPacketActivity. A loading dialog shown while sharing is held in a field
 * and closed when the activity resumes.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyCommenAdapter;
import com.vellatix.haiyitong.redpacket.CashRedPacketActivity;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.Fragment_SocialMarke;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DataUtil;
import com.vellatix.haiyitong.util.ShareUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.mGridView;

/**
 * 邀请好友加入列表界面
 * */
public class InvitePartnersActivity extends Base implements View.OnClickListener {
	private LinearLayout mRecommendUsers_Join;// 推荐用户加入
	private LinearLayout mRecommendUsers_Join2;// 推荐用户加入跨境
	private LinearLayout mRecruiting_partners;// 招募加盟商
	private LinearLayout mInvite_partners;// 邀请好友成为代理
	private LinearLayout title_bar;// 标题栏
	private RelativeLayout bg_title_bar;// 标题栏 背景
	private LinearLayout LL_showdate1;// 用户类型为2时显示的布局
	private LinearLayout LL_showdate2;// 其他用户类型显示的布局
	private TextView user_id;
	private Dialog shareDialog;
	private String title;// 标题
	private String sharecontent;// 内容
	private String url;// 链接
	private MyCommenAdapter titleadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVeiw();
		// initVeiw runs first because initDate and initEvent both use the views it finds.
		initDate();
		initEvent();
	}

	// 初始化数据
	private void initDate() {
		// memberId and userType are not declared here, so they come from Base.
		user_id.setText("您的邀请码  " + memberId);
		// A userType of "2" reveals LL_showdate1; any other value, null included, reveals
		// LL_showdate2, and the other layout keeps whatever visibility the layout file gives it.
		if ("2".equals(userType)) {
			LL_showdate1.setVisibility(View.VISIBLE);
		} else {
			LL_showdate2.setVisibility(View.VISIBLE);
		}
	}

	// 监听事件
	private void initEvent() {
		mRecommendUsers_Join.setOnClickListener(this);
		mRecommendUsers_Join2.setOnClickListener(this);
		mRecruiting_partners.setOnClickListener(this);
		mInvite_partners.setOnClickListener(this);
	}

	// 界面初始化
	private void initVeiw() {
		user_id = (TextView) findViewById(R.id.user_id);
		title_bar = (LinearLayout) findViewById(R.id.title_bar);
		LL_showdate1 = (LinearLayout) findViewById(R.id.LL_showdate1);
		LL_showdate2 = (LinearLayout) findViewById(R.id.LL_showdate2);
		bg_title_bar = (RelativeLayout) findViewById(R.id.bg_title_bar);
		// Both title-bar views get the same fully opaque color (alpha ff) so they read as one bar.
		title_bar.setBackgroundColor(0xffb42d46);
		bg_title_bar.setBackgroundColor(0xffb42d46);
		mRecommendUsers_Join = (LinearLayout) findViewById(R.id.btn_RecommendUsers_Join);// 邀请加入
		mRecommendUsers_Join2 = (LinearLayout) findViewById(R.id.btn_RecommendUsers_Join2);// 邀请加入跨境
		mRecruiting_partners = (LinearLayout) findViewById(R.id.btn_Recruiting_partners);// 招募加盟
		mInvite_partners = (LinearLayout) findViewById(R.id.btn_Invite_partners);// 成为代理
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_RecommendUsers_Join:
		// Both join buttons fall through to the same title, slogan and root link.
		case R.id.btn_RecommendUsers_Join2:// 跨境
			title = "邀请您加入";
			sharecontent = CommonUtil.getUserSlogan(this);
			url = "https://net.vendor.example/";
			shareOrderDialog();// 分享弹出框
			break;
		case R.id.btn_Recruiting_partners:
			Intent intent = new Intent();
			intent.setClass(this, CashRedPacketActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_Invite_partners:
			title = "邀请您成为品牌代理";
			sharecontent = CommonUtil.getUserSlogan(this);
			// Appending memberId makes the agent-application link specific to the inviting member.
			url = "https://mobile.vendor.example/account/applyPartner/" + memberId;
			shareOrderDialog();// 分享弹出框
			break;
		default:
			break;
		}

	}

	/**
	 * 正式分享弹出框
	 */
	public void shareOrderDialog() {
		final Dialog shareDlog = DailogUtil.commonshareDialog(this);// 分享弹出框
		final mGridView gridview = (mGridView) shareDlog.findViewById(R.id.gridview);
		// The adapter is kept in a field because the item listener reads the tapped TitleDate back
		// from it by position.
		titleadapter = new MyCommenAdapter(InvitePartnersActivity.this, DataUtil.getShareButton(2), "2");
		gridview.setAdapter(titleadapter);// 设置按钮对应的title数据
		shareDlog.show();
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment_SocialMarke.TitleDate date = (Fragment_SocialMarke.TitleDate) titleadapter.getItem(position);
				// Each titleType maps to the code passed to isShowDialog: "2" to "0", "3" to "3",
				// "4" to "1", "5" to "2". Type "8" copies url and closes the grid instead, and any
				// other type does nothing; the share types leave the grid open.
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
					copyText(url);
					shareDlog.dismiss();
					ToastUtil.showShort(InvitePartnersActivity.this, "复制成功");
					break;
				default:
					break;
				}

			}
		});
	}

	private void copyText(String copy) {// 复制
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// 将文本内容放到系统剪贴板里。
		ClipData clip = ClipData.newPlainText("copy", copy);
		cm.setPrimaryClip(clip);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the share target resumes this activity, which closes the "分享中..."
		// loading dialog opened in isShowDialog.
		if (shareDialog != null) shareDialog.dismiss();
	}

	/**
	 * 分享的方法
	 */
	public void isShowDialog(String datetype) {
		// The loading dialog goes into the shareDialog field rather than a local variable so that
		// onResume can dismiss it.
		shareDialog = DailogUtil.showLoadingDialog(this, "分享中...");
		ShareUtil.shareInvitePartners(this, datetype, url, sharecontent, title);
		DailogUtil.cancleShareDialog();
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "邀请朋友加入";
	}

	@Override
	protected int $getLayout() {
		return R.layout.invite_partners;
	}

}
