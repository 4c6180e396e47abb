/*
 * Uploads a photo to OSS, but only once a token and a bucket name are stored locally. If either is
 * missing, the request is queued as "savePath|||path" and a fetch is started. A flag allows only
 * one fetch to run at a time. When a fetch succeeds, its queue is drained by calling upyload again
 * for each entry, and that call checks both values afresh. The token is checked before the bucket,
 * so one entry can pass through both queues in turn. A finished upload reports its object key
 * through HttpServiceOther.savePhotoKey. A failed one posts a record through
 * HttpServiceOther.AddUploadFileRecord.
 */
package com.vellatix.haiyitong.aliyun;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.vellatix.haiyitong.entity.UploadFileRecordEntity;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.util.AliyunTokenUtil;
import com.vellatix.haiyitong.util.OssInfoUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AliyunUploadPhoto {
    /**
     * Holds uploads waiting for a token, each stored as savePath + "|||" + path.
     */
    private static List<String> pathList = new ArrayList<>();//存储savepath和path的list
    /**
     * Holds uploads waiting for a bucket name, in the same "savePath|||path" form.
     */
    private static List<String> pathList1 = new ArrayList<>();//存储savepath和path的list
    private static String memberId;//用户ID
    private static String aliyunToken;
    private static String bucketName;//bucketname
    private static String endPoint;//阿里云域名
    /**
     * One flag guards both fetches. While either one is running, neither kind of fetch is started
     * again, but new entries still join their queue.
     */
    private static boolean isloadingpramts = false;//是否正在请求参数
    public static Context mContext;

    public static void upyload(final String savePath, final String path, final Context context) {
        mContext = context;
        memberId = Pref.getString(context, "MEMBERID", null);
        aliyunToken = AliyunTokenUtil.GetLocalALYToken(context);
        bucketName = OssInfoUtil.GetLocalBucketname(context);
        endPoint = OssInfoUtil.GetLocalEndPoint(context);
        // The token is checked first. A request with no token is queued there even when the bucket
        // name is missing as well.
        if (TextUtils.isEmpty(aliyunToken)) {
            Log.i("AliyunUpload", "aliyunToken==null---添加pathList---------------" + path);
            pathList.add(savePath + "|||" + path);
            // Only the first caller starts the fetch. Callers that arrive during it only add their
            // entry to the queue.
            if (!isloadingpramts) {
                Log.i("AliyunUpload", "启动阿里云token接口----------------" + aliyunToken);
                isloadingpramts = true;
                AliyunTokenUtil.GetAliyunSTSToken(AliyunTokenUtil.TYPE_PHOTO, null, new HttpCallBack() {
                    @Override
                    public void onHttpStart(String url, String sign) {

                    }

                    @Override
                    public void onHttpSuccess(String url, String result, String sign) {
                        // The flag is cleared before draining, so a recursive call that still
                        // finds the bucket missing can start the bucket fetch.
                        isloadingpramts = false;
                        Log.i("AliyunUpload", "aliyunToken获取成功" + pathList.size());
                        // The loop walks from the end so that remove(i) never shifts an entry not
                        // yet visited, and entries are resubmitted newest first.
                        for (int i = pathList.size() - 1; i >= 0; i--) {
                            String pathandurl = pathList.get(i);
                            // The entry is removed before the recursive call. If that call queues
                            // it again, it is appended past the indices still to visit.
                            pathList.remove(i);
                            if (pathandurl.contains("|||")) {
                                // For example, "a/b.jpg|||/sdcard/x.jpg" splits on the escaped
                                // regex into "a/b.jpg" as the object key and "/sdcard/x.jpg" as
                                // the local path.
                                upyload(pathandurl.split("\\|\\|\\|")[0], pathandurl.split("\\|\\|\\|")[1], context);
                            }
                        }
                    }

                    @Override
                    public void onHttpFail(String url, String errorMessage, String sign) {
                        Log.i("AliyunUpload", "aliyunToken获取失败" + pathList.size());
                        // On failure the queued entries stay in the list. They are retried only
                        // after a later call starts a fetch that succeeds.
                        isloadingpramts = false;
                        ToastUtil.showShort(context, errorMessage);
                    }

                    @Override
                    public void onHttpCompleted(String url, String sign) {

                    }
                });
            }
        } else if (TextUtils.isEmpty(bucketName)) {
            Log.i("AliyunUpload", "bucketName==null-----添加pathList1----------------" + bucketName +
                    "-----" + endPoint);
            pathList1.add(savePath + "|||" + path);
            if (!isloadingpramts) {
                isloadingpramts = true;
                Log.i("AliyunUpload", "启动bucketName接口----------------" + bucketName + "-----" + endPoint);
                // Entries are drained the same way as the token queue, and each recursive call
                // reads the bucket name from OssInfoUtil again.
                OssInfoUtil.getCountryInfo(context, new HttpCallBack() {
                    @Override
                    public void onHttpStart(String url, String sign) {

                    }

                    @Override
                    public void onHttpSuccess(String url, String result, String sign) {
                        isloadingpramts = false;
                        Log.i("AliyunUpload", "bucketName获取成功" + pathList1.size());
                        for (int i = pathList1.size() - 1; i >= 0; i--) {
                            String pathandurl = pathList1.get(i);
                            pathList1.remove(i);
                            if (pathandurl.contains("|||")) {
                                upyload(pathandurl.split("\\|\\|\\|")[0], pathandurl.split("\\|\\|\\|")[1], context);
                            }
                        }
                    }

                    @Override
                    public void onHttpFail(String url, String errorMessage, String sign) {
                        isloadingpramts = false;
                        ToastUtil.showShort(context, errorMessage);
                    }

                    @Override
                    public void onHttpCompleted(String url, String sign) {

                    }
                });
            }
        } else {
            mContext = context;
            // The start time is written before the try block, so the catch block below can read it
            // back.
            Pref.putString(context,path,""+System.currentTimeMillis());
            Log.i("AliyunUpload", "-------上传------" + path);
            try {
                PutObjectRequest put = new PutObjectRequest(bucketName, savePath, path);
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    }
                });
                AliyunTokenUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                        // The object key here is the savePath of this upload.
                        sendToSyncFileQuenueUrl(request.getObjectKey(), mContext);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // The elapsed value is in seconds. Long.parseLong throws
                        // NumberFormatException if the start time was never stored for this path.
                        double time = (System.currentTimeMillis() - Long.parseLong(Pref.getString(mContext,request.getUploadFilePath(),null))) / 1000.0;
                        Double fileS = getFile(new File(request.getUploadFilePath()));
                        // Each non-null exception posts its own record, so one failure can produce
                        // two.
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                            UploadFile(savePath,time,clientExcepion.getMessage(),fileS);
                        }
                        if (serviceException != null) {
                            UploadFile(savePath,time,serviceException.getMessage(),fileS);

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Unlike the callback path, a synchronous error here is also recorded, using the
                // local path both for the start time key and for the size.
                double time = (System.currentTimeMillis() - Long.parseLong(Pref.getString(context, path, null))) / 1000.0;
                UploadFile(savePath, time, e.getMessage(), getFile(new File(path)));
            }
        }
    }

    /**
     * 上传文件成功把savekey传给后台
     *
     * @param saveKey 阿里云返回的saveKey
     * @param context
     */
    private static void sendToSyncFileQuenueUrl(String saveKey, Context context) {
        final String url = Pref.getString(context, "SENDTOSYNCFILEQUENUEURL", null);
        // The result of the report is only logged.
        HttpServiceOther.savePhotoKey(null, url, saveKey, new HttpCallBack() {
            @Override
            public void onHttpStart(String url, String sign) {

            }

            @Override
            public void onHttpSuccess(String url, String result, String sign) {
                Log.i("==================", "成功");
            }

            @Override
            public void onHttpFail(String url, String errorMessage, String sign) {
                Log.i("==================", "失败");
            }

            @Override
            public void onHttpCompleted(String url, String sign) {

            }
        });
    }
    /**
     * Returns the size in kilobytes. For example, 2048 bytes gives 2.0, and a missing file gives
     * 0.0 because length() returns 0.
     */
    public static Double getFile(File file){
        long size = file.length();
        return size / 1024.0;
    }
    /**
     * 上传文件失败后记录
     */
    private static void UploadFile(String fileName, double time, String result,double fileS){
        UploadFileRecordEntity info = new UploadFileRecordEntity();
        info.setFileName(fileName);
        info.setFileSize(""+fileS);
        info.setSpendSec(""+time);
        // These fields come from the static values that the most recent upyload call loaded.
        info.setMemberID(memberId);
        info.setUploadType("2");
        info.setBucketName(bucketName);
        info.setEndPoint(endPoint);
        info.setAccessToken(aliyunToken);
        info.setUploadResult(result);
        // The record is sent as JSON, and the outcome is only logged.
        HttpServiceOther.AddUploadFileRecord(null, JSON.toJSONString(info), new HttpCallBack() {
            @Override
            public void onHttpStart(String url, String sign) {

            }

            @Override
            public void onHttpSuccess(String url, String result, String sign) {
                Log.i("==================", "成功");
            }

            @Override
            public void onHttpFail(String url, String errorMessage, String sign) {
                Log.i("==================", "失败");
            }

            @Override
            public void onHttpCompleted(String url, String sign) {

            }
        }, null);
    }
}
