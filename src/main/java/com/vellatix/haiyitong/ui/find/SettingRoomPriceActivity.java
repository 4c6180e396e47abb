/*
 * Lets the user give a price and a room or ticket count to each day of a 30, 60, 90 or 180 day
 * window, starting from the current date as given by DateUtil.getTime, and hands the edited list
 * back to the caller. Saved per-day specs arrive as JSON in the launching intent and replace the
 * generated blank day with the same date. The window can be grown or cut from a popup. A batch
 * dialog, with a nested range picker, writes one count and price into every day between startDate
 * and endDate. Submitting validates each day and returns the JSON list, the lowest price and a 1
 * to 4 length code.
 */
package com.vellatix.haiyitong.ui.find;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.SettingRoomPriceAdapter;
import com.vellatix.haiyitong.entity.PostSpec;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DatePicker.DatePickerView;
import com.vellatix.haiyitong.util.DatePicker.Item;
import com.vellatix.haiyitong.util.DatePicker.StartEndDayClickListener;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.PointLengthFilter;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.RankingPopupWindow;
import com.vellatix.haiyitong.view.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves as the click listener for the day-count row, the batch button and the submit button,
 * which initEvent registers.
 */
public class SettingRoomPriceActivity extends Base implements View.OnClickListener {

    private TextView title_id, current_date, tv_days, tv_start_date, tv_end_date;
    private Button menu_bar_common_btn, btn_submit;
    private LinearLayout ll_set_days;
    private XListView data_list;//日期列表
    private Dialog datepickerDialog = null;//时间选择器
    private RankingPopupWindow mRankingPopupWindow = null;
    /**
     * Popup labels; a choice is turned back into a day count by stripping the "天" suffix, so each
     * label must stay a number plus that suffix.
     */
    private List<String> daysList = new ArrayList<>();
    /**
     * One PostSpec per day, with the date held in freeSize. The adapter, the batch dialog and
     * submit all work on this list, and it is what gets returned.
     */
    private List<PostSpec> specList = new ArrayList<>();
    private List<PostSpec> selectList = new ArrayList<>();//已设置好的特价信息
    private SettingRoomPriceAdapter adapter;
    /**
     * Holds a day count (30, 60, 90 or 180) while editing; submit overwrites it with the 1 to 4
     * code just before the activity finishes.
     */
    private int selectDays = 30;
    /**
     * startDate and endDate bound the batch range. getSpecList and the shrink branch set them to
     * the whole window, picker taps overwrite them, and the picker's cancel restores them from the
     * batch dialog's text.
     */
    private String startDate,//特价开始日期
            endDate,//特价结束日期
            postType,//帖子类型
            currencySymbol;//货币符号

    /**
     * Scratch holder reused by getSpecList for each new day.
     */
    private PostSpec specInfo = null;//模型
    private InputFilter[] len2;//只能输入两位小数的限定条件
    private EditText room_num, //房间数或门票数
            room_price;//房间价格或门票价格
    /**
     * Every date string uses this pattern; saved specs are matched to generated days by plain
     * string equality, so they must use it too.
     */
    private String mFormatStr = "yyyy-MM-dd";

    @Override
    protected void myOnCreate(Bundle savedInstanceState) {
        // initView must run first because initData writes to tv_days, current_date and data_list,
        // and initEvent needs the views it found.
        super.myOnCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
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
        return R.layout.setting_roomprice_layout;
    }

    private void initView() {
        title_id = (TextView) this.findViewById(R.id.title_id);
        current_date = (TextView) this.findViewById(R.id.current_date);
        ll_set_days = (LinearLayout) this.findViewById(R.id.ll_set_days);
        tv_days = (TextView) this.findViewById(R.id.tv_days);
        btn_submit = (Button) this.findViewById(R.id.btn_submit);

        data_list = (XListView) this.findViewById(R.id.data_list);
        data_list.setPullLoadEnable(false);
        data_list.setPullRefreshEnable(false);

        menu_bar_common_btn = (Button) this.findViewById(R.id.menu_bar_common_btn);
        menu_bar_common_btn.setVisibility(View.VISIBLE);
        menu_bar_common_btn.setText("批量设置");

    }

    private void initData() {
        daysList.add("30天");
        daysList.add("60天");
        daysList.add("90天");
        daysList.add("180天");
        postType = SettingRoomPriceActivity.this.getIntent().getStringExtra("postType");
        String title = getIntent().getStringExtra("title");
        // Maps the caller's code to a day count, e.g. 3 gives 90; a missing extra defaults to 1,
        // that is 30 days.
        int durationDayType = getIntent().getIntExtra("durationDayType", 1);//获得的是字段的转码
        currencySymbol = getIntent().getStringExtra("currencySymbol");
        // Any code other than 1 to 4 leaves the default of 30 days.
        switch (durationDayType) {
            case 1:
                selectDays = 30;
                break;
            case 2:
                selectDays = 60;
                break;
            case 3:
                selectDays = 90;
                break;
            case 4:
                selectDays = 180;
                break;
        }
        tv_days.setText(selectDays + "天");
        selectList.addAll(JSON.parseArray(getIntent().getStringExtra("speclist"), PostSpec.class));

        String beginDate = DateUtil.getTime(mFormatStr);
        // With no saved specs, only blank days are built; otherwise the blank window is built
        // first and the saved entries are merged in.
        if (selectList.size() <= 0) {
            setDaysList(selectDays, beginDate);
        } else {
            // Each saved spec replaces the generated day whose date string matches it. A saved
            // spec dated outside the window, for example before the current date, finds no match
            // and is dropped.
            specList = getSpecList(selectDays, beginDate);
            for (int i = 0; i < selectList.size(); i++) {
                String dateStr = selectList.get(i).getFreeSize();
                for (int j = 0; j < specList.size(); j++) {
                    if (dateStr.equals(specList.get(j).getFreeSize())) {
                        specList.set(j, selectList.get(i));
                    }
                }
            }

            // Reuses the existing adapter when the list already has one, otherwise creates it and
            // attaches it.
            if (data_list.getAdapter() != null) {
                adapter.updateAdapter(specList);
            } else {
                adapter = new SettingRoomPriceAdapter(this, specList, postType, currencySymbol);
                data_list.setAdapter(adapter);
            }
        }
        current_date.setText("当前时间：" + beginDate);
        title_id.setText(title);

        // Used only by the batch dialog's price field.
        len2 = new InputFilter[]{
                new PointLengthFilter("1000000000", 2),
        };
    }

    private void initEvent() {
        ll_set_days.setOnClickListener(this);
        menu_bar_common_btn.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_set_days:
                setDays();
                break;
            case R.id.menu_bar_common_btn:
                dialogSetDays();
                break;
            case R.id.btn_submit:
                // Labels switch to ticket wording when postType is "5" and stay as room wording
                // for every other type.
                String priceStr = "房间价格", numStr = "房间数量";
                if ("5".equals(postType)) {
                    priceStr = "门票价格";
                    numStr = "门票数量";
                }
                if (specList.size() <= 0) {
                    ToastUtil.showShort(this, "请设置" + priceStr + "信息");
                } else {
                    List<PostSpec> subList = new ArrayList<>();
                    for (PostSpec model : specList) {
                        // A day with a count of zero or more must also have a price above zero;
                        // the first such day stops the submit with a message naming its date.
                        if (model.getInventoryNum() != null && model.getInventoryNum().intValue() >= 0) {
                            if (model.getPrice() == null) {
                                ToastUtil.showShort(this, "请完善日期为”" + model.getFreeSize() + "”的" + priceStr + "信息");
                                return;
                            } else {
                                if (model.getPrice() <= 0) {
                                    ToastUtil.showShort(this, "请完善日期为”" + model.getFreeSize() + "”的" + priceStr + "必须大于0");
                                    return;
                                }
                            }
                        }
                        // A day with any price of zero or more must also have a count. Days with
                        // neither value pass both checks and are simply not collected.
                        if (model.getPrice() != null && model.getPrice() >= 0) {
                            if (model.getInventoryNum() == null) {
                                ToastUtil.showShort(this, "请完善日期为”" + model.getFreeSize() + "”的" + numStr + "信息");
                                return;
                            }
                        }
                        // Only days priced above zero are collected. A day with a price but a
                        // negative count passes the checks above and is collected here too.
                        if (model.getPrice() != null && model.getPrice() > 0) {
                            subList.add(model);
                        }
                    }

                    if (subList.size() <= 0) {
                        ToastUtil.showShort(this, "请设置" + priceStr + "信息");
                    } else {
                        // Finds the lowest collected price. For example, days priced 100 and 80
                        // give 80.0, sent as the string "80.0".
                        double price = subList.get(0).getPrice();
                        for (PostSpec model : subList) {
                            // These are the same objects held in specList, so clamping a negative
                            // count to 0 also changes what is serialized below.
                            if (model.getInventoryNum().intValue() < 0) {
                                model.setInventoryNum(0);
                            }

                            if (model.getPrice() < price) {
                                price = model.getPrice();
                            }
                        }
                        // Turns the day count back into the caller's 1 to 4 code, the reverse of
                        // initData; 60 becomes 2.
                        switch (selectDays) {
                            case 30:
                                selectDays = 1;
                                break;
                            case 60:
                                selectDays = 2;
                                break;
                            case 90:
                                selectDays = 3;
                                break;
                            case 180:
                                selectDays = 4;
                                break;
                        }
                        Intent intent = new Intent();
                        // The whole list is returned, including blank days that were skipped
                        // above.
                        intent.putExtra("speclist", JSON.toJSONString(specList));
                        intent.putExtra("price", price + "");
                        intent.putExtra("selectDays", selectDays);
                        this.setResult(RESULT_OK, intent);
                        this.finish();
                    }
                }
                break;
        }
    }

    //设置特价天数
    private void setDays() {
        showPopupWindow(new RankingPopupWindow.Listener() {
            @Override
            public void onPopupWindowDismissListener() {
            }

            @Override
            public void onItemClickListener(int position) {
                // Parses the chosen label, e.g. "90天" becomes 90. An equal count leaves the list
                // as it is.
                selectDays = Integer.valueOf(daysList.get(position).replace("天", ""));
                if (selectDays == specList.size()) {//天数和日期列表数量以一致
                } else {
                    int targetDays = selectDays;
                    // Growing appends only the missing days, starting the day after the current
                    // last date. Going from 30 to 90 appends 60 days.
                    if (specList.size() < selectDays) {//扩大时间
                        targetDays = selectDays - specList.size();
                        // This local shadows the startDate field; the field itself is reset inside
                        // getSpecList.
                        String startDate = specList.get(specList.size() - 1).getFreeSize();
                        setDaysList(targetDays, DateUtil.addDay(1, startDate, mFormatStr));
                    } else {//减少时间
                        // Shrinking drops days from the end. Going from 180 to 60 removes indexes
                        // 179 down to 60, keeping the first 60 days and their values.
                        for (int i = specList.size() - 1; i > targetDays - 1; i--) {
                            specList.remove(i);
                        }
                        startDate = specList.get(0).getFreeSize();
                        endDate = specList.get(specList.size() - 1).getFreeSize();
                        adapter.updateAdapter(specList);
                    }
                }
                tv_days.setText(selectDays + "天");
            }
        }, tv_days);
    }

    /**
     * Appends days through getSpecList and refreshes the list, creating the adapter on first use.
     */
    private void setDaysList(int selectDays, String beginDate) {
        specList = getSpecList(selectDays, beginDate);
        if (data_list.getAdapter() != null) {
            adapter.updateAdapter(specList);
        } else {
            adapter = new SettingRoomPriceAdapter(this, specList, postType, currencySymbol);
            data_list.setAdapter(adapter);
        }
    }

    /**
     * Appends to the existing specList rather than building a new one, which lets setDays extend
     * the window; startDate and endDate are then reset to span the whole list.
     */
    private List<PostSpec> getSpecList(int selectDays, String beginDate) {
        for (int i = 0; i < selectDays; i++) {
            try {
                specInfo = new PostSpec();
                // Day i is i days after beginDate; day 0 is beginDate itself.
                String freeSize = (i == 0 ? beginDate : DateUtil.addDay(i, beginDate, mFormatStr));

                specInfo.setInventoryID("");
                specInfo.setFreeSize(freeSize);
                specInfo.setInventoryNum(null);
                specInfo.setPrice(null);
                specList.add(specInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        startDate = specList.get(0).getFreeSize();
        endDate = specList.get(specList.size() - 1).getFreeSize();
        return specList;
    }

    private void showPopupWindow(RankingPopupWindow.Listener listener, View view) {
        // The popup is built only once, so the listener given on the first call is the one it
        // keeps; later calls just show it again.
        if (null == mRankingPopupWindow) {
            mRankingPopupWindow = new RankingPopupWindow(this, daysList, daysList.get(0), listener, null);
            mRankingPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.transparency_bg)));
        }
        mRankingPopupWindow.setOutsideTouchable(true);
        mRankingPopupWindow.setFocusable(false);
        mRankingPopupWindow.showAsDropDown(view);
    }

    private void dialogSetDays() {
        // The count and price fields are kept in fields so that the nested date picker's cancel
        // and submit can read and write the range shown here.
        final Dialog dialog = DailogUtil.CommonDialog2(this, R.layout.setting_roomprice_dialog_layout);
        Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        LinearLayout ll_check_date = (LinearLayout) dialog.findViewById(R.id.ll_check_date);

        tv_start_date = (TextView) dialog.findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) dialog.findViewById(R.id.tv_end_date);
        room_num = (EditText) dialog.findViewById(R.id.room_num);
        room_price = (EditText) dialog.findViewById(R.id.room_price);
        TextView room_num_type = (TextView) dialog.findViewById(R.id.room_num_type);
        TextView room_price_type = (TextView) dialog.findViewById(R.id.room_price_type);

        room_price.setFilters(len2);
        // The dialog opens on the current batch range, which starts as the whole window.
        tv_start_date.setText(startDate);
        tv_end_date.setText(endDate);
        dialog.show();

        if ("5".equals(postType)) {
            room_num.setHint("设置门票数");
            room_price.setHint("设置门票价");
            room_num_type.setText("(张)");
        } else {
            room_num.setHint("设置房间数");
            room_price.setHint("设置房间价");
            room_num_type.setText("(间)");
        }
        room_price_type.setText("(" + currencySymbol + ")");

        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This message wording uses room text only for postType "7" and ticket text
                // otherwise, unlike the hints above, which key on "5".
                String typeStr = "门票";
                if ("7".equals(postType)) {
                    typeStr = "房间";
                }

                // Checks run in order: count present, price present, price above zero. Only the
                // first failure is shown, and the dialog stays open.
                if (StringUtils.isEmpty(room_num.getText().toString()))
                    ToastUtil.showShort(SettingRoomPriceActivity.this, "请设置" + typeStr + "数");
                else if (StringUtils.isEmpty(room_price.getText().toString()))
                    ToastUtil.showShort(SettingRoomPriceActivity.this, "请设置" + typeStr + "价格");
                else if (Double.valueOf(room_price.getText().toString()) <= 0)
                    ToastUtil.showShort(SettingRoomPriceActivity.this, typeStr + "价格不能小于0");
                else {
                    for (PostSpec model : specList) {
                        // Each day is compared with both ends of the range through
                        // DateUtil.getgroupTime2, and only days for which both calls return "0"
                        // receive the values.
                        if ("0".equals(DateUtil.getgroupTime2(startDate, model.getFreeSize())) &&
                                "0".equals(DateUtil.getgroupTime2(model.getFreeSize(), endDate))) {
                            // Overwrites any values already set on those days, including ones
                            // merged from the saved list.
                            model.setInventoryNum(Integer.valueOf(room_num.getText().toString()));
                            model.setPrice(Double.valueOf(room_price.getText().toString()));
                        }
                    }
                    adapter.updateAdapter(specList);
                    dialog.dismiss();
                }
            }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll_check_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSelectDays();
            }
        });
    }

    private void dialogSelectDays() {
        // The picker offers twelve months, starting with the current one.
        datepickerDialog = DailogUtil.CommonDialog(this, R.layout.datepicker_layout);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months count from zero, so one is added to get 1 to 12.
        int month = c.get(Calendar.MONTH) + 1;

        ArrayList<Item> items = new ArrayList<>();
        // In month 9 this adds months 9 to 12 of this year; suplus is 4, so months 1 to 8 of next
        // year are added to make 12. In month 1 all twelve months come from this year.
        for (int i = month; i < 13; i++) {
            items.add(new Item(year, i));
        }
        int suplus = 13 - month;
        if (suplus < 12) {//当前不是1月份时，用下一年的月份补足12个月
            suplus = 12 - suplus;
            for (int i = 1; i < suplus + 1; i++) {
                items.add(new Item(year + 1, i));
            }
        }

        datepickerDialog.show();
        DatePickerView datePicker = (DatePickerView) datepickerDialog.findViewById(R.id.datePicker);

        // postType must be numeric text here, since Integer.valueOf throws on anything else.
        datePicker.setType(Integer.valueOf(postType));

        TextView title = (TextView) datepickerDialog.findViewById(R.id.title);
        TextView btn_submit = (TextView) datepickerDialog.findViewById(R.id.btn_submit);
        TextView btn_cancel = (TextView) datepickerDialog.findViewById(R.id.btn_cancel);
        title.setText("请选择起始时间和结束时间");

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the range still shown in the batch dialog, undoing any taps made in the
                // picker.
                startDate = tv_start_date.getText().toString();
                endDate = tv_end_date.getText().toString();
                datepickerDialog.dismiss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The end date is accepted only when getgroupTime2 from it to the window's
                    // last date returns "0"; exceptions from the date helpers are printed and
                    // leave the picker open.
                    if (StringUtils.isEmpty(startDate))
                        ToastUtil.showShort(SettingRoomPriceActivity.this, "请选择起始时间");
                    else if (StringUtils.isEmpty(endDate))
                        ToastUtil.showShort(SettingRoomPriceActivity.this, "请选择结束时间");
                    else if (!"0".equals(DateUtil.getgroupTime2(endDate, specList.get(specList.size() - 1).getFreeSize())))
                        ToastUtil.showShort(SettingRoomPriceActivity.this, "您设置的天数为" + selectDays + "天!起始时间到结束时间不能超过" + selectDays + "天");
                    else {
                        tv_start_date.setText(startDate);
                        tv_end_date.setText(endDate);
                        datepickerDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        datePicker.setItems(items);
        datePicker.setStartEndDaySelectListener(new StartEndDayClickListener() {
            @Override
            public void startDayClicked(Item item, int day) {
                // Tapping a new start clears the end, so a start-only selection fails the submit
                // check until an end is tapped.
                endDate = "";
                // Builds year-month-day with no zero padding, e.g. month 3 and day 5 give
                // "<year>-3-5", then passes it to DateUtil.getDate with the pattern.
                String date = item.getYear() + "-" + item.getMonth() + "-" + day;
                startDate = DateUtil.getDate(date, mFormatStr);
            }

            @Override
            public void endDayClicked(Item startItem, int startDay, Item endItem, int endDay) {
                // Built the same way as the start date, from the end item's year and month and the
                // tapped day.
                String date = endItem.getYear() + "-" + endItem.getMonth() + "-" + endDay;
                // The picker writes startDate and endDate as soon as a day is tapped. Cancelling
                // restores them from the batch dialog's text. The batch OK reads these fields.
                endDate = DateUtil.getDate(date, mFormatStr);
            }
        });
    }
}
