package com.vellatix.haiyitong.lxbase;

/**
 * Implementers must supply all six methods, including both onSuccess and both onFailure overloads,
 * because the interface has no default methods.
 */
public class UrlConfig {
    /**
     * 网络请求回调
     */
    public static interface MyHttpCallBack {
        /**
         * 更新成功 onSuccess(数据)
         * @param url
         * @param result 返回json
         */
        public abstract void onSuccess(String url,String result);

        /**
         * 更新成功 onSuccess(数据,类型)
         * @param url
         * @param result 返回json
         */
        public abstract void onSuccess(String url,String result,String sign);

        /**
         * 更新失败 回调错误信息
         * @param url
         * @param errorNo
         * @param strMsg
         */
        public abstract void onFailure(String url,int errorNo, String strMsg);

        /**
         * 更新失败 回调错误信息 strResult错误返回数据
         * @param url
         * @param errorNo
         * @param strMsg
         * @param strResult
         */
        public  abstract void onFailure(String url,int errorNo, String strMsg,String strResult);

        /**
         * 更新开始
         * @param url
         */
        public  abstract void onPreStart(String url);
        
        /**
         *更新结束
         * @param url
         */
        public  abstract void onFinish(String url);
    }

}
