package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;

import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.util.Pref;
import org.junit.Test;

/** J02: logging in. */
public class StartTest extends AppTest {
  @Test
  public void demoLoginOpensMainScreen() {
    MainActivity main = loginDemo();
    assertEquals("10001", Pref.getString(main, "MEMBERID", null));
  }
}
