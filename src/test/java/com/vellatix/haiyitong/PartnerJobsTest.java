/*
 * Walks through partner management, the WeChat mall, the cloud receiving station, and a supplier's
 * configuration and payment settings as a user would, asserting both the screens' text and what is
 * kept afterwards. Intents captured with nextIntent are launched again later to show that a change
 * survives a fresh screen, and returnTo brings an edited child screen back to the parent that
 * opened it. Actions whose toast is asserted are preceded by noToast(). Some steps set member
 * fields in Store before logging in, or read stored requests back, to check what the screens
 * saved.
 */
package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.CloudReceivingStationActivity;
import com.vellatix.haiyitong.ui.ContactCustomerServiceManagerActivity;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.ParameterConfigurationActivity;
import com.vellatix.haiyitong.ui.SetPaymentMethodActivity;
import com.vellatix.haiyitong.ui.mine.EditOrAddWechatMallSonMenuActivity;
import com.vellatix.haiyitong.ui.mine.EditTextActivity;
import com.vellatix.haiyitong.ui.mine.EditWechatMallMainMenuActivity;
import com.vellatix.haiyitong.ui.mine.EditWxMenuActivity;
import com.vellatix.haiyitong.ui.mine.MyDistributorFragment01;
import com.vellatix.haiyitong.ui.mine.MyDistributorFragment02;
import com.vellatix.haiyitong.ui.mine.MyDistributorFragment03;
import com.vellatix.haiyitong.ui.mine.MySupplierActivity;
import com.vellatix.haiyitong.ui.mine.MySupplierFragment02;
import com.vellatix.haiyitong.ui.mine.MySupplierFragment03;
import com.vellatix.haiyitong.ui.mine.SettingWechatMallActivity;
import com.vellatix.haiyitong.ui.mine.SupplierSearchActivity;
import com.vellatix.haiyitong.ui.mine.WechatMallActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The jobs, each as a user does it: partners, WeChat mall, cloud station, configuration. */
public class PartnerJobsTest extends PartnerSteps {

  // a supplier approves a brand agent's application and later cancels another agent
  @Test
  public void supplierReviewsBrandAgents() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_partner_management);
    // The intent is kept so that the agents screen can be launched from it twice more, each time
    // showing the state left by the step before.
    Intent agents = nextIntent(main, MySupplierActivity.class);
    MySupplierActivity s = launch(MySupplierActivity.class, agents);
    assertEquals("我的品牌代理", text(s, R.id.supplier_title));
    // For a supplier the screen is titled as brand agents and names its second page 待审核; for a
    // buyer, further down, the same screen shows 我的供货方 and 审核中.
    assertEquals("待审核", text(s, R.id.supplier_Txt_Auditing));

    List<View> pending = rows(pageList(s, MyDistributorFragment02.class));
    assertEquals(1, pending.size());
    View wang = pending.get(0);
    assertEquals("小王代购", text(wang, R.id.item_name));
    assertEquals("13700000001", text(wang, R.id.item_phone));
    assertEquals("备注：想代理保健品", text(wang, R.id.item_beizhu));
    // A pending row shows the approve section.
    assertTrue(shown(wang, R.id.LL_shenhe));
    noToast();
    wang.findViewById(R.id.item_Adopt).performClick();
    assertEquals("审核通过", toast());
    // Once the only pending agent is approved, the pending page shows its no-data layout and
    // message.
    View pendingPage = page(s, MyDistributorFragment02.class).getView();
    waitUntil("no pending agent", () -> shown(pendingPage, R.id.layout_nodata));
    assertEquals("您还没有待审核的品牌代理哟", text(pendingPage, R.id.nodata_tv));

    // the screen opened again lists both agents in progress, the newest application first
    s = launch(MySupplierActivity.class, agents);
    // Two agents are in progress now, and Wang, approved above, heads the list.
    List<View> ongoing = rows(pageList(s, MyDistributorFragment01.class));
    assertEquals(2, ongoing.size());
    assertEquals("小王代购", text(ongoing.get(0), R.id.item_name));
    View lily = ongoing.get(1);
    assertEquals("Lily海外购", text(lily, R.id.item_name));
    noToast();
    lily.findViewById(R.id.item_Cancel_qualification).performClick();
    Dialog sure = dialog();
    clickIn(sure, R.id.del_per_dia_sure);
    assertEquals("取消成功", toast());

    s = launch(MySupplierActivity.class, agents);
    // Afterwards one agent stays in progress and Lily moves to the closed page, where the cancel
    // button itself reads 已取消.
    assertEquals(1, rows(pageList(s, MyDistributorFragment01.class)).size());
    List<View> closed = rows(pageList(s, MyDistributorFragment03.class));
    assertEquals(1, closed.size());
    assertEquals("Lily海外购", text(closed.get(0), R.id.item_name));
    assertEquals("已取消", text(closed.get(0), R.id.item_Cancel_qualification));
  }

  // a buyer finds a supplier, applies to it, cancels the application and applies again
  @Test
  public void buyerAppliesToSupplier() {
    MainActivity main = login("13900000003", "123456");
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_add_supplier);
    SupplierSearchActivity search = next(main, SupplierSearchActivity.class);
    type(search, R.id.findwork_auto, "澳洲");
    click(search, R.id.LL_Search_Mess);
    ListView found = search.findViewById(R.id.search_supplier_XLV);
    waitUntil("search results", () -> rows(found).size() == 2);
    // The keyword matches two suppliers, and the info line states that count.
    assertEquals("已为您模糊匹配到2名供货方，快去申请吧!", text(search, R.id.txt_info));
    View first = rows(found).get(0);
    assertEquals("澳洲优品供应链", text(first, R.id.item_name));
    assertEquals("共有128个订单", text(first, R.id.item_num01));
    assertEquals("申请", text(first, R.id.item_Apply));
    first.findViewById(R.id.item_Apply).performClick();
    // Applying opens a note dialog, and the note typed here comes back on the supplier screen as
    // the row's remark.
    Dialog note = dialog();
    ((android.widget.EditText) note.findViewById(R.id.edit_note)).setText("想代理奶粉");
    noToast();
    clickIn(note, R.id.del_per_dia_save);
    assertEquals("申请成功", toast());
    // Rows are drawn afresh on each poll, so the wait sees the first row's button change to 已申请
    // while the second one stays 申请.
    waitUntil("applied", () -> "已申请".equals(text(rows(found).get(0), R.id.item_Apply)));
    assertEquals("申请", text(rows(found).get(1), R.id.item_Apply));

    click(main, R.id.ll_supplier_management);
    Intent suppliers = nextIntent(main, MySupplierActivity.class);
    MySupplierActivity s = launch(MySupplierActivity.class, suppliers);
    assertEquals("我的供货方", text(s, R.id.supplier_title));
    assertEquals("审核中", text(s, R.id.supplier_Txt_Auditing));
    List<View> applied = rows(pageList(s, MySupplierFragment02.class));
    assertEquals(1, applied.size());
    View row = applied.get(0);
    assertEquals("澳洲优品供应链", text(row, R.id.item_name));
    assertEquals("位于新南威尔士州", text(row, R.id.item_address01));
    assertEquals("备注：想代理奶粉", text(row, R.id.item_beizhu));
    assertEquals("取消", text(row, R.id.item_Apply));
    // The dialog showing before the tap is handed to newDialog along with the confirmation that
    // the tap opens.
    Dialog before = ShadowDialog.getLatestDialog();
    row.findViewById(R.id.item_Apply).performClick();
    clickIn(newDialog(before), R.id.del_per_dia_sure);
    View appliedPage = page(s, MySupplierFragment02.class).getView();
    // Cancelling the only application empties the 审核中 page.
    waitUntil("application cancelled", () -> shown(appliedPage, R.id.layout_nodata));
    assertEquals("您还没有申请中的供货方哟", text(appliedPage, R.id.nodata_tv));

    // the cancelled supplier is under 已关闭, from where the buyer applies again
    s = launch(MySupplierActivity.class, suppliers);
    List<View> closed = rows(pageList(s, MySupplierFragment03.class));
    assertEquals(1, closed.size());
    // On the closed page the row offers an apply-again button, and its note dialog is saved with
    // del_per_dia_save as in the first application.
    View again = closed.get(0).findViewById(R.id.item_Apply_again);
    assertTrue(again.getVisibility() == View.VISIBLE);
    before = ShadowDialog.getLatestDialog();
    again.performClick();
    clickIn(newDialog(before), R.id.del_per_dia_save);
    View closedPage = page(s, MySupplierFragment03.class).getView();
    // Applying again empties the closed page, and the relaunched screen lists the supplier under
    // 审核中 once more.
    waitUntil("applied again", () -> shown(closedPage, R.id.layout_nodata));
    s = launch(MySupplierActivity.class, suppliers);
    assertEquals("澳洲优品供应链", text(rows(pageList(s, MySupplierFragment02.class)).get(0), R.id.item_name));
    assertFalse(shown(page(s, MySupplierFragment02.class).getView(), R.id.layout_nodata));
  }

  // a supplier whose WeChat mall the platform has opened edits its menus: renames, adds, hides, deletes
  @Test
  public void wechatMallMenusAreEdited() {
    WechatMallActivity mall = openedMall();
    ListView menus = mall.findViewById(R.id.parentlistview);
    assertTrue(shown(mall.getWindow().getDecorView(), R.id.problem1));
    assertFalse(shown(mall.getWindow().getDecorView(), R.id.btn_1));

    click(mall, R.id.linec);
    Intent settings = nextIntent(mall, SettingWechatMallActivity.class);
    SettingWechatMallActivity set = launch(SettingWechatMallActivity.class, settings);
    // Each list holds one main menu: row 0 is the main menu itself and row n is sub menu n, so row
    // 2 of menu one is 子菜单二.
    ListView menu1 = set.findViewById(R.id.menu1), menu2 = set.findViewById(R.id.menu2), menu3 = set.findViewById(R.id.menu3);
    assertEquals("逛商城", text(rows(menu1).get(0), R.id.edit_menu_name_tv));
    assertEquals("子菜单二", text(rows(menu1).get(2), R.id.edit_menu_title_tv));

    // main menu one renamed
    tapItem(menu1, 0);
    // The edit screen is launched by hand from the intent that was fired, so returnTo can later
    // bring it back to the settings screen.
    Intent i = nextIntent(set, EditWechatMallMainMenuActivity.class);
    EditWechatMallMainMenuActivity main1 = launch(EditWechatMallMainMenuActivity.class, i);
    assertEquals("逛商城", text(main1, R.id.main_menuName));
    type(main1, R.id.main_menuName, "进店逛逛");
    nextTap();
    noToast();
    click(main1, R.id.submitBtn);
    assertEquals("保存成功", toast());
    returnTo(set, i, main1);
    assertEquals("进店逛逛", text(rows(menu1).get(0), R.id.edit_menu_name_tv));

    // a link sub menu added to menu one
    click(set, R.id.lineat_1);
    i = nextIntent(set, EditOrAddWechatMallSonMenuActivity.class);
    EditOrAddWechatMallSonMenuActivity add = launch(EditOrAddWechatMallSonMenuActivity.class, i);
    assertEquals("添加子菜单", text(add, R.id.title_id));
    ListView types = add.findViewById(R.id.menu_type);
    // The menu types fill in after the screen opens; row 5 is the link type.
    waitUntil("menu types", () -> rows(types).size() == 6);
    tapItem(types, 5);
    assertEquals("网址链接", text(add, R.id.text_selectmenutype));
    type(add, R.id.menuName, "新品");
    nextTap();
    noToast();
    click(add, R.id.submitBtn);
    assertEquals("保存成功", toast());
    returnTo(set, i, add);
    // Menu one grows from three rows to four, and the new row is titled as sub menu three.
    assertEquals(4, rows(menu1).size());
    assertEquals("子菜单三", text(rows(menu1).get(3), R.id.edit_menu_title_tv));
    assertEquals("新品", text(rows(menu1).get(3), R.id.edit_menu_name_tv));

    // main menu two hidden
    tapItem(menu2, 0);
    i = nextIntent(set, EditWechatMallMainMenuActivity.class);
    EditWechatMallMainMenuActivity main2 = launch(EditWechatMallMainMenuActivity.class, i);
    click(main2, R.id.notification_img01);
    nextTap();
    noToast();
    click(main2, R.id.submitBtn);
    assertEquals("保存成功", toast());
    returnTo(set, i, main2);

    // the second sub menu of menu three deleted
    tapItem(menu3, 2);
    i = nextIntent(set, EditOrAddWechatMallSonMenuActivity.class);
    // Row 2 of menu three is its second sub menu, 联系我们, and deleting it has to be confirmed.
    EditOrAddWechatMallSonMenuActivity del = launch(EditOrAddWechatMallSonMenuActivity.class, i);
    assertEquals("联系我们", text(del, R.id.menuName));
    click(del, R.id.deleteBtn);
    noToast();
    clickIn(dialog(), R.id.del_per_dia_sure);
    assertEquals("删除成功", toast());
    returnTo(set, i, del);
    // Menu three drops from three rows to two: the main menu and the one sub menu left.
    assertEquals(2, rows(menu3).size());

    // back in the mall, reloaded: the hidden menu is gone, the others show the changes
    set.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    returnTo(mall, settings, set);
    // With menu two hidden, two main menus remain: the renamed one with its two subs plus 新品, and
    // 服务 with one sub.
    waitUntil("reloaded menus", () -> rows(menus).size() == 2);
    View first = rows(menus).get(0);
    assertEquals("进店逛逛", text(first, R.id.parent_textView));
    List<View> subs = rows(first.findViewById(R.id.child_listview));
    assertEquals(3, subs.size());
    assertEquals("新品", text(subs.get(2), R.id.textView_child));
    View last = rows(menus).get(1);
    assertEquals("服务", text(last, R.id.parent_textView));
    assertEquals(1, rows(last.findViewById(R.id.child_listview)).size());
  }

  // the mall's banners; a link of a menu set and saved, and shown when the mall is opened again
  @Test
  public void wechatMallLinkIsSaved() {
    // The member is marked as having an opened mall before login, so the mall button leads to the
    // mall.
    Store.find("members", "MemberID", "10001").put("IsWxMallOpened", true);
    MainActivity main = loginDemo();
    nextTap();
    click(main, R.id.wechat_mall);
    Intent open = nextIntent(main, WechatMallActivity.class);
    WechatMallActivity mall = launch(WechatMallActivity.class, open);
    ViewPager banners = mall.findViewById(R.id.viewpager);
    // The banner adapter appears once the banners load, so it is waited for before its count is
    // read.
    waitUntil("banners", () -> banners.getAdapter() != null);
    assertEquals(4, banners.getAdapter().getCount()); // two banners and the copies that close the loop
    // There is one point per real banner: two points against four pages.
    assertEquals(2, ((ViewGroup) mall.findViewById(R.id.img_points)).getChildCount());

    ListView menus = mall.findViewById(R.id.parentlistview);
    waitUntil("the mall's menus", () -> rows(menus).size() == 3);
    ListView subs = rows(menus).get(0).findViewById(R.id.child_listview);
    // The second sub menu of menu one holds the brand link that is edited below.
    assertEquals("品牌官网", text(rows(subs).get(1), R.id.textView_child));
    tapItem(subs, 1);
    Intent i = nextIntent(mall, EditWxMenuActivity.class);
    EditWxMenuActivity edit = launch(EditWxMenuActivity.class, i);
    assertEquals("https://m.shop.example/mall/brand", text(edit, R.id.edit_menuconent));
    type(edit, R.id.edit_menuconent, "https://brand.shop.example/spring");
    click(edit, R.id.menu_bar_common_btn);
    // returnTo brings the new link back to the mall, where btn_Save stores it and closes the mall.
    returnTo(mall, i, edit);
    noToast();
    click(mall, R.id.btn_Save);
    assertEquals("保存成功", toast());
    assertTrue(mall.isFinishing());

    // Launching from the same intent again shows that the edit screen opens with the saved link,
    // not the old one.
    mall = launch(WechatMallActivity.class, open);
    ListView again = mall.findViewById(R.id.parentlistview);
    waitUntil("the mall's menus", () -> rows(again).size() == 3);
    tapItem(rows(again).get(0).findViewById(R.id.child_listview), 1);
    edit = next(mall, EditWxMenuActivity.class);
    assertEquals("https://brand.shop.example/spring", text(edit, R.id.edit_menuconent));
  }

  // the cloud station (and the request to open the mall): the cloud receiving station page; a request to a customer manager
  @Test
  public void cloudStationRequestReachesCustomerManager() {
    MainActivity main = loginDemo();
    nextTap();
    click(main, R.id.yun_station);
    CloudReceivingStationActivity station = next(main, CloudReceivingStationActivity.class);
    assertEquals("云收货站", text(station, R.id.title_id));
    click(station, R.id.Btn_submit);
    ContactCustomerServiceManagerActivity contact = next(station, ContactCustomerServiceManagerActivity.class);
    // The contact form opens with the phone and email already filled, so only the name and the
    // message are typed.
    assertEquals("99999999", text(contact, R.id.edit_phone));
    assertEquals("demo@shop.test", text(contact, R.id.edit_email));
    type(contact, R.id.edit_name, "李经理");
    type(contact, R.id.edit_leaveamessage, "想了解云仓收费");
    noToast();
    click(contact, R.id.Btn_submit);
    assertEquals("提交成功", toast());
    // A successful submit closes the form.
    assertTrue(contact.isFinishing());
    // The request is read back from the Store under member 10001, and its type, contact name and
    // comments are checked against what was sent.
    JSONObject request = Store.find("customerManagerRequests", "MemberID", "10001");
    assertEquals("1", request.getString("RequestType"));
    assertEquals("李经理", request.getString("ContactName"));
    assertEquals("想了解云仓收费", request.getString("Comments"));
  }

  // a supplier's configuration: shop cart, currency and rate, slogan; all kept when the screen is opened again
  @Test
  public void supplierConfiguresShop() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_my_parameter_configuration);
    Intent open = nextIntent(main, ParameterConfigurationActivity.class);
    ParameterConfigurationActivity conf = launch(ParameterConfigurationActivity.class, open);
    assertEquals("参数配置", text(conf, R.id.title_id));
    Switch cart = conf.findViewById(R.id.CB_Shop_Cart);
    assertTrue(cart.isShown());
    // The cart switch starts off, and tapping it saves at once with its own toast.
    assertFalse(cart.isChecked());
    noToast();
    click(conf, R.id.CB_Shop_Cart);
    assertEquals("设置成功", toast());

    // The currency switch shows the currency row, with its unit picker and rate field.
    click(conf, R.id.currency_setting_cb);
    assertTrue(shown(conf.getWindow().getDecorView(), R.id.currency_setting_ll));
    click(conf, R.id.ipfo_unit_stv);
    PopupWindow currencies = shadowOf(app).getLatestPopupWindow();
    // The unit picker is a popup window whose content view is the list of currency names.
    ListView names = (ListView) currencies.getContentView();
    assertEquals("美元", ((TextView) rows(names).get(1)).getText().toString());
    tapItem(names, 1);
    assertEquals("美元", text(conf, R.id.ipfo_unit_stv));
    // Picking 美元 fills in 6.9 as the rate, which is changed to 7.1 before saving.
    assertEquals("6.9", text(conf, R.id.ipfo_exchange_rate_et));
    type(conf, R.id.ipfo_exchange_rate_et, "7.1");
    noToast();
    click(conf, R.id.currency_submit_but);
    assertEquals("设置成功", toast());
    // The saved currency is read back through the screen's static getters for member 10001: the
    // dollar sign and 7.1.
    assertEquals("$", ParameterConfigurationActivity.getGlobalCurrencyFuhao(conf, "10001"));
    assertEquals("7.1", ParameterConfigurationActivity.getGlobalCurrencyExchangeRate(conf, "10001"));

    click(conf, R.id.ll_advertisinglanguage);
    Intent i = nextIntent(conf, EditTextActivity.class);
    EditTextActivity slogan = launch(EditTextActivity.class, i);
    assertEquals("链接分享广告语", text(slogan, R.id.title_id));
    assertEquals("好货直达", text(slogan, R.id.edit_menuconent));
    type(slogan, R.id.edit_menuconent, "澳洲好货一件代发");
    // The counter shows the slogan's length against its limit: 澳洲好货一件代发 is 8 characters out of 40.
    assertEquals("8/40", text(slogan, R.id.text_info));
    noToast();
    click(slogan, R.id.save_btn);
    assertEquals("保存成功", toast());
    returnTo(conf, i, slogan);

    conf = launch(ParameterConfigurationActivity.class, open);
    Switch cartAgain = conf.findViewById(R.id.CB_Shop_Cart);
    // The relaunched screen fills in the saved settings after it opens, so the cart switch is
    // waited for before the rest is compared.
    waitUntil("the saved settings", cartAgain::isChecked);
    assertTrue(((Switch) conf.findViewById(R.id.currency_setting_cb)).isChecked());
    assertEquals("美元", text(conf, R.id.ipfo_unit_stv));
    assertEquals("7.1", text(conf, R.id.ipfo_exchange_rate_et));
    // switched off, amounts are in yuan again, at the rate 1
    click(conf, R.id.currency_setting_cb);
    assertEquals("设置成功", toast());
    // Switching the currency off saves at once, and the getter's rate is back to 1.
    assertEquals("1", ParameterConfigurationActivity.getGlobalCurrencyExchangeRate(conf, "10001"));
    click(conf, R.id.ll_advertisinglanguage);
    // The slogan saved above opens in the edit screen again.
    assertEquals("澳洲好货一件代发", text(next(conf, EditTextActivity.class), R.id.edit_menuconent));
  }

  // payment methods: online payment made the only one and the default, and shown so when opened again
  @Test
  public void supplierSetsPaymentMethods() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_my_parameter_configuration);
    ParameterConfigurationActivity conf = next(main, ParameterConfigurationActivity.class);
    click(conf, R.id.ll_paymentmethod);
    Intent open = nextIntent(conf, SetPaymentMethodActivity.class);
    SetPaymentMethodActivity pay = launch(SetPaymentMethodActivity.class, open);
    CheckBox online = pay.findViewById(R.id.cb_onlinepayment), onlineDefault = pay.findViewById(R.id.cb_default_onlinepayment);
    CheckBox transfer = pay.findViewById(R.id.cb_transferpayment), transferDefault = pay.findViewById(R.id.cb_default_transferpayment);
    waitUntil("the saved methods", transferDefault::isChecked); // nothing saved yet: transfer is the default
    assertTrue(transfer.isChecked());
    assertFalse(online.isChecked());
    // Ticking online payment shows its section.
    click(pay, R.id.cb_onlinepayment);
    assertTrue(shown(pay.getWindow().getDecorView(), R.id.ll_onlinepayment));
    click(pay, R.id.cb_default_onlinepayment);
    // Making online the default clears transfer's default tick, so only one default stands.
    assertFalse(transferDefault.isChecked());
    click(pay, R.id.cb_transferpayment);
    // Unticking transfer hides its section and leaves online as the only method.
    assertFalse(shown(pay.getWindow().getDecorView(), R.id.ll_transferpayment));
    noToast();
    click(pay, R.id.save_btn);
    assertEquals("保存成功", toast());
    // Saving closes the screen.
    assertTrue(pay.isFinishing());

    pay = launch(SetPaymentMethodActivity.class, open);
    CheckBox onlineDefaultAgain = pay.findViewById(R.id.cb_default_onlinepayment);
    // The relaunched screen loads online as the default, with transfer and its default both
    // unticked.
    waitUntil("the saved methods", onlineDefaultAgain::isChecked);
    assertTrue(((CheckBox) pay.findViewById(R.id.cb_onlinepayment)).isChecked());
    assertFalse(((CheckBox) pay.findViewById(R.id.cb_transferpayment)).isChecked());
    assertFalse(((CheckBox) pay.findViewById(R.id.cb_default_transferpayment)).isChecked());
  }
}
