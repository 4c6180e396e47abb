/*
 * Serves product release and editing, the pickers they open, spec templates and upload credentials
 * by registering handlers with Backend.on, each reading request fields and the in-memory Store
 * tables. Saving a product builds or updates its row, replaces its spec rows for one warehouse
 * through saveInventories, and only then calls refresh, which sums stock across every warehouse
 * and takes the first picture for the list fields. details copies a product row and overrides its
 * stock and price with the figures of one warehouse (or of all) and with the owning member's
 * settings. Nothing is served until register has been called, and the handlers expect the members,
 * warehouses and seed tables to be loaded already.
 */
package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in backend handlers for product release and editing, the pickers they open
 * and the upload credentials.
 *
 * Tables: "products" (one row per product, field names of RecommendInfo / ItemProductInfo / the list
 * items: productID, buyerID, showTitle, productName, price, productPrice, picUrls, picTypes, picture,
 * statusCode, statusName, num ...), "inventories" (SpecificationsInfo rows with productID and
 * warehouseID: the stock and price of each spec in each warehouse), "malls" (MallInfo), "brands",
 * "specTemplates" (SpecTemplateEntity), "uploadFileRecords"; seed in seed/product.json: "memberHSCodes",
 * "goodsTypeGroups", "goodsItems", the platform's brands and the system spec template. The warehouses are OrderApi's
 * (seed/order.json).
 */
final class ProductApi {
  private ProductApi() {}

  static final String[] STATUS_NAMES = {"", "草稿", "审核未通过", "已发布", "已删除", "", "已下架"};

  static void register() {
    // STS credentials for the OSS picture uploads (type 1) and the VOD video uploads (type 2)
    on("/common/getAliyunSTSTokenV1", r -> {
      SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
      iso.setTimeZone(TimeZone.getTimeZone("UTC"));
      String id = Store.nextId();
      // The key, secret and token are made-up strings built from the request type, a fresh Store
      // id and the device ID, and the expiry is one hour ahead in UTC. Aliyun OSS and VOD would
      // reject them, unlike credentials issued by Aliyun STS, so uploads cannot actually reach
      // either service.
      return new JSONObject(true).fluentPut("resultCode", "0").fluentPut("resultMsg", "")
          .fluentPut("accessKeyId", "STS.standin" + r.get("type", "1") + id)
          .fluentPut("accessKeySecret", "secret" + id)
          .fluentPut("securityToken", "token" + id + "-" + r.get("deviceID", ""))
          .fluentPut("expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)));
    });
    // failed uploads are recorded; nobody reads the answer
    on("/api/Utility/AddUploadFileRecord", r -> {
      Store.insert("uploadFileRecords", r.json("UploadFileRecordInfo"));
      return ok("");
    });
    // a video is known once VOD has it; the VOD stand-in never finishes one, so none is
    on("/common/getAliyunVodPlayUrl", r -> {
      JSONObject v = Store.find("vodVideos", "videoID", r.get("videoID"));
      return v == null ? new JSONObject(true).fluentPut("resultCode", "1").fluentPut("resultMsg", "视频不存在")
          : new JSONObject(true).fluentPut("resultCode", "0").fluentPut("playUrl", v.getString("playUrl"));
    });

    registerRelease();
    registerPickers();
    registerSpecTemplates();
  }

  // ---------------------------------------------------------------- release and edit

  private static void registerRelease() {
    // quick release: productInfo = {buyerID, buyerName, productName, price, picUrl "a|||b|v.mp4", publishType, memberHSCode, showContent}
    on("/product/addProductQuick", r -> {
      JSONObject in = r.json("productInfo");
      JSONObject m = Store.find("members", "MemberID", in.getString("buyerID"));
      if (m == null || isBlank(in.getString("productName")) || isBlank(in.getString("picUrl"))) {
        return fail("发布失败");
      }
      JSONObject p = newProduct(m);
      String[] pics = in.getString("picUrl").split("\\|\\|\\|");
      StringBuilder types = new StringBuilder();
      for (int i = 0; i < pics.length; i++) types.append(i == 0 ? "" : "|||").append(i + 1);
      p.put("productName", in.getString("productName"));
      p.put("price", money(in.getString("price")));
      p.put("productPrice", money(in.getString("price")));
      p.put("picUrls", in.getString("picUrl"));
      p.put("picTypes", types.toString());
      p.put("memberHSCode", in.getString("memberHSCode"));
      p.put("showContent", in.getString("showContent"));
      p.put("publishType", in.getIntValue("publishType"));
      p.put("warehouseID", defaultWarehouse(m).getString("warehouseID"));
      setStatus(p, 3);
      Store.insert("products", p);
      JSONArray spec = new JSONArray();
      spec.add(new JSONObject(true).fluentPut("colorName", "默认").fluentPut("freeSize", "默认")
          .fluentPut("price", p.getString("price")).fluentPut("inventoriesNum", "0"));
      saveInventories(p, p.getString("warehouseID"), spec);
      refresh(p);
      return ok("发布成功").fluentPut("productID", p.getString("productID"));
    });

    // full editor: productInfo = ItemProductInfo as JSON; a productID updates that product (in the warehouse sent), none makes a new one
    on("/product/addUpdProduct", r -> {
      JSONObject in = r.json("productInfo");
      JSONObject m = Store.find("members", "MemberID", in.getString("buyerID"));
      if (m == null || isBlank(in.getString("productName"))) return fail("保存失败");
      JSONObject p = Store.find("products", "productID", in.getString("productID"));
      if (p != null && !m.getString("MemberID").equals(p.getString("buyerID"))) return fail("无权修改该商品");
      boolean isNew = p == null;
      if (isNew) p = newProduct(m);
      String warehouseID = in.getString("warehouseID");
      if (isBlank(warehouseID)) warehouseID = defaultWarehouse(m).getString("warehouseID");
      for (String k : new String[] {"productName", "brandName", "goodsItemName", "mallID", "mallName", "transportModeName",
          "showContent", "picUrls", "picTypes", "refCode", "specTemplateID", "originalPurchaseLink", "memberHSCode",
          "photoID", "questionPicUrls", "productKeyWords", "sKUCode"}) {
        p.put(k, in.getString(k) == null ? "" : in.getString(k));
      }
      p.put("transferFee", isBlank(in.getString("transferFee")) ? "0" : in.getString("transferFee"));
      p.put("taxFee", isBlank(in.getString("taxFee")) ? "0" : in.getString("taxFee"));
      for (String k : new String[] {"brandCode", "goodsItemCode", "transportModeCode", "linkType", "limitNum",
          "minPurchaseNum", "rebateType", "preSaleDelayDays"}) {
        p.put(k, String.valueOf(in.getIntValue(k)));
      }
      for (String k : new String[] {"ifSuite", "ifDeliveryFree", "ifTaxFree", "ifPreSale", "ifSpecialSupplyProduct"}) {
        p.put(k, in.getBooleanValue(k));
      }
      p.put("rebateAmount", in.getFloatValue("rebateAmount"));
      p.put("weight", in.getDoubleValue("weight"));
      p.put("originalPrice", in.getDoubleValue("originalPrice"));
      p.put("productPrice", money(in.getString("productPrice")));
      p.put("price", money(in.getString("productPrice")));
      p.put("inactiveDate", in.getString("inactiveDate"));
      p.put("warehouseID", warehouseID);
      JSONObject template = Store.find("specTemplates", "specTemplateID", p.getString("specTemplateID"));
      p.put("specTemplateName", template == null ? "" : template.getString("specTemplateName"));
      int status = in.getIntValue("productStatusCode");
      setStatus(p, status <= 0 ? 1 : status);
      if (isNew) Store.insert("products", p);
      JSONArray spec = in.getJSONArray("spec");
      if (spec == null || spec.isEmpty()) {
        spec = new JSONArray();
        spec.add(new JSONObject(true).fluentPut("colorName", "默认").fluentPut("freeSize", "默认")
            .fluentPut("price", p.getString("price")).fluentPut("inventoriesNum", String.valueOf(in.getIntValue("num"))));
      }
      saveInventories(p, warehouseID, spec);
      refresh(p);
      return ok(status == 3 ? "发布成功" : "保存成功").fluentPut("productID", p.getString("productID"));
    });

    // RecommendInfo of a product, its price and stock in the warehouse asked for (all warehouses when none)
    on("/product/getProductDetailsInfo", r -> {
      JSONObject p = Store.find("products", "productID", r.get("productID"));
      if (p == null) return "";
      return details(p, r.get("warehouseID"));
    });
    // the spec rows (SpecificationsInfo) of a product in one warehouse
    on("/product/getInventoriesList", r -> {
      JSONArray out = new JSONArray();
      String w = r.get("warehouseID");
      for (JSONObject i : Store.rows("inventories", i -> i.getString("productID").equals(r.get("productID")))) {
        if (isBlank(w) || w.equals(i.getString("warehouseID"))) out.add(i);
      }
      return out;
    });
    // the warehouses (WarehouseBean) a product has stock rows in
    on("/product/selectWarehouseInfoByProductID", r -> {
      Set<String> ids = new LinkedHashSet<>();
      for (JSONObject i : Store.rows("inventories", i -> i.getString("productID").equals(r.get("productID")))) {
        ids.add(i.getString("warehouseID"));
      }
      JSONArray out = new JSONArray();
      for (String id : ids) {
        JSONObject w = Store.find("warehouses", "warehouseID", id);
        if (w != null) out.add(new JSONObject(true).fluentPut("warehouseID", id).fluentPut("warehouseName", w.getString("warehouseName")));
      }
      return out;
    });
    on("/member/getDefaultWarehouseByMemberID", r -> {
      JSONObject m = Store.find("members", "MemberID", r.get("memberID"));
      if (m == null) return "";
      JSONObject w = defaultWarehouse(m);
      return new JSONObject(true).fluentPut("warehouseID", w.getString("warehouseID")).fluentPut("warehouseName", w.getString("warehouseName"));
    });

    // the member's own shops (MallInfo) that a product is sold under
    on("/api/Mall/GetMyMalllist", r -> {
      JSONArray out = new JSONArray();
      out.addAll(Store.rows("malls", x -> x.getBooleanValue("IsSystem") || String.valueOf(r.get("buyerID")).equals(x.getString("MemberID"))));
      return out;
    });
    on("/api/Mall/AddMall", r -> {
      String member = r.get("memberId", r.get("memberID"));
      if (Store.find("members", "MemberID", member) == null || isBlank(r.get("mallName"))) {
        return new JSONObject().fluentPut("Status", "1");
      }
      JSONObject mall = new JSONObject(true);
      mall.put("MallID", Store.nextId());
      mall.put("MallName", r.get("mallName"));
      mall.put("MemberID", member);
      mall.put("IsSystem", false);
      mall.put("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
      Store.insert("malls", mall);
      return new JSONObject(true).fluentPutAll(mall).fluentPut("Status", "0");
    });
    on("/api/Mall/DelMall", r -> {
      JSONObject mall = Store.find("malls", "MallID", r.get("mallID"));
      if (mall == null || mall.getBooleanValue("IsSystem") || !String.valueOf(r.get("memberID")).equals(mall.getString("MemberID"))) {
        return new JSONObject().fluentPut("Status", "1");
      }
      Store.remove("malls", "MallID", r.get("mallID"));
      return new JSONObject().fluentPut("Status", "0");
    });
  }

  private static JSONObject newProduct(JSONObject m) {
    JSONObject p = new JSONObject(true);
    p.put("productID", Store.nextId());
    p.put("buyerID", m.getString("MemberID"));
    p.put("buyerName", m.getString("MemberName"));
    p.put("buyerAvatarPic", m.getString("AvatarPic"));
    p.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    p.put("saledNum", 0);
    return p;
  }

  private static void setStatus(JSONObject p, int status) {
    p.put("statusCode", String.valueOf(status));
    p.put("statusName", status < STATUS_NAMES.length ? STATUS_NAMES[status] : "");
  }

  /** Replaces the product's spec rows in one warehouse with those sent (SpecificationsInfo, or suite entries). */
  private static void saveInventories(JSONObject p, String warehouseID, JSONArray spec) {
    String id = p.getString("productID");
    Store.table("inventories").removeIf(o -> id.equals(((JSONObject) o).getString("productID"))
        && warehouseID.equals(((JSONObject) o).getString("warehouseID")));
    for (Object o : spec) {
      JSONObject s = (JSONObject) o;
      JSONObject row = new JSONObject(true);
      row.put("inventoriesID", isBlank(s.getString("inventoriesID")) ? Store.nextId() : s.getString("inventoriesID"));
      row.put("productID", id);
      row.put("warehouseID", warehouseID);
      row.put("categoryID", s.getString("categoryID"));
      row.put("colorName", s.getString("colorName"));
      row.put("freeSize", s.getString("freeSize"));
      row.put("SKUCode", s.getString("SKUCode") == null ? s.getString("sKUCode") : s.getString("SKUCode"));
      row.put("price", money(s.getString("price")));
      row.put("inventoriesNum", String.valueOf(s.getIntValue("inventoriesNum")));
      String pic = s.getString("picUrl");
      row.put("picUrl", pic == null ? "" : pic);
      row.put("suiteProudctNum", s.getIntValue("suiteProudctNum"));
      row.put("ifTaxFree", s.getBooleanValue("ifTaxFree"));
      row.put("ifDeliveryFree", s.getBooleanValue("ifDeliveryFree"));
      Store.insert("inventories", row);
    }
  }

  /** The list fields: total stock, first picture, lowest spec price. */
  private static void refresh(JSONObject p) {
    int total = 0;
    for (JSONObject i : Store.rows("inventories", i -> i.getString("productID").equals(p.getString("productID")))) {
      total += i.getIntValue("inventoriesNum");
    }
    p.put("num", total);
    p.put("inventoriesNum", String.valueOf(total));
    p.put("totalNum", String.valueOf(total));
    p.put("showTitle", p.getString("productName"));
    String first = isBlank(p.getString("picUrls")) ? "" : p.getString("picUrls").split("\\|\\|\\|")[0].split("\\|")[0];
    p.put("picture", first);
    p.put("productPicUrl", first);
  }

  /** RecommendInfo: the product row, with the stock and lowest price of one warehouse, and the member's settings. */
  static JSONObject details(JSONObject p, String warehouseID) {
    JSONObject out = new JSONObject(true);
    out.putAll(p);
    int num = 0;
    BigDecimal low = null;
    for (JSONObject i : Store.rows("inventories", i -> i.getString("productID").equals(p.getString("productID")))) {
      if (!isBlank(warehouseID) && !warehouseID.equals(i.getString("warehouseID"))) continue;
      num += i.getIntValue("inventoriesNum");
      BigDecimal price = new BigDecimal(money(i.getString("price")));
      if (low == null || price.compareTo(low) < 0) low = price;
    }
    out.put("num", num);
    if (low != null && low.signum() > 0) {
      out.put("price", low.toPlainString());
      out.put("productPrice", low.toPlainString());
    }
    String inactive = p.getString("inactiveDate");
    if (!isBlank(inactive)) {
      try {
        out.put("inactiveDate", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(inactive).getTime()));
      } catch (ParseException e) {
        out.put("inactiveDate", inactive);
      }
    }
    JSONObject m = Store.find("members", "MemberID", p.getString("buyerID"));
    out.put("ifSetTransferAndTaxFeeSeparately", String.valueOf(m != null && m.getBooleanValue("ifSetTransferAndTaxFeeSeparately")));
    out.put("ifChina", m == null || !m.containsKey("ifDomesticBusiness") || m.getBooleanValue("ifDomesticBusiness"));
    out.put("ifOpenBondedWarehouse", m != null && m.getBooleanValue("ifOpenBondedWarehouse"));
    // no group buy or time-limited sale runs on a product released here
    out.putIfAbsent("timeLeft", "0");
    out.putIfAbsent("groupBuyPrice", "0");
    out.putIfAbsent("ifTimeLimitBuy", false);
    for (String k : new String[] {"limitNum", "minPurchaseNum", "rebateType", "preSaleDelayDays"}) out.putIfAbsent(k, "0");
    out.putIfAbsent("rebateAmount", 0);
    out.putIfAbsent("transferFee", "0");
    out.putIfAbsent("taxFee", "0");
    out.putIfAbsent("linkType", "0");
    return out;
  }

  /** The member's default warehouse (field defaultWarehouseID), else the first one. */
  static JSONObject defaultWarehouse(JSONObject m) {
    JSONObject w = Store.find("warehouses", "warehouseID", m.getString("defaultWarehouseID"));
    return w != null ? w : Store.table("warehouses").getJSONObject(0);
  }

  // ---------------------------------------------------------------- pickers: HS code, brand, category

  private static void registerPickers() {
    // condition = {memberHSCode, productName, statusCode, currentPage, pageSize, memberID}; no memberID searches every member's codes
    on("/memberHSCodeToApp/getMemberHSCode", r -> {
      JSONObject c = r.json("condition");
      List<JSONObject> all = Store.rows("memberHSCodes", h ->
          (isBlank(c.getString("memberID")) || c.getString("memberID").equals(h.getString("memberID")))
          && (c.getIntValue("statusCode") == 0 || c.getIntValue("statusCode") == h.getIntValue("statusCode"))
          && (isBlank(c.getString("productName")) || h.getString("productName").contains(c.getString("productName"))));
      return new JSONObject(true).fluentPut("count", all.size()).fluentPut("list", page(all, c.getIntValue("currentPage"), c.getIntValue("pageSize")));
    });
    // the platform's brand library plus the brands members added; Item02 {brandCode, brandName, categoryName, categoryID}
    on("/brand/searchBrandByName", r -> {
      String q = r.get("brandName", "").toLowerCase();
      JSONArray out = new JSONArray();
      for (JSONObject b : Store.rows("brands", b -> b.getString("brandName").toLowerCase().contains(q))) out.add(b);
      return out;
    });
    on("/brand/saveBrand", r -> {
      if (isBlank(r.get("brandName"))) return "";
      JSONObject b = Store.find("brands", "brandName", r.get("brandName").trim());
      if (b != null) return b;
      b = new JSONObject(true).fluentPut("brandCode", Store.nextId()).fluentPut("brandName", r.get("brandName").trim())
          .fluentPut("categoryName", "").fluentPut("categoryID", "").fluentPut("memberID", r.get("memberID"));
      return Store.insert("brands", b);
    });
    // goods categories (reference list): groups, then the types and items of a group
    on("/api/Utility/GetAllGoodsTypeGroup", r -> Store.table("goodsTypeGroups"));
    on("/api/Utility/GetGoodsItemsByGroupCode", r -> {
      Map<String, JSONObject> types = new LinkedHashMap<>();
      for (JSONObject i : Store.rows("goodsItems", i -> i.getString("GoodsTypeGroupCode").equals(r.get("GoodsTypeGroupCode")))) {
        JSONObject t = types.computeIfAbsent(i.getString("GoodsTypeCode"), k -> new JSONObject(true)
            .fluentPut("GoodsTypeName", i.getString("GoodsTypeName")).fluentPut("lstGTI", new JSONArray()));
        t.getJSONArray("lstGTI").add(item(i));
      }
      return new JSONArray(new ArrayList<Object>(types.values()));
    });
    on("/api/Utility/GetGoodsItemsByName", r -> {
      JSONArray out = new JSONArray();
      for (JSONObject i : Store.rows("goodsItems", i -> i.getString("GoodsItemName").contains(r.get("ItemName", "")))) out.add(item(i));
      return out;
    });
  }

  private static JSONObject item(JSONObject i) {
    return new JSONObject(true).fluentPut("GoodsTypeCode", i.getString("GoodsTypeCode")).fluentPut("GoodsTypeName", i.getString("GoodsTypeName"))
        .fluentPut("GoodsItemCode", i.getString("GoodsItemCode")).fluentPut("GoodsItemName", i.getString("GoodsItemName"));
  }

  // ---------------------------------------------------------------- spec templates

  private static void registerSpecTemplates() {
    // the member's templates and the system ones (no memberID)
    on("/api/Product/GetSpecTemplateList", r -> {
      JSONArray out = new JSONArray();
      for (JSONObject t : Store.rows("specTemplates", t -> isBlank(t.getString("memberID")) || t.getString("memberID").equals(r.get("MemberID")))) {
        out.add(new JSONObject(true).fluentPut("SpecTemplateID", t.getString("specTemplateID")).fluentPut("SpecTemplateName", t.getString("specTemplateName")));
      }
      return out;
    });
    on("/api/Product/GetSpecTemplateDetailsInfo", r -> {
      JSONObject t = Store.find("specTemplates", "specTemplateID", r.get("SpecTemplateID"));
      return t == null ? "" : t;
    });
    // condition = {memberID, specTemplateID, specTemplateName, firstDimensionName, firstTypeDetailsLists, secondDimensionName, secondTypeDetailsLists}
    on("/specTemplate/saveSpecTemplate", r -> {
      JSONObject c = r.json("condition");
      if (Store.find("members", "MemberID", c.getString("memberID")) == null || isBlank(c.getString("specTemplateName"))) return fail("保存失败");
      JSONObject t = Store.find("specTemplates", "specTemplateID", c.getString("specTemplateID"));
      if (t != null && !c.getString("memberID").equals(t.getString("memberID"))) return fail("系统模板不能修改");
      if (t == null) {
        t = new JSONObject(true).fluentPut("specTemplateID", Store.nextId()).fluentPut("memberID", c.getString("memberID"));
        Store.insert("specTemplates", t);
      }
      t.put("specTemplateName", c.getString("specTemplateName"));
      t.put("firstDimension", dimension(c.getString("firstDimensionName"), c.getJSONArray("firstTypeDetailsLists")));
      t.put("secondDimension", dimension(c.getString("secondDimensionName"), c.getJSONArray("secondTypeDetailsLists")));
      return ok("保存成功").fluentPut("SpecTemplateID", t.getString("specTemplateID"));
    });
    on("/specTemplate/deleteSpecTemplate", r -> {
      JSONObject t = Store.find("specTemplates", "specTemplateID", r.get("specTemplateID"));
      if (t == null || isBlank(t.getString("memberID"))) return fail("删除失败");
      Store.remove("specTemplates", "specTemplateID", r.get("specTemplateID"));
      return ok("删除成功");
    });
  }

  private static JSONObject dimension(String name, JSONArray specs) {
    JSONArray list = new JSONArray();
    int order = 1;
    if (specs != null) {
      for (Object o : specs) {
        JSONObject s = (JSONObject) o;
        String n = s.getString("specName") == null ? s.getString("SpecName") : s.getString("specName");
        list.add(new JSONObject(true).fluentPut("DispOrder", order++).fluentPut("SpecName", n));
      }
    }
    return new JSONObject(true).fluentPut("dimensionName", name).fluentPut("lstSpecs", list);
  }

  // ---------------------------------------------------------------- helpers

  static JSONObject ok(String msg) {
    return new JSONObject(true).fluentPut("resultCode", "0").fluentPut("resultMsg", msg);
  }

  static JSONObject fail(String msg) {
    return new JSONObject(true).fluentPut("resultCode", "1").fluentPut("resultMsg", msg);
  }

  static boolean isBlank(String s) {
    return s == null || s.trim().isEmpty();
  }

  /** A money amount as text with two decimals ("12" → "12.00"); blank or unreadable → "0.00". */
  static String money(String s) {
    try {
      return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    } catch (RuntimeException e) {
      return "0.00";
    }
  }

  static JSONArray page(List<JSONObject> rows, int currentPage, int pageSize) {
    JSONArray out = new JSONArray();
    if (pageSize <= 0) pageSize = 10;
    int from = Math.max(0, (Math.max(currentPage, 1) - 1) * pageSize);
    for (int i = from; i < Math.min(rows.size(), from + pageSize); i++) out.add(rows.get(i));
    return out;
  }
}
