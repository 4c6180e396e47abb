package com.vellatix.haiyitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.standin.Store;
import com.vellatix.haiyitong.ui.MallHomeActivity;
import com.vellatix.haiyitong.ui.MyBusinessCardActicity;
import com.vellatix.haiyitong.ui.NewInvitingpartnersActivity;
import com.vellatix.haiyitong.ui.mine.AddOrEditActivity;
import com.vellatix.haiyitong.ui.mine.FightGroupsActivity;
import com.vellatix.haiyitong.ui.mine.MyRecommendActivity;
import com.vellatix.haiyitong.ui.mine.MyRecommendFragment;
import com.vellatix.haiyitong.ui.mine.SupplierManagementActivity;
import com.vellatix.haiyitong.ui.recommend.CommodityPoolActivity;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The rules that the marketing and product jobs rest on. */
public class MarketingRulesTest extends MarketingSteps {

  // group-buy: a start time is required, the group price may not exceed the product's price, one running group-buy per product
  @Test
  public void groupBuyRules() {
    MainActivity main = loginDemo();
    tapSlow(main, R.id.recommend_management);
    MyRecommendActivity my = next(main, MyRecommendActivity.class);
    AdapterView<?> list = page(my, MyRecommendFragment.class).findViewById(R.id.public_LV);
    waitUntil("my products", () -> rows(list).size() == 2);
    shownRow(list, 0).findViewById(R.id.item_Fight_groups).performClick(); // 体验店帆布包, ￥59
    FightGroupsActivity group = next(my, FightGroupsActivity.class);
    type(group, R.id.ET_Several_group, "2");
    type(group, R.id.ET_Group_Price, "39");
    ShadowToast.reset();
    click(group, R.id.Submit_Btn);
    assertEquals("请选择生效时间", toast());

    Calendar now = Calendar.getInstance();
    click(group, R.id.TV_Effective_time);
    pickTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 0, 0);
    click(group, R.id.TV_Mission_Validity);
    pickTime(now.get(Calendar.YEAR) + 1, 1, 1, 0, 0);
    type(group, R.id.ET_Group_Price, "60");
    ShadowToast.reset();
    click(group, R.id.Submit_Btn);
    assertEquals("成团价格大于商品原价", toast());

    type(group, R.id.ET_Group_Price, "39");
    ShadowToast.reset();
    click(group, R.id.Submit_Btn);
    assertEquals("发布成功", toast());

    shownRow(list, 0).findViewById(R.id.item_Fight_groups).performClick();
    FightGroupsActivity again = next(my, FightGroupsActivity.class);
    click(again, R.id.TV_Effective_time);
    pickTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 0, 0);
    click(again, R.id.TV_Mission_Validity);
    pickTime(now.get(Calendar.YEAR) + 1, 1, 1, 0, 0);
    type(again, R.id.ET_Several_group, "5");
    type(again, R.id.ET_Group_Price, "35");
    ShadowToast.reset();
    click(again, R.id.Submit_Btn);
    assertEquals("该商品已有团购分类", toast());
  }

  // fields the screens require: a category's name, a carousel picture before the home page is saved
  @Test
  public void requiredFields() {
    MainActivity main = loginDemo();
    tapSlow(main, R.id.activity_release);
    SupplierManagementActivity manage = next(main, SupplierManagementActivity.class);
    click(manage, R.id.line_activityAdd);
    AddOrEditActivity edit = next(manage, AddOrEditActivity.class);
    ShadowToast.reset();
    tapSlow(edit, R.id.LL_submit);
    assertEquals("请输入分类名称", toast());

    click(main, R.id.main_RBtn_SocialMarke);
    tapSlow(main, R.id.mall_home);
    MallHomeActivity home = next(main, MallHomeActivity.class);
    AdapterView<?> templates = view(home, R.id.gv_select_template);
    waitUntil("the templates", () -> templates.getAdapter() != null && templates.getAdapter().getCount() == 3);
    view(home, R.id.gv_carousel_figure).findViewById(R.id.item_image).performClick(); // the carousel's picture picker
    assertEquals("从相册选择", ((TextView) dialog().findViewById(R.id.select_Gender_women)).getText().toString());
    ShadowToast.reset();
    tapSlow(home, R.id.recommend_release_Btn);
    assertEquals("请设置主页分类", toast()); // the selected template shows categories, and the shop has none on its home page yet
  }

  // brand agents: a malformed number is refused; a member who is already my brand agent can't be added again
  @Test
  public void brandAgentRules() {
    MainActivity main = loginDemo();
    click(main, R.id.main_RBtn_SocialMarke);
    tapSlow(main, R.id.iv_newpartners);
    NewInvitingpartnersActivity invite = next(main, NewInvitingpartnersActivity.class);
    type(invite, R.id.et_number, "12345678901");
    ShadowToast.reset();
    click(invite, R.id.confirm_btn);
    assertEquals(app.getString(R.string.phoneInError1), toast());

    // 小王的微店 (13600010002) is a member, not yet this shop's brand agent: the name comes with the number
    type(invite, R.id.et_number, "13600010002");
    click(invite, R.id.confirm_btn);
    waitUntil("the member's name", () -> "小王的微店".equals(text(invite, R.id.et_name)));
    ShadowToast.reset();
    click(invite, R.id.save_Btn);
    assertEquals("设置品牌代理成功", toast());

    tapSlow(main, R.id.iv_newpartners);
    NewInvitingpartnersActivity again = next(main, NewInvitingpartnersActivity.class);
    type(again, R.id.et_number, "13600010002");
    click(again, R.id.confirm_btn);
    assertTrue(withText(dialog().getWindow().getDecorView(), "该用户已是您的品牌代理") != null);
  }

  // the pool: a search without hits says so; sharing to WeChat when its app can't be reached reports an error
  @Test
  public void poolSearchMissAndShareWithoutWechat() {
    CommodityPoolActivity pool = pool();
    AdapterView<?> list = view(pool, R.id.shopping_XLV);
    row(list, 0).findViewById(R.id.iv_sharing).performClick();
    ShadowToast.reset();
    pick(dialog().findViewById(R.id.gridview), "微信好友");
    assertEquals("分享错误", toast());

    type(pool, R.id.mEdit_search, "咖啡机");
    click(pool, R.id.search);
    waitUntil("no hits", () -> "没有搜到关于“咖啡机”的商品".equals(text(pool, R.id.nodata_tv)));
    assertEquals(View.GONE, view(pool, R.id.shopping_XLV).getVisibility());
    assertEquals("快速发布", text(pool, R.id.nodata_submit));
  }

  // the business card's background is the member's avatar blurred, also when the avatar comes after the card is drawn
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void businessCardBackgroundIsTheBlurredAvatar() throws Exception {
    Bitmap avatar = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
    avatar.eraseColor(Color.BLACK);
    for (int x = 200; x < 400; x++) for (int y = 0; y < 400; y++) avatar.setPixel(x, y, Color.WHITE);
    java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
    avatar.compress(Bitmap.CompressFormat.PNG, 100, png);
    BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size()); // native graphics must start on the main thread
    // the avatar as the OSS upload keeps it, and the member's record names it
    java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL("http://oss.shop.example/SharePic/BuyerPhoto/Avatar/30002.png").openConnection();
    put.setRequestMethod("PUT");
    put.setDoOutput(true);
    put.getOutputStream().write(png.toByteArray());
    assertEquals(200, put.getResponseCode());
    Store.find("members", "MemberID", "30002").put("AvatarPic", "SharePic/BuyerPhoto/Avatar/30002.png");

    MainActivity main = login("88888888", "222222");
    click(main, R.id.main_RBtn_SocialMarke);
    tapSlow(main, R.id.mall_home);
    MyBusinessCardActicity card = next(main, MyBusinessCardActicity.class);
    android.widget.ImageView bg = view(card, R.id.second_bg);
    waitUntil("the avatar", () -> bg.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) bg.getDrawable()).getBitmap().getWidth() == 400);
    int edge = Color.red(((BitmapDrawable) bg.getDrawable()).getBitmap().getPixel(200, 200));
    assertTrue("the edge between black and white is " + edge, edge > 0 && edge < 255);
  }
}
