package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.vellatix.haiyitong.channel.MyChannelDetailsListActivity;
import com.vellatix.haiyitong.fqk.bill.BuyerBillActivity;
import com.vellatix.haiyitong.fqk.bill.Fragment_All_Seller;
import com.vellatix.haiyitong.fqk.bill.SellerBillActivity;
import com.vellatix.haiyitong.horizontalscrollmenu.HorizontalScrollMenu;
import com.vellatix.haiyitong.ui.Fragment_Release;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.mine.EditAddressTextActivity;
import com.vellatix.haiyitong.ui.mine.LoginActivity;
import com.vellatix.haiyitong.ui.mine.SendPackageAddressActivity;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.view.XListView;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps that the order tests share: list rows, dialogs, pickers that answer their caller. */
abstract class OrderSteps extends AppTest {
  /** Row i of a list as the adapter draws it (rows off screen included). */
  static View row(AdapterView<?> list, int i) {
    Adapter a = list.getAdapter();
    return a.getView(i, null, list);
  }

  /** The row whose drawn text holds s. */
  static View rowWith(AdapterView<?> list, String s) {
    Adapter a = list.getAdapter();
    if (a == null) return null;
    for (int i = 0; i < a.getCount(); i++) {
      View v = a.getView(i, null, list);
      if (withText(v, s) != null) return v;
    }
    return null;
  }

  static String text(View root, int id) {
    TextView t = root.findViewById(id);
    assertNotNull(t);
    return t.getText().toString();
  }

  static void tap(View root, int id) {
    View v = root.findViewById(id);
    assertNotNull(v);
    press(v);
  }

  /** A tap on a view, seconds after the user's last one (several screens drop taps that follow closely). */
  static void press(View v) {
    nextTap();
    v.performClick();
    settle(100);
  }

  /** AppTest's click, the tap seconds after the last one. */
  public static void click(Activity a, int id) {
    press(view(a, id));
  }

  /** Taps the view under root whose text is s. */
  static void tapText(View root, String s) {
    View v = withText(root, s);
    assertNotNull("no view with text " + s, v);
    press(v);
  }

  /** Runs a picker that `from` started for a result and hands its answer back, as Android does when it finishes. */
  static void answer(Activity from, Activity picker) {
    waitUntil("the picker to finish", picker::isFinishing);
    Intent started = picker.getIntent();
    shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    settle(100);
  }

  /**
   * The buyer logs in through the login screen and opens his orders, as the Orders button of his main screen does.
   * (A buyer's main screen opens on the Market tab, whose layout doesn't come up in this branch yet: the main tabs' part.)
   */
  static BuyerBillActivity buyerOrders() {
    LoginActivity login = launch(LoginActivity.class);
    type(login, R.id.login_ET_phone, "13800138000");
    type(login, R.id.login_ET_pwd, "222222");
    click(login, R.id.login_Txt_login);
    nextIntent(login, MainActivity.class);
    assertEquals("1", Pref.getString(login, "USERTYPE", null));
    return launch(BuyerBillActivity.class);
  }

  /** The demo supplier's orders, through the Orders button of the main screen. */
  static SellerBillActivity sellerOrders() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_Order);
    return open(main, SellerBillActivity.class);
  }

  /** A tab of the seller's orders (a field of SellerBillActivity: firstTabFragment ... allTabFragment). */
  static Fragment_All_Seller tab(SellerBillActivity bills, String tab) {
    try {
      Field f = SellerBillActivity.class.getDeclaredField(tab);
      f.setAccessible(true);
      return (Fragment_All_Seller) f.get(bills);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** The order list of a tab, once the tab's view is there. */
  static XListView list(Fragment f) {
    waitUntil("the tab's view", () -> f.getView() != null);
    return f.getView().findViewById(R.id.viewpager_lv);
  }

  static String text(View v) {
    return ((TextView) v).getText().toString();
  }

  /** In the channel list that `from` opened to pick one: taps the channel with this name. */
  static void pickChannel(Activity from, String name) {
    MyChannelDetailsListActivity channels = next(from, MyChannelDetailsListActivity.class);
    XListView lv = view(channels, R.id.lv_date);
    waitUntil("my channels", () -> lv.getAdapter() != null && rowWith(lv, name) != null);
    for (int i = 0; i < lv.getAdapter().getCount(); i++) {
      View r = lv.getAdapter().getView(i, null, lv);
      if (withText(r, name) != null) {
        lv.performItemClick(r, i, i);
        break;
      }
    }
    answer(from, channels);
  }

  /** The rows of a list (without the header and footer of an XListView). */
  static int rows(ListView lv) {
    Adapter a = lv.getAdapter();
    if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
    return a == null ? 0 : a.getCount();
  }

  /** The dialog that shows now and holds the view `id` (not the loading dialog of a request in flight). */
  static Dialog dialogWith(int id) {
    waitUntil("a dialog", () -> {
      Dialog d = ShadowDialog.getLatestDialog();
      return d != null && d.isShowing() && d.findViewById(id) != null;
    });
    return ShadowDialog.getLatestDialog();
  }

  /** The list of the list dialog (dialog_listview) that shows now, once its rows are there. */
  static ListView listDialog() {
    ListView lv = dialogWith(R.id.dialog_listview_LV).findViewById(R.id.dialog_listview_LV);
    waitUntil("the dialog's rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
    return lv;
  }

  /** A button on the Release tab of the main screen (its pages are a ViewPager's: a field of Fragment_Release). */
  static void release(MainActivity main, String button) {
    try {
      Fragment f = fragment(main, Fragment_Release.class);
      Field b = Fragment_Release.class.getDeclaredField(button);
      b.setAccessible(true);
      press((View) b.get(f));
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** Taps the row of a list whose text is s (the rows' own listeners, as the user's finger would). */
  static void tapText(ListView lv, String s) {
    View r = rowWith(lv, s);
    assertNotNull("no row " + s, r);
    tapText(r, s);
  }

  /** Fills the pickup (sender) address screen that `from` opened, and hands it back. */
  static void fillSender(Activity from) {
    SendPackageAddressActivity sender = next(from, SendPackageAddressActivity.class);
    type(sender, R.id.edit_person, "Tom Lee");
    type(sender, R.id.edit_phone1, "2135550188");
    settle(300);
    click(sender, R.id.state);
    tapText(listDialog(), "California (加利福尼亚州)");
    type(sender, R.id.edt_city, "Los Angeles");
    type(sender, R.id.edt_postal, "90012");
    click(sender, R.id.txt_address);
    EditAddressTextActivity street = next(sender, EditAddressTextActivity.class);
    type(street, R.id.edit_menuconent, "350 S Grand Ave");
    click(street, R.id.menu_bar_common_btn);
    answer(sender, street);
    click(sender, R.id.sd_submit);
    answer(from, sender);
  }

  /** The fragment of exactly this class that the activity shows. */
  static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c) {
    for (Fragment f : a.getSupportFragmentManager().getFragments()) {
      if (f.getClass() == c) return c.cast(f);
    }
    throw new AssertionError("no " + c.getSimpleName());
  }

  /** Waits for a toast with this text. */
  static void awaitToast(String s) {
    waitUntil("toast " + s, () -> s.equals(ShadowToast.getTextOfLatestToast()));
  }

  /** Confirms the common dialog that shows (its 确定 button). */
  static void confirm() {
    Dialog d = dialogWith(R.id.del_per_dia_cancel);
    Button ok = d.findViewById(R.id.del_per_dia_sure);
    if (ok == null) ok = d.findViewById(R.id.del_per_dia_save);
    press(ok);
  }

  private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

  @Before
  public void forgetScreens() {
    controllers.clear();
  }

  /** Like next(), keeping the screen's lifecycle at hand for comeBack(). */
  static <T extends Activity> T open(Activity from, Class<T> c) {
    Intent i = nextIntent(from, c);
    ActivityController<T> ctl = Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup();
    controllers.put(ctl.get(), ctl);
    settle(200);
    return ctl.get();
  }

  /** The user comes back to a screen opened with open() (it pauses and resumes). */
  static void comeBack(Activity a) {
    controllers.get(a).pause().resume();
    settle(300);
  }

  /** Another area's picker that `from` opened answers with `answer`, as that picker's own code does. */
  static void picked(Activity from, Class<?> picker, Intent answer) {
    Intent started = nextIntent(from, picker);
    shadowOf(from).receiveResult(started, Activity.RESULT_OK, answer);
    settle(200);
  }

  /** Page i of a HorizontalScrollMenu. */
  @SuppressWarnings("unchecked")
  static View page(HorizontalScrollMenu menu, int i) {
    try {
      Field f = HorizontalScrollMenu.class.getDeclaredField("mPages");
      f.setAccessible(true);
      return ((List<View>) f.get(menu)).get(i);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
