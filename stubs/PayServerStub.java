/*
 * A plain stand-in for the vendor's payment server (pay.vendor.example), which is a sign-in and
 * billing service and is not rebuilt here. It answers the two calls the SDK makes over HTTPS, the
 * device reports and the no-password registration, and prints what arrived. Its web pages are not
 * served.
 *
 * Run: java stubs/PayServerStub.java <port> <keystore>
 * The keystore holds a self-signed certificate for pay.vendor.example; it is made with keytool when
 * missing. Point the SDK's JVM at the stand-in as its HTTPS proxy and have it trust that keystore:
 * -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<port>
 * -Djavax.net.ssl.trustStore=<keystore> -Djavax.net.ssl.trustStorePassword=changeit
 * The port takes the proxy's CONNECT and passes the TLS bytes on to the HTTPS server inside.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves only the device-report and no-password registration paths over HTTPS behind a local
 * CONNECT proxy, and answers every other path with 404 and no body. The start report always gets a
 * serial from a per-process counter (SN1, SN2 and so on), registration derives its uuid from param
 * alone, and every request prints the line that the tests wait for.
 */
public class PayServerStub {

  private static final String PASSWORD = "changeit";
  private static final AtomicInteger serials = new AtomicInteger();

  public static void main(String[] args) throws Exception {
    int port = Integer.parseInt(args[0]);
    String keystore = args[1];
    if (!new File(keystore).exists()) {
      new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub",
          "-keyalg", "RSA", "-dname", "CN=pay.vendor.example", "-ext", "SAN=dns:pay.vendor.example",
          "-validity", "3650", "-keystore", keystore, "-storepass", PASSWORD).inheritIO().start().waitFor();
    }
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(keystore)) {
      keys.load(in, PASSWORD.toCharArray());
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keys, PASSWORD.toCharArray());
    SSLContext tls = SSLContext.getInstance("TLS");
    tls.init(keyManagers.getKeyManagers(), null, null);
    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(tls));
    server.createContext("/", PayServerStub::handle);
    server.start();
    int httpsPort = server.getAddress().getPort();
    ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    System.out.println("PayServerStub listening on 127.0.0.1:" + port);
    while (true) {
      Socket client = proxy.accept();
      new Thread(() -> tunnel(client, httpsPort)).start();
    }
  }

  /** Answers a proxy CONNECT, then passes the bytes both ways between the client and the HTTPS server. */
  private static void tunnel(Socket client, int httpsPort) {
    try (Socket c = client; Socket server = new Socket("127.0.0.1", httpsPort)) {
      InputStream in = c.getInputStream();
      for (int last = 0; last != 0x0d0a0d0a; ) {
        int b = in.read();
        if (b < 0) {
          return;
        }
        last = (last << 8) | b;
      }
      c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
      new Thread(() -> {
        try {
          in.transferTo(server.getOutputStream());
        } catch (IOException ignored) {
        }
      }).start();
      server.getInputStream().transferTo(c.getOutputStream());
    } catch (IOException ignored) {
    }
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
