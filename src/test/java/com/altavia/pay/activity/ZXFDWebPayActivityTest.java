/*
 * Drives ZXFDWebPayActivity through the StartMode entry points and checks the URL it loads, what
 * its JavaScript interface and WebViewClient do, and which callbacks and intents follow. Each
 * StartMode call leaves one started intent, which startedScreen consumes to build the screen; page
 * reaches the registered interface by reflection.
 */
package com.altavia.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altavia.pay.TestHost;
import com.altavia.pay.api.StartMode;
import com.altavia.pay.common.Api;
import com.altavia.pay.view.inter.PayCallback;
import com.altavia.zxfdplugin.bean.ZXFDPayResult;

import java.net.URI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Web login, web pay and the page's calls, from the StartMode calls to the callbacks and intents. */
@RunWith(RobolectricTestRunner.class)
public class ZXFDWebPayActivityTest {

  /**
   * The pay test expects the loaded query to begin with this order query followed by the channel
   * and device parameters, so the screen appends to it.
   */
  private static final String PAY_INFO = "http://pay.vendor.example/zxfdpay/web/pay.do?order=42";
  private final Application app = RuntimeEnvironment.getApplication();
  private Api api;
  /**
   * Keeps the last result, so a cancel overwrites an earlier success.
   */
  private ZXFDPayResult payResult;
  private final TestHost.Login onLogin = new TestHost.Login();
  private final PayCallback payCallback = new PayCallback() {
    @Override
    public void payResult(ZXFDPayResult result) {
      payResult = result;
    }
  };

  @Before
  public void initSdk() throws Exception {
    // compId "WEB" and product "P1" surface in the login URL as "param=WEB|P1|".
    api = TestHost.init(app, "WEB");
  }

  /** Builds the screen from the intent that StartMode started. */
  private ZXFDWebPayActivity startedScreen() {
    // Consumes the intent, so every StartMode call must be followed by exactly one startedScreen;
    // with none started this is null and the next line throws.
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(ZXFDWebPayActivity.class.getName(),
        app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    // setup runs the lifecycle through resume, so the web view has already loaded its URL.
    return Robolectric.buildActivity(ZXFDWebPayActivity.class, started).setup().get();
  }

  private static WebView webView(ZXFDWebPayActivity activity) {
    ViewGroup content = activity.findViewById(android.R.id.content);
    // Relies on the layout: the content root's first child is a ViewGroup whose first child is the
    // WebView, otherwise a ClassCastException follows.
    return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
  }

  /** Calls the interface the screen registered as JSAndroid, as the page's script does. */
  private static void page(ZXFDWebPayActivity activity, String method, Object... args) throws Exception {
    Object js = shadowOf(webView(activity)).getJavascriptInterface("JSAndroid");
    // Every public method with that name is invoked with the same arguments, and boxed arguments
    // such as 1 unbox into int parameters.
    for (java.lang.reflect.Method m : js.getClass().getMethods()) {
      if (m.getName().equals(method)) {
        // Needed when the interface's class is not public, where invoke would otherwise throw
        // IllegalAccessException.
        m.setAccessible(true);
        m.invoke(js, args);
      }
    }
  }

  private static void back(ZXFDWebPayActivity activity) {
    // Only the down event is sent, which is what the screen's onKeyDown handles.
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
  }

  @Test
  public void webLoginSavesUuidAndClosesOrCancelsOnBack() throws Exception {
    StartMode.logInWeb(app, onLogin);
    ZXFDWebPayActivity activity = startedScreen();
    // URI.create rejects raw characters such as '|' and '"', so the screen must load a
    // percent-encoded URL; getQuery returns it decoded, which is what the checks compare against.
    URI url = URI.create(shadowOf(webView(activity)).getLastLoadedUrl());
    assertTrue(url.toString(), url.toString().startsWith("https://pay.vendor.example/zxfdpay/web/app_to_login.do?param="));
    assertTrue(url.getQuery(), url.getQuery().startsWith("param=WEB|P1|"));
    assertTrue(url.getQuery(), url.getQuery().contains("&channelCode=" + TestHost.CHANNEL + "&decviceInfo=[{\"type\":\"login\""));

    // The page reports type 1 and the uuid; the SDK passes both to OnLogin, keeps the uuid in Api
    // and finishes the screen.
    page(activity, "jsCallAndroidLogin", 1, "web-uuid-1");
    assertEquals(1, onLogin.type);
    assertEquals("web-uuid-1", onLogin.message);
    assertEquals("web-uuid-1", api.getUUID());
    assertTrue(activity.isFinishing());

    StartMode.logInWeb(app, onLogin);
    back(startedScreen());
    assertEquals(0, onLogin.type);
    // Back on the login screen reports type 0 with an empty message.
    assertEquals("", onLogin.message);
  }

  @Test
  public void webPayReportsPageResultOrCancelsOnBack() throws Exception {
    StartMode.appWebPay(app, PAY_INFO, payCallback);
    ZXFDWebPayActivity activity = startedScreen();
    URI url = URI.create(shadowOf(webView(activity)).getLastLoadedUrl());
    assertTrue(url.getQuery(), url.getQuery().startsWith("order=42&channelCode=" + TestHost.CHANNEL + "&decviceInfo=[{\"type\":\"pay\""));

    page(activity, "jsCallAndroidPay", "0000", "支付成功");
    assertEquals("0000", payResult.getPayCode());
    assertEquals("支付成功", payResult.getPayMessage());
    assertTrue(activity.isFinishing());

    StartMode.appWebPay(app, PAY_INFO, payCallback);
    back(startedScreen());
    assertEquals("-1", payResult.getPayCode());
    // Back on the pay screen reports code "-1" with the cancel message.
    assertEquals("已取消", payResult.getPayMessage());
  }

  @Test
  public void webPayWithoutPayInfoOrCallbackStartsNothing() {
    StartMode.appWebPay(app, "", payCallback);
    assertEquals("pay_info is null", ShadowToast.getTextOfLatestToast());
    StartMode.appWebPay(app, PAY_INFO, null);
    assertEquals("mPayCallback is null", ShadowToast.getTextOfLatestToast());
    // Null here covers both calls, since any started intent would still be waiting in the queue.
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void pageCallsAndLinksAreHandedToTheSystem() throws Exception {
    StartMode.appWebPay(app, PAY_INFO, payCallback);
    ZXFDWebPayActivity activity = startedScreen();
    WebView webView = webView(activity);
    page(activity, "jsCallAndroidCall", "10086");
    // The dial intent is started from the activity, so it is read from the activity's shadow, not
    // the application's.
    Intent dial = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals(Uri.parse("tel:10086"), dial.getData());

    WebViewClient client = shadowOf(webView).getWebViewClient();
    // Web links return false and stay in the web view; other schemes return true and go out as
    // ACTION_VIEW.
    assertFalse(client.shouldOverrideUrlLoading(webView, "https://pay.vendor.example/next"));
    assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp"));
    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.parse("alipays://platformapi/startapp"), view.getData());

    // From here an intent that resolves to no activity makes startActivity throw, so the screen
    // shows its failure toast and still returns true.
    shadowOf(app).checkActivities(true);
    assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay"));
    assertEquals("请求失败！！", ShadowToast.getTextOfLatestToast());

    final boolean[] cancelled = {false};
    client.onReceivedSslError(webView, new SslErrorHandler() {
      @Override
      public void cancel() {
        cancelled[0] = true;
      }
    }, null);
    assertTrue(cancelled[0]);
  }
}
