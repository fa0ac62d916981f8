/*
 * Checks Api's init, no-password login and exit against the server stub, matching the SDK's
 * results with the lines the stub printed for each request. Every test inits with its own company
 * id, so it can pick out its own report lines among those earlier tests left behind, while the
 * stub process, its serial counter and the proxy settings are shared by all.
 */
package com.altavia.pay.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.altavia.pay.TestHost;
import com.altavia.pay.api.StartMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Init, no-password login and exit, against the payment-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final TestHost.Login onLogin = new TestHost.Login();

  /** Inits the SDK and returns the serial number that the start report got and the SDK kept. */
  private String initAndKeepSerial(String compId) throws Exception {
    TestHost.init(app, compId);
    String start = TestHost.awaitServerLine("report start company=" + compId);
    String answered = "-> serialNum=";
    final String serialNum = start.substring(start.indexOf(answered) + answered.length());
    // The serial is stored from a background response, so the looper is pumped until it appears.
    TestHost.idleUntil(() -> serialNum.equals(DeviceInfo.getAppConfig(app).readSerialNum()));
    return serialNum;
  }

  @Test
  public void initSendsActiveAndStartKeepsSerialAndChannel() throws Exception {
    // Clearing the saved active flag makes this init also send the active report awaited below.
    DeviceInfo.getAppConfig(app).saveActive(false);
    initAndKeepSerial("INIT");
    TestHost.awaitServerLine("report active company=INIT");
    assertTrue(Api.isInit());
    Api api = Api.getInstance(app);
    assertEquals(TestHost.CHANNEL, api.getChannlId());
    // The device info is URL-encoded inside the params, hence the Uri.encode of its opening.
    assertTrue(api.getParamt().startsWith("&channlId=" + TestHost.CHANNEL + "&decviceInfo=" + Uri.encode("[{\"type\":\"login\"")));
    assertTrue(api.getDeviceInfo().contains("\"companyNum\":\"INIT\""));
    try {
      api.InitParam("", "P1");
      fail("an empty compId must throw");
    } catch (NullPointerException expected) {
    }
  }

  @Test
  public void noPwdLoginSavesUuidAndSendsLoginReport() throws Exception {
    String serialNum = initAndKeepSerial("LOGIN");
    // The stub URL-decodes the form and prints "user01+vip", so the SDK must encode the '+'; a raw
    // one would decode to a space.
    StartMode.noPwdLogin(app, "user01+vip", "sign01", onLogin);
    TestHost.idleUntil(() -> onLogin.message != null);
    assertEquals(1, onLogin.type);
    // The stub derives the uuid from param alone, so the callback must carry exactly that uuid.
    assertTrue(TestHost.awaitServerLine("noPwdReg param=user01+vip ->").endsWith("uuid=" + onLogin.message));
    Api api = Api.getInstance(app);
    assertTrue(api.isLogined());
    assertEquals(onLogin.message, api.getUUID());
    String login = TestHost.awaitServerLine("report login company=LOGIN");
    // The login report carries the serial kept from the start report and a yyyy-MM-dd HH:mm:ss
    // date.
    assertTrue(login, login.matches(".* serialNum=" + serialNum + " date=\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
  }

  @Test
  public void noPwdLoginRefusedOrUnansweredReportsFailure() throws Exception {
    TestHost.init(app, "REFUSE");
    StartMode.noPwdLogin(app, "user01", "", onLogin);
    TestHost.idleUntil(() -> onLogin.message != null);
    // An empty sign ends as type 0 with the same text the stub refuses with.
    assertEquals(0, onLogin.type);
    assertEquals("param or sign is empty", onLogin.message);

    String port = System.getProperty("https.proxyPort");
    // Port 1 refuses the connection; the finally restores the port, because the property is
    // JVM-wide and later tests still need the stub.
    System.setProperty("https.proxyPort", "1");
    try {
      // Reset so idleUntil waits for the new result and not the refusal above.
      onLogin.message = null;
      StartMode.noPwdLogin(app, "user01", "sign01", onLogin);
      TestHost.idleUntil(() -> onLogin.message != null);
    } finally {
      System.setProperty("https.proxyPort", port);
    }
    assertEquals(0, onLogin.type);
    assertEquals("免密注册失败", onLogin.message);
  }

  @Test
  public void noPwdLoginBeforeInitOrWithoutCallbackMakesNoRequest() throws Exception {
    TestHost.init(app, "NOINIT");
    StartMode.noPwdLogin(app, "user01", "sign01", null);
    assertEquals("loginState not Null ", ShadowToast.getTextOfLatestToast());

    // An empty saved compId makes isInit false, so the login stops at the toast.
    SharePreferenceUtil.getAppConfig(app).saveCompId("");
    assertFalse(Api.isInit());
    StartMode.noPwdLogin(app, "user01", "sign01", onLogin);
    assertEquals("Init SDK Fail, parameter inComplete or No Init App ", ShadowToast.getTextOfLatestToast());
    // Gives any stray background callback time to post and run before checking that none came.
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(onLogin.message);
  }

  @Test
  public void exitSendsStopWithKeptSerialAndClearsDeviceInfo() throws Exception {
    String serialNum = initAndKeepSerial("EXIT");
    // Exit sends the stop report with the kept serial and empties the saved channel and serial.
    Api.exitApp();
    String stop = TestHost.awaitServerLine("report stop company=EXIT serialNum=" + serialNum);
    assertTrue(stop, stop.matches(".* date=\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    assertEquals("", DeviceInfo.getAppConfig(app).readChannlId());
    assertEquals("", DeviceInfo.getAppConfig(app).readSerialNum());
  }
}
