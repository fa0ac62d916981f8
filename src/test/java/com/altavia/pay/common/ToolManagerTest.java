/*
 * Checks ToolManager's phone, password, login and register input rules, the amount pattern,
 * rounding and money display, the IMSI operator lookup, and CommUtils' version comparison. The
 * input checks report a problem through at most one toast, so check folds each result and its
 * toast into one string such as "false <toast>" or "true ", which also fixes the order in which
 * the problems are reported.
 */
package com.altavia.pay.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.altavia.pay.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The input and money rules that callers use. */
@RunWith(RobolectricTestRunner.class)
public class ToolManagerTest {

  private final Application app = RuntimeEnvironment.getApplication();

  /** Runs a check and returns its result with the one toast it showed, or "" for none. */
  private static String check(boolean result) {
    assertTrue("more than one toast", ShadowToast.shownToastCount() <= 1);
    String toast = ShadowToast.shownToastCount() == 0 ? "" : ShadowToast.getTextOfLatestToast();
    ShadowToast.reset();
    return result + " " + toast;
  }

  @Test
  public void phoneIsElevenDigitsStartingWith13_15Or18() {
    assertTrue(ToolManager.isPhone("13812345678"));
    // A 170 prefix and a ten-digit number are rejected, and null gives false without throwing.
    assertFalse(ToolManager.isPhone("17012345678"));
    assertFalse(ToolManager.isPhone("1381234567"));
    assertFalse(ToolManager.isPhone(null));
  }

  @Test
  public void passwordsMustBeFilledEqualAndWellFormed() {
    String format = "请输入正确的密码！密码格式：以字母开头，长度在6~18之间，只能包含字符、数字和下划线";
    assertEquals("false 密码不能为空", check(ToolManager.isAgreementPasswrod(app, "", "a12345")));
    assertEquals("false 重复以上密码", check(ToolManager.isAgreementPasswrod(app, "a12345", "")));
    // Both passwords also break the format rule, so a mismatch is reported before the format.
    assertEquals("false 两次密码不一致", check(ToolManager.isAgreementPasswrod(app, "1abcd", "2abcd")));
    assertEquals("false " + format, check(ToolManager.isAgreementPasswrod(app, "1abcde", "1abcde")));
    // Five characters is below the minimum of six; the 18-character value below is the longest
    // accepted, and 19 fails.
    assertEquals("false " + format, check(ToolManager.isAgreementPasswrod(app, "a1234", "a1234")));
    String eighteen = "a_234567890123456b";
    assertEquals("true ", check(ToolManager.isAgreementPasswrod(app, eighteen, eighteen)));
    assertEquals("false " + format, check(ToolManager.isAgreementPasswrod(app, eighteen + "c", eighteen + "c")));
  }

  @Test
  public void loginCheckShowsTheFirstProblem() {
    assertEquals("false 手机号码不能为空", check(ToolManager.isLoginEmpty(app, "", "", null)));
    assertEquals("false 密码不能为空", check(ToolManager.isLoginEmpty(app, "13812345678", "", null)));
    // With a non-null fourth argument, the empty third argument is reported as a missing
    // verification code instead of a missing password.
    assertEquals("false 验证码不能为空", check(ToolManager.isLoginEmpty(app, "13812345678", "", "验证码")));
    assertEquals("false 手机号码格式不正确", check(ToolManager.isLoginEmpty(app, "12812345678", "a12345", null)));
    // Login does not check the password's format, only that it is filled.
    assertEquals("true ", check(ToolManager.isLoginEmpty(app, "13812345678", "x", null)));
  }

  @Test
  public void registerCheckShowsTheFirstProblem() {
    assertEquals("false 手机号码不能为空", check(ToolManager.isRegisterEmpty(app, "", "", "", "")));
    assertEquals("false 验证码不能为空", check(ToolManager.isRegisterEmpty(app, "13812345678", "", "a12345", "a12345")));
    assertEquals("false 密码不能为空", check(ToolManager.isRegisterEmpty(app, "13812345678", "1234", "", "a12345")));
    // The phone format is reported before the password mismatch in the same call.
    assertEquals("false 手机号码格式不正确", check(ToolManager.isRegisterEmpty(app, "1381234567", "1234", "a12345", "b12345")));
    assertEquals("false 两次密码不一致", check(ToolManager.isRegisterEmpty(app, "13812345678", "1234", "a12345", "b12345")));
    assertEquals("true ", check(ToolManager.isRegisterEmpty(app, "13812345678", "1234", "a12345", "a12345")));
  }

  @Test
  public void amountIsDigitsWithAtMostTwoDecimals() {
    assertTrue(ToolManager.isIntOrfractional("12"));
    // A trailing dot is accepted, but a leading digit is required and no sign is allowed.
    assertTrue(ToolManager.isIntOrfractional("12."));
    assertTrue(ToolManager.isIntOrfractional("12.34"));
    assertFalse(ToolManager.isIntOrfractional("12.345"));
    assertFalse(ToolManager.isIntOrfractional(".5"));
    assertFalse(ToolManager.isIntOrfractional("-1"));
    assertFalse(ToolManager.isIntOrfractional(""));
  }

  @Test
  public void moneyRoundsHalfUpAndDisplaysFenAndRebate() {
    // 0.125 is exact in binary, so half-up gives 0.13, while 2.675 is stored just below, giving
    // 2.67; the delta 0 asks for exact equality.
    assertEquals(0.13, ToolManager.Rounding(0.125), 0);
    assertEquals(2.67, ToolManager.Rounding(2.675), 0);
    assertEquals(3, ToolManager.RoundingInt(2.5));
    // Halves round away from zero, so -2.5 gives -3, where Math.round would give -2.
    assertEquals(-3, ToolManager.RoundingInt(-2.5));
    assertEquals(2, ToolManager.RoundingInt(2.49));
    // Amounts are in fen: 1234 displays as 12.34, and 5 keeps two decimals as 0.05; the rebate 25
    // is divided by ten to give 2.5.
    assertEquals("12.34", ToolManager.getDisplayMoney(1234));
    assertEquals("0.05", ToolManager.getDisplayMoney(5));
    assertEquals("2.5", ToolManager.getDisplayRebate(25));
  }

  @Test
  public void operatorComesFromTheImsiPrefix() {
    // Prefixes 46000 and 46002 map to the same operator; other prefixes and null give an empty
    // string.
    assertEquals("中国移动", ToolManager.getMobileCommunicationOperator("460001234567890"));
    assertEquals("中国移动", ToolManager.getMobileCommunicationOperator("460021234567890"));
    assertEquals("中国联通", ToolManager.getMobileCommunicationOperator("460011234567890"));
    assertEquals("中国电信", ToolManager.getMobileCommunicationOperator("460031234567890"));
    assertEquals("", ToolManager.getMobileCommunicationOperator("310260000000000"));
    assertEquals("", ToolManager.getMobileCommunicationOperator(null));
  }

  @Test
  public void newerVersionOnlyForTheSameIdsAndChannel() throws Exception {
    // Init saves compId TOOL, product P1, channel CH01 and version "3", which the checks below
    // compare against.
    TestHost.init(app, "TOOL");
    CommUtils commUtils = CommUtils.getInstance(app);
    assertTrue(commUtils.compareVersionInfo("TOOL", "P1", TestHost.CHANNEL, "4"));
    assertFalse(commUtils.compareVersionInfo("TOOL", "P1", TestHost.CHANNEL, "3"));
    assertFalse(commUtils.compareVersionInfo("OTHER", "P1", TestHost.CHANNEL, "4"));
    assertFalse(commUtils.compareVersionInfo("TOOL", "P2", TestHost.CHANNEL, "4"));
    assertFalse(commUtils.compareVersionInfo("TOOL", "P1", "CH02", "4"));
    // "v4" sorts after "3" as a string yet gives false, so the version is not compared in plain
    // string order.
    assertFalse(commUtils.compareVersionInfo("TOOL", "P1", TestHost.CHANNEL, "v4"));
  }
}
