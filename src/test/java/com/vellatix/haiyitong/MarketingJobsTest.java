/*
 * Walks the supplier's marketing and product screens as a user would: the product pool, sharing,
 * product status, group-buys, categories, the micro-mall, new agents, the business card and
 * home-page categories. Most tests log in with the experience supplier account, follow the intents
 * a screen starts, wait on the looper for list rows, and check toasts, row texts, the clipboard
 * and counts taken from Store. Screens that return a result are opened with follow or followKeep;
 * the Intent array each receives is later handed to returnTo with the closed screen. qr decodes a
 * bitmap with ZXing so that the card's code can be compared with a URL.
 */
package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.mine.EditShareTextActivity;
import com.vellatix.haiyitong.ui.mine.SquarePatternActivity;
import com.vellatix.haiyitong.ui.recommend.CommodityPoolActivity;
import android.content.Intent;
import android.widget.TextView;
import com.vellatix.haiyitong.ui.AddHomePageClass;
import com.vellatix.haiyitong.ui.DeleteHomePageClass;
import com.vellatix.haiyitong.ui.Fragment_Extension;
import com.vellatix.haiyitong.ui.MallHomeActivity;
import com.vellatix.haiyitong.ui.SystemIconActivity;
import com.vellatix.haiyitong.ui.MicroMallActivity;
import com.vellatix.haiyitong.ui.MyBusinessCardActicity;
import com.vellatix.haiyitong.ui.NewInvitingpartnersActivity;
import com.vellatix.haiyitong.ui.RecommendActivity;
import com.vellatix.haiyitong.ui.mine.AddOrEditActivity;
import com.vellatix.haiyitong.ui.mine.FightGroupsActivity;
import com.vellatix.haiyitong.ui.mine.MyCollageFragment;
import com.vellatix.haiyitong.ui.mine.MyRecommendActivity;
import com.vellatix.haiyitong.ui.mine.MyRecommendFragment;
import com.vellatix.haiyitong.ui.mine.SelectRecommendActivity;
import com.vellatix.haiyitong.ui.mine.SupplierManagementActivity;
import com.vellatix.haiyitong.ui.mine.SupplierManagementFragment02;
import com.vellatix.haiyitong.ui.mine.SupplierManagementFragment03;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Marketing and product management, one test per job. */
public class MarketingJobsTest extends MarketingSteps {

  // the product pool (Market → 微信推荐): every supplier's products on shelf, searched and sorted by price
  @Test
  public void productPoolListsSearchesAndSorts() {
    // every supplier's products on shelf, newest release first
    CommodityPoolActivity pool = pool();
    AdapterView<ListAdapter> list = view(pool, R.id.shopping_XLV);
    // The first row is the newest release among all suppliers' products on shelf.
    assertTrue(rows(list).get(0), rows(list).get(0).contains("体验店帆布包"));
    assertFalse(pool.findViewById(R.id.nodata_submit).isShown() || pool.findViewById(R.id.save_Btn).isShown()); // no empty page, not the add mode

    // The search narrows the list to one row; the wait covers the backend's answer.
    type(pool, R.id.mEdit_search, "蜂蜜");
    click(pool, R.id.search);
    waitUntil("the search", () -> rows(list).size() == 1);
    // the sales price above the product price is the price shown
    assertTrue(rows(list).get(0), rows(list).get(0).contains("新西兰麦卢卡蜂蜜 250g ￥ 299 ￥ 268"));

    click(pool, R.id.LL_Price);
    // Tapping the price header reloads the whole pool, cheapest first, until the rows match the
    // order poolTitles(true) gives.
    waitUntil("all again, cheapest first", () -> showsInOrder(rows(list), poolTitles(true)));
    List<String> rows = rows(list);
    assertTrue(rows.get(0), rows.get(0).contains("体验店帆布包"));
    // indexOf finds the row by its title, because its position depends on the sort.
    assertTrue(rows.toString(), rows.get(indexOf(list, "体验店纯棉T恤")).contains("体验店纯棉T恤 ￥ 89"));
    assertTrue(rows.get(rows.size() - 1), rows.get(rows.size() - 1).contains("新西兰麦卢卡蜂蜜"));
  }

  // share a product from the pool: copy its link, the nine-grid page with the share text, edit the text
  @Test
  public void shareProductNineGridAndEditText() {
    CommodityPoolActivity pool = pool();
    AdapterView<ListAdapter> list = view(pool, R.id.shopping_XLV);
    // The row's share icon opens a dialog whose gridview holds the share targets, picked by their
    // labels.
    int milk = indexOf(list, "澳洲袋鼠奶粉 900g");
    row(list, milk).findViewById(R.id.iv_sharing).performClick();
    AdapterView<?> buttons = dialog().findViewById(R.id.gridview);
    // The toast is reset first, so toast() waits for this copy's toast instead of returning an
    // older one.
    ShadowToast.reset();
    pick(buttons, "复制链接");
    assertEquals("复制成功", toast());
    // The copied link puts 10001 and the product code BP9001 under the product info path.
    assertEquals("https://mobile.shop.example/product/info/10001/BP9001", clipboard());

    row(list, milk).findViewById(R.id.iv_sharing).performClick();
    // A second share opens the nine-grid page instead.
    pick(dialog().findViewById(R.id.gridview), "九宫格图文");
    SquarePatternActivity grid = next(pool, SquarePatternActivity.class);
    waitUntil("the share text", () -> text(grid, R.id.textinfo).length() > 0);
    // the product's line and the shop's default selling point
    assertEquals("【澳洲袋鼠奶粉 900g】 价格：￥198\n好物推荐", text(grid, R.id.textinfo));
    // The price field shows 198 with two spaces after the sign.
    assertEquals("￥  198", text(grid, R.id.Txt_Price));

    click(grid, R.id.edit_text);
    EditShareTextActivity edit = next(grid, EditShareTextActivity.class);
    type(edit, R.id.textinfo, "宝宝最爱，买二送一");
    click(edit, R.id.ll_checkBox2); // add the product's details
    // The typed text follows the product's line and its details, and the default selling point is
    // no longer part of it.
    assertEquals("【澳洲袋鼠奶粉 900g】 价格：￥198\n新西兰牧场奶源，适合3岁以上儿童。宝宝最爱，买二送一", text(edit, R.id.textinfo2));
    ShadowToast.reset();
    click(edit, R.id.Btn_Submit);
    assertEquals("保存成功", toast());
    // Waiting for isFinishing makes sure the save has ended before the grid is opened again.
    waitUntil("the editor closes", edit::isFinishing);

    // A fresh grid screen built from a copy of the old one's intent shows the edit was kept, not
    // just shown in the closed editor.
    SquarePatternActivity again = launch(SquarePatternActivity.class, new android.content.Intent(grid.getIntent()));
    waitUntil("the saved text", () -> text(again, R.id.textinfo).endsWith("宝宝最爱，买二送一"));
  }

  // my products by status: counts per tab, a draft goes on shelf, a product goes off shelf
  @Test
  public void myProductsByStatus() {
    MainActivity main = loginDemo();
    tapSlow(main, R.id.recommend_management);
    MyRecommendActivity my = next(main, MyRecommendActivity.class);
    waitUntil("my products", () -> rows(page(my, MyRecommendFragment.class).findViewById(R.id.public_LV)).size() == 2);
    View mine = page(my, MyRecommendFragment.class);
    AdapterView<?> list = mine.findViewById(R.id.public_LV);
    // Counts at the start: two on shelf, none off shelf, one draft.
    waitUntil("the counts", () -> "(2)".equals(text(mine, R.id.my_recommend_SHTG_sum)));
    assertEquals("(0)", text(mine, R.id.my_recommend_YSX_sum));
    assertEquals("(1)", text(mine, R.id.my_recommend_Draft_sum));
    assertTrue(rows(list).get(0), rows(list).get(0).startsWith("体验店帆布包"));

    mine.findViewById(R.id.LL_Draft_Filter).performClick();
    waitUntil("the drafts", () -> rows(list).size() == 1 && rows(list).get(0).contains("羊毛围巾（草稿）"));
    ShadowToast.reset();
    // Putting the one draft on shelf moves the counts: on shelf from 2 to 3, drafts from 1 to 0.
    shownRow(list, 0).findViewById(R.id.item_UpperShelf).performClick();
    assertEquals("上架成功", toast());
    waitUntil("the counts after", () -> "(3)".equals(text(mine, R.id.my_recommend_SHTG_sum)) && "(0)".equals(text(mine, R.id.my_recommend_Draft_sum)));

    mine.findViewById(R.id.LL_SHTG_Filter).performClick();
    // The former draft now heads the on-shelf list, so the T-shirt moves to index 2.
    waitUntil("on shelf", () -> rows(list).size() == 3 && rows(list).get(0).startsWith("羊毛围巾（草稿）"));
    shownRow(list, 2).findViewById(R.id.item_TxtReleaseMore).performClick(); // 体验店纯棉T恤
    // The more button opens a popup window rather than a dialog, found as Robolectric's latest
    // popup.
    View menu = shadowOf(app).getLatestPopupWindow().getContentView();
    menu.findViewById(R.id.item_TxtDisable).performClick();
    ShadowToast.reset();
    confirm();
    assertEquals("下架成功", toast());
    // Off shelf: the on-shelf list drops from 3 rows to 2, and the off-shelf count becomes 1.
    waitUntil("off shelf", () -> "(1)".equals(text(mine, R.id.my_recommend_YSX_sum)) && rows(list).size() == 2);
    mine.findViewById(R.id.LL_YSX_Filter).performClick();
    waitUntil("the off-shelf tab", () -> rows(list).size() == 1 && rows(list).get(0).contains("体验店纯棉T恤") && rows(list).get(0).contains("状态：已下架"));
  }

  // a group-buy for one of my products, listed under 拼团 while it runs, then ended
  @Test
  public void groupBuyForAProduct() {
    MainActivity main = loginDemo();
    tapSlow(main, R.id.recommend_management);
    MyRecommendActivity my = next(main, MyRecommendActivity.class);
    View mine = page(my, MyRecommendFragment.class);
    AdapterView<?> list = mine.findViewById(R.id.public_LV);
    waitUntil("my products", () -> rows(list).size() == 2);
    shownRow(list, 1).findViewById(R.id.item_Fight_groups).performClick(); // 体验店纯棉T恤, ￥89
    // started receives the intent that opened the group-buy screen, so returnTo can hand its
    // result back to my.
    Intent[] started = new Intent[1];
    FightGroupsActivity group = follow(my, FightGroupsActivity.class, started);
    // The start is today at 00:00 and the end seven days later at 23:00; Calendar's month is
    // 0-based, so January is 0 and is passed as 1.
    Calendar now = Calendar.getInstance();
    click(group, R.id.TV_Effective_time);
    pickTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 0, 0);
    Calendar end = Calendar.getInstance();
    end.add(Calendar.DAY_OF_MONTH, 7);
    click(group, R.id.TV_Mission_Validity);
    pickTime(end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH), 23, 0);
    // A 3-person group at 69, below the product's 89.
    type(group, R.id.ET_Several_group, "3");
    type(group, R.id.ET_Group_Price, "69");
    ShadowToast.reset();
    click(group, R.id.Submit_Btn);
    assertEquals("发布成功", toast());
    waitUntil("the group-buy screen closes", group::isFinishing);
    returnTo(my, started[0], group);

    click(my, R.id.my_recommend_LL_02);
    View groups = page(my, MyCollageFragment.class);
    groups.findViewById(R.id.LL_HaveInHand_Filter).performClick(); // 进行中
    AdapterView<?> running = groups.findViewById(R.id.public_LV);
    waitUntil("the running group-buy", () -> rows(running).size() == 1);
    String row = rows(running).get(0);
    // The running row shows the group price and the group size that were entered.
    assertTrue(row, row.contains("体验店纯棉T恤") && row.contains("团购价:69") && row.contains("3人团"));
    shownRow(running, 0).findViewById(R.id.item_TxtEnd).performClick();
    ShadowToast.reset();
    confirm();
    assertEquals("结束成功", toast());
    // With nothing running, the page's empty text stands in place of rows.
    waitUntil("none running", () -> "暂无团购商品，请进入“发布管理”列表选择商品进行“拼团”设置".equals(text(groups, R.id.public_txt)));
    // The ended group-buy moves under the ended filter.
    groups.findViewById(R.id.LL_HasEnd_Filter).performClick();
    waitUntil("the ended one", () -> rows(running).size() == 1 && rows(running).get(0).contains("体验店纯棉T恤"));
  }

  // categories (and the pool's adding to my marketing): a new category with two products from the pool, then abandoned
  @Test
  public void categoryWithProductsFromThePool() {
    MainActivity main = loginDemo();
    tapSlow(main, R.id.activity_release);
    SupplierManagementActivity manage = next(main, SupplierManagementActivity.class);
    // The title shows the management screen opened on categories.
    assertEquals("分类管理", text(manage, R.id.supplier_title));
    View inForce = page(manage, SupplierManagementFragment02.class);
    AdapterView<?> list = inForce.findViewById(R.id.public_LV);
    // One category is in force at the start; its row begins with the name and the sub-category
    // label.
    waitUntil("the categories in force", () -> rows(list).size() == 1 && rows(list).get(0).startsWith("店长推荐 子分类"));

    // Three nested screens follow (edit, product choice, pool), each with its own intent array, so
    // results go back up in reverse order.
    Intent[] toEdit = new Intent[1];
    click(manage, R.id.line_activityAdd);
    AddOrEditActivity edit = follow(manage, AddOrEditActivity.class, toEdit);
    assertEquals("添加分类", text(edit, R.id.title_id));
    type(edit, R.id.activity_name, "冬季新品");
    Intent[] toSelect = new Intent[1];
    click(edit, R.id.selectrecmmend);
    SelectRecommendActivity select = follow(edit, SelectRecommendActivity.class, toSelect);
    // A new category has no products yet, so the choice screen shows its empty text.
    waitUntil("no products yet", () -> "快去添加管理商品吧".equals(text(select, R.id.nodata_tv)));
    Intent[] toPool = new Intent[1];
    click(select, R.id.tv_submit);
    CommodityPoolActivity pool = follow(select, CommodityPoolActivity.class, toPool);
    AdapterView<?> products = view(pool, R.id.shopping_XLV);
    // poolTitles(false) gives the pool's default order, not sorted by price.
    waitUntil("the pool", () -> showsInOrder(rows(products), poolTitles(false)));
    row(products, indexOf(products, "新西兰麦卢卡蜂蜜 250g")).findViewById(R.id.ll_checkBox).performClick();
    row(products, indexOf(products, "日本保温杯 480ml")).findViewById(R.id.ll_checkBox).performClick();
    // Saving closes the pool with the two ticked products as its result.
    tapSlow(pool, R.id.save_Btn);
    waitUntil("the pool closes", pool::isFinishing);
    returnTo(select, toPool[0], pool);
    AdapterView<?> chosen = view(select, R.id.lvShow2);
    waitUntil("the chosen products", () -> rows(chosen).size() == 2);
    // The thermos at ￥ 159.00 heads the chosen list, although the honey was ticked first.
    assertTrue(rows(chosen).toString(), rows(chosen).get(0).startsWith("日本保温杯 480ml ￥ 159.00"));
    click(select, R.id.LL_Save);
    // Each return goes one level up: from the choice to the editor now, and from the editor to
    // management after submitting.
    returnTo(edit, toSelect[0], select);
    ShadowToast.reset();
    tapSlow(edit, R.id.LL_submit);
    assertEquals("添加成功", toast());
    returnTo(manage, toEdit[0], edit);
    waitUntil("the new category", () -> rows(list).size() == 2);
    String row = rows(list).stream().filter(r -> r.startsWith("冬季新品")).findFirst().orElse("");
    // The new row names the category and shows a count of 2 products.
    assertTrue(rows(list).toString(), row.startsWith("冬季新品 子分类") && row.contains(" 2 "));

    // The new row's position is looked up, since the order of the two categories is not fixed by
    // the test.
    int at = rows(list).indexOf(row);
    shownRow(list, at).findViewById(R.id.item_class_feiqi_tv).performClick();
    ShadowToast.reset();
    confirm();
    assertEquals("废弃成功", toast());
    // Abandoning moves the category out of the in-force page into the abandoned page of the same
    // screen.
    waitUntil("only the old one in force", () -> rows(list).size() == 1);
    AdapterView<?> abandoned = page(manage, SupplierManagementFragment03.class).findViewById(R.id.public_LV);
    waitUntil("the abandoned one", () -> rows(abandoned).size() == 1 && rows(abandoned).get(0).startsWith("冬季新品"));
  }

  // the micro-mall (Market → 微商城): my categories, and the products of one
  @Test
  public void microMallCategoryProducts() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_SocialMarke);
    tapSlow(main, R.id.ll_micromall);
    MicroMallActivity mall = next(main, MicroMallActivity.class);
    assertEquals("分类", text(mall, R.id.supplier_title));
    AdapterView<?> categories = page(mall, Fragment_Extension.class).findViewById(R.id.shopping_XLV);
    waitUntil("my categories", () -> rows(categories).size() == 1 && rows(categories).get(0).contains("店长推荐"));
    // Tapping the category's image opens its products.
    shownRow(categories, 0).findViewById(R.id.item_Img).performClick();
    RecommendActivity goods = next(mall, RecommendActivity.class);
    AdapterView<?> list = view(goods, R.id.shopping_XLV);
    waitUntil("the category's products", () -> rows(list).size() == 2);
    // The category holds the T-shirt and the honey, in that order.
    assertTrue(rows(list).toString(), rows(list).get(0).startsWith("体验店纯棉T恤") && rows(list).get(1).startsWith("新西兰麦卢卡蜂蜜 250g"));
  }

  // what is only configured on the PC (Release → 云优惠): the prompt, with the link copied
  @Test
  public void pcOnlyFeaturePrompt() {
    MainActivity main = loginDemo();
    tapSlow(main, R.id.yun_discounts);
    android.app.Dialog d = dialog();
    assertEquals("此功能需登陆示例商城电脑端配置", ((TextView) d.findViewById(R.id.text1)).getText().toString());
    assertEquals("http://www.shop-app.example", ((TextView) d.findViewById(R.id.text_link)).getText().toString());
    // The link reaches the clipboard as soon as the prompt shows, without any tap.
    assertEquals("http://www.shop-app.example", clipboard());
  }

  // a new brand agent (Market → 新合伙人): an account opened for a new mobile number, which can then log in
  @Test
  public void newBrandAgentAccount() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_SocialMarke);
    tapSlow(main, R.id.iv_newpartners);
    NewInvitingpartnersActivity invite = next(main, NewInvitingpartnersActivity.class);
    type(invite, R.id.et_number, "13912345678");
    // The number goes to the backend to be checked; the confirm button hides once it is accepted,
    // which the wait watches.
    click(invite, R.id.confirm_btn);
    waitUntil("the number checked", () -> view(invite, R.id.confirm_btn).getVisibility() == View.GONE);
    type(invite, R.id.et_name, "张三");
    type(invite, R.id.et_password, "123456");
    ShadowToast.reset();
    click(invite, R.id.save_Btn);
    assertEquals("保存成功", toast());
    // After saving, a dialog lists the new name, account and password.
    android.app.Dialog d = dialog();
    assertEquals("名称：张三", ((TextView) d.findViewById(R.id.text1)).getText().toString());
    assertEquals("账户：13912345678", ((TextView) d.findViewById(R.id.text2)).getText().toString());
    assertEquals("密码：123456", ((TextView) d.findViewById(R.id.text3)).getText().toString());

    // The new account logs in at once with the entered password and has user type 1, unlike the
    // demo supplier's 2.
    MainActivity agent = login("13912345678", "123456");
    assertEquals("1", com.vellatix.haiyitong.util.Pref.getString(agent, "USERTYPE", null));
  }

  // a buyer's business card (Market → 我的商城): the shop's name and the QR code of its home page
  @Test
  public void businessCardQrCode() {
    // 88888888 with 222222 is the account whose shop home page, member 30002, the card encodes.
    MainActivity main = login("88888888", "222222");
    click(main, R.id.main_RBtn_SocialMarke);
    tapSlow(main, R.id.mall_home);
    MyBusinessCardActicity card = next(main, MyBusinessCardActicity.class);
    assertEquals("小王的微店", text(card, R.id.user_name));
    android.widget.ImageView code = view(card, R.id.code);
    // Waiting until the drawable is a BitmapDrawable gives qr a bitmap to read.
    waitUntil("the QR code", () -> code.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    assertEquals("https://mobile.shop.example/mall/mallIndex?memberID=30002",
        qr(((android.graphics.drawable.BitmapDrawable) code.getDrawable()).getBitmap()));
    click(card, R.id.menu_bar_btn);
    ShadowToast.reset();
    pick(dialog().findViewById(R.id.gridview), "复制链接");
    assertEquals("复制成功", toast());
    assertEquals("https://mobile.shop.example/mall/mallIndex?memberID=30002", clipboard());
  }

  /** The text a QR code bitmap holds. */
  static String qr(android.graphics.Bitmap b) {
    int[] px = new int[b.getWidth() * b.getHeight()];
    // getPixels fills px row by row with a stride equal to the width, the packed ARGB layout that
    // RGBLuminanceSource takes.
    b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
    try {
      // HybridBinarizer turns luminance into black and white before QRCodeReader decodes it; any
      // failure, such as no code found, becomes an AssertionError.
      return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
          new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    } catch (Exception e) {
      throw new AssertionError("no QR code", e);
    }
  }

  // the shop home page (Market → 商城主页): a category added to the home page with a system icon, then removed
  @Test
  @org.robolectric.annotation.Config(qualifiers = "h1600dp") // the page is long: a taller screen lays out its category grid
  public void homePageCategories() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_SocialMarke);
    tapSlow(main, R.id.mall_home);
    Intent[] toHome = new Intent[1];
    // The controller is kept because the later returnTo calls for the home screen take it rather
    // than the activity.
    org.robolectric.android.controller.ActivityController<MallHomeActivity> homeScreen = followKeep(main, MallHomeActivity.class, toHome);
    MallHomeActivity home = homeScreen.get();
    android.support.v7.widget.RecyclerView classes = view(home, R.id.home_class_rv);
    AdapterView<?> templates = view(home, R.id.gv_select_template);
    // The templates load first; three are expected.
    waitUntil("the templates", () -> templates.getAdapter() != null && templates.getAdapter().getCount() == 3);
    assertEquals(2, classes.getAdapter().getItemCount()); // only the add and delete tiles

    // The short settle lets the RecyclerView lay out, so findViewHolderForAdapterPosition has a
    // holder to return.
    settle(300);
    // Position 0 is the add tile while no category is on the home page.
    classes.findViewHolderForAdapterPosition(0).itemView.performClick(); // add
    Intent[] toAdd = new Intent[1];
    AddHomePageClass add = follow(home, AddHomePageClass.class, toAdd);
    AdapterView<?> mine = view(add, R.id.XLV);
    waitUntil("my categories", () -> rows(mine).size() == 1 && rows(mine).get(0).contains("店长推荐"));
    View row = shownRow(mine, 0);
    // Ticks the category and types a name for it, then taps its icon to choose where the picture
    // comes from.
    row.findViewById(R.id.rl_chenck).performClick();
    ((TextView) row.findViewById(R.id.classname)).setText("推荐");
    row.findViewById(R.id.item_ClassImg).performClick();
    // The option is found by its text among the dialog's views.
    withText(dialog().getWindow().getDecorView(), "引用系统图标").performClick();
    Intent[] toIcons = new Intent[1];
    SystemIconActivity icons = follow(add, SystemIconActivity.class, toIcons);
    AdapterView<?> grid = view(icons, R.id.GV);
    waitUntil("the system icons", () -> rows(grid).size() == 3);
    shownRow(grid, 0).performClick(); // 母婴
    // Picking an icon finishes the icon screen with its result.
    waitUntil("the icon picked", icons::isFinishing);
    returnTo(add, toIcons[0], icons);
    ShadowToast.reset();
    tapSlow(add, R.id.save_Btn);
    assertEquals("添加成功", toast());
    returnTo(homeScreen, toAdd[0], add);
    // Three items now: the new category at position 0, then the two fixed tiles, with delete at
    // position 2.
    waitUntil("the category on the home page", () -> classes.getAdapter().getItemCount() == 3);
    // A holder is created and bound by hand to read position 0's text without depending on layout;
    // the text still starts with the category's own name, not the one typed in the row.
    android.support.v7.widget.RecyclerView.ViewHolder tile = classes.getAdapter().createViewHolder(classes, 0);
    ((android.support.v7.widget.RecyclerView.Adapter) classes.getAdapter()).bindViewHolder(tile, 0);
    assertTrue(texts(tile.itemView), texts(tile.itemView).startsWith("店长推荐"));

    settle(300);
    // Position 2 is the delete tile now that the category sits at 0.
    classes.findViewHolderForAdapterPosition(2).itemView.performClick(); // delete
    Intent[] toDelete = new Intent[1];
    DeleteHomePageClass delete = follow(home, DeleteHomePageClass.class, toDelete);
    AdapterView<?> shown = view(delete, R.id.XLV);
    waitUntil("the home page's categories", () -> rows(shown).size() == 1);
    // Selecting the one row marks it for removal.
    shownRow(shown, 0).performClick();
    ShadowToast.reset();
    tapSlow(delete, R.id.save_Btn);
    assertEquals("删除成功", toast());
    returnTo(homeScreen, toDelete[0], delete);
    // Back to the two fixed tiles.
    waitUntil("no category on the home page", () -> classes.getAdapter().getItemCount() == 2);
  }
}
