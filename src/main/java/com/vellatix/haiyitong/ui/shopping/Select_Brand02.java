/*
 * Shows a two-level category picker. A grid of goods type groups sits on top, and below it a list
 * of goods types for the selected group, each type with its own grid of goods items. The group
 * list and the items of group "1" are read from preferences when the cached date of the group JSON
 * equals "updateCacheDate"; otherwise they are fetched by signed GETs that store their replies
 * back into preferences. Tapping a group cell moves the highlight held in flagGV and shows that
 * group's stored items, fetching them if none are stored. Tapping an item, or returning from the
 * SelectBrand search opened with request code 201, finishes the screen with code, name and
 * typeCode extras.
 */
package com.vellatix.haiyitong.ui.shopping;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.GetGoodsItemsByGroupCode;
import com.vellatix.haiyitong.entity.LstGTI;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.SelectBrand;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.view.NoScrollGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 选择分类，加载出商品类别
 * 。外网的API（1）加载商品类别，（2）加载商品种类
 */
public class Select_Brand02 extends Base implements View.OnClickListener {
    // 搜索
    private TextView mTxtSerch;
    // 商品种类
    private ListView mLV;
    // 商品类别
    private GridView mGV;
    // listview的适配器
    private MyAdapter adapter;
    // gridview的适配器
    private MyGVAdapter adapterGV;
    /**
     * Goods type groups shown in the top grid.
     */
    private List<Item> list = new ArrayList<Item>();
    /**
     * Goods types of the selected group shown in the list; each entry carries its own item list.
     */
    private List<GetGoodsItemsByGroupCode> listGV = new ArrayList<GetGoodsItemsByGroupCode>();

    /**
     * Filled by fastjson by field name, so these names must match the JSON keys of the group list
     * reply.
     */
    public static class Item implements Serializable {
        public String GoodsTypeGroupCode;
        public String GoodsTypeGroupName;
        public String GoodsTypeCodes;
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // 取到本地保存的数据
        String gradeJson = Pref.getString(Select_Brand02.this, "goodsTypeGroupJson", "");
        String goodsTypeGroupJsonCacheDate = Pref.getString(Select_Brand02.this, "goodsTypeGroupJsonCacheDate",
                "");
        // 取到更新缓存的时间
        String updateCacheDate = Pref.getString(Select_Brand02.this, "updateCacheDate", "");
        // The cache counts only while its stamp matches the current update date. For example, once
        // "updateCacheDate" holds a newer value than the stamp written by load, this test fails
        // and the groups are fetched again.
        if (StringUtils.isNotBlank(gradeJson) && StringUtils.equals(updateCacheDate, goodsTypeGroupJsonCacheDate)) {
            getGoodsTypeGroup(gradeJson);
        } else {
            // 加载商品类别
            load();
        }
        // 取到本地保存的code为1的数据
        String code1Json = Pref.getString(Select_Brand02.this, "grpupCode1", "");
        // Group 1's items are checked against the group list's stamp, because loadItem saves no
        // date of its own.
        if (StringUtils.isNotBlank(code1Json) && StringUtils.equals(updateCacheDate, goodsTypeGroupJsonCacheDate)) {
            getGoodsItemsByGroupCode(code1Json);
        } else {
            // 默认加载编号为1的分类
            loadItem("1");
        }

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 搜索的textView
        mTxtSerch = (TextView) findViewById(R.id.Txt_Search);
        // 商品种类列表
        mLV = (ListView) findViewById(R.id.select_brand_02_LV);
        // 上面的商品类别
        mGV = (GridView) findViewById(R.id.select_brand_02_GV);
        // 添加监听事件
        mTxtSerch.setOnClickListener(this);

    }

    /**
     * 加载分类产品
     */
    private void load() {
        // 外网的接口
        String url = "https://net.brandshop.example:446/api/Utility/GetAllGoodsTypeGroup";
        // Left empty, so the signature covers only the timestamp.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // 时间戳
        String timestamp = CommonUtil.getTimestamp();
        // 签名
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        RequestParams params = new RequestParams();
        params.put("ts", timestamp);
        params.put("sign", sign);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String goodsTypeGroupJson) {
                // A blank reply writes no cache and leaves the grid without an adapter.
                if (StringUtils.isNotBlank(goodsTypeGroupJson)) {

                    Pref.putString(Select_Brand02.this, "goodsTypeGroupJson", goodsTypeGroupJson);
                    // 记录本次缓存对应的更新日期
                    String updateCacheDate = Pref.getString(Select_Brand02.this, "updateCacheDate", "");
                    // Copying the current update date into the stamp is what lets the next
                    // onCreate take the cached branch.
                    Pref.putString(Select_Brand02.this, "goodsTypeGroupJsonCacheDate", updateCacheDate);
                    // 处理数据
                    getGoodsTypeGroup(goodsTypeGroupJson);
                }

            }

            @Override
            public void onFailure(Throwable e, String response) {
                // No loading dialog is shown for this request, so a toast is the only failure
                // response.
                toast("网络错误");
            }

        };
        // 发起网络请求
        AsyncHttpUtilClient.get(url, params, handler);
    }

    /**
     * 获得商品类别
     *
     * @param goodsTypeGroupJson
     */
    private void getGoodsTypeGroup(String goodsTypeGroupJson) {
        // A new adapter is built each time; flagGV is not reset, so the highlighted position
        // carries over.
        list = JSON.parseArray(goodsTypeGroupJson, Item.class);
        adapterGV = new MyGVAdapter(Select_Brand02.this, list);
        mGV.setAdapter(adapterGV);

    }

    /**
     * 根据商品类别的编号来获得产品
     *
     * @param GoodsTypeGroupCode
     */
    private void loadItem(final String GoodsTypeGroupCode) {
        // 外网的接口
        String url = "https://net.brandshop.example:446/api/Utility/GetGoodsItemsByGroupCode";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // 编号
        map.put("GoodsTypeGroupCode", GoodsTypeGroupCode);
        // 时间戳
        String timestamp = CommonUtil.getTimestamp();
        // 签名
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        RequestParams params = new RequestParams();
        params.put("ts", timestamp);
        params.put("sign", sign);
        params.put("GoodsTypeGroupCode", GoodsTypeGroupCode);
        // Uses the shared dialog in DailogUtil, which both callbacks close with
        // cancleLoadingDialog.
        DailogUtil.showLoadingDialog(Select_Brand02.this);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                DailogUtil.cancleLoadingDialog();
                // Stored under "grpupCode" plus the group code, so group 1 lands in "grpupCode1",
                // the key onCreate reads.
                if (StringUtils.isNotBlank(response)) {
                    // 保存到本地
                    Pref.putString(Select_Brand02.this, "grpupCode" + GoodsTypeGroupCode, response);
                    // 处理数据
                    getGoodsItemsByGroupCode(response);
                }

            }

            @Override
            public void onFailure(Throwable e, String response) {
                DailogUtil.cancleLoadingDialog();
            }

        };
        // 发起网络请求
        AsyncHttpUtilClient.get(url, params, handler);
    }

    /**
     * 根据编号加载商品
     *
     * @param codeJson
     */
    private void getGoodsItemsByGroupCode(String codeJson) {
        // The goods-type list is rebuilt with a new adapter rather than updated.
        listGV = JSON.parseArray(codeJson, GetGoodsItemsByGroupCode.class);
        adapter = new MyAdapter(Select_Brand02.this, listGV);
        mLV.setAdapter(adapter);
    }

    // 列表项的Holder
    private static class ViewHolder {
        /**
         * This holder is shared by all three adapters. Only MyAdapter sets gridView_list; the two
         * grid adapters fill just the title.
         */
        TextView TxtTitle;
        GridView gridView_list;
    }

    private int flag = 0;
    /**
     * Position of the highlighted group cell. It starts at 0, so the first cell is highlighted
     * before any tap.
     */
    private int flagGV = 0;

    // ListView的Adapter
    public class MyAdapter extends BaseAdapter {
        Context mContext;
        List<GetGoodsItemsByGroupCode> data;

        MyAdapter(Context context, List<GetGoodsItemsByGroupCode> list) {
            this.mContext = context;
            this.data = list;
        }

        /**
         * 更新方法
         *
         * @param uplist
         */
        public void update(List<GetGoodsItemsByGroupCode> uplist) {
            this.data = uplist;
            notifyDataSetChanged();
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Every bind, including a recycled one, gives the inner grid a new GridViewAdapter for
         * this type's item list.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final GetGoodsItemsByGroupCode titem = (GetGoodsItemsByGroupCode) getItem(position);
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item, null);
                vh = new ViewHolder();
                vh.TxtTitle = (TextView) convertView.findViewById(R.id.item_textview_Txt);
                vh.gridView_list = (NoScrollGridView) convertView.findViewById(R.id.grid_item);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The leading spaces indent the type title.
            vh.TxtTitle.setText("    "+titem.getGoodsTypeName());
            List<LstGTI> lstGTIs = titem.getLstGTI();
            GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext, lstGTIs);
            vh.gridView_list.setAdapter(gridViewAdapter);
            return convertView;
        }
    }

    // GridView的adapter
    public class GridViewAdapter extends BaseAdapter {
        Context mContext;
        List<LstGTI> lstGTIs;

        GridViewAdapter(Context context, List<LstGTI> lstGTIs) {
            this.mContext = context;
            this.lstGTIs = lstGTIs;
        }

        /**
         * 更新方法
         *
         * @param lstGTIs
         */
        public void update(List<LstGTI> lstGTIs) {
            this.lstGTIs = lstGTIs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return lstGTIs.size();
        }

        @Override
        public Object getItem(int position) {
            return lstGTIs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LstGTI item = (LstGTI) getItem(position);
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_gridview_item, null);
                vh = new ViewHolder();
                vh.TxtTitle = (TextView) convertView.findViewById(R.id.item_textview_Txt);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.TxtTitle.setText(item.getGoodsItemName());
            // Clicking an item closes the picker, returning its code, name and type code as the
            // result.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    notifyDataSetChanged();
                    Intent in = new Intent();
                    in.putExtra("code", item.getGoodsItemCode());
                    in.putExtra("name", item.getGoodsItemName());
                    in.putExtra("typeCode",item.getGoodsTypeCode());
                    setResult(RESULT_OK, in);
                    finish();
                }
            });
            return convertView;
        }
    }

    // GridView适配器
    public class MyGVAdapter extends BaseAdapter {
        Context mContext;
        List<Item> data;

        MyGVAdapter(Context context, List<Item> list) {
            this.mContext = context;
            this.data = list;
        }

        /**
         * 更新方法
         *
         * @param uplist
         */
        public void update(List<Item> uplist) {
            this.data = uplist;
            notifyDataSetChanged();
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final Item item = (Item) getItem(position);
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null);
                vh = new ViewHolder();
                vh.TxtTitle = (TextView) convertView.findViewById(R.id.item_textview_Txt);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The selected group cell gets its own background colour and every other cell a shared
            // one; the text is white in both cases.
            if (position == flagGV) {
                vh.TxtTitle.setBackgroundColor(0xffd41735);
                vh.TxtTitle.setTextColor(Color.WHITE);
            } else {
                vh.TxtTitle.setBackgroundColor(0xffcccccc);
                vh.TxtTitle.setTextColor(Color.WHITE);
            }
            vh.TxtTitle.setText(item.GoodsTypeGroupName);
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Moves the highlight to this cell and redraws the grid before loading its
                    // items.
                    flagGV = position;
                    notifyDataSetChanged();
                    // Any items already stored for this group are used without a date check; only
                    // when none are stored is a fetch made.
                    String codeJson = Pref.getString(Select_Brand02.this, "grpupCode" + item.GoodsTypeGroupCode, "");
                    if (StringUtils.isNotBlank(codeJson)) {
                        getGoodsItemsByGroupCode(codeJson);
                    } else {
                        loadItem(item.GoodsTypeGroupCode);
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 201 is the SelectBrand search. Its chosen LstGTI, passed as "itemBean", is
        // returned with the same three extras that an item tap uses.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                    // 取到了搜索的商品
                    LstGTI bean = (LstGTI) data.getSerializableExtra("itemBean");
                    Intent in = new Intent();
                    in.putExtra("code", bean.getGoodsItemCode());
                    in.putExtra("name", bean.getGoodsItemName());
                    in.putExtra("typeCode",bean.getGoodsTypeCode());
                    setResult(RESULT_OK, in);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search text is registered with this listener; it opens SelectBrand and waits
        // for the result in onActivityResult.
        switch (v.getId()) {
            // 搜索的TextView
            case R.id.Txt_Search:
                // 跳转到搜索界面
                startActivityForResult(new Intent(this, SelectBrand.class), 201);
                break;

            default:
                break;
        }
    }

    @Override
    protected String $getTitle() {
        return "分类列表";
    }

    @Override
    protected int $getLayout() {
        return R.layout.select_brand_02;
    }
}
