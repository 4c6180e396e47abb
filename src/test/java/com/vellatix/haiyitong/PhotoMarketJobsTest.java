/*
 * Drives the photo market screens end to end: each test logs in as the demo supplier or as the
 * buyer account "66666666", moves between activities by tapping views, and waits with waitUntil
 * wherever a screen fills from a background load. Results are checked three ways: by the toast
 * text, by the drawable resource behind an icon, and by the records that Store holds afterwards.
 * Store is the state the screens share, so a test can reopen a screen and read back what an
 * earlier step saved. The private helpers at the end identify grid cells: photoOf reads the photo
 * ID from the page intent that a tap starts, and cellsOf unwraps a drag grid.
 */
package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.find.MyPostActivity;
import com.vellatix.haiyitong.ui.find.PublishOrEditPostActivity;
import com.vellatix.haiyitong.ui.mine.EditTextActivity;
import com.vellatix.haiyitong.ui.mine.EditorProductActivity;
import com.vellatix.haiyitong.ui.mito.MyBeautyImgActivity;
import com.vellatix.haiyitong.ui.mito.MyMitoFragment01;
import com.vellatix.haiyitong.ui.mito.MyMitoFragment02;
import com.vellatix.haiyitong.ui.mito.MyMitoFragment03;
import com.vellatix.haiyitong.ui.mito.MyMitoInfoActivity;
import com.vellatix.haiyitong.ui.mito.PersonalityTagsActivity;
import com.vellatix.haiyitong.ui.mito.PictureClassificationActivity;
import com.vellatix.haiyitong.ui.mito.ReleaseMitoActivity;
import com.vellatix.haiyitong.ui.mito.SearchMyMitoActivity;
import com.vellatix.haiyitong.ui.mito.SelectMitoActivity;
import com.vellatix.haiyitong.ui.shopping.Select_Brand;
import java.util.List;
import org.junit.Test;

/** The photo market: browsing, praising, favourites, my album, a set's page, publishing / editing, searching; signature tags. */
public class PhotoMarketJobsTest extends PostAndPhotoSteps {

  /** The Release tab's photo grid takes a praise and a favourite; the favourite shows in my album. */
  @Test
  public void gridPraiseAndFavouriteShowInMyAlbum() {
    MainActivity main = loginDemo();
    AdapterView<?> grid = photoGrid(releaseView(main));
    // The grid fills asynchronously, so the test waits for all four seeded photos; the search test
    // below sees the same four.
    waitUntil("photos", () -> cells(grid).size() == 4);
    View cell = cells(grid).get(1);
    // photoOf taps the cell's image and consumes the intent for the set's page, so no page from
    // this check stays queued before the album is opened below.
    assertEquals("6002", photoOf(main, cell));
    tap(cell.findViewById(R.id.btn_dianzan));
    assertEquals("点赞成功", toast());
    // The cells are looked up again after every action rather than reusing cell, so each check
    // reads the row views the grid holds at that moment.
    tap(cells(grid).get(1).findViewById(R.id.btn_shoucang));
    assertEquals("收藏成功", toast());
    // Icons are compared by resource: dianzan means praised and shoucang2 means favourited, while
    // nodianzan at the end of this test means the praise was withdrawn.
    assertEquals(R.drawable.dianzan, icon(cells(grid).get(1), R.id.btn_dianzan));
    assertEquals(R.drawable.shoucang2, icon(cells(grid).get(1), R.id.btn_shoucang));

    tap(releaseView(main).findViewById(R.id.ll_my_photo));
    MyBeautyImgActivity album = next(main, MyBeautyImgActivity.class);
    click(album, R.id.my_img_LL_02);
    // The tab at my_img_LL_02 shows the favourites fragment, MyMitoFragment02, and only photo 6002
    // was favourited above.
    AdapterView<?> favourites = photoGrid(fragmentView(album, MyMitoFragment02.class));
    waitUntil("my favourite", () -> cells(favourites).size() == 1);
    assertEquals(R.drawable.shoucang2, icon(cells(favourites).get(0), R.id.btn_shoucang));
    assertEquals(R.drawable.dianzan, icon(cells(favourites).get(0), R.id.btn_dianzan));
    assertEquals("6002", photoOf(album, cells(favourites).get(0)));
    // A second praise tap on a photo that is already praised cancels the praise, with the toast
    // 取消成功.
    tap(cells(favourites).get(0).findViewById(R.id.btn_dianzan));
    assertEquals("取消成功", toast());
    assertEquals(R.drawable.nodianzan, icon(cells(favourites).get(0), R.id.btn_dianzan));

    click(album, R.id.my_img_LL_01);
    AdapterView<?> bought = photoGrid(fragmentView(album, MyMitoFragment01.class));
    // The purchased tab (MyMitoFragment01) lists set 6003, which this test never touched, so the
    // entry comes from the seeded data.
    waitUntil("my purchased set", () -> cells(bought).size() == 1);
    assertEquals("6003", photoOf(album, cells(bought).get(0)));
  }

  /** A photo set's page shows the set and takes a praise; "use" sorts its pictures and goes on to the product editor. */
  @Test
  public void photoPageShowsTheSetAndLeadsToTheProductEditor() {
    MainActivity main = loginDemo();
    AdapterView<?> grid = photoGrid(releaseView(main));
    waitUntil("photos", () -> cells(grid).size() == 4);
    tap(cells(grid).get(0).findViewById(R.id.item_image));
    MyMitoInfoActivity page = next(main, MyMitoInfoActivity.class);
    // The page loads the set in the background; once the brand name appears, the other fields are
    // asserted directly.
    waitUntil("set", () -> "袋鼠牧场".equals(text(page, R.id.tv_brandname)));
    assertEquals("关键字：奶粉,婴儿", text(page, R.id.tv_keyword));
    assertEquals("作者：环岛旅行社", text(page, R.id.tv_author));
    assertEquals("使用费：20.00元", text(page, R.id.tv_salesPrice));
    assertEquals("已使用6人", text(page, R.id.use_num));
    assertEquals("￥ 228", text(page, R.id.tmallORJDPrice));
    // The praise count starts at 2 and must reach 3 after the single praise on problem1.
    assertEquals("2", text(page, R.id.tv_problem1));

    pause();
    click(page, R.id.problem1);
    assertEquals("点赞成功", toast());
    waitUntil("praise count", () -> "3".equals(text(page, R.id.tv_problem1)));

    click(page, R.id.btn_use);
    PictureClassificationActivity sort = next(page, PictureClassificationActivity.class);
    // The sort screen splits the set's pictures into two drag grids, with 2 in ProGridView and 1
    // in InfoGridView; cellsOf reaches the AdapterView inside each grid.
    waitUntil("pictures", () -> count(cellsOf(sort, R.id.ProGridView)) == 2 && count(cellsOf(sort, R.id.InfoGridView)) == 1);
    pause();
    click(sort, R.id.release_Btn);
    Intent editor = nextIntent(sort, EditorProductActivity.class);
    // The product editor receives type "mito" and the set as JSON text in "info"; that text names
    // photoID 6001, the first cell that was tapped.
    assertEquals("mito", editor.getStringExtra("type"));
    assertTrue(editor.getStringExtra("info").contains("\"photoID\":\"6001\""));
  }

  /** A buyer's "去发布求购帖" on a photo set publishes a purchase-request post of the set's pictures, brand and text
   *  from the source country picked; the app then opens my posts. */
  @Test
  public void buyerPublishesAPurchaseRequestFromAPhotoSet() {
    // For this buyer account, btn_use on the same set opens the purchase-request post screen
    // instead of the sort screen.
    MainActivity main = login("66666666", "333333");
    AdapterView<?> grid = photoGrid(releaseView(main));
    waitUntil("photos", () -> cells(grid).size() == 4);
    tap(cells(grid).get(0).findViewById(R.id.item_image));
    MyMitoInfoActivity page = next(main, MyMitoInfoActivity.class);
    waitUntil("set", () -> "袋鼠牧场".equals(text(page, R.id.tv_brandname)));
    click(page, R.id.btn_use);
    PublishOrEditPostActivity post = next(page, PublishOrEditPostActivity.class);
    assertEquals("发布求购帖", text(post, R.id.title_id));
    // A purchase request hides both the product section and the product link row.
    assertFalse(post.findViewById(R.id.LL_pro).isShown() || post.findViewById(R.id.rl_projump).isShown());
    assertEquals("袋鼠牧场", text(post, R.id.tv_pinpai));
    assertEquals("牧场实拍，奶粉罐与草原。", text(post, R.id.tv_shouming));
    press(post, R.id.LL_sourceofaddress);
    ListView countries = dialogWith(R.id.dialog_listview_LV).findViewById(R.id.dialog_listview_LV);
    // rowWith finds the row of the country dialog whose item text is 日本, and tapping it fills
    // tv_sourceofaddress.
    tap(rowWith(countries, R.id.dialog_item_Txt, "日本").findViewById(R.id.dialog_item_Txt));
    assertEquals("日本", text(post, R.id.tv_sourceofaddress));
    press(post, R.id.btn_release);
    nextIntent(post, MyPostActivity.class);

    // The saved post is found by the set's photoID; postType "2" is checked just below.
    JSONObject saved = Store.find("posts", "photoID", "6001");
    assertEquals("2", saved.getString("postType"));
    // The memberID differs from the supplier's 10001 seen in the share link, so the post is filed
    // under the logged-in buyer.
    assertEquals("40010", saved.getString("memberID"));
    // picUrls holds the set's two picture paths joined by "|||".
    assertEquals("photo/6001a.jpg|||photo/6001b.jpg", saved.getString("picUrls"));
    assertEquals("袋鼠牧场", saved.getString("brandName"));
    assertEquals("日本", saved.getString("countryName"));
    // keyWords repeat the set's keywords shown on its page as 关键字：奶粉,婴儿.
    assertEquals("奶粉,婴儿", saved.getString("keyWords"));
  }

  /** A new photo set (picture, brand, keyword, price) is published and shows among my photos for sale. */
  @Test
  public void photoSetIsPublished() {
    MainActivity main = loginDemo();
    MyBeautyImgActivity album = openAlbum(main);
    AdapterView<?> forSale = photoGrid(fragmentView(album, MyMitoFragment03.class));
    // For-sale cells are counted by their edit button, mitoedit; the demo supplier starts with one
    // set.
    waitUntil("my set", () -> cells(forSale, R.id.mitoedit).size() == 1);
    click(album, R.id.release_Btn);
    ReleaseMitoActivity edit = next(album, ReleaseMitoActivity.class);
    addPicture(edit, edit.findViewById(R.id.ProductGridView));
    click(edit, R.id.LL_pinpai);
    Select_Brand brand = next(edit, Select_Brand.class);
    type(brand, R.id.txt_search, "海风小屋");
    press(brand, R.id.btn_search);
    // A search for an unknown brand reveals the ll_use panel, where the new brand name is typed in
    // and used.
    waitUntil("the panel for a brand not found", () -> brand.findViewById(R.id.ll_use).isShown());
    type(brand, R.id.et_brand, "海风小屋");
    press(brand, R.id.btn_use);
    // finishInto returns the brand screen's result to the editor, which then shows the brand in
    // tv_pinpai.
    finishInto(brand, edit);
    assertEquals("海风小屋", text(edit, R.id.tv_pinpai));
    click(edit, R.id.LL_keyword);
    EditTextActivity words = next(edit, EditTextActivity.class);
    type(words, R.id.edit_menuconent, "民宿,海景");
    click(words, R.id.menu_bar_common_btn);
    finishInto(words, edit);
    type(edit, R.id.tv_price, "12");
    pause();
    click(edit, R.id.btn_release);
    assertEquals("操作成功", toast());
    // A successful release finishes the editor.
    assertTrue(edit.isFinishing());

    // A fresh login and album show two sets; the new one comes first, and the price typed as "12"
    // is shown as 12.0.
    MyBeautyImgActivity again = openAlbum(loginDemo());
    AdapterView<?> mine = photoGrid(fragmentView(again, MyMitoFragment03.class));
    waitUntil("my sets", () -> cells(mine, R.id.mitoedit).size() == 2);
    assertEquals("销售价：12.0", text(cells(mine, R.id.mitoedit).get(0), R.id.tv_price));
  }

  /** My set for sale is edited (its price changes in the list) and deleted (the list is empty). */
  @Test
  public void photoSetIsEditedAndDeleted() {
    MyBeautyImgActivity album = openAlbum(loginDemo());
    AdapterView<?> forSale = photoGrid(fragmentView(album, MyMitoFragment03.class));
    waitUntil("my set", () -> cells(forSale, R.id.mitoedit).size() == 1);
    assertEquals("销售价：5.0", text(cells(forSale, R.id.mitoedit).get(0), R.id.tv_price));

    tap(cells(forSale, R.id.mitoedit).get(0).findViewById(R.id.mitoedit));
    Intent started = nextIntent(album, ReleaseMitoActivity.class);
    // The album only records the start intent, so the test launches the editor itself from that
    // intent to load the chosen set.
    ReleaseMitoActivity edit = launch(ReleaseMitoActivity.class, started);
    waitUntil("set loaded", () -> "5".equals(text(edit, R.id.tv_price)));
    assertEquals("海易通优选", text(edit, R.id.tv_pinpai));
    type(edit, R.id.tv_price, "8");
    pause();
    click(edit, R.id.btn_release);
    assertEquals("操作成功", toast());
    // After the editor finishes, the same forSale grid shows the new price without the album being
    // reopened.
    finishInto(edit, album, started);
    assertEquals("销售价：8.0", text(cells(forSale, R.id.mitoedit).get(0), R.id.tv_price));

    tap(cells(forSale, R.id.mitoedit).get(0).findViewById(R.id.mitoedit));
    started = nextIntent(album, ReleaseMitoActivity.class);
    ReleaseMitoActivity delete = launch(ReleaseMitoActivity.class, started);
    waitUntil("set loaded", () -> "8".equals(text(delete, R.id.tv_price)));
    // On an editor opened for an existing set, menu_bar_common_btn starts the delete, which the
    // confirm dialog completes.
    click(delete, R.id.menu_bar_common_btn);
    tap(dialogWith(R.id.del_per_dia_save).findViewById(R.id.del_per_dia_save));
    assertEquals("删除成功", toast());
    finishInto(delete, album, started);
    assertEquals(0, cells(forSale, R.id.mitoedit).size());
  }

  /** The photo search lists the keywords of the market; a keyword tag or a typed word narrows the photos. */
  @Test
  public void photoSearchNarrowsByKeyword() {
    MainActivity main = loginDemo();
    tap(releaseView(main).findViewById(R.id.LL_mitosearch));
    SearchMyMitoActivity search = next(main, SearchMyMitoActivity.class);
    AdapterView<?> grid = photoGrid(search.getWindow().getDecorView());
    waitUntil("photos", () -> cells(grid).size() == 4);
    View tags = search.findViewById(R.id.flowlayout);
    // The keyword tags load separately from the photos, so the test waits until the 蜂蜜 tag exists.
    waitUntil("keywords", () -> withText(tags, "蜂蜜") != null);
    assertTrue(withText(tags, "象印") != null);
    tap(withText(tags, "蜂蜜"));
    waitUntil("honey", () -> cells(grid).size() == 1);
    assertEquals("6003", photoOf(search, cells(grid).get(0)));
    type(search, R.id.txt_search, "保温杯");
    click(search, R.id.search);
    // Until exactly one cell remains, the lambda compares against "", so photoOf (which taps the
    // cell) runs only on the final single cell; that cell must be 6002.
    waitUntil("cup", () -> "6002".equals(cells(grid).size() == 1 ? photoOf(search, cells(grid).get(0)) : ""));
  }

  /** My signature tag gets three pictures of my photos and an introduction; sharing copies its link, and the page keeps them. */
  @Test
  public void signatureTagIsSavedAndShared() {
    MyBeautyImgActivity album = openAlbum(loginDemo());
    click(album, R.id.share_Btn);
    PersonalityTagsActivity tags = next(album, PersonalityTagsActivity.class);
    waitUntil("tag page", () -> "海易通体验店".equals(text(tags, R.id.tv_name)));
    assertEquals("分享我的个签", text(tags, R.id.title_id));
    press(tags, R.id.btn_share);
    // Sharing is refused while the tag has no picture.
    assertEquals("请上传个性标签图", toast());

    AdapterView<?> pictures = cellsOf(tags, R.id.ProductGridView);
    // Tapping row 0 opens a chooser, and select_Gender_many picks pictures from my photos.
    tap(row(pictures, 0));
    tap(dialogWith(R.id.select_Gender_many).findViewById(R.id.select_Gender_many));
    SelectMitoActivity pick = next(tags, SelectMitoActivity.class);
    AdapterView<?> mine = photoGrid(pick.getWindow().getDecorView());
    waitUntil("my pictures", () -> count(mine) == 3);
    for (int i = 0; i < 3; i++) {
      View c = row(mine, i);
      // Each item click selects one picture; after three clicks the button reads 完成(3/8), three
      // chosen out of eight.
      mine.performItemClick(c, i, i);
    }
    assertEquals("完成(3/8)", text(pick, R.id.commit));
    click(pick, R.id.commit);
    finishInto(pick, tags);
    // The picture grid then counts 4 entries, one more than the three pictures picked.
    assertEquals(4, count(pictures));
    type(tags, R.id.et_tags, "每周上新，欢迎来撩");
    press(tags, R.id.btn_share);
    AdapterView<?> share = (AdapterView<?>) dialogWith(R.id.gridview).findViewById(R.id.gridview);
    View copy = rowWith(share, R.id.item_text, "复制链接");
    // The copy entry is clicked at its child index; the link copied to the clipboard carries
    // memberID 10001 and type=2.
    share.performItemClick(copy, share.indexOfChild(copy), 0);
    assertEquals("复制成功", toast());
    ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("https://mobile.app.example/photo/showPhotoAuthor?memberID=10001&type=2",
        cm.getPrimaryClip().getItemAt(0).getText().toString());

    AdapterView<?> templates = tags.findViewById(R.id.TagGridView);
    assertEquals(3, count(templates));
    tap(row(templates, 1));
    // The second template is tapped twice; the second tap opens CommonHtmlActivity, whose preview
    // link ends in type=1.
    tap(row(templates, 1));
    Intent preview = nextIntent(tags, com.vellatix.haiyitong.ui.mine.CommonHtmlActivity.class);
    assertEquals("https://mobile.app.example/photo/showPhotoAuthor?memberID=10001&type=1", preview.getStringExtra("webViewUrl"));

    // Relaunching with type "1" reloads the saved introduction, the 4 picture entries and the
    // chosen template, which is marked by item_image2.
    PersonalityTagsActivity again = launch(PersonalityTagsActivity.class, new Intent().putExtra("type", "1"));
    waitUntil("saved tag", () -> "每周上新，欢迎来撩".equals(text(again, R.id.et_tags)));
    assertEquals(4, count(cellsOf(again, R.id.ProductGridView)));
    AdapterView<?> chosen = again.findViewById(R.id.TagGridView);
    waitUntil("templates", () -> count(chosen) == 3);
    assertTrue(row(chosen, 1).findViewById(R.id.item_image2).isShown());
    assertFalse(row(chosen, 0).findViewById(R.id.item_image2).isShown());
  }

  /** Comments on my signature tag are pinned to the top and deleted; the page keeps the change. */
  @Test
  public void tagCommentsArePinnedAndDeleted() {
    MyBeautyImgActivity album = openAlbum(loginDemo());
    click(album, R.id.share_Btn);
    PersonalityTagsActivity tags = next(album, PersonalityTagsActivity.class);
    ListView comments = tags.findViewById(R.id.comment_lv);
    // Two comments load: the newer first and the older at row 1, which can still be pinned.
    waitUntil("comments", () -> count(comments) == 2);
    assertEquals("请问还有更多款式吗？", text(row(comments, 0), R.id.item_content));
    View older = row(comments, 1);
    assertEquals("东京生活服务", text(older, R.id.item_name));
    assertEquals("置顶", text(older, R.id.item_top));
    tap(older.findViewById(R.id.item_top));
    tap(dialogWith(R.id.del_per_dia_save).findViewById(R.id.del_per_dia_save));
    assertEquals("操作成功", toast());
    // After pinning, the older comment moves to row 0 and its button reads 取消置顶.
    assertEquals("图片很有质感！", text(row(comments, 0), R.id.item_content));
    assertEquals("取消置顶", text(row(comments, 0), R.id.item_top));

    // Row 1 now holds the unpinned comment, and the confirm dialog deletes it.
    tap(row(comments, 1).findViewById(R.id.item_delet));
    tap(dialogWith(R.id.del_per_dia_save).findViewById(R.id.del_per_dia_save));
    waitUntil("deleted", () -> count(comments) == 1);

    PersonalityTagsActivity again = launch(PersonalityTagsActivity.class, new Intent().putExtra("type", "1"));
    ListView kept = again.findViewById(R.id.comment_lv);
    // A relaunched page keeps one comment, still pinned.
    waitUntil("comments", () -> count(kept) == 1);
    assertEquals("取消置顶", text(row(kept, 0), R.id.item_top));
  }

  // ---------------------------------------------------------------- steps

  /** Release tab → my album (我的相册); a supplier's album opens on the photos for sale. */
  private MyBeautyImgActivity openAlbum(MainActivity main) {
    tap(releaseView(main).findViewById(R.id.ll_my_photo));
    // A supplier's album opens on the for-sale tab, MyMitoFragment03.
    return next(main, MyBeautyImgActivity.class);
  }

  /** The photo set that a grid cell shows: tapping its picture opens the set's page for that photo ID. */
  private static String photoOf(android.app.Activity a, View cell) {
    View image = cell.findViewById(R.id.item_image);
    tap(image);
    // The result is null when the tap started no activity; otherwise it is the photoID extra of
    // the started page intent, which is consumed from the queue.
    Intent i = shadowOf(a).getNextStartedActivity();
    return i == null ? null : i.getStringExtra("photoID");
  }

  private static AdapterView<?> cellsOf(android.app.Activity a, int dragGrid) {
    // The view with the given id is treated as a ViewGroup whose first child is the AdapterView;
    // any other layout fails with a ClassCastException.
    return (AdapterView<?>) ((android.view.ViewGroup) a.findViewById(dragGrid)).getChildAt(0);
  }

  private static List<View> cells(AdapterView<?> grid) {
    // Market cells are picked out by their praise button, btn_dianzan.
    return cells(grid, R.id.btn_dianzan);
  }
}
