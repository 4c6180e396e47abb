/*
 * Drives the app's http layer end to end against the backend data in Store, and checks the
 * full-screen picture viewer. A Calls recorder is handed to HttpService or HttpClientManager; each
 * test runs the looper until three callbacks have arrived, then compares their order. The viewer
 * test builds its launching intent from a JSON list of picture URLs and a start index, then reads
 * the page counter as pages change.
 */
package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpClientManager;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.standin.Store;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The http code as the app joins it (HttpService -> HttpClientManager -> OkHttpManager -> OkDroid), and the full-screen picture viewer. */
public class FoundationTest extends AppTest {
  /** Records the callbacks of one request, in order. */
  static class Calls implements HttpCallBack {
    /**
     * Tests wait for three entries: start, then success or fail, then completed.
     */
    final List<String> seen = new ArrayList<>();
    String body;

    @Override public void onHttpStart(String url, String sign) { seen.add("start " + sign); }
    @Override public void onHttpSuccess(String url, String result, String sign) { seen.add("success " + url); body = result; }
    @Override public void onHttpFail(String url, String errorMessage, String sign) { seen.add("fail " + url); }
    @Override public void onHttpCompleted(String url, String sign) { seen.add("completed " + sign); }
  }

  @Test
  public void requestThroughHttpServiceIsAnsweredInTheCallback() {
    Calls calls = new Calls();
    // users is the sign, which the start and completed callbacks echo back.
    HttpService.GetUserTotal(HttpClientManager.getInstance(), calls, true, "users");
    waitUntil("the answer", () -> calls.seen.size() == 3);
    assertEquals(Arrays.asList("start users", "success " + HttpService.GetUserTotal_Url, "completed users"), calls.seen);
    // totalUsersNum must equal the size of the members table, which ties the answer to Store's
    // data.
    assertEquals(Store.table("members").size(), JSON.parseObject(calls.body).getIntValue("totalUsersNum"));
  }

  @Test
  public void failedRequestReportsFailThenCompleted() {
    Calls calls = new Calls();
    // The backend serves no such path, so the request ends in onHttpFail, still followed by
    // onHttpCompleted.
    String url = "https://net.shopapi.example:446/api/No/SuchPath";
    HttpClientManager.newInstance().postRequest(url, null, calls, "x");
    waitUntil("the failure", () -> calls.seen.size() == 3);
    assertEquals(Arrays.asList("start x", "fail " + url, "completed x"), calls.seen);
  }

  // two pictures in the full-screen viewer, opened on the second
  @Test
  public void viewerShowsTwoPicturesAndCountsPages() {
    Intent i = new Intent().putExtra("PicUrlInfo_imaurl",
        JSON.toJSONString(Arrays.asList("https://img.shop.example/p/a.jpg", "https://img.shop.example/p/b.jpg")))
        .putExtra("index", 1);
    BrowsePicAndVideoActivity a = launch(BrowsePicAndVideoActivity.class, i);
    ViewPager pager = view(a, R.id.viewpager);
    assertEquals(2, pager.getAdapter().getCount());
    assertEquals(1, pager.getCurrentItem());
    // The counter is 1-based: index 1 of two pictures reads 2/2, and index 0 reads 1/2.
    assertEquals("2/2", text(a, R.id.index_num_tv));
    pager.setCurrentItem(0);
    settle(200);
    assertEquals("1/2", text(a, R.id.index_num_tv));
    assertTrue(view(a, R.id.index_num_tv).getVisibility() == View.VISIBLE);
  }
}
