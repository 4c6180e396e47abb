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
import com.vellatix.haiyitong.ui.find.ServiceReleaseOrEditActivity;
import com.vellatix.haiyitong.ui.mine.PersonalChatActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps shared by the tests of posts and the photo market: lists, rows, dialogs, pictures, results. */
public abstract class PostAndPhotoSteps extends AppTest {
  private int requestsBefore;

  @org.junit.Before
  public void markRequests() {
    requestsBefore = com.vellatix.haiyitong.standin.Backend.seen.size();
  }

  /** Whether the app sent a request for the path during this test. */
  protected boolean sent(String path) {
    java.util.List<String> seen = com.vellatix.haiyitong.standin.Backend.seen;
    for (String r : seen.subList(requestsBefore, seen.size())) if (r.split(" ")[1].equals(path)) return true;
    return false;
  }
  protected MainActivity findActivity;

  /** Opens the Find tab and waits for its list. */
  protected AdapterView<?> findList(MainActivity main) {
    findActivity = main;
    click(main, R.id.main_RBtn_Find);
    AdapterView<?> list = fragmentView(main, Fragment_Find.class).findViewById(R.id.find_XLV);
    waitUntil("posts", () -> count(list) > 0);
    return list;
  }

  /** The currency that the post editor starts with: the one of code 5 in the stand-in's list. */
  static String defaultCurrency() {
    return com.vellatix.haiyitong.standin.Store.find("memberCurrencies", "currencyCode", 5).getString("currencyName");
  }

  static String defaultSign() {
    return com.vellatix.haiyitong.standin.Store.find("memberCurrencies", "currencyCode", 5).getString("currencySign");
  }

  /** Publishes a service (postType 6) from the Find tab's floating button; returns my posts, where the app goes next. */
  protected MyPostActivity publishService(MainActivity main, String title, String price, String count) {
    findList(main);
    ViewGroup fab = main.findViewById(R.id.suspend_button_layout);
    fab.getChildAt(0).performClick();
    fab.getChildAt(3).performClick();
    ServiceReleaseOrEditActivity edit = next(main, ServiceReleaseOrEditActivity.class);
    waitUntil("currency", () -> defaultCurrency().equals(text(edit, R.id.exchange_rate_name)));
    type(edit, R.id.et_title, title);
    type(edit, R.id.et_price, price);
    type(edit, R.id.et_buynum, count);
    click(edit, R.id.btn_submit);
    return next(edit, MyPostActivity.class);
  }

  /** Opens the post at a position of the Find list. */
  protected PostInfoAcitvity openPost(MainActivity main, int position) {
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
      if (f.getClass() == c) return f;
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

  /** The Release tab (the supplier's default tab), laid out with its photo grid and the panel above it. */
  protected static View releaseView(MainActivity main) {
    if (!((android.widget.RadioButton) main.findViewById(R.id.main_RBtn_realease)).isChecked()) {
      click(main, R.id.main_RBtn_realease);
    }
    return laidOut(fragmentView(main, com.vellatix.haiyitong.ui.Fragment_Release.class));
  }

  /** The grid of a pull-to-refresh photo grid under root. */
  protected static AdapterView<?> photoGrid(View root) {
    return ((com.handmark.pulltorefresh.library.PullToRefreshGridView) root.findViewById(R.id.pull_gridview)).getRefreshableView();
  }

  /** The laid-out cells of a grid that hold the view id, in order. */
  protected static java.util.List<View> cells(AdapterView<?> grid, int id) {
    laidOut(grid);
    java.util.List<View> out = new java.util.ArrayList<>();
    for (int i = 0; i < grid.getChildCount(); i++) {
      View c = grid.getChildAt(i);
      if (c.getVisibility() == View.VISIBLE && c.findViewById(id) != null && c.findViewById(id).isShown()) out.add(c);
    }
    return out;
  }

  /** The drawable resource an image view of a cell shows. */
  protected static int icon(View cell, int id) {
    android.widget.ImageView v = cell.findViewById(id);
    return shadowOf(v.getDrawable()).getCreatedFromResId();
  }

  /** A view laid out as on a tall screen, so that lists and pagers make their rows and pages. */
  static View laidOut(View v) {
    for (int i = 0; i < 2; i++) {
      v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
      v.layout(0, 0, 1080, 20000);
    }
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

  /** Hands a finished screen's result back to the screen (or its fragment) that started it for a result. */
  static void finishInto(Activity child, Activity parent) {
    finishInto(child, parent, child.getIntent());
  }

  static void finishInto(Activity child, Activity parent, Intent started) {
    waitUntil("finish of " + child.getClass().getSimpleName(), child::isFinishing);
    shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    settle(300);
  }

  /** Adds a picture through the add tile of a picture grid and the gallery, as a user picks one. */
  static void addPicture(Activity a, ViewGroup grid) {
    AdapterView<?> cells = (AdapterView<?>) grid.getChildAt(0);
    View add = row(cells, count(cells) - 1);
    tap(add.findViewById(R.id.item_image).hasOnClickListeners() ? add.findViewById(R.id.item_image) : add);
    tap(dialogWith(R.id.select_Gender_women).findViewById(R.id.select_Gender_women));
    org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
    assertNotNull("gallery opened", pick);
    java.io.File f = new java.io.File(a.getCacheDir(), "gallery" + System.nanoTime() + ".png");
    try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) {
      o.write(java.util.Base64.getDecoder().decode(
          "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
    shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
    settle(300);
  }

  /** Taps a day in the calendar of the date picker. */
  static void pickDay(View picker, java.util.Calendar day) {
    ListView months = (ListView) picker;
    Calendar now = Calendar.getInstance();
    int index = (day.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - now.get(Calendar.MONTH);
    View month = row(months, index);
    float title = field(month, "titleHeight"), week = field(month, "weekHeight"), cell = field(month, "cellHeight");
    Calendar first = (Calendar) day.clone();
    first.set(Calendar.DAY_OF_MONTH, 1);
    int cellIndex = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
    float x = month.getWidth() / 7f * (cellIndex % 7 + 0.5f);
    float y = title + week + cell * (cellIndex / 7 + 0.5f);
    long t = android.os.SystemClock.uptimeMillis();
    month.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    month.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    settle(100);
  }

  private static float field(Object o, String name) {
    try {
      java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return ((Number) f.get(o)).floatValue();
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  static String text(View v) {
    return ((TextView) v).getText().toString();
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

  /** Taps a view of a screen after a user's pause. */
  static void press(Activity a, int id) {
    pause();
    click(a, id);
  }

  /** A user's pause: the app ignores a second tap within a few seconds of the last one (and a new toast is awaited). */
  static void pause() {
    org.robolectric.shadows.ShadowToast.reset();
    nextTap();
  }
}
