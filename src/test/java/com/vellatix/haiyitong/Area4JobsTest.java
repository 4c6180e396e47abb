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
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.find.BuildBuyLinksActivity;
import com.vellatix.haiyitong.ui.find.Fragment_Find;
import com.vellatix.haiyitong.ui.find.MyPostActivity;
import com.vellatix.haiyitong.ui.find.PostInfoAcitvity;
import com.vellatix.haiyitong.ui.find.ServiceReleaseOrEditActivity;
import com.vellatix.haiyitong.ui.mine.PersonalChatActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Area 4: posts and the photo market, one test per job. */
public class Area4JobsTest extends AppTest {

  /** J14: the Find tab lists the posts in effect, newest first; a praise counts at once; a search narrows the list. */
  @Test
  public void findListsPostsPraisesAndSearches() {
    AdapterView<?> list = findList(loginDemo());
    assertEquals(3, list.getAdapter().getCount() - ((ListView) list).getHeaderViewsCount() - ((ListView) list).getFooterViewsCount());
    assertEquals("成田机场中文接机", text(row(list, 0), R.id.name_item));
    View spot = row(list, 1);
    assertEquals("鼓浪屿一日游", text(spot, R.id.name_item));
    assertEquals("景点", text(spot, R.id.posttype_item));
    assertEquals("点赞  1", text(spot, R.id.dianzan_item));

    tap(spot.findViewById(R.id.dianzan_item));
    assertEquals("点赞成功", toast());
    assertEquals("点赞  2", text(row(list, 1), R.id.dianzan_item));

    View find = (View) list.getParent();
    tap(find.findViewById(R.id.LL_bgsearch));
    ((TextView) find.findViewById(R.id.txt_search)).setText("海景");
    tap(find.findViewById(R.id.btn_search));
    waitUntil("search result", () -> count(list) == 1);
    assertEquals("曾厝垵海景大床房", text(row(list, 0), R.id.name_item));
  }

  /** J14: a post's page shows the post, its products and comments; a comment sent shows first. */
  @Test
  public void postPageShowsProductsAndTakesComments() {
    PostInfoAcitvity page = openPost(loginDemo(), 1);
    View header = page.findViewById(R.id.name_item);
    waitUntil("post", () -> "鼓浪屿一日游".equals(((TextView) header).getText().toString()));
    assertEquals("120.0人民币", text(page, R.id.price_item));
    ListView comments = page.findViewById(R.id.mlv);
    waitUntil("comments", () -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
    assertEquals("东京生活服务", text(row(comments, 0), R.id.item_name));
    AdapterView<?> products = page.findViewById(R.id.shopping_XLV);
    waitUntil("products", () -> count(products) == 1);
    assertEquals("鼓浪屿船票+日光岩门票套票", text(row(products, 0), R.id.recommend_name));

    type(page, R.id.mes_talk, "想订两个人的，周末有位吗？");
    pause();
    click(page, R.id.send_btn);
    waitUntil("my comment", () -> comments.getAdapter().getCount() == 2);
    assertEquals("想订两个人的，周末有位吗？", text(row(comments, 0), R.id.itme_context));
    assertEquals("海易通体验店", text(row(comments, 0), R.id.item_name));
    assertEquals("", text(page, R.id.mes_talk));
  }

  /** J14: a purchase link for a post becomes a product of the post, and its link is copied for the chat. */
  @Test
  public void purchaseLinkBecomesAProductOfThePost() {
    PostInfoAcitvity page = openPost(loginDemo(), 1);
    waitUntil("post", () -> "鼓浪屿一日游".equals(text(page, R.id.name_item)));
    click(page, R.id.buildbuy_btn);
    BuildBuyLinksActivity link = next(page, BuildBuyLinksActivity.class);
    type(link, R.id.et_price, "236");
    pause();
    click(link, R.id.btn_save);
    Dialog d = dialogWith(R.id.copy_btn);
    String id = Store.find("products", "showTitle", "鼓浪屿一日游").getString("productID");
    d.findViewById(R.id.copy_btn).performClick();
    ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("https://mobile.shop-app.example/product/info/10001/" + id, cm.getPrimaryClip().getItemAt(0).getText().toString());
    nextIntent(link, PersonalChatActivity.class);

    PostInfoAcitvity again = openPost(findActivity, 1);
    AdapterView<?> products = again.findViewById(R.id.shopping_XLV);
    waitUntil("products", () -> count(products) == 2);
    View made = rowWith(products, R.id.recommend_name, "鼓浪屿一日游");
    assertEquals("￥ 236", text(made, R.id.recommend_price));
  }

  /** J15: a service published from the Find tab's floating button opens my posts and shows there and in Find. */
  @Test
  public void serviceIsPublishedAndListed() {
    MainActivity main = loginDemo();
    AdapterView<?> find = findList(main);
    ViewGroup fab = main.findViewById(R.id.suspend_button_layout);
    fab.getChildAt(0).performClick();
    fab.getChildAt(3).performClick();
    ServiceReleaseOrEditActivity edit = next(main, ServiceReleaseOrEditActivity.class);
    assertEquals("服务发布", text(edit, R.id.title_id));
    waitUntil("currency", () -> "人民币".equals(text(edit, R.id.exchange_rate_name)));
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
    assertTrue(text(row, R.id.item_price), text(row, R.id.item_price).contains("680"));

    click(main, R.id.main_RBtn_realease);
    click(main, R.id.main_RBtn_Find);
    waitUntil("my post in Find", () -> count(find) == 4);
    assertEquals("厦门中文包车一日游", text(row(find, 0), R.id.name_item));
  }

  // ---------------------------------------------------------------- helpers

  private MainActivity findActivity;

  /** Opens the Find tab and waits for its list. */
  private AdapterView<?> findList(MainActivity main) {
    findActivity = main;
    click(main, R.id.main_RBtn_Find);
    AdapterView<?> list = fragmentView(main, Fragment_Find.class).findViewById(R.id.find_XLV);
    waitUntil("posts", () -> count(list) > 0);
    return list;
  }

  /** Opens the post at a position of the Find list. */
  private PostInfoAcitvity openPost(MainActivity main, int position) {
    AdapterView<?> list = findList(main);
    row(list, position).findViewById(R.id.ll_view).performClick();
    Fragment f = fragment(main, Fragment_Find.class);
    Intent i = shadowOf(main).getNextStartedActivity();
    assertNotNull("post page started", i);
    assertEquals(PostInfoAcitvity.class.getName(), i.getComponent().getClassName());
    assertNotNull(f);
    return launch(PostInfoAcitvity.class, i);
  }

  /** The rows of a list, without its header and footer rows. */
  static int count(AdapterView<?> list) {
    if (list.getAdapter() == null) return 0;
    int n = list.getAdapter().getCount();
    if (list instanceof ListView) n -= ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount();
    return n;
  }

  static String text(View root, int id) {
    TextView t = root.findViewById(id);
    assertNotNull(t);
    return t.getText().toString();
  }

  static Fragment fragment(FragmentActivity a, Class<? extends Fragment> c) {
    settle(200);
    for (Fragment f : a.getSupportFragmentManager().getFragments()) {
      if (c.isInstance(f)) return f;
    }
    throw new AssertionError("no fragment " + c.getSimpleName());
  }

  /** The view of the fragment of type c that the activity shows. */
  static View fragmentView(FragmentActivity a, Class<? extends Fragment> c) {
    return fragment(a, c).getView();
  }

  /** The row view at an adapter position of a list (header rows not counted), laid out as on a tall screen. */
  static View row(AdapterView<?> list, int position) {
    int header = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
    View v = list.getChildAt(header + position - list.getFirstVisiblePosition());
    assertNotNull("row " + position, v);
    return v;
  }

  /** The row whose view id shows the text. */
  static View rowWith(AdapterView<?> list, int id, String s) {
    for (int i = 0; i < count(list); i++) {
      View r = row(list, i);
      if (s.equals(text(r, id))) return r;
    }
    throw new AssertionError("no row with " + s);
  }

  /** Waits for a shown dialog that holds the view id. */
  static Dialog dialogWith(int id) {
    Dialog[] got = new Dialog[1];
    waitUntil("a dialog with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), () -> {
      for (Dialog d : ShadowDialog.getShownDialogs()) {
        if (d.isShowing() && d.findViewById(id) != null) got[0] = d;
      }
      return got[0] != null;
    });
    return got[0];
  }

  /** Taps a view after a user's pause. */
  static void tap(View v) {
    pause();
    v.performClick();
    settle(100);
  }

  /** A user's pause: the app ignores a second tap within a few seconds of the last one. */
  static void pause() {
    try {
      java.lang.reflect.Field f = CommonUtil.class.getDeclaredField("lastClickTime");
      f.setAccessible(true);
      f.setLong(null, 0L);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
