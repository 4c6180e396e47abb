/*
 * Edits the content of one WeChat child menu item passed in as a serialized LstChildMenu. Menu
 * type 6 is a web link: it gets a 400-character cap with a live counter, and on confirm it must
 * pass the URL check. Every other type returns its text unchecked. The result carries the item's
 * MMID and the trimmed content.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.LstChildMenu;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditWxMenuActivity extends Base{
	private Button mBrnConfirm;
	private TextView mTextTitle;
	private TextView mTextInfo;
	private EditText mEtWxMenuConent;
	private LstChildMenu bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	
	private void initData() {
		mBrnConfirm.setVisibility(View.VISIBLE);
		// A "bean" extra is required, since its name, content and type are read without a check.
		bean=(LstChildMenu) getIntent().getSerializableExtra("bean");
		mTextTitle.setText(bean.getMenuName());
		mEtWxMenuConent.setText(bean.getDataConent());
		mEtWxMenuConent.requestFocus();
		// Only type 6 gets the cap, counter and listener. The counter starts from the existing
		// content length, for example "35/400".
		if(6==bean.getMenuType()){
			mEtWxMenuConent.setHint("请输入网址链接，最多400个字符。参照格式：http(s)://xxx.xxxx.com");
			mEtWxMenuConent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(400)});
			mTextInfo.setVisibility(View.VISIBLE);
			mTextInfo.setText(mEtWxMenuConent.length()+"/400");
			mEtWxMenuConent.addTextChangedListener(editWatcher);
		}
		mBrnConfirm.setText("确认");

		mBrnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String dataConent=mEtWxMenuConent.getText().toString().trim();
				// Rejects a type-6 value that is not a full URL. A blank entry fails too, because
				// the pattern needs a scheme and host.
				if(6==bean.getMenuType()){   //网址链接
					Boolean isUrl=IsUrl(dataConent);
					if(!isUrl){
						ToastUtil.showShort(EditWxMenuActivity.this, "请输入正确的网址");
						return;
					}
				}
				Intent intent=new Intent();
				// MMID is returned with the content so the caller can find which child menu to
				// update.
				intent.putExtra("MMID", bean.getMMID());
				intent.putExtra("dataConent", dataConent);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	TextWatcher editWatcher = new TextWatcher() {
		public void afterTextChanged(Editable arg0) {
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The counter uses the untrimmed length, and it cannot go past 400 because of the
			// LengthFilter.
			mTextInfo.setText(s.length()+"/400");
		}

	};

    @Override
    protected String $getTitle() {
        return null;
    }

    @Override
    protected int $getLayout() {
        return R.layout.wxmenuedit_activity;
    }
	
	private void initView() {
		mTextInfo = (TextView) findViewById(R.id.text_info);
		mTextTitle = (TextView) findViewById(R.id.title_id);
		mEtWxMenuConent = (EditText) findViewById(R.id.edit_menuconent);
		mBrnConfirm = (Button) findViewById(R.id.menu_bar_common_btn);
	}

    /**
     * 验证url地址
     */

    public static boolean IsUrl(String text) {
        String regex = "http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?";
        return match(regex, text);
    }

    /**
     * @param regex 正则表达式字符串
     * @param text 要匹配的字符串
     * @return 如果text 符合 regex的正则表达式格式,返回true, 否则返回 false;
     */
    private static boolean match(String regex, String text) {
        Pattern p = Pattern.compile(regex);//将正则表达式编译成为模式
        Matcher m = p.matcher(text);//用正则表达式匹配要匹配的字符
        return   m.matches();
    }

}
