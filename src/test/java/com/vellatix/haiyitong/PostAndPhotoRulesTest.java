package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.find.BuildBuyLinksActivity;
import com.vellatix.haiyitong.ui.find.PostInfoAcitvity;
import com.vellatix.haiyitong.ui.find.ServiceReleaseOrEditActivity;
import com.vellatix.haiyitong.ui.find.SettingRoomPriceActivity;
import com.vellatix.haiyitong.ui.mine.QuickReleaseActivity;
import com.vellatix.haiyitong.ui.mito.MyBeautyImgActivity;
import com.vellatix.haiyitong.ui.mito.MyMitoFragment02;
import com.vellatix.haiyitong.ui.mito.MyMitoInfoActivity;
import com.vellatix.haiyitong.ui.mito.PersonalityTagsActivity;
import com.vellatix.haiyitong.ui.mito.ReleaseMitoActivity;
import com.vellatix.haiyitong.ui.mito.SearchMyMitoActivity;
import org.junit.Test;

/** The rules that the post and photo jobs rest on. */
public class PostAndPhotoRulesTest extends PostAndPhotoSteps {

  /** A post's page: a blank comment is not sent; only the author may delete comments; a purchase link needs a price;
   *  a post that its author closed meanwhile takes no comment and no praise. */
  @Test
  public void commentsLinksAndClosedPosts() {
    PostInfoAcitvity page = openPost(loginDemo(), 1);
    ListView comments = page.findViewById(R.id.mlv);
    waitUntil("comments", () -> count(comments) == 1);
    assertFalse(row(comments, 0).findViewById(R.id.item_delet).isShown());
    type(page, R.id.mes_talk, "   ");
    press(page, R.id.send_btn);
    settle(500);
    assertFalse(sent("/post/insertPostComments"));

    press(page, R.id.buildbuy_btn);
    BuildBuyLinksActivity link = next(page, BuildBuyLinksActivity.class);
    press(link, R.id.btn_save);
    assertEquals("请输入交易总金额", toast());

    Store.find("posts", "postID", "5001").put("statusCode", "2"); // its author closes the post
    type(page, R.id.mes_talk, "还能报名吗？");
    press(page, R.id.send_btn);
    assertEquals("发送失败", toast());
    assertEquals("还能报名吗？", text(page, R.id.mes_talk));
    press(page, R.id.lldianzan_item);
    assertEquals("操作失败", toast());
  }

  /** Publishing checks its required fields: a title, a positive price and a count for a service; a picture and the
   *  prices per date for a homestay, whose batch price must be above 0. */
  @Test
  public void publishingChecksRequiredFields() {
    MainActivity main = loginDemo();
    findList(main);
    ViewGroup fab = main.findViewById(R.id.suspend_button_layout);
    fab.getChildAt(0).performClick();
    fab.getChildAt(3).performClick();
    ServiceReleaseOrEditActivity service = next(main, ServiceReleaseOrEditActivity.class);
    waitUntil("currency", () -> defaultCurrency().equals(text(service, R.id.exchange_rate_name)));
    press(service, R.id.btn_submit);
    assertEquals("请输入标题", toast());
    type(service, R.id.et_title, "代办签证");
    press(service, R.id.btn_submit);
    assertEquals("请填写金额", toast());
    type(service, R.id.et_price, "0");
    press(service, R.id.btn_submit);
    assertEquals("金额必须大于0", toast());
    type(service, R.id.et_price, "200");
    press(service, R.id.btn_submit);
    assertEquals("请填写服务件数", toast());

    fab.getChildAt(0).performClick();
    fab.getChildAt(2).performClick();
    ServiceReleaseOrEditActivity homestay = next(main, ServiceReleaseOrEditActivity.class);
    waitUntil("currency", () -> defaultCurrency().equals(text(homestay, R.id.exchange_rate_name)));
    type(homestay, R.id.et_title, "老别墅客房");
    press(homestay, R.id.btn_submit);
    assertEquals("请上传民宿图片", toast());
    addPicture(homestay, homestay.findViewById(R.id.pic_drag_view));
    press(homestay, R.id.btn_submit);
    assertEquals("请设置房间价格", toast());
    press(homestay, R.id.ll_setting_price);
    SettingRoomPriceActivity price = next(homestay, SettingRoomPriceActivity.class);
    press(price, R.id.btn_submit);
    assertEquals("请设置房间价格信息", toast());
    press(price, R.id.menu_bar_common_btn);
    android.app.Dialog batch = dialogWith(R.id.room_price);
    ((android.widget.TextView) batch.findViewById(R.id.room_num)).setText("2");
    ((android.widget.TextView) batch.findViewById(R.id.room_price)).setText("0");
    tap(batch.findViewById(R.id.del_per_dia_sure));
    assertEquals("房间价格不能小于0", toast());
    assertFalse(sent("/post/savePost"));
  }

  /** A buyer (user type 1) gets the partner panel on the Release tab; its "my photos" shows only the favourites,
   *  and a photo's page offers a purchase request instead of the product editor. */
  @Test
  public void buyerSeesTheCollectorMenus() {
    MainActivity main = login("66666666", "333333");
    View release = releaseView(main);
    assertTrue(release.findViewById(R.id.partner_releaseview).isShown());
    assertFalse(release.findViewById(R.id.LL_releaseview).isShown());
    tap(release.findViewById(R.id.btn_partner_mito));
    MyBeautyImgActivity album = next(main, MyBeautyImgActivity.class);
    assertEquals("我的美图收藏", text(album, R.id.title_id));
    assertFalse(album.findViewById(R.id.ll_btn).isShown());
    assertFalse(album.findViewById(R.id.LL_img_top).isShown());
    View favourites = fragmentView(album, MyMitoFragment02.class);
    waitUntil("no favourites", () -> favourites.findViewById(R.id.layout_nodata).isShown());
    assertEquals("您还没有收藏的美图哦！", text(favourites, R.id.nodata_tv));

    AdapterView<?> grid = photoGrid(releaseView(main));
    waitUntil("photos", () -> cells(grid, R.id.btn_dianzan).size() == 4);
    tap(cells(grid, R.id.btn_dianzan).get(0).findViewById(R.id.item_image));
    MyMitoInfoActivity page = next(main, MyMitoInfoActivity.class);
    assertEquals("去发布求购帖", text(page, R.id.btn_use));
    waitUntil("praised by me", () -> shownIcon(page, R.id.problem1) == R.drawable.dianzan3);
  }

  /** The photo market's checks: a search with no result offers customer service; a photo set needs a picture; a
   *  photo that its author deleted meanwhile takes no praise; the group-building tag page of a supplier with nothing for
   *  sale asks for products first. */
  @Test
  public void photoMarketChecks() {
    MainActivity main = loginDemo();
    View release = releaseView(main);
    AdapterView<?> grid = photoGrid(release);
    waitUntil("photos", () -> cells(grid, R.id.btn_dianzan).size() == 4);
    Store.remove("photos", "photoID", "6002"); // its author deletes it
    tap(cells(grid, R.id.btn_dianzan).get(1).findViewById(R.id.btn_dianzan));
    assertEquals("点赞失败", toast());

    tap(release.findViewById(R.id.LL_mitosearch));
    SearchMyMitoActivity search = next(main, SearchMyMitoActivity.class);
    type(search, R.id.txt_search, "潜水");
    press(search, R.id.search);
    android.app.Dialog kf = dialogWith(R.id.btn_save);
    assertTrue(kf.findViewById(R.id.btn_calce).isShown());
    assertEquals(0, cells(photoGrid(search.getWindow().getDecorView()), R.id.btn_dianzan).size());

    ReleaseMitoActivity edit = launch(ReleaseMitoActivity.class, new android.content.Intent().putExtra("type", "1"));
    press(edit, R.id.btn_release);
    assertEquals("请上传图片", toast());

    Store.remove("products", "buyerID", "10001"); // the demo supplier has nothing for sale: no products of its own
    Store.remove("distributions", "distributorID", "10001"); // nor a supplier's that it sells on
    PersonalityTagsActivity group = launch(PersonalityTagsActivity.class, new android.content.Intent().putExtra("type", "2"));
    assertEquals("我的个签建群", text(group, R.id.title_id));
    android.app.Dialog ask = dialogWith(R.id.del_per_dia_save);
    tap(ask.findViewById(R.id.del_per_dia_save));
    assertEquals("2", nextIntent(group, QuickReleaseActivity.class).getStringExtra("type"));
  }

  private static int shownIcon(android.app.Activity a, int id) {
    return org.robolectric.Shadows.shadowOf(((android.widget.ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
  }
}
