package com.vellatix.haiyitong.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend, which can't be had here: HTTPS on 127.0.0.1:446 and :443, HTTP on :80
 * and :8081 (each port a front door to one HTTP server behind it), reached through the hosts file named by -Djdk.net.hosts.file (stubs/server/hosts). It routes
 * on the request path; the handlers (one class per area of the app) keep what the app sends in {@link Store}
 * and answer from it in the shapes that the app parses.
 */
public final class Backend {
  /** A request as the handlers see it: form, query and multipart text fields in one map. */
  public static final class Req {
    public String method, host, path;
    public final Map<String, String> p = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public byte[] body = new byte[0];

    public String get(String k) {
      return p.get(k);
    }

    public String get(String k, String def) {
      String v = p.get(k);
      return v == null || v.isEmpty() ? def : v;
    }

    public int getInt(String k, int def) {
      try {
        return Integer.parseInt(p.get(k).trim());
      } catch (RuntimeException e) {
        return def;
      }
    }

    /** A field that holds a JSON object (loginInfo, condition, ...), parsed; empty when absent. */
    public com.alibaba.fastjson.JSONObject json(String k) {
      String v = p.get(k);
      if (v == null || v.isEmpty()) return new com.alibaba.fastjson.JSONObject();
      return com.alibaba.fastjson.JSON.parseObject(v);
    }
  }

  /** System property key of the JVM's servers' current handler (see start). */
  private static final String SHARED = "standin.backend.handler";
  private static final Map<String, Function<Req, Object>> routes = new ConcurrentHashMap<>();
  public static final List<String> seen = new CopyOnWriteArrayList<>();
  private static final List<HttpServer> servers = new ArrayList<>();
  private static final List<ServerSocket> doors = new ArrayList<>();
  private static final ExecutorService pool = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "stand-in backend");
    t.setDaemon(true);
    return t;
  });

  private Backend() {}

  /** Registers a handler for a path; its answer is sent as JSON (a String is sent as it is). */
  public static void on(String path, Function<Req, Object> handler) {
    if (routes.put(path, handler) != null) throw new IllegalStateException("two handlers for " + path);
  }

  /**
   * Starts the servers, once per JVM, and points them at this class's handler. Test classes that
   * run in another Robolectric sandbox (another graphics mode) load their own copy of this class
   * and its Store: their start() takes the same servers over, so that the servers always answer
   * from the Store of the tests that run now.
   */
  @SuppressWarnings("unchecked")
  public static synchronized void start() throws Exception {
    if (routes.isEmpty()) {
      Store.reset();
      Handlers.registerAll();
    }
    AtomicReference<HttpHandler> current;
    synchronized (System.class) {
      current = (AtomicReference<HttpHandler>) System.getProperties().get(SHARED);
      if (current != null) {
        current.set(Backend::handle);
        return;
      }
      current = new AtomicReference<HttpHandler>(Backend::handle);
      System.getProperties().put(SHARED, current);
    }
    char[] pw = System.getProperty("test.net.pass").toCharArray();
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(System.getProperty("test.net.keystore"))) {
      ks.load(in, pw);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
    kmf.init(ks, pw);
    SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
    tls.init(kmf.getKeyManagers(), null, null);
    InetAddress lo = InetAddress.getLoopbackAddress();
    HttpServer behind = HttpServer.create(new InetSocketAddress(lo, 0), 0);
    serve(behind, current);
    int inner = behind.getAddress().getPort();
    for (int port : new int[] {446, 443}) door(tls.getServerSocketFactory().createServerSocket(port, 50, lo), inner);
    for (int port : new int[] {80, 8081}) door(new ServerSocket(port, 50, lo), inner);
  }

  /** Stops the servers, if this copy of the class started them. */
  public static synchronized void stop() {
    if (servers.isEmpty()) return;
    for (HttpServer s : servers) s.stop(0);
    servers.clear();
    synchronized (System.class) {
      System.getProperties().remove(SHARED);
    }
    for (ServerSocket d : doors) {
      try {
        d.close();
      } catch (IOException e) {
        // already closed
      }
    }
    doors.clear();
  }

  /**
   * A port's front door (TLS on 446 and 443): it hands each connection to the server behind it, with the
   * request target made a valid URI first. The app's GET requests carry JSON in the query, and OkHttp leaves
   * { } | [ ] in it as they are; the app's servers took them, but the JDK server refuses them (400), so the
   * door percent-encodes them. It also asks for the connection to close after the answer, so that each
   * connection carries one request line to mend.
   */
  private static void door(ServerSocket door, int inner) {
    doors.add(door);
    Thread t = new Thread(() -> {
      while (!door.isClosed()) {
        try {
          Socket c = door.accept();
          pool.execute(() -> pass(c, inner));
        } catch (IOException e) {
          return;
        }
      }
    }, "stand-in door " + door.getLocalPort());
    t.setDaemon(true);
    t.start();
  }

  private static void pass(Socket c, int inner) {
    try (Socket client = c; Socket b = new Socket(InetAddress.getLoopbackAddress(), inner)) {
      InputStream in = client.getInputStream();
      ByteArrayOutputStream head = new ByteArrayOutputStream();
      int last = 0;
      for (int ch; (ch = in.read()) >= 0; ) {
        head.write(ch);
        last = (last << 8) | ch;
        if (last == 0x0d0a0d0a) break;
      }
      String h = head.toString("ISO-8859-1");
      int eol = h.indexOf("\r\n");
      if (eol < 0) return;
      String[] line = h.substring(0, eol).split(" ");
      if (line.length != 3) return;
      StringBuilder target = new StringBuilder();
      for (char ch : line[1].toCharArray()) {
        if (ch <= 0x20 || ch >= 0x7f || "\"<>\\^`{|}[]".indexOf(ch) >= 0) target.append(String.format("%%%02X", (int) ch));
        else target.append(ch);
      }
      String rest = h.substring(eol).replaceAll("(?im)^connection:[^\r\n]*\r\n", "");
      OutputStream out = b.getOutputStream();
      out.write((line[0] + " " + target + " " + line[2] + "\r\nConnection: close" + rest).getBytes("ISO-8859-1"));
      out.flush();
      pool.execute(() -> copy(in, out));
      copy(b.getInputStream(), client.getOutputStream());
    } catch (IOException e) {
      // the client or the server went away
    }
  }

  private static void copy(InputStream in, OutputStream out) {
    byte[] buf = new byte[8192];
    try {
      for (int n; (n = in.read(buf)) > 0; ) {
        out.write(buf, 0, n);
        out.flush();
      }
    } catch (IOException e) {
      // closed
    }
  }

  private static void serve(HttpServer s, AtomicReference<HttpHandler> current) {
    s.createContext("/", ex -> current.get().handle(ex));
    s.setExecutor(pool);
    s.start();
    servers.add(s);
  }


  private static void handle(HttpExchange ex) throws IOException {
    Req r = new Req();
    r.method = ex.getRequestMethod();
    r.host = ex.getRequestHeaders().getFirst("Host");
    r.path = ex.getRequestURI().getPath();
    r.body = readAll(ex.getRequestBody());
    parseForm(ex.getRequestURI().getRawQuery(), r.p);
    String type = ex.getRequestHeaders().getFirst("Content-Type");
    if (type != null && type.startsWith("multipart/form-data")) {
      Multipart.parse(r.body, type, r.p, r.files);
    } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
      parseForm(new String(r.body, StandardCharsets.UTF_8), r.p);
    }
    seen.add(r.method + " " + r.path + " " + r.p.keySet());
    int code = HttpURLConnection.HTTP_OK;
    byte[] out;
    String ctype = "application/json; charset=utf-8";
    Function<Req, Object> handler = routes.get(r.path);
    if (handler == null) handler = Files.serve(r);
    if (handler == null) {
      code = HttpURLConnection.HTTP_NOT_FOUND;
      out = ("no handler for " + r.path).getBytes(StandardCharsets.UTF_8);
    } else {
      Object answer;
      try {
        synchronized (Store.class) {
          answer = handler.apply(r);
        }
      } catch (RuntimeException e) {
        e.printStackTrace();
        answer = null;
        code = HttpURLConnection.HTTP_INTERNAL_ERROR;
      }
      if (answer instanceof byte[]) {
        out = (byte[]) answer;
        ctype = "application/octet-stream";
      } else if (answer instanceof String) {
        out = ((String) answer).getBytes(StandardCharsets.UTF_8);
      } else {
        out = com.alibaba.fastjson.JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
      }
    }
    ex.getResponseHeaders().set("Content-Type", ctype);
    ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(out);
    }
  }

  static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
    return b.toByteArray();
  }

  static void parseForm(String s, Map<String, String> into) {
    if (s == null || s.isEmpty()) return;
    for (String pair : s.split("&")) {
      if (pair.isEmpty()) continue;
      int i = pair.indexOf('=');
      String k = i < 0 ? pair : pair.substring(0, i);
      String v = i < 0 ? "" : pair.substring(i + 1);
      try {
        into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
      } catch (Exception e) {
        into.put(k, v);
      }
    }
  }
}
