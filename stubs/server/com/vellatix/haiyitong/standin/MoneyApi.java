package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in backend handlers for wallet, payments, withdrawals, transfers, red packets, coupons.
 * Money is kept on the member row (Balance, CanWithdrawAmount, SumConsumeMoney, CertGrade: the fields of
 * util.FinanceAccountInfo) and every movement is written to the bill table "payRecords" (GoToPayRecord.Item).
 * Third-party payments (Alipay, WeChat, UnionPay) only leave an unpaid row in "rechargeRecords": nothing here
 * can receive their notification, so they stay unpaid.
 */
final class MoneyApi {
  private MoneyApi() {}

  static void register() {
    wallet();
    withdrawals();
    transfers();
    collection();
    redPackets();
    // coupons are configured on the PC site; the status tab is worked out from their dates
    on("/coupon/selectCouponByCondition", r -> {
      JSONObject c = r.json("condition");
      String status = c.getString("redPacketStatus");
      List<JSONObject> rows = Store.rows("coupons",
          x -> x.getString("memberID").equals(c.getString("memberID")) && status.equals(couponStatus(x)));
      JSONArray list = new JSONArray();
      for (JSONObject x : page(rows, c.getIntValue("currentPage"), c.getIntValue("pageSize"))) {
        list.add(new JSONObject(true).fluentPutAll(x).fluentPut("redPacketStatus", Integer.valueOf(status)));
      }
      return new JSONObject(true).fluentPut("count", rows.size()).fluentPut("list", list);
    });
  }

  // ---------------------------------------------------------------- wallet, bills, recharge, payments

  private static void wallet() {
    // FinanceAccountInfo; also read by the Mine tab (AccountApi) and the freight payment (OrderApi)
    on("/api/Account/GetMyFinanceAccountInfo", r -> {
      JSONObject m = Store.member(r);
      JSONObject out = new JSONObject(true);
      out.put("Balance", text(amount(m, "Balance")));
      out.put("CanWithdrawAmount", text(amount(m, "CanWithdrawAmount")));
      out.put("SumConsumeMoney", text(amount(m, "SumConsumeMoney")));
      out.put("CashDeposit", m == null ? 0 : m.getDoubleValue("CashDeposit"));
      out.put("CertGrade", m == null ? 0 : m.getIntValue("CertGrade"));
      out.put("VipCardBalance", text(amount(m, "VipCardBalance")));
      return out;
    });
    on("/api/Account/GetPayRecord", r -> {
      JSONObject m = Store.member(r);
      String id = m == null ? "" : m.getString("MemberID");
      return page(Store.rows("payRecords", x -> id.equals(x.getString("MemberID"))), r.getInt("page", 1),
          r.getInt("pageSize", 20));
    });
    // transactionInfo {memberID, amount, orderIDs, couponID, rechargeType, rechargePlatForm}. rechargeType: 1
    // recharge, 7 freight and tax of orders, 16 red packet. rechargePlatForm: 6 balance (done here), 1 Alipay,
    // 2 WeChat, 4 UnionPay (an unpaid record that the payment app would settle). status 0 done, 1 balance too low,
    // 3 refused (freight and tax: the orders don't owe that amount).
    on("/rechargeRecord/monetaryTransaction", r -> {
      JSONObject t = r.json("transactionInfo");
      JSONObject m = Store.find("members", "MemberID", t.getString("memberID"));
      BigDecimal amount = money(t, "amount");
      String type = t.getString("rechargeType"), platform = t.getString("rechargePlatForm");
      List<JSONObject> orders = "7".equals(type) ? OrderApi.freightDue(t.getString("orderIDs"), amount) : null;
      if ("7".equals(type) && orders == null) return new JSONObject().fluentPut("status", "3");
      String id = "RR" + Store.nextId();
      JSONObject out = new JSONObject(true).fluentPut("rechargeRecordID", id);
      if ("6".equals(platform)) {
        if (m == null || amount.compareTo(amount(m, "Balance")) > 0) return out.fluentPut("status", "1");
        spend(m, amount);
        bill(m, payName(type), amount, "1");
        if ("16".equals(type)) {
          JSONObject p = Store.find("redPackets", "redPacketID", t.getString("orderIDs"));
          if (p != null) p.put("payStatus", "1");
        }
        if (orders != null) OrderApi.freightPaid(orders);
        return out.fluentPut("status", "0");
      }
      Store.insert("rechargeRecords", new JSONObject(true).fluentPut("rechargeRecordID", id)
          .fluentPut("memberID", t.getString("memberID")).fluentPut("amount", text(amount)).fluentPut("rechargeType", type)
          .fluentPut("rechargePlatForm", platform).fluentPut("orderIDs", t.getString("orderIDs")).fluentPut("payStatus", "0"));
      out.put("status", "0");
      if ("2".equals(platform)) {
        out.put("wxPaySign", JSON.toJSONString(new JSONObject(true).fluentPut("appid", "YOUR_WECHAT_APP_ID")
            .fluentPut("partnerid", "1900000109").fluentPut("prepayid", "wx" + id).fluentPut("noncestr", id)
            .fluentPut("timeStamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("packageValue", "Sign=WXPay")
            .fluentPut("sign", id)));
      }
      return out;
    });
    // InternationalRemittance; the fee is the system config's InternationalTransferFee. Status 0 accepted, 2 balance too low
    on("/api/Account/AddInternationalRemittance", r -> {
      JSONObject in = r.json("payInfo");
      JSONObject row = entity(in, "MemberID", "Amount", "OBEName", "RegistrationNumber", "BusinessCountry",
          "InstitutionsAddress", "SWIFTCode", "SWIFTName", "SWIFTAddress", "AccountNumber", "AccountName",
          "CollectionAccountCountries", "MobilePhone", "ContactInfo", "Email", "BranchCode", "BankCode");
      JSONObject m = Store.find("members", "MemberID", row.getString("MemberID"));
      BigDecimal amount, fee = new BigDecimal(Store.object("systemConfig").getString("InternationalTransferFee"));
      try {
        amount = new BigDecimal(row.getString("Amount"));
      } catch (RuntimeException e) {
        return AccountApi.status("1");
      }
      if (m == null || amount.add(fee).compareTo(amount(m, "Balance")) > 0) return AccountApi.status("2");
      withdraw(m, amount.add(fee));
      row.put("RemittanceID", "IR" + Store.nextId());
      row.put("Fee", text(fee));
      Store.insert("remittances", row);
      bill(m, "国际汇付", amount.add(fee), "1");
      return AccountApi.status("0");
    });
  }

  // ---------------------------------------------------------------- pay password (AccountApi keeps it on the member row)

  /** The same checks as AccountApi's handlers: the member row's TransactionPassword. */
  private static void payPassword() {
    // Status 1: a pay password is set, 0: none
    on("/api/Account/ChecklsHasTransactionPassword", r -> {
      JSONObject m = Store.member(r);
      boolean has = m != null && m.getString("TransactionPassword") != null && !m.getString("TransactionPassword").isEmpty();
      return AccountApi.status(has ? "1" : "0");
    });
    // Status 0: right, 1: wrong
    on("/api/Account/CheckIsTransactionPasswordRight", r -> {
      JSONObject m = Store.member(r);
      boolean right = m != null && r.get("Password") != null && r.get("Password").equals(m.getString("TransactionPassword"));
      return AccountApi.status(right ? "0" : "1");
    });
  }

  // ---------------------------------------------------------------- withdrawals and saved accounts

  private static void withdrawals() {
    payPassword();
    // withDrawNum: withdrawals made today; certGrade: real-name certification (0 none)
    on("/api/Account/GetWithDrawAccountInfo", r -> {
      JSONObject m = Store.member(r);
      String id = m == null ? "" : m.getString("MemberID");
      String today = LocalDate.now(ZoneId.systemDefault()).toString();
      int n = Store.rows("withdrawals", x -> id.equals(x.getString("memberId")) && today.equals(x.getString("date"))).size();
      return new JSONObject(true).fluentPut("withDrawNum", n).fluentPut("certGrade", m == null ? 0 : m.getIntValue("CertGrade"));
    });
    // Status 1 (with ErrorMsg) while real-time withdrawal is suspended
    on("/api/Account/CheckIsCanWithDrawalRealTime", r -> {
      String msg = Store.object("withdrawal").getString("suspendedMsg");
      return msg == null ? AccountApi.status("0") : AccountApi.status("1").fluentPut("ErrorMsg", msg);
    });
    on("/api/Utility/GetBankList", r -> Store.table("banks"));
    // withDrawalInfo: AccountInfo (type 1 card, 2 Alipay). An account without maid is saved for the next time
    on("/account/withDrawal", r -> {
      JSONObject in = r.json("withDrawalInfo");
      JSONObject m = Store.find("members", "MemberID", in.getString("memberId"));
      BigDecimal amount = new BigDecimal(in.getString("amount"));
      if (m == null || amount.compareTo(amount(m, "CanWithdrawAmount")) > 0) {
        return new JSONObject(true).fluentPut("resultCode", "1").fluentPut("resultMsg", "可提现金额不足");
      }
      withdraw(m, amount);
      String maid = in.getString("maid");
      if (maid == null || maid.isEmpty()) {
        JSONObject account = entity(in, "memberId", "type", "tradeAccounttype", "cardHolder", "cardNumber", "bankName",
            "alipayName", "alipayAccount");
        account.put("maid", "MA" + Store.nextId());
        Store.insert("payAccounts", account);
      }
      String id = "WD" + Store.nextId();
      Store.insert("withdrawals", new JSONObject(true).fluentPutAll(in).fluentPut("withdrawalID", id)
          .fluentPut("date", LocalDate.now(ZoneId.systemDefault()).toString()).fluentPut("status", "0"));
      bill(m, "1".equals(in.getString("type")) ? "银联提现" : "支付宝提现", amount, "1");
      return new JSONObject(true).fluentPut("resultCode", "0").fluentPut("resultMsg", "").fluentPut("RechargeRecordID", id);
    });
    on("/account/getMemberPayAccountList",
        r -> Store.rows("payAccounts", x -> x.getString("memberId").equals(r.get("memberID")) && x.getString("type").equals(r.get("type"))));
    on("/account/deleteMemberPayAccount", r -> new JSONObject(true)
        .fluentPut("resultCode", Store.remove("payAccounts", "maid", r.get("maid")) ? "0" : "1"));
  }

  // ---------------------------------------------------------------- transfers between members

  private static void transfers() {
    // UserEntity with Status 0 when the account (login name, mobile or member ID) is a member, otherwise 1
    on("/api/Account/CheckMember", r -> {
      JSONObject m = AccountApi.byLogin(r.get("Account"));
      if (m == null) m = Store.find("members", "MemberID", r.get("Account"));
      if (m == null) return AccountApi.status("1");
      return new JSONObject(true).fluentPut("Status", "0").fluentPut("MemberID", m.getString("MemberID"))
          .fluentPut("AvatarPic", m.getString("AvatarPic")).fluentPut("Mobile", m.getString("Mobile"))
          .fluentPut("MemberNickName", nick(m));
    });
    // TransactionInfo {MemberID, TargetMemberID, AccountType, Amount}; Status 0 done, 1 refused
    on("/api/Account/TransferMoney", r -> {
      JSONObject t = r.json("TransactionInfo");
      JSONObject from = Store.find("members", "MemberID", t.getString("MemberID"));
      JSONObject to = Store.find("members", "MemberID", t.getString("TargetMemberID"));
      BigDecimal amount = new BigDecimal(t.getString("Amount"));
      if (from == null || to == null || from == to || amount.signum() <= 0
          || amount.compareTo(amount(from, "CanWithdrawAmount")) > 0) {
        return AccountApi.status("1");
      }
      withdraw(from, amount);
      to.put("Balance", text(amount(to, "Balance").add(amount)));
      to.put("CanWithdrawAmount", text(amount(to, "CanWithdrawAmount").add(amount)));
      Store.insert("transfers", new JSONObject(true).fluentPut("transferID", "TR" + Store.nextId()).fluentPutAll(t));
      bill(from, "转账给" + nick(to), amount, "1");
      bill(to, nick(from) + "转入", amount, "2");
      return AccountApi.status("0");
    });
  }

  // ---------------------------------------------------------------- collection accounts (SavePayAccountInfo)

  private static final String[] COLLECTION = {"MemberID", "IsGuaranteePayment", "WechatAccount", "WechatAccountPic",
      "AlipayAccount", "AlipayAccountPic", "AccountComments"};

  private static void collection() {
    on("/api/Account/GetPayAccountInfo", r -> {
      JSONObject row = Store.find("payAccountInfos", "MemberID", r.get("memberID"));
      JSONObject out = new JSONObject(true);
      for (String k : COLLECTION) out.put(k, row == null || row.getString(k) == null ? "" : row.getString(k));
      out.put("MemberID", r.get("memberID"));
      if (out.getString("IsGuaranteePayment").isEmpty()) out.put("IsGuaranteePayment", "false");
      return out;
    });
    on("/api/Account/SavePayAccount", r -> {
      JSONObject row = entity(r.json("accountInfo"), COLLECTION);
      if (row.getString("MemberID") == null) return AccountApi.status("1");
      Store.remove("payAccountInfos", "MemberID", row.getString("MemberID"));
      Store.insert("payAccountInfos", row);
      return AccountApi.status("0");
    });
  }

  // ---------------------------------------------------------------- red packets (RedPacketInfo)

  private static final String[] TYPE_NAMES = {"", "公众号红包", "分类红包", "现金红包"};

  private static void redPackets() {
    // redPacketsJson: RedPacketInfo. Types 1 (official account) and 2 (category) are paid from the balance
    // once the pay password is checked; type 3 (cash) is paid afterwards through monetaryTransaction.
    // status 0 created (with redPacketID), 1 refused
    on("/redPacket/create", r -> {
      JSONObject in = r.json("redPacketsJson");
      JSONObject m = Store.find("members", "MemberID", in.getString("memberID"));
      int type = in.getIntValue("redPacketType");
      BigDecimal amount = money(in, "amount");
      if (m == null || type < 1 || type > 3 || amount == null || amount.signum() <= 0 || in.getIntValue("num") <= 0) {
        return new JSONObject().fluentPut("status", "1");
      }
      boolean fromBalance = type != 3;
      if (fromBalance && amount.compareTo(amount(m, "Balance")) > 0) return new JSONObject().fluentPut("status", "1");
      String id = "RP" + Store.nextId();
      JSONObject row = new JSONObject(true).fluentPut("redPacketID", id).fluentPutAll(in)
          .fluentPut("redPacketTypeName", TYPE_NAMES[type]).fluentPut("createDate", String.valueOf(System.currentTimeMillis()))
          .fluentPut("payStatus", fromBalance ? "1" : "0");
      Store.insert("redPackets", row);
      if (fromBalance) {
        spend(m, amount);
        bill(m, payName("16"), amount, "1");
      }
      return new JSONObject(true).fluentPut("status", "0").fluentPut("redPacketID", id);
    });
    // the member's paid red packets of one type, newest first
    on("/redPacket/list", r -> {
      JSONArray out = new JSONArray();
      for (JSONObject p : page(sent(r.get("memberID"), r.get("redPacketType")), r.getInt("page", 1), r.getInt("pageSize", 10))) {
        out.add(info(p));
      }
      return out;
    });
    on("/redPacket/getRedPacketsNumByType", r -> new JSONObject(true)
        .fluentPut("wxPublicAccountRedPacketNum", sent(r.get("memberID"), "1").size())
        .fluentPut("activityRedPacketNum", sent(r.get("memberID"), "2").size())
        .fluentPut("cashRedPacketNum", sent(r.get("memberID"), "3").size()));
    on("/redPacket/getRedPacketsInfo", r -> {
      JSONObject p = Store.find("redPackets", "redPacketID", r.get("redPacketID"));
      return p == null ? new JSONObject() : info(p);
    });
    // who received the packet (people outside the app, through the shared link): {count, list}
    on("/redPacket/getReceivedRedPackets", r -> {
      JSONObject c = r.json("condition");
      List<JSONObject> rows = Store.rows("redPacketReceivers", x -> x.getString("redPacketID").equals(c.getString("redPacketID")));
      return new JSONObject(true).fluentPut("count", rows.size())
          .fluentPut("list", page(rows, c.getIntValue("currentPage"), c.getIntValue("pageSize")));
    });
    // the categories (product activities, PandAInfoItem) that a category packet was made for: activityIDs "a|||b"
    on("/redPacket/getRedPacketActivity", r -> {
      JSONObject p = Store.find("redPackets", "redPacketID", r.get("redPacketID"));
      JSONArray out = new JSONArray();
      if (p == null || p.getString("activityIDs") == null) return out;
      List<String> ids = Arrays.asList(p.getString("activityIDs").split("\\|\\|\\|"));
      out.addAll(Store.rows("productActivities", x -> ids.contains(x.getString("activityID"))));
      return out;
    });
  }

  private static List<JSONObject> sent(String memberId, String type) {
    List<JSONObject> rows = Store.rows("redPackets", x -> x.getString("memberID").equals(memberId)
        && String.valueOf(x.get("redPacketType")).equals(type) && "1".equals(x.getString("payStatus")));
    rows.sort((a, b) -> Long.compare(b.getLongValue("createDate"), a.getLongValue("createDate")));
    return rows;
  }

  /** A red packet as RedPacketInfo, with the number of packets received so far. */
  private static JSONObject info(JSONObject p) {
    return new JSONObject(true).fluentPutAll(p).fluentPut("totalReceviedRPNum",
        String.valueOf(Store.rows("redPacketReceivers", x -> x.getString("redPacketID").equals(p.getString("redPacketID"))).size()));
  }

  // ---------------------------------------------------------------- bookkeeping

  static BigDecimal amount(JSONObject m, String field) {
    String v = m == null ? null : m.getString(field);
    return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
  }

  /**
   * A money amount that the app sent, kept at two decimals as a money column keeps it (a float widened to double
   * arrives as 48.29999923706055 for 48.3), also in the request's fields that a handler stores.
   */
  static BigDecimal money(JSONObject in, String field) {
    BigDecimal v = in.getBigDecimal(field);
    if (v == null) return null;
    v = v.setScale(2, RoundingMode.HALF_UP);
    in.put(field, v);
    return v;
  }

  static String text(BigDecimal v) {
    return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
  }

  /** A payment from the balance: the withdrawable part never exceeds what is left. */
  static void spend(JSONObject m, BigDecimal amount) {
    BigDecimal balance = amount(m, "Balance").subtract(amount);
    m.put("Balance", text(balance));
    m.put("CanWithdrawAmount", text(amount(m, "CanWithdrawAmount").min(balance)));
    m.put("SumConsumeMoney", text(amount(m, "SumConsumeMoney").add(amount)));
  }

  /** Money that leaves the account without being spent (withdrawal, transfer, remittance). */
  static void withdraw(JSONObject m, BigDecimal amount) {
    m.put("Balance", text(amount(m, "Balance").subtract(amount)));
    m.put("CanWithdrawAmount", text(amount(m, "CanWithdrawAmount").subtract(amount).max(BigDecimal.ZERO)));
  }

  /** A bill record (GoToPayRecord.Item), newest first; PayType 1 spending, 2 income. */
  static void bill(JSONObject m, String name, BigDecimal amount, String payType) {
    Store.table("payRecords").add(0, new JSONObject(true).fluentPut("FormID", "P" + Store.nextId())
        .fluentPut("MemberID", m.getString("MemberID")).fluentPut("CreateDate", "/Date(" + System.currentTimeMillis() + ")/")
        .fluentPut("PayMoney", text(amount)).fluentPut("PayRecordName", name).fluentPut("PayType", payType));
  }

  private static String payName(String rechargeType) {
    switch (String.valueOf(rechargeType)) {
      case "1": return "在线充值";
      case "7": return "支付运费和关税";
      case "16": return "红包支付";
      default: return "余额支付";
    }
  }

  private static String nick(JSONObject m) {
    String n = m.getString("MemberNickName");
    return n == null || n.isEmpty() ? m.getString("MemberName") : n;
  }

  /** Coupon tab: 2 not started, 1 in progress, 5 ended. */
  private static String couponStatus(JSONObject c) {
    String today = LocalDate.now(ZoneId.systemDefault()).toString();
    if (today.compareTo(c.getString("beginDate")) < 0) return "2";
    if (today.compareTo(c.getString("endDate")) > 0) return "5";
    return "1";
  }

  /** The fields of an entity class out of what fastjson made of it (its getter names differ in case). */
  static JSONObject entity(JSONObject in, String... fields) {
    JSONObject out = new JSONObject(true);
    for (String f : fields) {
      for (String k : in.keySet()) {
        if (k.equalsIgnoreCase(f)) out.put(f, in.get(k));
      }
    }
    return out;
  }

  static List<JSONObject> page(List<JSONObject> rows, int page, int size) {
    int from = Math.max(0, (Math.max(page, 1) - 1) * size);
    return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
  }
}
