/*
 * Uploads one local file to the OSS bucket through the shared client in AliyunTokenUtil, after
 * loading the member ID, token, bucket name and endpoint from local storage into static fields.
 * The start time is saved in Pref under the local path so that the failure callback can work out
 * how long the attempt took. On success the object key is sent by GET to a URL read from Pref. On
 * failure a signed record with the size, elapsed time and error message is posted. The static
 * fields are shared by all calls, so a later call replaces the values that a pending failure
 * record will read.
 */
package com.vellatix.haiyitong.aliyun;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.vellatix.haiyitong.entity.UploadFileRecordEntity;
import com.vellatix.haiyitong.util.AliyunTokenUtil;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.OssInfoUtil;
import com.vellatix.haiyitong.util.Pref;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AliyunUpload {
    private static List<String> pathList = new ArrayList<>();//存储savepath和path的list
    private static List<String> pathList1 = new ArrayList<>();//存储savepath和path的list
    public static String bucketName = "";
    private static String memberId;//用户ID
    private static String aliyunToken;//阿里云token
    private static String endPoint;//阿里云域名
    public static Context mContext;

    /**
     * savePath is the object key in the bucket and path is the local file. The method returns as
     * soon as the request is handed to the client, and the result arrives later in the callbacks.
     */
    public static void upyload(final String savePath, final String path, final Context context) {
        mContext = context;
        memberId = Pref.getString(context, "MEMBERID", null);
        aliyunToken = AliyunTokenUtil.GetLocalALYToken(context);
        bucketName = OssInfoUtil.GetLocalBucketname(context);
        endPoint = OssInfoUtil.GetLocalEndPoint(context);
        // The start time is stored under the local path as its key, and onFailure reads it back
        // through request.getUploadFilePath().
        Pref.putString(context,path,""+System.currentTimeMillis());
        mContext = context;
        try {
            // The request names the bucket, the object key and the local file to read.
            PutObjectRequest put = new PutObjectRequest(bucketName, savePath, path);
            // 异步上传时可以设置进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });
            AliyunTokenUtil.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                    // The object key here is the savePath given to this call.
                    sendToSyncFileQuenueUrl(request.getObjectKey(),mContext);
                }

                @Override
                public void onFailure(final PutObjectRequest request, ClientException clientExcepion, final ServiceException serviceException) {
                    // The elapsed value is in seconds. Long.parseLong throws
                    // NumberFormatException if the key written above is missing.
                    double time = (System.currentTimeMillis() - Long.parseLong(Pref.getString(mContext,request.getUploadFilePath(),null))) / 1000.0;
                    // For a missing file, File.length() returns 0, so the size is 0.0.
                    Double fileS = getFile(new File(request.getUploadFilePath()));
                    // Both exceptions are checked separately, so one failure can post up to two
                    // records.
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                        // The record is filed under the object key, not the local path.
                        UploadFile(savePath,time,clientExcepion.getMessage(),fileS);
                    }
                    if (serviceException != null) {
                        UploadFile(savePath,time,serviceException.getMessage(),fileS);
                    }
                }
            });
        } catch (Exception e) {
            // Errors thrown while building or starting the request are only printed, and no
            // failure record is posted for them.
            e.printStackTrace();
        }
    }

    /**
     * 上传文件成功把savekey传给后台
     *
     * @param saveKey 阿里云返回的saveKey
     * @param context
     */
    private static void sendToSyncFileQuenueUrl(String saveKey, Context context) {
        // The URL is read from Pref with a null default.
        final String url = Pref.getString(context, "SENDTOSYNCFILEQUENUEURL", null);

        RequestParams params = new RequestParams();
        params.put("saveKey", saveKey);

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            public void onSuccess(String response) {
            }

            public void onFailure(Throwable e, String response) {
            }
        };
        // The response is ignored either way, so the upload is not retried when this report fails.
        AsyncHttpUtilClient.get(url, params, handler);
    }
    /**
     * Size in kilobytes with the fraction kept. For example, 1536 bytes gives 1.5.
     */
    public static Double getFile(File file){
        // File.length() returns 0 when the file does not exist.
        long size = file.length();
        return size / 1024.0;
    }
    /**
     * 上传文件失败后记录
     */

    private static void UploadFile(String fileName, double time, String result,Double fileS){


        // Besides the arguments, the record takes the member, bucket, endpoint and token that the
        // last upyload call stored in the static fields.
        UploadFileRecordEntity info = new UploadFileRecordEntity();
        info.setFileName(fileName);
        info.setFileSize(""+fileS);
        info.setSpendSec(""+time);
        info.setMemberID(memberId);
        info.setUploadType("2");
        info.setBucketName(bucketName);
        info.setEndPoint(endPoint);
        info.setAccessToken(aliyunToken);
        info.setUploadResult(result);


        String URL = "https://service.example:446/api/Utility/AddUploadFileRecord";
        // The signature covers only this one entry and the timestamp. The same JSON string is sent
        // as a parameter, so the signed value and the sent value match.
        LinkedHashMap<String, String> signMap = new LinkedHashMap<String, String>();
        signMap.put("UploadFileRecordInfo", JSON.toJSONString(info));
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(signMap,ts);

        RequestParams params = new RequestParams();
        params.put("ts",ts);
        params.put("sign",sign);
        params.put("UploadFileRecordInfo",JSON.toJSONString(info));



        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            public void onSuccess(String response) {
            }

            public void onFailure(Throwable e, String response) {
            }
        };
        // The record is sent as a POST, and its response is ignored.
        AsyncHttpUtilClient.post(URL, params, handler);


    }
}
