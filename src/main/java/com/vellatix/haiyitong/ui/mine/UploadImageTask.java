package com.vellatix.haiyitong.ui.mine;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.vellatix.haiyitong.aliyun.AliyunUploadPhoto;
import com.vellatix.haiyitong.util.AliyunTokenUtil;
import com.vellatix.haiyitong.util.OssInfoUtil;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 上传预发布商品的图片到阿里云 OSS。参数：本地图片路径、OSS 上的文件名、槽位（"1".."5"）。
 * 已有上传凭证时在后台直接上传；还没有凭证时交给 AliyunUploadPhoto，它先取凭证再上传
 */
public class UploadImageTask extends AsyncTask<String, Void, Boolean> {
    private ReadyReleaseActivity activity;
    private String localPath;
    private String objectKey;
    private String slot;

    public UploadImageTask(ReadyReleaseActivity activity) {
        this.activity = activity;
    }

    /**
     * @return true when uploaded, false when the upload failed, null when there was no
     * credential to upload with yet
     */
    @Override
    protected Boolean doInBackground(String... params) {
        localPath = params[0];
        objectKey = params[1];
        slot = params[2];
        // Reading the token also (re)builds the shared OSS client when a token is stored.
        if (TextUtils.isEmpty(AliyunTokenUtil.GetLocalALYToken(activity)) || AliyunTokenUtil.oss == null) {
            return null;
        }
        try {
            PutObjectRequest put = new PutObjectRequest(OssInfoUtil.GetLocalBucketname(activity), objectKey, localPath);
            AliyunTokenUtil.oss.putObject(put);
            return Boolean.TRUE;
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
    }

    @Override
    protected void onPostExecute(Boolean uploaded) {
        if (uploaded == null) {
            AliyunUploadPhoto.upyload(objectKey, localPath, activity);
        } else if (!uploaded) {
            ToastUtil.showShort(activity, "图片上传失败，请重新选择");
            // The slot is emptied again, so that the key that was never uploaded is not submitted.
            if (activity.slotStatus.containsKey(slot)) {
                DeleteConfirmListener2.emptySlot(activity, Integer.parseInt(slot) - 1);
            }
        }
    }
}
