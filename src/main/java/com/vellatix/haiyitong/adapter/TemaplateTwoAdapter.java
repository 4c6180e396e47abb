/*
 * Binds an editable list of LstSpecs rows, each with a text field, a delete icon and up and down
 * icons. A TextWatcher writes typed text back into the list element whose position is held in the
 * field's tag, so a recycled row must get its new position before it is rebound. Delete removes
 * the element and rebinds. Up and down swap only the specName values with the neighbouring
 * element, set the neighbour's flag true and the current one's false, then redraw. getEditList
 * returns the same list these handlers change, so a caller reading it sees every edit made in the
 * rows.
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

public class TemaplateTwoAdapter extends BaseAdapter {
    private List<LstSpecs> data;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Position of the last row whose text field got a touch-up, read from that field's tag; stays
     * -1 until a row is touched.
     */
    private Integer index = -1;

    public TemaplateTwoAdapter(Context context, List<LstSpecs> lstSpecs){
        data = lstSpecs;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public List<LstSpecs> getEditList(){
        return  data;
    }

    /**
     * The delete handler passes the list it has just shortened, so this also serves as a plain
     * redraw.
     */
    public void update(List<LstSpecs> objects){
        data = objects;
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

    /**
     * Shared across calls and reassigned on every getView, so the listeners below copy what they
     * need into locals (rowEdit, positionOption) instead of reading this field later.
     */
    ViewHolder viewHolder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LstSpecs bean = getItem(position);

        final int positionOption = position;

        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.editspecificationstemaplate_listview_item2,null);
            viewHolder.mEdit=(EditText)convertView.findViewById(R.id.specifications_name);
            viewHolder.mImgDel = (ImageView)convertView.findViewById(R.id.img_del);

            viewHolder.mImgUp = (ImageView)convertView.findViewById(R.id.img_top);
            viewHolder.mImgDown = (ImageView)convertView.findViewById(R.id.img_bottom);

            // The tag is the link between the text field and its list element; the touch listener
            // and the watcher both read it at event time.
            viewHolder.mEdit.setTag(position);
            viewHolder.mEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP){
                        // Returning false leaves the touch to the EditText, so focus and cursor
                        // handling still work.
                        index = (Integer) v.getTag();
                    }
                    return false;
                }
            });

            // Built once per inflated row, and attached once; on recycling only the tag changes,
            // so one watcher serves whichever position the row shows.
            class MyTextWatcher implements TextWatcher {
                private ViewHolder mHolder;

                public MyTextWatcher(ViewHolder holder) {
                    mHolder=holder;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Read from the tag rather than captured, because a recycled row is retagged
                    // at each bind.
                    int position=(Integer)mHolder.mEdit.getTag();
                    // Text that is empty or only whitespace, for example "   ", is stored as ""
                    // rather than as the spaces.
                    if (StringUtils.isNotBlank(s.toString()))
                    {
                        data.get(position).setSpecName(s.toString());
                    }
                    else
                    {
                        data.get(position).setSpecName("");
                    }
                }

            }

            viewHolder.mEdit.addTextChangedListener(new MyTextWatcher(viewHolder));

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder=(ViewHolder)convertView.getTag();
            // This must come before the setText below, because setText fires the watcher, which
            // would otherwise write this row's text into the element of the position the view
            // showed before.
            viewHolder.mEdit.setTag(position);
        }

        if(StringUtils.isNotBlank(bean.getSpecName()))
        {
            viewHolder.mEdit.setText(bean.getSpecName());
            // Puts the cursor after the last character; a blank name gets no selection call.
            viewHolder.mEdit.setSelection(bean.getSpecName().length());
        }
        else
        {
            viewHolder.mEdit.setText("");
        }

        viewHolder.mImgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The last remaining row cannot be removed; a short toast explains this instead.
                if(data.size() ==1){
                    ToastUtil.showShort(mContext,"至少保留一个规格哦！");
                }else{
                    if(positionOption !=0 || data.size() !=0){
                        // All flags are cleared first, so after a delete no element keeps the
                        // marker set by an earlier move.
                        for(LstSpecs lstSpecs:data){
                            lstSpecs.setFlag(false);
                        }
                        // Removes by index, so later elements shift up one; with rows A, B, C,
                        // deleting position 1 leaves A, C with C at position 1.
                        data.remove(positionOption);
                        update(data);
                    }
                }



            }
        });

        final EditText rowEdit = viewHolder.mEdit;
        viewHolder.mImgUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first row has no upper neighbour, so up does nothing there.
                if(positionOption != 0 ) {

                    LstSpecs parentChild = data.get(positionOption - 1);
                    LstSpecs currentChild = data.get(positionOption);
                    String tempspecName = parentChild.getSpecName();

                    // Only names and flags move: with names A, B, up on row 1 gives B, A, with row
                    // 0 flagged true and row 1 false, while every other field stays on its
                    // original element.
                    parentChild.setFlag(true);
                    parentChild.setSpecName(currentChild.getSpecName());
                    currentChild.setSpecName(tempspecName);
                    currentChild.setFlag(false);
                    rowEdit.clearFocus();
                    notifyDataSetChanged();
                }
            }
        });

        viewHolder.mImgDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The last row, at index size minus 1, has no lower neighbour, so down does
                // nothing there.
                if(positionOption != data.size() -1){

                    LstSpecs parentChild = data.get(positionOption + 1);
                    String tempspecName = parentChild.getSpecName();
                    LstSpecs currentChild = data.get(positionOption);

                    parentChild.setFlag(true);
                    currentChild.setFlag(false);

                    parentChild.setSpecName(currentChild.getSpecName());
                    currentChild.setSpecName(tempspecName);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    static class ViewHolder{
        EditText mEdit;
        private ImageView mImgDel,mImgUp,mImgDown;
    }
}
