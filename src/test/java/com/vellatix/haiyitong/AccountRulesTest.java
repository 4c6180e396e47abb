/*
 * Checks the account and start-up rules through the app's own screens. Each test launches
 * activities, types into fields and taps views, then reads the resulting toast, started intent,
 * preference or Store row. The AccountSteps and AppTest helpers run the main looper, so the
 * backend's answers arrive before the assertions. Store holds the backend data that tests both
 * seed and inspect. Moving between screens follows the intents an activity starts, and a picker's
 * result is handed back with receiveResult, so each test keeps the order a user would.
 */
package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import com.vellatix.haiyitong.fqk.bill.BuyerBillActivity;
import com.vellatix.haiyitong.fqk.bill.SellerBillActivity;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.SplashActivity;
import com.vellatix.haiyitong.ui.Welcome_Activity;
import com.vellatix.haiyitong.ui.mine.BuyerRegisterActivity;
import com.vellatix.haiyitong.ui.mine.CustomerRegisterActivity;
import com.vellatix.haiyitong.ui.mine.FindPaymentPasswordActivity;
import com.vellatix.haiyitong.ui.mine.FindPasswordActivity;
import com.vellatix.haiyitong.ui.mine.LoginActivity;
import com.vellatix.haiyitong.ui.mine.MessageNotificationActivity;
import com.vellatix.haiyitong.ui.mine.RegisterActivity;
import com.vellatix.haiyitong.ui.mine.SelectCountryActivity;
import com.vellatix.haiyitong.ui.mine.SettingActivity;
import com.vellatix.haiyitong.ui.mine.UpdatePassword;
import com.vellatix.haiyitong.ui.mine.UpdatePasswordActivity;
import com.vellatix.haiyitong.ui.mine.UpdatePayPasswordActivity;
import com.vellatix.haiyitong.ui.mine.UpdatePhoneActivity;
import com.vellatix.haiyitong.util.Pref;
import org.junit.Test;

/** The rules that the start and account jobs rest on: wrong input, user types, sessions, releases, switches. */
public class AccountRulesTest extends AccountSteps {
  // a wrong password, an unknown account, empty fields; no WeChat or Weibo app to log in with
  @Test
  public void loginIsRefused() {
    // Fields are filled one at a time, so each click sees only what earlier steps typed: no
    // account, then no password, then a wrong password for a known number.
    LoginActivity login = launch(LoginActivity.class);
    assertEquals("请输入账号", toastOf(() -> click(login, R.id.login_Txt_login)));
    type(login, R.id.login_ET_phone, "13800000001");
    assertEquals("请输入密码", toastOf(() -> click(login, R.id.login_Txt_login)));
    type(login, R.id.login_ET_pwd, "654321");
    // 13800000001 is an existing account (it logs in with 123456 in userTypeShapesTheMenus), so
    // 654321 reaches the password mismatch.
    assertEquals("用户名密码不正确", toastOf(() -> click(login, R.id.login_Txt_login)));
    // Only the number changes and the password stays typed, so this time the refusal is about the
    // unknown number.
    type(login, R.id.login_ET_phone, "13800009999");
    assertEquals("用户名不存在", toastOf(() -> click(login, R.id.login_Txt_login)));
    // Both social login buttons end in a toast: the first with the app's own string resource, the
    // second with a fixed text.
    assertEquals(app.getString(R.string.WechatError), toastOf(() -> click(login, R.id.weixinImg)));
    assertEquals("授权失败", toastOf(() -> click(login, R.id.sinaImg)));
    // getNextStartedActivity pops the first intent the login screen started; null shows that none
    // of these attempts opened another screen.
    assertEquals(null, shadowOf(login).getNextStartedActivity());
  }

  // registration checks the number, the SMS code and the password; a picked country changes the number's rule
  @Test
  public void registrationChecksItsInput() {
    RegisterActivity reg = launch(RegisterActivity.class);
    type(reg, R.id.register_ET_phone, "13800000001");
    // The number that loginIsRefused logs in with is already registered, so no code is sent.
    assertEquals("抱歉，此手机号已注册！", toastOf(() -> click(reg, R.id.register_Txt_getCode)));
    type(reg, R.id.register_ET_phone, "12345");
    // Five digits fail the number rule for the default country code.
    assertEquals(app.getString(R.string.phoneInError1), toastOf(() -> click(reg, R.id.register_Txt_getCode)));
    type(reg, R.id.register_ET_phone, "13911112222");
    // A free number in the default format gets an SMS, which Store records in smsMessages for
    // smsCode to read back.
    assertEquals("短信已发送呦!", toastOf(() -> click(reg, R.id.register_Txt_getCode)));
    // Picks a code sure to differ from the one sent: if the sent code is 000000 it types 111111,
    // otherwise 000000, so the code check fails whatever was generated.
    type(reg, R.id.register_ET_code, "000000".equals(smsCode("13911112222")) ? "111111" : "000000");
    type(reg, R.id.register_ET_pwd, "abc123");
    // abc123 passes the password rule, since the next step changes only the code and the password
    // to reach passwordError.
    assertEquals(app.getString(R.string.codeInError), toastOf(() -> click(reg, R.id.LL_submit)));
    type(reg, R.id.register_ET_code, smsCode("13911112222"));
    // With the right code in place, a three-character password gives the password rule's toast.
    type(reg, R.id.register_ET_pwd, "abc");
    assertEquals(app.getString(R.string.passwordError), toastOf(() -> click(reg, R.id.LL_submit)));

    // The country picker is started for a result; its intent is kept so that the reply goes back
    // to this request.
    click(reg, R.id.country_code);
    Intent ask = nextIntent(reg, SelectCountryActivity.class);
    SelectCountryActivity countries = launch(SelectCountryActivity.class, ask);
    AdapterView<?> list = view(countries, R.id.lvShow2);
    // The country list loads asynchronously; waiting for three rows avoids reading an empty
    // adapter.
    waitUntil("countries", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
    assertEquals("001", rowText(list, 1, R.id.friends_text));
    assertEquals("美国", rowText(list, 1, R.id.friends_text_name));
    // A row built by getView is not attached to the list, so this click works through a listener
    // on the row itself rather than through the list's item click.
    list.getAdapter().getView(1, null, list).performClick();
    // Robolectric does not pass results between separately built activities, so the picker's
    // result code and intent are delivered to the register screen by hand.
    shadowOf(reg).receiveResult(ask, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
    assertEquals("+1", text(reg, R.id.country_code));
    // The number accepted a moment ago now fails, so the rule follows the picked country.
    type(reg, R.id.register_ET_phone, "13911112222");
    assertEquals(app.getString(R.string.phoneInError1), toastOf(() -> click(reg, R.id.register_Txt_getCode)));
    type(reg, R.id.register_ET_phone, "4155550123");
    assertEquals("短信已发送呦!", toastOf(() -> click(reg, R.id.register_Txt_getCode)));
    // The backend stored the dialling code joined to the number: 001 + 4155550123 gives
    // 0014155550123.
    assertEquals("0014155550123", Store.rows("smsMessages", x -> x.getString("mobile").endsWith("4155550123")).get(0).getString("mobile"));
  }

  // the user type picks the default tab, the Release panel, the Orders screen and the profile screen
  @Test
  public void userTypeShapesTheMenus() {
    // 13800000001 with 123456 is a buyer: its default tab shows the mall title, and its Release
    // panel is the partner one.
    MainActivity buyer = login("13800000001", "123456");
    assertEquals("我的商城", text(buyer, R.id.tv_home_name));
    click(buyer, R.id.main_RBtn_realease);
    // The panel's views appear only after the tab is shown, hence the wait before reading their
    // visibility.
    waitUntil("the Release panel", () -> buyer.findViewById(R.id.partner_releaseview) != null);
    assertEquals(View.VISIBLE, view(buyer, R.id.partner_releaseview).getVisibility());
    assertEquals(View.GONE, view(buyer, R.id.LL_releaseview).getVisibility());
    // For a buyer, Orders starts BuyerBillActivity; for the supplier below it starts
    // SellerBillActivity.
    click(buyer, R.id.main_RBtn_Order);
    nextIntent(buyer, BuyerBillActivity.class);
    SettingActivity buyerSettings = settings(buyer);
    click(buyerSettings, R.id.setting_LL_info);
    // The buyer's profile entry opens CustomerRegisterActivity, while the supplier's opens
    // BuyerRegisterActivity.
    nextIntent(buyerSettings, CustomerRegisterActivity.class);

    // loginDemo asserts USERTYPE 2; this account arrives with Release already checked, so no tap
    // is needed before the wait.
    MainActivity supplier = loginDemo();
    assertTrue(((android.widget.RadioButton) view(supplier, R.id.main_RBtn_realease)).isChecked());
    waitUntil("the Release panel", () -> supplier.findViewById(R.id.LL_releaseview) != null);
    assertEquals(View.VISIBLE, view(supplier, R.id.LL_releaseview).getVisibility());
    assertEquals(View.GONE, view(supplier, R.id.partner_releaseview).getVisibility());
    click(supplier, R.id.main_RBtn_Order);
    nextIntent(supplier, SellerBillActivity.class);
    SettingActivity supplierSettings = settings(supplier);
    click(supplierSettings, R.id.setting_LL_info);
    nextIntent(supplierSettings, BuyerRegisterActivity.class);
  }

  // a stored session that the backend no longer knows is logged out; a configured ad picture shows the splash first
  @Test
  public void startFollowsSessionAndConfig() {
    // Writes the preferences of a logged-in user with a token the backend doesn't know, so
    // MainActivity starts as it would after a restart.
    Pref.putString(app, "MEMBERID", "10001");
    Pref.putString(app, "USERTYPE", "2");
    Pref.putString(app, "ISLOGIN", "YES");
    Pref.putString(app, "LOGIN_TOKEN", "a-token-of-an-old-login");
    MainActivity main = launch(MainActivity.class);
    // The looper runs until the refused token has turned ISLOGIN to NO.
    waitUntil("logged out", () -> "NO".equals(Pref.getString(app, "ISLOGIN", null)));
    nextIntent(main, LoginActivity.class);
    // After that, the main screen sends the user to login and finishes itself.
    assertTrue(main.isFinishing());

    // A PromotionPicUrl in systemConfig makes the welcome screen go through the splash, which
    // receives the path unchanged as an extra.
    Store.object("systemConfig").put("PromotionPicUrl", "SharePic/Promotion/spring.png");
    Welcome_Activity welcome = launch(Welcome_Activity.class);
    SplashActivity splash = next(welcome, SplashActivity.class);
    assertEquals("SharePic/Promotion/spring.png", splash.getIntent().getStringExtra("PromotionPicUrl"));
    // The session was logged out above, so the splash goes on to login.
    next(splash, LoginActivity.class);
  }

  // a wrong current password, a confirmation that differs; the pay password's current one is checked too
  @Test
  public void passwordChangesAreChecked() {
    SettingActivity settings = settings(loginDemo());
    click(settings, R.id.setting_LL_03);
    UpdatePasswordActivity menu = next(settings, UpdatePasswordActivity.class);
    click(menu, R.id.lin_edit_login_password);
    UpdatePassword form = next(menu, UpdatePassword.class);
    // The old password 000000 is wrong and the confirmations differ, yet the mismatch is reported
    // first.
    type(form, R.id.ET_oldPwd, "000000");
    type(form, R.id.ET_newPwd01, "222222");
    type(form, R.id.ET_newPwd02, "222223");
    assertEquals(app.getString(R.string.equalsNewPasswordError), toastOf(() -> click(form, R.id.password_bottom)));
    type(form, R.id.ET_newPwd02, "222222");
    // Once the two new entries match, the wrong old password is the refusal.
    assertEquals("原密码输入错误", toastOf(() -> click(form, R.id.password_bottom)));

    // Member 10001 gets a pay password, so the pay screen opens in change mode and asks for the
    // current one; the title wait confirms that mode.
    Store.find("members", "MemberID", "10001").put("TransactionPassword", "135790");
    // The menu activity is still live here, so it can be tapped again after the login-password
    // form was launched from it.
    click(menu, R.id.lin_edit_pay_password);
    UpdatePayPasswordActivity pay = next(menu, UpdatePayPasswordActivity.class);
    waitUntil("change mode", () -> text(pay, R.id.title_id).equals("修改支付密码"));
    type(pay, R.id.ET_oldPwd, "999999");
    type(pay, R.id.ET_newPwd01, "246800");
    type(pay, R.id.ET_newPwd02, "246800");
    assertEquals("当前密码输入错误", toastOf(() -> click(pay, R.id.password_bottom)));
    // The refusal leaves the stored pay password as it was.
    assertEquals("135790", Store.find("members", "MemberID", "10001").getString("TransactionPassword"));
  }

  // the e-mail way of recovering the login password knows only registered addresses
  @Test
  public void passwordMailGoesToRegisteredAddressesOnly() {
    FindPasswordActivity find = launch(FindPasswordActivity.class);
    click(find, R.id.cash_coupon_LL_02);
    // After the second option is tapped, the fragment at index 1 of the manager holds the e-mail
    // form that the next steps fill.
    View byMail = find.getSupportFragmentManager().getFragments().get(1).getView();
    ((TextView) byMail.findViewById(R.id.ET_email)).setText("nobody@shop.test");
    // An address that no member has gives the unregistered toast and sends nothing.
    assertEquals("该邮箱未注册", toastOf(() -> byMail.findViewById(R.id.LL_submit).performClick()));
    ((TextView) byMail.findViewById(R.id.ET_email)).setText("lin@buyer.test");
    assertEquals("重置密码的邮件已发送，请查收", toastOf(() -> byMail.findViewById(R.id.LL_submit).performClick()));
    // Index 0 is this test's mail, because Store is reset before each test.
    assertEquals("lin@buyer.test", Store.table("emails").getJSONObject(0).getString("to"));
  }

  // the new number must differ from the current one and be free
  @Test
  public void newMobileNumberMustBeFree() {
    SettingActivity settings = settings(loginDemo());
    click(settings, R.id.setting_LL_02);
    UpdatePhoneActivity phone = next(settings, UpdatePhoneActivity.class);
    assertFalse(phone.findViewById(R.id.edit_password).isShown() || phone.findViewById(R.id.edit_invitationcode).isShown()); // a change asks for neither
    // 13800000001 belongs to the buyer account, so asking for a code is refused.
    type(phone, R.id.update_ET_phone, "13800000001");
    assertEquals("该手机号已注册，请直接登录或联系客服！", toastOf(() -> click(phone, R.id.update_Txt_getCode)));
    // No code was sent or typed, so submitting gives the codeError string.
    assertEquals(app.getString(R.string.codeError), toastOf(() -> click(phone, R.id.LL_submit)));
  }

  // after a change to a number abroad, the pay-password SMS goes to that number with its dialling code
  @Test
  public void changedNumberKeepsItsDiallingCode() {
    SettingActivity settings = settings(loginDemo());
    click(settings, R.id.setting_LL_02);
    UpdatePhoneActivity phone = next(settings, UpdatePhoneActivity.class);
    // The same picker exchange as in registration: row 1 is the 001 country.
    click(phone, R.id.country_code);
    Intent ask = nextIntent(phone, SelectCountryActivity.class);
    SelectCountryActivity countries = launch(SelectCountryActivity.class, ask);
    AdapterView<?> list = view(countries, R.id.lvShow2);
    waitUntil("countries", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
    list.getAdapter().getView(1, null, list).performClick();
    shadowOf(phone).receiveResult(ask, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
    type(phone, R.id.update_ET_phone, "4155550123");
    // With +1 picked, the ten-digit number gets an SMS.
    assertEquals("短信已发送呦!", toastOf(() -> click(phone, R.id.update_Txt_getCode)));
    // smsCode matches by suffix, so it finds the message stored under 0014155550123.
    type(phone, R.id.update_ET_code, smsCode("4155550123"));
    assertEquals("恭喜您，已成功更换手机号！下次可用手机号登录哟", toastOf(() -> click(phone, R.id.LL_submit)));

    FindPaymentPasswordActivity forgot = launch(FindPaymentPasswordActivity.class);
    // No number is typed here, so the SMS goes to the number now on the account.
    assertEquals("短信已发送噢!", toastOf(() -> click(forgot, R.id.Txt_getCode)));
    // Filtering on smsType 2 keeps this message apart from the phone-change SMS above; its mobile
    // still carries 001 before the number.
    assertEquals("0014155550123", Store.rows("smsMessages", x -> "2".equals(x.getString("smsType"))).get(0).getString("mobile"));
  }

  // a newer release on the backend: the main screen offers it, the settings say so
  @Test
  public void newerReleaseIsOffered() {
    // Sets the first versions row to 2.6.0 with a description; fluentPut returns the row, so both
    // fields chain, and the dialog's text below comes from UpdateDesc.
    Store.table("versions").getJSONObject(0).fluentPut("Version", "2.6.0").fluentPut("UpdateDesc", "新增夜间模式");
    MainActivity main = loginDemo();
    Dialog offer = dialog();
    assertEquals("新增夜间模式", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
    // Dismissing the offer leaves the settings screen to report the newer release through its own
    // label.
    offer.findViewById(R.id.img_cancel).performClick();
    SettingActivity settings = settings(main);
    waitUntil("the label", () -> text(settings, R.id.setting_TxtVser).equals("有新版本"));
  }

  // a forced release: the back key doesn't put the offer away
  @Test
  public void forcedReleaseStaysOnBack() {
    // With UpdateType 2, the offer must survive onBackPressed, as asserted below.
    Store.table("versions").getJSONObject(0).fluentPut("Version", "2.6.0").fluentPut("UpdateType", "2");
    loginDemo();
    Dialog offer = dialog();
    offer.onBackPressed();
    assertTrue(offer.isShowing());
  }

  // the first notification switch turns all off and on; turning off both others turns it off
  @Test
  public void notificationSwitches() {
    SettingActivity settings = settings(loginDemo());
    click(settings, R.id.setting_LL_01);
    MessageNotificationActivity n = next(settings, MessageNotificationActivity.class);
    assertEquals("open open open", switches(n));
    // The first switch acts as the master: turning it off closes all three.
    click(n, R.id.notification_img01);
    assertEquals("close close close", switches(n));
    // The second switch can't be opened while the first is closed, so the state stays all closed.
    click(n, R.id.notification_img02);
    assertEquals("close close close", switches(n));
    // Opening the master reopens all three, then the second closes alone: open close open.
    click(n, R.id.notification_img01);
    click(n, R.id.notification_img02);
    assertEquals("open close open", switches(n));
    // Closing the third as well leaves neither of the others open, so the first follows and
    // closes.
    click(n, R.id.notification_img03);
    assertEquals("close close close", switches(n));
    // The first switch's state is stored as NO under VOICE01.
    assertEquals("NO", Pref.getString(app, "VOICE01", null));
  }

  /**
   * Reads the three switches by the drawable resource each ImageView shows, joined by single
   * spaces; any other resource reads as ?, which fails the string comparisons above.
   */
  static String switches(Activity a) {
    StringBuilder s = new StringBuilder();
    for (int id : new int[] {R.id.notification_img01, R.id.notification_img02, R.id.notification_img03}) {
      // Robolectric's drawable shadow remembers the resource id a drawable was created from, which
      // tells which picture is showing.
      int res = shadowOf(((ImageView) view(a, id)).getDrawable()).getCreatedFromResId();
      s.append(s.length() == 0 ? "" : " ").append(res == R.drawable.open ? "open" : res == R.drawable.close ? "close" : "?");
    }
    return s.toString();
  }
}
