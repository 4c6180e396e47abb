package com.vellatix.haiyitong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.haiyitong.standin.Backend;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.recommend.CommodityPoolActivity;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;

/** Steps that the marketing tests share: reading the rows that a list shows. */
public abstract class MarketingSteps extends AppTest {
  /** On a failure, prints the requests that reached the backend stand-in. */
  @Rule
  public TestWatcher requests = new TestWatcher() {
    @Override
    protected void failed(Throwable e, Description d) {
      System.out.println(d.getMethodName() + ": requests " + String.join("\n  ", Backend.seen));
      if (System.getProperty("marketing.threads") != null) {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
          System.out.println("THREAD " + t.getKey().getName());
          for (StackTraceElement el : t.getValue()) System.out.println("    " + el);
        }
      }
    }
  };

  @Before
  public void noRequestsYet() {
    Backend.seen.clear();
  }

  /** The text each row of a list shows (its visible texts joined by spaces), made by the list's own adapter. */
  public static List<String> rows(AdapterView<?> list) {
    List<String> out = new ArrayList<>();
    ListAdapter a = (ListAdapter) list.getAdapter();
    if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
    if (a == null) return out;
    for (int i = 0; i < a.getCount(); i++) {
      View row = a.getView(i, null, (ViewGroup) list);
      out.add(texts(row).trim());
    }
    return out;
  }

  /** The titles of the products on shelf (what the pool offers every member), newest release first or cheapest first. */
  public static List<String> poolTitles(boolean byPrice) {
    Comparator<JSONObject> newest = Comparator.comparing((JSONObject p) -> p.getString("releaseDate")).reversed();
    // the price a buyer pays: the sales price where one is set
    Comparator<JSONObject> cheapest = Comparator.comparing((JSONObject p) ->
        new BigDecimal(p.getString("salesPrice")).signum() > 0 ? new BigDecimal(p.getString("salesPrice")) : new BigDecimal(p.getString("productPrice")));
    return Store.rows("products", p -> "3".equals(p.getString("statusCode"))).stream()
        .sorted(byPrice ? cheapest : newest).map(p -> p.getString("showTitle")).collect(Collectors.toList());
  }

  /** The product pool (Market → 微信推荐) opened by the demo supplier, once it lists every product on shelf, newest first. */
  static CommodityPoolActivity pool() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_SocialMarke);
    tapSlow(main, R.id.ll_recommend);
    CommodityPoolActivity pool = next(main, CommodityPoolActivity.class);
    AdapterView<?> list = view(pool, R.id.shopping_XLV);
    waitUntil("the pool", () -> showsInOrder(rows(list), poolTitles(false)));
    return pool;
  }

  /** Whether each row shows the title at its place, in order. */
  public static boolean showsInOrder(List<String> rows, List<String> titles) {
    if (rows.size() != titles.size()) return false;
    for (int i = 0; i < rows.size(); i++) if (!rows.get(i).contains(titles.get(i))) return false;
    return true;
  }

  /** The place of the first row that shows the text. */
  public static int indexOf(AdapterView<?> list, String text) {
    List<String> rows = rows(list);
    for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return i;
    throw new AssertionError("no row " + text + " in " + rows);
  }

  /** Row i of a list, as its own adapter makes it (its buttons work as on the screen). */
  public static View row(AdapterView<?> list, int i) {
    ListAdapter a = (ListAdapter) list.getAdapter();
    if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
    return a.getView(i, null, (ViewGroup) list);
  }

  /** Taps the first item of a list or grid that shows text (as a user picks from it). */
  public static void pick(AdapterView<?> list, String text) {
    List<String> rows = rows(list);
    for (int i = 0; i < rows.size(); i++) {
      if (rows.get(i).contains(text)) {
        int pos = i + (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0);
        list.performItemClick(row(list, i), pos, pos);
        settle(100);
        return;
      }
    }
    throw new AssertionError("no item " + text + " in " + rows);
  }

  /** A tap after the user's pause that the app's guard against fast double taps (CommonUtil.isFastDoubleClick) asks for. */
  public static void tapSlow(android.app.Activity a, int id) {
    nextTap();
    click(a, id);
  }

  public static void tapSlow(View v) {
    nextTap();
    v.performClick();
    settle(100);
  }

  /** Taps the confirm button of the app's confirmation dialog (DailogUtil.CommonDialog). */
  public static void confirm() {
    dialog().findViewById(R.id.del_per_dia_sure).performClick();
    settle(100);
  }

  /** The view that a fragment of the given class (hosted by the activity) shows. */
  public static View page(android.support.v4.app.FragmentActivity a, Class<?> c) {
    for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
      if (c.isInstance(f) && f.getView() != null) return f.getView();
    }
    throw new AssertionError("no page " + c.getSimpleName());
  }

  /** Row i of a list as the screen shows it (laid out in the list), or as its adapter makes it. */
  public static View shownRow(AdapterView<?> list, int i) {
    int headers = list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0;
    View v = list.getChildAt(headers + i - list.getFirstVisiblePosition());
    return v != null ? v : row(list, i);
  }

  /** Starts the activity that `from` started (of type c), and returns it with the intent it was started with. */
  public static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> c, android.content.Intent[] started) {
    started[0] = nextIntent(from, c);
    return launch(c, started[0]);
  }

  /** Like follow, but keeps the screen's controller, so that the test can bring it back to the front later. */
  public static <T extends android.app.Activity> org.robolectric.android.controller.ActivityController<T> followKeep(
      android.app.Activity from, Class<T> c, android.content.Intent[] started) {
    started[0] = nextIntent(from, c);
    org.robolectric.android.controller.ActivityController<T> ac =
        org.robolectric.Robolectric.buildActivity(c, new android.content.Intent(started[0]).setClass(org.robolectric.RuntimeEnvironment.getApplication(), c)).setup();
    settle(200);
    return ac;
  }

  /** Hands the child's result back to the kept parent screen, which then comes to the front again. */
  public static void returnTo(org.robolectric.android.controller.ActivityController<?> parent, android.content.Intent started, android.app.Activity child) {
    parent.pause();
    returnTo(parent.get(), started, child);
    parent.resume();
    settle(200);
  }

  /** Hands the result that `child` finished with back to `parent`, which had started it with `started`. */
  public static void returnTo(android.app.Activity parent, android.content.Intent started, android.app.Activity child) {
    org.robolectric.shadows.ShadowActivity sc = org.robolectric.Shadows.shadowOf(child);
    org.robolectric.Shadows.shadowOf(parent).receiveResult(started, sc.getResultCode(), sc.getResultIntent());
    settle(200);
  }

  /** Sets the wheels of the time picker that is showing and confirms: y, M, d, H, m. */
  public static void pickTime(int... values) {
    android.app.Dialog d = dialog();
    List<android.widget.NumberPicker> wheels = new ArrayList<>();
    collect(d.getWindow().getDecorView(), wheels);
    for (int i = 0; i < values.length && i < wheels.size(); i++) wheels.get(i).setValue(values[i]);
    withText(d.getWindow().getDecorView(), "确定").performClick();
    settle(100);
  }

  private static void collect(View v, List<android.widget.NumberPicker> out) {
    if (v instanceof android.widget.NumberPicker) out.add((android.widget.NumberPicker) v);
    else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
  }

  /** The text of a text view under root. */
  public static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** The text that the clipboard holds. */
  public static String clipboard() {
    android.content.ClipboardManager cm = (android.content.ClipboardManager) org.robolectric.RuntimeEnvironment.getApplication()
        .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
    return cm.getPrimaryClip().getItemAt(0).getText().toString();
  }

  /** The visible texts under a view, joined by spaces. */
  public static String texts(View v) {
    // a check box's label in the generated layouts is only its id's name
    if (v.getVisibility() != View.VISIBLE || v instanceof android.widget.CompoundButton) return "";
    if (v instanceof TextView) {
      String t = ((TextView) v).getText().toString();
      return t.isEmpty() ? "" : t + " ";
    }
    StringBuilder b = new StringBuilder();
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
    }
    return b.toString();
  }
}
