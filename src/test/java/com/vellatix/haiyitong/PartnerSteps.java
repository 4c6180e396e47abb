package com.vellatix.haiyitong;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.mine.WechatMallActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps that the partner tests (partners, WeChat mall, configuration) share. */
public abstract class PartnerSteps extends AppTest {
  /** The waits of these tests allow 40 s (AppTest's allow 15), for a loaded machine. */
  static final long PATIENCE = 40000;

  public static void waitUntil(String what, BooleanSupplier done) {
    waitUntil(what, done, PATIENCE);
  }

  /** The text of the last toast, waiting for one to appear. */
  public static String toast() {
    waitUntil("a toast", () -> ShadowToast.getLatestToast() != null);
    return ShadowToast.getTextOfLatestToast();
  }

  /** The rows that a list shows, as its adapter builds them (header and footer views left out). */
  static List<View> rows(ListView lv) {
    ListAdapter a = lv.getAdapter();
    List<View> out = new ArrayList<>();
    if (a == null) return out;
    if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
    for (int i = 0; i < a.getCount(); i++) out.add(a.getView(i, null, lv));
    return out;
  }

  static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  static boolean shown(View root, int id) {
    return root.findViewById(id).getVisibility() == View.VISIBLE;
  }

  /** Taps an item of a list as a user does (the list's item click listener). */
  static void tapItem(ListView lv, int position) {
    lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    settle(100);
  }

  /** The page of a pager screen whose class is exactly c. */
  static <T extends Fragment> T page(FragmentActivity a, Class<T> c) {
    for (Fragment f : a.getSupportFragmentManager().getFragments()) {
      if (f.getClass() == c) return c.cast(f);
    }
    throw new AssertionError("no page " + c.getSimpleName());
  }

  /** The list of a page of MySupplierActivity, once its first answer has arrived. */
  static ListView pageList(FragmentActivity a, Class<? extends Fragment> c) {
    waitUntil(c.getSimpleName() + " loaded", () -> {
      View v = page(a, c).getView();
      return v != null && (((ListView) v.findViewById(R.id.public_LV)).getAdapter() != null);
    });
    return page(a, c).getView().findViewById(R.id.public_LV);
  }

  /** The WeChat mall of the demo supplier, once the platform has opened it, with its three menus listed. */
  static WechatMallActivity openedMall() {
    Store.find("members", "MemberID", "10001").put("IsWxMallOpened", true);
    return mall();
  }

  /** The demo supplier's WeChat mall, with its three menus listed. */
  static WechatMallActivity mall() {
    MainActivity main = loginDemo();
    nextTap();
    click(main, R.id.wechat_mall);
    WechatMallActivity mall = next(main, WechatMallActivity.class);
    ListView menus = mall.findViewById(R.id.parentlistview);
    waitUntil("the mall's menus", () -> rows(menus).size() == 3);
    return mall;
  }

  /** A dialog that is showing now (not one shown earlier and since closed). */
  static Dialog newDialog(Dialog before) {
    waitUntil("a new dialog", () -> ShadowDialog.getLatestDialog() != before
        && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    return ShadowDialog.getLatestDialog();
  }

  static void clickIn(Dialog d, int id) {
    View v = d.findViewById(id);
    assertNotNull("dialog button", v);
    v.performClick();
    settle(100);
  }

  /** Clears the toasts seen so far, so that toast() waits for the next one. */
  static void noToast() {
    ShadowToast.reset();
  }

  /** Hands the result of a screen that `parent` started for a result back to it, as Android does when the screen finishes. */
  static void returnTo(Activity parent, Intent started, Activity child) {
    shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    settle(200);
  }
}
