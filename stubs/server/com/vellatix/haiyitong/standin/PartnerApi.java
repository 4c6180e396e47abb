package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in backend handlers for suppliers and distributors, WeChat mall, configuration.
 *
 * <p>A supplier-distributor relation is a row of "distributions" {BTDID, buyerID (the supplier; the API
 * calls suppliers "Buyer"), distributorID, statusCode, remarks, applyDate, declineDate, cancelDate}.
 * statusCode: 1 applied, 2 in progress, 3 declined, 4 cancelled. The lists' RequestType: 1 applied,
 * 2 in progress, 3 closed (3 and 4). ChangeDistribution's ActionType: 1 approve, 2 decline, 3 cancel.
 */
final class PartnerApi {
  private PartnerApi() {}

  static void register() {
    // ---- suppliers and distributors ----
    // searchCondition = {Page, PageSize, MemberID, RequestType}: the suppliers of a distributor, a bare array
    on("/api/Distributor/GetSupplierListForDistribution", r -> {
      JSONObject c = r.json("searchCondition");
      String me = c.getString("MemberID");
      List<JSONObject> rows = Store.rows("distributions",
          d -> me != null && me.equals(d.getString("distributorID")) && inRequest(d, c.getString("RequestType")));
      return page(rows, "buyerID", c.getIntValue("Page"), c.getIntValue("PageSize"));
    });
    // searchCondition = {currentPage, pageSize, buyerID, requestType}: the distributors of a supplier, {count, list}
    on("/distributor/getDistributorListForDistribution", r -> {
      JSONObject c = r.json("searchCondition");
      String me = c.getString("buyerID");
      List<JSONObject> rows = Store.rows("distributions",
          d -> me != null && me.equals(d.getString("buyerID")) && inRequest(d, c.getString("requestType")));
      JSONArray list = page(rows, "distributorID", c.getIntValue("currentPage"), c.getIntValue("pageSize"));
      return new JSONObject(true).fluentPut("count", rows.size()).fluentPut("list", list);
    });
    // keyWords, memberID: suppliers whose name holds the words (at most 5), IsApplyed "1" where the member has a live relation
    on("/api/Distributor/SearchSupplierForDistribution", r -> {
      String words = r.get("keyWords", "").trim();
      String me = r.get("memberID");
      JSONArray out = new JSONArray();
      for (JSONObject m : Store.rows("members", m -> "2".equals(m.getString("UserType"))
          && !m.getString("MemberID").equals(me) && m.getString("MemberName") != null && m.getString("MemberName").contains(words))) {
        if (out.size() == 5) break;
        JSONObject row = supplierInfo(m);
        row.put("IsApplyed", live(m.getString("MemberID"), me) == null ? "0" : "1");
        out.add(row);
      }
      return out;
    });
    // memberID: the state of the member's supplier relation: 2 one in progress, 1 one applied, 3 none (may apply)
    on("/member/getSupplierInfoByMemberID", r -> {
      String me = r.get("memberID");
      int state = 3;
      for (JSONObject d : Store.rows("distributions", d -> d.getString("distributorID").equals(me))) {
        if ("2".equals(d.getString("statusCode"))) state = 2;
        else if ("1".equals(d.getString("statusCode")) && state != 2) state = 1;
      }
      return new JSONObject().fluentPut("statusCode", state);
    });
    // buyerID (supplier), distributorID, remarks; a distributor has one supplier at a time
    on("/api/Distributor/ApplyDistribution", r -> {
      String supplier = r.get("buyerID"), me = r.get("distributorID");
      JSONObject s = Store.find("members", "MemberID", supplier);
      if (s == null || !"2".equals(s.getString("UserType")) || Store.find("members", "MemberID", me) == null
          || !Store.rows("distributions", d -> d.getString("distributorID").equals(me)
              && ("1".equals(d.getString("statusCode")) || "2".equals(d.getString("statusCode")))).isEmpty()) {
        return status("1");
      }
      JSONObject d = null;
      for (JSONObject x : Store.rows("distributions",
          x -> supplier.equals(x.getString("buyerID")) && me.equals(x.getString("distributorID")))) {
        d = x;
      }
      if (d == null) {
        d = Store.insert("distributions", new JSONObject(true).fluentPut("BTDID", Store.nextId())
            .fluentPut("buyerID", supplier).fluentPut("distributorID", me));
      }
      d.put("statusCode", "1");
      d.put("remarks", r.get("remarks", ""));
      d.put("applyDate", String.valueOf(System.currentTimeMillis()));
      d.put("declineDate", "");
      d.put("cancelDate", "");
      d.put("cancelMemberID", "");
      return status("0");
    });
    // BuyerID (the supplier of the relation), BTDID, ActionType 1 approve / 2 decline (applied only) / 3 cancel
    on("/api/Distributor/ChangeDistribution", r -> {
      JSONObject d = Store.find("distributions", "BTDID", r.get("BTDID"));
      String action = r.get("ActionType", "");
      if (d == null || !d.getString("buyerID").equals(r.get("BuyerID"))) return status("1");
      String now = String.valueOf(System.currentTimeMillis());
      String st = d.getString("statusCode");
      if ("1".equals(action) && "1".equals(st)) {
        d.put("statusCode", "2");
      } else if ("2".equals(action) && "1".equals(st)) {
        d.put("statusCode", "3");
        d.put("declineDate", now);
      } else if ("3".equals(action) && ("1".equals(st) || "2".equals(st))) {
        d.put("statusCode", "4");
        d.put("cancelDate", now);
      } else {
        return status("1");
      }
      return status("0");
    });

    // ---- WeChat mall ----
    // memberID: whether the member's WeChat mall is open (opened by the platform, member field IsWxMallOpened);
    // the red packets ask it without /api
    for (String path : new String[] {"/api/wx/CheckIsWxMallOpened", "/wx/CheckIsWxMallOpened"}) {
      on(path, r -> {
        JSONObject m = Store.member(r);
        return new JSONObject().fluentPut("IsOpened", m != null && m.getBooleanValue("IsWxMallOpened"));
      });
    }
    on("/api/wx/GetMenuTypeList", r -> Store.table("wxMenuTypes"));
    // memberID: the member's three main menus, each with its sub menus (made from the platform's template at first use)
    on("/api/wx/GetWXMenuList", r -> {
      String me = r.get("memberID");
      if (Store.find("members", "MemberID", me) == null) return new JSONArray();
      if (Store.rows("wxMenus", m -> me.equals(m.getString("MemberID"))).isEmpty()) newMenus(me);
      JSONArray out = new JSONArray();
      for (JSONObject main : Store.rows("wxMenus", m -> me.equals(m.getString("MemberID")))) {
        JSONObject e = new JSONObject(true);
        e.put("MMID", main.getString("MMID"));
        e.put("menuID", main.getString("menuID"));
        e.put("menuName", main.getString("menuName"));
        e.put("IsShow", main.getString("IsShow"));
        List<JSONObject> subs = subMenus(me, main.getString("menuID"));
        subs.sort(Comparator.comparingInt(s -> s.getIntValue("dispSeq")));
        e.put("lstChildMenu", subs);
        out.add(e);
      }
      return out;
    });
    // MainMenuInfo = {MMID, MenuName, IsShow, MemberID}
    on("/api/wx/UpdateMainMenuItem", r -> {
      JSONObject in = r.json("MainMenuInfo");
      JSONObject main = Store.find("wxMenus", "MMID", in.getString("MMID"));
      if (main == null || !main.getString("MemberID").equals(in.getString("MemberID"))) return status("1");
      main.put("menuName", in.getString("MenuName"));
      main.put("IsShow", in.getString("IsShow"));
      return status("0");
    });
    // subMenuInfo = {MMID ("" adds one), ParentMenuID, MenuName, MenuTypeCode, MemberID}; answers the MMID
    on("/api/wx/AddUpdSubMenuItem", r -> {
      JSONObject in = r.get("subMenuInfo") != null ? r.json("subMenuInfo") : r.json("SubMenuInfo");
      String me = in.getString("MemberID");
      JSONObject sub;
      if (in.getString("MMID") == null || in.getString("MMID").isEmpty()) {
        JSONObject main = null;
        for (JSONObject m : Store.rows("wxMenus",
            m -> m.getString("MemberID").equals(me) && m.getString("menuID").equals(in.getString("ParentMenuID")))) {
          main = m;
        }
        if (main == null) return status("1");
        String id = Store.nextId();
        int seq = subMenus(me, main.getString("menuID")).stream().mapToInt(s -> s.getIntValue("dispSeq")).max().orElse(0) + 1;
        sub = Store.insert("wxSubMenus", new JSONObject(true).fluentPut("MMID", id).fluentPut("menuID", id)
            .fluentPut("memberID", me).fluentPut("parentMenuID", main.getString("menuID"))
            .fluentPut("dispSeq", String.valueOf(seq)).fluentPut("dataConent", ""));
      } else {
        sub = Store.find("wxSubMenus", "MMID", in.getString("MMID"));
        if (sub == null || !sub.getString("memberID").equals(me)) return status("1");
      }
      sub.put("menuName", in.getString("MenuName"));
      sub.put("menuType", in.getIntValue("MenuTypeCode"));
      return status("0").fluentPut("MMID", sub.getString("MMID"));
    });
    // MMID, MemberID
    on("/api/wx/DelSubMenuItem", r -> {
      JSONObject sub = Store.find("wxSubMenus", "MMID", r.get("MMID"));
      if (sub == null || !sub.getString("memberID").equals(r.get("MemberID"))) return status("1");
      Store.remove("wxSubMenus", "MMID", r.get("MMID"));
      return status("0");
    });
    // menuData = [{MMID, dataConent}]: what each sub menu links to or answers
    on("/api/wx/SaveWxSettings", r -> {
      JSONArray in = JSON.parseArray(r.get("menuData", "[]"));
      List<JSONObject> subs = new ArrayList<>();
      for (Object o : in) {
        JSONObject sub = Store.find("wxSubMenus", "MMID", ((JSONObject) o).getString("MMID"));
        if (sub == null) return status("1");
        subs.add(sub);
      }
      for (int i = 0; i < subs.size(); i++) subs.get(i).put("dataConent", in.getJSONObject(i).getString("dataConent"));
      return status("0");
    });

    // ---- a request to a customer manager (opening the WeChat mall, the cloud station) ----
    // RequestInfo = {MemberID, ContactName, ContactTel, ContactEmail, Comments, RequestType}
    on("/api/Account/SubmitRequestToCustomerManager", r -> {
      JSONObject in = r.json("RequestInfo");
      if (Store.find("members", "MemberID", in.getString("MemberID")) == null) return status("1");
      Store.insert("customerManagerRequests", new JSONObject(true).fluentPut("RequestID", Store.nextId()).fluentPutAll(in)
          .fluentPut("CreateDate", String.valueOf(System.currentTimeMillis())));
      return status("0");
    });

    // ---- the supplier's parameter configuration (kept on the member row; /member/selectSloganAndProfit reads it) ----
    on("/currency/getCurrencyList", r -> Store.table("memberCurrencies"));
    // setInfo = {memberID, ifOpenCurrencyShow, currencyCode, currencyName, exchangeRate}
    on("/member/updateIsOpenCurrencyShow", r -> {
      JSONObject in = r.json("setInfo");
      JSONObject m = Store.find("members", "MemberID", in.getString("memberID"));
      if (m == null) return code("1");
      boolean open = in.getBooleanValue("ifOpenCurrencyShow");
      m.put("ifOpenCurrencyShow", open);
      if (open) {
        if (Store.find("memberCurrencies", "currencyCode", in.getString("currencyCode")) == null) return code("1");
        m.put("currencyCode", in.getString("currencyCode"));
        m.put("exchangeRate", in.getString("exchangeRate"));
      }
      return code("0");
    });
    flag("/member/upateIsSetTransferAndTaxFeeSeparately", "setInfo", "ifSetTransferAndTaxFeeSeparately", "ifSetTransferAndTaxFeeSeparately");
    flag("/member/updateIsCanSetSalesPrice", "setInfo", "ifCanSetSalesPrice", "ifCanSetSalesPrice");
    flag("/member/updateIsSupportShopCart", "setInfo", "ifSupportShopCart", "ifSupportShopCart");
    flag("/member/updateIsDomesticBusiness", "setInfo", "ifChina", "ifDomesticBusiness");
    flag("/memberConfig/updateMemberConfig", "memberConfigInfo", "ifSpecialSupplyMember", "ifSpecialSupplyMember");
    // condition = {memberID, slogan}
    on("/member/setSloganAndProfit", r -> {
      JSONObject in = r.json("condition");
      JSONObject m = Store.find("members", "MemberID", in.getString("memberID"));
      if (m == null) return code("1");
      if (in.containsKey("slogan")) m.put("Slogan", in.getString("slogan"));
      if (in.containsKey("profit")) m.put("profit", in.getString("profit"));
      return code("0");
    });
    // memberID: the member's payment methods (nothing enabled until saved)
    on("/memberPayConfig/selectMemberPayConfig", r -> {
      JSONObject c = Store.find("memberPayConfigs", "memberID", r.get("memberID"));
      if (c != null) return c;
      return new JSONObject(true).fluentPut("payConfigID", "").fluentPut("ifSupportOnLinePay", false)
          .fluentPut("ifSupportTransferPay", false).fluentPut("defaultType", 0).fluentPut("wechatAccountPic", "")
          .fluentPut("alipayAccountPic", "").fluentPut("memberID", r.get("memberID"))
          .fluentPut("wechatAccountUrl", "").fluentPut("alipayAccountUrl", "");
    });
    // condition = PayConfigInfo {payConfigID, ifSupportOnLinePay, ifSupportTransferPay, defaultType, *AccountPic, *AccountUrl, memberID}
    on("/memberPayConfig/saveMemberPayConfig", r -> {
      JSONObject in = r.json("condition");
      String me = in.getString("memberID");
      if (Store.find("members", "MemberID", me) == null) return code("1");
      JSONObject c = Store.find("memberPayConfigs", "memberID", me);
      if (c == null) c = Store.insert("memberPayConfigs", new JSONObject(true).fluentPut("payConfigID", Store.nextId()));
      String id = c.getString("payConfigID");
      c.putAll(in);
      c.put("payConfigID", id);
      return code("0");
    });
  }

  /** Whether a relation row belongs to a list: RequestType 1 applied, 2 in progress, 3 closed (declined or cancelled). */
  private static boolean inRequest(JSONObject d, String requestType) {
    String st = d.getString("statusCode");
    if ("3".equals(requestType)) return "3".equals(st) || "4".equals(st);
    return st.equals(requestType);
  }

  /** One page of relation rows, newest application first, each joined with the other party's member row (the field `who`). */
  private static JSONArray page(List<JSONObject> rows, String who, int page, int size) {
    rows.sort((a, b) -> Long.compare(b.getLongValue("applyDate"), a.getLongValue("applyDate")));
    JSONArray out = new JSONArray();
    int from = Math.max(page - 1, 0) * Math.max(size, 1);
    for (int i = from; i < rows.size() && i < from + Math.max(size, 1); i++) {
      JSONObject d = rows.get(i);
      JSONObject m = Store.find("members", "MemberID", d.getString(who));
      if (m == null) continue;
      JSONObject row = supplierInfo(m);
      for (String k : new String[] {"BTDID", "statusCode", "remarks", "applyDate", "declineDate", "cancelDate", "cancelMemberID"}) {
        row.put(k, d.getString(k));
      }
      row.put("count", rows.size());
      out.add(row);
    }
    return out;
  }

  /** A member as a SearchDistributionInfo / UserEntity row. */
  private static JSONObject supplierInfo(JSONObject m) {
    JSONObject row = new JSONObject(true);
    row.put("memberID", m.getString("MemberID"));
    row.put("memberNickName", m.getString("MemberName"));
    row.put("avatarPic", m.getString("AvatarPic"));
    row.put("mobile", m.getString("Mobile"));
    row.put("StateName", m.getString("StateName"));
    row.put("City", m.getString("City"));
    row.put("TotalOrderNum", m.getOrDefault("TotalOrderNum", "0"));
    row.put("TotalProductNum", m.getOrDefault("TotalProductNum", "0"));
    row.put("ifSpecialSupplyMember", m.getBooleanValue("ifSpecialSupplyMember"));
    return row;
  }

  /** The applied or in-progress relation between a supplier and a distributor, or null. */
  private static JSONObject live(String supplier, String distributor) {
    for (JSONObject d : Store.rows("distributions", d -> d.getString("buyerID").equals(supplier)
        && d.getString("distributorID").equals(distributor))) {
      if ("1".equals(d.getString("statusCode")) || "2".equals(d.getString("statusCode"))) return d;
    }
    return null;
  }

  /** Copies the platform's menu template into a member's own main menus and sub menus. */
  private static void newMenus(String me) {
    for (Object o : Store.table("wxMenuTemplate")) {
      JSONObject t = (JSONObject) o;
      Store.insert("wxMenus", new JSONObject(true).fluentPut("MMID", Store.nextId()).fluentPut("menuID", t.getString("menuID"))
          .fluentPut("MemberID", me).fluentPut("menuName", t.getString("menuName")).fluentPut("IsShow", t.getString("IsShow")));
      int seq = 0;
      for (Object c : t.getJSONArray("lstChildMenu")) {
        JSONObject ct = (JSONObject) c;
        Store.insert("wxSubMenus", new JSONObject(true).fluentPut("MMID", Store.nextId()).fluentPut("menuID", ct.getString("menuID"))
            .fluentPut("memberID", me).fluentPut("menuName", ct.getString("menuName")).fluentPut("parentMenuID", t.getString("menuID"))
            .fluentPut("menuType", ct.getIntValue("menuType")).fluentPut("dispSeq", String.valueOf(++seq))
            .fluentPut("dataConent", ct.getString("dataConent")));
      }
    }
  }

  private static List<JSONObject> subMenus(String me, String parentMenuID) {
    return Store.rows("wxSubMenus", s -> me.equals(s.getString("memberID")) && parentMenuID.equals(s.getString("parentMenuID")));
  }

  /** A switch of the configuration screen: field `in` of the JSON form field `form` ({memberID, ...}) kept as member field `as`. */
  private static void flag(String path, String form, String in, String as) {
    on(path, r -> {
      JSONObject o = r.json(form);
      JSONObject m = Store.find("members", "MemberID", o.getString("memberID"));
      if (m == null || !o.containsKey(in)) return code("1");
      m.put(as, o.getBooleanValue(in));
      return code("0");
    });
  }

  private static JSONObject status(String s) {
    return new JSONObject(true).fluentPut("Status", s);
  }

  private static JSONObject code(String s) {
    return new JSONObject(true).fluentPut("resultCode", s);
  }
}
