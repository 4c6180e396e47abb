package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in backend handlers for the product pool, sharing, the micro-mall, the shop home page, my products,
 * group-buys and categories ("activities"). Products live in the "products" table (rows with the field names of
 * MarketProductInfo / MyRecommendFragment.Item: productID, buyerID (the supplier), showTitle, productPrice, salesPrice,
 * picture, picUrls, statusCode 1 draft / 2 rejected / 3 on shelf / 4 deleted / 6 off shelf, ...).
 */
final class MarketingApi {
  private MarketingApi() {}

  static void register() {
    products();
    sharing();
    myProducts();
    activities();
    related();
    homePage();
    groupBuys();
    partners();
  }

  // ---------------------------------------------------------------- the product pool and my products

  private static void products() {
    // condition = MallListInfo {currentPage, pageSize, searchWords, memberID, buyerID (one supplier), activityID,
    // filterType, orderByField 1 release date / 2 marketed / 3 price, orderByType 1 asc / 2 desc, excludeFormID/Type}
    on("/product/getProductList", r -> page(r.json("condition"), productPool(r.json("condition"))));
    // what the member's own products were marketed (shared) as: the seller's marketing record
    on("/product/getSupplierMarketHistoryProducts", r -> {
      JSONObject c = r.json("condition");
      String me = c.getString("memberID");
      List<JSONObject> out = new ArrayList<>();
      for (JSONObject p : Store.rows("products", p -> me != null && me.equals(p.getString("buyerID")))) {
        List<JSONObject> h = Store.rows("marketHistory", m -> p.getString("productID").equals(m.getString("productID")));
        if (!h.isEmpty()) out.add(marketed(p, h));
      }
      return page(c, sort(out, c));
    });
  }

  /** The products a member can market: what is on shelf, narrowed by the pool's search, supplier and filter. */
  static List<JSONObject> productPool(JSONObject c) {
    String words = c.getString("searchWords"), supplier = c.getString("buyerID"), activity = c.getString("activityID");
    int filter = c.getIntValue("filterType");
    List<String> excluded = related(c.getString("excludeFormID"), c.getString("excludeFormType"));
    List<JSONObject> out = new ArrayList<>();
    for (JSONObject p : Store.rows("products", p -> "3".equals(p.getString("statusCode")))) {
      if (notBlank(words) && !p.getString("showTitle").contains(words)) continue;
      if (notBlank(supplier) && !supplier.equals(p.getString("buyerID"))) continue;
      if (notBlank(activity) && !related(activity, "1").contains(p.getString("productID"))) continue;
      if (excluded.contains(p.getString("productID"))) continue;
      if (filter == 4 && num(p.getString("salesPrice")).signum() <= 0) continue;
      if (filter == 5 && num(p.getString("salesPrice")).signum() > 0) continue;
      if (filter == 8 && num(p.getString("groupBuyPrice")).signum() <= 0) continue;
      if (filter == 9 && !"true".equals(p.getString("ifRedPacketsProduct"))) continue;
      if (filter == 10 && !"true".equals(p.getString("ifTaoBaoProduct"))) continue;
      out.add(market(p));
    }
    return sort(out, c);
  }

  /** A product row as the lists show it (MarketProductInfo). */
  static JSONObject market(JSONObject p) {
    JSONObject v = new JSONObject(true);
    v.putAll(p);
    v.put("price", p.getString("productPrice"));
    v.put("revenueMoney", p.getString("revenueMoney") == null ? "0" : p.getString("revenueMoney"));
    v.put("totalMarketNum", p.getString("totalMarketNum") == null ? "0" : p.getString("totalMarketNum"));
    return v;
  }

  /** A product as the marketing histories show it: the date and the marketer of the last of its share records h. */
  static JSONObject marketed(JSONObject p, List<JSONObject> h) {
    JSONObject v = market(p);
    v.put("marketDate", h.get(h.size() - 1).getString("marketDate"));
    v.put("marketDesc", "最近由" + name(h.get(h.size() - 1).getString("memberID")) + "推广");
    return v;
  }

  static List<JSONObject> sort(List<JSONObject> rows, JSONObject c) {
    int field = c.getIntValue("orderByField");
    Comparator<JSONObject> by;
    if (field == 2) by = Comparator.comparing(p -> num(p.getString("totalMarketNum")));
    else if (field == 3) by = Comparator.comparing(MarketingApi::shownPrice);
    else by = Comparator.comparing(p -> String.valueOf(p.getString("releaseDate")));
    if (c.getIntValue("orderByType") != 1) by = by.reversed();
    rows.sort(by);
    return rows;
  }

  /** The price a buyer pays: the sales price when one is set, else the product price. */
  static BigDecimal shownPrice(JSONObject p) {
    BigDecimal s = num(p.getString("salesPrice"));
    return s.signum() > 0 ? s : num(p.getString("productPrice"));
  }

  /** A page of a list in the {count, list} shape; currentPage / pageSize (or page) from the condition. */
  static JSONObject page(JSONObject c, List<JSONObject> rows) {
    int size = c.getIntValue("pageSize") > 0 ? c.getIntValue("pageSize") : 10;
    int pageNo = Math.max(1, c.getIntValue(c.containsKey("currentPage") ? "currentPage" : "page"));
    int from = Math.min(rows.size(), (pageNo - 1) * size);
    return new JSONObject(true).fluentPut("count", rows.size())
        .fluentPut("list", new JSONArray(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)))));
  }

  /** The product IDs related to a form (a category: formType 1; the home page's seckill and hot products: 3, 4). */
  static List<String> related(String formID, String formType) {
    List<String> ids = new ArrayList<>();
    if (!notBlank(formID)) return ids;
    for (JSONObject x : Store.rows("relatedProducts",
        x -> formID.equals(x.getString("formID")) && (formType == null || formType.equals(x.getString("formType"))))) {
      ids.add(x.getString("productID"));
    }
    return ids;
  }

  // ---------------------------------------------------------------- sharing

  private static void sharing() {
    // productMarketInfo = {productID, memberID, marketType 1 nine-grid / 3 SDK share / 4 saved QR}
    on("/product/addUpdProductMarketHistory", r -> {
      JSONObject in = r.json("productMarketInfo");
      JSONObject p = Store.find("products", "productID", in.getString("productID"));
      if (p == null) return result("1", "商品不存在");
      in.put("marketDate", now());
      Store.insert("marketHistory", in);
      p.put("totalMarketNum", String.valueOf(num(p.getString("totalMarketNum")).intValue() + 1));
      return result("0", "操作成功");
    });
    on("/product/getProductShareContentInfo", r -> {
      JSONObject p = Store.find("products", "productID", r.get("productID"));
      if (p == null) return new JSONObject();
      JSONObject saved = shareContent(r.get("productID"), r.get("memberID"));
      JSONObject out = new JSONObject(true);
      String point = saved != null ? saved.getString("sellingPoint") : Store.object("systemConfig").getString("productShareDesc");
      String basic = saved != null ? saved.getString("ifContainBasicInfo") : "true";
      String details = saved != null ? saved.getString("ifContainDetailsInfo") : "false";
      out.put("sellingPoint", point);
      out.put("productBaseInfo", baseInfo(p));
      out.put("productDetailsInfo", p.getString("showContent") == null ? "" : p.getString("showContent"));
      out.put("ifContainBasicInfo", basic);
      out.put("ifContainDetailsInfo", details);
      out.put("shareConent", ("true".equals(basic) ? baseInfo(p) : "")
          + ("true".equals(details) ? out.getString("productDetailsInfo") : "") + (point == null ? "" : point));
      String pics = saved != null && saved.getString("picUrls") != null ? saved.getString("picUrls") : morePics(p);
      out.put("pics", pics(pics));
      return out;
    });
    // shareInfo = {productID, memberID, ifContainBasicInfo, ifContainDetailsInfo, sellingPoint}
    on("/product/addUpdProductShareContent", r -> {
      JSONObject in = r.json("shareInfo");
      JSONObject row = shareContent(in.getString("productID"), in.getString("memberID"));
      if (row == null) row = Store.insert("productShareContents", new JSONObject(true));
      row.putAll(in);
      return result("0", "保存成功");
    });
    // the product's pictures afresh (the "更新图片" button), without the main one that the screen puts first
    on("/product/getNewProductPic", r -> {
      JSONObject p = Store.find("products", "productID", r.get("productID"));
      return p == null ? new JSONArray() : pics(morePics(p));
    });
    // picInfos = {productID, memberID, picUrls "|||a|||b"}: the order of the share pictures
    on("/product/addProductShareContentPic", r -> {
      JSONObject in = r.json("picInfos");
      JSONObject row = shareContent(in.getString("productID"), in.getString("memberID"));
      if (row == null) {
        row = Store.insert("productShareContents", new JSONObject(true).fluentPut("productID", in.getString("productID"))
            .fluentPut("memberID", in.getString("memberID")).fluentPut("ifContainBasicInfo", "true")
            .fluentPut("ifContainDetailsInfo", "false").fluentPut("sellingPoint", Store.object("systemConfig").getString("productShareDesc")));
      }
      // the first picture is the composed poster, which is kept on the phone; the product's main picture stays first
      row.put("picUrls", in.getString("picUrls"));
      return result("0", "保存成功");
    });
  }

  static JSONObject shareContent(String productID, String memberID) {
    for (JSONObject x : Store.rows("productShareContents",
        x -> String.valueOf(productID).equals(x.getString("productID")) && String.valueOf(memberID).equals(x.getString("memberID")))) {
      return x;
    }
    return null;
  }

  static String baseInfo(JSONObject p) {
    return "【" + p.getString("showTitle") + "】 价格：￥" + shownPrice(p).stripTrailingZeros().toPlainString() + "\n";
  }

  /** The product's pictures after the main one, "|||"-separated. */
  static String morePics(JSONObject p) {
    String all = p.getString("picUrls") == null ? "" : p.getString("picUrls");
    StringBuilder b = new StringBuilder();
    String main = p.getString("picture");
    for (String s : all.split("\\|\\|\\|")) if (!s.isEmpty() && !s.equals(main)) b.append("|||").append(s);
    return b.toString();
  }

  static JSONArray pics(String picUrls) {
    JSONArray out = new JSONArray();
    for (String s : String.valueOf(picUrls).split("\\|\\|\\|")) {
      if (!s.isEmpty() && !"null".equals(s)) out.add(new JSONObject().fluentPut("picUrl", s));
    }
    return out;
  }

  // ---------------------------------------------------------------- my products

  private static void myProducts() {
    // condition = {memberID, filterProductType}: counts on shelf / off shelf / drafts
    on("/product/selectProductNumByStatus", r -> {
      String me = r.json("condition").getString("memberID");
      JSONObject out = new JSONObject(true);
      out.put("auditPass", String.valueOf(mine(me, "3").size()));
      out.put("invalidation", String.valueOf(mine(me, "6").size()));
      out.put("draftNum", String.valueOf(mine(me, "1").size()));
      return out;
    });
    // condition = {buyerID, currentPage, pageSize, statusCodes, productName, filterProductType}
    on("/product/getMyProductList", r -> {
      JSONObject c = r.json("condition");
      String name = c.getString("productName");
      List<JSONObject> out = new ArrayList<>();
      for (JSONObject p : mine(c.getString("buyerID"), c.getString("statusCodes"))) {
        if (notBlank(name) && !p.getString("showTitle").contains(name)) continue;
        JSONObject v = market(p);
        v.put("statusName", statusName(p.getString("statusCode")));
        v.put("ifSendTop", p.getBooleanValue("ifSendTop"));
        out.add(v);
      }
      out.sort(Comparator.comparing((JSONObject p) -> !p.getBooleanValue("ifSendTop"))
          .thenComparing(p -> String.valueOf(p.getString("releaseDate")), Comparator.reverseOrder()));
      return page(c, out);
    });
    // DelProductParam = {BuyerID, ProductID}
    on("/api/Product/DelProduct", r -> setStatus(r.json("DelProductParam"), "BuyerID", "ProductID", "4"));
    // ProductParam = {BuyerID, ProductID}: off the shelf
    on("/api/Product/SetProductInActive", r -> setStatus(r.json("ProductParam"), "BuyerID", "ProductID", "6"));
    // productParam = {buyerID, productID}: a draft goes on the shelf
    on("/product/updateProductStatusByCondition", r -> {
      JSONObject in = r.json("productParam");
      JSONObject p = Store.find("products", "productID", in.getString("productID"));
      if (p == null || !String.valueOf(p.getString("buyerID")).equals(in.getString("buyerID"))) return result("1", "商品不存在");
      p.put("statusCode", "3");
      p.put("releaseDate", now());
      return result("0", "上架成功");
    });
    // productID, requestType 1 top / 0 not
    on("/api/Product/SetTopProduct", r -> {
      JSONObject p = Store.find("products", "productID", r.get("productID"));
      if (p == null) return status("1");
      p.put("ifSendTop", "1".equals(r.get("requestType")));
      return status("0");
    });
    // VIP stays "not VIP" unless the member's data says otherwise
    on("/api/Product/CheckIsVIP", r -> {
      JSONObject m = Store.find("members", "MemberID", r.get("memberID"));
      return new JSONObject().fluentPut("IsVIP", m != null && m.getBooleanValue("IsVIP") ? "1" : "0");
    });
  }

  static List<JSONObject> mine(String memberID, String statusCode) {
    return Store.rows("products", p -> String.valueOf(memberID).equals(p.getString("buyerID"))
        && (statusCode == null || statusCode.equals(p.getString("statusCode"))));
  }

  static String statusName(String code) {
    switch (String.valueOf(code)) {
      case "1": return "草稿";
      case "2": return "审核未通过";
      case "3": return "已上架";
      case "4": return "已删除";
      default: return "已下架";
    }
  }

  static JSONObject setStatus(JSONObject in, String memberKey, String productKey, String code) {
    JSONObject p = Store.find("products", "productID", in.getString(productKey));
    if (p == null || !String.valueOf(p.getString("buyerID")).equals(in.getString(memberKey))) return status("1");
    p.put("statusCode", code);
    p.put("ifSendTop", false);
    return status("0");
  }

  // ---------------------------------------------------------------- categories and live streams

  private static void activities() {
    // buyerID, requestType 1 all / 2 in force / 3 abandoned, ifLive 0/1 (absent: both), searchWords, page, pageSize
    on("/productActivity/getMyProductActivityList", r -> {
      String type = r.get("requestType", "1"), live = r.get("ifLive"), words = r.get("searchWords");
      List<JSONObject> out = new ArrayList<>();
      for (JSONObject a : Store.rows("productActivities", a -> String.valueOf(r.get("buyerID")).equals(a.getString("buyerID")))) {
        if (!"1".equals(type) && !type.equals(a.getString("statusCode"))) continue;
        if (notBlank(live) && ("1".equals(live)) != a.getBooleanValue("ifLive")) continue;
        if (notBlank(words) && !"null".equals(words) && !a.getString("activityName").contains(words)) continue;
        out.add(activity(a));
      }
      return activityPage(out, r.getInt("page", 1), r.getInt("pageSize", 10));
    });
    // condition = {isActive 1 live / 2 all, memberID, page, pageSize}: the member's categories in force
    on("/productActivity/getProductActivityList", r -> {
      JSONObject c = r.json("condition");
      List<JSONObject> out = new ArrayList<>();
      for (JSONObject a : Store.rows("productActivities",
          a -> String.valueOf(c.getString("memberID")).equals(a.getString("buyerID")) && "2".equals(a.getString("statusCode")))) {
        if (c.getIntValue("isActive") == 1 && !a.getBooleanValue("ifLive")) continue;
        out.add(activity(a));
      }
      return activityPage(out, Math.max(1, c.getIntValue("page")), c.getIntValue("pageSize") > 0 ? c.getIntValue("pageSize") : 6);
    });
    on("/productActivity/getProductActivityInfo", r -> {
      JSONObject a = Store.find("productActivities", "activityID", r.get("activityID"));
      if (a == null) return new JSONObject();
      JSONObject v = activity(a);
      v.put("ifLive", a.getBooleanValue("ifLive") ? "1" : "0");
      JSONArray infos = new JSONArray();
      for (String id : related(a.getString("activityID"), "1")) {
        JSONObject p = Store.find("products", "productID", id);
        if (p != null) infos.add(productInfo(p));
      }
      v.put("productInfos", infos.toJSONString());
      v.put("ifProductList", !infos.isEmpty());
      v.put("ifSubclassification", !Store.rows("productActivities", x -> a.getString("activityID").equals(x.getString("parentActivityID"))).isEmpty());
      return v;
    });
    // activityInfo = {activityID, buyerID, activityName, picUrl, ifLive "0"/"1", liveUrl, liveSharePicUrl, smallPicUrl,
    // ifRootActivity, ifActivityClassification, parentActivityID}
    on("/productActivity/addProductActivity", r -> {
      JSONObject in = r.json("activityInfo");
      if (Store.find("productActivities", "activityID", in.getString("activityID")) != null) return lowStatus("1");
      JSONObject a = new JSONObject(true);
      a.putAll(in);
      a.put("ifLive", "1".equals(in.getString("ifLive")));
      a.put("statusCode", "2");
      a.put("activityType", "1");
      a.put("ifSendTop", "0");
      a.put("createDate", now());
      Store.insert("productActivities", a);
      return lowStatus("0");
    });
    on("/productActivity/updateProductActivity", r -> {
      JSONObject in = r.json("activityInfo");
      JSONObject a = Store.find("productActivities", "activityID", in.getString("activityID"));
      if (a == null) return lowStatus("1");
      a.putAll(in);
      a.put("ifLive", "1".equals(in.getString("ifLive")));
      return lowStatus("0");
    });
    on("/productActivity/delProductActivity", r -> {
      boolean gone = Store.table("productActivities").removeIf(o -> r.get("activityID").equals(((JSONObject) o).getString("activityID"))
          && String.valueOf(r.get("memberID")).equals(((JSONObject) o).getString("buyerID")));
      if (gone) Store.table("relatedProducts").removeIf(o -> r.get("activityID").equals(((JSONObject) o).getString("formID")));
      return status(gone ? "0" : "1");
    });
    // requestType 1 top / 0 not
    on("/productActivity/setTopProductActivity", r -> {
      JSONObject a = Store.find("productActivities", "activityID", r.get("activityID"));
      if (a == null) return lowStatus("1");
      a.put("ifSendTop", "1".equals(r.get("requestType")) ? "1" : "0");
      return lowStatus("0");
    });
    on("/productActivity/cancelProductActivity", r -> activityStatus(r.get("activityID"), r.get("memberID"), "3"));
    on("/productActivity/updateProductActivityStatusCode", r -> activityStatus(r.get("activityID"), r.get("memberID"), r.get("statusCode")));
    // the categories that a product is in (HasJoinActivity)
    on("/productActivity/getProductActivityListByProductID", r -> {
      JSONArray out = new JSONArray();
      for (JSONObject x : Store.rows("relatedProducts", x -> "1".equals(x.getString("formType")) && String.valueOf(r.get("productID")).equals(x.getString("productID")))) {
        JSONObject a = Store.find("productActivities", "activityID", x.getString("formID"));
        if (a != null && String.valueOf(r.get("buyerID")).equals(a.getString("buyerID"))) out.add(activity(a));
      }
      return out;
    });
    on("/productActivity/removeActivityByProduct", r -> {
      boolean gone = Store.table("relatedProducts").removeIf(o -> "1".equals(((JSONObject) o).getString("formType"))
          && String.valueOf(r.get("activityID")).equals(((JSONObject) o).getString("formID"))
          && String.valueOf(r.get("productID")).equals(((JSONObject) o).getString("productID")));
      return result(gone ? "0" : "1", gone ? "取消成功" : "取消失败");
    });
    // a product joins one category (AddRecommendActivity)
    on("/productActivity/addActivityAsProduct", r -> {
      if (Store.find("productActivities", "activityID", r.get("activityID")) == null) return lowStatus("1");
      relate(r.get("activityID"), "1", r.get("productID"));
      return lowStatus("0");
    });
  }

  /** A category as the lists show it (CommonInfo / PandAInfoItem). */
  static JSONObject activity(JSONObject a) {
    JSONObject v = new JSONObject(true);
    v.putAll(a);
    v.put("productNum", related(a.getString("activityID"), "1").size());
    return v;
  }

  /** Pinned categories first, then the newest; one page of a bare array. */
  static JSONArray activityPage(List<JSONObject> rows, int pageNo, int size) {
    rows.sort(Comparator.comparing((JSONObject a) -> !"1".equals(a.getString("ifSendTop")))
        .thenComparing(a -> String.valueOf(a.getString("createDate")), Comparator.reverseOrder()));
    int from = Math.min(rows.size(), (Math.max(1, pageNo) - 1) * size);
    return new JSONArray(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
  }

  static JSONObject activityStatus(String activityID, String memberID, String code) {
    JSONObject a = Store.find("productActivities", "activityID", activityID);
    if (a == null || !String.valueOf(memberID).equals(a.getString("buyerID"))) return lowStatus("1");
    a.put("statusCode", code);
    return lowStatus("0");
  }

  // ---------------------------------------------------------------- products related to a category or the home page

  private static void related() {
    // condition = {formID, formType, productIDs "a" or "b|||a|||"}
    on("/product/addRelativeProduct", r -> {
      JSONObject c = r.json("condition");
      for (String id : String.valueOf(c.getString("productIDs")).split("\\|\\|\\|")) {
        if (!id.isEmpty()) relate(c.getString("formID"), c.getString("formType"), id);
      }
      return result("0", "添加成功");
    });
    // condition = {formID, formType, memberID}
    on("/product/selectCommonProductInfoList", r -> {
      JSONObject c = r.json("condition");
      JSONArray out = new JSONArray();
      for (String id : related(c.getString("formID"), c.getString("formType"))) {
        JSONObject p = Store.find("products", "productID", id);
        if (p != null) out.add(productInfo(p));
      }
      return out;
    });
    // condition = {formID, formType, productID}
    on("/product/deleteRelativeProduct", r -> {
      JSONObject c = r.json("condition");
      boolean gone = Store.table("relatedProducts").removeIf(o -> String.valueOf(c.getString("formID")).equals(((JSONObject) o).getString("formID"))
          && String.valueOf(c.getString("formType")).equals(((JSONObject) o).getString("formType"))
          && String.valueOf(c.getString("productID")).equals(((JSONObject) o).getString("productID")));
      return result(gone ? "0" : "1", gone ? "已删除" : "删除失败");
    });
  }

  static void relate(String formID, String formType, String productID) {
    if (related(formID, formType).contains(productID)) return;
    Store.insert("relatedProducts", new JSONObject(true).fluentPut("formID", formID).fluentPut("formType", formType)
        .fluentPut("productID", productID).fluentPut("createDate", now()));
  }

  /** A product as the pickers show it (PandAInfoItem). */
  static JSONObject productInfo(JSONObject p) {
    return new JSONObject(true).fluentPut("productID", p.getString("productID")).fluentPut("productTitle", p.getString("showTitle"))
        .fluentPut("productPicUrl", p.getString("picture")).fluentPut("price", p.getString("productPrice"))
        .fluentPut("salesPrice", num(p.getString("salesPrice")));
  }

  // ---------------------------------------------------------------- the shop home page

  private static void homePage() {
    // memberID, appType: the member's home page; a new member gets an empty one with the templates to choose from
    on("/home/getHomeSettingByMemberID", r -> {
      JSONObject h = home(r.get("memberID"));
      JSONObject out = new JSONObject(true);
      out.putAll(h);
      JSONArray templates = new JSONArray();
      for (Object o : Store.table("homeTemplates")) {
        JSONObject t = new JSONObject(true);
        t.putAll((JSONObject) o);
        t.put("ifSelect", String.valueOf(t.getIntValue("templateStyleID") == h.getIntValue("templateStyleID")));
        templates.add(t);
      }
      out.put("listTemplateStyles", templates);
      JSONArray classes = new JSONArray();
      for (JSONObject c : homeClasses(r.get("memberID"))) classes.add(c);
      out.put("listHomeClassificationSettings", classes);
      JSONArray products = new JSONArray();
      for (String type : new String[] {"3", "4"}) {
        for (String id : related(h.getString("homeSettingID"), type)) {
          products.add(new JSONObject(true).fluentPut("productID", id).fluentPut("relationType", "3".equals(type) ? 1 : 2));
        }
      }
      out.put("listHomeSettingToProduct", products);
      return out;
    });
    // condition = MallHomeActivity.SubmitInfo {homeSettingID, memberID, searchHints, hotSearchKeywords, templateStyleID,
    // listHomeBannerSettings, listHomeClassificationSettings (in the order shown)}
    on("/home/saveHomeSetting", r -> {
      JSONObject in = r.json("condition");
      JSONObject h = home(in.getString("memberID"));
      for (String k : new String[] {"searchHints", "hotSearchKeywords", "templateStyleID", "listHomeBannerSettings"}) h.put(k, in.get(k));
      JSONArray order = in.getJSONArray("listHomeClassificationSettings");
      if (order != null) {
        for (int i = 0; i < order.size(); i++) {
          JSONObject c = Store.find("homeClassifications", "hCSID", order.getJSONObject(i).getString("hCSID"));
          if (c != null) c.put("sequence", i);
        }
      }
      return result("0", "保存成功");
    });
    // memberID, classificationLevel (1: first-level categories only): the member's categories with their home-page setting
    on("/home/selectActivityAndClassificationSetting", r -> {
      JSONArray out = new JSONArray();
      for (JSONObject a : Store.rows("productActivities",
          a -> String.valueOf(r.get("memberID")).equals(a.getString("buyerID")) && "2".equals(a.getString("statusCode")))) {
        if ("1".equals(r.get("classificationLevel")) && !a.getBooleanValue("ifRootActivity")) continue;
        JSONObject c = new JSONObject(true);
        c.put("activityID", a.getString("activityID"));
        c.put("activityName", a.getString("activityName"));
        c.put("activityPic", a.getString("picUrl"));
        JSONObject set = Store.find("homeClassifications", "activityID", a.getString("activityID"));
        if (set != null) c.putAll(set);
        c.put("ifHomeShow", String.valueOf(set != null));
        c.put("parentActivityID", a.getString("parentActivityID"));
        out.add(c);
      }
      return out;
    });
    // condition = the whole list of AddHomePageClass: rows with a sequence are shown on the home page, the others not
    on("/home/addHomeClassificationSetting", r -> {
      JSONArray rows = com.alibaba.fastjson.JSON.parseArray(r.get("condition"));
      for (Object o : rows) {
        JSONObject c = (JSONObject) o;
        JSONObject a = Store.find("productActivities", "activityID", c.getString("activityID"));
        if (a == null) continue;
        JSONObject set = Store.find("homeClassifications", "activityID", c.getString("activityID"));
        if (c.get("sequence") == null) {
          if (set != null) Store.remove("homeClassifications", "hCSID", set.getString("hCSID"));
          continue;
        }
        if (set == null) set = Store.insert("homeClassifications", new JSONObject(true).fluentPut("hCSID", Store.nextId()));
        set.put("memberID", a.getString("buyerID"));
        set.put("activityID", c.getString("activityID"));
        set.put("homeSettingID", c.getString("homeSettingID"));
        set.put("classificationName", c.getString("classificationName"));
        set.put("classificationSubtitle", c.getString("classificationSubtitle"));
        set.put("classificationPicURL", c.getString("classificationPicURL"));
        if (set.get("sequence") == null) set.put("sequence", homeClasses(a.getString("buyerID")).size() + c.getIntValue("sequence"));
      }
      return result("0", "添加成功");
    });
    // hCSIDs "a|||b"
    on("/home/deleteHomeClassificationSetting", r -> {
      int n = 0;
      for (String id : String.valueOf(r.get("hCSIDs")).split("\\|\\|\\|")) if (Store.remove("homeClassifications", "hCSID", id)) n++;
      return result(n > 0 ? "0" : "1", n > 0 ? "删除成功" : "删除失败");
    });
    // the icons the platform offers for home-page categories
    on("/home/selectSystemClassification", r -> Store.table("systemClassifications"));
  }

  /** The member's home page, made empty (the first template) the first time. */
  static JSONObject home(String memberID) {
    JSONObject h = Store.find("homeSettings", "memberID", memberID);
    if (h == null) {
      h = Store.insert("homeSettings", new JSONObject(true).fluentPut("homeSettingID", Store.nextId()).fluentPut("memberID", memberID)
          .fluentPut("searchHints", "").fluentPut("hotSearchKeywords", "")
          .fluentPut("templateStyleID", Store.table("homeTemplates").getJSONObject(0).getIntValue("templateStyleID"))
          .fluentPut("listHomeBannerSettings", new JSONArray()));
    }
    return h;
  }

  static List<JSONObject> homeClasses(String memberID) {
    List<JSONObject> out = Store.rows("homeClassifications", c -> String.valueOf(memberID).equals(c.getString("memberID")));
    out.sort(Comparator.comparing(c -> c.getIntValue("sequence")));
    for (JSONObject c : out) {
      JSONObject a = Store.find("productActivities", "activityID", c.getString("activityID"));
      if (a != null) c.put("activityName", a.getString("activityName"));
    }
    return out;
  }

  // ---------------------------------------------------------------- group-buys

  private static void groupBuys() {
    // groupBuyInfo = GroupBuyInfo {BPRID (the product), startDate, endDate, groupBuyNum, groupBuyPrice, computationTime,
    // minimumDelivery, distributorServicesFeeRate}; Status 0 ok, 2 the product can't, 3 it has a group-buy already
    on("/api/GroupBuy/AddGroupBuyInfo", r -> {
      JSONObject in = r.json("groupBuyInfo");
      String productID = any(in, "BPRID", "bPRID");
      JSONObject p = Store.find("products", "productID", productID);
      if (p == null || !"3".equals(p.getString("statusCode"))) return status("2");
      for (JSONObject g : Store.rows("groupBuys", g -> productID.equals(g.getString("bPRID")))) {
        if (!"3".equals(groupStatus(g))) return status("3");
      }
      JSONObject g = new JSONObject(true);
      g.put("groupBuyID", Store.nextId());
      g.put("bPRID", productID);
      g.put("MemberID", p.getString("buyerID"));
      copyGroup(in, g);
      g.put("payNumber", 0);
      g.put("actualPayNumber", 0);
      Store.insert("groupBuys", g);
      p.put("groupBuyPrice", g.getString("groupBuyPrice"));
      return status("0");
    });
    on("/api/GroupBuy/UpdateGroupBuyInfo", r -> {
      JSONObject in = r.json("groupBuyInfo");
      JSONObject g = Store.find("groupBuys", "groupBuyID", any(in, "groupBuyID", "GroupBuyID"));
      if (g == null) return status("1");
      copyGroup(in, g);
      JSONObject p = Store.find("products", "productID", g.getString("bPRID"));
      if (p != null) p.put("groupBuyPrice", g.getString("groupBuyPrice"));
      return status("0");
    });
    // condition = GroupBuyInfo {MemberID, StatusCodes 1 not started / 2 running / 3 ended, PageSize, PageIndex}
    on("/groupbuy/getGroupBuyList", r -> {
      JSONObject c = r.json("condition");
      String me = any(c, "MemberID", "memberID"), code = any(c, "StatusCodes", "statusCodes");
      List<JSONObject> out = new ArrayList<>();
      for (JSONObject g : Store.rows("groupBuys", g -> String.valueOf(me).equals(g.getString("MemberID")))) {
        String st = groupStatus(g);
        if (code != null && !code.equals(st)) continue;
        JSONObject p = Store.find("products", "productID", g.getString("bPRID"));
        JSONObject v = new JSONObject(true);
        v.putAll(g);
        v.put("statusName", "1".equals(st) ? "未开始" : "2".equals(st) ? "进行中" : "已结束");
        if (p != null) {
          v.put("productTitle", p.getString("showTitle"));
          v.put("productPicUrl", p.getString("picture"));
          v.put("productPrice", p.getString("productPrice"));
          v.put("price", p.getString("productPrice"));
        }
        out.add(v);
      }
      out.sort(Comparator.comparing(g -> String.valueOf(g.getString("startDate")), Comparator.reverseOrder()));
      int size = Math.max(1, num(any(c, "PageSize", "pageSize")).intValue()), pageNo = Math.max(1, num(any(c, "PageIndex", "pageIndex")).intValue());
      int from = Math.min(out.size(), (pageNo - 1) * size);
      return new JSONArray(new ArrayList<>(out.subList(from, Math.min(out.size(), from + size))));
    });
    // groupBuyID: ends a running group-buy
    on("/groupbuy/close", r -> {
      JSONObject g = Store.find("groupBuys", "groupBuyID", r.get("groupBuyID"));
      if (g == null || !"2".equals(groupStatus(g))) return result("1", "结束失败");
      g.put("closed", true);
      JSONObject p = Store.find("products", "productID", g.getString("bPRID"));
      if (p != null) p.remove("groupBuyPrice");
      return result("0", "结束成功");
    });
    // groupBuyID, memberID: ships the orders of a group-buy that buyers joined
    on("/api/GroupBuy/SendGroupBuy", r -> {
      JSONObject g = Store.find("groupBuys", "groupBuyID", r.get("groupBuyID"));
      if (g == null || g.getIntValue("payNumber") <= 0) return status("1");
      g.put("payNumber", 0);
      return status("0");
    });
    // groupBuyID, memberID: deletes a group-buy that is not running
    on("/api/GroupBuy/UpdateGroupBuyStatus", r -> {
      JSONObject g = Store.find("groupBuys", "groupBuyID", r.get("groupBuyID"));
      if (g == null || "2".equals(groupStatus(g)) || !String.valueOf(r.get("memberID")).equals(g.getString("MemberID"))) return status("1");
      Store.remove("groupBuys", "groupBuyID", r.get("groupBuyID"));
      return status("0");
    });
  }

  static void copyGroup(JSONObject in, JSONObject g) {
    for (String k : new String[] {"startDate", "endDate", "groupBuyNum", "groupBuyPrice", "computationTime", "minimumDelivery",
        "distributorServicesFeeRate"}) {
      String v = any(in, k, Character.toUpperCase(k.charAt(0)) + k.substring(1));
      if (v != null) g.put(k, k.endsWith("Date") && v.length() == 16 ? v + ":00" : v);
    }
  }

  /** 1 not started, 2 running, 3 ended (closed, or past its end). */
  static String groupStatus(JSONObject g) {
    String now = now();
    if (g.getBooleanValue("closed") || String.valueOf(g.getString("endDate")).compareTo(now) < 0) return "3";
    return String.valueOf(g.getString("startDate")).compareTo(now) > 0 ? "1" : "2";
  }

  // ---------------------------------------------------------------- suppliers and brand agents

  private static void partners() {
    // condition = {mobile, buyerID}: 0 no account yet, 1 a member who is not yet this supplier's brand agent (datas: the name),
    // 2 not possible (resultMsg says why)
    on("/member/ifTheMobileExists", r -> {
      JSONObject c = r.json("condition");
      JSONObject m = Store.find("members", "Mobile", c.getString("mobile"));
      if (m == null) return result("0", "");
      if (m.getString("MemberID").equals(c.getString("buyerID"))) return result("2", "不能添加自己为品牌代理");
      if (agent(c.getString("buyerID"), m.getString("MemberID")) != null) return result("2", "该用户已是您的品牌代理");
      return result("1", "").fluentPut("datas", m.getString("MemberName"));
    });
    // condition = {memberID (the supplier), memberNickName, mobile, mobileCountryCode, password, type, message, smsType,
    // ifSpecialSupplyMember}: opens a buyer account when the mobile has none, and makes it the supplier's brand agent
    on("/member/addBuyer", r -> {
      JSONObject c = r.json("condition");
      String mobile = c.getString("mobile");
      if (!notBlank(mobile)) return result("2", "手机号码错误");
      JSONObject m = Store.find("members", "Mobile", mobile);
      if (m == null) {
        m = Store.insert("members", new JSONObject(true).fluentPut("MemberID", Store.nextId()).fluentPut("LoginName", mobile)
            .fluentPut("Password", c.getString("password")).fluentPut("Mobile", mobile)
            .fluentPut("MobileCountryCode", c.getString("mobileCountryCode")).fluentPut("MemberName", c.getString("memberNickName"))
            .fluentPut("UserType", "1").fluentPut("MerchantType", "1").fluentPut("Slogan", "").fluentPut("AvatarPic", "").fluentPut("Token", ""));
      } else if (agent(c.getString("memberID"), m.getString("MemberID")) != null) {
        return result("4", "账号已存在");
      }
      Store.insert("distributions", new JSONObject(true).fluentPut("BTDID", Store.nextId()).fluentPut("buyerID", c.getString("memberID"))
          .fluentPut("distributorID", m.getString("MemberID")).fluentPut("statusCode", "2")
          .fluentPut("ifSpecialSupplyMember", c.getBooleanValue("ifSpecialSupplyMember")).fluentPut("applyDate", now()));
      return result("0", "保存成功");
    });
  }

  static JSONObject agent(String supplierID, String memberID) {
    for (JSONObject d : Store.rows("distributions", d -> String.valueOf(supplierID).equals(d.getString("buyerID"))
        && String.valueOf(memberID).equals(d.getString("distributorID")))) {
      return d;
    }
    return null;
  }

  // ---------------------------------------------------------------- helpers

  static JSONObject result(String code, String msg) {
    return new JSONObject(true).fluentPut("resultCode", code).fluentPut("resultMsg", msg);
  }

  /** The {status} reply of the productActivity services (the app reads Response.status there, Response.Status elsewhere). */
  static JSONObject lowStatus(String s) {
    return new JSONObject(true).fluentPut("status", s);
  }

  static JSONObject status(String s) {
    return new JSONObject(true).fluentPut("Status", s);
  }

  /** The first of the keys that the object has (fastjson writes some of the app's fields under either spelling). */
  static String any(JSONObject o, String... keys) {
    for (String k : keys) if (o.containsKey(k)) return o.getString(k);
    return null;
  }

  static String name(String memberID) {
    JSONObject m = Store.find("members", "MemberID", memberID);
    return m == null ? "" : m.getString("MemberName");
  }

  static BigDecimal num(String s) {
    try {
      return new BigDecimal(s.trim());
    } catch (RuntimeException e) {
      return BigDecimal.ZERO;
    }
  }

  static boolean notBlank(String s) {
    return s != null && !s.trim().isEmpty();
  }

  static String now() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
  }
}
