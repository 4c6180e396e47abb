package com.vellatix.haiyitong.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The stand-in backend's memory: named tables of JSON rows, loaded at start from stubs/server/seed/*.json (one file per handler class)
 * (the demo account, orders that buyers placed, reference lists) and changed by what the app sends.
 */
public final class Store {
  private static JSONObject db;
  private static long ids;

  private Store() {}

  public static synchronized void reset() {
    db = new JSONObject(true);
    try (java.util.stream.Stream<java.nio.file.Path> seeds = java.nio.file.Files.list(Paths.get("stubs/server/seed"))) {
      for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) seeds.sorted()::iterator) {
        JSONObject part = JSON.parseObject(new String(java.nio.file.Files.readAllBytes(f), StandardCharsets.UTF_8));
        for (String k : part.keySet()) {
          Object v = part.get(k);
          if (v instanceof JSONArray && db.get(k) instanceof JSONArray) db.getJSONArray(k).addAll((JSONArray) v);
          else db.put(k, v);
        }
      }
    } catch (IOException e) {
      throw new IllegalStateException("stubs/server/seed", e);
    }
    ids = 1000;
    Files.objects.clear();
  }

  /** The rows of a table, created empty when the seed has none. */
  public static synchronized JSONArray table(String name) {
    JSONArray t = db.getJSONArray(name);
    if (t == null) {
      t = new JSONArray();
      db.put(name, t);
    }
    return t;
  }

  /** A single-object setting (a member's config, ...). */
  public static synchronized JSONObject object(String name) {
    JSONObject o = db.getJSONObject(name);
    if (o == null) {
      o = new JSONObject(true);
      db.put(name, o);
    }
    return o;
  }

  public static List<JSONObject> rows(String table, Predicate<JSONObject> test) {
    List<JSONObject> out = new ArrayList<>();
    for (Object o : table(table)) if (test.test((JSONObject) o)) out.add((JSONObject) o);
    return out;
  }

  public static JSONObject find(String table, String field, Object value) {
    for (Object o : table(table)) {
      JSONObject r = (JSONObject) o;
      if (value != null && String.valueOf(value).equals(r.getString(field))) return r;
    }
    return null;
  }

  public static boolean remove(String table, String field, Object value) {
    return table(table).removeIf(o -> String.valueOf(value).equals(((JSONObject) o).getString(field)));
  }

  public static JSONObject insert(String table, JSONObject row) {
    table(table).add(row);
    return row;
  }

  public static synchronized String nextId() {
    return String.valueOf(++ids);
  }

  /** The member that a request is made for (memberID / MemberID / buyerID field), or null. */
  public static JSONObject member(Backend.Req r) {
    for (String k : new String[] {"memberID", "MemberID", "memberId", "buyerID", "BuyerID", "userID"}) {
      String v = r.get(k);
      if (v != null) {
        JSONObject m = find("members", "MemberID", v);
        if (m != null) return m;
      }
    }
    return null;
  }
}
