package com.vellatix.haiyitong.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * The stand-in's object storage: what the OSS SDK puts (PUT host/key) is kept and served back at its
 * picture URL (GET on any host, same path).
 */
public final class Files {
  static final Map<String, byte[]> objects = new ConcurrentHashMap<>();

  private Files() {}

  static Function<Backend.Req, Object> serve(Backend.Req r) {
    if ("PUT".equals(r.method)) {
      return req -> {
        objects.put(req.path, req.body);
        return "";
      };
    }
    if ("GET".equals(r.method) && objects.containsKey(r.path)) {
      return req -> objects.get(req.path);
    }
    return null;
  }

  /** The bytes kept under a path ("/folder/name.jpg"), or null. */
  public static byte[] get(String path) {
    return objects.get(path.startsWith("/") ? path : "/" + path);
  }
}
