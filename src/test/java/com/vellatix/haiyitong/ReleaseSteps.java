package com.vellatix.haiyitong;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.mine.EditorProductActivity;
import com.vellatix.haiyitong.ui.mine.QuickReleaseActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import okhttp3.internal.tls.OkHostnameVerifier;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Steps of the release tests (product release and editing): the Release tab, picking pictures, the pickers' results. */
public abstract class ReleaseSteps extends AppTest {
  /** The OSS SDK checks host names with the default verifier: OkHttp's on a device, one that refuses all in the JDK. */
  @BeforeClass
  public static void deviceHostnameVerifier() {
    HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
  }

  /** Each test is a fresh start of the app: no tap of an earlier test counts as the first of a double tap. */
  @Before
  public void noEarlierTap() {
    nextTap();
  }

  /** Logs in as the demo supplier and opens a button of the Release tab (the supplier's first tab). */
  static <T extends Activity> T fromReleaseTab(int button, Class<T> c) {
    MainActivity main = loginDemo();
    click(main, button);
    return next(main, c);
  }

  static QuickReleaseActivity quickRelease() {
    return fromReleaseTab(R.id.easy_release, QuickReleaseActivity.class);
  }

  /** The full editor, once it has loaded the member's settings, warehouse and channel. */
  static EditorProductActivity editor() {
    EditorProductActivity e = fromReleaseTab(R.id.advanced_release, EditorProductActivity.class);
    waitUntil("the editor's defaults", () -> !text(e, R.id.recommend_release_TxtChannel).isEmpty());
    return e;
  }

  /** A picture in the gallery: a small JPEG file. */
  static File picture(String name) throws Exception {
    File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery");
    dir.mkdirs();
    File f = new File(dir, name);
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
    return f;
  }

  /** Taps the add tile of a picture grid, picks `option` in the dialog and answers the picker with the file. */
  static void addFromPicker(Activity a, int gridId, int option, File f) {
    ViewGroup cells = cells(a, gridId);
    waitUntil("the add tile", () -> cells.getChildCount() > 0);
    cells.getChildAt(cells.getChildCount() - 1).findViewById(R.id.item_image).performClick();
    dialog().findViewById(option).performClick();
    ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
    assertNotNull("a picker is opened", pick);
    shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    settle(300);
  }

  /** The cells of a picture grid (DragSortGridView holds a grid of cells). */
  static ViewGroup cells(Activity a, int gridId) {
    return (ViewGroup) ((ViewGroup) view(a, gridId)).getChildAt(0);
  }

  /** Adds a picture from the gallery ("单张上传"). */
  static void addPicture(Activity a, int gridId, File f) {
    addFromPicker(a, gridId, R.id.select_Gender_women, f);
  }

  /** Hands the result that child finished with back to the screen that started it. */
  static void backTo(Activity parent, Activity child) {
    waitUntil(child.getClass().getSimpleName() + " finishing", child::isFinishing);
    shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    settle(300);
  }

  /** Waits for a row of a list (or grid) that shows the text, and returns the view with that text. */
  static View rowText(Activity a, int listId, String text) {
    ViewGroup list = view(a, listId);
    View[] got = new View[1];
    waitUntil("a row " + text, () -> (got[0] = withText(list, text)) != null);
    return got[0];
  }

  /** Taps a view the way a finger does: the nearest view, itself or a parent, that takes clicks. */
  static void tap(View v) {
    while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
    v.performClick();
    settle(200);
  }

  /**
   * Clicks after a pause (the screens ignore a second tap within two seconds) and returns the toast that follows
   * (earlier toasts are forgotten first).
   */
  static String clickForToast(Activity a, int id) {
    pause();
    ShadowToast.reset();
    click(a, id);
    return toast();
  }

  /** A user's pause between two taps: the screens take a second tap only after two seconds. */
  static void pause() {
    nextTap();
  }
}
