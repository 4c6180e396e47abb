/*
 * Edits one WeChat mall main-menu entry: its name, and whether it is shown, which toggles between
 * "true" and "false". The entry arrives as a serialized MenuEntity together with an isShow string.
 * Save sends the trimmed name, isShow, the entry's MMID and the stored member ID in one signed
 * request. On success it writes the new values back into the same bean and returns it with flag
 * "1".
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.MenuEntity;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.ContainsEmojiEditText;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

public class EditWechatMallMainMenuActivity extends Base implements View.OnClickListener{

    private TextView mTxtTitle;
    private ContainsEmojiEditText mEdit;
    private Button mBtnSave;
    private ImageView mImg;

    /**
     * isShow is kept as the strings "true"/"false" because it is sent in the request as a string
     * value.
     */
    private String isShow, memberID;
    private MenuEntity bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Runs after initView because it writes the bean's values into views that must already be
        // bound.
        getIntentData();

    }

    private void getIntentData() {
        memberID = Pref.getString(this, "MEMBERID", "");
        bean = (MenuEntity) getIntent().getSerializableExtra("bean");
        isShow = getIntent().getStringExtra("isShow");

        mTxtTitle.setText(bean.getTitle());
        // Values other than "true" or "false" leave the image as it is. The first tap then sets
        // isShow to "true".
        if ("true".equals(isShow)){
            mImg.setImageResource(R.drawable.open);
        }else if ("false".equals(isShow)){
            mImg.setImageResource(R.drawable.close);
        }
        mEdit.setText(bean.getMenuName());
        mEdit.setSelection(bean.getMenuName().length());
        // 设置主菜单名称
        CommonUtil.menuName(mEdit, 8);
    }

    private void initView() {
        mTxtTitle = (TextView) findViewById(R.id.title_id);
        mEdit = (ContainsEmojiEditText) findViewById(R.id.main_menuName);
        mBtnSave = (Button) findViewById(R.id.submitBtn);
        mImg = (ImageView) findViewById(R.id.notification_img01);
        mBtnSave.setOnClickListener(this);
        mImg.setOnClickListener(this);
    }

    @Override
    protected String $getTitle() {
        return null;
    }

    @Override
    protected int $getLayout() {
        return R.layout.editwechatmallmainmenu_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.notification_img01:// 开启／关闭
            if ("true".equals(isShow)){
                isShow = "false";
                mImg.setImageResource(R.drawable.close);
            }else {
                isShow = "true";
                mImg.setImageResource(R.drawable.open);
            }
            break;
        case R.id.submitBtn:// 提交保存
            // The save is skipped when the tap comes too soon after a previous one, which
            // CommonUtil.isFastDoubleClick decides using 3f.
            if (!CommonUtil.isFastDoubleClick(3f)){
                save();
            }
            break;

        default:
            break;
        }

    }

    private void save() {
        final String menuName = mEdit.getText().toString().trim();
        if (StringUtils.isBlank(menuName)){
            toast("请输入主菜单名称");
        }else{
            String url = "https://net.shop-app.example:446/api/wx/UpdateMainMenuItem";
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            // The menu name goes through JSON.toJSONString for quoting and escaping. MMID, isShow
            // and memberID are concatenated inside literal quotes.
            String mainMenuInfo =  "{\"MMID\":\"" + bean.getMMID()
                                + "\",\"MenuName\":" + JSON.toJSONString(menuName)
                                + ",\"IsShow\":\"" + isShow
                                + "\",\"MemberID\":\"" + memberID + "\"}";
            map.put("MainMenuInfo", mainMenuInfo);
            String timestamp = CommonUtil.getTimestamp();
            String sign = CommonUtil.createIntnetSign(map, timestamp);
            RequestParams params = new RequestParams();
            params.put("ts", timestamp);
            params.put("sign", sign);
            params.put("MainMenuInfo", mainMenuInfo);
            // The loading dialog is dismissed in both callbacks, so it closes whether the request
            // succeeds or fails.
            final Dialog dialog = DailogUtil.showLoadingDialog(this, "请稍后...");
            AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(final String json) {

                    dialog.dismiss();
                    String Status = JsonUtil.getJsonValue(json, "Status");
                    // Status "0" means success. Only then is the bean updated, so on failure the
                    // caller's copy stays unchanged.
                    if ("0".equals(Status)){
                        toast("保存成功");
                        Intent intent = new Intent();
                        bean.setMenuName(menuName);
                        bean.setIsShow(isShow);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        intent.putExtras(bundle);
                        intent.putExtra("flag", "1");  //  1更改主菜单状态和名称
                        setResult(RESULT_OK, intent);
                        finish();
                    }else{
                        toast("保存失败");
                    }



                }

                @Override
                public void onFailure(final Throwable e, String response) {
                    // A network failure only closes the dialog. No toast is shown and the screen
                    // stays open so the user can retry.
                    dialog.dismiss();
                }
            };
            // 访问接口
            AsyncHttpUtilClient.post(url,params, asyncHttpResponseHandler);
        }
    }
}
