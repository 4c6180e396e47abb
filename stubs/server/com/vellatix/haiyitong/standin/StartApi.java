package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

import com.alibaba.fastjson.JSONObject;
import java.util.List;

/** Stand-in backend handlers for the app's start (J01): system config, country and OSS region, session check, version check. */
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
    on("/api/Utility/CheckVersion", r -> {
      JSONObject v = Store.find("versions", "appType", r.get("appType", "1"));
      if (v == null) return new JSONObject().fluentPut("UpdateType", "0");
      boolean newer = compare(v.getString("version"), r.get("version", "0")) > 0;
      return newer ? v : new JSONObject(true).fluentPut("UpdateType", "0").fluentPut("version", v.getString("version"));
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
      out.put("ifSetSKUCodeInventoriesSeparately", m == null ? "0" : m.getOrDefault("ifSetSKUCodeInventoriesSeparately", "0"));
      // the switches of the configuration screen (J44), kept on the member row by PartnerApi
      for (String k : new String[] {"ifSupportShopCart", "ifSetTransferAndTaxFeeSeparately", "ifCanSetSalesPrice",
          "ifDomesticBusiness", "ifSpecialSupplyMember"}) {
        out.put(k, m != null && m.getBooleanValue(k));
      }
      return out;
    });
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
