package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.haiyitong.groupgoods.GoodsGroupCreateActivity;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.mine.AddOrEditTemaplate1Activity;
import com.vellatix.haiyitong.ui.mine.CodeSelectionActivity;
import com.vellatix.haiyitong.ui.mine.EditorProductActivity;
import com.vellatix.haiyitong.ui.mine.QuickReleaseActivity;
import com.vellatix.haiyitong.ui.mine.ReadyReleaseActivity;
import com.vellatix.haiyitong.ui.mine.SpecificationsActivity;
import com.vellatix.haiyitong.util.Pref;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The rules that the release jobs rest on: required fields, the member's settings, the video cloud being out of reach. */
public class ReleaseRulesTest extends ReleaseSteps {

  // name, photos and price are required, in that order; a video goes to VOD, which can't be reached here
  @Test
  public void quickReleaseNeedsNamePhotosPriceAndVideoCloud() throws Exception {
    QuickReleaseActivity q = quickRelease();
    assertEquals("请输入商品名称", clickForToast(q, R.id.recommend_release_Btn));
    type(q, R.id.recommend_release_ETName, "保湿面霜");
    assertEquals("请上传轮播图", clickForToast(q, R.id.recommend_release_Btn));
    addPicture(q, R.id.ProductGridView, picture("front.jpg"));
    assertEquals("请输入包邮价", clickForToast(q, R.id.recommend_release_Btn));

    File clip = new File(picture("front.jpg").getParentFile(), "clip.mp4");
    try (FileOutputStream out = new FileOutputStream(clip)) {
      out.write(new byte[2048]);
    }
    Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    for (long t : new long[] {-1, 0, 1}) ShadowMediaMetadataRetriever.addFrame(clip.getPath(), t, frame);
    ShadowToast.reset();
    cells(q, R.id.ProductGridView).getChildAt(1).findViewById(R.id.item_image).performClick();
    dialog().findViewById(R.id.upload_video).performClick();
    ShadowActivity.IntentForResult pick = shadowOf(q).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
    shadowOf(q).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
    assertEquals("上传失败", toast());
    settle(300);
    assertEquals("the photo and the add tile only", 2, cells(q, R.id.ProductGridView).getChildCount());
  }

  // photos, name, a price above 0, a rebate not above the price, a minimum purchase not above the limit
  @Test
  public void editorChecksPriceRebateAndPurchaseLimits() throws Exception {
    EditorProductActivity e = editor();
    assertEquals("请上传轮播图", clickForToast(e, R.id.recommend_release_Btn));
    addPicture(e, R.id.ProductGridView, picture("shoe.jpg"));
    assertEquals("请输入商品名称", clickForToast(e, R.id.recommend_release_Btn));
    type(e, R.id.recommend_release_ETName, "轻跑鞋");
    type(e, R.id.recommend_release_ETPay, "0");
    assertEquals("商品价必须大于0", clickForToast(e, R.id.recommend_release_Btn));
    type(e, R.id.recommend_release_ETPay, "50");
    type(e, R.id.recommend_release_fanlistock, "60");
    assertEquals("返利金额不能大于商品价", clickForToast(e, R.id.recommend_release_Btn));
    type(e, R.id.recommend_release_fanlistock, "10");
    // a whole-number field drops a typed decimal point
    Editable limit = ((EditText) view(e, R.id.recommend_release_ETNum)).getText();
    for (String key : new String[] {"5", ".", "2", "3"}) limit.append(key);
    assertEquals("523", limit.toString());
    type(e, R.id.recommend_release_ETNum, "5");
    type(e, R.id.recommend_release_buyNum, "6");
    assertEquals("起购数量不能大于单笔限购数量！", clickForToast(e, R.id.recommend_release_Btn));
    assertNull(Store.find("products", "showTitle", "轻跑鞋"));
    // the back key asks whether to save, and the screen and its edits stay
    e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertFalse(e.isFinishing());
  }

  // a kit's price takes one decimal point, typed key by key; its count is a whole number: 1.5 is refused with a
  // message, and the kits stay to be mended
  @Test
  public void kitPriceAndCount() {
    loginDemo();
    GoodsGroupCreateActivity kits = launch(GoodsGroupCreateActivity.class);
    ViewGroup rows = view(kits, R.id.root_layout);
    for (int i = 0; i < rows.getChildCount(); i++) {
      Editable price = ((EditText) rows.getChildAt(i).findViewById(R.id.group_goods_total_price_et)).getText();
      for (String key : new String[] {"2", "0", ".", "5", ".", "1"}) price.append(key);
      assertEquals("20.51", price.toString());
      ((EditText) rows.getChildAt(i).findViewById(R.id.group_goods_goods_count_et)).setText("1.5");
    }
    ShadowToast.reset();
    Menu menu = shadowOf(kits).getOptionsMenu();
    menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
    assertEquals("请输入正确的价格和数量", toast());
    assertFalse(kits.isFinishing());
  }

  // a new spec template needs its name, its first dimension's name and at least one spec; once it is saved, the rows
  // of the specs picked before are gone. A row's 拍照 opens the camera.
  @Test
  public void templateFormChecks() {
    EditorProductActivity e = editor();
    pause();
    click(e, R.id.buy_request_LLSpecifications);
    SpecificationsActivity specs = next(e, SpecificationsActivity.class);
    rowText(specs, R.id.GV_Color, "默认").performClick();
    rowText(specs, R.id.GV_ChiMa, "默认").performClick();
    ViewGroup rows = view(specs, R.id.LV_KuCun);
    waitUntil("a row", () -> rows.getChildCount() == 1);
    rows.getChildAt(0).findViewById(R.id.item_image).performClick();
    dialog().findViewById(R.id.select_Gender_man).performClick();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(specs).getNextStartedActivityForResult().intent.getAction());
    tap(rowText(specs, R.id.GV_GuiGe, "+添加"));
    AddOrEditTemaplate1Activity t = next(specs, AddOrEditTemaplate1Activity.class);
    assertEquals("请输入模板名称", clickForToast(t, R.id.saveBtn));
    type(t, R.id.temaplate_name, "颜色尺码");
    assertEquals("请输入规格名称（一）", clickForToast(t, R.id.saveBtn));
    type(t, R.id.specification_template_one_name, "颜色");
    assertEquals("请输入规格名称", clickForToast(t, R.id.saveBtn));
    assertNull(Store.find("specTemplates", "specTemplateName", "颜色尺码"));
    ReleaseJobsTest.typeRow(t, R.id.listview_specification_template_one, 0, "红");
    type(t, R.id.specification_template_two_name, "尺码");
    ReleaseJobsTest.typeRow(t, R.id.listview_specification_template_two, 0, "S");
    assertEquals("保存成功", clickForToast(t, R.id.saveBtn));
    backTo(specs, t);
    waitUntil("no rows", () -> rows.getChildCount() == 0);
  }

  // opened with no rows passed in, the spec screen shows the templates and asks for specs on confirm
  @Test
  public void specsOpenWithoutRows() {
    loginDemo();
    SpecificationsActivity specs = launch(SpecificationsActivity.class);
    rowText(specs, R.id.GV_Color, "默认");
    assertEquals("您还未添加商品规格", clickForToast(specs, R.id.LL_submit));
  }

  // a product with a template but no rows yet opens with all the template's specs, also when there are more than six
  @Test
  public void specsOfATemplateWithoutRows() {
    String id = specTemplate("七色", "赤", "橙", "黄", "绿", "青", "蓝", "紫");
    loginDemo();
    SpecificationsActivity specs = launch(SpecificationsActivity.class, new Intent().putExtra("specTemplateId", id).putExtra("json", "[]"));
    rowText(specs, R.id.GV_Color, "紫");
    rowText(specs, R.id.GV_ChiMa, "S");
  }

  // the warning before a product's template changes: cancelled once, it then changes to the template tapped last
  @Test
  public void templateWarningTakesTheLastTap() {
    specTemplate("颜色", "红");
    specTemplate("花色", "格子");
    loginDemo();
    SpecificationsActivity specs = launch(SpecificationsActivity.class,
        new Intent().putExtra("specTemplateId", "1").putExtra("json", "[]").putExtra("isNeedShow", true));
    tap(rowText(specs, R.id.GV_GuiGe, "颜色"));
    dialog().findViewById(R.id.del_per_dia_cancel).performClick();
    tap(rowText(specs, R.id.GV_GuiGe, "花色"));
    dialog().findViewById(R.id.del_per_dia_sure).performClick();
    rowText(specs, R.id.GV_Color, "格子");
  }

  /** A system spec template: the given colours, and the one size "S". Returns its id. */
  static String specTemplate(String name, String... colors) {
    JSONArray specs = new JSONArray();
    for (String c : colors) specs.add(new JSONObject().fluentPut("SpecName", c));
    JSONArray sizes = new JSONArray();
    sizes.add(new JSONObject().fluentPut("SpecName", "S"));
    String id = Store.nextId();
    Store.insert("specTemplates", new JSONObject().fluentPut("specTemplateID", id).fluentPut("specTemplateName", name).fluentPut("memberID", "")
        .fluentPut("firstDimension", new JSONObject().fluentPut("dimensionName", "颜色").fluentPut("lstSpecs", specs))
        .fluentPut("secondDimension", new JSONObject().fluentPut("dimensionName", "尺码").fluentPut("lstSpecs", sizes)));
    return id;
  }

  // The member's PC settings: stock kept per SKU code apart turns both release buttons into a pointer to the PC site
  @Test
  public void skuStockSetApartSendsReleaseToThePc() {
    Store.find("members", "MemberID", "10001").put("ifSetSKUCodeInventoriesSeparately", "true");
    MainActivity main = loginDemo();
    for (int button : new int[] {R.id.easy_release, R.id.advanced_release}) {
      ShadowDialog.reset();
      pause();
      click(main, button);
      Dialog d = dialog();
      assertEquals("此功能需登陆示例商城电脑端配置", ((TextView) d.findViewById(R.id.text1)).getText().toString());
      assertEquals("http://www.shop-app.example", ((TextView) d.findViewById(R.id.text_link)).getText().toString());
      d.dismiss();
    }
    assertNull("no release screen opens", shadowOf(main).getNextStartedActivity());
  }

  // A cross-border member who sets freight and tax apart: the HS code is required, freight comes from the weight (in
  // grams) and the default channel's first and continued weight fees, tax from the code's rate
  @Test
  public void crossBorderFeesFromWeightChannelAndHsCode() throws Exception {
    JSONObject m = Store.find("members", "MemberID", "10001");
    m.put("ifSetTransferAndTaxFeeSeparately", true);
    m.put("ifDomesticBusiness", false);
    EditorProductActivity e = editor();
    waitUntil("the fee rows", () -> view(e, R.id.ll_ifSetTransferAndTaxFeeSeparately).getVisibility() == View.VISIBLE);
    waitUntil("the default channel", () -> "国际EMS".equals(text(e, R.id.recommend_release_TxtChannel)));
    addPicture(e, R.id.ProductGridView, picture("shoe.jpg"));
    type(e, R.id.recommend_release_ETName, "轻跑鞋");
    type(e, R.id.recommend_release_ETPay, "100");
    pause();
    click(e, R.id.recommend_release_Btn);
    assertNotNull(withText(dialog().getWindow().getDecorView(), "海关税码不能为空，请在商品名称图标处选择商品税码！"));
    dialog().dismiss();

    click(e, R.id.btn_code_selection);
    CodeSelectionActivity codes = next(e, CodeSelectionActivity.class);
    tap(rowText(codes, R.id.Date_XLV, "跑步鞋"));
    dialog().findViewById(R.id.btn_onlycode).performClick();
    backTo(e, codes);
    assertEquals("only the code is taken", "轻跑鞋", text(e, R.id.recommend_release_ETName));
    type(e, R.id.recommend_release_ETWeight, "1500");
    JSONObject ems = Store.find("channels", "transportModeName", "国际EMS"); // charged in yuan by the kilogram
    String freight = String.format("%.2f", ems.getDoubleValue("firstPoundFee")
        + Math.ceil((1.5 - ems.getDoubleValue("firstWeight")) / ems.getDoubleValue("continuedWeight")) * ems.getDoubleValue("continuedPoundsFee"));
    waitUntil("freight for 1.5 kg", () -> freight.equals(text(e, R.id.recommend_release_Yunfei)));
    assertEquals("20.00", text(e, R.id.recommend_release_ETguanshui));

    assertEquals("发布成功", clickForToast(e, R.id.recommend_release_Btn));
    JSONObject p = Store.find("products", "showTitle", "轻跑鞋");
    assertEquals("HS6403990090", p.getString("memberHSCode"));
    assertEquals(freight, p.getString("transferFee"));
    assertEquals("20.00", p.getString("taxFee"));
    assertTrue(p.getDoubleValue("weight") == 1500);
  }

  // A pre-release photo put in a slot of its own (the cover slot still empty) is deleted again; one whose upload
  // fails (the storage can't be reached) empties its slot again
  @Test
  public void preReleaseSlotsEmptyAgain() throws Exception {
    loginDemo();
    ReadyReleaseActivity r = launch(ReadyReleaseActivity.class);
    preReleasePhoto(r, R.id.ready_release_LL02, picture("side.jpg"));
    assertTrue(r.findViewById(R.id.ready_release_RL02).isShown());
    click(r, R.id.ready_release_ImgDel02);
    dialog().findViewById(R.id.del_per_dia_sure).performClick();
    assertTrue(r.findViewById(R.id.ready_release_LL02).isShown());

    Pref.putString(r, "ENDPOINT", "http://oss.unreachable.example");
    ShadowToast.reset();
    preReleasePhoto(r, R.id.ready_release_LL03, picture("back.jpg"));
    assertEquals("图片上传失败，请重新选择", toast());
    assertTrue(r.findViewById(R.id.ready_release_LL03).isShown());
    assertFalse(r.findViewById(R.id.ready_release_RL03).isShown());
  }

  /** Taps a pre-release slot, picks the file from the gallery and hands back its crop. */
  private static void preReleasePhoto(ReadyReleaseActivity r, int slot, File f) {
    click(r, slot);
    dialog().findViewById(R.id.select_Gender_women).performClick();
    shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
        new Intent().setData(Uri.fromFile(f)));
    shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
        new Intent().putExtra("crop_image", f.getPath()));
    settle(200);
  }
}
