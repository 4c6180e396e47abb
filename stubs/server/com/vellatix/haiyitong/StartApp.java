package com.vellatix.haiyitong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import com.vellatix.haiyitong.standin.Backend;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (the host's part, as Android would do it): starts the backend stand-in, launches the
 * manifest's launcher activity under Robolectric, grants what it asks for, answers the consent dialog
 * as a user who agrees, follows each screen that it starts and writes a screenshot of each to
 * target/screens/. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  private final File dir = new File("target/screens");
  private int shot;

  @Test
  public void start() throws Exception {
    Backend.start();
    dir.mkdirs();
    for (File old : dir.listFiles()) old.delete();
    Application app = RuntimeEnvironment.getApplication();
    PackageManager pm = app.getPackageManager();
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    ResolveInfo launcher = pm.queryIntentActivities(main, 0).get(0);
    Intent intent = main.setClassName(app, launcher.activityInfo.name);
    for (int screens = 0; intent != null && screens < 10; screens++) {
      shadowOf(app).grantPermissions(app.getPackageManager()
          .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
      Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
          .asSubclass(Activity.class), intent).setup().get();
      settle();
      Dialog d = ShadowDialog.getLatestDialog();
      System.out.println("[start] dialog " + d + " " + (d == null ? "" : d.isShowing()));
      if (d != null && d.isShowing()) {
        screenshot(a.getClass().getSimpleName() + "-dialog", d.getWindow().getDecorView());
        View agree = d.findViewById(R.id.del_per_dia_sure);
        if (agree instanceof Button) agree.performClick();
        settle();
      }
      screenshot(a.getClass().getSimpleName(), a.getWindow().getDecorView());
      intent = shadowOf(a).getNextStartedActivity();
      if (intent == null && a.findViewById(R.id.liji_ImmediateExperience) != null) {
        // the login screen: log in with the experience account that it offers (立即体验)
        a.findViewById(R.id.liji_ImmediateExperience).performClick();
        settle();
        intent = shadowOf(a).getNextStartedActivity();
      } else if (intent == null && a.findViewById(R.id.main_RBtn_Mine) != null) {
        // the main screen: its other tabs
        for (int tab : new int[] {R.id.main_RBtn_SocialMarke, R.id.main_RBtn_Find, R.id.main_RBtn_Mine}) {
          a.findViewById(tab).performClick();
          settle();
          screenshot(a.getClass().getSimpleName() + "-" + a.getResources().getResourceEntryName(tab), a.getWindow().getDecorView());
        }
      }
      System.out.println("[start] " + a.getClass().getName() + " -> " + (intent == null ? "stays" : intent.getComponent().getClassName()));
    }
    Backend.stop();
  }

  /** Lets the main looper run what the backend's answers post to it, for a while. */
  private static void settle() throws InterruptedException {
    for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
      Thread.sleep(20);
    }
  }

  private void screenshot(String name, View v) throws Exception {
    int w = v.getWidth() > 0 ? v.getWidth() : 480, h = v.getHeight() > 0 ? v.getHeight() : 800;
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    b.eraseColor(Color.WHITE);
    v.draw(new Canvas(b));
    try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)))) {
      b.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
