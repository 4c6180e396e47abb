/*
 * Wraps one private SharedPreferences file (PREF_NAME) with typed get and put helpers that commit
 * synchronously on each write. It also holds the app's shared key names, UI label strings, storage
 * folder paths and dp/px conversion helpers.
 */
package com.vellatix.haiyitong.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;

/**
 * SharedPreferences工具类，用于存储键、值对的工具类。
 *
 */
public class Pref {
	/**
	 * Pref keys for the user's image, name and three voice settings.
	 */
	public final static String USER_IMG = "USER_IMG";
	public final static String USER_NAME = "USER_NAME";
	public final static String VOICE01 = "VOICE01";
	public final static String VOICE02 = "VOICE02";
	public final static String VOICE03 = "VOICE03";

	/**
	 * Key string for messages.
	 */
	public final static String MSGKEY = "message";
	/**
	 * A file-name string. The accessors below always open PREF_NAME, not this name.
	 */
	public static final String CURRENCY_FILE_NAME = "haiyitong.currency";



	public static final String ifSetSKUCodeInventoriesSeparately="ifSetSKUCodeInventoriesSeparately";

	/**
	 * Keys for login state and account identity values.
	 */
	public static final String ISLOGIN = "ISLOGIN";
	public static final String MEMBERID = "MEMBERID";
	public static final String USERTYPE = "USERTYPE";
	public static final String PHONE = "PHONE";
	public static final String EMAIL="EMAIL";
	public static final String REGISTER = "REGISTER";
	public static final String SEND_LABEL_EMAIL="send_label_email";
	
	public static final String PAY_PASSWORD = "PAY_PASSWORD";
	public static final String SLOGAN = "USER_SLOGAN";
	
	public static final String MESSAGECHECK = "MESSAGECHECK";
	
	/**
	 * Shared string and boolean flag values.
	 */
	public static final String NO = "NO";
	public static final String YES = "YES";
	public static final boolean TRUE = true;
	public static final boolean FALSE = false;

	public static final String ISUPGRADETODISTRIBUTOR = "IsUpgradeToDistributor";

	/**
	 * The single preferences file that every accessor in this class opens, in private mode.
	 */
	private static final String PREF_NAME = "joyskim.renyun";
	public static final String BUYERSHARE = "BuyerShare";
	public static final String PRODUCTSHARE="ProductShare";
    public static final String HOTKEYSHARE = "HotKeyShare";

	/**
	 * User-facing prompt texts shown when an action is not allowed.
	 */
	public static final String sharerecommed = "只限于分享自己的商品";
	public static final String sharerecommed1 = "只能推广审核通过的商品";
	public static final String SUBMITORDER="暂时不支持供货方下单";
	public static final String sharebuyer = "只限于分享自己的店铺";
	public final static String SEARCHBRANDHISTORY="search_brand_history";
	public final static String SEARCHRECOMMENTHISTORY="search_recommend_history";
	
	public final static String ANDROID="Android";
	/**
	 * Full-width yuan sign plus a space, put before price figures.
	 */
	public final static String RMB="\uffe5 ";
	/**
	 * Ideographic space. Labels such as BRANDNAME place it between two characters so they fill
	 * three full-width cells, lining up with three-character labels like PURCHASEADDRESS.
	 */
	public final static String KONGGE="\u3000";
	public final static String CXB="×";
	public final static String PRICE="商品价格：";
	public final static String SHOPPINGNAME="商品名称：";
	public final static String BRANDNAME="品\u3000牌：";
	public final static String COLORTYPE="颜\u3000色：";
	public final static String XINGHAO="型\u3000号：";
	public final static String NUM="数\u3000量：";
	public final static String ALLOWTYPE="优惠券\u00a5：";
	public final static String STOREFEE="商品价：";
	public final static String SHIJIWEIGHT="实际重量：";
	public final static String SHIJIFREIGHT="实际运费：";
	public final static String SHIJITAX="纳税金额：";
	public final static String WEIGHT="重量：";
	public final static String PURCHASEADDRESS="购物地：";
	public final static String DIANPUSHARETITLE="海外商品直邮，让您足不出户购遍全球";
	public final static String BILLCODE="订单号：";
	public final static String BUSSTIME="交易时间：";
	public final static String BILLTYPE="订单状态：";
	public final static String TAX="关\u3000税：";
	public final static String VIPMESSAGE="积分余额：";
	public final static String PROFIT="CPS分销收益\u00a5";
	public final static String FREIGHT="运\u3000费：";
	public final static String BILLFEE="原价：\uffe5 ";
	public final static String BILLBUYER="店铺：";
	public final static String BILLMEMBER="买家：";
	public final static String RECEIVERADDRESS="地\u3000址：";
	public final static String HEHUOPERSON="品牌代理：";
	public final static String XIADANPERSON="下单人：";
	
	public final static String ACTION="com.hrocloud.mianbaoQ";
	public static final String APPNAME = "海易通";
	public static final String YIJIANWECHAT = "一键分享";
	public static final String APP_FAIL ="网络错误";
	
	/**
	 * Relative folder paths, each ending in "/" so a file name can be appended directly.
	 */
	public static final String OrderPath="SharePic/BuyerPhoto/BuyerOrder/";
	public static final String ProductPicPath="SharePic/BuyerPhoto/ProductPic/";
	public static final String AccountPath="SharePic/BuyerPhoto/Account/";
	public static final String AvatarPicPath="SharePic/BuyerPhoto/Avatar/";
	public static final String IDFilePath="SharePic/BuyerPhoto/IDCard/";
	public static final String RedPacketPath="SharePic/BuyerPhoto/Market/";
	
	public final static String LEFT="(";
	public final static String RIGHT=")";
	public final static String SERVICE="服务费：";
	
	public static final String BUYERSTATCODE="BUYERSTATCODE";
	public static final String PHONECTRYCODE="MOBILECTRYCODE";
	/**
	 * Small counts kept as strings.
	 */
	public  final static String SEVEN="7";
	public  final static String THREE="3";
 
	public static final String FIVE="5";
	public final static String TEN="10";
	public final static String TWO="2";
	public final static String jiesheng="使用VIP卡可再节省\u00a5";
	
	public final static String ONE="1";
	
	/**
	 * Full-width square brackets for wrapping text.
	 */
	public final static String LEFTK="【";
	public final static String RIGHTK="】";
	
	public static final String notshare="您还未获得品牌代理资质";
	public static final String KUAISUJINGJIQUDAO="快速经济渠道C";
	public static final String xiangshou="如需享受VIP权益，请至少再购买";
	public static final String xiangshou1="海易通VIP会员积分";
	public static final String selectVIP="使用VIP卡可再节省\u00a5";
	public static final String shouyi="CPS分销收益\u00a5";
	public static final String NOCHAT="供货方不能对聊";
	
	
	/**
	 * Key for the sending address, followed by the titles and descriptions of VIP benefits.
	 */
	public static final String SENDADDRESS="SENDADDRESS";
	public static final String viptitle1="专属VIP会员服务";
	public static final String viptitle2="快速阳光清关服务";
	public static final String viptitle3="折扣优惠";
	public static final String viptitle4="培训服务";
	public static final String viptitle5="俱乐部服务";
	public static final String viptitle6="批发交易服务";
	
	public static final String vipName1="VIP卡积分能兑换专属服务";
	public static final String vipName2="优化缴纳税率，快速清关服务";
	public static final String vipName3="尊享钻石会员物流运输折扣";
	public static final String vipName4="定期开展培训服务";
	public static final String vipName5="定期开展品牌代理俱乐部服务";
	public static final String vipName6="跨境贸易批发商服务";
	
	/**
	 * Port and host name of the chat server.
	 */
	public static final int SERVER_PORT = 8989;
	public static final String SERVER_IP = "chat.example";

	/**
	 * The same key strings that OssInfoUtil writes the fetched bucket info under, so reads through
	 * these constants see those values.
	 */
	public static final String BUCKETNAME = "BUCKETNAME";
	public static final String ENDPOINT = "ENDPOINT";
	public static final String IMG_URL = "IMG_URL";
	public static final String SENDTOSYNCFILEQUENUEURL = "SENDTOSYNCFILEQUENUEURL";
	
	
	/**
	 * Each write opens the file, puts one key and commits synchronously; the boolean result of
	 * commit() is not checked.
	 */
	public static void putInt(Context context, String key,int value) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * Returns DefVal when the key is absent. SharedPreferences throws ClassCastException if the
	 * key holds a non-int value.
	 */
	public static  int getInt(Context context,String key,int DefVal){
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getInt(key, DefVal);
	}
	
	/**
	 * Only this writer returns quietly on a null context. A null value removes the key, as
	 * Editor.putString does for null.
	 */
	public static void putString(Context context, String key, String value) {
		if(context!=null){
			SharedPreferences pref = context.getSharedPreferences(PREF_NAME, context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	
	/**
	 * Returns DefVal when the key is absent.
	 */
	public static  String getString(Context context,String key,String DefVal){
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getString(key, DefVal);
	}
	
	
	

	/**
	 * Writes into the PREF_NAME file with a synchronous commit.
	 */
	public static void putString(Context context, String key, String value,String fileName) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Reads from the PREF_NAME file, returning DefVal when the key is absent.
	 */
	public static  String getString(Context context,String key,String DefVal,String fileName){
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getString(key, DefVal);
	}

	
	/**
	 * Stores a boolean with a synchronous commit.
	 */
	public static void putSBoolean(Context context, String key,
			boolean value) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBoolean(Context context,
			String key, boolean defValue) {
		SharedPreferences pref = context.getSharedPreferences(
				PREF_NAME, Context.MODE_PRIVATE);
		return pref.getBoolean(key, defValue);
	}	


	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// applyDimension multiplies by the display density, and the cast truncates: 10.5dp at
		// density 1.5 is 15.75, which becomes 15.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValue, context.getResources().getDisplayMetrics());
		return (int) px;
	}
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before the cast so the result rounds to nearest: 100px at density 3 is 33.33 +
		// 0.5, which becomes 33.
		return (int) (pxValue / scale + 0.5f);
	}

}
