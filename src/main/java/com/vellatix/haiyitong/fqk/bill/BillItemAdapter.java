/*
 * Binds the buyer's order list. Each row shows an order's shop, time, status, address, totals,
 * recent messages and a nested list of its products, and offers only the action buttons its status
 * code allows. Row views are inflated once and their child views cached in a ViewHolder. Every
 * bind resets visibility and rebuilds the click listeners, so recycled rows carry nothing over
 * from the previous order. All actions go back to the owning Fragment_All_Buyer: dialogs open
 * through its show methods and screens start from it. Binding also overwrites the fragment's
 * messages field.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.LeavingThreeMsgAdapter;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.view.mListView;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 买家订单列表的适配器。每一行按订单状态只显示适用的操作按钮：取消、查看物流、查看申诉、删除订单、发送标签到邮箱
 */
public class BillItemAdapter extends BaseAdapter {
    /**
     * This is the owner that receives every action, and its messages field is written while rows
     * are bound.
     */
    private Fragment_All_Buyer fragment;
    private Context context;
    /**
     * The list is held by reference, not copied, so the caller's later changes appear after
     * notifyDataSetChanged.
     */
    private List<Fragment_All_Buyer.Bill_Iitem> data;

    public BillItemAdapter(Fragment_All_Buyer fragment, Context context, List<Fragment_All_Buyer.Bill_Iitem> bills) {
        this.fragment = fragment;
        this.context = context;
        this.data = bills;
    }

    /**
     * Takes the caller's list by reference and redraws.
     */
    public void updateList(List<Fragment_All_Buyer.Bill_Iitem> bills) {
        this.data = bills;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // data must not be null, since size() is called on it directly.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    /**
     * Rows are recycled, so every action button is hidden first and only the ones that fit this
     * order's status are shown again.
     */
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final Fragment_All_Buyer.Bill_Iitem bill = (Fragment_All_Buyer.Bill_Iitem) getItem(position);
        ViewHolder vh;
        // Only a fresh row inflates and looks up its views. A recycled row reuses the holder
        // stored in its tag.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.bill_detail_new, null);
            vh = new ViewHolder();
            vh.bt1 = (Button) v.findViewById(R.id.bill_Bt1);
            vh.bt2 = (Button) v.findViewById(R.id.bill_Bt2);
            vh.bt4 = (Button) v.findViewById(R.id.bill_Bt4);
            vh.bt5 = (Button) v.findViewById(R.id.bill_Bt5);
            vh.sendLabel = (Button) v.findViewById(R.id.getSendLabel);
            vh.billCode = (TextView) v.findViewById(R.id.bill_Code);
            vh.message = (LinearLayout) v.findViewById(R.id.message);
            vh.billShop = (TextView) v.findViewById(R.id.bill_Buyer);
            vh.billTime = (TextView) v.findViewById(R.id.bill_Time);
            vh.billType = (TextView) v.findViewById(R.id.bill_Type);
            vh.payComments = (TextView) v.findViewById(R.id.txt_PayComments);
            vh.address = (EditText) v.findViewById(R.id.Txt_Address);
            vh.idCard = (TextView) v.findViewById(R.id.Txt_idcard);
            vh.msgLayout = (LinearLayout) v.findViewById(R.id.LL_showmsg);
            vh.msgCount = (TextView) v.findViewById(R.id.tv_showmgscount);
            vh.msgList = (mListView) v.findViewById(R.id.lv_showmsg);
            vh.totalNum = (TextView) v.findViewById(R.id.bill_totalnum);
            vh.totalPrice = (TextView) v.findViewById(R.id.bill_totalprice);
            vh.detailList = (mListView) v.findViewById(R.id.bill_list);
            vh.contactSeller = (TextView) v.findViewById(R.id.messge_tobuyer);
            vh.newMsgDot = (ImageView) v.findViewById(R.id.show_mdot);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        vh.bt1.setVisibility(View.GONE);
        vh.bt2.setVisibility(View.GONE);
        vh.bt4.setVisibility(View.GONE);
        vh.bt5.setVisibility(View.GONE);
        vh.sendLabel.setVisibility(View.GONE);
        vh.msgLayout.setVisibility(View.GONE);
        // A null key listener keeps the address field from being edited by typing.
        vh.address.setKeyListener(null);

        vh.contactSeller.setText("联系卖家");
        // Boolean.TRUE.equals treats a null IsHasMsg as false. Orange text marks an order with
        // messages, and the dot appears only when NewMsgNum is above zero, so null or 0 hides it.
        if (Boolean.TRUE.equals(bill.IsHasMsg)) {
            vh.contactSeller.setTextColor(0xfffc602f);
            if (bill.NewMsgNum != null && bill.NewMsgNum > 0) {
                vh.newMsgDot.setVisibility(View.VISIBLE);
            } else {
                vh.newMsgDot.setVisibility(View.GONE);
            }
        } else {
            vh.contactSeller.setTextColor(0xff2b2b2b);
            vh.newMsgDot.setVisibility(View.GONE);
        }

        // 留言板（最近3条）
        try {
            // A blank LeavingMessages leaves the board hidden. Malformed JSON is caught and
            // printed and also leaves it hidden, so the rest of the row still binds.
            if (StringUtils.isNotBlank(bill.LeavingMessages)) {
                // The parsed list is stored on the fragment, replacing whatever the previously
                // bound row left there.
                fragment.messages = JSON.parseArray(bill.LeavingMessages, GetLeaveMessage.MesItem.class);
                // An empty JSON array parses to a list of size 0 and keeps the board hidden.
                if (fragment.messages.size() != 0) {
                    vh.msgLayout.setVisibility(View.VISIBLE);
                    vh.msgCount.setText("留言板（最近3条）：");
                    vh.msgList.setAdapter(new LeavingThreeMsgAdapter(context, fragment.messages));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 订单中的商品
        List<Fragment_All_Buyer.DetailsInfo> details = bill.lstBuyerOrderDetailsInfo;
        // A null product list becomes an empty one, so DetailsAdapter.getCount can call size()
        // without a null check.
        if (details == null) {
            details = new ArrayList<Fragment_All_Buyer.DetailsInfo>();
        }
        // A new DetailsAdapter is made on each bind, so the nested list shows this order's
        // products rather than those of the recycled row.
        vh.detailList.setAdapter(new DetailsAdapter(details));

        vh.billCode.setText("" + bill.OrderID);
        if (StringUtils.isBlank(bill.MemberName)) {
            vh.billShop.setText("店铺：暂 无");
        } else {
            vh.billShop.setText("店铺：" + bill.MemberName);
        }
        // CreateDate comes as "/Date(1500000000000)/"; the 13 digits are the milliseconds.
        if (StringUtils.isNotBlank(bill.CreateDate) && bill.CreateDate.length() >= 19) {
            // Characters 6 to 18 are the millisecond digits. A shorter or blank CreateDate leaves
            // the time empty instead of failing in substring, but those characters must still be
            // digits for Long.parseLong.
            vh.billTime.setText(DateUtil.ms2Date(Long.parseLong(bill.CreateDate.substring(6, 19)), "yyyy.MM.dd HH:mm:ss"));
        } else {
            vh.billTime.setText("");
        }
        vh.billType.setText(StringUtils.isNotBlank(bill.OrderStatusName) ? bill.OrderStatusName : "");
        if (StringUtils.isNotBlank(bill.PayComments)) {
            vh.payComments.setVisibility(View.VISIBLE);
            vh.payComments.setText(bill.PayComments);
        } else {
            vh.payComments.setVisibility(View.GONE);
        }
        // Name, phone and address are joined with two spaces into the read-only field.
        vh.address.setText(bill.ReceiverName + "  " + bill.ReceiverTel + "  " + bill.ReceiverAddress);
        vh.idCard.setText(bill.HasIDCardPic ? "身份证已上传" : "");
        vh.totalNum.setText("共" + bill.Quantity + "件商品      合计：￥ ");
        // Drops a trailing ".0", so 100.0 shows as "100".
        vh.totalPrice.setText(" " + ("" + bill.OrderPrice).replaceAll("\\.0$", ""));

        // Null or unlisted status codes fall through every branch below and leave all status
        // buttons hidden; "1", for example, shows none.
        String status = bill.OrderStatusCode;
        // Codes 3 and 4 get only the cancel button, which opens the fragment's cancel dialog with
        // this order's id.
        if ("3".equals(status) || "4".equals(status)) {
            vh.bt5.setVisibility(View.VISIBLE);
            vh.bt5.setText("取消");
            vh.bt5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.showCancelDialog(bill.OrderID);
                }
            });
        } else if ("12".equals(status) || "16".equals(status)) {
            // Codes 12 and 16 show tracking and delete, and the delete confirmation receives the
            // whole order, not just its id.
            showTracking(vh.bt1, bill);
            vh.bt4.setVisibility(View.VISIBLE);
            vh.bt4.setText("删除订单");
            vh.bt4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.showOrderActionDialog("确认删除订单？", bill);
                }
            });
        } else if (hasLogistics(status)) {
            // Every code in hasLogistics shows tracking, and only 14 adds the appeal button, which
            // opens GetQuestionBack with the order id.
            showTracking(vh.bt1, bill);
            if ("14".equals(status)) {
                vh.bt2.setVisibility(View.VISIBLE);
                vh.bt2.setText("查看申诉");
                vh.bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent it = new Intent(context, GetQuestionBack.class);
                        it.putExtra("orderId", bill.OrderID);
                        fragment.startActivity(it);
                    }
                });
            }
        }

        // The label can only be sent for smart orders that allow it. The dialog is prefilled with
        // the last address a label went to.
        if ("true".equals(bill.IsSmartOrder) && "true".equals(bill.IsCanSendLabel)) {
            // Both flags are compared with the string "true", so null or any other spelling keeps
            // the button hidden, as reset above.
            vh.sendLabel.setVisibility(View.VISIBLE);
            vh.sendLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pref falls back to an empty string when nothing has been saved under
                    // send_label_email.
                    fragment.showEmailDialog(Pref.getString(context, "send_label_email", ""), bill.OrderID);
                }
            });
        }

        // Listeners are set on every bind and replace the old ones, so each one captures this
        // row's bill.
        vh.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMessages(bill, "message");
            }
        });
        // One listener serves both nested lists, so tapping a message or a product opens the same
        // view as tapping the row, and the item position is ignored.
        AdapterView.OnItemClickListener viewOrder = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMessages(bill, "view");
            }
        };
        vh.msgList.setOnItemClickListener(viewOrder);
        vh.detailList.setOnItemClickListener(viewOrder);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMessages(bill, "view");
            }
        });
        return v;
    }

    // Statuses from payment on, for which the logistics can be looked up.
    private boolean hasLogistics(String status) {
        // Searches 15 codes in turn, of which 14 is the only one that adds an extra button. A null
        // status matches none and returns false.
        String[] codes = {"5", "6", "7", "8", "9", "10", "13", "14", "18", "19", "20", "21", "22", "23", "24"};
        for (String code : codes) {
            if (code.equals(status)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by the 12/16 branch and the logistics branch, and both pass bt1.
     */
    private void showTracking(Button button, final Fragment_All_Buyer.Bill_Iitem bill) {
        button.setVisibility(View.VISIBLE);
        button.setText("查看物流");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(context, GetOrderTracking.class);
                it.putExtra("orderId", bill.OrderID);
                // Request 100 makes the fragment reload every loaded page when the screen returns.
                fragment.startActivityForResult(it, 100);
            }
        });
    }

    /**
     * Opens the order's message board. Request 100 reloads the list on return, so read messages
     * lose their dot.
     */
    private void openMessages(Fragment_All_Buyer.Bill_Iitem bill, String jumpType) {
        // The key here is orderID, while tracking and appeal use orderId. jump is "message" from
        // the contact area and "view" from the row or its lists.
        Intent it = new Intent(context, GetLeaveMessage.class);
        it.putExtra("orderID", bill.OrderID);
        it.putExtra("name", bill.MemberName);
        it.putExtra("jump", jumpType);
        fragment.startActivityForResult(it, 100);
    }

    /**
     * Caches the row's child views. The button fields follow the layout ids, so there is no bt3.
     */
    private static class ViewHolder {
        Button bt1, bt2, bt4, bt5, sendLabel;
        TextView billCode, billShop, billTime, billType, payComments, idCard, msgCount, totalNum, totalPrice,
                contactSeller;
        EditText address;
        LinearLayout message, msgLayout;
        mListView msgList, detailList;
        ImageView newMsgDot;
    }

    /**
     * The products of one order: picture, name, colour/size, price and quantity.
     */
    private class DetailsAdapter extends BaseAdapter {
        /**
         * Held by reference, and the outer getView always passes a non-null list.
         */
        private List<Fragment_All_Buyer.DetailsInfo> details;

        DetailsAdapter(List<Fragment_All_Buyer.DetailsInfo> details) {
            this.details = details;
        }

        @Override
        public int getCount() {
            return details.size();
        }

        @Override
        public Object getItem(int position) {
            return details.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // There is no holder here, so a recycled convertView is reused but its views are
            // looked up again on every call.
            Fragment_All_Buyer.DetailsInfo info = details.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.orderdetailsinfo_item, null);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.pro_img);
            TextView name = (TextView) convertView.findViewById(R.id.pro_name);
            TextView price = (TextView) convertView.findViewById(R.id.pro_price);
            TextView specs = (TextView) convertView.findViewById(R.id.pro_specs);
            TextView num = (TextView) convertView.findViewById(R.id.pro_specsnum);
            name.setText(info.ProductName);
            price.setText("￥" + info.Price);
            // defaultString turns a missing colour or size into "", so a product with neither
            // shows just the two spaces.
            specs.setText(StringUtils.defaultString(info.Color) + "  " + StringUtils.defaultString(info.FreeSize));
            num.setText("x" + info.Quantity);
            // A blank picture path skips the request and shows the default drawable directly.
            // Otherwise the image path is appended to the configured image host with "!200", then
            // resized to 150 by 150 and center-cropped, with the same drawable shown while it
            // loads.
            if (StringUtils.isNotBlank(info.ProductPic)) {
                Picasso.with(context).load(Const.getIMG_URL(context) + info.ProductPic + "!200")
                        .placeholder(R.drawable.moren).resize(150, 150).centerCrop().into(img);
            } else {
                img.setImageResource(R.drawable.moren);
            }
            return convertView;
        }
    }
}
