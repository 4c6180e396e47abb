package com.vellatix.haiyitong;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.mine.MyWalletActivity;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps that the wallet tests (wallet, payments, red packets, coupons) share. */
public abstract class WalletSteps extends AppTest {
  /** The demo member's account as it stands before the test: money on it, certified, a pay password set. */
  protected static JSONObject demoAccount(String balance, String withdrawable) {
    JSONObject m = Store.find("members", "MemberID", "10001");
    m.put("Balance", balance);
    m.put("CanWithdrawAmount", withdrawable);
    m.put("SumConsumeMoney", "35.50");
    m.put("CertGrade", 1);
    m.put("TransactionPassword", "135790");
    return m;
  }

  protected static JSONObject member(String id) {
    return Store.find("members", "MemberID", id);
  }

  /** Mine tab -> 我的钱包. */
  protected static MyWalletActivity wallet(MainActivity main) {
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_my_wallet);
    MyWalletActivity w = next(main, MyWalletActivity.class);
    waitUntil("the balance", () -> text(w, R.id.wt_blance).length() > 0);
    return w;
  }

  /** Forgets the toasts shown so far, so that toast() waits for the next one. */
  protected static void clearToasts() {
    ShadowToast.reset();
  }

  /** The balance that the wallet shows when the user comes back to it. */
  protected static String walletBalance() {
    MyWalletActivity w = launch(MyWalletActivity.class);
    waitUntil("the balance", () -> text(w, R.id.wt_blance).length() > 0);
    return text(w, R.id.wt_blance);
  }

  /** Hands the result that `from` finished with back to the screen that started it. */
  protected static void returnResult(Activity to, Activity from) {
    ShadowActivity f = shadowOf(from);
    assertTrue("finished", from.isFinishing());
    Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
    shadowOf(to).receiveResult(started, f.getResultCode(), f.getResultIntent());
    settle(200);
  }

  /** The showing dialog that holds a view with this id. */
  protected static Dialog dialogWith(int id) {
    Dialog[] d = new Dialog[1];
    waitUntil("a dialog with " + id, () -> {
      for (Dialog x : ShadowDialog.getShownDialogs()) {
        if (x.isShowing() && x.findViewById(id) != null) d[0] = x;
      }
      return d[0] != null;
    });
    return d[0];
  }

  /** Types the pay password into the password dialog and confirms it. */
  protected static void payPassword(String password) {
    Dialog d = dialogWith(R.id.edit_password);
    ((EditText) d.findViewById(R.id.edit_password)).setText(password);
    d.findViewById(R.id.del_per_dia_save).performClick();
    settle(300);
  }

  /** Taps the list row that shows the text s, as a user picks from a list. */
  protected static void pick(ListView list, String s) {
    waitUntil("a row " + s, () -> rowWith(list, s) >= 0);
    int i = rowWith(list, s);
    View row = list.getAdapter().getView(i, null, list);
    View t = withText(row, s);
    if (t.hasOnClickListeners()) {
      t.performClick();
    } else if (row.hasOnClickListeners()) {
      row.performClick();
    } else {
      assertNotNull("click listener of the list", list.getOnItemClickListener());
      list.performItemClick(row, i, list.getAdapter().getItemId(i));
    }
    settle(200);
  }

  /** The texts of each row of a list (its TextViews joined by "|"), header and footer rows left out. */
  protected static List<String> rows(ListView list) {
    List<String> out = new ArrayList<>();
    ListAdapter a = list.getAdapter();
    for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
      out.add(texts(a.getView(i, null, list)));
    }
    return out;
  }

  protected static String texts(View v) {
    if (v instanceof TextView) return ((TextView) v).getText().toString();
    StringBuilder b = new StringBuilder();
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        String t = texts(g.getChildAt(i));
        if (!t.isEmpty()) b.append(b.length() > 0 ? "|" : "").append(t);
      }
    }
    return b.toString();
  }

  /** The list of the fragment of type c that the screen shows (each tab has its own list with the same id). */
  protected static ListView list(FragmentActivity a, Class<?> c) {
    Fragment[] f = new Fragment[1];
    waitUntil(c.getSimpleName(), () -> {
      for (Fragment x : a.getSupportFragmentManager().getFragments()) {
        if (x.getClass() == c && x.getView() != null) f[0] = x;
      }
      return f[0] != null;
    });
    ListView l = f[0].getView().findViewById(R.id.public_LV);
    assertNotNull(l);
    return l;
  }

  /** Taps the cell of a grid menu that shows the text s. */
  protected static void tapGrid(GridView g, String s) {
    waitUntil("grid cell " + s, () -> g.getAdapter() != null);
    for (int i = 0; i < g.getAdapter().getCount(); i++) {
      View cell = g.getAdapter().getView(i, null, g);
      if (withText(cell, s) != null) {
        g.performItemClick(cell, i, g.getAdapter().getItemId(i));
        settle(200);
        return;
      }
    }
    fail("no grid cell " + s);
  }

  private static int rowWith(ListView list, String s) {
    if (list.getAdapter() == null) return -1;
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (withText(list.getAdapter().getView(i, null, list), s) != null) return i;
    }
    return -1;
  }
}
