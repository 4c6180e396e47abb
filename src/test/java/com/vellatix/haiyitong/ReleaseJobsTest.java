/*
 * UI tests of releasing products, both through the quick release screen and through the full
 * product editor, together with the screens these open for details, HS codes, brand, category,
 * shop and spec templates. Each test fills in fields and opens child screens, using backTo to
 * return from each child. It then submits, checks the success toast and reads the product and
 * inventory rows back from the Store. releaseQuickly is shared by the tests that need a product
 * already released. Prices are typed as the user would and are stored with two decimals, for
 * example "99.5" as "99.50".
 */
package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.haiyitong.standin.Files;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.mine.AddOrEditTemaplate1Activity;
import com.vellatix.haiyitong.ui.mine.CodeSelectionActivity;
import com.vellatix.haiyitong.ui.mine.EditTextActivity;
import com.vellatix.haiyitong.ui.mine.EditorProductActivity;
import com.vellatix.haiyitong.ui.mine.MyRecommendActivity;
import com.vellatix.haiyitong.ui.mine.QuickReleaseActivity;
import com.vellatix.haiyitong.ui.mine.SearchCodeSelectionActivity;
import com.vellatix.haiyitong.ui.mine.SpecificationsActivity;
import com.vellatix.haiyitong.ui.mine.TemaplateManageActivity;
import com.vellatix.haiyitong.ui.shopping.Select_Brand;
import com.vellatix.haiyitong.ui.shopping.Select_Brand02;
import org.robolectric.shadows.ShadowToast;
import java.util.List;
import org.junit.Test;

/** The release jobs: releasing a product quickly and with the full editor, from the Release tab. */
public class ReleaseJobsTest extends ReleaseSteps {

  /** Quick release of a product with two photos; returns its stored row. */
  static JSONObject releaseQuickly(String name, String price) throws Exception {
    QuickReleaseActivity q = quickRelease();
    // Two pictures are added; the first test checks that both of them reach the stored picUrls.
    addPicture(q, R.id.ProductGridView, picture("front.jpg"));
    addPicture(q, R.id.ProductGridView, picture("back.jpg"));
    type(q, R.id.recommend_release_ETName, name);
    type(q, R.id.recommend_release_ETPay, price);
    // clickForToast taps the button and returns the toast it raised.
    assertEquals("发布成功", clickForToast(q, R.id.recommend_release_Btn));
    Intent list = nextIntent(q, MyRecommendActivity.class);
    // After a quick release the app opens the product list with show "4"; the full editor opens it
    // with "3".
    assertEquals("4", list.getStringExtra("show"));
    return Store.find("products", "showTitle", name);
  }

  // a quick release
  @Test
  public void quickReleaseWithTwoPhotos() throws Exception {
    JSONObject p = releaseQuickly("保湿面霜", "99.5");
    assertEquals("99.50", p.getString("price"));
    assertEquals("已发布", p.getString("statusName"));
    // picUrls joins the picture paths with "|||"; each pipe is escaped because split takes a
    // regular expression.
    String[] pics = p.getString("picUrls").split("\\|\\|\\|");
    assertEquals(2, pics.length);
    // Uploads may end after the release itself, so each path is awaited in Files.
    for (String pic : pics) waitUntil("upload of " + pic, () -> Files.get(pic) != null);
  }

  // a quick release with its picture-text details and an HS code, whose goods give the name
  @Test
  public void quickReleaseWithDetailsAndHsCode() throws Exception {
    QuickReleaseActivity q = quickRelease();
    // This row opens a separate text editor for the picture-text details, whose text comes back to
    // the release screen.
    click(q, R.id.ll_info);
    EditTextActivity details = next(q, EditTextActivity.class);
    type(details, R.id.edit_menuconent, "滋润不油腻");
    click(details, R.id.menu_bar_common_btn);
    backTo(q, details);
    assertEquals("滋润不油腻", text(q, R.id.recommend_release_info));
    // The pause keeps this tap from falling inside the guard started by the tap before it.
    pause();
    click(q, R.id.btn_code_selection);
    CodeSelectionActivity codes = next(q, CodeSelectionActivity.class);
    tap(rowText(codes, R.id.Date_XLV, "跑步鞋"));
    // Picking goods under a code asks for confirmation; only after it does the goods' name fill
    // the product name.
    dialog().findViewById(R.id.btn_coverageinformation).performClick();
    backTo(q, codes);
    assertEquals("跑步鞋", text(q, R.id.recommend_release_ETName));
    addPicture(q, R.id.ProductGridView, picture("shoe.jpg"));
    type(q, R.id.recommend_release_ETPay, "120");
    assertEquals("发布成功", clickForToast(q, R.id.recommend_release_Btn));
    JSONObject p = Store.find("products", "showTitle", "跑步鞋");
    // The stored product keeps the HS code of the chosen goods.
    assertEquals("HS6403990090", p.getString("memberHSCode"));
    assertEquals("滋润不油腻", p.getString("showContent"));
  }

  // release with brand, category and a new shop
  @Test
  public void advancedReleaseWithBrandCategoryAndShop() throws Exception {
    EditorProductActivity e = editor();
    addPicture(e, R.id.ProductGridView, picture("shoe.jpg"));
    type(e, R.id.recommend_release_ETName, "轻跑鞋");
    type(e, R.id.recommend_release_ETPay, "120");
    type(e, R.id.recommend_release_stock, "15");

    click(e, R.id.recommend_release_LLBrand);
    Select_Brand brand = next(e, Select_Brand.class);
    // A partial name is enough: searching "nik" must list Nike.
    type(brand, R.id.txt_search, "nik");
    pause();
    click(brand, R.id.btn_search);
    tap(rowText(brand, R.id.lv_date, "Nike"));
    backTo(e, brand);
    assertEquals("Nike", text(e, R.id.recommend_release_TxtBrand));

    click(e, R.id.recommend_release_LLType);
    Select_Brand02 category = next(e, Select_Brand02.class);
    tap(rowText(category, R.id.select_brand_02_LV, "运动鞋"));
    backTo(e, category);
    assertEquals("运动鞋", text(e, R.id.recommend_release_TxtType));

    click(e, R.id.buy_request_LLMarket);
    Dialog shops = dialog();
    // The shop dialog's add button opens a second dialog for a new shop name.
    shops.findViewById(R.id.text_add).performClick();
    Dialog add = dialog();
    ((EditText) add.findViewById(R.id.input_bus)).setText("直营店");
    // Toasts are reset so that toast() below reads the one raised by adding the shop.
    ShadowToast.reset();
    add.findViewById(R.id.input_sure).performClick();
    assertEquals("添加成功", toast());
    // The shop list dialog needs its OK button to put the chosen shop into the editor.
    shops.findViewById(R.id.btn_ok).performClick();
    assertEquals("直营店", text(e, R.id.recommend_release_TxtMarket));

    assertEquals("发布成功", clickForToast(e, R.id.recommend_release_Btn));
    assertEquals("3", nextIntent(e, MyRecommendActivity.class).getStringExtra("show"));
    JSONObject p = Store.find("products", "showTitle", "轻跑鞋");
    assertEquals("Nike", p.getString("brandName"));
    assertEquals("运动鞋", p.getString("goodsItemName"));
    assertEquals("直营店", p.getString("mallName"));
    assertEquals("120.00", p.getString("price"));
    assertEquals(15, p.getIntValue("num"));
    // The stock is stored as an inventory row in warehouse W1.
    assertEquals("W1", Store.find("inventories", "productID", p.getString("productID")).getString("warehouseID"));
  }

  // editing a released product, as the product list opens it
  @Test
  public void editReleasedProduct() throws Exception {
    JSONObject p = releaseQuickly("保湿面霜", "99.5");
    // These extras open an existing product for editing, as the product list does; productStates 3
    // is passed through to the result.
    Intent edit = new Intent().putExtra("type", "0").putExtra("BPClueID", "").putExtra("RefProductID", p.getString("productID"))
        .putExtra("productStates", 3).putExtra("position", 0);
    EditorProductActivity e = launch(EditorProductActivity.class, edit);
    waitUntil("the product", () -> "保湿面霜".equals(text(e, R.id.recommend_release_ETName)));
    assertEquals("99.50", text(e, R.id.recommend_release_ETPay));
    // In edit mode the submit button reads "save" instead of "release".
    assertEquals("保存", text(e, R.id.recommend_release_Btn));
    ViewGroup photos = cells(e, R.id.ProductGridView);
    // The grid shows the product's two photos followed by the add tile.
    waitUntil("two photos and the add tile", () -> photos.getChildCount() == 3);

    type(e, R.id.recommend_release_ETPay, "88");
    type(e, R.id.recommend_release_stock, "20");
    pause();
    click(e, R.id.recommend_release_Btn);
    waitUntil("the editor closing", e::isFinishing);
    // The result intent carries the price as typed, "88", and status "3", while the stored price
    // gets two decimals.
    Intent result = shadowOf(e).getResultIntent();
    assertEquals("88", result.getStringExtra("productPrice"));
    assertEquals("3", result.getStringExtra("productStatusCode"));
    assertEquals("88.00", p.getString("price"));
    assertEquals(20, p.getIntValue("num"));
  }

  // spec templates: make one in template management, pick its specs, set stock and price for each
  @Test
  public void specsFromANewTemplate() throws Exception {
    EditorProductActivity e = editor();
    pause();
    click(e, R.id.buy_request_LLSpecifications);
    SpecificationsActivity specs = next(e, SpecificationsActivity.class);
    // Before any template is made, the spec screen lists only the default template.
    rowText(specs, R.id.GV_GuiGe, "默认");

    click(specs, R.id.menu_bar_common_btn);
    TemaplateManageActivity manage = next(specs, TemaplateManageActivity.class);
    pause();
    click(manage, R.id.add_template);
    AddOrEditTemaplate1Activity t = next(manage, AddOrEditTemaplate1Activity.class);
    type(t, R.id.temaplate_name, "颜色尺码");
    type(t, R.id.specification_template_one_name, "颜色");
    typeRow(t, R.id.listview_specification_template_one, 0, "红");
    // This button adds a second value row to the first spec, which typeRow then fills.
    click(t, R.id.text_template_one);
    typeRow(t, R.id.listview_specification_template_one, 1, "蓝");
    type(t, R.id.specification_template_two_name, "尺码");
    typeRow(t, R.id.listview_specification_template_two, 0, "S");
    assertEquals("保存成功", clickForToast(t, R.id.saveBtn));
    backTo(manage, t);
    // The new template must appear in the management list before going back.
    rowText(manage, R.id.temaplate_listview, "颜色尺码");
    manage.onBackPressed();
    backTo(specs, manage);

    // Choosing the template shows its values; red and blue with size S make 2 × 1 = 2
    // combinations.
    tap(rowText(specs, R.id.GV_GuiGe, "颜色尺码"));
    rowText(specs, R.id.GV_Color, "红").performClick();
    rowText(specs, R.id.GV_Color, "蓝").performClick();
    rowText(specs, R.id.GV_ChiMa, "S").performClick();
    settle(300);
    click(specs, R.id.PL_setting);
    Dialog batch = dialog();
    ((EditText) batch.findViewById(R.id.input_num)).setText("5");
    ((EditText) batch.findViewById(R.id.input_price)).setText("50");
    // The batch sets stock 5 and price 50 on every combination.
    batch.findViewById(R.id.input_sure).performClick();
    // a second batch with the price alone keeps each row's stock
    click(specs, R.id.PL_setting);
    Dialog price = dialog();
    ((EditText) price.findViewById(R.id.input_price)).setText("60");
    // The second batch, with its stock field left empty, changes only the price, so each row keeps
    // stock 5.
    price.findViewById(R.id.input_sure).performClick();
    pause();
    click(specs, R.id.LL_submit);
    backTo(e, specs);
    // The editor sums the stock of the rows, 2 × 5 = 10, and takes the batch price of 60.
    assertEquals("10", text(e, R.id.recommend_release_stock));
    assertEquals("60", text(e, R.id.recommend_release_ETPay));

    addPicture(e, R.id.ProductGridView, picture("tee.jpg"));
    type(e, R.id.recommend_release_ETName, "纯棉T恤");
    assertEquals("发布成功", clickForToast(e, R.id.recommend_release_Btn));
    JSONObject p = Store.find("products", "showTitle", "纯棉T恤");
    assertEquals("颜色尺码", p.getString("specTemplateName"));
    List<JSONObject> rows = Store.rows("inventories", i -> i.getString("productID").equals(p.getString("productID")));
    // One inventory row is stored per combination, each with size S, stock 5 and price 60.00.
    assertEquals(2, rows.size());
    for (JSONObject r : rows) {
      assertEquals("S", r.getString("freeSize"));
      assertEquals("5", r.getString("inventoriesNum"));
      assertEquals("60.00", r.getString("price"));
    }
  }

  // HS code from the member's filed codes, found by name; its goods fill name, brand and category
  @Test
  public void hsCodeFillsTheProduct() {
    EditorProductActivity e = editor();
    click(e, R.id.btn_code_selection);
    CodeSelectionActivity codes = next(e, CodeSelectionActivity.class);
    // Before the search, the member's filed codes include the moisturising cream.
    rowText(codes, R.id.Date_XLV, "保湿面霜");

    click(codes, R.id.LL_mitosearch);
    SearchCodeSelectionActivity search = next(codes, SearchCodeSelectionActivity.class);
    // This button limits the search to the member's own filed codes.
    click(search, R.id.btn_searchpersonal);
    type(search, R.id.txt_search, "跑步");
    click(search, R.id.btn_search);
    backTo(codes, search);
    // After the search only matches remain, so the cream's row disappears from the list.
    waitUntil("only the match", () -> withText(view(codes, R.id.Date_XLV), "保湿面霜") == null);

    tap(rowText(codes, R.id.Date_XLV, "跑步鞋"));
    dialog().findViewById(R.id.btn_coverageinformation).performClick();
    backTo(e, codes);
    assertEquals("跑步鞋", text(e, R.id.recommend_release_ETName));
    // The chosen goods fill the brand and the category as well as the name.
    assertEquals("Nike", text(e, R.id.recommend_release_TxtBrand));
    assertEquals("运动鞋", text(e, R.id.recommend_release_TxtType));
  }

  /** Types into the text field of row `index` of a list of editable rows. */
  static void typeRow(android.app.Activity a, int listId, int index, String s) {
    ViewGroup list = view(a, listId);
    waitUntil("row " + index, () -> list.getChildCount() > index);
    EditText field = list.getChildAt(index).findViewById(R.id.specifications_name);
    assertNotNull(field);
    field.setText(s);
  }
}
