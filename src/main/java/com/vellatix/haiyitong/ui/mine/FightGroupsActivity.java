/*
 * Lets a seller create or edit a group-buy offer for a product and send it to the server. onCreate
 * binds the form views, then reads the intent: type "2" parses a GroupBuyInfo JSON and fills the
 * form through paint, and any other type takes the product price from the "productprice" extra.
 * Start and end times are picked with a TimePickerView and kept as "yyyy-MM-dd HH:mm" text, which
 * the shared formatter both writes and reads back. On submit the form is validated into the string
 * fields, which addGroupBuyInfo (type "1") or updateGroupBuyInfo (type "2") then serialize, sign
 * with a timestamp and post, closing with RESULT_OK when the server reports status "0".
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.GroupBuyInfo;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.PointLengthFilter;
import com.vellatix.haiyitong.util.Response;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

public class FightGroupsActivity extends Base implements View.OnClickListener{
    private LinearLayout mLLfightgroup;
    private TextView mEffectivetime, mMissionValidity;
    private EditText mSeveralgroup, mGroupPrice, mClusterComputingTime, mMinimumOrderQuantity, mDistributorServicesFeeRate;
    private CheckBox mCBSimulatedFormation;
    private Button mBtnsbmit;
    private TimePickerView pvTime;
    /**
     * Used by setTime both to parse the current text and to format the picked date, so its pattern
     * must match the text that paint writes into the two time views.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * type chooses publish ("1") or edit ("2"); groupBuyID is set only by paint, so it stays null
     * on the publish path.
     */
    private String type, productID, groupBuyID;
    /**
     * Original product price, used as the upper bound for the group price; submit turns an empty
     * value into "0".
     */
    private String price = "0";
    /**
     * Trimmed form values captured by submit; addGroupBuyInfo and updateGroupBuyInfo read them, so
     * they only hold checked values right after submit's checks pass.
     */
    private String startDate, endDate, groupBuyNum, groupBuyPrice, computationTime, minimumDelivery, distributorServicesFeeRate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initDate, which registers listeners on them and, when
        // editing, fills them.
        initView();
        initDate();
    }

    private void initView()
    {
        mEffectivetime = (TextView)findViewById(R.id.TV_Effective_time);
        mMissionValidity = (TextView)findViewById(R.id.TV_Mission_Validity);
        mSeveralgroup = (EditText)findViewById(R.id.ET_Several_group);
        mGroupPrice = (EditText)findViewById(R.id.ET_Group_Price);
        // The head count and minimum order fields take digits only, while price, fee rate and
        // computation time also allow a decimal point; each field also gets a PointLengthFilter
        // with its own bound and second argument.
        mSeveralgroup.setInputType(InputType.TYPE_CLASS_NUMBER);
        mGroupPrice.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mSeveralgroup.setFilters(new InputFilter[] { new PointLengthFilter("100000000", 0)});
        mGroupPrice.setFilters(new InputFilter[] { new PointLengthFilter("100000000", 2)});
        mCBSimulatedFormation = (CheckBox)findViewById(R.id.CB_Simulated_Formation);
        mClusterComputingTime = (EditText)findViewById(R.id.TV_Cluster_Computing_Time);
        mMinimumOrderQuantity = (EditText) findViewById(R.id.ET_Minimum_Order_Quantity);
        mLLfightgroup = (LinearLayout)findViewById(R.id.LL_Select_FightGroup);
        mBtnsbmit = (Button)findViewById(R.id.Submit_Btn);
        mDistributorServicesFeeRate = (EditText)findViewById(R.id.recommend_ET_Proportion);
        mDistributorServicesFeeRate.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mDistributorServicesFeeRate.setFilters(new InputFilter[] { new PointLengthFilter("100", 2)});
        mClusterComputingTime.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mClusterComputingTime.setFilters(new InputFilter[] { new PointLengthFilter("100000", 1)});
        mMinimumOrderQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        mMinimumOrderQuantity.setFilters(new InputFilter[] { new PointLengthFilter("100000000", 0)});
    }

    private void initDate()
    {
        productID = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        mEffectivetime.setOnClickListener(this);
        mMissionValidity.setOnClickListener(this);
        mBtnsbmit.setOnClickListener(this);
        // The panel shown or hidden here is what submit later checks, through its visibility, to
        // decide whether computation time and minimum delivery are used at all.
        mCBSimulatedFormation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischeckd) {
                if (ischeckd)
                {
                    mCBSimulatedFormation.setButtonDrawable(R.drawable.open);
                    mLLfightgroup.setVisibility(View.VISIBLE);
                }
                else
                {
                    mCBSimulatedFormation.setButtonDrawable(R.drawable.close);
                    mLLfightgroup.setVisibility(View.GONE);
                }
            }
        });
        // type: 1 发布拼团, 2 编辑已有拼团
        if (type.equals("2"))
        {
            // Editing: the extra holds a serialized GroupBuyInfo; its product price replaces any
            // price extra and its values are painted into the form.
            String json = getIntent().getStringExtra("json");
            groupInfo = JSON.parseObject(json, GroupBuyInfo.class);
            price = groupInfo.getProductPrice();
            paint(groupInfo);
        }
        else
        {
            // Publishing: the price comes straight from the extra and may be absent, which submit
            // treats as "0".
            price = getIntent().getStringExtra("productprice");
        }
    }

    /**
     * Set only on the edit path; paint receives it as a parameter and takes the group buy ID from
     * it.
     */
    private GroupBuyInfo groupInfo;
    private void paint(GroupBuyInfo groupInfo)
    {
        groupBuyID = groupInfo.getGroupBuyID();
        // The server's "yyyy-MM-dd HH:mm:ss" text is turned into a millisecond value and
        // reformatted without seconds, so the shown text matches formatter and setTime can parse
        // it back.
        String starttime = DateUtil.ms2Date(Long.parseLong(DateUtil.GetlongTime("yyyy-MM-dd HH:mm:ss", groupInfo.getStartDate())), "yyyy-MM-dd HH:mm");
        String endtime = DateUtil.ms2Date(Long.parseLong(DateUtil.GetlongTime("yyyy-MM-dd HH:mm:ss", groupInfo.getEndDate())), "yyyy-MM-dd HH:mm");
        mEffectivetime.setText(starttime);
        mMissionValidity.setText(endtime);
        mSeveralgroup.setText(groupInfo.getGroupBuyNum());
        mGroupPrice.setText(groupInfo.getGroupBuyPrice());
        mDistributorServicesFeeRate.setText(groupInfo.getDistributorServicesFeeRate());
        // Both values at or below zero means simulated formation was off; e.g. computation time
        // "0" and minimum delivery "0" leave the switch unchecked, while "0" and "5" check it.
        if (Float.valueOf(groupInfo.getComputationTime()) <= 0 && Float.valueOf(groupInfo.getMinimumDelivery()) <= 0) {
            mCBSimulatedFormation.setChecked(false);
            // Visibility is also set directly because setChecked only calls the listener when the
            // checked state actually changes.
            mLLfightgroup.setVisibility(View.GONE);
        }
        else
        {
            mCBSimulatedFormation.setChecked(true);
            mLLfightgroup.setVisibility(View.VISIBLE);
            // A value of exactly "0" is left out of its box so it shows empty; e.g. time "0" with
            // minimum "5" fills only the minimum order box, and two nonzero values fill both.
            if (groupInfo.getComputationTime().equals("0")) {
                mMinimumOrderQuantity.setText(groupInfo.getMinimumDelivery());
            } else if (groupInfo.getMinimumDelivery().equals("0")) {
                mClusterComputingTime.setText(groupInfo.getComputationTime());
            } else {
                mClusterComputingTime.setText(groupInfo.getComputationTime());
                mMinimumOrderQuantity.setText(groupInfo.getMinimumDelivery());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both time views share setTime, each passing itself as the view that receives the picked
        // value.
        switch (v.getId())
        {
            case R.id.TV_Effective_time://生效时间
                setTime(mEffectivetime);
                break;
            case R.id.TV_Mission_Validity:
                setTime(mMissionValidity);
                break;
            case R.id.Submit_Btn:
                submit();
                break;
        }
    }

    private void setTime(final TextView mTextTime)
    {
        // The picker opens on the time already shown; if the view is empty or its text does not
        // parse with formatter, it opens on the current time.
        String strTime = mTextTime.getText().toString();
        Calendar selectedDate = Calendar.getInstance();
        if (!StringUtils.isEmpty(strTime))
        {
            Date currentTime = null;
            try {
                currentTime = formatter.parse(strTime);
                selectedDate.setTime(currentTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // A new picker is built on every tap and bound to the tapped view, which is why mTextTime
        // is final.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Seconds are hidden in the picker and dropped by formatter, so stored times have
                // minute precision.
                String time = formatter.format(date);
                mTextTime.setText(time);
            }
        })//年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(16)
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)// 是否循环滚动
                .setTitleColor(Color.BLACK)// 标题文字颜色
                .setSubmitColor(Color.WHITE)// 确定按钮文字颜色
                .setCancelColor(Color.WHITE)// 取消按钮文字颜色
                .setTitleBgColor(0xFF666666)// 标题背景颜色
                .setBgColor(Color.WHITE)// 滚轮背景颜色
                .setTextColorCenter(Color.BLACK)// 滚轮文字颜色
                .setTextColorOut(0xFFA4A4A7)
                .setDate(selectedDate)// 当前选中日期
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false) // 是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();

        // The tapped view changes only through onTimeSelect, so showing the picker alone leaves
        // the text as it was.
        pvTime.show();
    }

    //提交
    private void submit()
    {
        // All inputs are read and trimmed first; each failed check below shows one message and
        // returns, so the first failure is the only one reported.
        startDate = mEffectivetime.getText().toString().trim();
        endDate = mMissionValidity.getText().toString().trim();
        groupBuyNum = mSeveralgroup.getText().toString().trim();
        groupBuyPrice = mGroupPrice.getText().toString().trim();
        computationTime = mClusterComputingTime.getText().toString().trim();
        minimumDelivery = mMinimumOrderQuantity.getText().toString().trim();
        distributorServicesFeeRate = mDistributorServicesFeeRate.getText().toString().trim();
        if (StringUtils.isEmpty(startDate))
        {
            toast("请选择生效时间");
            return;
        }
        if (StringUtils.isEmpty(endDate))
        {
            toast("请选择结束时间");
            return;
        }
        if (StringUtils.isEmpty(groupBuyNum))
        {
            toast("请输入几人成团");
            return;
        }
        if (Float.valueOf(groupBuyNum) <= 0)
        {
            toast("几人成团必须大于0");
            return;
        }
        if (StringUtils.isEmpty(groupBuyPrice))
        {
            toast("请填写成团价格");
            return;
        }
        // A value starting with "." is rejected before Float.valueOf sees it; e.g. ".5" stops
        // here.
        if (groupBuyPrice.indexOf(".") == 0)
        {
            toast("成团价格填写有误");
            return;
        }
        if (Float.valueOf(groupBuyPrice) <= 0)
        {
            toast("成团价格必须大于0");
            return;
        }
        // An absent price becomes "0", so any positive group price then fails the next check; e.g.
        // price "" and group price "9.9" gives 9.9 > 0 and stops.
        if (StringUtils.isEmpty(price))
        {
            price = "0";
        }
        // The group price may equal the original price; e.g. with price "100", "100" passes and
        // "100.01" is rejected.
        if (Float.valueOf(groupBuyPrice) > Float.valueOf(price))
        {
            toast("成团价格大于商品原价");
            return;
        }
        // An empty fee rate is sent as "0" rather than rejected.
        if (StringUtils.isEmpty(distributorServicesFeeRate))
        {
            distributorServicesFeeRate = "0";
        }
        // With the panel hidden both simulated formation values are forced to "0", which paint
        // later reads as the switch being off.
        if (mLLfightgroup.getVisibility() == View.GONE)
        {
            computationTime = "0";
            minimumDelivery = "0";
        }
        else {
            // With the panel shown the two fields must be filled together: if only one has text,
            // its checks run and then the empty one triggers a prompt and a return, so only
            // both-filled or both-empty reach the request.
            if (StringUtils.isNotEmpty(computationTime) && StringUtils.isEmpty(minimumDelivery))
            {
                if (computationTime.indexOf(".") == 0)
                {
                    toast("团计算时间填写有误");
                    return;
                }
                if (Float.valueOf(computationTime) <= 0)
                {
                    toast("团计算时间必须大于0");
                    return;
                }
                if (StringUtils.isEmpty(minimumDelivery))
                {
                    toast("请填写最低发货订单数");
                    return;
                }
                if (Float.valueOf(minimumDelivery) <= 0)
                {
                    toast("最低发货订单数必须大于0");
                    return;
                }
                // Minimum delivery may equal the group size but not exceed it; e.g. 5 people per
                // group allows 5 and rejects 6.
                if (Float.valueOf(minimumDelivery) > Float.valueOf(groupBuyNum))
                {
                    toast("最低发货订单数必须小于几人成团");
                    return;
                }
            }
            else if (StringUtils.isEmpty(computationTime) && StringUtils.isNotEmpty(minimumDelivery))
            {
                if (StringUtils.isEmpty(computationTime))
                {
                    toast("请填成团计算时间");
                    return;
                }
                if (computationTime.indexOf(".") == 0)
                {
                    toast("团计算时间填写有误");
                    return;
                }
                if (Float.valueOf(computationTime) <= 0)
                {
                    toast("团计算时间必须大于0");
                    return;
                }
                if (Float.valueOf(minimumDelivery) <= 0)
                {
                    toast("最低发货订单数必须大于0");
                    return;
                }
                if (Float.valueOf(minimumDelivery) > Float.valueOf(groupBuyNum))
                {
                    toast("最低发货订单数必须小于几人成团");
                    return;
                }
            }
            else if (StringUtils.isNotEmpty(computationTime) && StringUtils.isNotEmpty(minimumDelivery))
            {
                // Both filled: the same value checks as above run without the emptiness prompts.
                if (computationTime.indexOf(".") == 0)
                {
                    toast("团计算时间填写有误");
                    return;
                }
                if (Float.valueOf(computationTime) <= 0)
                {
                    toast("团计算时间必须大于0");
                    return;
                }
                if (Float.valueOf(minimumDelivery) <= 0)
                {
                    toast("最低发货订单数必须大于0");
                    return;
                }
                if (Float.valueOf(minimumDelivery) > Float.valueOf(groupBuyNum))
                {
                    toast("最低发货订单数必须小于几人成团");
                    return;
                }
            }
            else {
                // Both empty with the panel shown is accepted and sent as zeros, the same as
                // switching simulated formation off.
                computationTime = "0";
                minimumDelivery = "0";
            }
        }
        // A "0" from DateUtil.getgroupTime stops submission with the end-before-start message;
        // this runs only after every field check has passed.
        if (DateUtil.getgroupTime(startDate, endDate).equals("0"))
        {
            toast("结束日期不能小于生效日期");
            return;
        }
        // Only "1" and "2" send anything; any other type passes every check and posts nothing.
        if (type.equals("1"))
        {
            addGroupBuyInfo();
        }
        else if (type.equals("2"))
        {
            updateGroupBuyInfo();
        }
    }

    private void addGroupBuyInfo() {
        // A new record carries the product ID in BPRID and no group buy ID; the values come from
        // the fields submit just filled.
        GroupBuyInfo mGroupBuyInfo = new GroupBuyInfo();
        mGroupBuyInfo.setBPRID(productID);
        mGroupBuyInfo.setStartDate(startDate);
        mGroupBuyInfo.setEndDate(endDate);
        mGroupBuyInfo.setGroupBuyNum(groupBuyNum);
        mGroupBuyInfo.setGroupBuyPrice(groupBuyPrice);
        mGroupBuyInfo.setComputationTime(computationTime);
        mGroupBuyInfo.setMinimumDelivery(minimumDelivery);
        mGroupBuyInfo.setDistributorServicesFeeRate(distributorServicesFeeRate);
        String marketlistInfo = JSON.toJSONString(mGroupBuyInfo);
        String url = "https://net.shop.example:446/api/GroupBuy/AddGroupBuyInfo";
        //获取参数
        LinkedHashMap<String, String> mapList = new LinkedHashMap<>();
        // Only groupBuyInfo goes into the map handed to createIntnetSign with the timestamp; ts
        // and sign are then posted beside that same JSON string.
        mapList.put("groupBuyInfo", marketlistInfo);
        String _ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(mapList, _ts);
        RequestParams param = new RequestParams();
        param.put("ts", _ts);
        param.put("sign", sign);
        param.put("groupBuyInfo", marketlistInfo);

        // The loading dialog is dismissed first in both callbacks so it closes whatever the
        // outcome.
        final Dialog dlg = DailogUtil.showLoadingDialog(this);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String arg1) {
                dlg.dismiss();
                Response res = JSON.parseObject(arg1, Response.class);
                // Status "0" returns RESULT_OK to the caller and closes the screen; "1" to "3"
                // only show a message and keep the form open, and any other status shows nothing.
                if ("0".equals(res.Status)) {
                    toast("发布成功");
                    setResult(RESULT_OK);
                    finish();
                } else if ("1".equals(res.Status)) {
                    toast("发布失败");
                } else if ("2".equals(res.Status)) {
                    toast("商品不符合团购要求");
                }
                else if ("3".equals(res.Status))
                {
                    toast("该商品已有团购分类");
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                dlg.dismiss();
                toast("网络错误");
            }
        };

        AsyncHttpUtilClient.post(url, param, handler);
    }

    private void updateGroupBuyInfo() {
        GroupBuyInfo mGroupBuyInfo = new GroupBuyInfo();
        // Editing identifies the record by the groupBuyID read in paint and sends no BPRID.
        mGroupBuyInfo.setGroupBuyID(groupBuyID);
        mGroupBuyInfo.setStartDate(startDate);
        mGroupBuyInfo.setEndDate(endDate);
        mGroupBuyInfo.setGroupBuyNum(groupBuyNum);
        mGroupBuyInfo.setGroupBuyPrice(groupBuyPrice);
        mGroupBuyInfo.setComputationTime(computationTime);
        mGroupBuyInfo.setMinimumDelivery(minimumDelivery);
        mGroupBuyInfo.setDistributorServicesFeeRate(distributorServicesFeeRate);
        String marketlistInfo = JSON.toJSONString(mGroupBuyInfo);
        String url = "https://net.shop.example:446/api/GroupBuy/UpdateGroupBuyInfo";
        //获取参数
        LinkedHashMap<String, String> mapList = new LinkedHashMap<>();
        mapList.put("groupBuyInfo", marketlistInfo);
        String _ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(mapList, _ts);
        RequestParams param = new RequestParams();
        param.put("ts", _ts);
        param.put("sign", sign);
        param.put("groupBuyInfo", marketlistInfo);
        final Dialog dlg = DailogUtil.showLoadingDialog(this);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String arg1) {
                dlg.dismiss();
                Response res = JSON.parseObject(arg1, Response.class);
                // Only "0" closes the screen with RESULT_OK; "1" shows a failure message and other
                // statuses show nothing.
                if ("0".equals(res.Status)) {
                    toast("编辑成功");
                    Intent intent = new Intent();
                    setResult(RESULT_OK);
                    finish();
                } else if ("1".equals(res.Status)) {
                    toast("编辑失败");
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                dlg.dismiss();
                toast("网络错误");
            }
        };

        AsyncHttpUtilClient.post(url, param, handler);
    }

    @Override
    protected String $getTitle() {
        return "拼团发布";
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected int $getLayout() {
        // Layout resource for this screen; initView looks up its view ids.
        return R.layout.fightgroups;
    }
}
