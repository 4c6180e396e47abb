package com.vellatix.haiyitong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.vellatix.haiyitong.standin.Backend;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;

/** Steps that area 3's tests share: reading the rows that a list shows. */
public abstract class Area3Steps extends AppTest {
  /** On a failure, prints the requests that reached the backend stand-in. */
  @Rule
  public TestWatcher requests = new TestWatcher() {
    @Override
    protected void failed(Throwable e, Description d) {
      System.out.println(d.getMethodName() + ": requests " + String.join("\n  ", Backend.seen));
      if (System.getProperty("area3.threads") != null) {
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

  /** The text that the clipboard holds. */
  public static String clipboard() {
    android.content.ClipboardManager cm = (android.content.ClipboardManager) org.robolectric.RuntimeEnvironment.getApplication()
        .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
    return cm.getPrimaryClip().getItemAt(0).getText().toString();
  }

  /** The visible texts under a view, joined by spaces. */
  public static String texts(View v) {
    if (v.getVisibility() != View.VISIBLE) return "";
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
