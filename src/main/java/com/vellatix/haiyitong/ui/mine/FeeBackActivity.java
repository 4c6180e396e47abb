/*
 * Screen that sends a user's feedback text to a remote endpoint and shows a live character counter
 * for it. When the button is pressed, non-empty text is posted with the stored member ID, a
 * timestamp and a signature built from those fields, and a reply whose Status is "0" closes the
 * screen. The text watcher and the click handler share the same EditText: the watcher keeps input
 * at maxNumber characters, so the click handler sends the trimmed text.
 */
package com.vellatix.haiyitong.ui.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;

public class FeeBackActivity extends Base{

    String MemberID;
    private EditText mEditFeeback;
    private TextView mTextFeeback;
    private Button mFeeback;
    private int mixNumber;
    private int maxNumber=200;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to null when no MEMBERID is stored, and that null is then put into both the
        // signed map and the request.
        MemberID = Pref.getString(this,"MEMBERID",null);
        mEditFeeback = (EditText) findViewById(R.id.user_feeback_tx);
        mTextFeeback = (TextView) findViewById(R.id.user_feeback_text);
        mFeeback = (Button)findViewById(R.id.user_feeback_button);
        // mixNumber is never assigned, so it stays 0 and the counter starts at "0/200".
        mTextFeeback.setText(mixNumber +"/"+"200");

        mFeeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editFeedback = mEditFeeback.getText().toString();
                if (TextUtils.isEmpty(editFeedback)){
                    toast("请输入反馈意见！");
                }else{
                    // LinkedHashMap keeps MemberID before Comments, so the signature is built over
                    // the fields in that fixed order.
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    final String ts;
                    String sign;
                    map.put("MemberID", MemberID);
                    map.put("Comments",editFeedback);
                    ts = CommonUtil.getTimestamp();
                    // The same ts is both fed into the signature and sent as a parameter, so the
                    // two always match.
                    sign = CommonUtil.createIntnetSign(map, ts);
                    String url = "https://api.example:446/api/Utility/FeedBack";
                    RequestParams params = new RequestParams();
                    params.put("ts", ts);
                    params.put("sign", sign);
                    params.put("MemberID", MemberID);
                    params.put("Comments", editFeedback);
                    AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                Response data = JSON
                                        .parseObject(response, Response.class);
                                // Comparing from the literal side lets a missing Status count as a
                                // failure instead of throwing.
                                if ("0".equals(data.Status)) {
                                   toast("提交成功！");
                                   finish();
                                }else {
                                    toast("提交失败！");
                                }
                            } catch (Exception e) {
                                toast("提交失败！");
                            }
                        }
                        @Override
                        public void onFailure(Throwable error) {
                            // Called when the request itself fails, as distinct from a reply whose
                            // Status is not "0".
                            toast("数据接口错误");
                        }
                    };
                    AsyncHttpUtilClient.post(url, params, handler);
                }

            }
        });
        mEditFeeback.addTextChangedListener(mTextwatcher);
    }
    // Updates the character counter and drops the typed characters beyond maxNumber before the cursor.
    TextWatcher mTextwatcher =  new TextWatcher() {
        private int editEnd;
        private int editStart;
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // temp holds the full current text, and afterTextChanged uses its length for the limit
            // check.
            temp = s;
        }


        @Override
        public void afterTextChanged(Editable s) {
            // With mixNumber at 0, the counter shows just the text length, so a 37-character entry
            // displays "37/200".
            int num = mixNumber + s.length();
            mTextFeeback.setText(num+"/"+"200");
            editStart = mEditFeeback.getSelectionStart();
            editEnd = mEditFeeback.getSelectionEnd();
            if (temp.length() > maxNumber) {
                toast("你的输入的字数已经超过了限制！");
                // For example, pasting text that brings the length to 205 with the cursor at 150
                // deletes the range 145 to 150, bringing the length back to 200.
                s.delete(editStart - (temp.length() - maxNumber), editEnd);
                int tempSelection = editStart;
                // The cursor is reset to editStart after setText.
                mEditFeeback.setText(s);
                mEditFeeback.setSelection(tempSelection);
            }
        }
    };



    @Override
    protected boolean needTitle () {
        return true;
    }

    @Override
    protected String $getTitle () {
        return "意见反馈";
    }

    @Override
    protected int $getLayout () {
        return R.layout.feedback;
    }
}
