package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.recommend.CommodityPoolActivity;
import java.util.List;
import org.junit.Test;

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
}
