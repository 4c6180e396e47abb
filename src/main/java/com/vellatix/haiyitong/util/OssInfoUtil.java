/*
 * Fetches the app's OSS storage settings from the server and keeps them in Pref. A country code
 * selects which bucket name, endpoint, access URL and sync-queue URL are fetched and stored. The
 * static fields carry the country list and the pending choice between showOssDialog, the dialog's
 * list listener and its Save handler. getCountryInfo first stores the server-chosen country, then
 * chains into the callback form of getOssCountryList. GetLocalBucketname and GetLocalEndPoint read
 * back what those calls saved, and give null until a fetch has stored a value.
 */
package com.vellatix.haiyitong.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.OssCountryInfoAdapter;
import com.vellatix.haiyitong.entity.OssBucketInfo;
import com.vellatix.haiyitong.entity.OssCountryInfo;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpService;

import java.util.ArrayList;
import java.util.List;

public class OssInfoUtil {
	/**
	 * Dialog built by the latest initDate; the Save handler dismisses it.
	 */
	private static Dialog mOssCdialog;
	/**
	 * Replaced on every showOssDialog by the list parsed from the stored "ossClist" JSON.
	 */
	private static List<OssCountryInfo> ossClist=new ArrayList<OssCountryInfo>();
	/**
	 * The pending selection. It is seeded from the stored "ossCode"/"ossCName", so pressing Save
	 * without tapping a row re-saves the current country.
	 */
	private static String countryCode;
	private static String countryName;
	/**
	 * Action 1 skips the UI and refreshes bucket info for the stored country code; any other value
	 * opens the picker. Any exception thrown while reading, parsing or building the dialog is
	 * printed and swallowed.
	 */
	public static void showOssDialog(int action,final Context context) {
		try {
			countryName=Pref.getString(context,"ossCName",null);
			countryCode=Pref.getString(context,"ossCode",null);
			ossClist=JSON.parseArray(Pref.getString(context,"ossClist",null), OssCountryInfo.class);
			if(action==1){
				getOssCountryList(context,countryCode);
			}else{
				initDate(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static void initDate(final Context context) {
		mOssCdialog=DailogUtil.OssDialog(context,  R.layout.osscountryinfo);
		mOssCdialog.show();
		Button save = (Button) mOssCdialog.findViewById(R.id.btn_submit);
		ListView mlv = (ListView) mOssCdialog.findViewById(R.id.date_lv);
		final OssCountryInfoAdapter adapter= new OssCountryInfoAdapter(context,ossClist);
		// The adapter starts with an empty code; a row tap replaces it with that row's country
		// code.
		adapter.setCode("");
		mlv.setAdapter(adapter);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blanks the stored aliyunToken, stores the pending code and name, requests bucket
				// info for that code, then closes the dialog.
				Pref.putString(context, "aliyunToken", "");
				Pref.putString(context,"ossCode",countryCode);
				Pref.putString(context,"ossCName",countryName);
				getOssCountryList(context,countryCode);
				mOssCdialog.dismiss();
			}
		});
		mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap only changes the pending selection and refreshes the list. Nothing reaches Pref
		// until Save is pressed.
		OssCountryInfo info=(OssCountryInfo)adapter.getItem(position);
			adapter.setCode(info.getCountryCode());
			countryCode=info.getCountryCode();
			countryName=info.getCountryName();
			adapter.notifyDataSetChanged();
		}});
	}

	/**
	 * Fire-and-forget form: a network failure or a parse error leaves the previously stored bucket
	 * values unchanged and tells no caller.
	 */
	private static void getOssCountryList(final Context context, String countryCode) {
		HttpService.GetOssCountryList(null, countryCode, new HttpCallBack() {
			@Override
			public void onHttpStart(String url, String tag) {
			}

			@Override
			public void onHttpSuccess(String url, String result, String tag) {
				try {
					OssBucketInfo info= JSON.parseObject(result,OssBucketInfo.class);
					Pref.putString(context,"BUCKETNAME",info.getBucketName());
					Pref.putString(context,"ENDPOINT",info.getEndPoint());
					Pref.putString(context,"IMG_URL",info.getAccessUrl());
					Pref.putString(context,"SENDTOSYNCFILEQUENUEURL",info.getSendToSyncFileQuenueUrl());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onHttpFail(String url, String errorMessage, String tag) {
			}

			@Override
			public void onHttpCompleted(String url, String tag) {
			}
		}, null );
	}
	/**
	 * Reads the value last stored under "BUCKETNAME" by a successful getOssCountryList.
	 */
	public static String GetLocalBucketname(Context context){
			return Pref.getString(context,"BUCKETNAME",null);
	}
	public static String GetLocalEndPoint(Context context){
			return Pref.getString(context,"ENDPOINT",null);
	}

	/**
	 * Reports each failure through callBack.onHttpFail with a message text: a network failure
	 * gives the network-error text, and a non-"0" resultCode or an unparsable reply gives the
	 * parameter-error text. On success, control passes to the callback form of getOssCountryList.
	 */
	public static void getCountryInfo(final Context context, final HttpCallBack callBack) {
		HttpService.GetCountryInfo(null, new HttpCallBack() {
			@Override
			public void onHttpStart(String url, String tag) {
			}

			@Override
			public void onHttpSuccess(String url, String result, String tag) {
				try {
					OssCountryInfo info= JSON.parseObject(result,OssCountryInfo.class);
					// "0" is the only resultCode treated as success; only then are the country
					// code and name stored and the bucket lookup chained.
					if("0".equals(info.getResultCode())){
						Pref.putString(context,"ossCode",info.getCountryCode());
						Pref.putString(context,"ossCName",info.getCountryName());
						getOssCountryList(context,info.getCountryCode(),callBack);
					}else{
						callBack.onHttpFail("", "参数异常", "");
					}
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onHttpFail("", "参数异常", "");
				}
			}

			@Override
			public void onHttpFail(String url, String errorMessage, String tag) {
				callBack.onHttpFail("", "网络异常", "");
			}

			@Override
			public void onHttpCompleted(String url, String tag) {
			}
		}, null );
	}

	/**
	 * Stores all four bucket values and then calls callBack.onHttpSuccess with empty strings. If
	 * parsing or storing throws (for example, when the reply parses to null), a data-error message
	 * goes to onHttpFail instead.
	 */
	public static void getOssCountryList(final Context context, String countryCode, final HttpCallBack callBack) {
		HttpService.GetOssCountryList(null, countryCode, new HttpCallBack() {
			@Override
			public void onHttpStart(String url, String tag) {
			}

			@Override
			public void onHttpSuccess(String url, String result, String tag) {
				try {
					OssBucketInfo info= JSON.parseObject(result,OssBucketInfo.class);
					Pref.putString(context,"BUCKETNAME",info.getBucketName());
					Pref.putString(context,"ENDPOINT",info.getEndPoint());
					Pref.putString(context,"IMG_URL",info.getAccessUrl());
					Pref.putString(context,"SENDTOSYNCFILEQUENUEURL",info.getSendToSyncFileQuenueUrl());
					callBack.onHttpSuccess("","","");
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onHttpFail("", "数据异常", "");
				}
			}

			@Override
			public void onHttpFail(String url, String errorMessage, String tag) {
				callBack.onHttpFail("", "网络异常", "");
			}

			@Override
			public void onHttpCompleted(String url, String tag) {

			}
		}, null );
	}
}
