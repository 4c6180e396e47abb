/*
 * Lets a user enter a total price for a post, requests a purchase link from the server, then shows
 * a dialog offering to copy the resulting product URL. onCreate binds the views first and then
 * reads the post ID from the launching intent. The save button checks the price and posts postID,
 * memberId and price through HttpService. The success callback parses productID from the response
 * and opens the dialog, whose copy action puts the URL on the clipboard and opens the chat screen.
 */
package com.vellatix.haiyitong.ui.find;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.PersonalChatActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class BuildBuyLinksActivity extends Base implements View.OnClickListener{
	/**
	 * Starts as "" but initDate replaces it with getStringExtra, which gives null when the intent
	 * carries no "postID" extra.
	 */
	private String postID ="";
	 private Dialog sDialog,loaddlg;
	private EditText mPrice;
	private Button mBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initDate();
	}

	private void initDate() {
		postID = this.getIntent().getStringExtra("postID");
	}

	private void initView() {
		mPrice = (EditText) findViewById(R.id.et_price);
		CommonUtil.checkMoneyToDouble(mPrice);
		mBtn = (Button) findViewById(R.id.btn_save);
		mBtn.setOnClickListener(this);
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "生成购买链接";
	}

	@Override
	protected int $getLayout() {
		return R.layout.buildbuylinks;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			String price = mPrice.getText().toString().trim();
			// Empty or whitespace-only input only shows a toast; otherwise the request is sent
			// unless CommonUtil.isFastDoubleClick(2) returns true.
			if (StringUtils.isBlank(price)) {
				toast("请输入交易总金额");
			} else {
				if(!CommonUtil.isFastDoubleClick(2)){
					addPurchaseLink(price);
				}

			}
			break;
		}
	}

	/**
	 * 生成购买链接
	 */
	private void addPurchaseLink( String price) {
		String cParam = new CreatParamJson()
		.add("postID", postID)
		.add("memberID", memberId)
		.add("price", price).toString();
		HttpService.AddPurchaseLink(mHttpClient, cParam,
				BuildBuyLinksActivity.this, true, null);
	}
	@Override
	public void onHttpSuccess(String weburl, String result, String linkMemberId) {
		super.onHttpSuccess(weburl, result, linkMemberId);
		// Only responses whose URL matches this endpoint exactly are parsed here; other responses
		// get only the base class handling.
		if (weburl.equals("https://mobile.shopapi.example:446/post/addPurchaseLink")) {
			try {
				JSONObject json = new JSONObject(result);
				String productID=json.getString("productID");
				showcodedialog(productID);
			} catch (Exception e) {
				e.printStackTrace();
				toast("生成购买链接失败");
			}

		}
	}

	protected void showcodedialog(final String productID) {
		// For example, memberId 42 and productID 7 give ".../product/info/42/7".
		final String url = "https://mobile.shop-app.example/product/info/" + memberId + "/" + productID;
		sDialog = DailogUtil.OssDialog(this, R.layout.copy_code_dialog2);
		sDialog.show();
		// Touches outside the dialog do not close it, so the user leaves through the copy button
		// or the delete icon.
		sDialog.setCanceledOnTouchOutside(false);
		TextView copy = (TextView) sDialog.findViewById(R.id.copy_btn);
		ImageView delete = (ImageView) sDialog.findViewById(R.id.delet_img);
		copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// Dismisses first, then copies the URL, then opens the chat screen with the fixed
				// extras below.
				sDialog.dismiss();
				copyText(url);
				Intent intent = new Intent();
				intent.putExtra("IsHasNewSystemMsg", "");
				intent.putExtra("type", "1");
				intent.setClass(BuildBuyLinksActivity.this, PersonalChatActivity.class);
				startActivity(intent);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sDialog.dismiss();
			}
		});
	}
	/*
	 * 复制文本
	 */
	private void copyText(String message) {
		// 获取剪贴板管理器：
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// 创建普通字符型ClipData
		ClipData mClipData = ClipData.newPlainText("copy", message);
		// 将ClipData内容放到系统剪贴板里。
		cm.setPrimaryClip(mClipData);

	}
}
