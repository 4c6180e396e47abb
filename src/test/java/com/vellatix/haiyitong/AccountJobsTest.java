/*
 * Runs each account job end to end under Robolectric, one test per job, on top of helper steps
 * inherited from AccountSteps. A test seeds or reads rows through Store, launches or logs into a
 * screen, types into and clicks its views, then follows the activity that the click starts. Each
 * test checks both what the screens show and what was written to Store tables and to Pref, the two
 * kinds of state the app and the test share. Rows a screen should show are inserted before the
 * login or launch that loads them.
 */
package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.Fragment_Release;
import com.vellatix.haiyitong.ui.Fragment_SocialMarke;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.Welcome_Activity;
import com.vellatix.haiyitong.ui.mine.BuyerRegisterActivity;
import com.vellatix.haiyitong.ui.mine.CommonHtmlActivity;
import com.vellatix.haiyitong.ui.mine.CustomerRegisterActivity;
import com.vellatix.haiyitong.ui.mine.FeeBackActivity;
import com.vellatix.haiyitong.ui.mine.FindPasswordActivity;
import com.vellatix.haiyitong.ui.mine.FindPaymentPasswordActivity;
import com.vellatix.haiyitong.ui.mine.LoginActivity;
import com.vellatix.haiyitong.ui.mine.NewBieTaskActivity;
import com.vellatix.haiyitong.ui.mine.PersonalChatActivity;
import com.vellatix.haiyitong.ui.mine.RegisterActivity;
import com.vellatix.haiyitong.ui.mine.SettingActivity;
import com.vellatix.haiyitong.ui.mine.UpdatePassword;
import com.vellatix.haiyitong.ui.mine.UpdatePasswordActivity;
import com.vellatix.haiyitong.ui.mine.UpdatePayPasswordActivity;
import com.vellatix.haiyitong.ui.mine.UpdatePhoneActivity;
import com.vellatix.haiyitong.ui.recommend.RecommendInfoHtmlActivity;
import com.vellatix.haiyitong.util.Pref;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of starting, logging in and the account, one test each: start, login, registration, account, Mine tab, messages, settings, tasks, help. */
public class AccountJobsTest extends AccountSteps {
  static final String BUYER = "13800000001", BUYER_PWD = "123456";

  // first start: consent, permissions, system config, then the login screen
  @Test
  public void startAsksConsentThenShowsLogin() {
    Pref.putString(app, "isItAuthorized", "");
    Welcome_Activity welcome = launch(Welcome_Activity.class);
    Dialog consent = dialog();
    // Only the start of the consent text is checked, so later wording can change without breaking
    // the test.
    assertTrue(((TextView) consent.findViewById(R.id.dialog_content2)).getText().toString().startsWith("欢迎您使用海易通！"));
    consent.findViewById(R.id.del_per_dia_sure).performClick();
    next(welcome, LoginActivity.class);
    assertEquals("1", Pref.getString(app, "isItAuthorized", null));
    // During start the system config field buyerShareDesc is copied into Pref under the same key,
    // so both must match.
    assertEquals(Store.object("systemConfig").getString("buyerShareDesc"), Pref.getString(app, "buyerShareDesc", null));
  }

  // log in with phone and password; a buyer lands on the Market tab
  @Test
  public void loginWithPhoneAndPassword() {
    LoginActivity login = launch(LoginActivity.class);
    // The login screen's member counter must equal the size of the members table; it is polled,
    // not asserted at once, because the label may fill in after launch.
    waitUntil("user count", () -> text(login, R.id.totalUsersNum).equals(String.valueOf(Store.table("members").size())));
    type(login, R.id.login_ET_phone, BUYER);
    type(login, R.id.login_ET_pwd, BUYER_PWD);
    click(login, R.id.login_Txt_login);
    MainActivity main = next(login, MainActivity.class);
    assertEquals("10002", Pref.getString(main, "MEMBERID", null));
    assertTrue(((RadioButton) view(main, R.id.main_RBtn_SocialMarke)).isChecked());
    assertTrue(shownTab(main) instanceof Fragment_SocialMarke);
    // the session keeps the member's address for the screens that offer it (contact the customer manager)
    Activity contact = launch(com.vellatix.haiyitong.ui.ContactCustomerServiceManagerActivity.class);
    assertEquals("lin@buyer.test", text(contact, R.id.edit_email));
  }

  // register with an SMS code; the new account is logged in and can log in again
  @Test
  public void registerThenLogIn() {
    LoginActivity login = launch(LoginActivity.class);
    click(login, R.id.login_Txt_register);
    RegisterActivity reg = next(login, RegisterActivity.class);
    type(reg, R.id.register_ET_phone, "13912345678");
    // toastOf returns the text of the toast raised by the click, so this checks the screen's "SMS
    // sent" message.
    assertEquals("短信已发送呦!", toastOf(() -> click(reg, R.id.register_Txt_getCode)));
    type(reg, R.id.register_ET_code, smsCode("13912345678"));
    type(reg, R.id.register_ET_pwd, "abc12345");
    click(reg, R.id.LL_submit);
    MainActivity main = next(reg, MainActivity.class);
    assertTrue(((RadioButton) view(main, R.id.main_RBtn_Mine)).isChecked());
    // A newly registered member has no name yet, so the Mine tab shows the phone number in its
    // place.
    waitUntil("the new member's name", () -> text(main, R.id.user_name).equals("13912345678"));
    String id = Pref.getString(main, "MEMBERID", null);

    // A second login with the same phone and password must give back the same member id, proving
    // the account was saved and not only the session.
    login("13912345678", "abc12345");
    assertEquals(id, Pref.getString(app, "MEMBERID", null));
  }

  // change the mobile number from the settings; the new number logs in
  @Test
  public void changeMobileNumber() {
    SettingActivity settings = settings(loginDemo());
    click(settings, R.id.setting_LL_02);
    Intent request = nextIntent(settings, UpdatePhoneActivity.class);
    UpdatePhoneActivity phone = launch(UpdatePhoneActivity.class, request);
    assertEquals("更换手机号码", text(phone, R.id.title_id));
    assertTrue(text(phone, R.id.old_phone).contains("99999999"));
    type(phone, R.id.update_ET_phone, "13700001111");
    assertEquals("短信已发送呦!", toastOf(() -> click(phone, R.id.update_Txt_getCode)));
    type(phone, R.id.update_ET_code, smsCode("13700001111"));
    assertEquals("恭喜您，已成功更换手机号！下次可用手机号登录哟", toastOf(() -> click(phone, R.id.LL_submit)));
    assertTrue(phone.isFinishing());
    // Delivering the result code lets settings run its result handling; its row label is then
    // checked for the change-number text.
    shadowOf(settings).receiveResult(request, shadowOf(phone).getResultCode(), null);
    assertEquals("更换手机号码", text(settings, R.id.update_bind_phone));

    LoginActivity old = launch(LoginActivity.class);
    type(old, R.id.login_ET_phone, "99999999");
    type(old, R.id.login_ET_pwd, "111111");
    // The old number now finds no user; the same password with the new number logs in as the same
    // member 10001.
    assertEquals("用户名不存在", toastOf(() -> click(old, R.id.login_Txt_login)));
    login("13700001111", "111111");
    assertEquals("10001", Pref.getString(app, "MEMBERID", null));
  }

  // change the login password; the screen logs out and the new password logs in
  @Test
  public void changeLoginPassword() {
    SettingActivity settings = settings(loginDemo());
    click(settings, R.id.setting_LL_03);
    UpdatePasswordActivity menu = next(settings, UpdatePasswordActivity.class);
    // The login-password row is not visible at first, so the test waits for it before clicking.
    waitUntil("the login password row", () -> view(menu, R.id.lin_edit_login_password).getVisibility() == View.VISIBLE);
    click(menu, R.id.lin_edit_login_password);
    UpdatePassword form = next(menu, UpdatePassword.class);
    type(form, R.id.ET_oldPwd, "111111");
    type(form, R.id.ET_newPwd01, "222222");
    type(form, R.id.ET_newPwd02, "222222");
    assertEquals("修改成功，请重新登陆", toastOf(() -> click(form, R.id.password_bottom)));
    next(form, LoginActivity.class);
    // After a password change the app marks the session logged out ("NO") and sends the user to
    // the login screen, where the new password must work.
    assertEquals("NO", Pref.getString(app, "ISLOGIN", null));

    login("99999999", "222222");
  }

  // set the pay password, then set a new one through "forgot" with an SMS code
  @Test
  public void setAndRecoverPayPassword() {
    SettingActivity settings = settings(loginDemo());
    click(settings, R.id.setting_LL_03);
    UpdatePasswordActivity menu = next(settings, UpdatePasswordActivity.class);
    click(menu, R.id.lin_edit_pay_password);
    UpdatePayPasswordActivity pay = next(menu, UpdatePayPasswordActivity.class);
    // The demo account starts with no pay password, so the screen switches to set mode, with the
    // old-password field (edittext01) hidden as GONE.
    waitUntil("set mode", () -> text(pay, R.id.title_id).equals("设置支付密码"));
    assertEquals(View.GONE, view(pay, R.id.edittext01).getVisibility());
    type(pay, R.id.ET_newPwd01, "135790");
    type(pay, R.id.ET_newPwd02, "135790");
    assertEquals("密码设置成功！", toastOf(() -> click(pay, R.id.password_bottom)));
    assertTrue(pay.isFinishing());

    // Reopened from the same menu after the first screen finished; now that a pay password exists,
    // the title shows change mode and offers the "forgot" button.
    click(menu, R.id.lin_edit_pay_password);
    UpdatePayPasswordActivity change = next(menu, UpdatePayPasswordActivity.class);
    assertEquals("修改支付密码", text(change, R.id.title_id));
    click(change, R.id.menu_bar_common_btn);
    FindPaymentPasswordActivity forgot = next(change, FindPaymentPasswordActivity.class);
    // The recovery screen pre-fills the logged-in account's phone, so only the code and the new
    // password are typed.
    assertEquals("99999999", text(forgot, R.id.ET_phone));
    assertEquals("短信已发送噢!", toastOf(() -> click(forgot, R.id.Txt_getCode)));
    type(forgot, R.id.ET_code, smsCode("99999999"));
    type(forgot, R.id.ET_newPwd01, "246800");
    type(forgot, R.id.ET_newPwd02, "246800");
    assertEquals("修改成功", toastOf(() -> click(forgot, R.id.LL_submit)));
    // Reads the members table directly to confirm the recovery overwrote TransactionPassword.
    assertEquals("246800", Store.find("members", "MemberID", "10001").getString("TransactionPassword"));
  }

  // recover the login password from the login screen by SMS
  @Test
  public void recoverLoginPasswordByPhone() {
    LoginActivity login = launch(LoginActivity.class);
    click(login, R.id.login_Txt_forgotPws);
    FindPasswordActivity find = next(login, FindPasswordActivity.class);
    type(find, R.id.ET_phone, BUYER);
    assertEquals("短信已发送噢!", toastOf(() -> click(find, R.id.Txt_getCode)));
    type(find, R.id.ET_code, smsCode(BUYER));
    type(find, R.id.ET_newPwd01, "lin778899");
    type(find, R.id.ET_newPwd02, "lin778899");
    assertEquals("密码已重置，请用新密码登录", toastOf(() -> click(find, R.id.LL_submit)));
    assertTrue(find.isFinishing());

    login(BUYER, "lin778899");
  }

  // a buyer's Market home: its shares (history, statistics), the best sellers of its suppliers, what others
  // shared; a tile opens the product page
  @Test
  public void marketHomeShowsHotSellers() {
    // Three share rows (marketType "1"): two of product BP9002 by member 30002 at two different
    // times, one of BP9001 by member 40010; assertions below expect the 30002 rows in this
    // account's history and the 40010 row among what others shared.
    String[][] shares = {{"BP9002", "30002", "2026-12-07 09:00:00"}, {"BP9002", "30002", "2026-12-08 10:00:00"},
        {"BP9001", "40010", "2026-12-08 11:00:00"}};
    for (String[] s : shares) {
      Store.insert("marketHistory", new JSONObject().fluentPut("productID", s[0]).fluentPut("memberID", s[1])
          .fluentPut("marketType", "1").fluentPut("marketDate", s[2]));
    }
    MainActivity main = login("88888888", "222222");
    JSONObject honey = Store.find("products", "productID", "BP9002");
    ListView history = view(main, R.id.shopping_XLV);
    // The history list has header and footer views, so its first data row sits at index
    // getHeaderViewsCount().
    int first = history.getHeaderViewsCount();
    // More rows than headers plus footers means at least one data row has loaded.
    waitUntil("the history", () -> history.getCount() > first + history.getFooterViewsCount());
    assertEquals(honey.getString("showTitle"), rowText(history, first, R.id.recommend_name));
    assertEquals("￥ 299", rowText(history, first, R.id.recommend_price));
    // The share count comes from the product's totalMarketNum, and the time shown is the later of
    // the two BP9002 share times.
    assertEquals("已转" + honey.getString("totalMarketNum") + "次 / 2026-12-08 10:00:00", rowText(history, first, R.id.tv_yizhuanNum));
    ViewGroup marquee = view(main, R.id.upview);
    // Only one product was shared by this account, so the statistics marquee holds a single child.
    waitUntil("the statistics", () -> marquee.getChildCount() == 1);
    assertEquals(honey.getString("showTitle"), ((TextView) marquee.findViewById(R.id.tv1)).getText().toString());
    assertEquals("累计2次", ((TextView) marquee.findViewById(R.id.tv1_1)).getText().toString());
    // Worked example: two BP9002 shares on two days give a total of 2, and the latest day's figure
    // counts just the 1 share made that day.
    assertEquals("2026-12-08（1次）", ((TextView) marquee.findViewById(R.id.tv1_2)).getText().toString());
    AdapterView<?> others = view(main, R.id.mXLV1);
    waitUntil("what others shared", () -> others.getAdapter() != null && others.getAdapter().getCount() == 1);
    assertEquals(Store.find("products", "productID", "BP9001").getString("showTitle"), rowText(others, 0, R.id.recommend_name));
    // A row of what others shared names the sharer's shop rather than a sales figure.
    assertEquals("最近由阿美的小店推广", rowText(others, 0, R.id.recommend_xiaoliang));

    // the products of its suppliers 20001 and 20002, best sellers first: the best one left, the next ones right
    AdapterView<?> hot = view(main, R.id.mXLV_Pro1);
    // Best sellers are split over two columns: the first in mXLV_Pro1, the following ones in
    // mXLV_Pro2.
    waitUntil("hot sellers", () -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
    assertEquals("日本保温杯 480ml", rowText(hot, 0, R.id.recommend_name));
    assertEquals("销量：40", rowText(hot, 0, R.id.recommend_xiaoliang));
    assertEquals("澳洲袋鼠奶粉 900g", rowText(view(main, R.id.mXLV_Pro2), 0, R.id.recommend_name));
    // getView builds the tile the adapter would show, and clicking it starts the product page; the
    // URL ends with member id 30002 and then product id BP9003.
    hot.getAdapter().getView(0, null, hot).performClick();
    Intent page = nextIntent(main, RecommendInfoHtmlActivity.class);
    assertEquals("https://mobile.shop.example/product/info/30002/BP9003", page.getStringExtra("webViewUrl"));
  }

  // a buyer edits the profile from the Mine tab's avatar
  @Test
  public void buyerEditsProfile() {
    MainActivity main = login(BUYER, BUYER_PWD);
    click(main, R.id.main_RBtn_Mine);
    assertEquals("小林", text(main, R.id.user_name));
    waitUntil("balance", () -> text(main, R.id.user_amount).equals("￥ 56.50"));
    click(main, R.id.img_head);
    CustomerRegisterActivity profile = next(main, CustomerRegisterActivity.class);
    waitUntil("the stored e-mail", () -> text(profile, R.id.reg_cus_ET_Email).equals("lin@buyer.test"));
    type(profile, R.id.reg_cus_ET_Name, "林小姐");
    type(profile, R.id.reg_cus_ET_Email, "lin.x@buyer.test");
    click(profile, R.id.reg_cus_LL_Woman);
    assertEquals("更新成功", toastOf(() -> click(profile, R.id.LL_submit)));
    assertTrue(profile.isFinishing());

    // Switching to another tab and back makes the Mine tab show the profile again, now with the
    // edited name.
    click(main, R.id.main_RBtn_Find);
    click(main, R.id.main_RBtn_Mine);
    assertEquals("林小姐", text(main, R.id.user_name));
    CustomerRegisterActivity again = launch(CustomerRegisterActivity.class);
    waitUntil("the saved e-mail", () -> text(again, R.id.reg_cus_ET_Email).equals("lin.x@buyer.test"));
  }

  // a supplier completes the supplier profile, picking country, province and city
  @Test
  public void supplierCompletesProfile() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.img_head);
    BuyerRegisterActivity profile = next(main, BuyerRegisterActivity.class);
    waitUntil("the stored e-mail", () -> text(profile, R.id.reg_buyer_ET_Email).equals("demo@shop.test"));
    assertEquals("海易通体验店", text(profile, R.id.reg_buyer_ETName));
    click(profile, R.id.reg_buyer_LL_Women);
    click(profile, R.id.reg_buyer_LL_Country);
    // Each pick opens the next dialog, from country to province to city, so the three calls must
    // run in this order.
    pickInDialog("中国");
    pickInDialog("广东省");
    pickInDialog("深圳市");
    // The three labels are joined with single spaces so one assertion checks all three picks.
    assertEquals("中国 广东省 深圳市", text(profile, R.id.reg_buyer_Txt_Country) + " " + text(profile, R.id.reg_buyer_Txt_Province)
        + " " + text(profile, R.id.reg_buyer_Txt_City));
    type(profile, R.id.reg_buyer_ET_WeChat, "hyt_demo");
    assertEquals("修改成功", toastOf(() -> click(profile, R.id.LL_submit)));
    assertTrue(profile.isFinishing());

    BuyerRegisterActivity again = launch(BuyerRegisterActivity.class);
    waitUntil("the saved city", () -> text(again, R.id.reg_buyer_Txt_City).equals("深圳市"));
    assertEquals("广东省", text(again, R.id.reg_buyer_Txt_Province));
    assertEquals("hyt_demo", text(again, R.id.reg_buyer_ET_WeChat));
  }

  // unread system messages: the red dot, the list (newest first), read once opened
  @Test
  public void readSystemMessages() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_Mine);
    waitUntil("balance", () -> text(main, R.id.user_amount).equals("￥ 1280"));
    // Pauses before checking the unread dot, because its visibility is checked once rather than
    // polled.
    settle(300);
    assertEquals(View.VISIBLE, view(main, R.id.news_dot).getVisibility());
    click(main, R.id.ll_my_news);
    PersonalChatActivity messages = next(main, PersonalChatActivity.class);
    assertEquals("我的消息", text(messages, R.id.title_id));
    AdapterView<?> list = view(messages, R.id.appeal_LV);
    waitUntil("messages", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
    // Row 1 is used because the list is ordered newest first; it is the second newest message.
    assertEquals("系统将于今晚22:00升级维护", rowText(list, 1, R.id.notification_content));
    // The expected time is formatted from the same epoch value with the default time zone, so the
    // assertion holds wherever the test runs.
    assertEquals(new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(1736298000000L)), rowText(list, 1, R.id.notification_time));
    // Opening the list must mark every message of member 10001 as read in the messages table.
    waitUntil("read on the backend", () -> Store.rows("messages", x -> "10001".equals(x.getString("MemberID")) && !x.getBooleanValue("IsRead")).isEmpty());

    // Leaving the Mine tab and returning makes it show the now-cleared unread state.
    click(main, R.id.main_RBtn_Find);
    click(main, R.id.main_RBtn_Mine);
    waitUntil("no message dot", () -> view(main, R.id.news_dot).getVisibility() == View.GONE);
  }

  // a push message in the foreground pops up over the screen; confirming opens the messages
  @Test
  public void pushMessagePopsUp() throws Exception {
    SettingActivity settings = settings(loginDemo());
    com.igexin.sdk.message.GTTransmitMessage msg = new com.igexin.sdk.message.GTTransmitMessage();
    // The message's payload field is filled through reflection with JSON carrying the content and
    // action type 1.
    java.lang.reflect.Field payload = msg.getClass().getDeclaredField("payload");
    payload.setAccessible(true);
    payload.set(msg, "{\"msgCotent\":\"您有一条新的系统消息\",\"actionType\":1}".getBytes("UTF-8"));
    // The push service is created by Robolectric and its callback is called directly, as if a
    // message had just arrived while the app was open.
    org.robolectric.Robolectric.setupService(com.vellatix.haiyitong.getui.GeTuiIntentService.class).onReceiveMessageData(app, msg);
    settle(300);
    Dialog pop = dialog();
    assertEquals("您有一条新的系统消息", ((TextView) pop.findViewById(R.id.tv_content)).getText().toString());
    // Confirming the pop-up starts the messages screen from whichever activity is in front, here
    // settings.
    pop.findViewById(R.id.del_per_dia_save).performClick();
    next(settings, PersonalChatActivity.class);

    // one that came while the app was in the background pops up when the main screen comes to the front
    Pref.putInt(app, "geTui_msgType", 1);
    // These two Pref keys hold a message kept while the app was in the background; launching the
    // main screen must show it in a dialog.
    Pref.putString(app, "geTui_msgContent", "您有一条未读的系统消息");
    launch(MainActivity.class);
    assertEquals("您有一条未读的系统消息", ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
  }

  // settings: check for updates, about, feedback
  @Test
  public void settingsUpdateAboutFeedback() {
    SettingActivity settings = settings(loginDemo());
    // The version label and the "no new version" dialog are both polled, since the update check
    // may finish after the screen appears.
    waitUntil("version label", () -> text(settings, R.id.setting_TxtVser).equals("V2.5.6(已是最新版本)"));
    click(settings, R.id.setting_LL_05);
    waitUntil("no-update dialog", () -> ShadowDialog.getLatestDialog() != null
        && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "没有新版本") != null);

    click(settings, R.id.setting_LL_07);
    Activity about = next(settings, com.vellatix.haiyitong.ui.mine.About.class);
    assertNotNull(((android.widget.ImageView) view(about, R.id.app_QR_Img)).getDrawable());

    click(settings, R.id.setting_LL_04);
    FeeBackActivity feedback = next(settings, FeeBackActivity.class);
    type(feedback, R.id.user_feeback_tx, "希望增加夜间模式");
    // The counter shows characters typed out of a 200 limit: the eight-character text gives
    // "8/200".
    assertEquals("8/200", text(feedback, R.id.user_feeback_text));
    assertEquals("提交成功！", toastOf(() -> click(feedback, R.id.user_feeback_button)));
    assertTrue(feedback.isFinishing());
    // The first feedback row must carry the sender's member id 10001 and the exact text typed.
    JSONObject sent = Store.table("feedbacks").getJSONObject(0);
    assertEquals("10001 希望增加夜间模式", sent.getString("MemberID") + " " + sent.getString("Comments"));
  }

  // switch account: confirm, and the login screen replaces the main screen
  @Test
  public void switchAccountLogsOut() {
    MainActivity main = loginDemo();
    SettingActivity settings = settings(main);
    click(settings, R.id.setting_Txt_goOut);
    Dialog confirm = dialog();
    assertEquals("确定切换账号吗？", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
    confirm.findViewById(R.id.del_per_dia_sure).performClick();
    next(settings, LoginActivity.class);
    assertEquals("NO", Pref.getString(app, "ISLOGIN", null));
    // Switching account clears MEMBERID to an empty string and finishes both main and settings, so
    // the login screen is the only one left.
    assertEquals("", Pref.getString(app, "MEMBERID", null));
    assertTrue(main.isFinishing() && settings.isFinishing());
  }

  // a buyer's newbie tasks from the Release tab; completing the profile (with an avatar) marks its task done
  @Test
  public void newbieTasks() throws Exception {
    // Distribution row with buyerID 20001, distributorID 10002 and statusCode "1", inserted before
    // login so the task screen reads it.
    Store.insert("distributions", new JSONObject().fluentPut("BTDID", "3999").fluentPut("buyerID", "20001")
        .fluentPut("distributorID", "10002").fluentPut("statusCode", "1"));
    MainActivity main = login(BUYER, BUYER_PWD);
    click(main, R.id.main_RBtn_realease);
    waitUntil("the Release panel", () -> main.findViewById(R.id.btn_newbietask) != null);
    click(main, R.id.btn_newbietask);
    NewBieTaskActivity tasks = next(main, NewBieTaskActivity.class);
    // the buyer's place among all areas' members: those registered no later than the buyer (no date: from before the app)
    String since = Store.find("members", "MemberID", "10002").getString("RegisterDate");
    // Place counts members whose RegisterDate string is not after the buyer's, the buyer included;
    // a member with no date compares as "", which sorts first, so it is counted. Example: two
    // earlier dates and one missing give place 4.
    int place = Store.rows("members", x -> String.valueOf(x.getOrDefault("RegisterDate", "")).compareTo(since) <= 0).size();
    waitUntil("tasks", () -> text(tasks, R.id.tv_number).equals("恭 喜 您 成 为 第 " + place + " 位！"));
    assertEquals("您的账号：" + BUYER, text(tasks, R.id.tv_account));
    AdapterView<?> grid = view(tasks, R.id.task_gv);
    assertEquals(3, grid.getAdapter().getCount());
    assertEquals("完善信息", rowText(grid, 0, R.id.task_name));
    assertEquals("奖金：现金5元", rowText(grid, 0, R.id.task_amount));
    // the buyer applied to a supplier (找供货方) and shared no nine-grid picture
    assertEquals("2", ((NewBieTaskActivity.MemberTaskJson) grid.getAdapter().getItem(1)).taskStatus);
    assertEquals("1", ((NewBieTaskActivity.MemberTaskJson) grid.getAdapter().getItem(2)).taskStatus);

    grid.getAdapter().getView(0, null, grid).performClick();
    CustomerRegisterActivity profile = next(tasks, CustomerRegisterActivity.class);
    waitUntil("the stored e-mail", () -> text(profile, R.id.reg_cus_ET_Email).equals("lin@buyer.test"));
    // Submitting the profile without an avatar is refused, which shows the task needs a picture.
    assertEquals("请上传头像", toastOf(() -> click(profile, R.id.LL_submit)));
    click(profile, R.id.LL_UploadingHead);
    // The option with id select_Gender_women is clicked in the upload dialog before choosePicture
    // supplies the image.
    dialog().findViewById(R.id.select_Gender_women).performClick();
    // Old toasts are cleared so that toast() reads the one raised by the avatar upload.
    ShadowToast.reset();
    choosePicture(profile);
    assertEquals("上传头像成功", toast());
    assertEquals("更新成功", toastOf(() -> click(profile, R.id.LL_submit)));
    // Returning to the task screen lets it reload, and the profile task's status turns to "2".
    comeBackTo(tasks);
    waitUntil("task done", () -> ((NewBieTaskActivity.MemberTaskJson) grid.getAdapter().getItem(0)).taskStatus.equals("2"));
    // The uploaded avatar is saved on the member as a path under the buyer avatar folder.
    assertTrue(Store.find("members", "MemberID", "10002").getString("AvatarPic").startsWith("SharePic/BuyerPhoto/Avatar/"));
  }

  // the help centre from the Mine tab, with the customer-service entries
  @Test
  public void helpCentre() {
    MainActivity main = login(BUYER, BUYER_PWD);
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_service_center);
    CommonHtmlActivity help = next(main, CommonHtmlActivity.class);
    assertEquals("帮助中心", text(help, R.id.title_id));
    // The help centre is a web page; the loaded URL shows which document the entry opens.
    assertEquals("https://m.shop.example/doc/helpCenterParent", shadowOf((WebView) view(help, R.id.webview)).getLastLoadedUrl());
    assertEquals(View.VISIBLE, view(help, R.id.chat_ll).getVisibility());
    // The WeChat entry raises a toast whose text includes the platform's account name, instead of
    // opening another screen.
    assertTrue(toastOf(() -> click(help, R.id.weixin_chat_ll)).contains("海易通跨境平台"));
  }
}
