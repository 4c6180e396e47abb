/*
 * Lists the home page classifications passed in as JSON in the "list" extra, lets the user tick
 * some, and posts their hCSIDs to the server joined by "|||". The post is signed with a timestamp.
 * Selection lives in two places kept in step by row clicks: each entity's "checked" string and
 * list_id. A resultCode of "0" sets RESULT_OK and finishes; any other result shows a failure toast
 * and keeps the screen open. The layout is add_homepage_class, with its button relabelled for
 * deletion.
 */
package com.vellatix.haiyitong.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.HomeInfo;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Response;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @Title:DeleteHomePageClass
 * @Description:删除主页分类
 */

public class DeleteHomePageClass extends Base implements View.OnClickListener {

    private ListView mXLV;//ListView
    private Button mSaveBtn;
    private MyCAdapter adapter;
    private List<HomeInfo.HomeClassification> list_class = new ArrayList<>();
    /**
     * hCSIDs in the order they were ticked; unticking removes the first equal entry.
     */
    private List<String> list_id = new ArrayList<>();

    @Override
    protected void myOnCreate(Bundle savedInstanceState) {
        super.myOnCreate(savedInstanceState);

        // initView must come first, because initDate attaches the adapter to mXLV.
        initView();
        initDate();
        initEvent();

    }

    private void initView() {
        mXLV = ((ListView) findViewById(R.id.XLV));
        mXLV.setVisibility(View.VISIBLE);

        mSaveBtn = ((Button) findViewById(R.id.save_Btn));
        mSaveBtn.setText("删除");
    }


    /**
     * If parsing throws, list_class keeps its earlier value and the adapter is still built from
     * it.
     */
    private void initDate() {
        try {
            list_class = JSON.parseArray(getIntent().getStringExtra("list"), HomeInfo.HomeClassification.class);
            if (list_class.size() > 0) {
                for (HomeInfo.HomeClassification entity : list_class) {
                    // Every row starts unticked, which matches the empty list_id.
                    entity.setChecked("false");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter = new MyCAdapter(this, list_class);
        mXLV.setAdapter(adapter);
    }

    private void initEvent() {
        mSaveBtn.setOnClickListener(this);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "删除主页分类";
    }

    @Override
    protected int $getLayout() {
        return R.layout.add_homepage_class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_Btn:
                // submit runs only when CommonUtil.isFastDoubleClick(3.0F) returns false.
                if (!CommonUtil.isFastDoubleClick(3.0F))
                    submit();
                break;

            default:
                break;
        }
    }

    private void submit() {
        // For the ids "a", "b", "c" the loop builds "a|||b|||c"; a single id gets no separator.
        String hCSIDs = "";
        if (list_id.size() > 0) {
            for (int i = 0; i < list_id.size(); i++) {
                if (i == 0) {
                    hCSIDs = this.list_id.get(i);
                } else {
                    hCSIDs += ("|||" + this.list_id.get(i));
                }
            }
            deleteHomeClass(hCSIDs);
        } else {
            // With nothing ticked, only a toast is shown and no request is sent.
            toast("请选择要删除的主页分类");
        }
    }

    private void deleteHomeClass(String hCSIDs) {
        String url = "https://api.shop.example:446/home/deleteHomeClassificationSetting";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("hCSIDs", hCSIDs);
        String ts = CommonUtil.getTimestamp();
        // The signature is built from a map holding only hCSIDs plus ts, and both ts and sign go
        // into the request along with hCSIDs.
        String sing = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sing);
        params.put("hCSIDs", hCSIDs);

        // The loading dialog is closed in both the success and failure callbacks.
        final Dialog loaddlg = DailogUtil.showLoadingDialog(DeleteHomePageClass.this);

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                loaddlg.dismiss();
                try {
                    Response entity = JSON.parseObject(result, Response.class);
                    // Only "0" counts as success; any other code or a parse exception shows the
                    // failure toast.
                    if ("0".equals(entity.resultCode)) {
                        toast("删除成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        toast("删除失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("删除失败");
                }
            }

            @Override
            public void onFailure(Throwable e, java.lang.String content) {
                // A network failure only closes the loading dialog; the selection stays for
                // another try.
                loaddlg.dismiss();
            }
        };

        AsyncHttpUtilClient.post(url, params, handler);
    }

    /**
     * Holds the same list object as list_class, so the entity flag changes made in row clicks are
     * what getView reads back; update swaps in another list and redraws.
     */
    public class MyCAdapter extends BaseAdapter {
        private Context mContext;
        public List<HomeInfo.HomeClassification> date;

        public MyCAdapter(Context context, List<HomeInfo.HomeClassification> list) {
            mContext = context;
            date = list;
        }

        @Override
        public int getCount() {
            return date.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void update(List<HomeInfo.HomeClassification> uplist) {
            date = uplist;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return date.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final HomeInfo.HomeClassification item = (HomeInfo.HomeClassification) getItem(position);
            ViewHolder vh;
            // Rows are recycled: a new view caches its children in a ViewHolder tag, and a reused
            // view reads them back.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.select_listitem2, null);
                vh = new ViewHolder();
                vh.cName = (TextView) convertView.findViewById(R.id.friends_text_name);
                vh.tv_log = (TextView) convertView.findViewById(R.id.feiends_AZ);
                vh.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                vh.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.checkBox.setVisibility(View.VISIBLE);
            vh.tv_log.setVisibility(View.GONE);
            // The tick is set from the entity on every bind, so a recycled row never keeps the
            // previous row's state.
            if ("true".equals(item.getChecked())) {
                vh.checkBox.setChecked(true);
            } else {
                vh.checkBox.setChecked(false);
            }

            String url = item.getClassificationPicURL();
            String imgUrl = Const.getIMG_URL(mContext);
            // The image base URL is prefixed only when the stored URL doesn't already contain it,
            // e.g. "cat/1.png" becomes base + "cat/1.png".
            if (url.indexOf(imgUrl) == -1) {
                url = imgUrl + url;
            }
            Picasso.with(mContext).load(url).placeholder(R.drawable.moren).resize(150, 150).centerInside().into(vh.img);
            vh.cName.setText(item.getClassificationName());
            final ViewHolder holder = vh;
            // The whole row toggles selection: the entity flag, list_id and the checkbox change
            // together, then notifyDataSetChanged rebinds all rows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.checkBox.isChecked()) {
                        list_id.remove(item.gethCSID());
                        item.setChecked("false");
                        holder.checkBox.setChecked(false);
                    } else {
                        item.setChecked("true");
                        list_id.add(item.gethCSID());
                        holder.checkBox.setChecked(true);
                    }
                    MyCAdapter.this.notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    /**
     * Caches the child views of one row so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView cName;
        public TextView tv_log;
        public CheckBox checkBox;
        public ImageView img;
    }
}
