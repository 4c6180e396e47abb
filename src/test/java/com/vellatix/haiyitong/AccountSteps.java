package com.vellatix.haiyitong;

import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.mine.SettingActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps that the start and account tests share: reading an SMS, the main screen's tabs, rows of lists and list dialogs. */
abstract class AccountSteps extends AppTest {
  /** The code in the last SMS that the backend sent to a number, as the user reads it on the phone. */
  static String smsCode(String phone) {
    List<JSONObject> sent = Store.rows("smsMessages", x -> x.getString("mobile").endsWith(phone));
    assertFalse("no SMS to " + phone, sent.isEmpty());
    return sent.get(sent.size() - 1).getString("contents");
  }

  /** Runs a user's action and returns the toast that it brings. */
  static String toastOf(Runnable action) {
    ShadowToast.reset();
    action.run();
    return toast();
  }

  /** The fragment of the main screen that shows now. */
  static Fragment shownTab(MainActivity main) {
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f.isAdded() && !f.isHidden()) return f;
    }
    return null;
  }

  /** Main screen → Mine → Settings. */
  static SettingActivity settings(MainActivity main) {
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_setup);
    return next(main, SettingActivity.class);
  }

  /** The text of a view in row pos of a list, as the list's adapter draws it. */
  static String rowText(AdapterView<?> list, int pos, int id) {
    View row = list.getAdapter().getView(pos, null, list);
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  /** Taps the row showing text in the list of the dialog in front (the region pickers). */
  static void pickInDialog(String text) {
    View[] hit = new View[1];
    waitUntil("a list dialog offering " + text, () -> {
      Dialog d = ShadowDialog.getLatestDialog();
      if (d == null || !d.isShowing()) return false;
      AdapterView<?> list = firstList(d.getWindow().getDecorView());
      if (list == null || list.getAdapter() == null) return false;
      for (int i = 0; i < list.getAdapter().getCount(); i++) {
        View v = withText(list.getAdapter().getView(i, null, list), text);
        if (v != null) {
          hit[0] = v;
          return true;
        }
      }
      return false;
    });
    hit[0].performClick();
    settle(200);
  }

  /** The user comes back to a screen that another one covered: it pauses and resumes. */
  static void comeBackTo(Activity a) {
    androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
    androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    settle(200);
  }

  /** Answers the gallery that a screen opened with a picture, as the user picks one there. */
  static void choosePicture(Activity screen) throws Exception {
    Intent[] pick = new Intent[1];
    waitUntil("the gallery", () -> {
      Intent i;
      while ((i = shadowOf(screen).getNextStartedActivity()) != null) {
        if (Intent.ACTION_PICK.equals(i.getAction()) || Intent.ACTION_GET_CONTENT.equals(i.getAction())) {
          pick[0] = i;
          return true;
        }
      }
      return false;
    });
    File picture = new File(screen.getCacheDir(), "picked-" + System.nanoTime() + ".png");
    Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
    b.eraseColor(Color.rgb(200, 60, 60));
    try (FileOutputStream out = new FileOutputStream(picture)) {
      b.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    shadowOf(screen).receiveResult(pick[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    settle(200);
  }

  static AdapterView<?> firstList(View v) {
    if (v instanceof AdapterView) return (AdapterView<?>) v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        AdapterView<?> a = firstList(((ViewGroup) v).getChildAt(i));
        if (a != null) return a;
      }
    }
    return null;
  }

}
