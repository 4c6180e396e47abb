/*
 * Shows three notification switches stored in Pref as VOICE01, VOICE02 and VOICE03, each "YES" or
 * "NO" and defaulting to "YES". The first switch acts as a master: flipping it sets all three to
 * its new state. The second and third react only while the master is on, and turning one off while
 * the other is already off also turns the master off. Every change updates the field, the Pref
 * entry and the image together, so screen, memory and storage stay in step.
 */
package com.vellatix.haiyitong.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.Pref;

/**
 * 消息推送
 */
public class MessageNotificationActivity extends Base implements View.OnClickListener {

    private ImageView mImg01;
    private ImageView mImg02;
    private ImageView mImg03;

    /**
     * In-memory copies of the three Pref values; "YES" means on and any other value is treated as
     * off.
     */
    private String isTurnOn01;
    private String isTurnOn02;
    private String isTurnOn03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the "YES" defaults, a first launch shows all three switches on.
        isTurnOn01 = Pref.getString(MessageNotificationActivity.this, "VOICE01", "YES");
        isTurnOn02 = Pref.getString(MessageNotificationActivity.this, "VOICE02", "YES");
        isTurnOn03 = Pref.getString(MessageNotificationActivity.this, "VOICE03", "YES");
        initView();
    }

    /**
     * Each image shows open when its flag is "YES" and close otherwise, so the screen matches the
     * stored state before any click.
     */
    private void initView() {
        mImg01 = (ImageView) findViewById(R.id.notification_img01);
        mImg02 = (ImageView) findViewById(R.id.notification_img02);
        mImg03 = (ImageView) findViewById(R.id.notification_img03);

        if ("YES".equals(isTurnOn01)) {
            mImg01.setImageResource(R.drawable.open);
        } else {
            mImg01.setImageResource(R.drawable.close);
        }
        if ("YES".equals(isTurnOn02)) {
            mImg02.setImageResource(R.drawable.open);
        } else {
            mImg02.setImageResource(R.drawable.close);
        }
        if ("YES".equals(isTurnOn03)) {
            mImg03.setImageResource(R.drawable.open);
        } else {
            mImg03.setImageResource(R.drawable.close);
        }
        mImg01.setOnClickListener(this);
        mImg02.setOnClickListener(this);
        mImg03.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // Master toggle: all three switches take the opposite of the master's current state,
            // whatever the second and third were.
            case R.id.notification_img01:
                if ("YES".equals(isTurnOn01)) {
                    isTurnOn01 = "NO";
                    isTurnOn02 = "NO";
                    isTurnOn03 = "NO";

                    Pref.putString(MessageNotificationActivity.this, "VOICE01", "NO");
                    Pref.putString(MessageNotificationActivity.this, "VOICE02", "NO");
                    Pref.putString(MessageNotificationActivity.this, "VOICE03", "NO");

                    mImg01.setImageResource(R.drawable.close);
                    mImg02.setImageResource(R.drawable.close);
                    mImg03.setImageResource(R.drawable.close);
                } else {
                    isTurnOn01 = "YES";
                    isTurnOn02 = "YES";
                    isTurnOn03 = "YES";

                    Pref.putString(MessageNotificationActivity.this, "VOICE01", "YES");
                    Pref.putString(MessageNotificationActivity.this, "VOICE02", "YES");
                    Pref.putString(MessageNotificationActivity.this, "VOICE03", "YES");

                    mImg01.setImageResource(R.drawable.open);
                    mImg02.setImageResource(R.drawable.open);
                    mImg03.setImageResource(R.drawable.open);
                }
                break;
            case R.id.notification_img02:
                // Ignored while the master is off. For example, from (YES, YES, NO) a click turns
                // the second off, and since the third is already off the master goes off too,
                // giving (NO, NO, NO).
                if ("YES".equals(isTurnOn01)) {
                    if ("YES".equals(isTurnOn02)) {
                        isTurnOn02 = "NO";
                        Pref.putString(MessageNotificationActivity.this, "VOICE02", "NO");
                        mImg02.setImageResource(R.drawable.close);
                        if ("NO".equals(isTurnOn03)) {
                            isTurnOn01 = "NO";
                            Pref.putString(MessageNotificationActivity.this, "VOICE01", "NO");
                            mImg01.setImageResource(R.drawable.close);
                        }
                    } else {
                        isTurnOn02 = "YES";
                        Pref.putString(MessageNotificationActivity.this, "VOICE02", "YES");
                        mImg02.setImageResource(R.drawable.open);

                    }
                }
                break;
            case R.id.notification_img03:
                // Mirror of the second-switch case, with the roles of the second and third
                // switches swapped.
                if ("YES".equals(isTurnOn01)) {
                    if ("YES".equals(isTurnOn03)) {
                        isTurnOn03 = "NO";
                        Pref.putString(MessageNotificationActivity.this, "VOICE03", "NO");
                        mImg03.setImageResource(R.drawable.close);
                        if ("NO".equals(isTurnOn02)) {
                            isTurnOn01 = "NO";
                            Pref.putString(MessageNotificationActivity.this, "VOICE01", "NO");
                            mImg01.setImageResource(R.drawable.close);
                        }
                    } else {
                        isTurnOn03 = "YES";
                        Pref.putString(MessageNotificationActivity.this, "VOICE03", "YES");
                        mImg03.setImageResource(R.drawable.open);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "新消息通知";
    }

    @Override
    protected int $getLayout() {
        return R.layout.message_notification;
    }

}
