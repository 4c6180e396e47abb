/*
 * Uploads a video together with its cover image through the Aliyun VOD client passed in, using STS
 * credentials read from Pref. upLoadVideo checks the credentials and both files. setVideoInfo then
 * builds the session, starts a timer that pauses and resumes the client, starts the upload and
 * shows a modal progress dialog. SDK callbacks post codes to the static handler: 0–100 for
 * progress, 300 for success and 400 for failure. The handler updates the dialog and calls the
 * registered listener. Dismissing the dialog cancels the timer and the upload and clears the view
 * references, and every piece of state is a static field that each call overwrites.
 */
package com.vellatix.haiyitong.aliyun;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.common.utils.StringUtil;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.util.AliyunTokenUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AliyunUploadVideo {
    /**
     * Kept so that the dialog's dismiss listener can cancel the upload in progress.
     */
    private static VODSVideoUploadClientImpl mVodsVideoUploadClient;
    /**
     * Along with the next three fields, this is filled by getAccessInfo from Pref and passed into
     * the upload session.
     */
    public static String accessKeyId;
    public static String accessKeySecret;
    public static String securityToken;
    public static String expriedTime;
    public static Context mContext;
    /**
     * The dialog and its two views are set by startLoadProgress and set back to null when the
     * dialog is dismissed.
     */
    public static AlertDialog downloadDialog;
    public static SeekBar progressBar;
    public static TextView progressTv;
    public static OnUploadVideoSuccessListener onUploadVideoSuccessListener;
    /**
     * Set in onUploadSucceed and read by the handler on code 300. It is not cleared between
     * uploads.
     */
    private static String videoID;//上传成功后返回videoID
    private static String imageNetUrl; //上传成功后返回的封面图片地址
    /**
     * Recreated on every setVideoInfo call and cancelled only when the dialog is dismissed.
     */
    private static Timer mTimer;

    public static void upLoadVideo(Context context, VODSVideoUploadClientImpl vodsVideoUploadClient, String imagePath, String videoPath) {
        // mContext must be set before getAccessInfo, because getAccessInfo reads Pref through it.
        mContext = context;
        mVodsVideoUploadClient = vodsVideoUploadClient;
        getAccessInfo();
        // The checks run in order, and the first one that fails shows a toast and stops. In that
        // case no dialog is shown and the listener is not called.
        if (StringUtil.isEmpty(accessKeyId)) {
            ToastUtil.showShort(context,"网络错误");
        } else if (StringUtil.isEmpty(accessKeySecret)) {
            ToastUtil.showShort(context,"网络错误");
        } else if (StringUtil.isEmpty(securityToken)) {
            ToastUtil.showShort(context,"网络错误");
        } else if (StringUtil.isEmpty(expriedTime)) {
            ToastUtil.showShort(context,"网络错误");
        } else if (!new File(videoPath).exists()){
            ToastUtil.showShort(context,"上传失败");
        } else if (!new File(imagePath).exists()){
            ToastUtil.showShort(context,"上传失败");
        } else {
            Log.i(AliyunUploadVideo.class.getSimpleName(), "new File(imagePath).length：" + new File(imagePath).length());
            setVideoInfo(vodsVideoUploadClient, imagePath, videoPath);
        }
    }

    /**
     * 传视频封面及视频相关信息
     *
     * @param vodsVideoUploadClient
     * @param imagePath             图片路径
     * @param videoPath             视频路径
     */
    public static void setVideoInfo(final VODSVideoUploadClientImpl vodsVideoUploadClient, String imagePath, String videoPath) {
        // Each request is retried at most twice, with 15-second connection and socket timeouts (15
        // * 1000 ms).
        VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig.Builder()
                .setMaxRetryCount(2)
                .setConnectionTimeout(15 * 1000)
                .setSocketTimeout(15 * 1000)
                .build();

        SvideoInfo svideoInfo = new SvideoInfo();
        File videofile = new File(videoPath);
        // The title is the bare file name. For example, "/sdcard/a.mp4" gives "a.mp4".
        svideoInfo.setTitle(videofile.getName());
        svideoInfo.setDesc("");
        svideoInfo.setCateId(1);
        //是否点播转码flag
        VodSessionCreateInfo vodSessionCreateInfo = new VodSessionCreateInfo.Builder()
                .setImagePath(imagePath)
                .setVideoPath(videoPath)
                .setAccessKeyId(accessKeyId)
                .setAccessKeySecret(accessKeySecret)
                .setSecurityToken(securityToken)
                .setExpriedTime(expriedTime)
                .setIsTranscode(true)
                .setSvideoInfo(svideoInfo)
                .setPartSize(512 * 1000)
                .setVodHttpClientConfig(vodHttpClientConfig)
                .build();
        // The session above uploads in parts of 512 * 1000 = 512000 bytes, with transcoding turned
        // on.
        Log.i(AliyunUploadVideo.class.getSimpleName(), videofile.length() + "--" + imagePath);

        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() { // 定时暂停并立即继续上传
                vodsVideoUploadClient.pause();
                vodsVideoUploadClient.resume();
            }
        };
        // The task first runs after 5000 ms and then every 10000 ms, until the dismiss listener
        // cancels the timer.
        mTimer.schedule(task, 5000, 10000);

        vodsVideoUploadClient.uploadWithVideoAndImg(vodSessionCreateInfo, new VODSVideoUploadCallback() {
            @Override
            public void onUploadSucceed(String videoId, String imageUrl) {
                videoID = videoId;
                imageNetUrl = imageUrl;
                Log.i(AliyunUploadVideo.class.getSimpleName(), "上传成功：" + videoId);
                // Code 300 lies outside the 0–100 progress range, so the handler can tell it apart
                // from a percentage.
                handler.sendEmptyMessage(300);
            }

            @Override
            public void onUploadFailed(String code, String message) {
                ToastUtil.showShort(mContext,"上传失败");
                Log.i(AliyunUploadVideo.class.getSimpleName(), "上传失败：" + code);
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onUploadProgress(long uploadedSize, long totalSize) {
                Log.i(AliyunUploadVideo.class.getSimpleName(), "上传进度：" + uploadedSize + "---" + totalSize);
                // The value is multiplied before dividing, so integer division keeps the
                // precision. For example, 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
                int progress = (int) (uploadedSize * 100 / totalSize);
                handler.sendEmptyMessage(progress);
            }

            @Override
            public void onSTSTokenExpried() {
                Log.i(AliyunUploadVideo.class.getSimpleName(), "token过期：onSTSTokenExpried");
                // A new token is requested for the same client.
                AliyunTokenUtil.getAliyunSTSToken(AliyunTokenUtil.TYPE_VIDEO, vodsVideoUploadClient);
            }

            @Override
            public void onUploadRetry(String code, String message) {
                Log.i(AliyunUploadVideo.class.getSimpleName(), "上传重试的提醒");
            }

            @Override
            public void onUploadRetryResume() {
                Log.i(AliyunUploadVideo.class.getSimpleName(), "上传重试成功的回调.告知用户重试成功");
            }
        });
        // The dialog is built after the upload has started. The handler checks progressBar for
        // null, so progress that arrives earlier is dropped.
        startLoadProgress();
    }

    /**
     * Because no Looper is passed, the Handler binds to the Looper of the thread that initializes
     * this class, and messages are handled on that thread.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what >= 0 && msg.what <= 100) {
                // The bar only moves forward: a value equal to or below the current one is
                // ignored. When the dialog is gone, the null check skips the update.
                if (progressBar != null && progressBar.getProgress() < msg.what) {
                    progressBar.setProgress(msg.what);
                    progressTv.setText(msg.what + "%");
                }
            } else if(msg.what == 300){
                // Dismissing the dialog also runs its dismiss listener, which cancels the timer
                // and the client after a success too.
                if (downloadDialog != null) downloadDialog.dismiss();
                if (onUploadVideoSuccessListener!=null){
                    onUploadVideoSuccessListener.OnUploadVideoSuccess(videoID,imageNetUrl);
                }
            } else if(msg.what == 400){
                if (downloadDialog != null) downloadDialog.dismiss();
                if (onUploadVideoSuccessListener!=null){
                    // videoID still holds whatever the last success stored, or null if there was
                    // none.
                    onUploadVideoSuccessListener.OnUploadVideoFailed(videoID,"上传失败");
                }
            }
        }
    };

    /**
     * 设置上传progress的对话框
     */
    public static void startLoadProgress() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
        progressBar = (SeekBar) v.findViewById(R.id.progress);
        progressTv = (TextView) v.findViewById(R.id.tv);
        // Disabling the SeekBar keeps the user from dragging it, so only the handler moves it.
        progressBar.setEnabled(false);
        TextView progressName = (TextView) v.findViewById(R.id.progress_name);
        progressName.setText("正在上传");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(v);
        downloadDialog = builder.create();
        // Touches outside the dialog do not close it, so it closes through the handler or other
        // dismissal only.
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();
        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // mTimer is assumed to be set here, which holds when setVideoInfo ran before the
                // dialog was shown.
                if (mVodsVideoUploadClient != null) {
                    mTimer.cancel();
                    mVodsVideoUploadClient.cancel(); // 取消当前上传
                }
                // The static field then holds the application context rather than the one passed
                // in, once the dialog is gone.
                mContext = mContext.getApplicationContext();
                downloadDialog = null;
                progressBar = null;
                progressTv = null;
            }
        });
    }

    /**
     * 本地获取视频accessInfo
     */
    public static void getAccessInfo(){
        // All four values must be non-empty for upLoadVideo to go on. Any key not yet stored reads
        // as null.
        accessKeyId = Pref.getString(mContext, "videoAccessKeyId", null);
        accessKeySecret = Pref.getString(mContext, "videoAccessKeySecret", null);
        securityToken = Pref.getString(mContext, "videoSecurityToken", null);
        expriedTime = Pref.getString(mContext, "videoExpriedTime", null);
    }

    /**
     * 设置视频上传结果的监听
     */
    public static void setOnUploadVideoSuccessListener(OnUploadVideoSuccessListener listener){
        // Only one listener is kept, and a new one replaces the old.
        onUploadVideoSuccessListener = listener;
    }
    public interface OnUploadVideoSuccessListener{
        void OnUploadVideoSuccess(String videoId,String imageUrl);
        void OnUploadVideoFailed(String videoId, String message);
    }
}
