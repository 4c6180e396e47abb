package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Stand-in backend handlers for the app's start: system config, country and OSS region, session check, version check. */
final class StartApi {
  private StartApi() {}

  static void register() {
    on("/api/Utility/GetSystemConfig", r -> Store.object("systemConfig"));
    on("/common/getOssCountryList", r -> Store.table("ossCountries"));
    // the country that the app's files go to; the first of the list
    on("/common/getCountryInfo", r -> {
      JSONObject c = Store.table("ossCountries").getJSONObject(0);
      return new JSONObject(true).fluentPut("resultCode", "0").fluentPut("countryCode", c.getString("countryCode"))
          .fluentPut("countryName", c.getString("countryName"));
    });
    on("/common/getCountryInfoByCountryName", r -> {
      JSONObject c = Store.find("ossCountries", "countryName", r.get("countryName"));
      return c == null ? new JSONObject().fluentPut("resultCode", "1")
          : new JSONObject(true).fluentPut("resultCode", "0").fluentPutAll(c);
    });
    on("/common/getOssBucketInfo", r -> {
      JSONObject b = Store.find("ossBuckets", "countryCode", r.get("countryCode"));
      return b == null ? Store.table("ossBuckets").getJSONObject(0) : b;
    });
    // a session stays valid while its token is the member's last login token
    on("/login/checkLoginToken", r -> {
      JSONObject m = Store.find("members", "MemberID", r.get("memberID"));
      boolean ok = m != null && r.get("token") != null && r.get("token").equals(m.getString("Token"));
      return new JSONObject(true).fluentPut("resultCode", ok ? "0" : "1").fluentPut("resultMsg", ok ? "" : "登录已失效");
    });
    // the latest release of the app (SettingActivity.Res / UpdateApp.Res); UpdateType 0 none, 1 suggested, 2 forced
    on("/api/Utility/CheckVersion", r -> {
      JSONObject v = Store.find("versions", "appType", r.get("appType", "1"));
      if (v == null) return new JSONObject().fluentPut("UpdateType", "0");
      boolean newer = compare(v.getString("Version"), r.get("version", "0")) > 0;
      return newer ? v : new JSONObject(true).fluentPut("UpdateType", "0").fluentPut("Version", v.getString("Version"));
    });
    // after an upload the app queues the stored object (saveKey) for copying to the other regions
    on("/common/syncFile", r -> {
      Store.insert("syncedFiles", new JSONObject().fluentPut("saveKey", r.get("saveKey")));
      return new JSONObject().fluentPut("resultCode", "0");
    });
    on("/api/Utility/GetCrossBorderTransportMode", r -> Store.table("transportModes"));
    on("/member/selectSloganAndProfit", r -> {
      JSONObject m = Store.find("members", "MemberID", r.get("memberID"));
      JSONObject out = new JSONObject(true);
      out.put("slogan", m == null ? "" : m.getString("Slogan"));
      out.put("profit", m == null ? "0" : m.getOrDefault("profit", "0"));
      out.put("ifOpenCurrencyShow", m != null && m.getBooleanValue("ifOpenCurrencyShow"));
      out.put("currencyCode", m == null ? "1" : m.getOrDefault("currencyCode", "1"));
      out.put("exchangeRate", m == null ? "1" : m.getOrDefault("exchangeRate", "1"));
      out.put("ifSpecialSupplyMember", m != null && m.getBooleanValue("ifSpecialSupplyMember"));
      out.put("ifSetSKUCodeInventoriesSeparately", m == null ? "0" : m.getOrDefault("ifSetSKUCodeInventoriesSeparately", "0"));
      // the switches of the configuration screen (kept on the member row by PartnerApi) and the product
      // editor's settings: fees set apart, shop cart, sales price, bonded warehouses, required SKU / reference codes
      for (String k : new String[] {"ifSupportShopCart", "ifSetTransferAndTaxFeeSeparately", "ifCanSetSalesPrice",
          "ifOpenBondedWarehouse", "ifMustSkuCode", "ifMustRefCode"}) {
        out.put(k, m != null && m.getBooleanValue(k));
      }
      // domestic or cross-border (a member that never set it is domestic); default rebate modes (1 percentage,
      // 2 fixed, 3 supply price)
      out.put("ifDomesticBusiness", m == null || !m.containsKey("ifDomesticBusiness") || m.getBooleanValue("ifDomesticBusiness"));
      out.put("productRebateType", m == null ? 2 : m.getIntValue("productRebateType") == 0 ? 2 : m.getIntValue("productRebateType"));
      out.put("specialProductRebateType", m == null ? 2 : m.getIntValue("specialProductRebateType") == 0 ? 2 : m.getIntValue("specialProductRebateType"));
      return out;
    });
    registerTabs();
  }

  /**
   * What the main screen's tabs load when they come up (Market, Find, Release), answered from the tables that their
   * handler classes fill; empty tables give empty pages.
   */
  static void registerTabs() {
    // banners of a kind (BannerType 3: the Market tab's carousel), reference data
    on("/api/Utility/GetBanner", r -> AccountApi.rows("banners", "BannerType", r.get("BannerType")));
    // Market: condition = {memberID, currentPage, pageSize}; {count, list} of MarketProductInfo rows: the products
    // that the member shared, the last shared first
    on("/product/getMarketHistoryProducts", r -> {
      JSONObject c = r.json("condition");
      return paged(marketed(shares(c.getString("memberID"), true)), c.getIntValue("currentPage"), c.getIntValue("pageSize"));
    });
    // memberID: the best sellers among the products that the member sells (the app asks for no page: the first 10)
    on("/product/getTopSaledProductList", r -> {
      List<JSONObject> all = new ArrayList<>();
      for (JSONObject p : PostApi.sellable(r.get("memberID"))) all.add(MarketingApi.market(p));
      all.sort((a, b) -> Integer.compare(b.getIntValue("saledNum"), a.getIntValue("saledNum")));
      return paged(all, 1, 10);
    });
    // memberID: per product that the member shared: its title, the member's shares, the day of the last one and the
    // shares of that day
    on("/product/getMemberMarketStatistics", r -> {
      JSONArray out = new JSONArray();
      shares(r.get("memberID"), true).forEach((id, h) -> {
        String day = h.get(h.size() - 1).getString("marketDate").substring(0, 10);
        out.add(new JSONObject(true).fluentPut("productID", id)
            .fluentPut("marketDescription", Store.find("products", "productID", id).getString("showTitle"))
            .fluentPut("totalMarketNum", h.size()).fluentPut("lastMarketDate", day)
            .fluentPut("marketNumForLastDay", h.stream().filter(x -> x.getString("marketDate").startsWith(day)).count()));
      });
      return out;
    });
    // memberID: the 4 most marketed of the products that other members shared
    on("/product/getHotSupplierMarketHistoryProducts", r -> {
      List<JSONObject> all = marketed(shares(r.get("memberID"), false));
      all.sort((a, b) -> Integer.compare(b.getIntValue("totalMarketNum"), a.getIntValue("totalMarketNum")));
      return AccountApi.page(all, 1, 4);
    });
    // Find: the post categories; condition = {currentPage, pageSize, postType "5,6,7", searchWord, categoryID, statusCode}
    on("/common/selectCategory", r -> Store.table("categories"));
  }

  /** The share records of a member (mine) or of the other members, by product (the last shared first), oldest first. */
  static Map<String, List<JSONObject>> shares(String memberID, boolean mine) {
    Map<String, List<JSONObject>> out = new LinkedHashMap<>();
    List<JSONObject> h = Store.rows("marketHistory", x -> mine == String.valueOf(memberID).equals(x.getString("memberID")));
    for (int i = h.size() - 1; i >= 0; i--) {
      String id = h.get(i).getString("productID");
      if (Store.find("products", "productID", id) != null) out.computeIfAbsent(id, k -> new ArrayList<>()).add(0, h.get(i));
    }
    return out;
  }

  /** Those products as the market lists show them. */
  static List<JSONObject> marketed(Map<String, List<JSONObject>> shares) {
    List<JSONObject> out = new ArrayList<>();
    shares.forEach((id, h) -> out.add(MarketingApi.marketed(Store.find("products", "productID", id), h)));
    return out;
  }

  /** A page as the app's lists read it: {count, list}. */
  static JSONObject paged(List<JSONObject> all, int page, int size) {
    return new JSONObject(true).fluentPut("count", all.size())
        .fluentPut("list", AccountApi.page(all, Math.max(page, 1), size <= 0 ? 10 : size));
  }

  /** Compares dotted versions ("2.5.10" > "2.5.6"). */
  static int compare(String a, String b) {
    String[] x = a.split("\\."), y = b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
      if (p != q) return Integer.compare(p, q);
    }
    return 0;
  }
}
