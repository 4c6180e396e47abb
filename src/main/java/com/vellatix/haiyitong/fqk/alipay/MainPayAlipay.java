/*
 * Runs one Alipay payment. AlipayPay starts a worker thread that builds and signs an order string
 * from title, note and money, hands it to the Alipay SDK, and posts the raw result to mHandler.
 * The handler reads the status, calls the CallBackClient on success and shows a toast otherwise.
 * The Context passed in must be an Activity, because it is cast for PayTask.
 */
package com.vellatix.haiyitong.fqk.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.vellatix.haiyitong.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MainPayAlipay {
	
	private String money;
	private Context mContext;
	private String title;
	private String note;
	private Thread PayThread;
	CallBackClient callbackclient;
	
	public MainPayAlipay(String money,Context mContext,String title,String note,CallBackClient callbackclient){
		this.money=money;
		this.mContext=mContext;
		this.title=title;
		this.note=note;
		this.callbackclient=callbackclient;
		
	}
	
	/**
	 * Each call starts a new thread, and PayThread keeps only the latest one.
	 */
	public  void AlipayPay(){
		    PayThread=new Thread(PayRunnable);
		     // 启动线程
		     PayThread.start();
		
		
	}
	
	public interface CallBackClient{
		void callbackclient();
	}
	// 支付宝支付业务
		private Runnable PayRunnable = new Runnable() {

			public void run() {
				// 构造支付订单信息
				// 传递订单名称，订单描述
				String orderInfo = AlipayUtils.getOrderInfo(title, note, money);
				
				// 对订单信息签名
				String sign = AlipayUtils.sign(orderInfo);
				// If encoding fails, the unencoded signature is kept and still placed in payInfo.
				try {
					// 对签名进行URL编码
					sign = URLEncoder.encode(sign, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// 组合订单+签名+签名方式
				final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
						+ AlipayUtils.getSignType();
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity)mContext);
				// 调用支付接口，获取支付结果
				Message msg = new Message();
				// pay blocks until the Alipay flow ends, which is why this runs on the worker
				// thread and not the main thread.
				String result = alipay.pay(payInfo, true);
				msg.what = 1;
				msg.obj = result;
				mHandler.sendMessage(msg);

			}

		};

		/**
		 * The no-argument Handler binds to the thread that builds this object. Building
		 * MainPayAlipay on the UI thread is what lets the toasts and the callback run there.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: {
					// 支付宝支付结果处理
					PayResult payResult = new PayResult((String) msg.obj);
					String resultStatus = payResult.getResultStatus();
					// 返回状态码为 9000实际上是支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						callbackclient.callbackclient();
					} else {
						if (TextUtils.equals(resultStatus, "8000")) {
							ToastUtil.showShort(mContext, "支付结果确认中");
						} else {
							ToastUtil.showShort(mContext, "支付失败");
						}

					}
					break;
				}
				case 2: {
					ToastUtil.showShort(mContext, "检查结果为：" + msg.obj);
					break;
				}
				default:
					break;
				}
			};
		};
		

}
