/*
 * Writes the tapped supplier into PreviewActivity's selection state and clears the "other" option,
 * so that the two choices stay exclusive.
 */
package com.vellatix.haiyitong.ui.camera;

import android.view.View;
import android.widget.AdapterView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.SearchDistributionInfo;

/**
 * 选择一个代购（供货方）：记下它的 ID 和名称供发布使用，并取消“其他”选项
 */
public class SupplierItemClickListener implements AdapterView.OnItemClickListener {
    private PreviewActivity activity;

    public SupplierItemClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes suppliers directly, so that list must hold the same order as the
        // adapter shows.
        SearchDistributionInfo supplier = activity.suppliers.get(position);
        activity.buyerId = supplier.getMemberID();
        activity.buyerName = supplier.getMemberNickName();
        activity.supplierChosen = true;
        // A listed supplier and "other" are never both chosen.
        activity.otherSelected = false;
        activity.otherCheckBox.setChecked(false);
        // The "other" row's background is reset along with its check box.
        activity.otherLayout.setBackgroundResource(R.drawable.search_up);
        // The adapter is given the chosen position and then redrawn, so the chosen row is shown as
        // chosen.
        activity.supplierAdapter.setPosition(position);
        activity.supplierAdapter.notifyDataSetChanged();
    }
}
