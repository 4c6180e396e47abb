package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.mine.MyDistributorFragment01;
import com.vellatix.haiyitong.ui.mine.MyDistributorFragment02;
import com.vellatix.haiyitong.ui.mine.MyDistributorFragment03;
import com.vellatix.haiyitong.ui.mine.MySupplierActivity;
import com.vellatix.haiyitong.ui.mine.MySupplierFragment02;
import com.vellatix.haiyitong.ui.mine.MySupplierFragment03;
import com.vellatix.haiyitong.ui.mine.SupplierSearchActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The jobs of area 7, each as a user does it: J39 partners, J26 WeChat mall, J27 cloud station, J44 configuration. */
public class Area7JobsTest extends Area7Test {

  // J39: a supplier approves a brand agent's application and later cancels another agent
  @Test
  public void supplierReviewsBrandAgents() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_Mine);
    click(main, R.id.ll_partner_management);
    Intent agents = nextIntent(main, MySupplierActivity.class);
    MySupplierActivity s = launch(MySupplierActivity.class, agents);
    assertEquals("我的品牌代理", text(s, R.id.supplier_title));
    assertEquals("待审核", text(s, R.id.supplier_Txt_Auditing));

    List<View> pending = rows(pageList(s, MyDistributorFragment02.class));
    assertEquals(1, pending.size());
    View wang = pending.get(0);
    assertEquals("小王代购", text(wang, R.id.item_name));
    assertEquals("13800000001", text(wang, R.id.item_phone));
    assertEquals("备注：想代理保健品", text(wang, R.id.item_beizhu));
    assertTrue(shown(wang, R.id.LL_shenhe));
    noToast();
    wang.findViewById(R.id.item_Adopt).performClick();
    assertEquals("审核通过", toast());
    View pendingPage = page(s, MyDistributorFragment02.class).getView();
    waitUntil("no pending agent", () -> shown(pendingPage, R.id.layout_nodata));
    assertEquals("您还没有待审核的品牌代理哟", text(pendingPage, R.id.nodata_tv));

    // the screen opened again lists both agents in progress, the newest application first
    s = launch(MySupplierActivity.class, agents);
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
    assertEquals(1, rows(pageList(s, MyDistributorFragment01.class)).size());
    List<View> closed = rows(pageList(s, MyDistributorFragment03.class));
    assertEquals(1, closed.size());
    assertEquals("Lily海外购", text(closed.get(0), R.id.item_name));
    assertEquals("已取消", text(closed.get(0), R.id.item_Cancel_qualification));
  }

  // J39: a buyer finds a supplier, applies to it, cancels the application and applies again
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
    assertEquals("已为您模糊匹配到2名供货方，快去申请吧!", text(search, R.id.txt_info));
    View first = rows(found).get(0);
    assertEquals("澳洲优品供应链", text(first, R.id.item_name));
    assertEquals("共有128个订单", text(first, R.id.item_num01));
    assertEquals("申请", text(first, R.id.item_Apply));
    first.findViewById(R.id.item_Apply).performClick();
    Dialog note = dialog();
    ((android.widget.EditText) note.findViewById(R.id.edit_note)).setText("想代理奶粉");
    noToast();
    clickIn(note, R.id.del_per_dia_save);
    assertEquals("申请成功", toast());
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
    Dialog before = ShadowDialog.getLatestDialog();
    row.findViewById(R.id.item_Apply).performClick();
    clickIn(newDialog(before), R.id.del_per_dia_sure);
    View appliedPage = page(s, MySupplierFragment02.class).getView();
    waitUntil("application cancelled", () -> shown(appliedPage, R.id.layout_nodata));
    assertEquals("您还没有申请中的供货方哟", text(appliedPage, R.id.nodata_tv));

    // the cancelled supplier is under 已关闭, from where the buyer applies again
    s = launch(MySupplierActivity.class, suppliers);
    List<View> closed = rows(pageList(s, MySupplierFragment03.class));
    assertEquals(1, closed.size());
    View again = closed.get(0).findViewById(R.id.item_Apply_again);
    assertTrue(again.getVisibility() == View.VISIBLE);
    before = ShadowDialog.getLatestDialog();
    again.performClick();
    clickIn(newDialog(before), R.id.del_per_dia_save);
    View closedPage = page(s, MySupplierFragment03.class).getView();
    waitUntil("applied again", () -> shown(closedPage, R.id.layout_nodata));
    s = launch(MySupplierActivity.class, suppliers);
    assertEquals("澳洲优品供应链", text(rows(pageList(s, MySupplierFragment02.class)).get(0), R.id.item_name));
    assertFalse(shown(page(s, MySupplierFragment02.class).getView(), R.id.layout_nodata));
  }
}
