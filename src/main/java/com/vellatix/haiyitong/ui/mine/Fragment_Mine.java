/*
 * Shows the member's personal page: each time it resumes it reads the cached login fields from
 * Pref, fills in the display name and sends requests for buyer info (avatar), system notifications
 * and account balance. All replies come back through onHttpSuccess, which picks a branch by the
 * exact request URL and updates the avatar, the balance text and the two red-dot badges; failed
 * requests go to onHttpFail. onClick routes taps on the rows, by view ID, to the matching screens,
 * and some of them pass the member ID and a type flag. initView must run before initListener and
 * before any reply arrives, because both use the view fields it assigns.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.BuyerInfo;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.ParameterConfigurationActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.FinanceAccountInfo;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.SystemMsgInfo;
import com.vellatix.haiyitong.util.ToastUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Mine extends BaseFragment implements View.OnClickListener  {
	private View view;
	private LinearLayout mMyWallet, mAddress, mType1, mType2, mAddSupplier, mSupplierManagement, mPartnerManagement, mInvitePartners2, mWarehouseAddress;
	private LinearLayout mMyNews, mServiceCenter, mSetup, mParameterConfiguration;
	private TextView mName, mAmount;
	private ImageView mImg;
	/**
	 * uType and memberID are reloaded from Pref in initData on every resume, and memberID is sent
	 * with every request, so it stays null until the first onResume.
	 */
	private String uType, memberID, name, name2;
	protected FinanceAccountInfo accountInfo;
	private LinearLayout mInvitePartners;
	/**
	 * Starts as "false", so opening the messages row before the notification reply arrives passes
	 * "false" on to the chat screen.
	 */
	private String IsHasNewSystemMsg = "false";
	protected String IsHasPendingApproveDistributor;

	private ImageView news_dot,gonghuofang_dot;
	
	/**
	 * A positive value keeps the news dot visible even when the server reports no new system
	 * message.
	 */
	private int Count=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Because no parent is given, the layout parameters of the root element in mine1 are not
		// applied when inflating.
		view = inflater.inflate(R.layout.mine1, null);
		// initView has to come before initListener, because the listeners are attached to the
		// fields it fills in.
		initView(view);
		initListener();
		super.onCreateView(inflater,container,savedInstanceState);
		return view;
	}
	/**
	 * Left empty because data is loaded in onResume instead, so it refreshes every time the page
	 * becomes visible again.
	 */
	@Override
	protected void initNetDate() {
	}
	private void initView(View view) {
	    gonghuofang_dot= (ImageView) view.findViewById(R.id.gonghuofang_dot);
	    news_dot= (ImageView) view.findViewById(R.id.news_dot);
		mImg = (ImageView) view.findViewById(R.id.img_head);
		mName = (TextView) view.findViewById(R.id.user_name);
		mAmount = (TextView) view.findViewById(R.id.user_amount);
		mMyWallet = (LinearLayout) view.findViewById(R.id.ll_my_wallet);
		mAddress = (LinearLayout) view.findViewById(R.id.ll_myAddress);
		// The address row is always hidden, and initListener registers no click listener for it.
		mAddress.setVisibility(View.GONE);
		mType1 = (LinearLayout) view.findViewById(R.id.ll_type1);
		mType2 = (LinearLayout) view.findViewById(R.id.ll_type2);
		mAddSupplier = (LinearLayout) view.findViewById(R.id.ll_add_supplier);
		mSupplierManagement = (LinearLayout) view.findViewById(R.id.ll_supplier_management);
		mPartnerManagement = (LinearLayout) view.findViewById(R.id.ll_partner_management);
		mInvitePartners = (LinearLayout) view.findViewById(R.id.ll_invite_partners);
		mInvitePartners2 = (LinearLayout) view.findViewById(R.id.ll_invite_partners2);
		mWarehouseAddress = (LinearLayout) view.findViewById(R.id.ll_warehouse_address);
		mMyNews = (LinearLayout) view.findViewById(R.id.ll_my_news);
		mServiceCenter = (LinearLayout) view.findViewById(R.id.ll_service_center);
		mSetup = (LinearLayout) view.findViewById(R.id.ll_setup);
		mParameterConfiguration = (LinearLayout) view.findViewById(R.id.ll_my_parameter_configuration);
	}

	private void initData() {
		// The name falls back step by step: a blank stored USER_NAME shows the LoginName instead,
		// and if neither key is stored the default placeholder text is shown.
		uType = Pref.getString(getActivity(), "USERTYPE", null);
		memberID = Pref.getString(getActivity(), "MEMBERID", null);
		name2 = Pref.getString(getActivity(), "LoginName", "用户名");
		name = Pref.getString(getActivity(), "USER_NAME", "用户名");
		if(StringUtils.isBlank(name) || name==null) {
			mName.setText(name2);
		}else{
			mName.setText(name);
		}
			// The type1 section is hidden and the type2 section shown whatever uType holds, and
			// buyer info is always requested to fill in the avatar.
			mType1.setVisibility(View.GONE);
			loadBuyer();
			mType2.setVisibility(View.VISIBLE);
	}
	private void initListener() {
		mImg.setOnClickListener(this);
		mMyWallet.setOnClickListener(this);
		mAddSupplier.setOnClickListener(this);
		mSupplierManagement.setOnClickListener(this);
		mPartnerManagement.setOnClickListener(this);
		mWarehouseAddress.setOnClickListener(this);
		mMyNews.setOnClickListener(this);
		mServiceCenter.setOnClickListener(this);
		mSetup.setOnClickListener(this);
		mInvitePartners.setOnClickListener(this);
		mInvitePartners2.setOnClickListener(this);
		mParameterConfiguration.setOnClickListener(this);
	}
	private void loadBalance() {
		// The reply comes back to this fragment as the callback and is handled in the
		// finance-account branch of onHttpSuccess.
		HttpServiceOther.GetBalance(mHttpClient, memberID, this, true, null);
	}
	private void loadCustomer() {
		// The reply is handled in the client-info branch of onHttpSuccess, which uses the same
		// avatar handling as the buyer branch.
		HttpServiceOther.GetClientInfo(mHttpClient, memberID, this, null);
	}
	private void loadBuyer() {
		HttpServiceOther.GetBuyerInfo(mHttpClient, memberID, this, null);
	}
	private void GetSystemNotification() {
		HttpServiceOther.GetSystemNotification(mHttpClient, memberID, this, true, null);
	}
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		// The outer catch stops a parse failure or null field in any branch here from crashing the
		// page: it only prints the stack trace and leaves the views unchanged.
		try {
			
			// Each branch compares the whole URL with equals, so these strings must match the
			// request URLs exactly, or the reply is silently ignored.
			if (url.equals("https://net.shopapp.example:446/api/Account/GetMyFinanceAccountInfo")) {//余额
				accountInfo = JSON.parseObject(result, FinanceAccountInfo.class);
				// Drops every ".00" in the balance, so "120.00" shows as "￥ 120", while "12.50" is
				// shown unchanged.
				mAmount.setText("￥ " + accountInfo.getBalance().replace(".00", ""));
			} else if (url.equals("https://mobile.shopapp.example:446/member/getClientInfo")) {//客户信息
				// getActivity() is null once the fragment is detached, so a late reply is dropped
				// instead of touching a dead context.
				if (getActivity() != null) {
					CustomerRegisterActivity.InfoItem item = JSON.parseObject(result, CustomerRegisterActivity.InfoItem.class);
					// An empty or missing avatar path keeps the current image and leaves the
					// cached MemberImgURL untouched.
					if ("".equals(item.AvatarPic) || item.AvatarPic == null)
						return;
					ImageUtil.showPhotoToImageView(getActivity(), 150, 150, mImg, R.drawable.abv_new, Const.getIMG_URL(getActivity())
							+ item.AvatarPic);
					// The cached relative path is what the header-image click passes on as
					// HeadImg.
					Pref.putString(getActivity(), "MemberImgURL", item.AvatarPic);
				}
			} else if (url.equals("https://net.shopapp.example:446/api/Buyer/GetBuyerInfo")) {//求购客户信息
				try {
					if (getActivity() != null) {
						// A reply body of exactly "0" stops here, before any JSON parsing, leaving
						// the avatar as it is.
						if (StringUtils.equals("0", result))
							return;
						// Parsing takes two stages: org.json pulls out the BuyerInfo field as a
						// string, then fastjson maps it. If that key is missing, getString throws
						// a JSONException, which the inner catch swallows without logging.
						JSONObject json = new JSONObject(result);
						String str = json.getString("BuyerInfo");
						BuyerInfo item = JSON.parseObject(str, BuyerInfo.class);
						if ("".equals(item.getAvatarPic()) || item.getAvatarPic() == null)
							return;
						ImageUtil.showPhotoToImageView(getActivity(), 150, 150, mImg, R.drawable.abv_new, Const.getIMG_URL(getActivity())
								+ item.getAvatarPic());
						Pref.putString(getActivity(), "MemberImgURL", item.getAvatarPic());
					}
				} catch (JSONException e) {
					
				}
			} else if (url.equals("https://net.shopapp.example:446/api/Account/GetSystemNotification")) {
				SystemMsgInfo msgInfo=JSON.parseObject(result, SystemMsgInfo.class);
				IsHasNewSystemMsg = msgInfo.getIsHasNewSystemMsg();
				IsHasPendingApproveDistributor = msgInfo.getIsHasPendingApproveDistributor();
				// The news dot is shown when Count > 0 or the flag is the exact string "true"; any
				// other value, including null, hides it.
				if(Count>0||"true".equals(IsHasNewSystemMsg)){
					news_dot.setVisibility(View.VISIBLE);
				}else{
					news_dot.setVisibility(View.GONE);
				}
				// This badge is also hidden locally when the supplier-management row is tapped,
				// but the next resume can show it again.
				if("true".equals(IsHasPendingApproveDistributor)){
					gonghuofang_dot.setVisibility(View.VISIBLE);
				}else{
					gonghuofang_dot.setVisibility(View.GONE);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
		// A failed token request is treated as a completed switch: it shows the success toast and
		// broadcasts the refresh action to the main activity. Any other failed URL only shows the
		// network-error toast.
		if (url.equals("https://net.shopapi.example:446/api/Utility/GetRongCloudToken")) {
			ToastUtil.showShort(getActivity(), "切换成功");
			try {
				Intent intent = new Intent("com.RefreshMainActivity.msg");
				// If the fragment is already detached, getActivity() returns null and the catch
				// below absorbs the resulting exception.
				getActivity().sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else {
			ToastUtil.showShort(getActivity(), "网络错误");
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The page reloads its name, notification flags and balance every time it resumes, so
		// returning from any child screen shows fresh values.
		if (getActivity() != null) {
			initData();
			GetSystemNotification();
			loadBalance();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 201 and 203 refresh the name and balance only while logged in; 202 is the code the
		// header-image screens are started with, and it refreshes only the name.
		switch (requestCode) {
			case 201: {
				if (CommonUtil.isLogin()) {
					mName.setText(Pref.getString(getActivity(), "USER_NAME", "用户名"));
					loadBalance();
				}
			}
			break;
			case 202: {
				mName.setText(Pref.getString(getActivity(), "USER_NAME", "用户名"));
			}
			break;
			case 203: {
				if (CommonUtil.isLogin()) {
					mName.setText(Pref.getString(getActivity(), "USER_NAME", "用户名"));
					loadBalance();
				}
			}
			break;
			default:
				break;
		}
	}
	@Override
	public void onClick(View v) {
		// One Intent is reused in every branch, and each branch sets its own target class and
		// extras.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.ll_invite_partners2:
			case R.id.ll_invite_partners:
				intent.setClass(getActivity(), InvitePartnersActivity.class);
				startActivity(intent);
				break;
			case R.id.img_head:
			// A uType of "1" opens the customer profile screen; any other value, including null,
			// opens the buyer one. Both receive the cached avatar path.
			if ("1".equals(uType)) {
				intent.putExtra("HeadImg", Pref.getString(getActivity(),"MemberImgURL", null));
				intent.setClass(getActivity(), CustomerRegisterActivity.class);
				startActivityForResult(intent, 202);
			} else {
				intent.putExtra("HeadImg", Pref.getString(getActivity(),"MemberImgURL", null));
				intent.setClass(getActivity(), BuyerRegisterActivity.class);
				startActivityForResult(intent, 202);
			}
			break;
			case R.id.ll_my_wallet:
			// 我的钱包
			intent.setClass(getActivity(), MyWalletActivity.class);
			startActivity(intent);
			break;
	        case R.id.ll_add_supplier:
			// 添加供应商
			intent.setClass(getActivity(), SupplierSearchActivity.class);
			startActivity(intent);
			break;
			case R.id.ll_supplier_management://供应商管理
				// The badge is cleared as soon as the row is tapped, before the target screen
				// opens.
				gonghuofang_dot.setVisibility(View.GONE);
				intent.putExtra("BuyerID", memberID);
				// The same MySupplierActivity serves both rows: type "1" here for suppliers and
				// "2" below for partners, both keyed by this member's ID.
				intent.putExtra("type", "1");
				intent.setClass(getActivity(), MySupplierActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_partner_management:// 合作伙伴
			    intent.putExtra("BuyerID", memberID);
			    intent.putExtra("type", "2");
			    intent.setClass(getActivity(), MySupplierActivity.class);
			    startActivity(intent);
			    break;
			case R.id.ll_warehouse_address:// 收货地址
			intent.setClass(getActivity(), MyWarehouseActivtiy.class);
			startActivity(intent);
                break;
            case R.id.ll_my_news:
                // Opening messages clears the dot right away and passes the last flag the server
                // reported.
                news_dot.setVisibility(View.GONE);
                intent.putExtra("type", "0");
            	intent.putExtra("IsHasNewSystemMsg", IsHasNewSystemMsg);
            	intent.setClass(getActivity(), PersonalChatActivity.class);
            	startActivity(intent);
                break;
            case R.id.ll_service_center:
                String webViewUrl ="https://m.shop.example/doc/helpCenterParent";
                intent.putExtra("webViewUrl", webViewUrl);
                intent.putExtra("titleState", "7");
                intent.setClass(getActivity(), CommonHtmlActivity.class);
                startActivity(intent);
			    break;
			case R.id.ll_setup://设置
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
				break;
			case R.id.ll_my_parameter_configuration://我的参数配置
				intent.setClass(getActivity(), ParameterConfigurationActivity.class);
				startActivity(intent);
				break;
		}
	}
	private void logOut() {
		// Only delegates, so logging out and switching accounts send the same SwitchLogin request;
		// its reply comes back through the HTTP callbacks above.
		switchLogin();
	}
	private void switchLogin() {
		HttpService.SwitchLogin(mHttpClient, memberID, this, false, null);
	}
	
}
