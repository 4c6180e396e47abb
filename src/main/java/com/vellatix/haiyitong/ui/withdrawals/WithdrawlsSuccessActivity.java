/*
 * Shows the result screen after a withdrawal or transfer, choosing the title and arrival text from
 * the "type" intent extra. The back button, back(View) and the system back key all open
 * MyWalletActivity and finish this screen instead of returning to the previous one.
 */
package com.vellatix.haiyitong.ui.withdrawals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.MyWalletActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * 提现成功
 *
 * @des 提现成功
 */
public class WithdrawlsSuccessActivity extends Base implements View.OnClickListener {

    private TextView mTxtTitle;
    private Button mBtnBack;
    private TextView mTxtTime, tv_success;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        // A blank or missing type leaves the layout's default texts untouched.
        type = getIntent().getStringExtra("type");
        mBtnBack.setOnClickListener(this);
        if (StringUtils.isNotBlank(type)) {
            String str = "预计";
            String title = "提现";
            // "2" and "1" append the expected arrival time to "预计"; "3" turns the screen into a
            // transfer result with the time line hidden; any other value shows "提现" with just
            // "预计".
            if ("2".equals(type)) {
                str += "次日24点到账";
            } else if ("1".equals(type)) {
                str += "24小时以内到账";
            }else if ("3".equals(type)) {
                tv_success.setText("转账成功");
                str = "";
                title = "转账";
                mTxtTime.setVisibility(View.GONE);
            }
            mTxtTitle.setText(title);
            mTxtTime.setText(str);
        }
    }

    @Override
    protected String $getTitle() {
        return null;
    }

    @Override
    protected int $getLayout() {
        return R.layout.withdrawls_success;
    }

    @Override
    public void back(View v) {
        goBack();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void initView() {
        mTxtTitle = (TextView) findViewById(R.id.title_id);
        mBtnBack = (Button) findViewById(R.id.Btn_Back);
        mTxtTime = (TextView) findViewById(R.id.time);
        tv_success = (TextView) findViewById(R.id.tv_success);
    }

    /**
     * Opens the wallet screen and closes this one, so this screen is not left in the back stack.
     */
    private void goBack() {
        startActivity(new Intent(this, MyWalletActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Btn_Back:
                goBack();
                break;
            default:
                break;
        }
    }
}
