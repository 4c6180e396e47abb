/*
 * Shared single-field text editor whose behaviour is chosen by the "flag" and "title" intent
 * extras. Depending on those, it adds a live length counter with a hard cap, a URL check with a
 * shop-link checkbox, or a 40-character watcher. In most modes the confirm button returns the
 * trimmed text and linkType to the caller. In the slogan mode a separate save button posts the
 * text to the server and returns it only after the server reports success.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.MaxLengthWatcher;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class EditTextActivity extends Base{
	private Button mBrnConfirm,mBtnSave;
	private EditText mETConent;
	private LinearLayout mLLCburl;
    private CheckBox mCbTaobaoUrl;
	private TextView mText,mNotes,title_id;
	/**
	 * linkType starts as "0". The "links" mode replaces it from the intent, and the checkbox then
	 * switches it between "2" (checked) and "1" (unchecked).
	 */
	private String flag,content,linkType="0";
	/**
	 * length is the maximum allowed characters from the intent; textLength is the starting content
	 * length shown in the counter.
	 */
	private int length,textLength;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		inttListener();
	}

	
	private void initView() {
        mBtnSave=(Button) findViewById(R.id.save_btn);
        mLLCburl = (LinearLayout) findViewById(R.id.ll_cburl);
        mCbTaobaoUrl = (CheckBox) findViewById(R.id.cb_TaobaoUrl);
		mNotes = (TextView) findViewById(R.id.notes);
		mText = (TextView) findViewById(R.id.text_info);
		title_id=(TextView) findViewById(R.id.title_id);
		mETConent = (EditText) findViewById(R.id.edit_menuconent);
		mBrnConfirm = (Button) findViewById(R.id.menu_bar_common_btn);
	}

	private void initData() {
	    flag=getIntent().getStringExtra("flag");
		length=getIntent().getIntExtra("length", 0);
		content=getIntent().getStringExtra("content");
		String title=getIntent().getStringExtra("title");
		title_id.setText(title);
        String hint=getIntent().getStringExtra("hint");
        mETConent.setHint(""+hint);
        // The exact title "链接分享广告语" selects slogan mode, which shows only the save button. Every
        // other title shows the confirm button.
        if ("链接分享广告语".equals(title)){
            mBtnSave.setVisibility(View.VISIBLE);
        }else {
            mBrnConfirm.setText("确认");
            mBrnConfirm.setVisibility(View.VISIBLE);
        }

		// Expects a "content" extra to be present, because its length is read directly.
		textLength=content.length();
		mETConent.setText(content);
		mETConent.setSelection(mETConent.getText().length());
		// These three flags get the counter and length cap only. "links" also gets the link-type
		// checkbox and notes. The keyword title is checked only when none of the flags match.
		if("advert_languare".equals(flag)||"channellinks".equals(flag)||"content".equals(flag)){
		   setDate();
		}else if("links".equals(flag)){
            linkType=getIntent().getStringExtra("linkType");
            mLLCburl.setVisibility(View.VISIBLE);
			mNotes.setVisibility(View.VISIBLE);
			setDate();
            // Shows the checkbox ticked only when the incoming linkType is "2". Any other value
            // shows it unticked, but linkType itself stays as received until the box is toggled.
            if ("2".equals(linkType)){
                mCbTaobaoUrl.setChecked(true);
                mCbTaobaoUrl.setButtonDrawable(R.drawable.green_check);
            }else {
                mCbTaobaoUrl.setChecked(false);
                mCbTaobaoUrl.setButtonDrawable(R.drawable.close);
            }

		}else if("关键字".equals(title)){
            // Keyword input is limited by MaxLengthWatcher to 40 rather than by the intent's
            // length.
            mETConent.addTextChangedListener(new MaxLengthWatcher(mETConent, 40));
        }
	}
	private void setDate() {
		// Shows the counter, for example "12/50" for 12 starting characters and a limit of 50. The
		// LengthFilter then stops typing beyond length.
		mText.setText(textLength+"/"+length);
		mText.setVisibility(View.VISIBLE);
		mETConent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
		mETConent.addTextChangedListener(editWatcher);	
	}


	/**
	 * Keeps the counter current on each edit, using the text's full length, which may include
	 * spaces that are trimmed on confirm.
	 */
	TextWatcher editWatcher = new TextWatcher() {
		public void afterTextChanged(Editable arg0) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
				mText.setText(s.length()+"/"+length);
		}

	};

	private void inttListener() {
        mCbTaobaoUrl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Swaps the checkbox drawable by hand and records the choice, "2" when checked and
                // "1" when not, for the confirm result.
                if (isChecked) {
                    mCbTaobaoUrl.setButtonDrawable(R.drawable.green_check);
                    linkType = "2";
                } else {
                    mCbTaobaoUrl.setButtonDrawable(R.drawable.close);
                    linkType = "1";
                }
            }
        });
		mBrnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String dataConent=mETConent.getText().toString().trim();
				// Only the two link modes are checked as URLs. Each has its own error message, and
				// no result is returned while the check fails.
				if("links".equals(flag)||"channellinks".equals(flag)){
					Boolean isUrl=IsUrl(dataConent);
					if(!isUrl){
						if("links".equals(flag)){
							toast("请输入正确商品原链接！");
						}else {
						    toast("请输入正确转运网站！");
						}
						return;
					}
				}
				Intent intent=new Intent();
				// The caller receives the trimmed text under "dataConent", along with the current
				// linkType.
				intent.putExtra("dataConent", dataConent);
                intent.putExtra("linkType", linkType);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String slogan = mETConent.getText().toString().trim();
                if (StringUtils.isBlank(slogan)){
                    toast("请输入链接分享广告语");
                }else{
                    saveSlogan(slogan);
                }

            }
        });
	}



	protected void saveSlogan(final String slogan) {

        // The slogan goes through JSON.toJSONString so it is quoted and escaped as a JSON string.
        // memberId is inserted raw between quotes.
        String condition="{\"memberID\":\""+memberId+"\",\"slogan\":"+JSON.toJSONString(slogan)+"}";
        String url="https://mobile.shop-app.example:446/member/setSloganAndProfit";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("condition", condition);
        String timestamp = CommonUtil.getTimestamp();
        // The signature is computed over the same condition map and timestamp that are sent as the
        // ts, sign and condition parameters.
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        RequestParams params = new RequestParams();
        params.put("ts", timestamp);
        params.put("sign", sign);
        params.put("condition", condition);
        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(final String json) {
                try {
                    Response r = JSON.parseObject(json, Response.class);
                    // A resultCode of "0" counts as saved: the slogan is stored locally under
                    // USER_SLOGAN and returned to the caller. Any other code, or a parse failure,
                    // only shows the failure toast.
                    if (("0").equals(r.resultCode)){
                            toast("保存成功");
                            Pref.putString(EditTextActivity.this,"USER_SLOGAN",slogan);
                            Intent intent=new Intent();
                            intent.putExtra("dataConent", slogan);
                            setResult(RESULT_OK, intent);
                            finish();
                    }else{
                        toast("保存失败");
                    }
                } catch (Exception e) {
                    toast("保存失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final Throwable e, String response) {
                toast("保存失败");
            }
        };
        // 访问接口
        AsyncHttpUtilClient.post(url,params, asyncHttpResponseHandler);
	}


    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "";
    }

    @Override
    protected int $getLayout() {
        return R.layout.wxmenuedit_activity;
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
     * @return  如果text 符合 regex的正则表达式格式,返回true, 否则返回 false;
     */
    private static boolean match(String regex, String text) {
        Pattern p = Pattern.compile(regex);//将正则表达式编译成为模式
        Matcher m = p.matcher(text);//用正则表达式匹配要匹配的字符
        // matches() requires the whole string to fit the pattern, not just a prefix.
        return   m.matches();
    }


}
