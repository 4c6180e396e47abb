package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.vellatix.haiyitong.standin.Backend;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.mine.LoginActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Pref;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared steps of the app's tests: the backend stand-in (fresh data for each test), the permissions a
 * user grants, waiting on the backend while the main looper runs, logging in through the login screen,
 * and following the screens that an activity starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  protected Application app;

  @BeforeClass
  public static void backend() throws Exception {
    Backend.start();
  }

  @Before
  public void freshState() throws Exception {
    Store.reset();
    KeptReplies.clear();
    nextTap(); // the last tap of the test before must not make this test's first tap a double tap
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(app.getPackageManager()
        .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    Pref.putString(app, "isItAuthorized", "1");
    settle(300);
  }

  /** Runs the main looper (and its clock) until the condition holds; fails after ms. */
  public static void waitUntil(String what, BooleanSupplier done, long ms) {
    long end = System.currentTimeMillis() + ms;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
      step();
    }
  }

  public static void waitUntil(String what, BooleanSupplier done) {
    waitUntil(what, done, 15000);
  }

  /** Runs the main looper for a while, so that answers of the backend arrive. */
  public static void settle(long ms) {
    long end = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < end) step();
  }

  private static void step() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    try {
      Thread.sleep(10);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /** A user's taps are seconds apart: the app's guard against double taps (CommonUtil.isFastDoubleClick) lets the next one through. */
  public static void nextTap() {
    try {
      java.lang.reflect.Field f = CommonUtil.class.getDeclaredField("lastClickTime");
      f.setAccessible(true);
      f.setLong(null, 0L);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  public static <T extends Activity> T launch(Class<T> c) {
    return launch(c, new Intent(RuntimeEnvironment.getApplication(), c));
  }

  public static <T extends Activity> T launch(Class<T> c, Intent i) {
    T a = Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    settle(200);
    return a;
  }

  /** The activity that `from` started last, launched with the started intent; it must be of type c. */
  public static <T extends Activity> T next(Activity from, Class<T> c) {
    Intent i = nextIntent(from, c);
    return launch(c, i);
  }

  /** Waits until `from` starts an activity of type c and returns the intent. */
  public static Intent nextIntent(Activity from, Class<?> c) {
    Intent[] got = new Intent[1];
    waitUntil("start of " + c.getSimpleName(), () -> {
      Intent i;
      while ((i = shadowOf(from).getNextStartedActivity()) != null) {
        if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
          got[0] = i;
          return true;
        }
      }
      return false;
    });
    return got[0];
  }

  public static <T extends View> T view(Activity a, int id) {
    T v = a.findViewById(id);
    assertNotNull("view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), v);
    return v;
  }

  public static void type(Activity a, int id, String text) {
    EditText e = view(a, id);
    e.setText(text);
  }

  public static void click(Activity a, int id) {
    View v = view(a, id);
    v.performClick();
    settle(100);
  }

  public static String text(Activity a, int id) {
    return ((TextView) view(a, id)).getText().toString();
  }

  /** The text of the last toast, waiting for one to appear. */
  public static String toast() {
    waitUntil("a toast", () -> ShadowToast.getLatestToast() != null);
    return ShadowToast.getTextOfLatestToast();
  }

  public static Dialog dialog() {
    waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    return ShadowDialog.getLatestDialog();
  }

  /** Finds a view under root whose text is exactly s (buttons and labels that have no id). */
  public static View withText(View root, String s) {
    if (root instanceof TextView && s.equals(((TextView) root).getText().toString())) return root;
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        View v = withText(g.getChildAt(i), s);
        if (v != null) return v;
      }
    }
    return null;
  }

  /** Logs in through the login screen with a phone number and password; returns the main screen. */
  public static MainActivity login(String phone, String password) {
    LoginActivity login = launch(LoginActivity.class);
    type(login, R.id.login_ET_phone, phone);
    type(login, R.id.login_ET_pwd, password);
    click(login, R.id.login_Txt_login);
    return next(login, MainActivity.class);
  }

  /** Logs in with the experience account that the login screen offers (a supplier). */
  public static MainActivity loginDemo() {
    LoginActivity login = launch(LoginActivity.class);
    click(login, R.id.liji_ImmediateExperience);
    MainActivity main = next(login, MainActivity.class);
    assertEquals("2", Pref.getString(main, "USERTYPE", null));
    return main;
  }
}
