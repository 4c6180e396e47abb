/*
 * Runs the wallet jobs end to end under Robolectric, one test per job. Each test seeds rows in the
 * Store tables, logs in as the demo member and walks through the screens by view id. Each click is
 * paired with next(parent, Class) for the screen it opens, so the order of steps follows the app's
 * own navigation. A result that a child screen finishes with is handed back through returnResult.
 * Checks cover the texts shown, the toasts raised and the rows written back to the Store, and
 * nextTap() comes before any tap the screens would otherwise ignore as a double tap.
 */
package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.haiyitong.redpacket.CashRedPacketActivity;
import com.vellatix.haiyitong.redpacket.CashRedPacketFragment;
import com.vellatix.haiyitong.redpacket.HasJoinRedPacketAcivity;
import com.vellatix.haiyitong.redpacket.HouDongRedPacketFragment;
import com.vellatix.haiyitong.redpacket.PublicRedPacketActivity;
import com.vellatix.haiyitong.redpacket.ReceiveDetailsActivity;
import com.vellatix.haiyitong.redpacket.RecordRedPacketActivity;
import com.vellatix.haiyitong.redpacket.RedPacketActivity;
import com.vellatix.haiyitong.redpacket.ShareRedPacketActivity;
import com.vellatix.haiyitong.standin.Files;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.coupon.CouponActivity;
import com.vellatix.haiyitong.ui.coupon.CouponFragment01;
import com.vellatix.haiyitong.ui.coupon.CouponFragment02;
import com.vellatix.haiyitong.ui.coupon.CouponFragment03;
import com.vellatix.haiyitong.ui.haitongtreasure.InternationalremittanceActivity;
import com.vellatix.haiyitong.ui.mine.AddRecommendActivity;
import com.vellatix.haiyitong.ui.mine.GoToPayActivity;
import com.vellatix.haiyitong.ui.mine.GoToPayRecord;
import com.vellatix.haiyitong.ui.mine.InLinePayActivity;
import com.vellatix.haiyitong.ui.mine.MyWalletActivity;
import com.vellatix.haiyitong.ui.mine.SetcllectionAccountActivity;
import com.vellatix.haiyitong.ui.withdrawals.CheckMemberActivity;
import com.vellatix.haiyitong.ui.withdrawals.GetAccountActivity;
import com.vellatix.haiyitong.ui.withdrawals.GoToPayTx;
import com.vellatix.haiyitong.ui.withdrawals.HaiYiTongTransferActivity;
import com.vellatix.haiyitong.ui.withdrawals.PresentApplicationActivity;
import com.vellatix.haiyitong.ui.withdrawals.PresentUnionPayInfoActivity;
import com.vellatix.haiyitong.ui.withdrawals.WithdrawlsSuccessActivity;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.wxapi.WXPayEntryActivity;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** The wallet jobs as a user does them: wallet, recharge, withdrawal, transfer, collection accounts, remittance, red packets, coupons. */
public class WalletJobsTest extends WalletSteps {
  // the wallet shows the balance, the spending and the withdrawable amount; the bill lists the records
  @Test
  public void walletShowsBalanceAndBills() {
    // The first amount is shown as the balance and the second as the withdrawable amount, as the
    // asserts on wt_blance and wt_own below read them back.
    demoAccount("1250.00", "980.00");
    MyWalletActivity w = wallet(loginDemo());
    // The wallet pads its amounts with two trailing spaces, so every balance compared in these
    // tests keeps them.
    assertEquals("1250.00  ", text(w, R.id.wt_blance));
    // The spending is not set by this test; it equals the freight-and-tax bill row of -35.50
    // checked below.
    assertEquals("35.50  ", text(w, R.id.wt_cost));
    assertEquals("可用金额：￥ 980.00", text(w, R.id.wt_own));

    click(w, R.id.payInfo);
    GoToPayRecord bills = next(w, GoToPayRecord.class);
    ListView list = view(bills, R.id.record_Lv);
    // The bill list fills after the screen opens, so the test polls until both rows are there
    // before reading them.
    waitUntil("bill rows", () -> rows(list).size() == 2);
    // Each row is read as label|date|signed amount, with the newer income row first and the older
    // payment second.
    assertEquals("订单收入|2024年06月01日|+120.00", rows(list).get(0));
    assertEquals("支付运费和关税|2024年05月01日|-35.50", rows(list).get(1));
  }

  // recharging through WeChat; the stand-in WeChat answers "cancelled", so the balance stays as it was
  @Test
  public void rechargeByWechatStaysUnpaid() {
    demoAccount("100.00", "100.00");
    // WeChat is installed before the pay button is pressed, so the payment can go on to
    // WXPayEntryActivity as the next step expects.
    installWechat();
    MyWalletActivity w = wallet(loginDemo());
    click(w, R.id.payfromCard);
    GoToPayActivity channels = next(w, GoToPayActivity.class);
    click(channels, R.id.payin_weixin);
    InLinePayActivity pay = next(channels, InLinePayActivity.class);
    assertEquals("微信充值", text(pay, R.id.title_id));
    type(pay, R.id.inLine_Num, "200");
    // Old toasts are dropped so that toast() returns the one raised by this payment.
    clearToasts();
    click(pay, R.id.inLine_Pay);
    next(pay, WXPayEntryActivity.class);
    assertEquals("你取消了支付!", toast());
    // Still the 100.00 given to demoAccount, since the payment ends as cancelled.
    assertEquals("100.00  ", walletBalance());
  }

  // the experience account (certified, with money from sales) withdraws to a bank card; the card is kept, offered the
  // next time, and not kept again when picked
  @Test
  public void withdrawToCardAndReuseTheCard() {
    // Sets the transaction password that payPassword types at both withdrawals below; a different
    // value would not match.
    member("10001").put("TransactionPassword", "135790");
    MyWalletActivity w = wallet(loginDemo());
    assertEquals(View.VISIBLE, view(w, R.id.payinCard).getVisibility());
    click(w, R.id.payinCard);
    GoToPayTx tx = next(w, GoToPayTx.class);
    // No demoAccount call here, so the seeded amounts hold: 980.00 withdrawable, and a balance
    // that becomes 1130.00 after 150 is taken.
    assertEquals("980.00", text(tx, R.id.TV_Withdraw_Amount));
    type(tx, R.id.ET_Amount, "150");
    click(tx, R.id.Btn_Next);
    PresentUnionPayInfoActivity card = next(tx, PresentUnionPayInfoActivity.class);
    type(card, R.id.accountName, "张三");
    // Typed with spaces; the saved account is later listed as 6222021234567890, so the spaces are
    // not kept.
    type(card, R.id.cardAccount, "6222 0212 3456 7890");
    click(card, R.id.cardName);
    pick((ListView) dialogWith(R.id.dialog_listview_LV).findViewById(R.id.dialog_listview_LV), "招商银行");
    // The bank pick was a tap just before, so a pause comes first or the submit would count as its
    // second tap.
    nextTap();
    click(card, R.id.submitBtn);
    payPassword("135790");
    WithdrawlsSuccessActivity done = next(card, WithdrawlsSuccessActivity.class);
    assertEquals("预计24小时以内到账", text(done, R.id.time));
    click(done, R.id.Btn_Back);
    MyWalletActivity after = next(done, MyWalletActivity.class);
    // The reopened wallet reloads its figures: 1250.00 − 150 = 1130.00 in balance and 980.00 − 150
    // = 830.00 withdrawable.
    waitUntil("new balance", () -> text(after, R.id.wt_blance).equals("1130.00  "));
    assertEquals("可用金额：￥ 830.00", text(after, R.id.wt_own));

    // next time: the saved card is offered under the account button and fills the form
    PresentUnionPayInfoActivity again = launch(PresentUnionPayInfoActivity.class,
        new Intent().putExtra("amount", "100").putExtra("canWithdrawAmount", "830.00"));
    click(again, R.id.infoImg);
    GetAccountActivity saved = next(again, GetAccountActivity.class);
    ListView accounts = view(saved, R.id.listview);
    pick(accounts, "6222021234567890");
    // The chosen account goes back to the form, which fills the holder name and the bank from it.
    returnResult(again, saved);
    assertEquals("张三", text(again, R.id.accountName));
    assertEquals("招商银行", text(again, R.id.cardName));
    nextTap();
    click(again, R.id.submitBtn);
    payPassword("135790");
    next(again, WithdrawlsSuccessActivity.class);
    // Two withdrawals but one stored account, because choosing a saved card does not store it
    // again.
    assertEquals(1, Store.table("payAccounts").size());
  }

  // the experience account transfers to another member found by phone number; the money moves to that member
  @Test
  public void transferToAnotherMember() {
    member("10001").put("TransactionPassword", "135790");
    MyWalletActivity w = wallet(loginDemo());
    click(w, R.id.payinCard);
    GoToPayTx tx = next(w, GoToPayTx.class);
    type(tx, R.id.ET_Amount, "80");
    // Next is pressed only after the certification check shows 已认证, since the transfer path
    // follows that state.
    click(tx, R.id.LL_HaiYiTong_Check);
    waitUntil("certification", () -> text(tx, R.id.tv_hytPrompt).equals("已认证"));
    click(tx, R.id.Btn_Next);
    HaiYiTongTransferActivity transfer = next(tx, HaiYiTongTransferActivity.class);
    click(transfer, R.id.ll_hayitong_trans);
    CheckMemberActivity check = next(transfer, CheckMemberActivity.class);
    // The number typed here resolves to the member named 小花, whose MemberID is 60002 in the check
    // of the received money below.
    type(check, R.id.ET_account_numbe, "77777777");
    click(check, R.id.Btn_confirm);
    PresentApplicationActivity apply = next(check, PresentApplicationActivity.class);
    assertEquals("小花", text(apply, R.id.user_name));
    // The transfer form shows the available amount without decimals, unlike the wallet's 980.00.
    waitUntil("available amount", () -> text(apply, R.id.tAvailable_amount).equals("980"));
    // The 80 typed on the first screen is carried over to the transfer form.
    assertEquals("80", text(apply, R.id.ET_transfer_amount));
    click(apply, R.id.LL_submit);
    payPassword("135790");
    WithdrawlsSuccessActivity done = next(apply, WithdrawlsSuccessActivity.class);
    assertEquals("转账成功", text(done, R.id.tv_success));
    click(done, R.id.Btn_Back);
    MyWalletActivity after = next(done, MyWalletActivity.class);
    waitUntil("new balance", () -> text(after, R.id.wt_blance).equals("1200.00  "));
    // The receiving member's Balance is stored as a string and ends at the 80 that was sent.
    assertEquals("80.00", member("60002").getString("Balance"));
  }

  // setting the collection accounts and the WeChat QR picture from the gallery; what was saved is shown the next time
  @Test
  public void collectionAccountsAreSavedAndShown() throws Exception {
    // SetcllectionAccountActivity writes the QR picture under PATH_IMAGE, which the check for
    // wc_qrcode.jpg below relies on.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device
    MyWalletActivity w = wallet(loginDemo());
    click(w, R.id.setcolletoin);
    SetcllectionAccountActivity set = next(w, SetcllectionAccountActivity.class);
    type(set, R.id.ET_shoukencontent, "工作日9点到18点收款");
    type(set, R.id.ET_wechataccount, "haiyitong_wx");
    type(set, R.id.ET_alipay, "pay@shop.example");
    click(set, R.id.LL_wechat_qrcode);
    // select_Gender_women is the gallery option, the same one ReleaseSteps.addPicture uses.
    dialogWith(R.id.select_Gender_women).findViewById(R.id.select_Gender_women).performClick();
    Intent gallery = shadowOf(set).getNextStartedActivityForResult().intent;
    shadowOf(set).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(ReleaseSteps.picture("wx.jpg"))));
    // The upload's key is read from the wcimgPath preference; the wait below ends once Files holds
    // an entry at that key.
    String pic = Pref.getString(set, "wcimgPath", "");
    waitUntil("upload of the QR picture", () -> Files.get(pic) != null);
    assertTrue(new File(SetcllectionAccountActivity.PATH_IMAGE, "wc_qrcode.jpg").exists());
    clearToasts();
    click(set, R.id.Btn_Submit);
    assertEquals("设置成功", toast());
    assertTrue(set.isFinishing());
    // The saved account row points to the uploaded picture by the same key that the preference
    // holds.
    assertEquals(pic, Store.find("payAccountInfos", "MemberID", "10001").getString("WechatAccountPic"));

    // w is still the wallet underneath, so a second click opens a fresh form that loads what was
    // saved.
    click(w, R.id.setcolletoin);
    SetcllectionAccountActivity again = next(w, SetcllectionAccountActivity.class);
    waitUntil("saved accounts", () -> text(again, R.id.ET_wechataccount).equals("haiyitong_wx"));
    assertEquals("pay@shop.example", text(again, R.id.ET_alipay));
    assertEquals("工作日9点到18点收款", text(again, R.id.ET_shoukencontent));
  }

  // an international remittance takes the amount and the fee (system config: 30) from the balance; one that the
  // balance can't cover is refused
  @Test
  public void internationalRemittanceIsPaidFromTheBalance() {
    // With a fee of 30, an amount of 980 needs 1010, which is more than this balance of 1000.00.
    demoAccount("1000.00", "1000.00");
    MyWalletActivity w = wallet(loginDemo());
    click(w, R.id.overseas_remittance);
    InternationalremittanceActivity form = next(w, InternationalremittanceActivity.class);
    type(form, R.id.ET_Amount, "980");
    type(form, R.id.Jwsh_name, "Pacific Trading Ltd");
    click(form, R.id.LL_Select_NationalRegion);
    pick((ListView) dialogWith(R.id.dialog_listview_LV).findViewById(R.id.dialog_listview_LV), "美国");
    type(form, R.id.ET_Swifcode, "BOFAUS3N");
    type(form, R.id.ET_CorrespondentBank_name, "Bank of America");
    type(form, R.id.ET_CorrespondentBank_address, "100 N Tryon St, Charlotte");
    type(form, R.id.ET_Account_numbers, "004912345678");
    type(form, R.id.ET_Account_name, "Pacific Trading Ltd");
    click(form, R.id.LL_Select_Collectionaccount);
    // The collection-account picker lists regions as well, and its choice is shown apart from the
    // remittance region, as the two asserts below confirm.
    pick((ListView) dialogWith(R.id.dialog_listview_LV).findViewById(R.id.dialog_listview_LV), "日本");
    type(form, R.id.ET_Phone, "13800138000");
    type(form, R.id.ET_Contact_info, "王经理");
    assertEquals("美国", text(form, R.id.Txt_Select_NationalRegion));
    assertEquals("日本", text(form, R.id.Txt_Select_Collectionaccount));
    clearToasts();
    click(form, R.id.Btn_Submit);
    assertEquals("账户余额不足", toast());
    // 500 + 30 = 530 fits the balance, and 1000.00 − 530 leaves the 470.00 checked at the end.
    type(form, R.id.ET_Amount, "500");
    clearToasts();
    click(form, R.id.Btn_Submit);
    assertEquals("提交成功，交易正在处理中", toast());
    assertTrue(form.isFinishing());
    assertEquals("470.00  ", walletBalance());
  }

  // a supplier sends a cash red packet ("recruit brand agents"), pays it from the balance, and finds it in the records
  // with the amount typed (the app sends it as a float: kept in cents)
  @Test
  public void cashRedPacketIsPaidFromBalanceAndRecorded() {
    demoAccount("200.00", "200.00");
    MainActivity main = loginDemo();
    click(main, R.id.redpacket_release);
    RedPacketActivity menu = next(main, RedPacketActivity.class);
    tapGrid(view(menu, R.id.gv_redpacket), "招募品牌代理");
    CashRedPacketActivity cash = next(menu, CashRedPacketActivity.class);
    // Three packets sharing a total of 48.3; the total field repeats the amount as typed.
    type(cash, R.id.et_RedpnNumber, "3");
    type(cash, R.id.et_Amount, "48.3");
    assertEquals("48.3", text(cash, R.id.tv_Totalprice));
    nextTap();
    click(cash, R.id.Btn_Submit);
    Dialog pay = dialogWith(R.id.pay_ok);
    // The pay dialog shows the balance seeded by demoAccount and the amount to be paid before
    // anything is taken.
    assertEquals("当前余额￥ 200.00", ((TextView) pay.findViewById(R.id.bill_yue)).getText().toString());
    assertEquals("48.3", ((TextView) pay.findViewById(R.id.act_pay)).getText().toString());
    clearToasts();
    pay.findViewById(R.id.pay_ok).performClick();
    payPassword("135790");
    ShareRedPacketActivity share = next(cash, ShareRedPacketActivity.class);
    assertEquals("支付成功", toast());
    click(share, R.id.cancel_img);
    RecordRedPacketActivity records = next(share, RecordRedPacketActivity.class);
    // The records held one cash packet before this test, as redPacketRecordsShowTheReceivers sees,
    // so the new one makes 2个.
    waitUntil("the count", () -> text(records, R.id.show_num03).equals("2个"));
    List<String> rows = rows(list(records, CashRedPacketFragment.class));
    assertEquals(2, rows.size());
    assertTrue(rows.get(0), rows.get(0).startsWith("现金红包|"));
    // The new packet is listed first, with its amount as typed and 0 of 3 received.
    assertTrue(rows.get(0), rows.get(0).contains("|￥ 48.3|0/3"));
    // 200.00 − 48.3 = 151.70.
    assertEquals("151.70  ", walletBalance());
  }

  // a category red packet for all of the supplier's categories, paid from the balance; its details list each one
  @Test
  public void categoryRedPacketForSeveralCategories() {
    demoAccount("200.00", "200.00");
    // Copies activity A100 under a new id and name, so the supplier has two categories; the
    // ordered JSONObject keeps the copied fields in order.
    Store.insert("productActivities", new JSONObject(true).fluentPutAll(Store.find("productActivities", "activityID", "A100"))
        .fluentPut("activityID", "A101").fluentPut("activityName", "新品上架"));
    loginDemo();
    // as the menu's 分类红包 opens it
    PublicRedPacketActivity packet = launch(PublicRedPacketActivity.class, new Intent().putExtra("type", "2"));
    click(packet, R.id.ll_DirectSelling);
    AddRecommendActivity categories = next(packet, AddRecommendActivity.class);
    ListView all = view(categories, R.id.lvShow2);
    waitUntil("my categories", () -> rows(all).size() == 2);
    // This button selects every listed category before submit, so both are sent back to the packet
    // form.
    click(categories, R.id.menu_bar_common_btn);
    click(categories, R.id.LL_submit);
    returnResult(packet, categories);
    // An amount of 20 over 2 packets; the balance ends at 200.00 − 20 = 180.00.
    type(packet, R.id.et_Amount, "20");
    type(packet, R.id.et_RedpnNumber, "2");
    nextTap();
    click(packet, R.id.Btn_Submit);
    payPassword("135790");
    waitUntil("the packet made", () -> view(packet, R.id.bg_show_shareredpacket).getVisibility() == View.VISIBLE);
    click(packet, R.id.cancel_img);
    RecordRedPacketActivity records = next(packet, RecordRedPacketActivity.class);
    click(records, R.id.record_LL_02);
    // The new packet is found by its 0/2 count: none of the 2 has been received yet.
    pick(list(records, HouDongRedPacketFragment.class), "0/2");
    ReceiveDetailsActivity details = next(records, ReceiveDetailsActivity.class);
    waitUntil("the packet", () -> view(details, R.id.btn_gotoActivity).getVisibility() == View.VISIBLE);
    click(details, R.id.btn_gotoActivity);
    ListView joined = view(next(details, HasJoinRedPacketAcivity.class), R.id.lvShow);
    waitUntil("its categories", () -> rows(joined).size() == 2);
    // The packet's categories are listed with the copied original first and the added one second.
    assertTrue(rows(joined).toString(), rows(joined).get(0).contains("店长推荐") && rows(joined).get(1).contains("新品上架"));
    assertEquals("180.00  ", walletBalance());
  }

  // the records of red packets and who received one
  @Test
  public void redPacketRecordsShowTheReceivers() {
    MainActivity main = loginDemo();
    click(main, R.id.redpacket_release);
    RedPacketActivity menu = next(main, RedPacketActivity.class);
    tapGrid(view(menu, R.id.gv_redpacket), "红包记录");
    RecordRedPacketActivity records = next(menu, RecordRedPacketActivity.class);
    // Seeded data holds one cash packet and none of the first record type, and no packet is made
    // in this test.
    waitUntil("the counts", () -> text(records, R.id.show_num03).equals("1个"));
    assertEquals("0个", text(records, R.id.show_num01));
    click(records, R.id.record_LL_03);
    ListView list = list(records, CashRedPacketFragment.class);
    // The seeded packet shows 2 of 5 received, which the details screen repeats.
    pick(list, "2/5");
    ReceiveDetailsActivity details = next(records, ReceiveDetailsActivity.class);
    waitUntil("the packet", () -> text(details, R.id.recipients_Number).equals("已领取2/5个"));
    assertEquals("50.0元", text(details, R.id.tv_price));
    ListView receivers = view(details, R.id.lv);
    waitUntil("receivers", () -> rows(receivers).size() == 2);
    // A named receiver's row is name, month-day and time, amount; the time is matched by digits
    // only, since only its shape is checked.
    assertTrue(rows(receivers).get(0), rows(receivers).get(0).matches("阿明\\|06-02 \\d\\d:\\d\\d\\|12\\.3元"));
    // This receiver's row starts with a phone number where the first row has a name.
    assertTrue(rows(receivers).get(1), rows(receivers).get(1).startsWith("13900000002|"));
  }

  // the supplier's coupons under not started / in progress / ended
  @Test
  public void couponsAreListedByState() {
    MainActivity main = loginDemo();
    click(main, R.id.coupon);
    CouponActivity coupons = next(main, CouponActivity.class);
    // The in-progress list is checked first, before any tab is clicked.
    ListView going = list(coupons, CouponFragment02.class);
    waitUntil("coupons in progress", () -> rows(going).size() == 1);
    // The full row of the one running coupon: amount, threshold, type, title, scope, count left
    // and validity dates.
    assertEquals("￥ |20|满199可用|抵扣卷|全店满199减20|全店|剩余张数：64|2024-01-01—2099-12-31", rows(going).get(0));
    // This tab shows coupons that have not started yet.
    click(coupons, R.id.supplier_LL_01);
    ListView soon = list(coupons, CouponFragment01.class);
    waitUntil("coupons not started", () -> rows(soon).size() == 1);
    assertTrue(rows(soon).get(0), rows(soon).get(0).contains("新品分类八五折"));
    ListView ended = list(coupons, CouponFragment03.class);
    waitUntil("ended coupons", () -> rows(ended).size() == 1);
    assertTrue(rows(ended).get(0), rows(ended).get(0).startsWith("随机金额|不限金额|抵扣卷|单品随机立减"));
  }

  /** WeChat is on the device (its package, with the SDK level that pay needs). */
  private void installWechat() {
    // A package entry for WeChat is put into Robolectric's package manager, so lookups of
    // com.tencent.mm find it installed.
    PackageInfo p = new PackageInfo();
    p.packageName = "com.tencent.mm";
    p.applicationInfo = new ApplicationInfo();
    p.applicationInfo.packageName = "com.tencent.mm";
    p.applicationInfo.metaData = new Bundle();
    // The WeChat SDK reads its support level from this metadata key, so the entry carries it.
    p.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x22000001);
    shadowOf(app.getPackageManager()).installPackage(p);
  }
}
