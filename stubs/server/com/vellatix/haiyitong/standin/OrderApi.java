/*
 * Answers the app's order, shipping, order message, address, place and logistics-channel requests
 * out of Store's in-memory tables: register() hands each request path, with its handler lambda, to
 * Backend. Orders are JSON rows whose OrderStatusCode changes only through setStatus, which also
 * sets OrderStatusName from NAMES and keeps the previous code when an order goes to 14, so that
 * CancelAppeal can restore it; most changes also add an orderTracking row through track. Freight
 * comes from freight(): the channel's first-weight fee plus one continued fee for each started
 * step, converted through the USD rate in "currencies"; tax comes from tariff() and rate().
 * label() books an intelligent shipment: it stores the fees and moves the order to 20. MoneyApi's
 * freight payment then checks the orders through freightDue and settles them through freightPaid,
 * which moves them to 6.
 */
package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in backend handlers for orders, shipping, addresses, warehouses, channels.
 *
 * Orders (table "orders", BillInfo field names) are placed by buyers outside the app: BuyerID/BuyerName is the
 * seller (the "买手"), MemberID/MemberName the buyer. Their status codes as the order screens read them:
 * 3 new (待接单), 4 taken, waiting for payment, 5 paid, waiting for shipping, 6 shipped, 11 done, 12 cancelled,
 * 14 under appeal, 20 shipped through intelligent shipping, freight and tax not paid yet.
 */
final class OrderApi {
  private OrderApi() {}

  static final List<String> SHIPPED = Arrays.asList("6", "7", "9", "10", "13", "14", "18", "19", "22", "23", "24");
  static final String[][] NAMES = {{"3", "待接单"}, {"4", "待付款"}, {"5", "待发货"}, {"6", "已发货"}, {"11", "已完成"},
      {"12", "已取消"}, {"14", "申诉中"}, {"20", "待付运费"}};

  static void register() {
    orders();
    shipping();
    messages();
    addresses();
    places();
    channels();
  }

  // ---------------------------------------------------------------- order lists and order actions

  /** The status codes that a list tab (RequestType) holds, for the seller's and the buyer's lists; null: all. */
  static List<String> tab(String type, boolean seller) {
    switch (type == null ? "0" : type.trim()) {
      case "1": return seller ? null : Arrays.asList("3", "4");
      case "2": return seller ? Arrays.asList("3", "4") : Arrays.asList("5", "20");
      case "3": return Arrays.asList("5", "20");
      case "6": case "7": return SHIPPED;
      case "4": return Arrays.asList("11");
      default: return null;
    }
  }

  static void orders() {
    // Condition = {MemberID, Page, PageSize, RequestType, SearchKeywords, QuickSearchWords}: a bare array of BillInfo
    on("/api/Order/GetBuyerMyOrderListV2", r -> list(r.json("Condition"), true));
    on("/api/Order/GetClientMyOrderListV2", r -> list(r.json("Condition"), false));
    // Type 1: the buyer cancels, 2: the seller; only orders that are not paid yet
    on("/api/Order/CancelOrder", r -> {
      JSONObject o = order(r.get("OrderID"));
      String who = "2".equals(r.get("Type")) ? "BuyerID" : "MemberID";
      if (o == null || !same(o.getString(who), r.get("MemberID")) || !Arrays.asList("3", "4").contains(code(o))) {
        return status("1");
      }
      setStatus(o, "12");
      return status("0");
    });
    on("/api/Order/SignOrder", r -> {
      JSONObject o = order(r.get("OrderID"));
      if (o == null || !same(o.getString("MemberID"), r.get("MemberID")) || !SHIPPED.contains(code(o))) return status("1");
      setStatus(o, "11");
      track(o, "买家已签收");
      return status("0");
    });
    // statusCode 1: the member removes the order from his lists
    on("/api/Order/UpdateOrderStatus", r -> {
      JSONObject o = order(r.get("orderId"));
      String me = r.get("memberID");
      if (o == null || !"1".equals(r.get("statusCode")) || !(same(o.getString("BuyerID"), me) || same(o.getString("MemberID"), me))) {
        return status("1");
      }
      deletedBy(o).add(me);
      return status("0");
    });
    on("/order/delOrder", r -> {
      JSONObject o = order(r.get("orderID"));
      if (o == null) return result("1", "订单不存在");
      deletedBy(o).add(o.getString("BuyerID"));
      return result("0", "已删除");
    });
    // the order as the order detail screen reads it (OrderEntity)
    on("/order/getOrderDetails", r -> {
      JSONObject o = order(r.get("orderID"));
      if (o == null) return new JSONObject();
      JSONObject e = new JSONObject(true);
      e.put("orderID", o.getString("OrderID"));
      e.put("orderStatusName", o.getString("OrderStatusName"));
      e.put("saleType", o.getIntValue("SaleType"));
      e.put("createDate", String.valueOf(ms(o.getString("CreateDate"))));
      e.put("buyerName", o.getString("BuyerName"));
      e.put("memberName", o.getString("MemberName"));
      e.put("receiverName", o.getString("ReceiverName"));
      e.put("receiverMobile", o.getString("ReceiverTel"));
      e.put("receiverAddress", o.getString("ReceiverAddress"));
      e.put("transportModeName", o.getString("TransportModeName"));
      e.put("quantity", o.getString("Quantity"));
      e.put("orderPrice", num(o.getString("OrderPrice")));
      e.put("actualWeight", o.getString("ActualWeight"));
      JSONObject seller = Store.find("members", "MemberID", o.getString("BuyerID"));
      e.put("ifSetTransferAndTaxFeeSeparately", seller != null && seller.getBooleanValue("ifSetTransferAndTaxFeeSeparately"));
      e.put("transferFee", o.getString("TransferFee"));
      e.put("taxFee", o.getString("TaxFee"));
      e.put("actualTransferFee", num(o.getString("ActualTransferFee")));
      e.put("actualTaxFee", num(o.getString("ActualTaxFee")));
      e.put("couponType", 0);
      e.put("couponAmount", 0);
      e.put("offCutAmount", 0);
      e.put("coinName", "");
      e.put("consumeCoin", 0);
      e.put("listBuyerOrderSimpleDetailsDTO", o.getJSONArray("lstBuyerOrderDetailsInfo"));
      return e;
    });
    // newest first: the first row is drawn as the latest state
    on("/api/Order/GetOrderTracking", r -> newest(Store.rows("orderTracking", t -> same(t.getString("OrderID"), r.get("OrderID"))), "TrackDate"));
    on("/order/selectChildLogisticsNoByOrderID", r -> Store.rows("childLogistics", t -> same(t.getString("orderID"), r.get("orderID"))));
    on("/order/selectOrderTrackingByLogisticsNo", r -> {
      List<JSONObject> rows = Store.rows("logisticsTracking", t -> same(t.getString("logisticsNo"), r.get("logisticsNoCn")));
      rows.sort(Comparator.comparing((JSONObject t) -> t.getString("trackDate")).reversed());
      return rows;
    });
    on("/api/Order/GetOrderAppealInfo", r -> {
      JSONObject a = Store.find("orderAppeals", "OrderID", r.get("OrderID"));
      return a == null ? new JSONObject() : a;
    });
    // an open appeal is withdrawn; the order goes back to where it was before the appeal
    on("/api/Order/CancelAppeal", r -> {
      JSONObject a = Store.find("orderAppeals", "OrderID", r.get("OrderID"));
      if (a == null || Arrays.asList("取消", "处理完成").contains(a.getString("AppealStatusName"))) return status("1");
      a.put("AppealStatusName", "取消");
      JSONObject o = order(r.get("OrderID"));
      if (o != null && "14".equals(code(o))) setStatus(o, o.getString("StatusBeforeAppeal") == null ? "6" : o.getString("StatusBeforeAppeal"));
      return status("0");
    });
  }

  static JSONArray list(JSONObject c, boolean seller) {
    String me = c.getString("MemberID");
    List<String> codes = tab(c.getString("RequestType"), seller);
    String kw = c.getString("SearchKeywords");
    String quick = c.getString("QuickSearchWords");
    List<JSONObject> rows = Store.rows("orders", o -> same(o.getString(seller ? "BuyerID" : "MemberID"), me)
        && !deletedBy(o).contains(me) && (codes == null || codes.contains(code(o))) && matches(o, kw) && matches(o, quick));
    rows = newest(rows, "CreateDate");
    int size = Math.max(1, intOf(c.getString("PageSize"), 5));
    int page = Math.max(1, intOf(c.getString("Page"), 1));
    JSONArray out = new JSONArray();
    for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) out.add(forList(rows.get(i), me));
    return out;
  }

  static boolean matches(JSONObject o, String words) {
    if (words == null || words.trim().isEmpty()) return true;
    String w = words.trim();
    return o.getString("OrderID").contains(w) || o.getString("ProductName").contains(w) || o.getString("ReceiverName").contains(w);
  }

  /** A copy of the order with its message board summary: the last three messages, and how many the member hasn't read. */
  static JSONObject forList(JSONObject o, String me) {
    JSONObject b = (JSONObject) o.clone();
    b.remove("DeletedBy");
    b.remove("OrderAddress");
    List<JSONObject> msgs = newest(Store.rows("orderMessages", m -> same(m.getString("orderID"), o.getString("OrderID"))), "createDate");
    JSONArray last = new JSONArray();
    int unread = 0;
    for (JSONObject m : msgs) {
      if (last.size() < 3) {
        last.add(new JSONObject(true).fluentPut("Comment", m.getString("comment"))
            .fluentPut("CreateDate", "/Date(" + m.getLongValue("createDate") + "+0800)/")
            .fluentPut("Type", same(m.getString("senderID"), o.getString("BuyerID")) ? "2" : "1"));
      }
      if (same(m.getString("receiverID"), me) && m.get("viewDate") == null) unread++;
    }
    b.put("IsHasMsg", !msgs.isEmpty());
    b.put("NewMsgNum", unread);
    b.put("LeavingMessages", msgs.isEmpty() ? "" : last.toJSONString());
    return b;
  }

  /** The order flags of the red dots (GetSystemNotification, answered with AccountApi's message flags). */
  static void orderFlags(String me, JSONObject out) {
    out.put("IsHasNewPrivateMsg", "false");
    out.put("IsHasNewPendingPayOrder", has(me, "MemberID", "3", "4"));
    out.put("IsHasNewPendingConfirmOrder", has(me, "MemberID", SHIPPED.toArray(new String[0])));
    out.put("IsHasNewPendingReceiveOrder", has(me, "BuyerID", "3"));
    out.put("IsHasNewPendingSendOrder", has(me, "BuyerID", "5"));
  }

  /**
   * The orders of a freight and tax payment (/rechargeRecord/monetaryTransaction, rechargeType 7; MoneyApi books it):
   * null unless each waits for its freight and tax and together they owe the amount.
   */
  static List<JSONObject> freightDue(String orderIDs, BigDecimal amount) {
    List<JSONObject> due = new ArrayList<>();
    BigDecimal sum = BigDecimal.ZERO;
    for (String id : str(orderIDs).split(",")) {
      JSONObject o = order(id.trim());
      if (o == null || !"20".equals(code(o))) return null;
      sum = sum.add(MoneyApi.amount(o, "ActualTransferFee")).add(MoneyApi.amount(o, "ActualTaxFee"));
      due.add(o);
    }
    return sum.compareTo(amount) == 0 ? due : null;
  }

  /** The freight and tax of the orders are paid: they are on their way. */
  static void freightPaid(List<JSONObject> orders) {
    for (JSONObject o : orders) {
      o.put("IsTransferFeePaid", true);
      setStatus(o, "6");
      track(o, "运费和关税已支付，等待上门取件");
    }
  }

  static String has(String me, String side, String... codes) {
    List<String> c = Arrays.asList(codes);
    return String.valueOf(!Store.rows("orders", o -> same(o.getString(side), me) && !deletedBy(o).contains(me) && c.contains(code(o))).isEmpty());
  }

  // ---------------------------------------------------------------- taking and shipping orders

  static void shipping() {
    on("/api/Account/GetMemberCountryInfo", r -> {
      JSONObject m = Store.find("members", "MemberID", r.get("MemberID"));
      String c = m == null || m.getString("CountryCode") == null ? "1" : m.getString("CountryCode");
      JSONObject country = Store.find("buyerCountries", "countryCode", c);
      return new JSONObject(true).fluentPut("CountryCode", c).fluentPut("CountryName", country == null ? "" : country.getString("countryName"));
    });
    on("/api/Utility/GetCurrencyList", r -> Store.table("currencies"));
    // a demand order gets its price from the seller
    on("/api/Order/SetOrderPriceForReq", r -> {
      JSONObject o = order(r.get("OrderID"));
      if (o == null || num(r.get("OrderPrice")) <= 0) return status("1");
      o.put("OrderPrice", money(num(r.get("OrderPrice"))));
      o.put("IsSetPrice", true);
      return status("0");
    });
    // Weight (in the channel's unit) on Line (a channel code): the freight in yuan
    on("/api/Order/CalculateTransferFee", r -> {
      JSONObject ch = Store.find("channels", "transportModeCode", r.get("Line"));
      double[] f = ch == null ? new double[] {0, 0} : freight(ch, num(r.get("Weight")));
      return new JSONObject().fluentPut("TransferFee", money(f[0]));
    });
    // the legacy order-taking service answers in a SOAP envelope
    on("/Net_BillInfo/ReceiveOrder", r -> {
      JSONObject o = order(r.get("OrderID"));
      String s = "1";
      if (o != null && "3".equals(code(o)) && same(o.getString("BuyerID"), r.get("BuyerID"))) {
        JSONObject ch = Store.find("channels", "transportModeCode", r.get("TransportModeCode"));
        o.put("ProductPrice", r.get("ItemPrice"));
        o.put("ServicesFee", r.get("ServicesFee"));
        o.put("TransferFee", r.get("TransferFee"));
        o.put("TotalPrice", r.get("TotalPrice"));
        o.put("OrderPrice", r.get("TotalPrice"));
        o.put("TotalWeight", r.get("TotalWeight"));
        o.put("GoodsItemCode", r.get("GoodsItemCode"));
        o.put("TransportModeCode", r.get("TransportModeCode"));
        o.put("TransportModeName", r.get("TransportModeName"));
        if (ch != null) o.put("ModeType", ch.getString("oldModeType"));
        setStatus(o, "4");
        s = "0";
      }
      return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
          + " xmlns:ns=\"http://bill.example\"><soapenv:Body><ns:ReceiveOrderResponse><ns:return>{\"Status\":\"" + s
          + "\"}</ns:return></ns:ReceiveOrderResponse></soapenv:Body></soapenv:Envelope>";
    });
    // ProductInfo = {OrderID, GoodsTypeCode, GoodsItemCode, Weight, VIPProductPrice, ProductPrice}: the taxes on the goods' value
    on("/api/Order/GetProductBaseTaxInfo", r -> {
      JSONObject p = r.json("ProductInfo");
      double value = Math.max(num(p.getString("VIPProductPrice")), num(p.getString("ProductPrice")));
      JSONObject o = order(p.getString("OrderID"));
      if (value <= 0 && o != null) value = num(o.getString("ProductPrice"));
      JSONObject rates = Store.object("taxRates");
      return new JSONObject(true).fluentPut("CrossBorderTaxFee", round(value * num(rates.getString("crossBorderTaxRate"))))
          .fluentPut("CTaxFee", round(value * num(rates.getString("consumptionVatRate"))));
    });
    // the seller ships a stock order himself
    on("/order/sendGoodsByOrderID", r -> {
      JSONObject o = order(r.get("orderID"));
      if (o == null || !Arrays.asList("4", "5").contains(code(o))) return result("1", "订单当前不能发货");
      setStatus(o, "6");
      track(o, "卖家已发货");
      return result("0", "发货成功");
    });
    // sendOrderInfo: sendType 1 by domestic express (trackingNum), 2 home delivery (a number is given here),
    // 3 a group-buy order (logisticsCompanyNameCn + logisticsNoCn)
    on("/order/sendOrder", r -> {
      JSONObject s = r.json("sendOrderInfo");
      JSONObject o = order(s.getString("orderID"));
      if (o == null || !same(o.getString("BuyerID"), s.getString("memberID")) || !Arrays.asList("4", "5").contains(code(o))) {
        return result("1", "订单当前不能发货");
      }
      String type = s.getString("sendType");
      String number = s.getString("trackingNum");
      if ("2".equals(type)) number = "SH" + o.getString("OrderID").substring(6) + Store.nextId();
      if ("1".equals(type) && (number == null || number.trim().isEmpty())) return result("1", "请填写物流单号");
      o.put("TransportModeCode", s.getString("transportModeCode"));
      o.put("TransportModeName", s.getString("transportModeName"));
      o.put("SendOrderPics", s.getString("sendOrderPics"));
      o.put("SendOrderComments", s.getString("sendOrderComments"));
      if ("3".equals(type)) {
        String no = s.getString("logisticsNoCn");
        if (no != null && !no.isEmpty()) {
          Store.insert("childLogistics", new JSONObject(true).fluentPut("orderID", o.getString("OrderID")).fluentPut("logisticsNoCn", no));
        }
        track(o, "卖家已发货，" + s.getString("logisticsCompanyNameCn") + " " + no);
      } else {
        o.put("TrackingNum", number);
        track(o, ("2".equals(type) ? "卖家送货上门，单号 " : "卖家已发货，运单号 ") + number);
      }
      setStatus(o, "6");
      return result("0", "发货成功").fluentPut("trackingNum", number);
    });
    // intelligent shipping of an order: the platform books the pickup and the label; freight and tax are paid afterwards
    on("/api/Order/SendOrder", r -> {
      JSONObject s = r.json("sendOrderInfo");
      JSONObject o = order(s.getString("OrderID"));
      if (o == null || !same(o.getString("BuyerID"), s.getString("MemberID")) || !"5".equals(code(o))) return status("1");
      return label(o, s);
    });
    // intelligent shipping of a parcel without an order: it becomes an order of the sender's
    on("/api/Order/SendWithOutOrder", r -> {
      JSONObject s = r.json("sendOrderInfo");
      JSONObject a = Store.find("addresses", "AddressID", s.getString("AddressID"));
      JSONObject sender = Store.find("members", "MemberID", s.getString("BuyerID"));
      if (a == null || sender == null) return status("1");
      JSONObject o = new JSONObject(true);
      o.put("OrderID", new SimpleDateFormat("yyMMdd").format(new Date()) + "00" + Store.nextId());
      o.put("BuyerID", s.getString("BuyerID"));
      o.put("BuyerName", s.getString("BuyerName"));
      o.put("MemberID", "");
      o.put("MemberName", a.getString("Receiver"));
      o.put("ProductName", s.getString("ProductName"));
      o.put("BrandCode", s.getString("BrandCode"));
      o.put("BrandName", s.getString("BrandName"));
      o.put("GoodsItemCode", s.getString("GoodsItemCode"));
      o.put("GoodsItemName", s.getString("GoodsItemName"));
      o.put("Quantity", "1");
      o.put("SingleProductPrice", s.getString("ProductPrice"));
      o.put("ProductPrice", s.getString("ProductPrice"));
      o.put("OrderPrice", s.getString("ProductPrice"));
      o.put("CreateDate", "/Date(" + System.currentTimeMillis() + ")/");
      o.put("SaleType", 1);
      o.put("SendOrderType", 1);
      o.put("OrderAddress", a.clone());
      receiver(o, a);
      o.put("lstBuyerOrderDetailsInfo", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("productName", s.getString("ProductName"))
          .fluentPut("productPic", "").fluentPut("price", s.getString("ProductPrice")).fluentPut("quantity", "1")));
      Store.insert("orders", o);
      return label(o, s);
    });
    on("/api/Order/SendLabelToEmail", r -> {
      JSONObject o = order(r.get("OrderID"));
      String email = r.get("Email");
      if (o == null || o.getString("LabelLink") == null || email == null || !email.contains("@")) return status("1");
      Store.insert("labelEmails", new JSONObject(true).fluentPut("OrderID", o.getString("OrderID")).fluentPut("Email", email)
          .fluentPut("LabelLink", o.getString("LabelLink")));
      return status("0");
    });
    on("/order/getOrderAcutalTransferAndTaxFee", r -> {
      JSONObject o = order(r.get("orderID"));
      if (o == null) return new JSONObject();
      return new JSONObject(true).fluentPut("transferFee", num(o.getString("ActualTransferFee")))
          .fluentPut("taxFee", num(o.getString("ActualTaxFee"))).fluentPut("actualWeight", num(o.getString("ActualWeight")));
    });
  }

  /** Books the pickup of an intelligent shipment: tracking number, label, the freight and tax to pay. */
  static JSONObject label(JSONObject o, JSONObject s) {
    JSONObject ch = Store.find("channels", "transportModeCode", s.getString("TransportModeCode"));
    double weight = num(s.getString("Weight"));
    double value = Math.max(num(s.getString("ClearancePrice")), num(o.getString("ProductPrice")));
    String number = "HYT" + o.getString("OrderID").substring(6) + Store.nextId();
    o.put("TransportModeCode", s.getString("TransportModeCode"));
    o.put("TransportModeName", s.getString("TransportModeName"));
    o.put("ActualWeight", money(weight));
    o.put("ActualTransferFee", money(ch == null ? 0 : freight(ch, weight)[0]));
    o.put("ActualTaxFee", money(ch == null ? 0 : tariff(ch, value, null)));
    o.put("TrackingNum", number);
    o.put("LabelLink", "https://www.shop-app.example/label/" + number + ".pdf");
    o.put("PickDate", s.getString("PickDate"));
    o.put("IsSmartOrder", true);
    o.put("IsCanSendLabel", true);
    setStatus(o, "20");
    track(o, "已生成转运单号 " + number + "，预约 " + s.getString("PickDate") + " 上门取件");
    return status("0").fluentPut("TackingNum", number).fluentPut("OrderID", o.getString("OrderID"))
        .fluentPut("LabelLink", o.getString("LabelLink"));
  }

  // ---------------------------------------------------------------- the order's message board

  static void messages() {
    // condition = {orderID, memberID, receiverType}: {count, list}, newest first; reading marks the member's messages read
    on("/orderLeavingMessage/selectByOrderID", r -> {
      JSONObject c = r.json("condition");
      List<JSONObject> rows = newest(Store.rows("orderMessages", m -> same(m.getString("orderID"), c.getString("orderID"))), "createDate");
      JSONArray list = new JSONArray();
      for (JSONObject m : rows) {
        if (same(m.getString("receiverID"), c.getString("memberID")) && m.get("viewDate") == null) m.put("viewDate", System.currentTimeMillis());
        JSONObject item = (JSONObject) m.clone();
        item.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.getLongValue("createDate"))));
        item.remove("viewDate");
        list.add(item);
      }
      return new JSONObject(true).fluentPut("count", list.size()).fluentPut("list", list.toJSONString());
    });
    // condition = {orderID, memberID, comment}: to the other side of the order
    on("/orderLeavingMessage/addMessage", r -> {
      JSONObject c = r.json("condition");
      JSONObject o = order(c.getString("orderID"));
      JSONObject m = Store.find("members", "MemberID", c.getString("memberID"));
      String text = c.getString("comment");
      if (o == null || m == null || text == null || text.trim().isEmpty()) return result("1", "留言失败");
      boolean seller = same(o.getString("BuyerID"), m.getString("MemberID"));
      if (!seller && !same(o.getString("MemberID"), m.getString("MemberID"))) return result("1", "留言失败");
      Store.insert("orderMessages", new JSONObject(true).fluentPut("orderID", o.getString("OrderID"))
          .fluentPut("senderID", m.getString("MemberID")).fluentPut("senderName", m.getString("MemberName"))
          .fluentPut("avatarPic", m.getString("AvatarPic")).fluentPut("comment", text)
          .fluentPut("createDate", System.currentTimeMillis())
          .fluentPut("receiverID", o.getString(seller ? "MemberID" : "BuyerID"))
          .fluentPut("receiverName", o.getString(seller ? "MemberName" : "BuyerName")));
      return result("0", "留言成功");
    });
  }

  // ---------------------------------------------------------------- receiving addresses

  static void addresses() {
    on("/api/Account/GetAddressList", r -> Store.rows("addresses", a -> same(a.getString("MemberID"), r.get("MemberID"))));
    on("/api/Account/DeleteAddress", r -> status(Store.remove("addresses", "AddressID", r.get("AddressID")) ? "0" : "1"));
    on("/api/Account/AddAddress", r -> {
      JSONObject a = r.json("AddressInfo");
      if (blank(a.getString("MemberID")) || blank(a.getString("Receiver")) || blank(a.getString("Address"))) return status("1");
      JSONObject row = new JSONObject(true).fluentPut("AddressID", "A" + Store.nextId());
      row.putAll(a);
      Store.insert("addresses", row);
      return status("0");
    });
    on("/api/Account/UpdateAddress", r -> {
      JSONObject a = r.json("AddressInfo");
      JSONObject row = Store.find("addresses", "AddressID", a.getString("AddressID"));
      if (row == null || !same(row.getString("MemberID"), a.getString("MemberID"))) return status("1");
      row.putAll(a);
      return status("0");
    });
    on("/common/getAllAddressCodeData", r -> Store.table("addressCodes"));
    on("/api/Order/GetOrderAddress", r -> {
      JSONObject o = order(r.get("orderId"));
      return o == null || o.getJSONObject("OrderAddress") == null ? new JSONObject() : o.getJSONObject("OrderAddress");
    });
    // orderAddressInfo: an AddressEntity as fastjson writes it; the order's receiver changes until it is done
    on("/api/Order/UpdateOrderAddress", r -> {
      JSONObject o = order(r.get("orderId"));
      String me = r.get("memberID");
      if (o == null || !(same(o.getString("MemberID"), me) || same(o.getString("BuyerID"), me))
          || Arrays.asList("11", "12").contains(code(o))) {
        return status("1");
      }
      JSONObject in = r.json("orderAddressInfo");
      JSONObject a = new JSONObject(true);
      for (String k : new String[] {"AddressID", "MemberID", "Receiver", "Mobile", "Tel", "CountryCode", "CountryName", "StateCode",
          "StateName", "CityCode", "CityName", "AreaCode", "AreaName", "Address", "IDNumber", "FrontIDPicUrl", "BackIDPicUrl"}) {
        a.put(k, ci(in, k));
      }
      o.put("OrderAddress", a);
      receiver(o, a);
      return status("0");
    });
  }

  static void receiver(JSONObject o, JSONObject a) {
    o.put("ReceiverName", a.getString("Receiver"));
    o.put("ReceiverTel", a.getString("Mobile"));
    o.put("ReceiverAddress", str(a.getString("CountryName")) + str(a.getString("StateName")) + str(a.getString("CityName"))
        + str(a.getString("AreaName")) + " " + str(a.getString("Address")));
    o.put("HasIDCardPic", !blank(a.getString("FrontIDPicUrl")) && !blank(a.getString("BackIDPicUrl")));
  }

  // ---------------------------------------------------------------- countries, states, cities, warehouses, dictionaries

  static void places() {
    on("/api/Utility/GetBuyerCountryList", r -> Store.table("buyerCountries"));
    // CountryCode "0": every warehouse
    on("/api/Utility/GetWarehouseByCountryCode", r -> Store.rows("warehouses",
        w -> "0".equals(r.get("CountryCode", "0")) || same(w.getString("countryCode"), r.get("CountryCode"))));
    on("/api/Utility/GetStateByCountry", r -> Store.rows("states", s -> same(s.getString("countryCode"), r.get("CountryCode"))));
    on("/api/Utility/GetCityListByStateCode", r -> Store.rows("cities", c -> same(c.getString("stateCode"), r.get("StateCode"))));
    on("/common/getDictList", r -> Store.rows("dicts", d -> same(d.getString("dictType"), r.get("dictType"))));
  }

  // ---------------------------------------------------------------- logistics channels (TransportInfo field names)

  static void channels() {
    // transportInfo = {memberID, currentPage, pageSize, warehouseID}: the member's channels ("pocket"), default first
    on("/transport/getMyTransportModes", r -> {
      JSONObject c = r.json("transportInfo");
      String me = c.getString("memberID");
      String wh = c.getString("warehouseID");
      List<JSONObject> rows = new ArrayList<>();
      for (JSONObject p : Store.rows("channelPockets", p -> same(p.getString("memberID"), me))) {
        JSONObject ch = Store.find("channels", "transportModeCode", p.getString("transportModeCode"));
        if (ch == null || !(blank(wh) || same(wh, ch.getString("warehouseID")))) continue;
        JSONObject row = (JSONObject) ch.clone();
        row.put("ifDefault", String.valueOf("true".equals(p.getString("ifDefault"))));
        row.put("ifSelect", "true");
        rows.add(row);
      }
      rows.sort(Comparator.comparing((JSONObject x) -> !"true".equals(x.getString("ifDefault"))));
      return page(rows, c);
    });
    // transportInfo = {memberID, type (1 official, 0 the member's own), currentPage, pageSize}; ifSelect: in his pocket
    on("/transport/selectAllTransportModesExcludePockets", r -> {
      JSONObject c = r.json("transportInfo");
      String me = c.getString("memberID");
      boolean official = "1".equals(c.getString("type"));
      List<JSONObject> rows = new ArrayList<>();
      for (JSONObject ch : Store.rows("channels", ch -> official ? "true".equals(ch.getString("ifSystem"))
          : !"true".equals(ch.getString("ifSystem")) && same(ch.getString("memberID"), me))) {
        JSONObject row = (JSONObject) ch.clone();
        row.put("ifSelect", String.valueOf(pocket(me, ch.getString("transportModeCode")) != null));
        rows.add(row);
      }
      return page(rows, c);
    });
    on("/transport/addTransportModesToPocket", r -> {
      String me = r.get("memberID");
      String code = r.get("transportModeCode");
      if (Store.find("channels", "transportModeCode", code) == null || pocket(me, code) != null) return result("1", "添加失败");
      boolean first = Store.rows("channelPockets", p -> same(p.getString("memberID"), me)).isEmpty();
      Store.insert("channelPockets", new JSONObject(true).fluentPut("memberID", me).fluentPut("transportModeCode", code)
          .fluentPut("ifDefault", String.valueOf(first)));
      return result("0", "添加成功");
    });
    // the default channel stays: another one must be made default first
    on("/transport/deleteTransportModeFromPocket", r -> {
      JSONObject p = pocket(r.get("memberID"), r.get("transportModeCode"));
      if (p == null || "true".equals(p.getString("ifDefault"))) return result("1", "移除失败");
      Store.table("channelPockets").remove(p);
      return result("0", "移除成功");
    });
    on("/transport/setDefaultTransportMode", r -> {
      JSONObject c = r.json("condition");
      JSONObject p = pocket(c.getString("memberID"), c.getString("transportModeCode"));
      if (p == null) return result("1", "设置失败");
      for (JSONObject q : Store.rows("channelPockets", q -> same(q.getString("memberID"), c.getString("memberID")))) q.put("ifDefault", "false");
      p.put("ifDefault", "true");
      return result("0", "设置成功");
    });
    // only the member's own channels can be deleted
    on("/transport/deleteTransportMode", r -> {
      String me = r.get("memberID");
      String code = r.get("transportModeCode");
      JSONObject ch = Store.find("channels", "transportModeCode", code);
      JSONObject p = pocket(me, code);
      if (ch == null || "true".equals(ch.getString("ifSystem")) || !same(ch.getString("memberID"), me)
          || (p != null && "true".equals(p.getString("ifDefault")))) {
        return result("1", "删除失败");
      }
      Store.table("channels").remove(ch);
      Store.table("channelPockets").removeIf(o -> same(((JSONObject) o).getString("transportModeCode"), code));
      return result("0", "删除成功");
    });
    on("/transport/getTransportModeInfo", r -> {
      JSONObject ch = Store.find("channels", "transportModeCode", r.get("transportModeCode"));
      return ch == null ? new JSONObject() : ch;
    });
    // lineInfo: a channel of the member's own; transportModeCode "0" adds one
    on("/transport/addUpdTransportMode", r -> {
      JSONObject l = r.json("lineInfo");
      if (blank(l.getString("transportModeName")) || blank(l.getString("memberID"))) return result("1", "请填写渠道名称");
      JSONObject ch;
      if ("0".equals(l.getString("transportModeCode"))) {
        ch = new JSONObject(true).fluentPut("transportModeCode", Store.nextId()).fluentPut("ifSystem", "false");
        Store.insert("channels", ch);
      } else {
        ch = Store.find("channels", "transportModeCode", l.getString("transportModeCode"));
        if (ch == null || "true".equals(ch.getString("ifSystem")) || !same(ch.getString("memberID"), l.getString("memberID"))) {
          return result("1", "保存失败");
        }
      }
      for (String k : l.keySet()) {
        if (!"transportModeCode".equals(k) && !"currencyCode".equals(k)) ch.put(k, String.valueOf(l.get(k)));
      }
      ch.put("CurrencyCode", l.getString("currencyCode"));
      ch.put("oldModeType", l.getString("modeType"));
      ch.put("modeTypeName", dictName("ModeType", l.getString("modeType")));
      ch.put("chargeTypeName", dictName("ModeChargeType", l.getString("chargeType")));
      ch.put("chargeWeightTypeName", dictName("ChargeWeightType", l.getString("chargeWeightType")));
      ch.put("simpleLineDesc", lineDesc(ch));
      return result("0", "保存成功").fluentPut("simpleLineDesc", ch.getString("simpleLineDesc"));
    });
    on("/transport/getDefaultTransportModeCode", r -> {
      for (JSONObject p : Store.rows("channelPockets", p -> same(p.getString("memberID"), r.get("memberID")))) {
        JSONObject ch = Store.find("channels", "transportModeCode", p.getString("transportModeCode"));
        if (ch != null && "true".equals(p.getString("ifDefault"))
            && (blank(r.get("warehouseID")) || same(r.get("warehouseID"), ch.getString("warehouseID")))) {
          return ch;
        }
      }
      return "";
    });
    // paramsJsonInfo = {flag, memberID, transportModeCode, weight, memberHSCode, productTotalPrice}: freight and tariff
    // on each of the member's channels; flag 2 asks for the one channel given. The product editors (flag 2) and their
    // freight calculator (flag 0) send the product's weight in grams, the channel-profit screen (flag 1) a weight in
    // the channel's unit
    on("/transport/calcFreightAndTariff", r -> {
      JSONObject c = r.json("paramsJsonInfo");
      String me = c.getString("memberID");
      double weight = num(c.getString("weight"));
      double price = num(c.getString("productTotalPrice"));
      JSONArray out = new JSONArray();
      for (JSONObject p : Store.rows("channelPockets", p -> same(p.getString("memberID"), me))) {
        JSONObject ch = Store.find("channels", "transportModeCode", p.getString("transportModeCode"));
        if (ch == null || !"true".equals(ch.getString("ifCrossBorderLogisticsPriceRatio"))) continue;
        double[] f = freight(ch, c.getIntValue("flag") == 1 ? weight
            : weight / ("2".equals(ch.getString("chargeWeightType")) ? 453.59237 : 1000));
        out.add(new JSONObject(true).fluentPut("transportModeCode", ch.getString("transportModeCode"))
            .fluentPut("transportModeName", ch.getString("transportModeName")).fluentPut("rmb", money(f[0]))
            .fluentPut("dollar", money(f[1])).fluentPut("tariff", money(tariff(ch, price, c.getString("memberHSCode"))))
            .fluentPut("addressModeTimeDesc", str(ch.getString("warehouseName")) + " " + str(ch.getString("modeTime"))));
      }
      if (c.getIntValue("flag") == 2) {
        for (Object o : out) if (same(((JSONObject) o).getString("transportModeCode"), c.getString("transportModeCode"))) return o;
        return new JSONObject().fluentPut("rmb", "0.00").fluentPut("tariff", money(price * rate(null)));
      }
      return out;
    });
  }

  static JSONObject pocket(String me, String code) {
    List<JSONObject> p = Store.rows("channelPockets", x -> same(x.getString("memberID"), me) && same(x.getString("transportModeCode"), code));
    return p.isEmpty() ? null : p.get(0);
  }

  static JSONObject page(List<JSONObject> rows, JSONObject c) {
    int size = Math.max(1, intOf(c.getString("pageSize"), 15));
    int page = Math.max(1, intOf(c.getString("currentPage"), 1));
    JSONArray list = new JSONArray();
    for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) list.add(rows.get(i));
    return new JSONObject(true).fluentPut("count", rows.size()).fluentPut("list", list.toJSONString());
  }

  static String dictName(String type, String code) {
    for (JSONObject d : Store.rows("dicts", d -> same(d.getString("dictType"), type) && same(d.getString("dictCode"), code))) {
      return d.getString("dictName");
    }
    return "";
  }

  static String lineDesc(JSONObject ch) {
    if (!"true".equals(ch.getString("ifCrossBorderLogisticsPriceRatio"))) return str(ch.getString("restrictionDesc"));
    String unit = str(ch.getString("chargeWeightTypeName"));
    String cur = "1".equals(ch.getString("CurrencyCode")) ? "元" : "美元";
    return "首重" + ch.getString("firstWeight") + unit + ch.getString("firstPoundFee") + cur + "，续重" + ch.getString("continuedWeight")
        + unit + ch.getString("continuedPoundsFee") + cur;
  }

  /** The freight of a parcel on a channel, {yuan, dollars}: the first weight, then each started continued weight. */
  static double[] freight(JSONObject ch, double weight) {
    double w = Math.max(weight, num(ch.getString("poundsAtLeast")));
    double first = num(ch.getString("firstWeight"));
    double step = num(ch.getString("continuedWeight"));
    double fee = num(ch.getString("firstPoundFee"));
    if (w > first && step > 0) fee += Math.ceil(round((w - first) / step)) * num(ch.getString("continuedPoundsFee"));
    double usd = usdRate();
    return "1".equals(ch.getString("CurrencyCode")) ? new double[] {fee, fee / usd} : new double[] {fee * usd, fee};
  }

  /** The cross-border tax on goods worth price; none on a channel whose freight includes it. */
  static double tariff(JSONObject ch, double price, String hsCode) {
    return "true".equals(ch.getString("ifPayTaxes")) ? 0 : price * rate(hsCode);
  }

  /** The tax rate of the member's registered HS code (ProductApi's "memberHSCodes"), else the general cross-border rate. */
  static double rate(String hsCode) {
    JSONObject hs = blank(hsCode) ? null : Store.find("memberHSCodes", "memberHSCode", hsCode);
    if (hs != null && !blank(hs.getString("crossBorderHSTaxRate"))) return num(hs.getString("crossBorderHSTaxRate"));
    return num(Store.object("taxRates").getString("crossBorderTaxRate"));
  }

  static double usdRate() {
    JSONObject c = Store.find("currencies", "CurrencyCode", "USD");
    return c == null ? 1 : num(c.getString("ExchangeRate"));
  }

  // ---------------------------------------------------------------- helpers

  static JSONObject order(String id) {
    return id == null ? null : Store.find("orders", "OrderID", id.trim());
  }

  static String code(JSONObject o) {
    return o.getString("OrderStatusCode");
  }

  static void setStatus(JSONObject o, String code) {
    if ("14".equals(code)) o.put("StatusBeforeAppeal", code(o));
    o.put("OrderStatusCode", code);
    for (String[] n : NAMES) if (n[0].equals(code)) o.put("OrderStatusName", n[1]);
  }

  static JSONArray deletedBy(JSONObject o) {
    JSONArray d = o.getJSONArray("DeletedBy");
    if (d == null) {
      d = new JSONArray();
      o.put("DeletedBy", d);
    }
    return d;
  }

  static void track(JSONObject o, String what) {
    Store.insert("orderTracking", new JSONObject(true).fluentPut("OrderID", o.getString("OrderID")).fluentPut("StatusDesc", what)
        .fluentPut("TrackDate", "/Date(" + System.currentTimeMillis() + ")/"));
  }

  /** Rows sorted newest first by a date field ("/Date(ms)/" or milliseconds). */
  static List<JSONObject> newest(List<JSONObject> rows, String field) {
    rows.sort(Comparator.comparingLong((JSONObject x) -> ms(x.getString(field))).reversed());
    return rows;
  }

  static long ms(String date) {
    if (date == null) return 0;
    String d = date.replaceAll("[^0-9+]", "");
    int plus = d.indexOf('+');
    return Long.parseLong(plus < 0 ? d : d.substring(0, plus));
  }

  /** A field of a JSON object whatever the case of its first letters (fastjson writes AddressEntity as "addressID", ...). */
  static Object ci(JSONObject o, String key) {
    for (String k : o.keySet()) if (k.equalsIgnoreCase(key)) return o.get(k);
    return null;
  }

  static boolean same(String a, String b) {
    return a != null && b != null && a.trim().equals(b.trim());
  }

  static boolean blank(String s) {
    return s == null || s.trim().isEmpty() || "null".equals(s);
  }

  static String str(String s) {
    return s == null ? "" : s;
  }

  static int intOf(String s, int def) {
    try {
      return Integer.parseInt(s.trim());
    } catch (RuntimeException e) {
      return def;
    }
  }

  static double num(String s) {
    try {
      return Double.parseDouble(s.trim());
    } catch (RuntimeException e) {
      return 0;
    }
  }

  static double round(double d) {
    return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
  }

  static String money(double d) {
    return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
  }

  static JSONObject status(String s) {
    return new JSONObject().fluentPut("Status", s);
  }

  static JSONObject result(String code, String msg) {
    return new JSONObject(true).fluentPut("resultCode", code).fluentPut("resultMsg", msg);
  }
}
