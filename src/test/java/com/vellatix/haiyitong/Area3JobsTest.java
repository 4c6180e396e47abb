package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.mine.EditShareTextActivity;
import com.vellatix.haiyitong.ui.mine.SquarePatternActivity;
import com.vellatix.haiyitong.ui.recommend.CommodityPoolActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Area 3: marketing and product management, one test per job. */
public class Area3JobsTest extends Area3Steps {

  // J07: the product pool (Market → 微信推荐): every supplier's products on shelf, searched and sorted by price
  @Test
  public void productPoolListsSearchesAndSorts() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_SocialMarke);
    click(main, R.id.ll_recommend);
    CommodityPoolActivity pool = next(main, CommodityPoolActivity.class);
    AdapterView<ListAdapter> list = view(pool, R.id.shopping_XLV);
    waitUntil("the pool", () -> rows(list).size() == 5);
    // newest release first
    assertTrue(rows(list).get(0), rows(list).get(0).contains("体验店帆布包"));
    assertTrue(rows(list).get(4), rows(list).get(4).contains("日本保温杯 480ml"));

    type(pool, R.id.mEdit_search, "蜂蜜");
    click(pool, R.id.search);
    waitUntil("the search", () -> rows(list).size() == 1);
    // the sales price above the product price is the price shown
    assertTrue(rows(list).get(0), rows(list).get(0).contains("新西兰麦卢卡蜂蜜 250g ￥ 299 ￥ 268"));

    click(pool, R.id.LL_Price);
    waitUntil("all again, cheapest first", () -> rows(list).size() == 5 && rows(list).get(0).contains("体验店帆布包"));
    List<String> rows = rows(list);
    assertTrue(rows.get(1), rows.get(1).contains("体验店纯棉T恤 ￥ 89"));
    assertTrue(rows.get(4), rows.get(4).contains("新西兰麦卢卡蜂蜜"));
  }

  // J08: share a product from the pool: copy its link, the nine-grid page with the share text, edit the text
  @Test
  public void shareProductNineGridAndEditText() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_SocialMarke);
    click(main, R.id.ll_recommend);
    CommodityPoolActivity pool = next(main, CommodityPoolActivity.class);
    AdapterView<ListAdapter> list = view(pool, R.id.shopping_XLV);
    waitUntil("the pool", () -> rows(list).size() == 5);
    row(list, 3).findViewById(R.id.iv_sharing).performClick(); // 澳洲袋鼠奶粉 900g
    AdapterView<?> buttons = dialog().findViewById(R.id.gridview);
    pick(buttons, "复制链接");
    assertEquals("复制成功", toast());
    assertEquals("https://mobile.shop.example/product/info/10001/9001", clipboard());

    row(list, 3).findViewById(R.id.iv_sharing).performClick();
    pick(dialog().findViewById(R.id.gridview), "九宫格图文");
    SquarePatternActivity grid = next(pool, SquarePatternActivity.class);
    waitUntil("the share text", () -> text(grid, R.id.textinfo).length() > 0);
    // the product's line and the shop's default selling point
    assertEquals("【澳洲袋鼠奶粉 900g】 价格：￥198\n好物推荐", text(grid, R.id.textinfo));
    assertEquals("￥  198", text(grid, R.id.Txt_Price));

    click(grid, R.id.edit_text);
    EditShareTextActivity edit = next(grid, EditShareTextActivity.class);
    type(edit, R.id.textinfo, "宝宝最爱，买二送一");
    click(edit, R.id.ll_checkBox2); // add the product's details
    assertEquals("【澳洲袋鼠奶粉 900g】 价格：￥198\n新西兰牧场奶源，适合3岁以上儿童。宝宝最爱，买二送一", text(edit, R.id.textinfo2));
    ShadowToast.reset();
    click(edit, R.id.Btn_Submit);
    assertEquals("保存成功", toast());
    waitUntil("the editor closes", edit::isFinishing);

    SquarePatternActivity again = launch(SquarePatternActivity.class, new android.content.Intent(grid.getIntent()));
    waitUntil("the saved text", () -> text(again, R.id.textinfo).endsWith("宝宝最爱，买二送一"));
  }
}
