/*
 * Builds a search page that lists goods type groups in a grid and goods items in a list. Each list
 * is filled from JSON cached in Pref when the cached group date equals the stored update date;
 * otherwise it is fetched from the server with a signed request. The network callbacks
 * GoodsTypeGroupCallback and GoodsItemsCallback are given this fragment. showGroupTypes and
 * showGoodsItems parse the JSON and replace the adapters. The menu button opens RecommendActivity
 * with the trimmed search text.
 */
package com.vellatix.haiyitong.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.GetGoodsItemsByGroupCode;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DialogUtil;
import com.vellatix.haiyitong.util.HttpUtil;
import com.vellatix.haiyitong.util.InternetUtil;
import com.vellatix.haiyitong.util.Pref;
import com.loopj.android.http.RequestParams;

import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Fragment_Search extends Fragment implements View.OnClickListener {
    private View rootView;
    private View headerView;

    private RelativeLayout titleBar;

    private ListView brandListView;
    private GridView brandGridView;
    private ImageView menuButton;
    EditText searchEdit;

    private GroupTypeAdapter gridAdapter;
    private GoodsItemsAdapter listAdapter;

    private List<Item> groupItems = new ArrayList<Item>();
    private List<GetGoodsItemsByGroupCode> goodsItems = new ArrayList<GetGoodsItemsByGroupCode>();
    int selectedIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with a null parent, so no layout params from a container are applied to the
        // root view.
        rootView = inflater.inflate(R.layout.fragment_search, null);
        titleBar = (RelativeLayout) rootView.findViewById(R.id.LL_titlebar);
        titleBar.setVisibility(View.GONE);
        bindViews(rootView);
        // When online, this already sends a group request, so the cache branch below adds either
        // an instant display from the cache or one more request.
        checkNetworkAndLoad();

        // 检测商品分类数据更新
        String groupTypes = Pref.getString(getActivity(), "goodsTypeGroupJson", "");
        String groupTypeDate = Pref.getString(getActivity(), "goodsTypeGroupJsonCacheDate", "");
        String updateDate = Pref.getString(getActivity(), "updateCacheDate", "");

        // The cache is used only when the JSON is non-blank and its saved date string equals
        // updateCacheDate.
        if (StringUtils.isNotBlank(groupTypes) && StringUtils.equals(updateDate, groupTypeDate)) {
            showGroupTypes(groupTypes);
        } else {
            loadGroupTypes();
        }

        // 检测商品品牌数据更新
        String goodsItems = Pref.getString(getActivity(), "grpupCode1", "");
        // The item cache under grpupCode1 is checked against the group data's date, not a date of
        // its own, and on a miss items for group code "1" are loaded.
        if (StringUtils.isNotBlank(goodsItems) && StringUtils.equals(updateDate, groupTypeDate)) {
            showGoodsItems(goodsItems);
        } else {
            loadGoodsItems("1");
        }

        return rootView;
    }

    private void bindViews(View rootView2) {
        headerView = rootView2.findViewById(R.id.view_0);
        brandListView = (ListView) rootView2.findViewById(R.id.select_brand_02_LV);
        brandGridView = (GridView) rootView2.findViewById(R.id.select_brand_02_GV);
        searchEdit = (EditText) rootView2.findViewById(R.id.ET_Search);
        menuButton = (ImageView) rootView2.findViewById(R.id.menu_bar_common_btn);

        menuButton.setOnClickListener(this);
        headerView.setVisibility(View.VISIBLE);
        // The hint depends on the stored USERTYPE: only the value "2" gets the reference-code
        // hint, and a missing value gets the plain one.
        if("2".equals(Pref.getString(getActivity(),"USERTYPE",null))){
            searchEdit.setHint("输入商品名称或参考编码");
        }else{
            searchEdit.setHint("输入商品名称");
        }
    }

    // 网络检测
    final void checkNetworkAndLoad() {
        // When offline, a dialog that back and outside touches cannot dismiss is shown, and its
        // two buttons hand this fragment to CancelClickListener and RetryClickListener.
        if (!InternetUtil.isNetworkAvailable(getActivity())) {
            AlertDialog.Builder builder = DialogUtil.createBuilder(getActivity(), R.string.InternetError);
            builder.setCancelable(false);
            builder.setNegativeButton("取消", new CancelClickListener(this));
            builder.setPositiveButton("重试", new RetryClickListener(this));
            builder.create().show();
        } else {
            loadGroupTypes();
        }

    }

    // 获取分组信息
    private void loadGroupTypes() {
        // getSign receives an empty map and the timestamp, and the request carries only ts and
        // sign.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        String nowDate = CommonUtil.getTimestamp();
        String sign = CommonUtil.getSign(params, nowDate);

        RequestParams paramsAll = new RequestParams();
        paramsAll.put("ts", nowDate);
        paramsAll.put("sign", sign);

        HttpUtil.request("https://api.shop.example:446/api/Utility/GetAllGoodsTypeGroup", paramsAll, new GoodsTypeGroupCallback(this));
    }

    // 解析分组数据并显示
    void showGroupTypes(String groupTypes) {
        // Each call replaces groupItems with a freshly parsed list and sets a new adapter instead
        // of updating the old one.
        groupItems = JSON.parseArray(groupTypes, Item.class);

        gridAdapter = new GroupTypeAdapter(this, getActivity(), groupItems);
        brandGridView.setAdapter(gridAdapter);
    }


    // 获取分组对应的商品品牌
    final void loadGoodsItems(String groupTypeCode) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("GoodsTypeGroupCode", groupTypeCode);
        String nowDate = CommonUtil.getTimestamp();
        String sign = CommonUtil.getSign(params, nowDate);

        RequestParams paramsAll = new RequestParams();
        paramsAll.put("ts", nowDate);
        paramsAll.put("sign", sign);
        paramsAll.put("GoodsTypeGroupCode", groupTypeCode);

        // A progress dialog is shown before the request, and the group code also goes to the
        // callback together with this fragment.
        DialogUtil.showProgress(getActivity());
        HttpUtil.request("https://api.shop.example:446/api/Utility/GetGoodsItemsByGroupCode", paramsAll, new GoodsItemsCallback(this,groupTypeCode));
    }

    final void showGoodsItems(String goodsItemsJson) {

        goodsItems = JSON.parseArray(goodsItemsJson, GetGoodsItemsByGroupCode.class);

        listAdapter = new GoodsItemsAdapter(this, getActivity(), goodsItems);
        brandListView.setAdapter(listAdapter);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_common_btn:
                // Starts RecommendActivity with type "1", item and type codes "0", an empty
                // activity id, and the trimmed search text, which is empty when nothing was typed.
                Intent intent0 = new Intent(getActivity(), RecommendActivity.class);
                intent0.putExtra("type", "1");
                intent0.putExtra("itemCode", "0");
                intent0.putExtra("typeCode", "0");
                intent0.putExtra("searchWords",searchEdit.getText().toString().trim());
                intent0.putExtra("activityID", "");
                getActivity().startActivity(intent0);
                break;
            default:
                break;
        }
    }

    /**
     * fastjson fills these public fields by their names when showGroupTypes parses the group JSON;
     * being Serializable, items can travel in an Intent or Bundle.
     */
    public static class Item implements Serializable {
        public String    GoodsTypeCodes;
        public String    GoodsTypeGroupCode;
        public String    GoodsTypeGroupName;
    }
}
