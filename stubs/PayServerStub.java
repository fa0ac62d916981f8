/*
 * A plain stand-in for the vendor's payment server (pay.vendor.example), which is a sign-in and
 * billing service and is not rebuilt here. It answers the two calls the SDK makes over HTTP, the
 * device reports and the no-password registration, and prints what arrived. Its web pages are not
 * served.
 *
 * Run: java stubs/PayServerStub.java <port>
 * Point the SDK's JVM at it: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>
 * Requests then arrive in absolute form (POST http://pay.vendor.example/zxfdpay/...), matched on the path.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayServerStub {

  private static final AtomicInteger serials = new AtomicInteger();

  public static void main(String[] args) throws IOException {
    int port = Integer.parseInt(args[0]);
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", PayServerStub::handle);
    server.start();
    System.out.println("PayServerStub listening on 127.0.0.1:" + port);
  }

  private static void handle(HttpExchange exchange) throws IOException {
    Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    String path = exchange.getRequestURI().getPath();
    String answer;
    if (path.equals("/zxfdpay/dataReport/dataRecord.do")) {
      answer = dataRecord(form.get("dataContent"));
    } else if (path.equals("/zxfdpay/pay/noPwdReg.do")) {
      answer = noPwdReg(form.get("param"), form.get("sign"));
    } else {
      System.out.println("not served: " + path);
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
      return;
    }
    byte[] body = answer.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
    exchange.sendResponseHeaders(200, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /** A device report: the array of {type, content} that the SDK builds. */
  private static String dataRecord(String dataContent) {
    if (dataContent == null || dataContent.isEmpty()) {
      System.out.println("report refused: no dataContent");
      return "{\"ret_code\":\"1001\",\"disp_ret_msg\":\"dataContent is empty\"}";
    }
    String type = field(dataContent, "type");
    String line = "report " + type + " company=" + field(dataContent, "companyNum")
        + " serialNum=" + field(dataContent, "serialNum") + " date=" + field(dataContent, "\\w*Date");
    String content = "{}";
    if ("start".equals(type)) {
      String serialNum = "SN" + serials.incrementAndGet();
      line += " -> serialNum=" + serialNum;
      content = "{\"serialNum\":\"" + serialNum + "\"}";
    }
    System.out.println(line);
    return "{\"ret_code\":\"0000\",\"disp_ret_msg\":\"ok\",\"ret_content\":" + content + "}";
  }

  /** No-password registration: the same param always gets the same uuid. */
  private static String noPwdReg(String param, String sign) {
    if (param == null || param.isEmpty() || sign == null || sign.isEmpty()) {
      System.out.println("noPwdReg refused: param or sign is empty");
      return "{\"ret_code\":\"1002\",\"disp_ret_msg\":\"param or sign is empty\"}";
    }
    String uuid = UUID.nameUUIDFromBytes(param.getBytes(StandardCharsets.UTF_8)).toString();
    System.out.println("noPwdReg param=" + param + " -> uuid=" + uuid);
    return "{\"ret_code\":\"0000\",\"disp_ret_msg\":\"ok\",\"uuid\":\"" + uuid + "\"}";
  }

  /** The first non-empty string value of a key matching {@code key} in the report's JSON. */
  private static String field(String json, String key) {
    Matcher m = Pattern.compile("\"" + key + "\":\"([^\"]+)\"").matcher(json);
    return m.find() ? m.group(1) : "";
  }

  private static Map<String, String> parseForm(String body) {
    Map<String, String> form = new HashMap<>();
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return form;
  }
}
