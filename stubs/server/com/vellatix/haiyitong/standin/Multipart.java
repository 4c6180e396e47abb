/*
 * Scans a multipart/form-data body part by part between boundary lines, putting parts that carry a
 * filename into files as raw bytes and other named parts into fields as UTF-8 text.
 */
package com.vellatix.haiyitong.standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/** Splits a multipart/form-data body into its text fields and its files (stand-in backend). */
final class Multipart {
  private Multipart() {}

  static void parse(byte[] body, String contentType, Map<String, String> fields, Map<String, byte[]> files) {
    int b = contentType.indexOf("boundary=");
    if (b < 0) return;
    String boundary = contentType.substring(b + 9).replace("\"", "").trim();
    byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    int pos = indexOf(body, delim, 0);
    while (pos >= 0) {
      int start = pos + delim.length;
      if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
      start += 2; // CRLF
      int next = indexOf(body, delim, start);
      if (next < 0) break;
      int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
      if (headEnd < 0 || headEnd > next) break;
      String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
      byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
      String name = attr(head, "name");
      String filename = attr(head, "filename");
      if (name != null) {
        if (filename != null) files.put(name, data);
        else fields.put(name, new String(data, StandardCharsets.UTF_8));
      }
      pos = next;
    }
  }

  private static String attr(String head, String key) {
    int i = head.indexOf(key + "=\"");
    if (i < 0) return null;
    int s = i + key.length() + 2;
    return head.substring(s, head.indexOf('"', s));
  }

  private static int indexOf(byte[] hay, byte[] needle, int from) {
    outer:
    for (int i = from; i <= hay.length - needle.length; i++) {
      for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
      return i;
    }
    return -1;
  }
}
