package com.vellatix.haiyitong;

import com.loopj.android.http.AsyncHttpResponseHandler;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * Host part (robolectric.properties names it): keeps each loopj response handler that the app creates.
 * loopj 1.4.4 holds a handler only weakly once its request has run, until the main thread takes the
 * answer; a device's main thread takes it at once, but under Robolectric the host runs the main looper
 * in steps, and a garbage collection between two steps would drop the answer. The tests let go of the
 * handlers at the start of each test.
 */
@Implements(AsyncHttpResponseHandler.class)
public class KeptReplies {
  private static final List<Object> kept = new ArrayList<>();

  @RealObject private AsyncHttpResponseHandler real;

  @Implementation
  protected void __constructor__() {
    Shadow.invokeConstructor(AsyncHttpResponseHandler.class, real);
    synchronized (kept) {
      kept.add(real);
    }
  }

  /** Lets go of the handlers kept so far. */
  public static void clear() {
    synchronized (kept) {
      kept.clear();
    }
  }
}
