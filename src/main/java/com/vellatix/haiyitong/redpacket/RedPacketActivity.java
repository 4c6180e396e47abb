/*
 * Shows a four-tile red packet menu. Each time the screen resumes, it asks the server whether the
 * mall is open and loads the member's product activities. onHttpSuccess matches each response by
 * its exact request URL and stores the results in isOpened and list. Tapping a tile reads those
 * two fields. The tile either opens a red packet screen or shows a yes/no dialog that leads to a
 * setup screen.
 */
package com.vellatix.haiyitong.redpacket;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyRPacketGridAdapter;
import com.vellatix.haiyitong.entity.MineInfo;
import com.vellatix.haiyitong.entity.PandAInfoItem;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.ContactCustomerServiceManagerActivity;
import com.vellatix.haiyitong.ui.mine.SupplierManagementActivity;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RedPacketActivity extends Base {

    private GridView mGv;
    private MyRPacketGridAdapter adapter;
    private List<MineInfo> lists=new ArrayList<>();
    /**
     * Starts as "true", so a tap on tile 0 before the check answers goes straight to the red
     * packet screen. It is replaced with whatever string JsonUtil returns for "IsOpened".
     */
    protected String isOpened="true";
    /**
     * Never null: a null parse result becomes an empty list, and a parse exception keeps the
     * previous contents. This keeps the size check in intentActivity from throwing.
     */
    protected List<PandAInfoItem> list=new ArrayList<>();

    @Override
    protected void myOnCreate(Bundle savedInstanceState) {
        super.myOnCreate(savedInstanceState);

        // initview must run first, because initdate and setlistListener both use mGv and would
        // throw on a null GridView.
        initview();
        initdate();
        setlistListener();
    }

    private void loadRedPacketActvity() {
        HttpServiceOther.GetMyProductActivityList(mHttpClient,memberId,"2","0",null, userType,1,150,this,true,"1");
    }

    //是否开启微信商城
    private void checkIsWxMallOpened(){
        HttpServiceOther.CheckIsWxMallOpened(mHttpClient,memberId,this,false,null);
    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        // Both branches compare the full URL string, so a response from any other URL falls
        // through and is left to the base class.
        if(url.equals("https://mobile.shopapp.example:446/productActivity/getMyProductActivityList")){
            try {
                List<PandAInfoItem> parsed=JSON.parseArray(result, PandAInfoItem.class);
                list=parsed!=null?parsed:new ArrayList<PandAInfoItem>();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(url.equals("https://mobile.shopapp.example:446/wx/CheckIsWxMallOpened")){//是否开启微信商城
            try {
                // A thrown exception is swallowed and leaves the previous value. A null result
                // makes the "true" comparison in intentActivity fail, so the open-mall dialog is
                // shown.
                isOpened=JsonUtil.getJsonValue(result,"IsOpened");
            } catch (Exception e) {
            }
        }
    }

    /**
     * The type is passed through to gotoActivity when the user confirms, so it must use the same
     * codes: "1" or anything else. Msg becomes the dialog body and the heading is set to a fixed
     * string.
     */
    private void showDialog(final String type,final String Msg){
        final Dialog dialog= DailogUtil.CommonDialog_SystemMsg(this, Msg);
        Button Cancel=(Button)dialog.findViewById(R.id.del_per_dia_cancel);
        TextView tx=(TextView) dialog.findViewById(R.id.dialog_content);
        tx.setText("温馨提示");
        Cancel.setText("否");
        Button save=(Button)dialog.findViewById(R.id.del_per_dia_save);
        save.setText("是");
        dialog.setCanceledOnTouchOutside(true);
        if (dialog != null && dialog.isShowing()) {
        }else{
            dialog.show();
        }
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gotoActivity(type);
            }
        });
    }

    /**
     * "1" opens the customer service contact screen with requestType "2". Any other value opens
     * supplier management with IsLive "0".
     */
    private void gotoActivity(String type){
        Intent intent = new Intent();
        if("1".equals(type)){//开通
            intent.setClass(this, ContactCustomerServiceManagerActivity.class);
            intent.putExtra("requestType","2");
        }else{//发布
            intent.putExtra("IsLive", "0");
            intent.setClass(this, SupplierManagementActivity.class);
        }
        startActivity(intent);
    }

    private void setlistListener() {
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intentActivity(position);
            }
        });
    }

    /**
     * Positions follow the order of the tiles added in initdate (0 to 3). Any other position does
     * nothing. The local intent is used only by cases 2 and 3.
     */
    private void intentActivity(int position) {
        Intent intent = new Intent();
        switch (position){
            case 0://公众号红包
				if("true".equals(isOpened)){
                jumptoActivity("1");
			}else{
				showDialog("1","您尚未开通微信商城企业版！立即开通？");
			}
                break;
            case 1://分类红包
				// Tile 1 needs at least one loaded product activity. With an empty list, for
				// example before the first response or after an empty result, the dialog is shown
				// instead.
				if(list.size()!=0){
                jumptoActivity("2");
			}else{
				showDialog("2","您尚发布分类哦！立即发布？");
			}
                break;
            case 2://现金红包
                intent.setClass(this, CashRedPacketActivity.class);
                startActivity(intent);
                break;
            case 3://红包记录
                intent.setClass(this, RecordRedPacketActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Passes the type code and the whole loaded activity list to PublicRedPacketActivity. The list
     * goes as a Serializable extra, so its runtime class must be serializable.
     */
    private void jumptoActivity(String type){
        Intent intent=new Intent();
        intent.putExtra("type", type);
        intent.putExtra("list", (Serializable)list);
        intent.setClass(this, PublicRedPacketActivity.class);
        startActivity(intent);
    }

    /**
     * The order of the add calls below fixes each tile's grid position, which intentActivity's
     * switch depends on.
     */
    private void initdate() {
        MineInfo m1=new MineInfo();
        m1.setText("公众号红包");
        m1.setViewShow(false);
        m1.setImgBackgroundResource(R.drawable.minea10);
        MineInfo m2=new MineInfo();
        m2.setText("分类红包");
        m2.setViewShow(false);
        m2.setImgBackgroundResource(R.drawable.minea10);
        MineInfo m3=new MineInfo();
        m3.setText("招募品牌代理");
        m3.setViewShow(false);
        m3.setImgBackgroundResource(R.drawable.minea10);
        MineInfo m4=new MineInfo();
        m4.setText("红包记录");
        m4.setViewShow(false);
        m4.setImgBackgroundResource(R.drawable.minea10);
        lists.add(m1);
        lists.add(m2);
        lists.add(m3);
        lists.add(m4);
        adapter=new MyRPacketGridAdapter(this, lists);
        mGv.setAdapter(adapter);

    }

    private void initview() {
        mGv=(GridView)findViewById(R.id.gv_redpacket);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "红包";
    }

    @Override
    protected int $getLayout() {
        return R.layout.redpacket;
    }

    @Override
    protected void onResume() {
        // Both requests are re-sent on every resume, so the flag and the list refresh after the
        // user returns from a setup screen.
        super.onResume();
        //查询是否已经开通微信商城
        checkIsWxMallOpened();
        loadRedPacketActvity();
    }
}
