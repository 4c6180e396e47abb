package com.vellatix.haiyitong;

import com.vellatix.haiyitong.fqk.bill.SellerBillActivity;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpClientManager;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.standin.Backend;
import org.junit.Test;

public class Area5DebugTest extends Area5Steps {
  @Test
  public void debug() {
    SellerBillActivity bills = sellerOrders();
    settle(1000);
    System.err.println("RESUMED " + tab(bills, "secondTabFragment").isResumed());
    HttpServiceOther.GetSellerBill(HttpClientManager.newInstance(), "{\"MemberID\":\"10001\",\"Page\":1,\"PageSize\":5,\"RequestType\":\"3\"}", new HttpCallBack() {
      public void onHttpStart(String url, String sign) { System.err.println("START " + url); }
      public void onHttpSuccess(String url, String result, String sign) { System.err.println("OK " + url + " " + result.substring(0, Math.min(300, result.length()))); }
      public void onHttpFail(String url, String errorMessage, String sign) { System.err.println("FAIL " + url + " " + errorMessage); }
      public void onHttpCompleted(String url, String sign) {}
    }, true, "FirstLoad");
    settle(3000);
    for (String s : Backend.seen) System.err.println("SEEN " + s);
  }
}
