/*
 * Shows an explanation text from the layout and colours two fixed substrings of it red.
 */
package com.vellatix.haiyitong.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;

public class ShowCCBconentActivity extends Base{

	private TextView txt_ccbcontent1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取控件ID的控件
		txt_ccbcontent1 = (TextView) findViewById(R.id.txt_ccbcontent1);
		
		// The spans are computed on the text the layout put into the TextView, and each end index
		// is its start plus the substring's length.
		String content01 = txt_ccbcontent1.getText().toString();
        int fstart = content01.indexOf("八达网海淘");
        int fend = fstart + "八达网海淘".length();
        int fstart2 = content01.indexOf("8000213");
        int fend2 = fstart2 + "8000213".length();
        SpannableStringBuilder style = new SpannableStringBuilder(content01);
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right after a span's end would also turn
        // red, while text inserted before its start would not.
        style.setSpan(new ForegroundColorSpan(Color.RED), fstart, fend,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.RED), fstart2, fend2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txt_ccbcontent1.setText(style);
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "VIP推广区域说明";
	}
	@Override
	protected int $getLayout() {
		return R.layout.show_ccb_content;
	}

}
