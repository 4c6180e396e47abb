/*
 * Shows a list of TransportInfo channels as list rows whose controls depend on the mode passed to
 * the constructor, and runs four server actions on a channel from those rows. getView fills each
 * row from the item's string flags, wires the expand toggle and the checkbox area, and opens
 * showPopupDialog from the more button. The popup entries start editing in AddChannelListActivity,
 * call deleteTransportModeFromPocket directly, or go through the showDialog confirmation first.
 * deleteTransportModeFromPocket posts a signed request, and on a success result code it edits the
 * shared list or the item's flags in place and then refreshes. The context must be an Activity,
 * because the popup dimming and the edit launch cast it to one.
 */
package com.vellatix.haiyitong.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.channel.AddChannelListActivity;
import com.vellatix.haiyitong.channel.MyChannelDetailsListActivity;
import com.vellatix.haiyitong.entity.TransportInfo;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * mType controls the rows and the menu: 1 shows the default marker and hides the checkbox, 2 hides
 * the more button, and 3 hides the set-default menu entry. Mode 1 and the other modes also take
 * different paths on delete and on removal.
 */
public class ChannelDetailsAdapter extends BaseAdapter {

    private Context mcontext;
    /**
     * Holds the loading dialog of the latest request. The success and failure handlers dismiss
     * whatever this field holds when they run.
     */
    private Dialog loadDialog;
    /**
     * Backing rows. update swaps the reference, and the request callbacks remove items or change
     * their flags directly in this object, so the caller's list changes as well.
     */
    private List<TransportInfo> list;
    /**
     * Only the popup from the latest showPopupDialog call is tracked here, and the menu handlers
     * dismiss it through this field.
     */
    private PopupWindow showPopupw = null;
    /**
     * Set to the row whose ifDefault is "true" whenever that row is bound in mode 1.
     */
    private TransportInfo defaultItem = null;
    private int mType = 0;

    public ChannelDetailsAdapter(Context context, List<TransportInfo> list, int type) {
        this.list = list;
        mcontext = context;
        mType = type;

    }

    @Override
    public int getCount() {
        return list.size();
    }


    /**
     * Keeps the given list by reference rather than copying it, so later removals act on newlist
     * itself.
     */
    public void update(List<TransportInfo> newlist) {
        this.list = newlist;
        this.notifyDataSetChanged();
    }

    @Override
    public TransportInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stored as the row's tag so that a recycled row reuses its looked-up child views instead of
     * calling findViewById again.
     */
    public class Viewholder {
        public LinearLayout mLLopeninfo, mLLCheckBox;
        public TextView mCountry, mName, mExpressName, mContent1, mAddress, mDetails, mIsSystem;
        public CheckBox mOpen;
        public CheckBox mCheckBox;
        public ImageView mMore, mDefault, mIsLogistics, mIsLogisticsPriceRatio, mIsTaxFree, mIsIDCard;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Declared final so the listeners created below capture the item bound in this call.
        final TransportInfo info = getItem(position);
        Viewholder vh;
        if (convertView == null) {

            convertView = LayoutInflater.from(mcontext).inflate(
                    R.layout.channel_details_list_item, null);
            vh = new Viewholder();
            vh.mCountry = (TextView) convertView.findViewById(R.id.tv_country);
            vh.mName = (TextView) convertView.findViewById(R.id.tv_channelname);
            vh.mContent1 = (TextView) convertView.findViewById(R.id.tv_content1);
            vh.mAddress = (TextView) convertView.findViewById(R.id.tv_warehouseaddress);
            vh.mDetails = (TextView) convertView.findViewById(R.id.tv_channeldetails);
            vh.mLLopeninfo = (LinearLayout) convertView.findViewById(R.id.ll_openinfo);
            vh.mExpressName = (TextView) convertView.findViewById(R.id.item_expressName);
            vh.mOpen = (CheckBox) convertView.findViewById(R.id.cb_openinfo);
            vh.mMore = (ImageView) convertView.findViewById(R.id.iv_more);
            vh.mIsSystem = (TextView) convertView.findViewById(R.id.item_isSystem);
            vh.mIsLogisticsPriceRatio = (ImageView) convertView.findViewById(R.id.item_isLogisticsPriceRatio);
            vh.mIsLogistics = (ImageView) convertView.findViewById(R.id.item_isLogistics);
            vh.mIsTaxFree = (ImageView) convertView.findViewById(R.id.item_isTaxFree);
            vh.mIsIDCard = (ImageView) convertView.findViewById(R.id.item_isIDCard);
            vh.mDefault = (ImageView) convertView.findViewById(R.id.iv_default);
            vh.mLLCheckBox = (LinearLayout) convertView.findViewById(R.id.ll_checkBox);
            vh.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(vh);

        } else {
            vh = (Viewholder) convertView.getTag();
        }
        // Visibility is reset on every bind because a recycled row keeps the previous row's state.
        // Mode 1 overrides it again below.
        if (2==mType) {
            vh.mMore.setVisibility(View.GONE);
        }else {
            vh.mMore.setVisibility(View.VISIBLE);
        }
        // In mode 1 the default row shows its marker and shifts the country text right by 45
        // pixels, and it hides the more button only when it is also a system channel. Every other
        // mode shows the checkbox and checks it according to ifSelect.
        if (1== mType) {
            if("true".equals(info.getIfDefault())) {
                if ("true".equals(info.getIfSystem())) {
                    vh.mMore.setVisibility(View.GONE);
                } else {
                    vh.mMore.setVisibility(View.VISIBLE);
                }
                defaultItem = info;
                vh.mDefault.setVisibility(View.VISIBLE);
                vh.mCountry.setPadding(45, 0, 0, 0);
            }else{
                vh.mMore.setVisibility(View.VISIBLE);
                vh.mDefault.setVisibility(View.GONE);
                vh.mCountry.setPadding(0, 0, 0, 0);
            }
            vh.mCheckBox.setVisibility(View.GONE);
        } else {
            vh.mCheckBox.setVisibility(View.VISIBLE);
            if("true".equals(info.getIfSelect())) {
                vh.mCheckBox.setChecked(true);
            }else{
                vh.mCheckBox.setChecked(false);
            }
        }

        // All flags are strings, and only the exact value "true" turns a badge on, so null or any
        // other spelling gives the second label or the gray icon.
        if ("true".equals(info.getIfSystem())) {
            vh.mIsSystem.setText("官方");

        } else {
            vh.mIsSystem.setText("非官方");
        }

        if ("true".equals(info.getIfCrossBorderLogisticsPriceRatio())) {
            vh.mIsLogisticsPriceRatio.setImageResource(R.drawable.taxesonlogistics);
        } else {
            vh.mIsLogisticsPriceRatio.setImageResource(R.drawable.taxesonlogisticsgray);
        }
        // The express name is shown only when the docking flag is on. A null name, or the flag
        // being off, clears the text so that a recycled row does not keep an old name.
        if ("true".equals(info.getIfDockingBorderLogistics())) {
            vh.mIsLogistics.setImageResource(R.drawable.dockinglogistics);
            if (info.getExpressName() != null) {
                vh.mExpressName.setText(info.getExpressName());
            } else {
                vh.mExpressName.setText("");
            }
        } else {
            vh.mIsLogistics.setImageResource(R.drawable.dockinglogisticsgray);
            vh.mExpressName.setText("");
        }
        if ("true".equals(info.getIfPayTaxes())) {
            vh.mIsTaxFree.setImageResource(R.drawable.tax);
        } else {
            vh.mIsTaxFree.setImageResource(R.drawable.taxgray);
        }
        if ("true".equals(info.getIfRequireIDCard())) {
            vh.mIsIDCard.setImageResource(R.drawable.identificationcard);
        } else {
            vh.mIsIDCard.setImageResource(R.drawable.identificationcardgray);
        }
        vh.mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupDialog(view, info);
            }
        });

        // A null state, city or address becomes an empty string so that concatenation does not
        // print null. The parts stay separated by spaces, so an empty part leaves a double space.
        String state = info.getStateName();
        String city = info.getCityName();
        String address = info.getWarehouseAddress();
        if (state == null) {
            state = "";
        }
        if (city == null) {
            city = "";
        }
        if (address == null) {
            address = "";
        }
        vh.mAddress.setText("仓储地址：" + info.getCountryName() + " " + state + " " + city + " " + address);
        vh.mDetails.setText(info.getRestrictionDesc());
        vh.mCountry.setText(info.getCountryName());
        vh.mName.setText(info.getTransportModeName());
        vh.mContent1.setText(info.getSimpleLineDesc());

        // Copied into a final local so the anonymous listeners can reach this row's views.
        final Viewholder viewholder = vh;
        // Each bind collapses the row again. A checked mOpen means collapsed, with details hidden
        // and the address limited to two lines. A tap switches to expanded, which shows the
        // details and allows five address lines, and another tap switches back.
        vh.mOpen.setChecked(true);
        vh.mDetails.setVisibility(View.GONE);
        vh.mAddress.setMaxLines(2);
        vh.mLLopeninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewholder.mOpen.isChecked()) {
                    viewholder.mOpen.setChecked(false);
                    viewholder.mDetails.setVisibility(View.VISIBLE);
                    viewholder.mAddress.setMaxLines(5);
                } else {
                    viewholder.mOpen.setChecked(true);
                    viewholder.mDetails.setVisibility(View.GONE);
                    viewholder.mAddress.setMaxLines(2);
                }
            }
        });
        // Tapping the checkbox area switches membership. A selected item runs action 4 (remove),
        // and an unselected one runs action 3 (add). The holder is passed so that the callback can
        // update this row's checkbox. Taps for which isFastDoubleClick(1.0f) returns true are
        // ignored.
        if(1!=mType) {
            vh.mLLCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!CommonUtil.isFastDoubleClick(1.0f)) {
                        if ("true".equals(info.getIfSelect())) {
                            deleteTransportModeFromPocket("移除", 4, info, viewholder);
                        } else {
                            deleteTransportModeFromPocket("添加", 3, info, viewholder);
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Builds a new popup under the tapped more button and dims the host window to half opacity
     * until the popup is dismissed. It then hides menu entries according to the mode and the
     * item's flags.
     */
    private void showPopupDialog(View v, final TransportInfo info) {
        View layoutMenu = LayoutInflater.from(mcontext).inflate(R.layout.pop_channelwendows, null);
        showPopupw = new PopupWindow(layoutMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showPopupw.setFocusable(true);
        //使其聚集 ，点击其他地方消失
        showPopupw.setBackgroundDrawable(new ColorDrawable());
        showPopupw.setOutsideTouchable(true);
        int[] location = new int[2];
        v.getLocationInWindow(location); //获取在当前窗口内的绝对坐标，
        showPopupw.showAsDropDown(v);
        ColorDrawable dw = new ColorDrawable(Color.BLACK);
        showPopupw.setBackgroundDrawable(dw);
        // The dismiss listener set next restores full opacity, so any way of closing the popup
        // undims the window.
        backgroundAlpha((Activity) mcontext, 0.5f);
        //添加pop窗口关闭事件
        showPopupw.setOnDismissListener(new poponDismissListener());
        showPopupw.showAsDropDown(v);


        LinearLayout mEditor = (LinearLayout) layoutMenu.findViewById(R.id.pop_editor_itme);
        LinearLayout mDefault = (LinearLayout) layoutMenu.findViewById(R.id.pop_default_itme);
        LinearLayout mDelete = (LinearLayout) layoutMenu.findViewById(R.id.pop_delete_itme);

        // In mode 1, delete is hidden when only one channel remains, and both delete and
        // set-default are hidden on the default channel, so this menu never removes or re-sets the
        // default.
        if(1 == mType){
            if(list.size()==1){
                mDelete.setVisibility(View.GONE);
            }
             if("true".equals(info.getIfDefault())) {
                 mDelete.setVisibility(View.GONE);
                 mDefault.setVisibility(View.GONE);
             }
        }
        if(3== mType){
            mDefault.setVisibility(View.GONE);
        }
        // System channels get no edit entry.
        if ("true".equals(info.getIfSystem())){
            mEditor.setVisibility(View.GONE);
        }else{
            mEditor.setVisibility(View.VISIBLE);
        }
        // Dismisses the popup and opens the edit screen with type "2" and the mode code. Request
        // code 201 means the host activity sees the outcome in onActivityResult.
        mEditor .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (showPopupw != null && showPopupw.isShowing()) {
                            showPopupw.dismiss();
                        }
                        Intent intent  =new Intent();
                        intent.putExtra("type", "2");
                        intent.putExtra("ModeCode", info.getTransportModeCode());
                        intent.setClass(mcontext, AddChannelListActivity.class);
                        if(!"1".equals(mType)) {
                            ((Activity) mcontext).startActivityForResult(intent, 201);
                        }
                    }
                    });
        // Runs action 2 with no view holder, which is enough because its success branch changes
        // only item flags.
        mDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTransportModeFromPocket("设置默认", 2, info, null);
                if (showPopupw != null && showPopupw.isShowing()) {
                    showPopupw.dismiss();
                }
            }
        });
        // Delete opens a confirmation dialog first, and the popup is closed right after that
        // dialog appears.
        mDelete.setOnClickListener(new

           View.OnClickListener(){

        @Override
        public void onClick(View v)
        {
            showDialog(info);
            if (showPopupw != null && showPopupw.isShowing()) {
                showPopupw.dismiss();
            }
        }
    });

}

    /**
     * Changes the window's alpha attribute and adds the dim-behind flag. setAttributes is what
     * applies the changed LayoutParams. Callers pass 0.5f while the popup shows and 1 to restore.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha((Activity) mcontext, 1);
        }
    }

    /**
     * The confirmation text differs in mode 1. Cancel or a tap outside only closes the dialog.
     * Confirming runs action 4 in mode 1 and action 1 otherwise.
     */
    private void showDialog(final TransportInfo info) {
        String content = "您确定要删除此渠道吗？";
        if (1 == mType) {
            content = "您确定移除该渠道吗？";
        }
        final Dialog dialog = DailogUtil
                .CommonDialog_SystemMsg(mcontext, content);
        Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        TextView dismiss = (TextView) dialog.findViewById(R.id.dialog_content);
        dismiss.setText("温馨提示");
        Cancel.setText("取消");
        Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
        save.setText("确定");
        dialog.setCanceledOnTouchOutside(true);
        if (!dialog.isShowing())
            dialog.show();
        Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                int pottype = 1;
                if (1 == mType) {
                    pottype = 4;
                }
                deleteTransportModeFromPocket("删除", pottype, info, null);
            }
        });

    }


    /**
     * Posts one channel action chosen by type. On success, 1 removes the item, 2 moves the default
     * flag, 3 marks the item selected, and 4 unselects it or removes it. Any other type leaves the
     * endpoint empty. result is the word placed before the toast text. vh must be non-null for
     * types 3 and 4 outside mode 1, because the callback writes to its checkbox.
     */
    private void deleteTransportModeFromPocket(final String result, final int type, final TransportInfo info, final Viewholder vh) {
        final String urlData;
        String daata = "";
        switch (type) {
            case 1:
                urlData = "https://api.shop.example:446/transport/deleteTransportMode";
                break;
            case 2:
                urlData = "https://api.shop.example:446/transport/setDefaultTransportMode";
                break;
            case 3:
                urlData = "https://api.shop.example:446/transport/addTransportModesToPocket";
                break;
            case 4:
                urlData = "https://api.shop.example:446/transport/deleteTransportModeFromPocket";
                break;
            default:
                urlData = "";
                break;
        }
        // The signature covers the same fields that are sent. For type 2 this is a single
        // condition field holding hand-built JSON with the mode code and member ID. For other
        // types the two values are sent as separate fields. The member ID is read from the
        // MEMBERID preference.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        if (2 == type) {
            daata = "{\"transportModeCode\":\"" + info.getTransportModeCode() + "\",\"memberID\":\"" + Pref.getString(mcontext, "MEMBERID", null) + "\"}";
            map.put("condition", daata);
        } else {
            map.put("transportModeCode", info.getTransportModeCode());
            map.put("memberID", Pref.getString(mcontext, "MEMBERID", null));
        }
        // The same ts goes to the signer and to the request parameters, so the server can check
        // the signature against it.
        final String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        if (2 == type) {
            params.put("condition", daata);
        } else {
            params.put("transportModeCode", info.getTransportModeCode());
            params.put("memberID", Pref.getString(mcontext, "MEMBERID", null));
        }

        loadDialog = DailogUtil.showLoadingDialog(mcontext);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String arg0) {
                loadDialog.dismiss();
                // Success means resultCode "0". Any other code only shows the failure toast and
                // leaves the data as it was.
                Response response = JSON.parseObject(arg0, Response.class);
                if ("0".equals(response.resultCode)) {
                    if (1 == type) {
                        list.remove(info);
                    } else if (2 == type) {
                        // Clears ifDefault on every item before marking this one, so after the
                        // refresh only this item shows the default marker.
                        for (TransportInfo item : list) {
                            item.setIfDefault("false");
                        }
                        info.setIfDefault("true");
                    } else if (3 == type) {
                        vh.mCheckBox.setChecked(true);
                        info.setIfSelect("true");
                    } else {
                        // In mode 1, action 4 removes the row and passes the shortened list to
                        // MyChannelDetailsListActivity.setDate. In other modes it only unchecks
                        // the item.
                        if(1!=mType) {
                            vh.mCheckBox.setChecked(false);
                            info.setIfSelect("false");
                        }else{
                            list.remove(info);
                            MyChannelDetailsListActivity.setDate(list);
                        }
                    }
                    ToastUtil.showShort(mcontext, result + "成功");
                    // Rebinds every visible row so that the list changes and flag changes appear.
                    notifyDataSetChanged();

                } else {
                    ToastUtil.showShort(mcontext, result + "失败，");
                }
            }

            // A network or HTTP failure closes the loading dialog and shows the same failure toast
            // as a non-zero result code.
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                loadDialog.dismiss();
                ToastUtil.showShort(mcontext, result + "失败，");
            }
        };
        AsyncHttpUtilClient.post(urlData, params, handler);

    }

}
