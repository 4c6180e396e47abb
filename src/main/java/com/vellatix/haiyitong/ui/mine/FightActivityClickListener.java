/*
 * Group-buy item of the more-actions popup. It closes the popup, then opens FightGroupsActivity
 * with type "1" and the product's price and id.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Intent;
import android.view.View;

/**
 * 更多操作弹窗的拼团项：关闭弹窗，打开该商品的拼团设置
 */
public class FightActivityClickListener implements View.OnClickListener {
    private MyRecommendFragment02 fragment;
    private MyRecommendFragment02.Item item;

    public FightActivityClickListener(MyRecommendFragment02 fragment, MyRecommendFragment02.Item item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        fragment.actionPopup.dismiss();
        Intent intent = new Intent(fragment.getActivity(), FightGroupsActivity.class);
        // The extras travel as strings under the keys "type", "productprice" and "id".
        intent.putExtra("type", "1");
        intent.putExtra("productprice", item.price);
        intent.putExtra("id", item.productID);
        // startActivity is used here, not startActivityForResult, so nothing on this screen
        // reloads when the group-buy screen closes.
        fragment.startActivity(intent);
    }
}
