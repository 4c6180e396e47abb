package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * 确认框的确定按钮。type "0" 删除商品，"1" 下架，"2" 下架后打开编辑页重新发布（存为草稿后重新审核）
 */
public class ConfirmClickListener implements View.OnClickListener {
    private MyRecommendFragment02 fragment;
    private Dialog dialog;
    private String type;
    private String productId;

    public ConfirmClickListener(MyRecommendFragment02 fragment, Dialog dialog, String type, String productId) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.type = type;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The row of this product, so the list can drop it once it is off the shelf.
        int position = -1;
        for (int i = 0; i < fragment.allItems.size(); i++) {
            if (productId.equals(fragment.allItems.get(i).productID)) {
                position = i;
                break;
            }
        }
        if ("0".equals(type)) {
            fragment.deleteProduct(productId, position);
        } else if ("1".equals(type)) {
            fragment.setProductInactive(productId, position);
        } else if ("2".equals(type)) {
            fragment.setProductInactive(productId, position);
            // Released again as a draft; request 202 reloads the counts and the tab on return.
            Intent intent = new Intent(fragment.getActivity(), EditorProductActivity.class);
            intent.putExtra("type", "3");
            intent.putExtra("BPClueID", "");
            intent.putExtra("RefProductID", productId);
            fragment.startActivityForResult(intent, 202);
        }
    }
}
