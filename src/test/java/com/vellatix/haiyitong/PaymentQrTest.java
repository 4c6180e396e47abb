package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.CheckBox;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vellatix.haiyitong.standin.Files;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.ParameterConfigurationActivity;
import com.vellatix.haiyitong.ui.SetPaymentMethodActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The configuration's payment QR pictures: the app reads the QR code of the picked picture, so these run with real graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentQrTest extends PartnerSteps {
  /**
   * Robolectric's native graphics sets itself up on the thread that first decodes a picture, and
   * aborts the JVM when that is a background thread (the app reads the QR code in an AsyncTask): the
   * test decodes a picture first, on the main thread.
   */
  @Before
  public void decodeOnMainThreadFirst() throws Exception {
    BitmapFactory.decodeFile(picture(qr("warm-up")).getPath());
  }

  // bank transfer with the supplier's Alipay QR code picked from the gallery; kept when opened again
  @Test
  public void transferWithAlipayQrIsSaved() throws Exception {
    SetPaymentMethodActivity pay = paymentScreen();
    pick(pay, picture(qr("https://qr.alipay.com/fkx10001demo")));
    assertTrue(shown(pay.getWindow().getDecorView(), R.id.delet_Img01));
    noToast();
    click(pay, R.id.save_btn);
    assertEquals("保存成功", toast());

    pay = launch(SetPaymentMethodActivity.class, new Intent());
    SetPaymentMethodActivity again = pay;
    waitUntil("the saved methods", () -> shown(again.getWindow().getDecorView(), R.id.delet_Img01));
    assertTrue(((CheckBox) pay.findViewById(R.id.cb_transferpayment)).isChecked());
    assertTrue(((CheckBox) pay.findViewById(R.id.cb_default_transferpayment)).isChecked());
    assertFalse(shown(pay.getWindow().getDecorView(), R.id.delet_Img02));
  }

  // the rule: a transfer needs a picture, and the Alipay picture must hold an Alipay QR code
  @Test
  public void transferNeedsAlipayQr() throws Exception {
    SetPaymentMethodActivity pay = paymentScreen();
    noToast();
    click(pay, R.id.save_btn);
    assertEquals("请上传支付宝或微信二维码图片", toast());

    Bitmap plain = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    plain.eraseColor(Color.LTGRAY);
    pick(pay, picture(plain));
    noToast();
    click(pay, R.id.save_btn);
    assertEquals("请正确的上传支付宝二维码图片", toast());
  }

  /** Mine → 我的参数配置 → 支付方式设置, for the demo supplier. */
  private SetPaymentMethodActivity paymentScreen() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_my_parameter_configuration);
    ParameterConfigurationActivity conf = next(main, ParameterConfigurationActivity.class);
    click(conf, R.id.ll_paymentmethod);
    SetPaymentMethodActivity pay = next(conf, SetPaymentMethodActivity.class);
    CheckBox transfer = pay.findViewById(R.id.cb_transferpayment);
    waitUntil("the saved methods", transfer::isChecked);
    return pay;
  }

  /** Taps the Alipay picture, chooses 从相册选择, and picks the file in the gallery. */
  private static void pick(Activity pay, File file) {
    click(pay, R.id.add_Img01);
    clickIn(dialog(), R.id.select_Gender_women);
    ShadowActivity.IntentForResult gallery = shadowOf(pay).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
    shadowOf(pay).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    // the picture is read for its QR code, then uploaded, in the background
    waitUntil("the picture uploaded", () -> Files.get(ReflectionHelpers.<String>getField(pay, "alipayAccountPic")) != null);
  }

  private static Bitmap qr(String text) throws Exception {
    BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
    Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
    for (int x = 0; x < m.getWidth(); x++) {
      for (int y = 0; y < m.getHeight(); y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
    }
    return b;
  }

  /** A picture in the gallery (a file the app may read). */
  private File picture(Bitmap b) throws Exception {
    File f = File.createTempFile("gallery", ".png", app.getCacheDir());
    try (FileOutputStream out = new FileOutputStream(f)) {
      b.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return f;
  }
}
