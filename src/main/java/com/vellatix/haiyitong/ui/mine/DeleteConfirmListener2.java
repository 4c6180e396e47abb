package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.vellatix.haiyitong.R;

/**
 * 删除图片确认框的确定：去掉该槽位的图片路径，槽位恢复为“添加图片”
 */
public class DeleteConfirmListener2 implements View.OnClickListener {
    private static final int[] ADD_LAYOUTS = {R.id.ready_release_LL01, R.id.ready_release_LL02,
            R.id.ready_release_LL03, R.id.ready_release_LL04, R.id.ready_release_LL05};
    private static final int[] PHOTO_CONTAINERS = {R.id.ready_release_RL01, R.id.ready_release_RL02,
            R.id.ready_release_RL03, R.id.ready_release_RL04, R.id.ready_release_RL05};
    private static final int[] PHOTOS = {R.id.ready_release_ImgPhoto01, R.id.ready_release_ImgPhoto02,
            R.id.ready_release_ImgPhoto03, R.id.ready_release_ImgPhoto04, R.id.ready_release_ImgPhoto05};
    private static final int[] DELETE_ICONS = {R.id.ready_release_ImgDel01, R.id.ready_release_ImgDel02,
            R.id.ready_release_ImgDel03, R.id.ready_release_ImgDel04, R.id.ready_release_ImgDel05};

    private ReadyReleaseActivity activity;
    /**
     * 0-based slot index.
     */
    private int index;
    private Dialog dialog;

    public DeleteConfirmListener2(ReadyReleaseActivity activity, int index, Dialog dialog) {
        this.activity = activity;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        emptySlot(activity, index);
    }

    /**
     * Drops the slot's picture path and status, and puts the slot back to its "add" placeholder.
     */
    static void emptySlot(ReadyReleaseActivity activity, int index) {
        activity.removePicAt(index);
        // The slot keys of slotStatus are "1" to "5".
        activity.slotStatus.remove(String.valueOf(index + 1));
        showEmptySlot(activity, index);
    }

    /**
     * Puts the slot back to its "add" placeholder. A hidden photo container is what marks a slot
     * as empty for submit and clearSlots.
     */
    static void showEmptySlot(ReadyReleaseActivity activity, int index) {
        activity.findViewById(ADD_LAYOUTS[index]).setVisibility(View.VISIBLE);
        activity.findViewById(PHOTO_CONTAINERS[index]).setVisibility(View.GONE);
        activity.findViewById(DELETE_ICONS[index]).setVisibility(View.GONE);
        ((ImageView) activity.findViewById(PHOTOS[index])).setImageDrawable(null);
    }
}
