package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.List;
import java.util.UUID;

/** Stand-in backend handlers for accounts, login, registration, passwords, profile, messages, settings. */
final class AccountApi {
  private AccountApi() {}

  static void register() {
    // loginInfo = {LoginName, Password, UserType, AppType, DeviceID}; Status 0 ok, 1 wrong password, 2 unknown user
    on("/api/Account/Login", r -> {
      JSONObject in = r.json("loginInfo");
      JSONObject m = byLogin(in.getString("LoginName"));
      if (m == null) return status("2");
      if (!m.getString("Password").equals(in.getString("Password"))) return status("1");
      m.put("Token", UUID.randomUUID().toString());
      return session(m);
    });
    on("/member/getUserNumber", r -> new JSONObject().fluentPut("totalUsersNum", Store.table("members").size()));

    // registration: mobileParam = {mobile, registerAppType}; Status "1" the number is free, "0" it is taken
    on("/api/Account/CheckMobileIsAvailable", r -> status(byMobile(r.json("mobileParam").getString("mobile")) == null ? "1" : "0"));
    // condition = {smsType, mobile (country code + number), countryType, contents (the code)}; the text is kept as sent
    on("/mobileMsg/sendSMSCodeInAPP", r -> {
      JSONObject sms = r.json("condition");
      sms.put("sentAt", System.currentTimeMillis());
      Store.insert("smsMessages", sms);
      return new JSONObject().fluentPut("resultCode", "0");
    });
    // ParamRegister = {MobileCountryCode, Mobile, Password, DeviceID, UserType, promotionMemberID, Email}; Status 0 ok, 2 number taken
    on("/api/Account/Register", r -> {
      JSONObject in = r.json("ParamRegister");
      String mobile = in.getString("Mobile");
      if (mobile == null || mobile.isEmpty() || in.getString("Password") == null) return status("1");
      if (byMobile(mobile) != null) return status("2");
      JSONObject m = new JSONObject(true);
      m.put("MemberID", Store.nextId());
      m.put("LoginName", mobile);
      m.put("Password", in.getString("Password"));
      m.put("Mobile", mobile);
      m.put("MobileCountryCode", in.getString("MobileCountryCode"));
      m.put("MemberName", mobile);
      m.put("UserType", in.getString("UserType"));
      m.put("MerchantType", "1");
      m.put("Slogan", "");
      m.put("Email", in.getString("Email"));
      m.put("AvatarPic", "");
      m.put("IsUpgradeToDistributor", false);
      m.put("PromotionMemberID", in.getString("promotionMemberID"));
      m.put("Balance", "0.00");
      m.put("RegisterDate", java.time.LocalDateTime.now().withNano(0).toString());
      m.put("Token", UUID.randomUUID().toString());
      Store.insert("members", m);
      return session(m);
    });
    // whether the member that an invitation names may invite: resultCode "0" for a 买手 (UserType "2")
    on("/member/selectBuyerInfoByMemberID", r -> {
      JSONObject m = Store.find("members", "MemberID", r.get("memberID"));
      boolean ok = m != null && "2".equals(m.getString("UserType"));
      String msg = ok ? "" : "推荐人不存在";
      return new JSONObject(true).fluentPut("resultCode", ok ? "0" : "1").fluentPut("resultMsg", msg).fluentPut("ResultMsg", msg);
    });
    // binding a number to an account that has none (third-party accounts); Status 0 ok, 2 number taken
    on("/api/Account/BindMobile", r -> {
      JSONObject m = Store.member(r);
      if (m == null) return status("1");
      JSONObject other = byMobile(r.get("mobile"));
      if (other != null && other != m) return status("2");
      m.put("Mobile", r.get("mobile"));
      m.put("MobileCountryCode", r.get("mobileCountryCode"));
      if (r.get("password") != null && !r.get("password").isEmpty()) m.put("Password", r.get("password"));
      return status("0");
    });
    on("/api/Account/ChangeMobile", r -> {
      JSONObject m = Store.member(r);
      if (m == null) return status("1");
      JSONObject other = byMobile(r.get("Mobile"));
      if (other != null && other != m) return status("2");
      // an account whose login name is its number logs in with the new number alone
      if (String.valueOf(m.getString("Mobile")).equals(m.getString("LoginName"))) m.put("LoginName", r.get("Mobile"));
      m.put("Mobile", r.get("Mobile"));
      m.put("MobileCountryCode", r.get("MobileCountryCode"));
      return status("0");
    });

    // login password: IsHasPwd "1"/"0"; ChangePassword Status 0 ok, 1 wrong current password
    on("/api/Account/ChecklsHasPassword", r -> {
      JSONObject m = Store.member(r);
      boolean has = m != null && m.getString("Password") != null && !m.getString("Password").isEmpty();
      return new JSONObject(true).fluentPut("Status", "0").fluentPut("IsHasPwd", has ? "1" : "0");
    });
    on("/api/Account/ChangePassword", r -> {
      JSONObject m = Store.member(r);
      if (m == null) return status("2");
      if (!String.valueOf(r.get("Password")).equals(m.getString("Password"))) return status("1");
      m.put("Password", r.get("NewPassword"));
      return status("0");
    });
    // ParamsInfo = {Phone, Password}: a new login password for the account of that number
    on("/api/Account/RetrievePwd", r -> {
      JSONObject in = r.json("ParamsInfo");
      JSONObject m = byMobile(in.getString("Phone"));
      if (m == null) return status("1");
      m.put("Password", in.getString("Password"));
      return status("0");
    });
    // a reset mail to the address of an account; the mail is kept as sent
    on("/api/Account/RetrievePwdByEmail", r -> {
      JSONObject m = Store.find("members", "Email", r.get("Email"));
      if (m == null) return status("1");
      Store.insert("emails", new JSONObject(true).fluentPut("to", r.get("Email")).fluentPut("MemberID", m.getString("MemberID"))
          .fluentPut("subject", "重置密码"));
      return status("0");
    });

    on("/api/Account/ChangeTransactionPassword", r -> {
      JSONObject m = Store.member(r);
      if (m == null) return status("2");
      String pwd = payPassword(m);
      if (pwd != null && !pwd.equals(r.get("Password"))) return status("1");
      m.put("TransactionPassword", r.get("NewPassword"));
      return status("0");
    });
    on("/api/Account/RetrieveTrancationPwd", r -> {
      JSONObject in = r.json("ParamsInfo");
      JSONObject m = byMobile(in.getString("Phone"));
      if (m == null) return status("1");
      m.put("TransactionPassword", in.getString("Password"));
      return status("0");
    });

    // the dialling codes that registration and number changes offer (reference list)
    on("/common/selectCountry", r -> Store.table("dialCountries"));

    on("/api/Account/GetSystemNotification", r -> {
      String id = r.get("MemberID");
      boolean unread = !Store.rows("messages", x -> id != null && id.equals(x.getString("MemberID")) && !x.getBooleanValue("IsRead")).isEmpty();
      boolean pending = !Store.rows("distributorApplications",
          x -> id != null && id.equals(x.getString("SupplierID")) && "0".equals(x.getString("StatusCode"))).isEmpty();
      JSONObject out = new JSONObject(true).fluentPut("IsHasNewSystemMsg", String.valueOf(unread))
          .fluentPut("IsHasPendingApproveDistributor", String.valueOf(pending));
      OrderApi.orderFlags(id, out);
      return out;
    });

    // profile of a supplier (BuyerInfo, kept on the member row): "0" when there is none
    on("/api/Buyer/GetBuyerInfo", r -> {
      JSONObject m = Store.member(r);
      return m == null ? "0" : new JSONObject().fluentPut("BuyerInfo", buyerInfo(m));
    });
    // buyerInfo = the BuyerInfo entity as the app serialises it (camelCase keys); kept under the entity's names
    on("/api/Buyer/UpdateBuyerInfo", r -> {
      JSONObject in = r.json("buyerInfo");
      JSONObject m = Store.find("members", "MemberID", in.getOrDefault("memberID", in.get("MemberID")));
      if (m == null) return status("1");
      for (String k : in.keySet()) {
        String name = Character.toUpperCase(k.charAt(0)) + k.substring(1);
        if (!"MemberID".equals(name)) m.put(name, in.get(k));
      }
      m.put("MemberName", m.getString("NickName"));
      m.put("InfoCompleted", true);
      return status("0");
    });
    // profile of a buyer: condition = {memberID, appType}; clientInfo = {MemberID, NickName, Email, Sex, IDNumber, Slogan}
    on("/member/getClientInfo", r -> {
      JSONObject m = Store.find("members", "MemberID", r.json("condition").getString("memberID"));
      if (m == null) return new JSONObject().fluentPut("Status", "1");
      JSONObject out = new JSONObject(true);
      out.put("Status", "0");
      out.put("MemberNickName", m.getString("MemberName"));
      out.put("Sex", m.getString("Sex"));
      out.put("Email", m.getString("Email"));
      out.put("Mobile", m.getString("Mobile"));
      out.put("AvatarPic", m.getString("AvatarPic"));
      out.put("Slogan", m.getString("Slogan"));
      out.put("Balance", m.getOrDefault("Balance", "0.00"));
      out.put("IfHasSupplierRole", "2".equals(m.getString("UserType")));
      return out;
    });
    on("/api/Account/UpdateClientInfo", r -> {
      JSONObject in = r.json("clientInfo");
      JSONObject m = Store.find("members", "MemberID", in.getString("MemberID"));
      if (m == null) return status("1");
      m.put("MemberName", in.getString("NickName"));
      m.put("Email", in.getString("Email"));
      m.put("Sex", in.getString("Sex"));
      m.put("IDNumber", in.getString("IDNumber"));
      m.put("Slogan", in.getString("Slogan"));
      m.put("InfoCompleted", true);
      return status("0");
    });
    // member pictures: PicType 2 ID card, 3 agreement, 4 bill, 5 avatar; the file itself goes to OSS
    on("/api/Utility/GetMemberPic", r -> {
      JSONArray out = new JSONArray();
      for (JSONObject p : Store.rows("memberPics", x -> x.getString("memberID").equals(r.get("MemberID"))
          && x.getString("picType").equals(r.get("PicType")))) {
        out.add(p);
      }
      return out;
    });
    on("/api/Utility/UploadMemberPicV2", r -> {
      JSONObject m = Store.member(r);
      if (m == null) return status("1");
      String type = r.get("PicType");
      String folder = "5".equals(type) ? "Avatar" : "2".equals(type) ? "IDCard" : "Account";
      String url = "SharePic/BuyerPhoto/" + folder + "/" + r.get("FileName");
      JSONObject pic = new JSONObject(true).fluentPut("picID", Store.nextId()).fluentPut("memberID", m.getString("MemberID"))
          .fluentPut("picType", type).fluentPut("picUrl", url);
      if ("5".equals(type)) m.put("AvatarPic", url);
      else Store.insert("memberPics", pic);
      return new JSONObject(true).fluentPut("Status", "0").fluentPut("PicUrl", url).fluentPut("PicID", pic.getString("picID"));
    });
    on("/api/Utility/DeleteMemberPic", r -> status(Store.remove("memberPics", "picID", r.get("PicID")) ? "0" : "1"));

    // settings: feedback is kept; newbie tasks (reference list) with each one's state for the member
    on("/api/Utility/FeedBack", r -> {
      if (r.get("Comments") == null || r.get("Comments").isEmpty()) return status("1");
      Store.insert("feedbacks", new JSONObject(true).fluentPut("MemberID", r.get("MemberID")).fluentPut("Comments", r.get("Comments")));
      return status("0");
    });
    // memberTaskJson = {userType, memberID, taskType}; taskStatus "1" to do, "2" done
    on("/memberTask/selectMemberTask", r -> {
      JSONObject in = r.json("memberTaskJson");
      JSONObject m = Store.find("members", "MemberID", in.getString("memberID"));
      JSONArray tasks = new JSONArray();
      for (JSONObject t : Store.rows("memberTasks", x -> x.getString("userType").equals(in.getString("userType")))) {
        JSONObject task = new JSONObject(true);
        task.putAll(t);
        task.put("memberID", in.getString("memberID"));
        task.put("taskStatus", done(t.getIntValue("taskID"), m) ? "2" : "1");
        tasks.add(task);
      }
      JSONObject out = new JSONObject(true);
      // the member's place among all members, by the date of registration
      out.put("totalUsersNum", m == null ? 0 : Store.rows("members", x -> String.valueOf(x.getOrDefault("RegisterDate", "")).compareTo(String.valueOf(m.getOrDefault("RegisterDate", ""))) <= 0).size());
      out.put("mobile", m == null ? "" : m.getString("Mobile"));
      out.put("wxQRCodeUrl", Store.object("systemConfig").getOrDefault("wxQRCodeUrl", ""));
      out.put("lists", tasks);
      return out;
    });

    // system messages: newest first, CreateDate in the .NET form "/Date(ms)/"; ViewMessage marks them read (SOAP-wrapped)
    on("/api/Utility/GetMessageList", r -> {
      String id = r.get("MemberID");
      List<JSONObject> mine = Store.rows("messages", x -> x.getString("MemberID").equals(id));
      mine.sort((a, b) -> b.getString("CreateDate").compareTo(a.getString("CreateDate")));
      return page(mine, r.getInt("Page", 1), r.getInt("PageSize", 10));
    });
    on("/api/Utility/ViewMessage", r -> {
      for (JSONObject x : Store.rows("messages", x -> x.getString("MemberID").equals(r.get("MemberID")))) x.put("IsRead", true);
      return "<?xml version=\"1.0\" encoding=\"utf-8\"?><ns:return xmlns:ns=\"http://service.shop.example\">{\"Status\":\"0\"}</ns:return>";
    });
  }

  /**
   * Whether the member did a newbie task (TaskEnum): completed its information (1, 4), applied to a supplier (2),
   * released a product (5), shared a nine-grid picture (3, 6: marketType 1).
   */
  static boolean done(int task, JSONObject m) {
    if (m == null) return false;
    String id = m.getString("MemberID");
    if (task == 1 || task == 4) return m.getBooleanValue("InfoCompleted");
    if (task == 2) return Store.find("distributions", "distributorID", id) != null;
    if (task == 5) return !Store.rows("products", p -> id.equals(p.getString("buyerID")) && "3".equals(p.getString("statusCode"))).isEmpty();
    return (task == 3 || task == 6)
        && !Store.rows("marketHistory", x -> id.equals(x.getString("memberID")) && "1".equals(x.getString("marketType"))).isEmpty();
  }

  /** The member whose login name or mobile number this is. */
  static JSONObject byLogin(String name) {
    if (name == null) return null;
    JSONObject m = Store.find("members", "LoginName", name);
    return m != null ? m : byMobile(name);
  }

  static JSONObject byMobile(String mobile) {
    return mobile == null || mobile.isEmpty() ? null : Store.find("members", "Mobile", mobile);
  }

  static String payPassword(JSONObject m) {
    String p = m == null ? null : m.getString("TransactionPassword");
    return p == null || p.isEmpty() ? null : p;
  }

  /** What a successful login answers: the member without its passwords, Status "0". */
  static JSONObject session(JSONObject m) {
    JSONObject out = new JSONObject(true);
    out.putAll(m);
    out.remove("Password");
    out.remove("TransactionPassword");
    out.put("Status", "0");
    return out;
  }

  /** A member row as the BuyerInfo entity, with the names of its country, state and city. */
  static JSONObject buyerInfo(JSONObject m) {
    JSONObject b = new JSONObject(true);
    b.put("BuyerID", m.getString("MemberID"));
    b.put("MemberID", m.getString("MemberID"));
    b.put("NickName", m.getString("MemberName"));
    for (String k : new String[] {"Email", "Sex", "AvatarPic", "QQ", "WeChat", "IDNumber", "Slogan", "CountryCode", "StateCode", "CityCode"}) {
      b.put(k, m.getString(k));
    }
    JSONObject c = Store.find("buyerCountries", "countryCode", m.getString("CountryCode"));
    JSONObject s = Store.find("states", "stateCode", m.getString("StateCode"));
    JSONObject city = Store.find("cities", "cityCode", m.getString("CityCode"));
    b.put("CountryName", c == null ? null : c.getString("countryName"));
    b.put("StateName", s == null ? null : s.getString("stateName"));
    b.put("CityName", city == null ? null : city.getString("cityName"));
    return b;
  }

  static JSONArray rows(String table, String field, String value) {
    JSONArray out = new JSONArray();
    out.addAll(Store.rows(table, x -> value != null && value.equals(x.getString(field))));
    return out;
  }

  /** One page (1-based) of rows. */
  static JSONArray page(List<JSONObject> all, int page, int size) {
    JSONArray out = new JSONArray();
    for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) out.add(all.get(i));
    return out;
  }

  static JSONObject status(String s) {
    return new JSONObject().fluentPut("Status", s);
  }
}
