/*
 * Launches the server stub once per JVM as a child java process, copies its output into a shared
 * list from a daemon thread, and sends the JVM's HTTPS traffic through it as a proxy. Tests call
 * init first, then awaitServerLine to consume what the stub printed for a request, and idleUntil
 * to pump the main looper until a background result has arrived.
 */
package com.altavia.pay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.altavia.pay.common.Api;
import com.altavia.pay.view.inter.OnLogin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Plays the host app: starts the payment-server stand-in and points the JVM at it, then inits the SDK. */
public final class TestHost {

  public static final String CHANNEL = "CH01";
  private static final String KEYSTORE = "target/pay-stub.p12";
  /**
   * Guarded by its own monitor: the reader thread adds and notifies, and awaitServerLine removes.
   * Lines that no test asks for stay in the list.
   */
  private static final List<String> serverLines = new ArrayList<>();
  /**
   * Non-null once started, which makes later startServer calls return at once; the shutdown hook
   * destroys it.
   */
  private static Process server;

  /** An OnLogin that keeps the last result it was given. */
  public static class Login implements OnLogin {
    public int type = -1;
    public String message;

    @Override
    public void loginResult(int type, String message) {
      this.type = type;
      this.message = message;
    }
  }

  /** Api.getInstance and InitParam as a host app calls them, with the channel in its meta-data. */
  public static Api init(Application app, String compId) throws Exception {
    // The proxy and trust-store properties must be in place before Api makes its first request.
    startServer();
    Bundle metaData = new Bundle();
    metaData.putString("lingqianAppId", CHANNEL);
    metaData.putString("lingqianVersion", "3");
    // Replaces the package's meta-data, so Api reads the channel and version as if from the
    // manifest; the version "3" is what ToolManagerTest compares against.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .applicationInfo.metaData = metaData;
    Api api = Api.getInstance(app);
    api.InitParam(compId, "P1");
    return api;
  }

  /** Waits for a line that the stand-in printed with {@code text} in it, and takes it. */
  public static String awaitServerLine(String text) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    synchronized (serverLines) {
      while (System.currentTimeMillis() < end) {
        for (String line : serverLines) {
          if (line.contains(text)) {
            // Returning right after the remove leaves the loop, so the list is not iterated again
            // after changing; a taken line cannot match a later call.
            serverLines.remove(line);
            return line;
          }
        }
        // wait releases the monitor so the reader can add lines; the 100 ms limit also re-checks
        // the 10 s deadline.
        serverLines.wait(100);
      }
    }
    fail("the server printed no line with: " + text);
    // Never reached, because fail throws.
    return null;
  }

  /** Runs the main looper until the condition holds, as background work finishes. */
  public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        fail("timed out");
      }
      Thread.sleep(20);
      // Runs the tasks that background threads posted to the main looper, such as SDK callbacks.
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private static synchronized void startServer() throws Exception {
    if (server != null) {
      return;
    }
    int port;
    // Port 0 picks a free port; the socket is closed so the stub can bind that port itself.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    // Both paths are relative, so the tests must run from the project root.
    server = new ProcessBuilder(java, "stubs/PayServerStub.java", String.valueOf(port), KEYSTORE)
        .redirectErrorStream(true).start();
    Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
    Thread reader = new Thread(() -> {
      try (BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"))) {
        String line;
        while ((line = in.readLine()) != null) {
          System.out.println("[stub] " + line);
          synchronized (serverLines) {
            serverLines.add(line);
            serverLines.notifyAll();
          }
        }
      } catch (Exception ignored) {
      }
    });
    // A daemon thread does not keep the JVM alive after the tests end.
    reader.setDaemon(true);
    reader.start();
    // Blocks until the stub prints its listening line, or fails after 10 s, so no request reaches
    // a port that is still closed.
    awaitServerLine("listening");
    System.setProperty("https.proxyHost", "127.0.0.1");
    System.setProperty("https.proxyPort", String.valueOf(port));
    // The trust store is read when the JVM's default SSL context is first created, so these must
    // be set before any HTTPS call.
    System.setProperty("javax.net.ssl.trustStore", KEYSTORE);
    System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
  }
}
