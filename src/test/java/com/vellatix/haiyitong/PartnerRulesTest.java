package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.haiyitong.standin.Store;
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
import com.vellatix.haiyitong.ui.mine.MySupplierActivity;
import com.vellatix.haiyitong.ui.mine.MySupplierFragment03;
import com.vellatix.haiyitong.ui.mine.SettingWechatMallActivity;
import com.vellatix.haiyitong.ui.mine.SupplierSearchActivity;
import com.vellatix.haiyitong.ui.mine.WechatMallActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The rules that the partner, WeChat mall and configuration jobs rest on: one supplier at a time, closed relations, user types, an unopened mall, the checks of the editors. */
public class PartnerRulesTest extends PartnerSteps {

  // a buyer has one supplier at a time: one applied for, or one in progress, blocks applying to another; a search may find none
  @Test
  public void buyerHasOneSupplierAtATime() {
    SupplierSearchActivity search = search(login("13700000001", "wang01"), "澳洲"); // applied to the demo supplier
    rows(search.findViewById(R.id.search_supplier_XLV)).get(0).findViewById(R.id.item_Apply).performClick();
    assertEquals("抱歉，您已有审核中的供货方，如需申请此供货方，请在供货方管理取消审核中的供货方", toast());

    SupplierSearchActivity lily = search(login("13700000002", "lily02"), "澳洲"); // works with the demo supplier
    rows(lily.findViewById(R.id.search_supplier_XLV)).get(0).findViewById(R.id.item_Apply).performClick();
    assertEquals("抱歉，供货方只能添加一位，如需申请此供货方，请在供货方管理取消进行中的供货方", toast());

    type(lily, R.id.findwork_auto, "法国酒庄");
    click(lily, R.id.LL_Search_Mess);
    waitUntil("no result", () -> shown(lily.getWindow().getDecorView(), R.id.public_nodate));
    assertEquals("没有匹配到符合要求的供货方哟", text(lily, R.id.public_txt));
    assertFalse(shown(lily.getWindow().getDecorView(), R.id.search_supplier_XLV));
  }

  // a declined application is closed for the buyer, who may then apply to another supplier
  @Test
  public void declinedApplicationFreesBuyer() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_partner_management);
    MySupplierActivity agents = next(main, MySupplierActivity.class);
    View wang = rows(pageList(agents, MyDistributorFragment02.class)).get(0);
    wang.findViewById(R.id.item_Refuse).performClick();
    noToast();
    clickIn(dialog(), R.id.del_per_dia_sure);
    assertEquals("拒绝成功", toast());

    main = login("13700000001", "wang01");
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_supplier_management);
    MySupplierActivity suppliers = next(main, MySupplierActivity.class);
    List<View> closed = rows(pageList(suppliers, MySupplierFragment03.class));
    assertEquals("海易通体验店", text(closed.get(0), R.id.item_name));
    assertEquals("已拒绝", text(closed.get(0), R.id.item_Apply_again));

    SupplierSearchActivity search = search(main, "澳洲");
    rows(search.findViewById(R.id.search_supplier_XLV)).get(1).findViewById(R.id.item_Apply).performClick();
    clickIn(dialog(), R.id.del_per_dia_save);
    assertEquals("申请成功", toast());
  }

  // an answer that refuses the change: the agent withdrew the application (on his phone) before the supplier approved it
  @Test
  public void approvingWithdrawnApplicationFails() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_partner_management);
    MySupplierActivity agents = next(main, MySupplierActivity.class);
    View wang = rows(pageList(agents, MyDistributorFragment02.class)).get(0);
    Store.find("distributions", "BTDID", "501").put("statusCode", "4");
    noToast();
    wang.findViewById(R.id.item_Adopt).performClick();
    assertEquals("操作失败", toast());
  }

  // brand agents in progress come six at a time; a page that failed to load is asked for again at the next pull-up
  @Test
  public void failedPageIsAskedForAgain() {
    for (int i = 0; i < 6; i++) {
      Store.insert("distributions", new JSONObject().fluentPut("BTDID", Store.nextId()).fluentPut("buyerID", "10001")
          .fluentPut("distributorID", "71002").fluentPut("statusCode", "2").fluentPut("applyDate", String.valueOf(1763000000000L - i)));
    }
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_partner_management);
    MySupplierActivity agents = next(main, MySupplierActivity.class);
    ListView list = pageList(agents, MyDistributorFragment01.class);
    assertEquals(6, rows(list).size());
    MyDistributorFragment01 ongoing = page(agents, MyDistributorFragment01.class);
    JSONObject unreadable = Store.insert("distributions", new JSONObject().fluentPut("buyerID", "10001")); // the stand-in fails on it
    Dialog loaded = ShadowDialog.getLatestDialog();
    ongoing.onLoadMore();
    waitUntil("the failed page", () -> ShadowDialog.getLatestDialog() != loaded && !ShadowDialog.getLatestDialog().isShowing());
    Store.table("distributions").remove(unreadable);
    ongoing.onLoadMore();
    waitUntil("the seventh agent", () -> rows(list).size() == 7);
  }

  // the user type decides the menus: a buyer manages suppliers (with search), has no supplier settings;
  // a supplier manages brand agents (no search)
  @Test
  public void userTypeDecidesMenus() {
    MainActivity main = login("13900000003", "123456");
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_my_parameter_configuration);
    ParameterConfigurationActivity conf = next(main, ParameterConfigurationActivity.class);
    View screen = conf.getWindow().getDecorView();
    assertTrue(shown(screen, R.id.ll_advertisinglanguage));
    for (int id : new int[] {R.id.ll_paymentmethod, R.id.ll_ShopCart, R.id.ll_FreightTariff, R.id.currency_setting_cb_ll}) {
      assertFalse(shown(screen, id));
    }
    click(main, R.id.ll_supplier_management);
    MySupplierActivity suppliers = next(main, MySupplierActivity.class);
    assertEquals("我的供货方", text(suppliers, R.id.supplier_title));
    assertTrue(shown(suppliers.getWindow().getDecorView(), R.id.line_search));
    click(suppliers, R.id.line_search);
    next(suppliers, SupplierSearchActivity.class);

    main = loginDemo();
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_partner_management);
    MySupplierActivity agents = next(main, MySupplierActivity.class);
    assertEquals("我的品牌代理", text(agents, R.id.supplier_title));
    assertFalse(shown(agents.getWindow().getDecorView(), R.id.line_search));
    assertFalse(shown(agents.getWindow().getDecorView(), R.id.problem));
  }

  // a mall the platform has not opened: its menus can't be edited; the user asks a customer manager, whose form checks the e-mail
  @Test
  public void unopenedMallLeadsToCustomerManager() {
    WechatMallActivity mall = mall();
    ListView menus = mall.findViewById(R.id.parentlistview);
    View screen = mall.getWindow().getDecorView();
    waitUntil("the mall shown as not opened", () -> shown(screen, R.id.tv_dateshow));
    assertFalse(shown(screen, R.id.btn_Save));
    assertFalse(shown(screen, R.id.problem1));
    nextTap();
    noToast();
    tapItem(rows(menus).get(0).findViewById(R.id.child_listview), 1);
    assertEquals("抱歉，您尚未开通微信商城，请查看下方联系方式联系客服办理!", toast());

    click(mall, R.id.btn_1);
    ContactCustomerServiceManagerActivity contact = next(mall, ContactCustomerServiceManagerActivity.class);
    type(contact, R.id.edit_name, "王店长");
    type(contact, R.id.edit_email, "wang@shop");
    click(contact, R.id.Btn_submit);
    assertEquals("邮箱格式不正确", toast());
    type(contact, R.id.edit_email, "wang@shop.example");
    noToast();
    click(contact, R.id.Btn_submit);
    assertEquals("提交成功", toast());
    JSONObject request = Store.find("customerManagerRequests", "MemberID", "10001");
    assertEquals("2", request.getString("RequestType"));
    assertEquals("wang@shop.example", request.getString("ContactEmail"));
  }

  // the menu editors check their input: names required, a sub menu's type required and its name at most 8 Chinese
  // characters, a link must be a web address
  @Test
  public void menuEditorsCheckInput() {
    WechatMallActivity mall = openedMall();
    ListView menus = mall.findViewById(R.id.parentlistview);

    tapItem(rows(menus).get(0).findViewById(R.id.child_listview), 1);
    EditWxMenuActivity link = next(mall, EditWxMenuActivity.class);
    type(link, R.id.edit_menuconent, "shop.example/spring");
    click(link, R.id.menu_bar_common_btn);
    assertEquals("请输入正确的网址", toast());
    assertFalse(link.isFinishing());

    click(mall, R.id.linec);
    SettingWechatMallActivity set = next(mall, SettingWechatMallActivity.class);
    tapItem(set.findViewById(R.id.menu1), 0);
    EditWechatMallMainMenuActivity main1 = next(set, EditWechatMallMainMenuActivity.class);
    type(main1, R.id.main_menuName, " ");
    nextTap();
    click(main1, R.id.submitBtn);
    assertEquals("请输入主菜单名称", toast());

    click(set, R.id.lineat_2);
    Intent i = nextIntent(set, EditOrAddWechatMallSonMenuActivity.class);
    EditOrAddWechatMallSonMenuActivity add = launch(EditOrAddWechatMallSonMenuActivity.class, i);
    nextTap();
    click(add, R.id.submitBtn);
    assertEquals("菜单名称不能为空", toast());
    type(add, R.id.menuName, "一二三四五六七八九十");
    assertEquals("一二三四五六七八", text(add, R.id.menuName));
    nextTap();
    click(add, R.id.submitBtn);
    assertEquals("请选择菜单类型", toast());
    ListView types = add.findViewById(R.id.menu_type);
    waitUntil("menu types", () -> types.getAdapter() != null);
    tapItem(types, 1);
    nextTap();
    noToast();
    click(add, R.id.submitBtn);
    assertEquals("保存成功", toast());
    returnTo(set, i, add);
    List<View> menu2 = rows(set.findViewById(R.id.menu2));
    assertEquals("一二三四五六七八", text(menu2.get(menu2.size() - 1), R.id.edit_menu_name_tv));
  }

  // the configuration's checks: a currency needs a rate, the slogan can't be blank, payment needs a method and a default
  @Test
  public void configurationChecksInput() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_my_parameter_configuration);
    ParameterConfigurationActivity conf = next(main, ParameterConfigurationActivity.class);
    click(conf, R.id.currency_setting_cb);
    waitUntil("the currencies", () -> {
      click(conf, R.id.currency_submit_but); // before the list has come, saving asks for it again
      return "请选择货币并输入汇率".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    });

    click(conf, R.id.ll_advertisinglanguage);
    EditTextActivity slogan = next(conf, EditTextActivity.class);
    type(slogan, R.id.edit_menuconent, "  ");
    click(slogan, R.id.save_btn);
    assertEquals("请输入链接分享广告语", toast());

    click(conf, R.id.ll_paymentmethod);
    SetPaymentMethodActivity pay = next(conf, SetPaymentMethodActivity.class);
    CheckBox transfer = pay.findViewById(R.id.cb_transferpayment);
    waitUntil("the saved methods", transfer::isChecked);
    click(pay, R.id.cb_transferpayment);
    click(pay, R.id.save_btn);
    assertEquals("请至少选择一种支付方式", toast());
    click(pay, R.id.cb_onlinepayment);
    click(pay, R.id.save_btn);
    assertEquals("请选择一种默认支付方式", toast());
  }

  /** Mine → 添加供应商, and a search for the words. */
  private static SupplierSearchActivity search(MainActivity main, String words) {
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_add_supplier);
    SupplierSearchActivity search = next(main, SupplierSearchActivity.class);
    type(search, R.id.findwork_auto, words);
    click(search, R.id.LL_Search_Mess);
    waitUntil("search results", () -> !rows(search.findViewById(R.id.search_supplier_XLV)).isEmpty());
    noToast();
    return search;
  }
}
