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
 * Stand-in backend handlers for area 3: the product pool, sharing, the micro-mall, the shop home page, my products,
 * group-buys and categories ("activities"). Products live in the "products" table (rows with the field names of
 * MarketProductInfo / MyRecommendFragment.Item: productID, buyerID (the supplier), showTitle, productPrice, salesPrice,
 * picture, picUrls, statusCode 1 draft / 2 rejected / 3 on shelf / 4 deleted / 6 off shelf, ...).
 */
final class MarketingApi {
  private MarketingApi() {}

  static void register() {
    products();
    sharing();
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
        if (h.isEmpty()) continue;
        JSONObject v = market(p);
        v.put("marketDate", h.get(h.size() - 1).getString("marketDate"));
        v.put("marketDesc", "最近由" + name(h.get(h.size() - 1).getString("memberID")) + "推广");
        out.add(v);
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
      if (notBlank(activity) && !related(activity, "3").contains(p.getString("productID"))) continue;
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

  /** The product IDs related to a form (a category: formType 3, the home page: 1, ...). */
  static List<String> related(String formID, String formType) {
    List<String> ids = new ArrayList<>();
    if (!notBlank(formID)) return ids;
    for (JSONObject x : Store.rows("relatedProducts",
        x -> formID.equals(x.getString("formID")) && (formType == null || formType.equals(x.getString("formType"))))) {
      ids.add(x.getString("productID"));
    }
    return ids;
  }

  // ---------------------------------------------------------------- sharing (J08)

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

  // ---------------------------------------------------------------- helpers

  static JSONObject result(String code, String msg) {
    return new JSONObject(true).fluentPut("resultCode", code).fluentPut("resultMsg", msg);
  }

  static JSONObject status(String s) {
    return new JSONObject(true).fluentPut("Status", s);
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
