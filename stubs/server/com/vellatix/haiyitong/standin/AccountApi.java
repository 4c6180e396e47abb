package com.vellatix.haiyitong.standin;

import static com.vellatix.haiyitong.standin.Backend.on;

import com.alibaba.fastjson.JSONObject;
import java.util.UUID;

/** Stand-in backend handlers for area 1: accounts, login, registration, passwords, profile, messages, settings. */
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
  }

  /** The member whose login name or mobile number this is. */
  static JSONObject byLogin(String name) {
    if (name == null) return null;
    JSONObject m = Store.find("members", "LoginName", name);
    return m != null ? m : Store.find("members", "Mobile", name);
  }

  /** What a successful login answers: the member without its password, Status "0". */
  static JSONObject session(JSONObject m) {
    JSONObject out = new JSONObject(true);
    out.putAll(m);
    out.remove("Password");
    out.put("Status", "0");
    return out;
  }

  static JSONObject status(String s) {
    return new JSONObject().fluentPut("Status", s);
  }
}
