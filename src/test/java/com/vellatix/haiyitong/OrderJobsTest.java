/*
 * Drives the app's order, shipping, address, warehouse, channel and wallet screens under
 * Robolectric, one end-to-end user path per test method. Each test starts from a helper inherited
 * from OrderSteps (a demo login or an order list), moves screen to screen with next, launch or
 * open, waits on the condition of each asynchronous load, then asserts the exact texts and
 * visibilities the screens show. Tests that need particular account data edit the Store records
 * before opening any screen. Results of child screens are handed back with answer or picked, and
 * lists are reloaded with comeBack or onRefresh before later steps read them.
 */
package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.haiyitong.channel.AddChannelListActivity;
import com.vellatix.haiyitong.channel.MyChannelDetailsListActivity;
import com.vellatix.haiyitong.channel.OfficialCertificationChannelFragment;
import com.vellatix.haiyitong.channel.OtherChannelsFragment;
import com.vellatix.haiyitong.channel.PriceRatioActivity;
import com.vellatix.haiyitong.channel.SetChannelActivity;
import com.vellatix.haiyitong.fqk.bill.BuyerBillActivity;
import com.vellatix.haiyitong.fqk.bill.ChurchyardExpressFragment;
import com.vellatix.haiyitong.fqk.bill.CurrencyTypeActivity;
import com.vellatix.haiyitong.fqk.bill.Fragment_All;
import com.vellatix.haiyitong.fqk.bill.Fragment_ReadyConfirm;
import com.vellatix.haiyitong.fqk.bill.Fragment_ReadyPayFor;
import com.vellatix.haiyitong.fqk.bill.Fragment_ReadySentCargo;
import com.vellatix.haiyitong.fqk.bill.GetBuyerGroupSendOrderActivity;
import com.vellatix.haiyitong.fqk.bill.GetBuyerSendOrderActivity;
import com.vellatix.haiyitong.fqk.bill.GetLeaveDistributorMessage;
import com.vellatix.haiyitong.fqk.bill.GetLeaveMessage;
import com.vellatix.haiyitong.fqk.bill.GetOrderChildTracking;
import com.vellatix.haiyitong.fqk.bill.GetOrderTracking;
import com.vellatix.haiyitong.fqk.bill.GetQuestionBack;
import com.vellatix.haiyitong.fqk.bill.GetReceiverBill;
import com.vellatix.haiyitong.fqk.bill.GetSendOrder;
import com.vellatix.haiyitong.fqk.bill.HomedeliveryFragment;
import com.vellatix.haiyitong.fqk.bill.SellerBillActivity;
import com.vellatix.haiyitong.fqk.bill.getOrderTransferFeePay;
import com.vellatix.haiyitong.horizontalscrollmenu.HorizontalScrollMenu;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.ParameterConfigurationActivity;
import com.vellatix.haiyitong.ui.mine.AddAddressActivtiy;
import com.vellatix.haiyitong.ui.mine.EditTextActivity;
import com.vellatix.haiyitong.ui.mine.GoToPayRecord;
import com.vellatix.haiyitong.ui.mine.IntelligenShipFragment;
import com.vellatix.haiyitong.ui.mine.IntelligentShipActivity;
import com.vellatix.haiyitong.ui.mine.IntelligentShipSuccessActivity;
import com.vellatix.haiyitong.ui.mine.MyAddressActivtiy;
import com.vellatix.haiyitong.ui.mine.MyWalletActivity;
import com.vellatix.haiyitong.ui.mine.MyWarehouseActivtiy;
import com.vellatix.haiyitong.ui.mine.UpdataAddressActivtiy;
import com.vellatix.haiyitong.ui.shopping.Select_Brand02;
import com.vellatix.haiyitong.ui.shopping.Select_Brand;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.view.PickAddressView;
import com.vellatix.haiyitong.view.XListView;
import com.vellatix.haiyitong.view.mListView;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Orders, shipping, addresses, warehouses and channels; one test per job, as a user goes through it. */
public class OrderJobsTest extends OrderSteps {

  // Mine -> 收货地址: one tab per buyer country, each listing that country's warehouses
  @Test
  public void warehousesByCountry() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_warehouse_address);
    MyWarehouseActivtiy w = next(main, MyWarehouseActivtiy.class);
    HorizontalScrollMenu menu = view(w, R.id.hsm_container);
    // Only the first country tab is waited for; the other two are asserted at once, so all tabs
    // are expected to come from the same load.
    waitUntil("country tabs", () -> withText(menu, "日本") != null);
    assertNotNull(withText(menu, "中国"));
    assertNotNull(withText(menu, "美国"));
    // Pages are addressed by position: 1 is the US page here and 0 is the China page below, so the
    // test depends on the tab order the menu builds.
    View us = page(menu, 1);
    ListView list = us.findViewById(R.id.mLV_content);
    // Exactly two US warehouses, in a fixed order: Los Angeles at row 0 and New York at row 1.
    assertEquals(2, list.getAdapter().getCount());
    assertEquals("洛杉矶仓", text(row(list, 0), R.id.warehouse_titlename));
    assertEquals("1200 S Main St", text(row(list, 0), R.id.warehouse_address1));
    assertEquals("纽约仓", text(row(list, 1), R.id.warehouse_titlename));
    // no warehouse in China: its page shows the empty view
    assertEquals(View.VISIBLE, page(menu, 0).findViewById(R.id.mLL_nonecontent).getVisibility());
  }

  // the buyer's orders: the 待付款 tab lists the orders not paid yet; cancelling one moves it to 全部 as 已取消
  @Test
  public void buyerCancelsAnOrder() {
    BuyerBillActivity bills = buyerOrders();
    // The unpaid tab is the one shown when the buyer's orders open, so no tab is clicked first,
    // unlike the tests that click tabs_Pay2 or tabs_Pay3.
    XListView unpaid = list(fragment(bills, Fragment_ReadyPayFor.class));
    // The wait is on order 102, but order 101 is read right after it, so both rows are expected to
    // arrive in the same load.
    waitUntil("unpaid orders", () -> rowWith(unpaid, "240501000102") != null);
    View row = rowWith(unpaid, "240501000101");
    assertEquals("待接单", text(row, R.id.bill_Type));
    assertEquals("店铺：海易通体验店", text(row, R.id.bill_Buyer));
    // The leading space is part of the displayed total, and the assertion matches it exactly, as
    // does the seller's total later on.
    assertEquals(" 256", text(row, R.id.bill_totalprice));
    assertEquals("取消", text(row, R.id.bill_Bt5));
    tap(row, R.id.bill_Bt5);
    // The cancel button only opens a confirmation; without confirm the order would stay and the
    // toast would never come.
    confirm();
    awaitToast("取消订单成功");
    // The tab drops the cancelled row without the test refreshing it, unlike the address change
    // below, which calls onRefresh by hand.
    waitUntil("the cancelled order to leave the tab", () -> rowWith(unpaid, "240501000101") == null);
    assertNotNull(rowWith(unpaid, "240501000102"));
    // On the buyer's screen tabs_Pay0 is the all-orders tab; on the seller's screen tabs_Pay0 is
    // the new-orders tab and all orders sit under tabs_Pay4.
    click(bills, R.id.tabs_Pay0);
    XListView all = list(fragment(bills, Fragment_All.class));
    waitUntil("all orders", () -> rowWith(all, "240501000101") != null);
    assertEquals("已取消", text(rowWith(all, "240501000101"), R.id.bill_Type));
  }

  // 查看物流 on a shipped order: its tracking, newest first, and the domestic parcels' own tracking
  @Test
  public void buyerFollowsTheParcel() {
    BuyerBillActivity bills = buyerOrders();
    // tabs_Pay3 opens Fragment_ReadyConfirm, the shipped orders waiting for the buyer.
    click(bills, R.id.tabs_Pay3);
    XListView shipped = list(fragment(bills, Fragment_ReadyConfirm.class));
    waitUntil("shipped orders", () -> rowWith(shipped, "240501000106") != null);
    View row = rowWith(shipped, "240501000106");
    assertEquals("查看物流", text(row, R.id.bill_Bt1));
    tap(row, R.id.bill_Bt1);
    GetOrderTracking tracking = next(bills, GetOrderTracking.class);
    ListView events = view(tracking, R.id.tracking_lv);
    waitUntil("tracking", () -> events.getAdapter() != null);
    // Three events, with the newest at row 0, as its text shows.
    assertEquals(3, events.getAdapter().getCount());
    assertEquals("【深圳】已到达海关监管仓，清关中", text(row(events, 0), R.id.track_Desc));
    // The domestic parcels form a second list whose rows reuse the track_Desc id, numbered from 1
    // in the "物流单号1：" prefix.
    ListView parcels = view(tracking, R.id.child_tracking_lv);
    waitUntil("domestic parcels", () -> parcels.getAdapter() != null);
    View first = row(parcels, 0);
    assertEquals("物流单号1：SF1002003001", text(first, R.id.track_Desc));
    // Pressing the whole parcel row, not a button in it, opens that parcel's own tracking.
    press(first);
    GetOrderChildTracking child = next(tracking, GetOrderChildTracking.class);
    ListView steps = view(child, R.id.tracking_lv);
    waitUntil("parcel tracking", () -> steps.getAdapter() != null);
    assertEquals(2, steps.getAdapter().getCount());
    assertEquals("【深圳南山】派送中，快递员 王师傅", text(row(steps, 0), R.id.track_Desc));
  }

  // 查看申诉 on an order under appeal: the appeal, and withdrawing it
  @Test
  public void buyerWithdrawsAnAppeal() {
    BuyerBillActivity bills = buyerOrders();
    click(bills, R.id.tabs_Pay3);
    XListView shipped = list(fragment(bills, Fragment_ReadyConfirm.class));
    waitUntil("orders under appeal", () -> rowWith(shipped, "240501000107") != null);
    // Which button carries which action depends on the order's state: on order 106 bill_Bt1 is
    // tracking, while on order 107, which is under appeal, bill_Bt2 opens the appeal.
    tap(rowWith(shipped, "240501000107"), R.id.bill_Bt2);
    GetQuestionBack appeal = next(bills, GetQuestionBack.class);
    // qs_state stays empty until the appeal has loaded, so a non-empty text marks the end of the
    // load.
    waitUntil("the appeal", () -> text(appeal, R.id.qs_state).length() > 0);
    assertEquals("申诉状态：处理中", text(appeal, R.id.qs_state));
    assertEquals("店铺：海易通体验店", text(appeal, R.id.qs_buyer));
    assertEquals("收到的眼霜外盒破损，瓶身有划痕", text(appeal, R.id.qs_note));
    click(appeal, R.id.qs_cancel);
    confirm();
    awaitToast("取消申诉成功");
    // The appeal screen closes itself once the withdrawal succeeds.
    assertTrue(appeal.isFinishing());
    // A fresh appeal screen for the same order, passed under the key "orderId", shows the stored
    // state rather than the old screen's copy; it must now read 取消 and offer no withdraw button.
    GetQuestionBack again = launch(GetQuestionBack.class, new Intent().putExtra("orderId", "240501000107"));
    waitUntil("the appeal", () -> text(again, R.id.qs_state).length() > 0);
    assertEquals("申诉状态：取消", text(again, R.id.qs_state));
    assertEquals(View.GONE, view(again, R.id.qs_cancel).getVisibility());
  }

  // 修改地址 on an order not shipped yet: the order's receiver changes and the list shows it
  @Test
  public void buyerChangesAnOrdersAddress() {
    BuyerBillActivity bills = buyerOrders();
    // The fragment is kept, not just its list, because the test refreshes it after the edit.
    Fragment_ReadyPayFor tab = fragment(bills, Fragment_ReadyPayFor.class);
    XListView unpaid = list(tab);
    waitUntil("unpaid orders", () -> rowWith(unpaid, "240501000101") != null);
    tap(rowWith(unpaid, "240501000101"), R.id.update_address_Btn);
    UpdataAddressActivtiy edit = next(bills, UpdataAddressActivtiy.class);
    // The edit screen loads the order's current receiver, so an empty name field means that load
    // has not finished yet.
    waitUntil("the order's address", () -> text(edit, R.id.add_address_ETName).length() > 0);
    assertEquals("李小满", text(edit, R.id.add_address_ETName));
    assertEquals("中国广东省深圳市南山区", text(edit, R.id.add_address_TxtCountry));
    // Only the name and phone are replaced; the region and street keep the order's values.
    type(edit, R.id.add_address_ETName, "周一鸣");
    type(edit, R.id.add_address_ETPhone, "13900139000");
    click(edit, R.id.add_address_TxtSubmit);
    awaitToast("修改成功");
    assertTrue(edit.isFinishing());
    // The tab does not reload by itself after the edit screen closes, so the test triggers the
    // refresh.
    tab.onRefresh();
    // The receiver line starts with the name, two spaces, then the phone; startsWith leaves the
    // address part unchecked.
    waitUntil("the new receiver", () -> text(rowWith(unpaid, "240501000101"), R.id.Txt_Address).startsWith("周一鸣  13900139000"));
  }

  // tapping an order opens its details and message board (Fragment_All builds that Intent; now it starts it);
  // a seller who sets freight and tax apart has them shown
  @Test
  public void buyerReadsTheMessageBoard() {
    // Member 10001's record is changed before buyerOrders opens any screen; the LL_showmsg, LL_yun
    // and separate freight and tax assertions below depend on this flag.
    Store.find("members", "MemberID", "10001").put("ifSetTransferAndTaxFeeSeparately", true);
    BuyerBillActivity bills = buyerOrders();
    // tabs_Pay2 opens Fragment_ReadySentCargo, the orders waiting to ship.
    click(bills, R.id.tabs_Pay2);
    XListView toShip = list(fragment(bills, Fragment_ReadySentCargo.class));
    waitUntil("orders to ship", () -> rowWith(toShip, "240501000103") != null);
    View row = rowWith(toShip, "240501000103");
    assertEquals(View.VISIBLE, row.findViewById(R.id.LL_showmsg).getVisibility());
    press(row);
    GetLeaveMessage board = next(bills, GetLeaveMessage.class);
    ListView msgs = view(board, R.id.mes_lv);
    // The wait needs exactly one message, not just an adapter, so the check on row 0 reads loaded
    // data.
    waitUntil("messages", () -> msgs.getAdapter() != null && msgs.getAdapter().getCount() == 1);
    assertEquals("240501000103", text(board, R.id.bill_Code));
    // On the buyer's board the counterparty is labelled by role and bill_Buyer holds the shop; on
    // the seller's board bill_Buyer holds the buyer's name instead.
    assertEquals("供货方", text(board, R.id.bill_BuyerName));
    assertEquals("海易通体验店", text(board, R.id.bill_Buyer));
    assertEquals("待发货", text(board, R.id.bill_Type));
    assertEquals("￥ 15", text(board, R.id.set_Yunfei));
    assertEquals("￥ 5.31", text(board, R.id.set_Shui));
    assertEquals(View.VISIBLE, view(board, R.id.LL_yun).getVisibility());
    assertEquals("请尽快发货，谢谢", text(row(msgs, 0), R.id.item_message_content));
    // a buyer reads the board; the input is the seller's
    assertEquals(View.GONE, view(board, R.id.ll_mes_talk).getVisibility());
  }

  // the seller takes a new order: weight, channel, goods category and unit price give the fees; the order moves on
  @Test
  public void sellerTakesAnOrder() {
    SellerBillActivity bills = sellerOrders();
    click(bills, R.id.tabs_Pay0);
    // Seller tabs are looked up by fragment tag ("firstTabFragment" and so on), whereas buyer tabs
    // are looked up by fragment class.
    XListView fresh = list(tab(bills, "firstTabFragment"));
    waitUntil("new orders", () -> rowWith(fresh, "240501000101") != null);
    View row = rowWith(fresh, "240501000101");
    assertEquals("买家：李小满", text(row, R.id.bill_Buyer));
    assertEquals("接单", text(row, R.id.bill_Bt5));
    tap(row, R.id.bill_Bt5);
    GetReceiverBill take = next(bills, GetReceiverBill.class);
    assertEquals("订单号：240501000101", text(take, R.id.receive_code));
    assertEquals("数　量：2", text(take, R.id.receive_number));
    // The weight, 2.5, is what the freight below is computed from.
    type(take, R.id.receive_zl, "2.5");
    settle(300);
    click(take, R.id.receive_qd);
    // The channel is picked after the weight is confirmed; the freight appears only after both.
    pickChannel(take, "国际EMS");
    // 110.00 for 2.5 on 国际EMS, the same freight the channel-profit screen shows for the same
    // weight and channel, and the 110.0 the pay screen shows for order 108.
    waitUntil("the freight", () -> text(take, R.id.re_yf).equals("110.00"));
    click(take, R.id.receive_brandname);
    // the goods category picker is the product editor's: it answers as its own code does
    picked(take, Select_Brand02.class, new Intent().putExtra("code", "I0101").putExtra("name", "面部护理").putExtra("typeCode", "G01"));
    assertEquals("面部护理", text(take, R.id.re_selectBrand));
    click(take, R.id.ll_receive_dj);
    CurrencyTypeActivity currency = next(take, CurrencyTypeActivity.class);
    // The rate field shows 1 before any price is typed; waiting for it ensures the currency data
    // has loaded.
    waitUntil("the exchange rate", () -> text(currency, R.id.Exchange_rate_conversion).equals("1"));
    // a third decimal is cut off: "1.005" keeps "1.00", shown as "1"
    type(currency, R.id.ET_Currency, "1.005");
    // The field now holds the truncated value, so the next type call replaces "1" and not "1.005".
    assertEquals("1", text(currency, R.id.ET_Currency));
    type(currency, R.id.ET_Currency, "128");
    click(currency, R.id.menu_bar_common_btn);
    // Hands CurrencyTypeActivity's result back to the order-taking screen, which fills receive_dj
    // from it.
    answer(take, currency);
    assertEquals("128", text(take, R.id.receive_dj));
    // Goods fee = unit price × quantity: 128 × 2 = 256.00.
    assertEquals("256.00", text(take, R.id.re_stofee));
    // The service fee here is 12.80, which is 5% of 256.00.
    assertEquals("12.80", text(take, R.id.re_fwf));
    // Order total = goods 256.00 + service 12.80 + freight 110.00 = 378.80.
    assertEquals("378.80", text(take, R.id.re_billprice));
    click(take, R.id.re_submit);
    awaitToast("接单成功");
    // Returns the order-taking screen's result to the seller's list; the row then shows the new
    // state and total.
    answer(bills, take);
    // A taken order stays in the first tab, with its state changed to 待付款.
    waitUntil("the taken order", () -> "待付款".equals(text(rowWith(fresh, "240501000101"), R.id.bill_Type)));
    assertEquals(" 378.80", text(rowWith(fresh, "240501000101"), R.id.bill_totalprice));
  }

  // the seller finds orders: six characters of an order number in the search box, or a keyword in the search panel
  @Test
  public void sellerSearchesOrders() {
    SellerBillActivity bills = sellerOrders();
    XListView toShip = list(tab(bills, "secondTabFragment"));
    // Four orders to ship at the start; the searches below are checked against this count.
    waitUntil("orders to ship", () -> rows(toShip) == 4);
    // The last six digits of 240501000105 narrow the list to that one order; clearing the box
    // brings all four back.
    type(bills, R.id.et_search, "000105");
    waitUntil("the order found", () -> rows(toShip) == 1);
    assertNotNull(rowWith(toShip, "240501000105"));
    type(bills, R.id.et_search, "");
    waitUntil("all orders to ship", () -> rows(toShip) == 4);
    // btn_search opens the keyword panel, and LL_Search_Mess runs the search; the keyword finds
    // order 104, the group-buy order used further down.
    click(bills, R.id.btn_search);
    type(bills, R.id.searchKeywords, "护手霜");
    click(bills, R.id.LL_Search_Mess);
    waitUntil("the order found", () -> rows(toShip) == 1);
    assertNotNull(rowWith(toShip, "240501000104"));
  }

  // 发货 by domestic express: the taxes on the goods, the tracking number typed in; the order leaves 待发货
  @Test
  public void sellerShipsByExpress() {
    SellerBillActivity bills = sellerOrders();
    XListView toShip = list(tab(bills, "secondTabFragment"));
    waitUntil("orders to ship", () -> rowWith(toShip, "240501000103") != null);
    tap(rowWith(toShip, "240501000103"), R.id.bill_sendoder);
    GetBuyerSendOrderActivity send = next(bills, GetBuyerSendOrderActivity.class);
    // The express page is the send screen's first page; the home-delivery test switches to the
    // second with cash_coupon_LL_02.
    View express = fragment(send, ChurchyardExpressFragment.class).getView();
    assertEquals("240501000103", text(express, R.id.sd_code));
    waitUntil("the taxes", () -> text(express, R.id.txt_crossborder_money).equals("16.11"));
    assertEquals("21.06", text(express, R.id.txt_C_money));
    ((EditText) express.findViewById(R.id.sd_shift)).setText("SF900100200");
    tap(express, R.id.sd_submit);
    awaitToast("发货成功");
    assertTrue(send.isFinishing());
    // The to-ship tab is refreshed by hand after the send screen closes, before its row is
    // expected to leave.
    tab(bills, "secondTabFragment").onRefresh();
    waitUntil("the shipped order to leave 待发货", () -> rowWith(toShip, "240501000103") == null);
    // On the seller's screen tabs_Pay2 opens thirdTabFragment, the shipped orders.
    click(bills, R.id.tabs_Pay2);
    XListView shipped = list(tab(bills, "thirdTabFragment"));
    waitUntil("the shipped order", () -> rowWith(shipped, "240501000103") != null);
    assertEquals("已发货", text(rowWith(shipped, "240501000103"), R.id.bill_Type));
  }

  // 发货 by home delivery: the stand-in gives the delivery number, which the screen shows
  @Test
  public void sellerDeliversHome() {
    SellerBillActivity bills = sellerOrders();
    XListView toShip = list(tab(bills, "secondTabFragment"));
    waitUntil("orders to ship", () -> rowWith(toShip, "240501000103") != null);
    tap(rowWith(toShip, "240501000103"), R.id.bill_sendoder);
    GetBuyerSendOrderActivity send = next(bills, GetBuyerSendOrderActivity.class);
    // cash_coupon_LL_02 selects the second page here, and it does the same on the channel setup
    // screen.
    click(send, R.id.cash_coupon_LL_02);
    View home = fragment(send, HomedeliveryFragment.class).getView();
    tap(home, R.id.sd_submit);
    awaitToast("发货成功，请将单号标记在您的包裹外箱上！");
    // The delivery number starts with SH followed by the last six digits of 240501000103; only
    // that prefix is checked.
    assertTrue(text(home, R.id.sd_title2).startsWith("SH000103"));
    // After a successful delivery booking the submit button is gone from the page.
    assertEquals(View.GONE, home.findViewById(R.id.sd_submit).getVisibility());
  }

  // a group-buy order ships with a domestic express company picked from the list and its number
  @Test
  public void sellerShipsAGroupBuyOrder() {
    SellerBillActivity bills = sellerOrders();
    XListView toShip = list(tab(bills, "secondTabFragment"));
    waitUntil("orders to ship", () -> rowWith(toShip, "240501000104") != null);
    tap(rowWith(toShip, "240501000104"), R.id.bill_sendoder);
    GetBuyerGroupSendOrderActivity send = next(bills, GetBuyerGroupSendOrderActivity.class);
    assertEquals("240501000104", text(send, R.id.sd_code));
    click(send, R.id.ad_domesticexpress);
    // The company dialog is found by the id of its list; there are three entries, the first is
    // chosen with performItemClick, and btn_submit confirms it.
    Dialog companies = dialogWith(R.id.date_lv);
    ListView names = companies.findViewById(R.id.date_lv);
    waitUntil("express companies", () -> names.getAdapter() != null && names.getAdapter().getCount() == 3);
    names.performItemClick(null, 0, 0);
    press(companies.findViewById(R.id.btn_submit));
    assertEquals("顺丰速运", text(send, R.id.sd_domesticexpress));
    type(send, R.id.sd_couriernumber, "SF1234567890");
    click(send, R.id.sd_submit);
    awaitToast("发货成功");
    assertTrue(send.isFinishing());
    // Reopening tracking for order 104 shows the typed courier number as its first domestic
    // parcel.
    GetOrderTracking tracking = launch(GetOrderTracking.class, new Intent().putExtra("orderId", "240501000104"));
    ListView parcels = view(tracking, R.id.child_tracking_lv);
    waitUntil("the domestic parcel", () -> parcels.getAdapter() != null);
    assertEquals("物流单号1：SF1234567890", text(row(parcels, 0), R.id.track_Desc));
  }

  // a stock order not paid on the platform ships after two confirmations; a new order is cancelled;
  // a cancelled one is deleted
  @Test
  public void sellerShipsCancelsAndDeletes() {
    SellerBillActivity bills = sellerOrders();
    XListView toShip = list(tab(bills, "secondTabFragment"));
    waitUntil("orders to ship", () -> rowWith(toShip, "240501000105") != null);
    tap(rowWith(toShip, "240501000105"), R.id.bill_sendoder);
    // Order 105 was not paid on the platform, so shipping asks twice: first this offline-payment
    // warning, then a plain are-you-sure; each needs its own confirm.
    assertEquals("客户未在平台支付，请确认已线下收款后再发货", text(dialogWith(R.id.dialog_content).findViewById(R.id.dialog_content)));
    confirm();
    Dialog sure = dialogWith(R.id.dialog_content);
    assertEquals("您确定要发货吗？", text(sure.findViewById(R.id.dialog_content)));
    confirm();
    awaitToast("发货成功");
    // Here the to-ship tab drops the order without a manual refresh, unlike the express path
    // above.
    waitUntil("the shipped order to leave 待发货", () -> rowWith(toShip, "240501000105") == null);

    click(bills, R.id.tabs_Pay0);
    XListView fresh = list(tab(bills, "firstTabFragment"));
    waitUntil("new orders", () -> rowWith(fresh, "240501000101") != null);
    // On the seller's new orders, cancel sits on bill_Bt4; the buyer's cancel was on bill_Bt5.
    tap(rowWith(fresh, "240501000101"), R.id.bill_Bt4);
    confirm();
    awaitToast("取消订单成功");
    waitUntil("the cancelled order to leave", () -> rowWith(fresh, "240501000101") == null);

    click(bills, R.id.tabs_Pay4);
    XListView all = list(tab(bills, "allTabFragment"));
    // The wait checks the state as well as the row, so a row still showing the order's earlier
    // state does not satisfy it.
    waitUntil("all orders, refreshed", () -> rowWith(all, "240501000101") != null
        && "已取消".equals(text(rowWith(all, "240501000101"), R.id.bill_Type)));
    View cancelled = rowWith(all, "240501000101");
    // Once an order is cancelled, the same bill_Bt4 button offers deletion.
    assertEquals("删除订单", text(cancelled, R.id.bill_Bt4));
    tap(cancelled, R.id.bill_Bt4);
    confirm();
    awaitToast("删除成功");
    waitUntil("the deleted order to go", () -> rowWith(all, "240501000101") == null);
    // Order 102 is still listed, so the delete removed only the one order.
    assertNotNull(rowWith(all, "240501000102"));
  }

  // the label of an intelligently shipped order goes to an e-mail address, which is kept for the next time;
  // the seller writes on the order's message board
  @Test
  public void sellerMailsTheLabelAndWritesToTheBuyer() {
    SellerBillActivity bills = sellerOrders();
    XListView toShip = list(tab(bills, "secondTabFragment"));
    waitUntil("orders to ship", () -> rowWith(toShip, "240501000108") != null);
    View row = rowWith(toShip, "240501000108");
    // Order 108 carries the label button in its row.
    assertEquals(View.VISIBLE, row.findViewById(R.id.getSendLabel).getVisibility());
    tap(row, R.id.getSendLabel);
    Dialog mail = dialogWith(R.id.input_email0);
    ((EditText) mail.findViewById(R.id.input_email0)).setText("boss@shop.example");
    press(mail.findViewById(R.id.input_sure));
    awaitToast("邮件发送成功，请查收！");
    // The address is kept in Pref under "send_label_email" and read with the activity as context;
    // null is the fallback when nothing was stored.
    assertEquals("boss@shop.example", Pref.getString(bills, "send_label_email", null));

    // The message part uses order 103 from the same to-ship list.
    View order = rowWith(toShip, "240501000103");
    tap(order, R.id.message);
    GetLeaveMessage board = next(bills, GetLeaveMessage.class);
    ListView msgs = view(board, R.id.mes_lv);
    waitUntil("messages", () -> msgs.getAdapter() != null && msgs.getAdapter().getCount() == 1);
    assertEquals("李小满", text(board, R.id.bill_Buyer));
    type(board, R.id.mes_talk, "今天下午发出");
    click(board, R.id.Btn_sendmessage);
    // A sent message is added to the top of the list: row 0 holds the newest.
    waitUntil("the new message", () -> msgs.getAdapter().getCount() == 2);
    assertEquals("今天下午发出", text(row(msgs, 0), R.id.item_message_content));
    // Message boards take the order under "orderID" (capital D), whereas tracking and appeal
    // screens take "orderId"; each screen finds it only under its own spelling.
    GetLeaveMessage again = launch(GetLeaveMessage.class, new Intent().putExtra("orderID", "240501000103"));
    ListView kept = view(again, R.id.mes_lv);
    waitUntil("messages", () -> kept.getAdapter() != null && kept.getAdapter().getCount() == 2);
    assertEquals("今天下午发出", text(row(kept, 0), R.id.item_message_content));
    // A seller's message is shown under the shop's name.
    assertEquals("海易通体验店", text(row(kept, 0), R.id.item_message_name));

    // the distributor's board of the order lists the messages too, and one written there joins them
    GetLeaveDistributorMessage board2 = launch(GetLeaveDistributorMessage.class, new Intent().putExtra("orderID", "240501000103"));
    ListView shown = view(board2, R.id.mes_lv);
    waitUntil("messages", () -> shown.getAdapter() != null && shown.getAdapter().getCount() == 2);
    type(board2, R.id.mes_talk, "已发顺丰");
    click(board2, R.id.Btn_sendmessage);
    // The distributor board adds its message to the same list, bringing the count to 3 with the
    // newest at row 0.
    waitUntil("the new message", () -> shown.getAdapter().getCount() == 3);
    assertEquals("已发顺丰", text(row(shown, 0), R.id.item_message_content));
  }

  // 付运费 of an intelligently shipped order from the balance, with the pay password; the order is then shipped,
  // and the wallet books the payment
  @Test
  public void sellerPaysFreightFromTheBalance() {
    // Member 10001 gets a balance, a withdrawable amount, a consumed total and a pay password
    // before any screen loads; the wallet figures at the end are derived from these.
    JSONObject me = Store.find("members", "MemberID", "10001");
    me.put("Balance", "500.00");
    me.put("CanWithdrawAmount", "500.00");
    me.put("SumConsumeMoney", "35.50");
    me.put("TransactionPassword", "135790");
    SellerBillActivity bills = sellerOrders();
    XListView toShip = list(tab(bills, "secondTabFragment"));
    waitUntil("orders to ship", () -> rowWith(toShip, "240501000108") != null);
    View row = rowWith(toShip, "240501000108");
    assertEquals("付运费", text(row, R.id.bill_Bt5));
    tap(row, R.id.bill_Bt5);
    getOrderTransferFeePay pay = next(bills, getOrderTransferFeePay.class);
    waitUntil("the fees", () -> text(pay, R.id.act_pay).length() > 0);
    assertEquals("￥ 110.0", text(pay, R.id.bill_buyer));
    assertEquals("￥ 28.76", text(pay, R.id.bill_pay));
    // Amount to pay = freight 110.0 + the second fee 28.76 = 138.76.
    assertEquals("138.76", text(pay, R.id.act_pay));
    // The balance line loads on its own, so it gets its own wait after the fees.
    waitUntil("the balance", () -> text(pay, R.id.bill_yue).equals("当前余额￥ 500.00"));
    // Balance payment has to be selected before pay_ok, which then asks for the password.
    click(pay, R.id.LL_Balance_payment);
    click(pay, R.id.pay_ok);
    Dialog password = dialogWith(R.id.edit_password);
    ((EditText) password.findViewById(R.id.edit_password)).setText("135790");
    press(password.findViewById(R.id.del_per_dia_save));
    awaitToast("支付成功");
    // After payment a new SellerBillActivity is started from the pay screen; the rest of the test
    // works on this one, not on the earlier bills screen.
    SellerBillActivity after = next(pay, SellerBillActivity.class);
    click(after, R.id.tabs_Pay2);
    XListView shipped = list(tab(after, "thirdTabFragment"));
    waitUntil("the paid order", () -> rowWith(shipped, "240501000108") != null);
    assertEquals("已发货", text(rowWith(shipped, "240501000108"), R.id.bill_Type));
    MyWalletActivity wallet = launch(MyWalletActivity.class);
    // Balance after payment = 500.00 − 138.76 = 361.24; the two trailing spaces are part of the
    // shown text.
    waitUntil("the balance", () -> text(wallet, R.id.wt_blance).equals("361.24  "));
    // Consumed total = 35.50 + 138.76 = 174.26.
    assertEquals("174.26  ", text(wallet, R.id.wt_cost));
    assertEquals("可用金额：￥ 361.24", text(wallet, R.id.wt_own));
    click(wallet, R.id.payInfo);
    ListView records = view(next(wallet, GoToPayRecord.class), R.id.record_Lv);
    // The records list grows to three after the payment.
    waitUntil("the new bill", () -> WalletSteps.rows(records).size() == 3);
    // The newest record has pipe-separated fields ending in -138.76; the row text is the failure
    // message, so a mismatch shows what was there.
    assertTrue(WalletSteps.rows(records).get(0), WalletSteps.rows(records).get(0).matches("支付运费和关税\\|.*\\|-138\\.76"));
  }

  // Mine -> 我的参数配置 -> 渠道: my channels; 配置我的渠道 adds an official channel and a channel of my own, then
  // one of them becomes the default. (Release's 仓库渠道 is a case of its click handler that no view reaches.)
  @Test
  public void sellerSetsUpChannels() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_my_parameter_configuration);
    ParameterConfigurationActivity config = next(main, ParameterConfigurationActivity.class);
    click(config, R.id.ll_channel);
    MyChannelDetailsListActivity mine = open(config, MyChannelDetailsListActivity.class);
    XListView channels = view(mine, R.id.lv_date);
    waitUntil("my channels", () -> rowWith(channels, "国际EMS") != null);
    // Exactly one channel at the start, and it carries the default mark.
    assertEquals(1, rows(channels));
    assertEquals(View.VISIBLE, rowWith(channels, "国际EMS").findViewById(R.id.iv_default).getVisibility());
    click(mine, R.id.btn_setmychannels);
    SetChannelActivity set = next(mine, SetChannelActivity.class);
    XListView official = fragment(set, OfficialCertificationChannelFragment.class).getView().findViewById(R.id.public_XLV);
    waitUntil("official channels", () -> rowWith(official, "空运专线") != null);
    View air = rowWith(official, "空运专线");
    assertEquals("官方", text(air, R.id.item_isSystem));
    // The official channel starts unchecked; tapping its checkbox area adds it to my channels.
    assertEquals(false, ((CheckBox) air.findViewById(R.id.checkBox)).isChecked());
    tap(air, R.id.ll_checkBox);
    awaitToast("添加成功");

    click(set, R.id.cash_coupon_LL_02);
    View other = fragment(set, OtherChannelsFragment.class).getView();
    tap(other, R.id.btn_addchannel);
    AddChannelListActivity add = next(set, AddChannelListActivity.class);
    type(add, R.id.et_ChannelName, "顺丰国际小包");
    click(add, R.id.et_WarehouseAddress);
    // Three successive list dialogs choose country, state and city; the field joins the three
    // names with no separator.
    tapText(listDialog(), "日本");
    tapText(listDialog(), "东京都");
    tapText(listDialog(), "东京");
    assertEquals("日本东京都东京", text(add, R.id.et_WarehouseAddress));
    click(add, R.id.Btn_Submit);
    awaitToast("保存成功");
    // Hands the new channel's result back to the setup screen so that its own-channels list
    // reloads.
    answer(set, add);
    XListView own = other.findViewById(R.id.public_XLV);
    waitUntil("my own channel", () -> rowWith(own, "顺丰国际小包") != null);
    assertEquals("非官方", text(rowWith(own, "顺丰国际小包"), R.id.item_isSystem));
    tap(rowWith(own, "顺丰国际小包"), R.id.ll_checkBox);
    awaitToast("添加成功");

    comeBack(mine);
    // Three channels: the one from the start plus the two added.
    waitUntil("three channels", () -> rows(channels) == 3);
    tap(rowWith(channels, "空运专线"), R.id.iv_more);
    // The channel's more-menu is a popup window, read from the application's shadow as the latest
    // one shown.
    View menu = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
    press(menu.findViewById(R.id.pop_default_itme));
    awaitToast("设置默认成功");
    comeBack(mine);
    // The wait reads position 1 of the list as the first channel row.
    waitUntil("the new default first", () -> withText(row(channels, 1), "空运专线") != null);
    assertEquals(View.VISIBLE, rowWith(channels, "空运专线").findViewById(R.id.iv_default).getVisibility());
    // Only one channel keeps the default mark; the old default loses it.
    assertEquals(View.GONE, rowWith(channels, "国际EMS").findViewById(R.id.iv_default).getVisibility());
  }

  // Release -> 渠道利润: the freight (yuan and dollars) and the tariff of a parcel on each of my channels
  @Test
  public void freightAndTariffPerChannel() {
    MainActivity main = loginDemo();
    release(main, "mChannelPriceRatio");
    PriceRatioActivity ratio = next(main, PriceRatioActivity.class);
    type(ratio, R.id.et_pro_weight, "2.5");
    type(ratio, R.id.et_pro_price, "100");
    click(ratio, R.id.btn_calculatetariffandfreight);
    ListView result = view(ratio, R.id.lv_date);
    waitUntil("the prices", () -> result.getAdapter() != null);
    // One row, one for each of my channels; at the start there is only 国际EMS, as the channel setup
    // test shows.
    assertEquals(1, result.getAdapter().getCount());
    View ems = row(result, 0);
    assertEquals("国际EMS", text(ems, R.id.channelname));
    // The same 2.5 weight on the same channel gives the same 110 freight as when taking an order.
    assertEquals("￥ 110", text(ems, R.id.yunfei_rmb));
    assertEquals("（$16.92）", text(ems, R.id.yunfei_dollar));
    assertEquals("￥ 9.10", text(ems, R.id.tariff_rmb));
    assertEquals("洛杉矶仓 7-15天", text(ems, R.id.address_item));
  }

  // Release -> 智能发货: a paid order's parcel is booked for pickup; the label goes to an e-mail address
  @Test
  public void intelligentShippingOfAnOrder() throws Exception {
    MainActivity main = loginDemo();
    release(main, "mBtnIntelligentDelivery");
    IntelligentShipActivity ship = next(main, IntelligentShipActivity.class);
    XListView orders = fragment(ship, IntelligenShipFragment.class).getView().findViewById(R.id.ship_Lv);
    waitUntil("orders to ship", () -> rowWith(orders, "240501000103") != null);
    tap(rowWith(orders, "240501000103"), R.id.btn_ship);
    GetSendOrder send = next(ship, GetSendOrder.class);
    assertEquals("240501000103", text(send, R.id.sd_code));
    assertEquals("面部护理", text(send, R.id.sd_Product_Name));
    assertEquals("国际EMS", text(send, R.id.txt_channel));
    type(send, R.id.edt_weight, "2");
    type(send, R.id.edt_chang, "20");
    type(send, R.id.edt_width, "10");
    type(send, R.id.edt_height, "8");
    click(send, R.id.text_data);
    // The date dialog is closed with its 确定 button; the date field then holds a value.
    tapText(dialog().getWindow().getDecorView(), "确定");
    assertTrue(text(send, R.id.text_data).length() > 0);
    click(send, R.id.txt_send_address);
    fillSender(send);
    // fillSender's address is shown as one line: state, city, then street.
    assertEquals("California Los Angeles 350 S Grand Ave", text(send, R.id.txt_send_address));
    // a photo of the parcel: submit waits until it has gone to the upload
    click(send, R.id.buy_request_Img01);
    // The dialog option with this id starts the picker that the next line reads as the activity
    // started for a result.
    press(dialogWith(R.id.select_Gender_women).findViewById(R.id.select_Gender_women));
    ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
    // The picker is answered with a file Uri from ReleaseSteps.picture, as a gallery would return
    // it.
    shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(ReleaseSteps.picture("parcel.jpg"))));
    // Clears earlier toasts, so the next check reads the toast of this submit.
    ShadowToast.reset();
    press(view(send, R.id.sd_submit));
    // A submit before the upload has the photo is refused with a toast.
    assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());
    // The flag in Pref under "uploadImgFlag1" turns to "true" once the photo has gone to the
    // upload; "" is the fallback until then.
    waitUntil("the photo handed to the upload", () -> "true".equals(Pref.getString(send, "uploadImgFlag1", "")));
    click(send, R.id.sd_submit);
    confirm();
    IntelligentShipSuccessActivity done = next(send, IntelligentShipSuccessActivity.class);
    // The transfer number is HYT followed by the last six digits of order 240501000103; only the
    // prefix is checked.
    assertTrue(text(done, R.id.texttackingNum).startsWith("转运单号：HYT000103"));
    click(done, R.id.Btn_email);
    Dialog mail = dialogWith(R.id.input_email0);
    ((EditText) mail.findViewById(R.id.input_email0)).setText("boss@shop.example");
    press(mail.findViewById(R.id.input_sure));
    awaitToast("邮件发送成功，请查收！");
    // the order now waits for its freight: 付运费 in the seller's orders
    getOrderTransferFeePay pay = launch(getOrderTransferFeePay.class, new Intent().putExtra("orderId", "240501000103")
        .putExtra("supplierFlag", "1").putExtra("json", "{}"));
    waitUntil("the fees", () -> text(pay, R.id.act_pay).equals("106.11"));
  }

  // 一键发货: a parcel without an order, to an address saved before, is booked for pickup
  @Test
  public void oneKeyShipping() {
    // Address A77 belongs to member 10001 and is inserted before login, so the address book lists
    // it when opened.
    Store.insert("addresses", JSONObject.parseObject("{\"AddressID\":\"A77\",\"MemberID\":\"10001\",\"Receiver\":\"周一鸣\","
        + "\"Mobile\":\"13900139000\",\"CountryCode\":1,\"CountryName\":\"中国\",\"StateCode\":44,\"StateName\":\"广东省\","
        + "\"CityCode\":4403,\"CityName\":\"深圳市\",\"AreaCode\":440305,\"AreaName\":\"南山区\",\"Address\":\"科兴科学园B栋\"}"));
    MainActivity main = loginDemo();
    release(main, "mBtnIntelligentDelivery");
    IntelligentShipActivity ship = next(main, IntelligentShipActivity.class);
    click(ship, R.id.shiporder_onekey);
    type(ship, R.id.edit_goods_name, "咖啡豆 \"蓝山\" 2 袋");
    click(ship, R.id.LL_channel);
    pickChannel(ship, "国际EMS");
    click(ship, R.id.package_money);
    CurrencyTypeActivity currency = next(ship, CurrencyTypeActivity.class);
    waitUntil("the exchange rate", () -> text(currency, R.id.Exchange_rate_conversion).equals("1"));
    type(currency, R.id.ET_Currency, "300");
    click(currency, R.id.menu_bar_common_btn);
    answer(ship, currency);
    // The package value comes back from the currency screen as "300", with no decimals.
    assertEquals("300", text(ship, R.id.package_price));
    type(ship, R.id.edt_weight, "3");
    type(ship, R.id.edt_chang, "20");
    type(ship, R.id.edt_width, "10");
    type(ship, R.id.edt_height, "8");
    // the category and brand pickers are the product editor's: they answer as their own code does
    click(ship, R.id.LL_Product_Name);
    picked(ship, Select_Brand02.class, new Intent().putExtra("code", "I0301").putExtra("name", "食品").putExtra("typeCode", "G03"));
    click(ship, R.id.LL_Brand);
    // The brand picker answers under BrandName and BrandCode, keys that differ from the category
    // picker's code, name and typeCode.
    picked(ship, Select_Brand.class, new Intent().putExtra("BrandName", "山野").putExtra("BrandCode", "B09"));
    click(ship, R.id.text_data);
    tapText(dialog().getWindow().getDecorView(), "确定");
    click(ship, R.id.txt_send_address);
    fillSender(ship);
    click(ship, R.id.LL_Address);
    MyAddressActivtiy book = next(ship, MyAddressActivtiy.class);
    mListView addresses = view(book, R.id.myaddress_LV);
    waitUntil("my addresses", () -> rowWith(addresses, "周一鸣") != null);
    press(rowWith(addresses, "周一鸣"));
    answer(ship, book);
    // The chosen address shows as country, state, city and street; the area name kept in the
    // record does not appear here.
    assertEquals("中国广东省深圳市科兴科学园B栋", text(ship, R.id.txt_address));
    click(ship, R.id.sd_submit);
    confirm();
    IntelligentShipSuccessActivity done = next(ship, IntelligentShipSuccessActivity.class);
    // A parcel without an order has no order suffix to check, so only the HYT prefix is asserted.
    assertTrue(text(done, R.id.texttackingNum).startsWith("转运单号：HYT"));
  }

  // my receiving addresses (智能发货 -> 一键发货 -> 选择地址): add one, change it, delete it
  @Test
  public void receivingAddresses() {
    MainActivity main = loginDemo();
    release(main, "mBtnIntelligentDelivery");
    IntelligentShipActivity ship = next(main, IntelligentShipActivity.class);
    click(ship, R.id.shiporder_onekey);
    click(ship, R.id.LL_Address);
    MyAddressActivtiy book = open(ship, MyAddressActivtiy.class);
    // This test starts from an empty address book and waits for its empty view before adding
    // anything.
    waitUntil("the empty address book", () -> view(book, R.id.myaddress_LL_NotAddress).getVisibility() == View.VISIBLE);
    click(book, R.id.myaddress_LL_AddrNot);
    AddAddressActivtiy add = next(book, AddAddressActivtiy.class);
    type(add, R.id.add_address_ETName, "周一鸣");
    type(add, R.id.add_address_ETPhone, "13900139000");
    // Lets pending work on the add screen run before the region picker is opened.
    settle(500);
    click(add, R.id.add_address_LLCountry);
    PickAddressView picker = dialogWith(R.id.fourPicker).findViewById(R.id.fourPicker);
    // The picker is confirmed without being moved, and its starting choice gives the region
    // asserted next.
    press(picker.ok);
    assertEquals("中国广东省深圳市南山区", text(add, R.id.add_address_TxtCountry));
    click(add, R.id.add_address_LLAddress);
    EditTextActivity street = next(add, EditTextActivity.class);
    type(street, R.id.edit_menuconent, "科兴科学园B栋");
    click(street, R.id.menu_bar_common_btn);
    // Returns the street typed on EditTextActivity to the add screen.
    answer(add, street);
    click(add, R.id.add_address_TxtSubmit);
    awaitToast("添加成功");
    answer(book, add);
    mListView addresses = view(book, R.id.myaddress_LV);
    waitUntil("the new address", () -> rowWith(addresses, "周一鸣") != null);
    View row = rowWith(addresses, "周一鸣");
    assertEquals("13900139000", text(row, R.id.address_item_TxtPhone));
    // In the row, region and street are joined by a full-width space.
    assertEquals("中国广东省深圳市南山区　科兴科学园B栋", text(row, R.id.address_item_TxtAddr));

    tap(row, R.id.address_item_LLUpdata);
    UpdataAddressActivtiy edit = next(book, UpdataAddressActivtiy.class);
    assertEquals("周一鸣", text(edit, R.id.add_address_ETName));
    type(edit, R.id.add_address_ETPhone, "13700137000");
    click(edit, R.id.add_address_TxtSubmit);
    awaitToast("更新成功");
    // The book reloads only after comeBack, so the changed phone is awaited afterwards.
    comeBack(book);
    waitUntil("the changed phone", () -> text(rowWith(addresses, "周一鸣"), R.id.address_item_TxtPhone).equals("13700137000"));

    tap(rowWith(addresses, "周一鸣"), R.id.address_item_LLDel);
    confirm();
    awaitToast("删除成功");
    // The empty view shows as soon as the delete succeeds, while the list is checked for zero rows
    // only after comeBack reloads it.
    assertEquals(View.VISIBLE, view(book, R.id.myaddress_LL_NotAddress).getVisibility());
    comeBack(book);
    waitUntil("no address", () -> addresses.getAdapter().getCount() == 0);
  }
}
