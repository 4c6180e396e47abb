/*
 * Binds a list of PostSpec entries to editable rows that show a date label, an inventory count and
 * a price, and writes edits back into that same list. getView inflates a row only when no recycled
 * view is given. It tags both EditTexts with the current position and gives each field its own
 * debouncing TextWatcher, which waits 600 ms after the last change and then stores the parsed
 * value at the tagged position. numType picks ticket or room wording for hints and units, and
 * priceType is shown beside the price. Because getView itself calls setText, every bind also
 * schedules a write-back of the value it just displayed.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.PostSpec;
import com.vellatix.haiyitong.util.NumberFormatUtils;
import com.vellatix.haiyitong.util.PointLengthFilter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SettingRoomPriceAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list. Edits are written straight into these PostSpec objects, so the caller sees
     * them without any extra call.
     */
    private List<PostSpec> lists;
    /**
     * Shown in parentheses beside every price field: a value X appears as "(X)".
     */
    private final String priceType;
    /**
     * Only the value "5" switches rows to ticket wording; any other value, null included, uses
     * room wording.
     */
    private final String numType;
    /**
     * Rebuilt on every getView call and then applied to the price field.
     */
    private InputFilter[] priceFilters;

    public SettingRoomPriceAdapter(Context mContext, List<PostSpec> lists, String numType, String priceType) {
        this.numType = numType;
        this.priceType = priceType;
        this.mContext = mContext;
        this.lists = lists;

    }

    @Override
    public int getCount() {
        return lists.size();
    }

    /**
     * Replaces the backing list and redraws. Pending debounced writes read the lists field when
     * they fire, so they land in the new list.
     */
    public void updateAdapter(List<PostSpec> lists) {
        this.lists = lists;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PostSpec itemInfo = (PostSpec) getItem(position);
        ViewHolder holder = null;
        // Views and the two watchers are created only for a newly inflated row. A recycled row
        // keeps the watchers made for it and only gets new position tags.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_roomprice_item, parent, false);
            holder = new ViewHolder();
            //房间日期
            holder.item_date = (TextView) convertView.findViewById(R.id.item_date);
            //房间数
            holder.item_num = (EditText) convertView.findViewById(R.id.item_num);
            //房间价格
            holder.item_price = (EditText) convertView.findViewById(R.id.item_price);
            //房间数类型
            holder.item_num_type = (TextView) convertView.findViewById(R.id.item_num_type);
            //房间价格类型
            holder.item_price_type = (TextView) convertView.findViewById(R.id.item_price_type);

            // The tag carries the row's current position; the watchers read it back to learn which
            // list entry the field is showing.
            holder.item_num.setTag(position);
            holder.item_price.setTag(position);
            // Debounces edits of one field. It holds the latest text and position until 600 ms
            // pass with no new change, then delayRun parses the text into the matching PostSpec. A
            // type of "num" selects the inventory setter; any other value selects price.
            class MyTextWatcher implements TextWatcher {
                private final ViewHolder mHolder;
                private final EditText view;
                private Handler mHandler = new Handler();
                /**
                 * Position that the held text belongs to; it is -1 until the first change.
                 */
                private int position = -1;
                private String text;
                /**
                 * True from scheduling delayRun until it runs, that is, while the held text is not
                 * yet stored.
                 */
                private boolean pending;
                private final String type;

                public MyTextWatcher(EditText view, ViewHolder holder, String type) {
                    this.mHolder = holder;
                    this.view = view;
                    this.type = type;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                /**
                 * Fires on every change, including setText from getView. Example: typing "1" then
                 * "2" within 600 ms reschedules delayRun, so only "12" is stored. If the row is
                 * rebound to position 7 while a write for position 3 is pending, "12" is first
                 * flushed to position 3 and then the new text is scheduled for 7.
                 */
                @Override
                public void afterTextChanged(Editable s) {
                    // 移除监听器
                    view.removeTextChangedListener(this);
                    int newPosition;
                    if ("num".equals(type)) {
                        newPosition = (int) mHolder.item_num.getTag();
                    } else {
                        newPosition = (int) mHolder.item_price.getTag();
                    }
                    if (pending && newPosition != position) {
                        // The row now shows another item: store the pending value for the old one first.
                        mHandler.removeCallbacks(delayRun);
                        // Runs at once, so the old text lands on the old position before position
                        // and text are overwritten below.
                        delayRun.run();
                    }
                    position = newPosition;
                    text = s.toString();
                    //采用Handler进行延迟处理
                    if (delayRun != null) {
                        mHandler.removeCallbacks(delayRun); // 重新设定延迟
                    }
                    // Any earlier run was just cancelled, so at most one delayRun per watcher is
                    // queued.
                    mHandler.postDelayed(delayRun, 600);
                    pending = true;
                    // 新增监听器
                    view.addTextChangedListener(this);

                }

                /**
                 * Runs on the thread that created the watcher's Handler after the delay, or
                 * directly from afterTextChanged when the row switches position. It reads the
                 * outer lists field at that moment.
                 */
                private Runnable delayRun = new Runnable() {
                    @Override
                    public void run() {
                        pending = false;
                        String date = text;
                        // Empty text sets the value to null, which getView shows again as an empty
                        // field.
                        if (StringUtils.isEmpty(date)) {
                            if ("num".equals(type)) {
                                lists.get(position).setInventoryNum(null);
                            } else {
                                lists.get(position).setPrice(null);

                            }
                        } else {
                            if ("num".equals(type)) {
                                // Example: "12" is stored as Integer 12.
                                lists.get(position).setInventoryNum(Integer.valueOf(date));
                            } else {
                                // Example: "99.50" is stored as Double 99.5.
                                lists.get(position).setPrice(Double.valueOf(date));
                            }
                        }
                    }
                };
            }
            // Each field gets its own watcher, so count and price edits are debounced
            // independently.
            holder.item_num.addTextChangedListener(new MyTextWatcher(holder.item_num, holder, "num"));
            holder.item_price.addTextChangedListener(new MyTextWatcher(holder.item_price, holder, "price"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // The fields are retagged before the setText calls below. This way afterTextChanged
            // sees the new position and first flushes any value still pending for the old one.
            holder.item_num.setTag(position);
            holder.item_price.setTag(position);
        }
        //价格的过滤器
        priceFilters = new
                InputFilter[]{new PointLengthFilter("1000000000", 2)};
        // setFilters replaces the earlier filter array, so repeated binds do not stack filters.
        holder.item_price.setFilters(priceFilters);
        holder.item_price_type.setText("(" + priceType + ")");
        if ("5".equals(numType)) {//门票的类型为5
            holder.item_num.setHint("设置门票数");
            holder.item_price.setHint("设置门票价");
            holder.item_num_type.setText("(张)");
        } else {
            holder.item_price.setHint("设置房间价");
            holder.item_num.setHint("设置房间数");
            holder.item_num_type.setText("(间)");
        }
        // A null or empty free size clears the label, so a recycled row does not keep another
        // row's date.
        if (StringUtils.isEmpty(itemInfo.getFreeSize())) {
            holder.item_date.setText("");
        } else {
            holder.item_date.setText(itemInfo.getFreeSize());
        }
        String inventoriesNum = "";
        // A null or negative count shows an empty field, while zero is shown as "0".
        if (itemInfo.getInventoryNum() != null && itemInfo.getInventoryNum() >= 0) {
            inventoriesNum = itemInfo.getInventoryNum() + "";
        }
        holder.item_num.setText(inventoriesNum);
        holder.item_num.setSelection(holder.item_num.getText().length());
        // Only prices above zero are displayed; null, zero or negative values show an empty field.
        // The watcher then stores that empty text, so a stored 0.0 becomes null after the
        // write-back runs.
        if (itemInfo.getPrice() != null && 0.00 < itemInfo.getPrice()) {
            NumberFormatUtils.setTextContext(holder.item_price, itemInfo.getPrice(), "");
        } else {
            holder.item_price.setText("");
        }
        holder.item_price.setSelection(holder.item_price.getText().length());
        return convertView;
    }

    /**
     * Caches the five row views, so binds skip findViewById.
     */
    private static class ViewHolder {
        //房间日期
        public TextView item_date;
        //房间数
        public EditText item_num;
        //房间价格
        public EditText item_price;
        //房间数类型
        public TextView item_num_type;
        //房间价格类型
        public TextView item_price_type;
    }
}
