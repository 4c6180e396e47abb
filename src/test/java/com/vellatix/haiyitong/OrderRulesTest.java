/*
 * Drives the order, shipping, payment, address and channel screens through OrderSteps' helpers,
 * and checks the rule each form enforces, mostly by reading the latest toast after a submit. Each
 * check fills in just enough for the previous rule to pass, so a toast's text also shows that
 * every earlier field was accepted; changing the order of the steps changes which message appears.
 * Screens are reached as a user reaches them (login, main screen, tab, row button) or launched
 * directly with the extras their caller would pass. Where a case needs other member data, the
 * Store's records are edited between steps.
 */
package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.haiyitong.channel.AddChannelListActivity;
import com.vellatix.haiyitong.channel.OfficialCertificationChannelFragment;
import com.vellatix.haiyitong.channel.SetChannelActivity;
import com.vellatix.haiyitong.fqk.bill.Fragment_All;
import com.vellatix.haiyitong.fqk.bill.GetBuyerSendOrderActivity;
import com.vellatix.haiyitong.fqk.bill.GetLeaveMessage;
import com.vellatix.haiyitong.fqk.bill.GetQuestionBack;
import com.vellatix.haiyitong.fqk.bill.GetReceiverBill;
import com.vellatix.haiyitong.fqk.bill.GetSendOrder;
import com.vellatix.haiyitong.fqk.bill.HomedeliveryFragment;
import com.vellatix.haiyitong.fqk.bill.MyBillActivity;
import com.vellatix.haiyitong.fqk.bill.SellerBillActivity;
import com.vellatix.haiyitong.fqk.bill.getOrderTransferFeePay;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.mine.AddAddressActivtiy;
import com.vellatix.haiyitong.ui.mine.IntelligenShipFragment;
import com.vellatix.haiyitong.ui.mine.IntelligentShipActivity;
import com.vellatix.haiyitong.ui.mine.MyAddressActivtiy;
import com.vellatix.haiyitong.ui.mine.PayinBankActivity;
import com.vellatix.haiyitong.ui.mine.UpdatePayPasswordActivity;
import com.vellatix.haiyitong.view.PickAddressView;
import com.vellatix.haiyitong.view.XListView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The rules the order, shipping, address and channel jobs rest on. */
public class OrderRulesTest extends OrderSteps {

  // taking an order checks the weight (present, a number) and then the unit price
  @Test
  public void takingAnOrderChecksItsFields() {
    SellerBillActivity bills = sellerOrders();
    click(bills, R.id.tabs_Pay0);
    // tab() reads the seller screen's fragment field by name, and list() waits for that fragment's
    // view before taking the list inside it.
    XListView fresh = list(tab(bills, "firstTabFragment"));
    // The rows come from a request, so each poll redraws every row through the adapter until the
    // order number appears.
    waitUntil("new orders", () -> rowWith(fresh, "240501000101") != null);
    tap(rowWith(fresh, "240501000101"), R.id.bill_Bt5);
    GetReceiverBill take = next(bills, GetReceiverBill.class);
    click(take, R.id.re_submit);
    assertEquals("请填写总重量", ShadowToast.getTextOfLatestToast());
    // "两斤" is present but not a number, so it passes the emptiness check and fails the format
    // check; "1" then passes both, which leaves the unit price as the first missing field.
    type(take, R.id.receive_zl, "两斤");
    click(take, R.id.re_submit);
    assertEquals("您填写重量格式有误", ShadowToast.getTextOfLatestToast());
    type(take, R.id.receive_zl, "1");
    click(take, R.id.re_submit);
    assertEquals("请填写单价", ShadowToast.getTextOfLatestToast());
  }

  // a parcel booked for pickup must have a weight up to 70, a length under 42, a girth within 79 and a date
  @Test
  public void parcelLimits() {
    IntelligentShipActivity ship = intelligentShipping();
    XListView orders = fragment(ship, IntelligenShipFragment.class).getView().findViewById(R.id.ship_Lv);
    waitUntil("orders to ship", () -> rowWith(orders, "240501000103") != null);
    tap(rowWith(orders, "240501000103"), R.id.btn_ship);
    GetSendOrder send = next(ship, GetSendOrder.class);
    click(send, R.id.sd_submit);
    assertEquals("请输入重量", ShadowToast.getTextOfLatestToast());
    // Each value is set just past a limit and then brought back inside it: a weight of 80 fails
    // and 5 passes; a length of 42 is refused and 30 is accepted.
    type(send, R.id.edt_weight, "80");
    click(send, R.id.sd_submit);
    assertEquals("重量必须小于70磅", ShadowToast.getTextOfLatestToast());
    type(send, R.id.edt_weight, "5");
    type(send, R.id.edt_chang, "42");
    click(send, R.id.sd_submit);
    assertEquals("包裹的长度不能大于42inch", ShadowToast.getTextOfLatestToast());
    type(send, R.id.edt_chang, "30");
    // Length 30, width 15 and height 10 are refused together; narrowing the width to 10 passes the
    // size check, since the next toast asks for the pickup date instead.
    type(send, R.id.edt_width, "15");
    type(send, R.id.edt_height, "10");
    click(send, R.id.sd_submit);
    assertEquals("抱歉，您输入包裹的长宽高不符合快递公司的运输条件", ShadowToast.getTextOfLatestToast());
    type(send, R.id.edt_width, "10");
    click(send, R.id.sd_submit);
    assertEquals("请输入预约取件日期", ShadowToast.getTextOfLatestToast());
  }

  // express shipping needs a tracking number; when shipping is refused (an order not paid yet) the form stays, to
  // send again
  @Test
  public void shippingNeedsANumberAndAPaidOrder() {
    SellerBillActivity bills = sellerOrders();
    XListView toShip = list(tab(bills, "secondTabFragment"));
    waitUntil("orders to ship", () -> rowWith(toShip, "240501000103") != null);
    tap(rowWith(toShip, "240501000103"), R.id.bill_sendoder);
    GetBuyerSendOrderActivity send = next(bills, GetBuyerSendOrderActivity.class);
    // The toast is waited for here rather than read at once.
    click(send, R.id.sd_submit);
    awaitToast("请输入运单号");
    // a new order that the buyer hasn't paid, opened for home delivery
    String unpaid = JSON.toJSONString(Store.find("orders", "OrderID", "240501000101"));
    // The screen is launched directly with the order's Store record as its json extra, so an order
    // still in the new state can be submitted.
    GetBuyerSendOrderActivity early = launch(GetBuyerSendOrderActivity.class, new Intent().putExtra("json", unpaid).putExtra("type", "2"));
    // This switch brings up the home delivery fragment, whose own submit button is tapped next.
    click(early, R.id.cash_coupon_LL_02);
    View home = fragment(early, HomedeliveryFragment.class).getView();
    // The count is taken before the tap, so the wait ends on a new toast and not on one shown
    // earlier.
    int toasts = ShadowToast.shownToastCount();
    tap(home, R.id.sd_submit);
    waitUntil("the answer", () -> ShadowToast.shownToastCount() > toasts);
    // After the refusal the submit button still shows and the screen isn't finishing, so the form
    // can be sent again.
    assertEquals(View.VISIBLE, home.findViewById(R.id.sd_submit).getVisibility());
    assertTrue(!early.isFinishing());
  }

  // the pay password must be right and the balance enough; without a pay password the user is sent to set one;
  // UnionPay opens its payment page for the payment record; WeChat needs its app
  @Test
  public void payingTheFreight() {
    loginDemo();
    getOrderTransferFeePay pay = freightPayment();
    click(pay, R.id.pay_ok);
    // With no pay password on the member yet, confirming opens the screen to set one.
    next(pay, UpdatePayPasswordActivity.class);

    // The member record is edited, and a fresh payment screen is opened after each change; a
    // balance of 100.00 is under the 138.76 fee, so balance payment is refused.
    JSONObject me = Store.find("members", "MemberID", "10001");
    me.put("TransactionPassword", "135790");
    me.put("Balance", "100.00");
    pay = freightPayment();
    click(pay, R.id.LL_Balance_payment);
    click(pay, R.id.pay_ok);
    awaitToast("余额不足，请选择其他付款方式");
    // 500.00 covers 138.76, so confirming now gets as far as the password dialog.
    me.put("Balance", "500.00");
    pay = freightPayment();
    click(pay, R.id.pay_ok);
    Dialog password = dialogWith(R.id.edit_password);
    ((EditText) password.findViewById(R.id.edit_password)).setText("123456");
    press(password.findViewById(R.id.del_per_dia_save));
    awaitToast("密码错误");
    assertEquals("500.00", Store.find("members", "MemberID", "10001").getString("Balance"));

    click(pay, R.id.payin_weixin);
    click(pay, R.id.pay_ok);
    awaitToast("未安装微信");
    click(pay, R.id.payin_bank);
    click(pay, R.id.pay_ok);
    PayinBankActivity bank = next(pay, PayinBankActivity.class);
    // The last URL that the bank screen's WebView loaded is read through its shadow.
    String url = shadowOf((WebView) bank.findViewById(R.id.webview)).getLastLoadedUrl();
    // The URL carries a recharge record ID beginning with R and the same 138.76 that
    // freightPayment waited for.
    assertTrue(url, url.startsWith("https://mobile.example/ys/unionPay?rechargeRecordID=R") && url.contains("&orderPrice=138.76"));
  }

  // a new address needs a receiver, a mobile number, a region and the street address
  @Test
  public void anAddressNeedsItsFields() {
    IntelligentShipActivity ship = intelligentShipping();
    click(ship, R.id.shiporder_onekey);
    click(ship, R.id.LL_Address);
    MyAddressActivtiy book = next(ship, MyAddressActivtiy.class);
    click(book, R.id.myaddress_LL_AddrNot);
    AddAddressActivtiy add = next(book, AddAddressActivtiy.class);
    click(add, R.id.add_address_TxtSubmit);
    assertEquals("请输入收件人", ShadowToast.getTextOfLatestToast());
    type(add, R.id.add_address_ETName, "周一鸣");
    click(add, R.id.add_address_TxtSubmit);
    assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
    type(add, R.id.add_address_ETPhone, "13900139000");
    click(add, R.id.add_address_TxtSubmit);
    assertEquals("请选择收件地址", ShadowToast.getTextOfLatestToast());
    settle(500);
    click(add, R.id.add_address_LLCountry);
    // The picker is confirmed with whatever it shows at first, which satisfies the region check,
    // so the next toast asks for the street address.
    press(((PickAddressView) dialogWith(R.id.fourPicker).findViewById(R.id.fourPicker)).ok);
    click(add, R.id.add_address_TxtSubmit);
    assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
  }

  // a channel of one's own needs a name and a warehouse, and with cross-border pricing its charging method;
  // the default channel stays in one's channels
  @Test
  public void channelRules() {
    loginDemo();
    // The settings screen is launched first because its official channels fragment is read at the
    // end of the test.
    SetChannelActivity set = launch(SetChannelActivity.class, new Intent());
    AddChannelListActivity add = launch(AddChannelListActivity.class, new Intent().putExtra("type", "1"));
    click(add, R.id.Btn_Submit);
    assertEquals("请填写渠道名称！", ShadowToast.getTextOfLatestToast());
    type(add, R.id.et_ChannelName, "顺丰国际小包");
    click(add, R.id.Btn_Submit);
    assertEquals("请填写仓储地！", ShadowToast.getTextOfLatestToast());
    // The warehouse is chosen through three list dialogs in turn (country, prefecture, city), and
    // each one is waited for until it has rows.
    click(add, R.id.et_WarehouseAddress);
    tapText(listDialog(), "日本");
    tapText(listDialog(), "东京都");
    tapText(listDialog(), "东京");
    ((CheckBox) view(add, R.id.cb_IsPriceRatio)).setChecked(true);
    click(add, R.id.Btn_Submit);
    assertEquals("请选择计费方式！", ShadowToast.getTextOfLatestToast());

    XListView official = fragment(set, OfficialCertificationChannelFragment.class).getView().findViewById(R.id.public_XLV);
    waitUntil("official channels", () -> rowWith(official, "国际EMS") != null);
    View ems = rowWith(official, "国际EMS");
    // The EMS row comes up already ticked; tapping its box tries to remove it, and the removal is
    // refused.
    assertTrue(((CheckBox) ems.findViewById(R.id.checkBox)).isChecked());
    tap(ems, R.id.ll_checkBox);
    awaitToast("移除失败，");
  }

  // the order screens differ by user type: a seller sees an appeal without withdrawing it, and writes on
  // the message board; an empty message isn't sent, nor a label to a malformed address
  @Test
  public void sellerSideOfAnOrder() {
    SellerBillActivity bills = sellerOrders();
    click(bills, R.id.tabs_Pay2);
    XListView shipped = list(tab(bills, "thirdTabFragment"));
    waitUntil("orders under appeal", () -> rowWith(shipped, "240501000107") != null);
    tap(rowWith(shipped, "240501000107"), R.id.bill_Bt5);
    GetQuestionBack appeal = next(bills, GetQuestionBack.class);
    // The appeal loads after the screen opens, so the buyer line is waited for before its text is
    // compared.
    waitUntil("the appeal", () -> text(appeal, R.id.qs_buyer).length() > 0);
    assertEquals("买家：李小满", text(appeal, R.id.qs_buyer));
    // A seller gets no withdraw button on the appeal.
    assertEquals(View.GONE, view(appeal, R.id.qs_cancel).getVisibility());

    GetLeaveMessage board = launch(GetLeaveMessage.class, new Intent().putExtra("orderID", "240501000107"));
    assertEquals(View.VISIBLE, view(board, R.id.ll_mes_talk).getVisibility());
    click(board, R.id.Btn_sendmessage);
    assertEquals("留言信息不能为空", ShadowToast.getTextOfLatestToast());

    click(bills, R.id.tabs_Pay1);
    XListView toShip = list(tab(bills, "secondTabFragment"));
    waitUntil("orders to ship", () -> rowWith(toShip, "240501000108") != null);
    // The label button of a row to ship asks for an email address in a dialog; "boss-at-shop" has
    // no at sign and is refused.
    tap(rowWith(toShip, "240501000108"), R.id.getSendLabel);
    Dialog mail = dialogWith(R.id.input_email0);
    ((EditText) mail.findViewById(R.id.input_email0)).setText("boss-at-shop");
    press(mail.findViewById(R.id.input_sure));
    assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
  }

  // the order screen made again by the system (a turn of the device): a search still fills the page that shows
  @Test
  public void orderSearchAfterTheScreenIsMadeAgain() {
    buyerOrders();
    // The screen gets a controller of its own because recreate() needs one; after recreate(),
    // get() returns the rebuilt activity.
    ActivityController<MyBillActivity> screen = Robolectric.buildActivity(MyBillActivity.class).setup();
    screen.recreate();
    MyBillActivity bills = screen.get();
    settle(300);
    click(bills, R.id.tabs_Pay0);
    click(bills, R.id.btn_search);
    type(bills, R.id.searchKeywords, "护手霜");
    click(bills, R.id.LL_Search_Mess);
    XListView all = list(fragment(bills, Fragment_All.class));
    // The keyword must narrow the list to exactly one row, the order holding that product.
    waitUntil("the order found", () -> rows(all) == 1 && rowWith(all, "240501000104") != null);
  }

  /**
   * Logs in the demo supplier, presses the intelligent delivery button on the Release tab and
   * returns the screen it starts.
   */
  private static IntelligentShipActivity intelligentShipping() {
    MainActivity main = loginDemo();
    release(main, "mBtnIntelligentDelivery");
    return next(main, IntelligentShipActivity.class);
  }

  /** The freight payment of the intelligently shipped order, as 付运费 opens it. */
  private static getOrderTransferFeePay freightPayment() {
    // The order goes in both as its ID and as its full JSON, with supplierFlag "1"; the wait for
    // 138.76 and a filled balance means callers start from a loaded screen.
    String order = JSON.toJSONString(Store.find("orders", "OrderID", "240501000108"));
    getOrderTransferFeePay pay = launch(getOrderTransferFeePay.class,
        new Intent().putExtra("orderId", "240501000108").putExtra("supplierFlag", "1").putExtra("json", order));
    waitUntil("the fees and the balance", () -> text(pay, R.id.act_pay).equals("138.76") && text(pay, R.id.bill_yue).length() > 0);
    return pay;
  }
}
