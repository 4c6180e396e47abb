/*
 * Small editor that takes starting text and a title through Intent extras, shows a live
 * "length/45" counter while the user types, and on confirm returns the trimmed text to the caller
 * as "dataConent" with RESULT_OK. The counter only displays the length; nothing in this screen
 * limits it.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;

public class EditAddressTextActivity extends Base {
	private TextView title_id;
	private Button mBrnConfirm;
	private String content;
	private TextView mText;
	private int textLength;
	private EditText mETConent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	private void initView() {
		mText = (TextView) findViewById(R.id.text_info);
		title_id = (TextView) findViewById(R.id.title_id);
		mETConent=(EditText) findViewById(R.id.edit_menuconent);
		mBrnConfirm=(Button) findViewById(R.id.menu_bar_common_btn);
		mBrnConfirm.setVisibility(View.VISIBLE);
		mBrnConfirm.setText("确认");
		content=getIntent().getStringExtra("content");
		title_id.setText(getIntent().getStringExtra("title"));
		// The initial counter is based on the untrimmed "content" extra, which must be present
		// here, since its length is read directly.
		textLength=content.length();
		mETConent.setText(content);
		// Moves the cursor to the end of the prefilled text.
		mETConent.setSelection(mETConent.getText()
				.length());
		mText.setText(textLength+"/45");
		mETConent.addTextChangedListener(editWatcher);
	}
	private void initData() {
		mBrnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dataConent=mETConent.getText().toString().trim();
				Intent intent = new Intent();
				intent.putExtra("dataConent", dataConent);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	TextWatcher editWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// Recounted on every change, so pastes and deletions are reflected at once, for
			// example "12/45" after typing twelve characters.
			mText.setText(s.length()+"/45");
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	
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
		return R.layout.address_activity;
	}
}
