/*
 * Drives the wallet screens under Robolectric as a user would, using the steps inherited from
 * WalletSteps, and checks the refusals the app applies to withdrawals, transfers, recharges and
 * red packets. Most tests first shape member 10001's record in Store through demoAccount (balance,
 * withdrawable amount, certification, pay password), then log in and walk from screen to screen by
 * taps, asserting the toast, dialog text or next started activity. Where a refusal is checked, the
 * test also asserts that no activity was started or that Store's balance is unchanged, so the
 * refusal is shown to have had no effect.
 */
package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.vellatix.haiyitong.redpacket.CashRedPacketActivity;
import com.vellatix.haiyitong.redpacket.PublicRedPacketActivity;
import com.vellatix.haiyitong.redpacket.RecordRedPacketActivity;
import com.vellatix.haiyitong.redpacket.RedPacketActivity;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.ContactCustomerServiceManagerActivity;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.mine.GoToPayActivity;
import com.vellatix.haiyitong.ui.mine.LoginActivity;
import com.vellatix.haiyitong.ui.mine.InLinePayActivity;
import com.vellatix.haiyitong.ui.mine.MyWalletActivity;
import com.vellatix.haiyitong.ui.mine.UpdatePayPasswordActivity;
import com.vellatix.haiyitong.ui.withdrawals.CheckMemberActivity;
import com.vellatix.haiyitong.ui.withdrawals.GoToPayTx;
import com.vellatix.haiyitong.ui.withdrawals.HaiYiTongTransferActivity;
import com.vellatix.haiyitong.ui.withdrawals.PresentApplicationActivity;
import com.vellatix.haiyitong.ui.withdrawals.PresentUnionPayInfoActivity;
import com.vellatix.haiyitong.ui.withdrawals.SelectTransferUserActivity;
import com.vellatix.haiyitong.util.Pref;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The rules that the wallet jobs rest on: what the wallet offers, amounts, the pay password, refusals. */
public class WalletRulesTest extends WalletSteps {
  // an uncertified member is not offered recharge and withdrawal; nothing withdrawable blocks the withdrawal
  @Test
  public void walletOffersWithdrawalOnlyWhenPossible() {
    // CertGrade 0 overrides the 1 that demoAccount sets, so with the member uncertified the wallet
    // hides both the withdrawal and the recharge entry.
    demoAccount("50.00", "0.00").put("CertGrade", 0);
    MyWalletActivity w = wallet(loginDemo());
    assertEquals(View.GONE, view(w, R.id.payinCard).getVisibility());
    assertEquals(View.GONE, view(w, R.id.payfromCard).getVisibility());

    // Store is changed and a new MyWalletActivity is launched, so the entries are judged against
    // the certified record while the withdrawable amount is still 0.00.
    member("10001").put("CertGrade", 1);
    MyWalletActivity again = launch(MyWalletActivity.class);
    waitUntil("the entries", () -> view(again, R.id.payinCard).getVisibility() == View.VISIBLE);
    click(again, R.id.payinCard);
    assertEquals("余额不足，无法提现或转账", toast());
    assertNull(shadowOf(again).getNextStartedActivity());
  }

  // the amount checks of the withdrawal, and the server's refusal while real-time withdrawal is suspended
  @Test
  public void withdrawalAmountChecksAndRefusal() {
    // The withdrawable 400.00 lies below the 500.00 balance, so an amount of 450 separates the two
    // limits: it is refused although the balance would cover it.
    demoAccount("500.00", "400.00");
    MyWalletActivity w = wallet(loginDemo());
    click(w, R.id.payinCard);
    GoToPayTx tx = next(w, GoToPayTx.class);
    click(tx, R.id.Btn_Next);
    assertEquals("请输入转账金额", toast());
    type(tx, R.id.ET_Amount, "450");
    click(tx, R.id.Btn_Next);
    assertEquals("转账金额不能大于余额", toast());
    // Ten is refused as too small and 100 passes every local check, so only the server's refusal
    // set below can stop it.
    type(tx, R.id.ET_Amount, "10");
    click(tx, R.id.Btn_Next);
    assertEquals("金额超过10元可提现!", toast());

    // With suspendedMsg set, the refusal text appears in the vser_note dialog rather than as a
    // toast.
    Store.object("withdrawal").put("suspendedMsg", "银行系统维护中，请明天再提现");
    type(tx, R.id.ET_Amount, "100");
    click(tx, R.id.Btn_Next);
    assertEquals("银行系统维护中，请明天再提现", ((TextView) dialogWith(R.id.vser_note).findViewById(R.id.vser_note)).getText().toString());
    assertNull(shadowOf(tx).getNextStartedActivity());
  }

  // a wrong pay password is refused and nothing is withdrawn; without a pay password the user is sent to set one
  @Test
  public void payPasswordGuardsTheWithdrawal() {
    demoAccount("500.00", "400.00");
    loginDemo();
    // 120 lies within the 400.00 that cardForm passes as canWithdrawAmount, so only the password
    // can block this withdrawal.
    PresentUnionPayInfoActivity card = cardForm("120");
    click(card, R.id.submitBtn);
    // Earlier toasts are dropped so that toast() reports the password refusal and not a leftover
    // message.
    clearToasts();
    payPassword("000000");
    assertEquals("密码错误", toast());
    assertNull(shadowOf(card).getNextStartedActivity());
    // An unchanged 500.00 shows that the refused password debited nothing.
    assertEquals("500.00", member("10001").getString("Balance"));

    // Both Store's TransactionPassword and the locally kept PAY_PASSWORD are cleared, so neither
    // source reports a pay password.
    member("10001").remove("TransactionPassword");
    Pref.putString(app, "PAY_PASSWORD", "");
    nextTap();
    PresentUnionPayInfoActivity next = cardForm("120");
    click(next, R.id.submitBtn);
    assertEquals("1", nextIntent(next, UpdatePayPasswordActivity.class).getStringExtra("flag"));
  }

  // an account that is no member is refused; more than the available amount is not sent
  @Test
  public void transferChecksTheAccountAndTheAmount() {
    demoAccount("300.00", "300.00");
    loginDemo();
    CheckMemberActivity check = launch(CheckMemberActivity.class, new Intent().putExtra("accountType", "1"));
    // Store has no member with this account, which yields the "用户不存在 " toast (its trailing space
    // is part of the expected text).
    type(check, R.id.ET_account_numbe, "55555555");
    clearToasts();
    click(check, R.id.Btn_confirm);
    assertEquals("用户不存在 ", toast());
    type(check, R.id.ET_account_numbe, "77777777");
    click(check, R.id.Btn_confirm);
    PresentApplicationActivity apply = next(check, PresentApplicationActivity.class);
    // The screen shows "300" without decimals even though Store holds "300.00".
    waitUntil("available amount", () -> text(apply, R.id.tAvailable_amount).equals("300"));
    type(apply, R.id.ET_transfer_amount, "500");
    click(apply, R.id.LL_submit);
    // 500 exceeds the 300 available, and member 60002's Balance stays 0.00.
    assertEquals("可用金额为300", toast());
    assertEquals("0.00", member("60002").getString("Balance"));
  }

  // a buyer's transfer goes to suppliers (a supplier's to brand agents)
  @Test
  public void buyerTransfersToSuppliers() {
    // Logs in by phone and password instead of loginDemo, so the stored USERTYPE comes from this
    // account and the transfer title follows from it.
    LoginActivity login = launch(LoginActivity.class);
    type(login, R.id.login_ET_phone, "77777777");
    type(login, R.id.login_ET_pwd, "222222");
    click(login, R.id.login_Txt_login);
    nextIntent(login, MainActivity.class);
    assertEquals("1", Pref.getString(app, "USERTYPE", null));
    HaiYiTongTransferActivity transfer = launch(HaiYiTongTransferActivity.class, new Intent().putExtra("AccountType", "1"));
    assertEquals("转给供货方", text(transfer, R.id.tv_name));
  }

  // the brand agents offered for a transfer are grouped by first letter: one letter header per group
  @Test
  public void transferAgentsAreGroupedByLetter() {
    // Setting statusCode "2" on distribution 501 and naming member 71001 "Leo代购" together produce
    // the two rows expected below.
    Store.find("distributions", "BTDID", "501").put("statusCode", "2");
    member("71001").put("MemberName", "Leo代购");
    loginDemo();
    HaiYiTongTransferActivity transfer = launch(HaiYiTongTransferActivity.class, new Intent().putExtra("AccountType", "1"));
    click(transfer, R.id.ll_partner_trans);
    ListView agents = view(next(transfer, SelectTransferUserActivity.class), R.id.lvShow);
    waitUntil("the agents", () -> rows(agents).size() == 2);
    // getView with a null convertView builds each row fresh, so the header visibility read belongs
    // to that position alone.
    View first = agents.getAdapter().getView(0, null, agents), second = agents.getAdapter().getView(1, null, agents);
    assertEquals("L", ((TextView) first.findViewById(R.id.feiends_AZ)).getText().toString());
    assertEquals(View.VISIBLE, first.findViewById(R.id.feiends_AZ).getVisibility());
    // The second row's header is hidden because it falls in the same letter group as the first, so
    // "L" is shown only once.
    assertEquals(View.GONE, second.findViewById(R.id.feiends_AZ).getVisibility());
  }

  // the recharge amount is checked; WeChat must be on the device
  @Test
  public void rechargeChecksAmountAndWechat() {
    demoAccount("100.00", "100.00");
    MyWalletActivity w = wallet(loginDemo());
    click(w, R.id.payfromCard);
    GoToPayActivity channels = next(w, GoToPayActivity.class);
    // No WeChat app is installed on the Robolectric device, so the WeChat channel is refused
    // before any amount is asked for.
    click(channels, R.id.payin_weixin);
    assertEquals("未安装微信", toast());
    click(channels, R.id.payin_bank);
    InLinePayActivity pay = next(channels, InLinePayActivity.class);
    assertEquals("银联充值", text(pay, R.id.title_id));
    click(pay, R.id.inLine_Pay);
    assertEquals("充值金额不能为空", toast());
    nextTap();
    // "1,5" has a comma and fails the format check; "0" below passes the format but fails the
    // greater-than-zero rule.
    type(pay, R.id.inLine_Num, "1,5");
    click(pay, R.id.inLine_Pay);
    assertEquals("您输入的格式有误", toast());
    nextTap();
    type(pay, R.id.inLine_Num, "0");
    click(pay, R.id.inLine_Pay);
    assertEquals("充值金额必须大于0", toast());
    // An empty rechargeRecords table confirms that none of the three refused attempts was
    // recorded.
    assertTrue(Store.table("rechargeRecords").isEmpty());
  }

  // an official-account packet needs the account and its QR code; a cash packet needs an amount, and paying it
  // from a balance that is too low is refused and nothing is recorded
  @Test
  public void redPacketsNeedTheirFieldsAndTheMoney() {
    // A balance of 20.00 is below the 50 cash packet asked for below, so that payment must fail
    // for lack of money.
    demoAccount("20.00", "20.00");
    loginDemo();
    PublicRedPacketActivity official = launch(PublicRedPacketActivity.class, new Intent().putExtra("type", "1"));
    assertEquals("公众号红包", text(official, R.id.title_id));
    // Amount and count are filled first, so the missing official-account name is the first check
    // to fire, and after that the missing QR image.
    type(official, R.id.et_Amount, "10");
    type(official, R.id.et_RedpnNumber, "2");
    nextTap();
    click(official, R.id.Btn_Submit);
    assertEquals("请输入微信公众号", toast());
    type(official, R.id.et_WeChatName, "haiyitong_shop");
    nextTap();
    click(official, R.id.Btn_Submit);
    assertEquals("请上传微信二维码图片", toast());

    CashRedPacketActivity cash = launch(CashRedPacketActivity.class);
    type(cash, R.id.et_RedpnNumber, "2");
    nextTap();
    click(cash, R.id.Btn_Submit);
    assertEquals("请输入金额", toast());
    type(cash, R.id.et_Amount, "50");
    nextTap();
    click(cash, R.id.Btn_Submit);
    // Submitting the cash packet opens a pay dialog; its pay_ok leads on to the password dialog.
    android.app.Dialog pay = dialogWith(R.id.pay_ok);
    clearToasts();
    pay.findViewById(R.id.pay_ok).performClick();
    // 135790 is the password demoAccount stores, so the refusal can only come from the balance.
    payPassword("135790");
    assertEquals("余额不足", toast());
    assertNull(shadowOf(cash).getNextStartedActivity());
    assertEquals("20.00", member("10001").getString("Balance"));
    RecordRedPacketActivity records = launch(RecordRedPacketActivity.class);
    waitUntil("the count", () -> text(records, R.id.show_num03).equals("1个"));
  }

  // a supplier whose WeChat mall is not open is asked to have it opened before an official-account packet
  @Test
  public void unopenedMallIsOfferedBeforeAnOfficialAccountPacket() {
    MainActivity main = loginDemo();
    click(main, R.id.redpacket_release);
    RedPacketActivity menu = next(main, RedPacketActivity.class);
    // isOpened is read by reflection and holds the string "false" once the mall check has
    // returned, so the tap below takes the not-opened branch.
    waitUntil("the mall check", () -> "false".equals(ReflectionHelpers.getField(menu, "isOpened")));
    tapGrid(view(menu, R.id.gv_redpacket), "公众号红包");
    Dialog ask = dialogWith(R.id.tv_content);
    assertEquals("您尚未开通微信商城企业版！立即开通？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
    // Confirming the dialog opens ContactCustomerServiceManagerActivity with requestType "2".
    ask.findViewById(R.id.del_per_dia_save).performClick();
    assertEquals("2", nextIntent(menu, ContactCustomerServiceManagerActivity.class).getStringExtra("requestType"));
  }

  /** The bank-card withdrawal form as GoToPayTx opens it, filled in. */
  private PresentUnionPayInfoActivity cardForm(String amount) {
    // canWithdrawAmount is fixed at "400.00", which matches the withdrawable amount that
    // payPasswordGuardsTheWithdrawal sets through demoAccount.
    PresentUnionPayInfoActivity card = launch(PresentUnionPayInfoActivity.class,
        new Intent().putExtra("amount", amount).putExtra("canWithdrawAmount", "400.00"));
    type(card, R.id.accountName, "张三");
    type(card, R.id.cardAccount, "6222 0212 3456 7890");
    // Tapping cardName opens a bank list dialog; pick then taps the row whose text matches the
    // bank name.
    click(card, R.id.cardName);
    pick((ListView) dialogWith(R.id.dialog_listview_LV).findViewById(R.id.dialog_listview_LV), "中国工商银行");
    nextTap();
    return card;
  }
}
