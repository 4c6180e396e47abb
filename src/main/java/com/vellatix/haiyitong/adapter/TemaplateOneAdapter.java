/*
 * Edits a list of LstSpecs names in place. Each row has an EditText for the name and icons to
 * delete the row or move its name up or down. Typing writes straight into the entry at the row's
 * tagged position, and getEditList hands that same list back. Moves swap names between neighboring
 * entries instead of moving the objects, and after clearing all flags they mark the entry that
 * received the moved name with setFlag(true).
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.LstSpecs;
import com.vellatix.haiyitong.util.ToastUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Description:编辑规格模板使用显示产品信息adapter
 */

public class TemaplateOneAdapter extends BaseAdapter {

    private Context mContext;
    private List<LstSpecs> data;
    private LayoutInflater inflater;

    public TemaplateOneAdapter(Context mContext, List<LstSpecs> data) {
        this.data = data;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the live list, including names typed since the last redraw.
     */
    public List<LstSpecs> getEditList() {
        return data;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void update(List<LstSpecs> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public LstSpecs getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LstSpecs item = getItem(position);
        final int positionOption = position;
        // Touch listener and watcher are attached only to newly inflated rows; a reused row just
        // gets a new position tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.editspecificationstemaplate_listview_item2, null);
            viewHolder.mEdit = (EditText) convertView.findViewById(R.id.specifications_name);
            viewHolder.mImgDel = (ImageView) convertView.findViewById(R.id.img_del);
            viewHolder.mImgUp = (ImageView) convertView.findViewById(R.id.img_top);
            viewHolder.mImgDown = (ImageView) convertView.findViewById(R.id.img_bottom);
            // The tag tells the watcher and touch listener which entry this field currently shows.
            viewHolder.mEdit.setTag(position);
            viewHolder.mEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // When the finger lifts, index records this field's position. Returning false
                    // lets the EditText still handle the touch.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        index = (Integer) v.getTag();
                    }
                    return false;
                }
            });
            // Writes each change into the entry at the field's current tag. Blank input, such as
            // only spaces, is stored as an empty string; any other text is stored exactly as
            // typed.
            class MyTextWatcher implements TextWatcher {
                private ViewHolder mHolder;

                public MyTextWatcher(ViewHolder mHolder) {
                    this.mHolder = mHolder;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int position = (int) mHolder.mEdit.getTag();
                    if (StringUtils.isNotBlank(s.toString())) {
                        data.get(position).setSpecName(s.toString());
                    } else {
                        data.get(position).setSpecName("");
                    }
                }
            }
            viewHolder.mEdit.addTextChangedListener(new MyTextWatcher(viewHolder));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // Retagging before the setText below makes the watcher write the displayed name to the
            // new entry, not the old one.
            viewHolder.mEdit.setTag(position);
        }
        // setText also fires the watcher, which writes the same name back; a blank name such as "
        // " is therefore stored as "".
        if (StringUtils.isNotBlank(item.getSpecName())) {
            viewHolder.mEdit.setText(item.getSpecName());
            viewHolder.mEdit.setSelection(item.getSpecName().length());
        } else {
            viewHolder.mEdit.setText("");
        }

        // The listeners run later, when the shared viewHolder field may hold another row's holder,
        // so this row's holder is kept in a final local.
        final ViewHolder holder = viewHolder;
        viewHolder.mImgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last remaining spec cannot be deleted; a toast asks the user to keep at
                // least one.
                if (data.size() == 1) {
                    ToastUtil.showShort(mContext, "至少保留一个规格哦！");
                } else if (positionOption != 0 || data.size() != 0) {
                    for (LstSpecs s : data) {
                        s.setFlag(false);
                    }
                    // positionOption is the position this row had when bound. update then redraws,
                    // so the remaining rows get fresh positions and tags.
                    data.remove(positionOption);
                    update(data);
                }
            }
        });
        viewHolder.mImgUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 ignores the tap. Example: names A, B, C with up tapped on row 2 become A,
                // C, B, and entry 1 gets flag true.
                if (positionOption != 0) {
                    for (LstSpecs s : data) {
                        s.setFlag(false);
                    }
                    LstSpecs lstSpecsTop = data.get(positionOption - 1);
                    LstSpecs lstSpecs = data.get(positionOption);

                    String tempspecName = lstSpecsTop.getSpecName();
                    lstSpecsTop.setFlag(true);
                    lstSpecsTop.setSpecName(lstSpecs.getSpecName());
                    lstSpecs.setSpecName(tempspecName);
                    lstSpecs.setFlag(false);
                    holder.mEdit.clearFocus();
                    notifyDataSetChanged();
                }
            }
        });
        viewHolder.mImgDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The last row ignores the tap. Example: names A, B, C with down tapped on row 0
                // become B, A, C, and entry 1 gets flag true.
                if (positionOption != data.size() - 1) {
                    for (LstSpecs s : data) {
                        s.setFlag(false);
                    }
                    LstSpecs lstSpecsTop = data.get(positionOption + 1);
                    String tempspecName = lstSpecsTop.getSpecName();

                    LstSpecs lstSpecs = data.get(positionOption);

                    lstSpecsTop.setFlag(true);
                    lstSpecs.setFlag(false);
                    lstSpecsTop.setSpecName(lstSpecs.getSpecName());
                    lstSpecs.setSpecName(tempspecName);

                    holder.mEdit.clearFocus();
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }


    /**
     * Holds the name field and the three icons of one row.
     */
    static class ViewHolder {
        EditText mEdit;
        private ImageView mImgDel;
        private ImageView mImgUp;
        private ImageView mImgDown;
    }

    /**
     * Shared by all rows; after each getView it holds the holder of the most recently bound row.
     */
    ViewHolder viewHolder = null;

    /**
     * Position of the field last lifted on; it is -1 until the first touch.
     */
    private Integer index = -1;
}
