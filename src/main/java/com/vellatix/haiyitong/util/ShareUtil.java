/*
 * Builds web-page share requests for buyer pages, products, orders, invites and red packets, and
 * sends them through ShareSDK to WeChat friends, WeChat Moments or Sina Weibo, or through the
 * Tencent SDK to QQ. Most methods pick the target from a string code: "0" is WeChat, "1" is
 * Moments and "2" is Weibo, and "3" is QQ where a method handles it. Buyer, product and order
 * texts come from a shared ShareDesc that is read from preferences once, when the class loads, and
 * fall back to a fixed slogan when empty. Where a method attaches one of the two shared listeners,
 * the result closes the share dialog through DailogUtil and shows a toast.
 */
package com.vellatix.haiyitong.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.application.RongDemoApplication;
import com.vellatix.haiyitong.entity.ShareDesc;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class ShareUtil {

	/**
	 * Base links for the buyer, product and order shares, with the id appended as is; for example,
	 * buyerId "42" gives a link ending in "ShareBuyer?BuyerID=42".
	 */
	private static String taoshouShareUrl="https://share.example/ShareBuyer?BuyerID=";
	private static String RepingShareUrl="https://share.example/ShareGoods?ProductID=";
	private static String dingdanShareUrl="https://share.example/ShareOrder?orderID=";
	/**
	 * Fallback text for buyer, product and order shares when the stored description is null or
	 * empty.
	 */
	private static String content="别忘了告诉我，你淘了什么哦！";
	/**
	 * Default image for invite shares and for order or product shares whose image path is empty.
	 */
	private static String sharePic="https://pics.example/SharePic/logo.png!100";

	/**
	 * Filled only by the static block below, so preference changes made after ShareUtil is loaded
	 * are not seen by later shares.
	 */
	private static ShareDesc shareDesc=null;
	
	static{
		// Runs on the first use of ShareUtil, so RongDemoApplication.getAppContext() must already
		// be usable by then. Each preference key must match, character for character, the key that
		// stores it.
		shareDesc=new ShareDesc();
		shareDesc.setBuyerShareDesc(Pref.getString(RongDemoApplication.getAppContext(), "buyerShareDesc", null));
		shareDesc.setOrdertShareDesc(Pref.getString(RongDemoApplication.getAppContext(), "orederShareDesc", null));
		shareDesc.setProductShareDesc(Pref.getString(RongDemoApplication.getAppContext(), "productShareDesc", null));
		shareDesc.setProductShareForSubmitDesc(Pref.getString(RongDemoApplication.getAppContext(), "productShareForSubmitDesc", null));
		shareDesc.setBuyerShareForSubmitDesc(Pref.getString(RongDemoApplication.getAppContext(), "buyerShareForSubmitDesc", null));
		shareDesc.setPromotionShareForSubmitDesc(Pref.getString(RongDemoApplication.getAppContext(), "promotionShareForSubmitDesc", null));
	}

	/**
	 * Opens the share sheet for a shop ("shop") or a product ("commodity"). The sheet is the one
	 * ShareDialogUtil builds, so the image path may be relative to the image host or full.
	 */
	public static void share(String type, String id, String title, String imagePath, String url, String price, String rebate, Activity activity) {
		ShareDialogUtil.shareDialogDate(type, id, title, imagePath, url, price, rebate, activity);
	}

	/**
	 * Closes a share sheet left open, e.g. when the screen returns from the sharing app.
	 */
	public static void reset() {
		ShareDialogUtil.dimissshareDialog();
	}

	/**
	 * True only when ShareSDK returns a WeChat platform and that platform reports a valid client;
	 * a null platform gives false.
	 */
	public static boolean isWechatState(){
		boolean state = false;
		if (ShareSDK.getPlatform(Wechat.NAME) != null) {
			Platform pet = ShareSDK.getPlatform(Wechat.NAME);
			if (pet.isClientValid()) {
				state = true;
			}
		}
		return state;
	}
	
	/**
	 * Same check as isWechatState, but for the QQ platform.
	 */
	public static boolean isQQState(){
		boolean state = false;
		if (ShareSDK.getPlatform(QQ.NAME) != null) {
			Platform pet = ShareSDK.getPlatform(QQ.NAME);
			if (pet.isClientValid()) {
				state = true;
			}
		}
		return state;
	}

	/**
	 * Same check as isWechatState, but for the Sina Weibo platform.
	 */
	public static boolean isSinaWeiboState(){
		boolean state = false;
		if (ShareSDK.getPlatform(SinaWeibo.NAME) != null) {
			Platform pet = ShareSDK.getPlatform(SinaWeibo.NAME);
			if (pet.isClientValid()) {
				state = true;
			}
		}
		return state;
	}
	
	/**
	 * @param type "1" 分享到朋友圈，其他分享给朋友
	 */
	public static void shareRedPackageWechat(String type,String forwardTitle,String forwardDesc,String forwardImg,String forwardUrl, Dialog dialog){
		// Type "1" sends to Moments and any other value sends to WeChat friends. No action
		// listener is attached, so the dialog passed in is dismissed as soon as share() is called,
		// not when a result arrives; a null dialog is skipped.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(forwardTitle);
		sp.setText(forwardDesc);
		sp.setImageUrl(forwardImg);
		sp.setUrl(forwardUrl);
		Platform pt = null;
		if ("1".equals(type)) {
			pt = ShareSDK.getPlatform(WechatMoments.NAME);
		} else {
			pt = ShareSDK.getPlatform(Wechat.NAME);
		}
		pt.share(sp);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Shares a buyer's page. The title is wrapped in brackets ahead of a fixed tagline, so title
	 * "Ann" becomes "[Ann]" plus the tagline. Type "0" sends to WeChat, "1" to Moments and any
	 * other value to Weibo. No listener is attached, and any exception is printed and swallowed.
	 */
	public static void Taoshoushare(final Activity activity, final String type,
			String buyerId, String imagePath, final String title) {
		try {
			Platform.ShareParams sp = new Platform.ShareParams();

			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle("[" + title + "]" + "海外商品直购，让您足不出户购遍全球");
			// StringUtils.isEmpty is true for both null and "", so either case falls back to
			// content.
			String str = shareDesc.getBuyerShareDesc();
			if(StringUtils.isEmpty(str)){
				str = content;
			}
			sp.setText(str);
			sp.setImageUrl(imagePath);
			sp.setUrl(taoshouShareUrl + buyerId);
			Platform pt = null;
			// 分享到微信
			if ("0".equals(type)) {
				pt = ShareSDK.getPlatform(Wechat.NAME);
				// 分享到朋友圈
			} else if ("1".equals(type)) {
				pt = ShareSDK.getPlatform(WechatMoments.NAME);
				// 分享到新浪微博
			} else {
				// For Weibo the link is also put before the text, giving "<base link><buyerId>
				// <description>".
				sp.setText(taoshouShareUrl + buyerId + " " + str);
				pt = ShareSDK.getPlatform(SinaWeibo.NAME); 
			}
			pt.share(sp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shares an invite link with the user's slogan from CommonUtil as its text and the default
	 * sharePic as its image. Type "3" goes to QQ; "0", "1" and "2" go through ShareSDK with the
	 * shared listener attached.
	 */
	public static void shareInvitePartners(final Activity activity, final String type, String url,String ShareForSubmitDesc,String title){
		try {
			String ShareForSubmitDesc2=CommonUtil.getUserSlogan(RongDemoApplication.getAppContext());
			if ("3".equals(type)) {
				qqShareDate(activity,title, url, sharePic,ShareForSubmitDesc2);
			}else{
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setTitle(title);
				sp.setText(ShareForSubmitDesc2);			
				Platform pt = null;
				// 分享到微信
				if ("0".equals(type)) {
					sp.setUrl(url);
					sp.setImageUrl(sharePic);
					pt = ShareSDK.getPlatform(Wechat.NAME);
					// 分享到朋友圈
				} else if ("1".equals(type)) {
					sp.setUrl(url);
					sp.setImageUrl(sharePic);
					pt = ShareSDK.getPlatform(WechatMoments.NAME);
					// 分享到新浪微博
				} else if ("2".equals(type)) {
					sp.setUrl(url);
					sp.setImageUrl(sharePic);
					// Weibo text joins title and slogan with no separator, then a space and the
					// link; for example, "Hi" + "Join" + " " + url gives "HiJoin <url>".
					sp.setText(title+ShareForSubmitDesc2+" "+url);
					pt = ShareSDK.getPlatform(SinaWeibo.NAME); 
				}
				// Set before share() so that error, success and cancel all close the share dialog
				// and show a toast.
				pt.setPlatformActionListener(listener);
				pt.share(sp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A redPacketType of "1", "2" or "3" replaces the caller's title with a fixed line and uses
	 * the redpacketshare image. Any other value keeps the caller's title and uses the redpacket
	 * image. Routing to QQ or ShareSDK then follows the same type codes as shareInvitePartners.
	 */
	public static void shareRedPakcet(Activity activity, String type, String url,String redPacketType,String title){
		try {
			String imgpath="https://pics.example/SharePic/Public/redpacketshare.png!100";
			if("1".equals(redPacketType)){
				title="关注公众号领取红包啦，are you ready！";
			}else if("2".equals(redPacketType)){
				title="一大波红包来袭，抢-抢-抢！";
			}else if("3".equals(redPacketType)){
				title="发现一个红包哟，赶紧去提现吧！";
			}else{
				imgpath="https://pics.example/SharePic/Public/redpacket.png!100";
			}
			String ShareForSubmitDesc=CommonUtil.getUserSlogan(RongDemoApplication.getAppContext());
			if ("3".equals(type)) {
				qqShareDate(activity, title, url, imgpath, ShareForSubmitDesc);
			}else{
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setTitle(title);
				sp.setText(ShareForSubmitDesc);
				Platform pt = null;
				// 分享到微信
				if ("0".equals(type)) {
					sp.setUrl(url);
					sp.setImageUrl(imgpath);
					pt = ShareSDK.getPlatform(Wechat.NAME);
					// 分享到朋友圈
				} else if ("1".equals(type)) {
					sp.setUrl(url);
					sp.setImageUrl(imgpath);
					pt = ShareSDK.getPlatform(WechatMoments.NAME);
					// 分享到新浪微博
				} else if ("2".equals(type)) {
					sp.setUrl(url);
					sp.setImageUrl(imgpath);
					sp.setText(title+ShareForSubmitDesc+" "+url);
					pt = ShareSDK.getPlatform(SinaWeibo.NAME); 
				}
				pt.setPlatformActionListener(listener);
				pt.share(sp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Routes an order share by type as shareInvitePartners does, with the user's slogan as text.
	 * An empty imagePath is replaced by sharePic before the branch, so both QQ and ShareSDK get an
	 * image.
	 */
	public static void shareOrder(String sharetype, String type, String url,String imagePath,String title,Activity mContext){
		try {
			String ShareForSubmitDesc=CommonUtil.getUserSlogan(RongDemoApplication.getAppContext());
			if(StringUtils.isEmpty(imagePath)){
				imagePath=sharePic;
			}
			if ("3".equals(type)) {
				qqShareDate(mContext, title, url, imagePath, ShareForSubmitDesc);
			}else{
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setTitle(title);
				sp.setText(ShareForSubmitDesc);
				Platform pt = null;
				// 分享到微信
				if ("0".equals(type)) {
					sp.setUrl(url);
					sp.setImageUrl(imagePath);
					pt = ShareSDK.getPlatform(Wechat.NAME);
					// 分享到朋友圈
				} else if ("1".equals(type)) {
					sp.setUrl(url);
					sp.setImageUrl(imagePath);
					pt = ShareSDK.getPlatform(WechatMoments.NAME);
					// 分享到新浪微博
				} else if ("2".equals(type)) {
					sp.setUrl(url);
					sp.setImageUrl(imagePath);
					sp.setText(title+ShareForSubmitDesc+" "+url);
					pt = ShareSDK.getPlatform(SinaWeibo.NAME); 
				}
				pt.setPlatformActionListener(listener);
				pt.share(sp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Shares to QQ through the Tencent SDK rather than ShareSDK, creating a new Tencent instance
	 * on each call, and reports results to listener1. An empty title falls back to the app name,
	 * which is also sent as appName.
	 */
	private static void qqShareDate(Activity mActivity, String title, String url, String imagePath, String slogan) {
		if(StringUtils.isEmpty(title)){
			title=mActivity.getResources().getString(R.string.app_name);
		}
		Bundle params = new Bundle();
		params.putString("title", title);// 标题
		params.putString("targetUrl", url);// 链接
		params.putString("imageUrl", imagePath);// 图标
		params.putString("summary", slogan);// 摘要
		params.putString("appName", mActivity.getResources().getString(R.string.app_name));// 应用名称
		params.putInt("req_type", 1);// 图文分享(普通分享)
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",mActivity);
		mTencent.shareToQQ(mActivity, params, listener1);
	}
	
	/**
	 * Shared ShareSDK callback. Each of the three outcomes closes the share dialog and shows a
	 * short toast through the application context, so no Activity is referenced here.
	 */
	private static PlatformActionListener listener=new PlatformActionListener() {
		
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			DailogUtil.cancleShareDialog();
			Toast.makeText(RongDemoApplication.getAppContext(), "分享错误",
					Toast.LENGTH_SHORT).show();			
		}
		
		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			DailogUtil.cancleShareDialog();
			Toast.makeText(RongDemoApplication.getAppContext(), "分享成功",
					Toast.LENGTH_SHORT).show();				
		}
		
		@Override
		public void onCancel(Platform arg0, int arg1) {
			DailogUtil.cancleShareDialog();
			Toast.makeText(RongDemoApplication.getAppContext(), "分享取消",
					Toast.LENGTH_SHORT).show();			
		}
	};
	
	/**
	 * QQ counterpart of listener: the same dialog close and the same three toasts for Tencent SDK
	 * results.
	 */
	private static IUiListener listener1=new IUiListener(){

		@Override
		public void onComplete(Object o) {
			DailogUtil.cancleShareDialog();
			Toast.makeText(RongDemoApplication.getAppContext(), "分享成功",
					Toast.LENGTH_SHORT).show();	
		}

		@Override
		public void onError(UiError uiError) {
			DailogUtil.cancleShareDialog();
			Toast.makeText(RongDemoApplication.getAppContext(), "分享错误",
					Toast.LENGTH_SHORT).show();	
		}

		@Override
		public void onCancel() {
			DailogUtil.cancleShareDialog();
			Toast.makeText(RongDemoApplication.getAppContext(), "分享取消",
					Toast.LENGTH_SHORT).show();	
		}		
		
	};
	
	/**
	 * Shares a product page. An empty imagePath falls back to sharePic, and the text falls back to
	 * content. Any type other than "0" or "1" goes to Weibo with the link placed before the text.
	 * No listener is attached, so there is no toast and no dialog close here.
	 */
	public static void Productshare(String type, String ProuctID, String imagePath, String title) {
		try {
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(title);
			String str = shareDesc.getProductShareDesc();
			if(StringUtils.isEmpty(str)){
				str = content;
			}
			sp.setText(str);
			sp.setImageUrl(StringUtils.isEmpty(imagePath)?sharePic:imagePath);
			sp.setUrl(RepingShareUrl + ProuctID);
			Platform pt = null;
			// 分享到微信
			if ("0".equals(type)) {
				pt = ShareSDK.getPlatform(Wechat.NAME);
				// 分享到朋友圈
			} else if ("1".equals(type)) {
				pt = ShareSDK.getPlatform(WechatMoments.NAME);
				// 分享到新浪微博
			} else {
				sp.setText(RepingShareUrl + ProuctID + " " + str);
				pt = ShareSDK.getPlatform(SinaWeibo.NAME);
			}
			pt.share(sp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shares an order page with the same type routing as Productshare, but it attaches the shared
	 * listener, so results close the share dialog and show a toast.
	 */
	public static void Dingdanshare(Activity activity, String type,
			String orderID, String imagePath, String title) {
		try {
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(title);
			String str = shareDesc.getOrdertShareDesc();
			if(StringUtils.isEmpty(str)){
				str = content;
			}
			sp.setText(str);
			// isNotBlank also treats a whitespace-only path as missing, for example "  ", so such
			// a path falls back to sharePic.
			if (StringUtils.isNotBlank(imagePath)) {
				sp.setImageUrl(imagePath);
			} else {
				sp.setImageUrl(sharePic);
			}
			sp.setUrl(dingdanShareUrl + orderID);
			Platform pt = null;
			// 分享到微信
			if ("0".equals(type)) {
				pt = ShareSDK.getPlatform(Wechat.NAME);
				// 分享到朋友圈
			} else if ("1".equals(type)) {
				pt = ShareSDK.getPlatform(WechatMoments.NAME);
				// 分享到新浪微博
			} else {
				sp.setText(dingdanShareUrl + orderID + " " + str);
				pt = ShareSDK.getPlatform(SinaWeibo.NAME); 
			}
			pt.setPlatformActionListener(listener);
			pt.share(sp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
