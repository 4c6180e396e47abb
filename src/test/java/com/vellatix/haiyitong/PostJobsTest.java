/*
 * UI tests of posts that drive the app's screens through the shared steps and check both what the
 * screens show and the rows the Store holds afterwards. Each test logs in with the demo account
 * and walks from the Find or Release tab through the post page, the editors and the my-posts list.
 * Where a screen was started for a result, finishInto waits for it to finish and hands its result
 * to the screen that started it, which then reloads. Checks on toasts follow a tap or pause,
 * because pause resets the recorded toasts and waits out the app's guard against quick second
 * taps.
 */
package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.vellatix.haiyitong.ui.find.SettingRoomPriceActivity;
import java.util.Calendar;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.find.BuildBuyLinksActivity;
import com.vellatix.haiyitong.ui.find.Fragment_Find;
import com.vellatix.haiyitong.ui.find.MyPostActivity;
import com.vellatix.haiyitong.ui.find.PostInfoAcitvity;
import com.vellatix.haiyitong.ui.find.SelectMorePostComments;
import com.vellatix.haiyitong.ui.find.ServiceReleaseOrEditActivity;
import com.vellatix.haiyitong.ui.mine.PersonalChatActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Posts: browsing, praising, commenting, purchase links; publishing, editing and managing my posts. */
public class PostJobsTest extends PostAndPhotoSteps {

  /** The Find tab lists the posts in effect, newest first; a praise counts at once; a search narrows the list. */
  @Test
  public void findListsPostsPraisesAndSearches() {
    // findList taps the Find tab and waits until at least one row exists, so the counts below see
    // the loaded list rather than an empty adapter.
    AdapterView<?> list = findList(loginDemo());
    // The adapter count includes the list's header and footer rows, so both are subtracted to get
    // the three posts alone.
    assertEquals(3, list.getAdapter().getCount() - ((ListView) list).getHeaderViewsCount() - ((ListView) list).getFooterViewsCount());
    // Row 0 is the newest post in effect.
    assertEquals("成田机场中文接机", text(row(list, 0), R.id.name_item));
    View spot = row(list, 1);
    assertEquals("鼓浪屿一日游", text(spot, R.id.name_item));
    assertEquals("景点", text(spot, R.id.posttype_item));
    // The praise label puts the count after two spaces; this post starts with one praise.
    assertEquals("点赞  1", text(spot, R.id.dianzan_item));

    // tap pauses first, which clears older toasts, so toast() below can only return the praise
    // toast.
    tap(spot.findViewById(R.id.dianzan_item));
    assertEquals("点赞成功", toast());
    // The row is fetched again instead of reusing spot: row lays the list out anew and reads the
    // current child, so the count of 2 is seen even if the adapter rebuilt the row.
    assertEquals("点赞  2", text(row(list, 1), R.id.dianzan_item));

    // The search controls sit in the list's parent view, not in the list.
    View find = (View) list.getParent();
    tap(find.findViewById(R.id.LL_bgsearch));
    ((TextView) find.findViewById(R.id.txt_search)).setText("海景");
    tap(find.findViewById(R.id.btn_search));
    // The search replaces the list's content; waiting for exactly one row avoids reading a row of
    // the old list.
    waitUntil("search result", () -> count(list) == 1);
    assertEquals("曾厝垵海景大床房", text(row(list, 0), R.id.name_item));
  }

  /** A post's page shows the post, its products and comments; a comment sent shows first. */
  @Test
  public void postPageShowsProductsAndTakesComments() {
    // openPost taps row 1, checks that the started intent targets the post page and launches that
    // page from it by hand.
    PostInfoAcitvity page = openPost(loginDemo(), 1);
    View header = page.findViewById(R.id.name_item);
    // The header name is filled only once the post has loaded, so waiting on it orders the checks
    // after the load.
    waitUntil("post", () -> "鼓浪屿一日游".equals(((TextView) header).getText().toString()));
    // The price shows the amount with one decimal, directly followed by the currency name.
    assertEquals("120.0人民币", text(page, R.id.price_item));
    ListView comments = page.findViewById(R.id.mlv);
    waitUntil("comments", () -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
    assertEquals("东京生活服务", text(row(comments, 0), R.id.item_name));
    AdapterView<?> products = page.findViewById(R.id.shopping_XLV);
    waitUntil("products", () -> count(products) == 1);
    assertEquals("鼓浪屿船票+日光岩门票套票", text(row(products, 0), R.id.recommend_name));

    type(page, R.id.mes_talk, "想订两个人的，周末有位吗？");
    // Without the pause the send tap could fall within the app's quick-tap guard and be ignored.
    pause();
    click(page, R.id.send_btn);
    // The count goes from 1 to 2 only after the app has sent the comment and reloaded the list.
    waitUntil("my comment", () -> comments.getAdapter().getCount() == 2);
    // The new comment is at row 0, under the logged-in member's name, and the input field is
    // cleared after sending.
    assertEquals("想订两个人的，周末有位吗？", text(row(comments, 0), R.id.itme_context));
    assertEquals("海易通体验店", text(row(comments, 0), R.id.item_name));
    assertEquals("", text(page, R.id.mes_talk));
  }

  /** A purchase link for a post becomes a product of the post, and its link is copied for the chat. */
  @Test
  public void purchaseLinkBecomesAProductOfThePost() {
    PostInfoAcitvity page = openPost(loginDemo(), 1);
    waitUntil("post", () -> "鼓浪屿一日游".equals(text(page, R.id.name_item)));
    click(page, R.id.buildbuy_btn);
    BuildBuyLinksActivity link = next(page, BuildBuyLinksActivity.class);
    type(link, R.id.et_price, "236");
    pause();
    // Saving the link shows a dialog with a copy button instead of leaving the screen.
    click(link, R.id.btn_save);
    Dialog d = dialogWith(R.id.copy_btn);
    // The product made from the link takes the post's title as its showTitle; its generated ID is
    // needed to build the expected copied address.
    String id = Store.find("products", "showTitle", "鼓浪屿一日游").getString("productID");
    d.findViewById(R.id.copy_btn).performClick();
    ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    // The clipboard holds the product's info address, ending with the new product's ID.
    assertEquals("https://mobile.shop-app.example/product/info/10001/" + id, cm.getPrimaryClip().getItemAt(0).getText().toString());
    // Copying also starts the personal chat screen; nextIntent checks that this screen was the one
    // started.
    nextIntent(link, PersonalChatActivity.class);

    // findActivity is the MainActivity that findList stored, so the post is opened again in a
    // fresh page that loads the products anew.
    PostInfoAcitvity again = openPost(findActivity, 1);
    AdapterView<?> products = again.findViewById(R.id.shopping_XLV);
    // The post had one product, so the new one makes two.
    waitUntil("products", () -> count(products) == 2);
    View made = rowWith(products, R.id.recommend_name, "鼓浪屿一日游");
    // The product row shows the yuan sign, a space and the price as typed, with no decimals.
    assertEquals("￥ 236", text(made, R.id.recommend_price));
  }

  /** The author of a post sees all its comments and deletes one; the post's page then shows the rest. */
  @Test
  public void authorDeletesACommentOnTheirPost() {
    MyPostActivity mine = publishService(loginDemo(), "环岛路骑行导览", "260", "3");
    ListView rows = mine.findViewById(R.id.public_XLV);
    waitUntil("my post", () -> count(rows) == 1);
    // The postID ties the comments inserted below to the post that was just published.
    String postID = Store.find("posts", "title", "环岛路骑行导览").getString("postID");
    // two other members comment on it
    Store.insert("postComments", new com.alibaba.fastjson.JSONObject().fluentPut("commentsID", "7901").fluentPut("postID", postID)
        .fluentPut("createMemberID", "40002").fluentPut("comments", "周日上午可以吗？").fluentPut("createDate", "2026-12-10 09:00:00"));
    // This comment has the later createDate, and the full comment list below shows it first.
    Store.insert("postComments", new com.alibaba.fastjson.JSONObject().fluentPut("commentsID", "7902").fluentPut("postID", postID)
        .fluentPut("createMemberID", "40010").fluentPut("comments", "含头盔吗？").fluentPut("createDate", "2026-12-10 10:00:00"));

    // Tapping my post's row starts its page; nextIntent returns that intent, which launch then
    // starts.
    tap(row(rows, 0));
    PostInfoAcitvity page = launch(PostInfoAcitvity.class, nextIntent(mine, PostInfoAcitvity.class));
    ListView comments = page.findViewById(R.id.mlv);
    waitUntil("comments", () -> count(comments) == 2);
    // The delete icon is shown on comments because the logged-in member wrote the post.
    assertTrue(row(comments, 0).findViewById(R.id.item_delet).isShown());
    // press pauses before clicking, so the tap is not dropped by the quick-tap guard.
    press(page, R.id.tv_seemore);
    SelectMorePostComments all = next(page, SelectMorePostComments.class);
    ListView list = all.findViewById(R.id.record_Lv);
    waitUntil("all comments", () -> count(list) == 2);
    View first = row(list, 0);
    assertEquals("含头盔吗？", text(first, R.id.itme_context));
    tap(first.findViewById(R.id.item_delet));
    // Deleting asks for confirmation first; only the confirm button sends the deletion.
    tap(dialogWith(R.id.del_per_dia_save).findViewById(R.id.del_per_dia_save));
    assertEquals("删除成功", toast());
    // The deleted row leaves the list at once, with no reload awaited.
    assertEquals(1, count(list));
    // The back key finishes the full comment list, and finishInto then passes its result to the
    // post page, which reloads its comments.
    all.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
    finishInto(all, page);
    waitUntil("page comments", () -> count(comments) == 1);
    assertEquals("周日上午可以吗？", text(row(comments, 0), R.id.itme_context));
  }

  /** A service published from the Find tab's floating button opens my posts and shows there and in Find. */
  @Test
  public void serviceIsPublishedAndListed() {
    MainActivity main = loginDemo();
    AdapterView<?> find = findList(main);
    ViewGroup fab = main.findViewById(R.id.suspend_button_layout);
    // Child 0 of the floating layout is clicked first, then child 3, which starts the service
    // editor; the homestay test uses child 2.
    fab.getChildAt(0).performClick();
    fab.getChildAt(3).performClick();
    ServiceReleaseOrEditActivity edit = next(main, ServiceReleaseOrEditActivity.class);
    assertEquals("服务发布", text(edit, R.id.title_id));
    // The currency name arrives after a load; waiting for the default keeps the submit from
    // running before it.
    waitUntil("currency", () -> defaultCurrency().equals(text(edit, R.id.exchange_rate_name)));
    type(edit, R.id.et_title, "厦门中文包车一日游");
    type(edit, R.id.et_service_info, "七座商务车，含司机和油费。");
    type(edit, R.id.et_keyword, "厦门、包车");
    type(edit, R.id.et_price, "680");
    type(edit, R.id.et_buynum, "4");
    click(edit, R.id.btn_submit);
    MyPostActivity mine = next(edit, MyPostActivity.class);
    ListView rows = mine.findViewById(R.id.public_XLV);
    waitUntil("my post", () -> count(rows) == 1);
    View row = row(rows, 0);
    assertEquals("厦门中文包车一日游", text(row, R.id.goods_name));
    assertEquals("服务", text(row, R.id.type_item));
    // Only the amount is checked, since the currency sign comes from the stored default; the
    // message shows the actual text on failure.
    assertTrue(text(row, R.id.item_price), text(row, R.id.item_price).contains("680"));

    // The test relies on leaving the Find tab and coming back to make it reload, so the new post
    // shows as the fourth and newest row.
    click(main, R.id.main_RBtn_realease);
    click(main, R.id.main_RBtn_Find);
    waitUntil("my post in Find", () -> count(find) == 4);
    assertEquals("厦门中文包车一日游", text(row(find, 0), R.id.name_item));
  }


  /** A homestay gets its room price and stock per date (batch set over a picked range) and a picture. */
  @Test
  public void homestayIsPublishedWithPricePerDate() {
    MainActivity main = loginDemo();
    findList(main);
    ViewGroup fab = main.findViewById(R.id.suspend_button_layout);
    fab.getChildAt(0).performClick();
    fab.getChildAt(2).performClick();
    ServiceReleaseOrEditActivity edit = next(main, ServiceReleaseOrEditActivity.class);
    waitUntil("currency", () -> defaultCurrency().equals(text(edit, R.id.exchange_rate_name)));
    type(edit, R.id.et_title, "沙坡尾家庭套房");
    type(edit, R.id.et_keyword, "两室一厅、可做饭");
    // addPicture goes through the add tile, the picture-source dialog and a gallery result
    // carrying a file in the cache directory.
    addPicture(edit, edit.findViewById(R.id.pic_drag_view));

    click(edit, R.id.ll_setting_price);
    SettingRoomPriceActivity price = next(edit, SettingRoomPriceActivity.class);
    ListView days = price.findViewById(R.id.data_list);
    // The price screen lists 30 dates, one per row.
    assertEquals(30, count(days));
    click(price, R.id.menu_bar_common_btn);
    Dialog batch = dialogWith(R.id.room_price);
    tap(batch.findViewById(R.id.ll_check_date));
    Dialog picker = dialogWith(R.id.datePicker);
    // The range starts tomorrow and ends two days later, which covers three dates.
    java.util.Calendar from = java.util.Calendar.getInstance();
    from.add(java.util.Calendar.DATE, 1);
    java.util.Calendar to = (java.util.Calendar) from.clone();
    to.add(java.util.Calendar.DATE, 2);
    // pickDay finds the month row by months from now and the cell by the weekday of the 1st; for a
    // 1st on a Wednesday (4) and day 3, the cell index is 4 - 1 + 3 - 1 = 5, column 5 of the first
    // week.
    pickDay(picker.findViewById(R.id.datePicker), from);
    pickDay(picker.findViewById(R.id.datePicker), to);
    tap(picker.findViewById(R.id.btn_submit));
    String first = new java.text.SimpleDateFormat("yyyy-MM-dd").format(from.getTime());
    String last = new java.text.SimpleDateFormat("yyyy-MM-dd").format(to.getTime());
    // The picked dates come back into the batch dialog in yyyy-MM-dd form.
    assertEquals(first, text(batch.findViewById(R.id.tv_start_date)));
    assertEquals(last, text(batch.findViewById(R.id.tv_end_date)));
    ((TextView) batch.findViewById(R.id.room_num)).setText("5");
    ((TextView) batch.findViewById(R.id.room_price)).setText("300");
    tap(batch.findViewById(R.id.del_per_dia_sure));
    // Rows 1 to 3 hold tomorrow through the end date, so row 1 has the price, row 3 the stock and
    // row 4, just past the range, stays blank.
    assertEquals("300", text(row(days, 1), R.id.item_price));
    assertEquals("5", text(row(days, 3), R.id.item_num));
    assertEquals("", text(row(days, 4), R.id.item_price));
    click(price, R.id.btn_submit);
    // finishInto passes the price screen's result to the editor, which keeps the dates until its
    // own submit.
    finishInto(price, edit);

    click(edit, R.id.btn_submit);
    MyPostActivity mine = next(edit, MyPostActivity.class);
    ListView rows = mine.findViewById(R.id.public_XLV);
    waitUntil("my homestay", () -> count(rows) == 1);
    assertEquals("民宿", text(row(rows, 0), R.id.type_item));
    // The list shows the default currency sign before the batch price.
    assertEquals(defaultSign() + "300", text(row(rows, 0), R.id.item_price));
    com.alibaba.fastjson.JSONArray spec = Store.find("posts", "title", "沙坡尾家庭套房").getJSONArray("spec");
    // The stored post has one spec per date of the range; the first holds the start date and each
    // has stock 5.
    assertEquals(3, spec.size());
    assertEquals(first, spec.getJSONObject(0).getString("freeSize"));
    assertEquals(5, spec.getJSONObject(2).getIntValue("inventoryNum"));
  }

  /** My posts: publish from the list, edit the price, close it (it moves to the closed tab) and republish it. */
  @Test
  public void myPostsAreEditedClosedAndRepublished() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_realease);
    // The Release fragment is laid out so that its button view is measured and can take the tap.
    View release = laidOut(fragmentView(main, com.vellatix.haiyitong.ui.Fragment_Release.class));
    tap(release.findViewById(R.id.mypost_release));
    MyPostActivity mine = next(main, MyPostActivity.class);
    ListView live = mine.findViewById(R.id.public_XLV);
    // The list starts empty, so only the adapter's presence is awaited.
    waitUntil("empty list", () -> live.getAdapter() != null);
    click(mine, R.id.my_release);
    View service = dialogWith(R.id.select_Gender_man).findViewById(R.id.select_Gender_man);
    assertEquals("发布服务", text(service));
    tap(service);
    // The started intent is kept, because finishInto must hand the editor's result back against
    // that same intent.
    Intent started = nextIntent(mine, ServiceReleaseOrEditActivity.class);
    ServiceReleaseOrEditActivity edit = launch(ServiceReleaseOrEditActivity.class, started);
    waitUntil("currency", () -> defaultCurrency().equals(text(edit, R.id.exchange_rate_name)));
    type(edit, R.id.et_title, "鼓浪屿摄影跟拍");
    type(edit, R.id.et_price, "499");
    type(edit, R.id.et_buynum, "2");
    click(edit, R.id.btn_submit);
    waitUntil("saved", edit::isFinishing);
    finishInto(edit, mine, started);
    waitUntil("my post", () -> count(live) == 1);
    assertEquals(defaultSign() + "499", text(row(live, 0), R.id.item_price));
    tap(row(live, 0).findViewById(R.id.ll_item_like));
    assertEquals("点赞成功", toast());
    // In my posts the praise count shows as a bare number, unlike the labelled count in Find.
    assertEquals("1", text(row(live, 0), R.id.item_like));

    tap(row(live, 0).findViewById(R.id.tv_edit));
    started = nextIntent(mine, ServiceReleaseOrEditActivity.class);
    ServiceReleaseOrEditActivity change = launch(ServiceReleaseOrEditActivity.class, started);
    // The editor loads the post before filling its fields, so the title is awaited before the
    // price is read.
    waitUntil("post loaded", () -> "鼓浪屿摄影跟拍".equals(text(change, R.id.et_title)));
    assertEquals("499", text(change, R.id.et_price));
    type(change, R.id.et_price, "459");
    click(change, R.id.btn_submit);
    waitUntil("saved", change::isFinishing);
    finishInto(change, mine, started);
    assertEquals(defaultSign() + "459", text(row(live, 0), R.id.item_price));

    tap(row(live, 0).findViewById(R.id.tv_close));
    tap(dialogWith(R.id.del_per_dia_save).findViewById(R.id.del_per_dia_save));
    assertEquals("关闭成功", toast());
    // A closed post leaves the live list at once.
    assertEquals(0, count(live));
    // This tab button switches my posts to the fragment of closed posts.
    click(mine, R.id.cash_coupon_LL_02);
    ListView closed = (ListView) fragmentView(mine, com.vellatix.haiyitong.ui.find.ClosedPostFragment.class).findViewById(R.id.public_XLV);
    waitUntil("closed post", () -> count(closed) == 1);
    assertEquals("鼓浪屿摄影跟拍", text(row(closed, 0), R.id.goods_name));

    tap(row(closed, 0).findViewById(R.id.tv_republish));
    started = nextIntent(mine, ServiceReleaseOrEditActivity.class);
    ServiceReleaseOrEditActivity again = launch(ServiceReleaseOrEditActivity.class, started);
    // The republish editor opens prefilled with the post's last price, 459.
    waitUntil("post loaded", () -> "459".equals(text(again, R.id.et_price)));
    click(again, R.id.btn_submit);
    waitUntil("saved", again::isFinishing);
    finishInto(again, mine, started);
    // Republishing removes the post from the closed list and sets its stored statusCode to "1".
    assertEquals(0, count(closed));
    assertEquals("1", Store.find("posts", "title", "鼓浪屿摄影跟拍").getString("statusCode"));
  }
}
