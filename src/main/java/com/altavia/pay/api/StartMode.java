/*
 * Public entry points that check SDK setup, then either start a no-password login over HTTP or
 * open ZXFDWebPayActivity for web login or payment. Each depends on Api.isInit, so Api.getInstance
 * and InitParam must have run first. Failures show a toast instead of throwing, and the callback
 * is never invoked in that case.
 */
package com.altavia.pay.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.altavia.pay.activity.ZXFDWebPayActivity;
import com.altavia.pay.common.Api;
import com.altavia.pay.common.HttpClient;
import com.altavia.pay.view.CustomToast;
import com.altavia.pay.view.inter.OnLogin;
import com.altavia.pay.view.inter.PayCallback;

/**
 * @ClassName: StartMode 
 * @Description: 提供多种调用接口
 */
public class StartMode {

  /** 
   * @Title: noPwdLogin 
   * @Description: 免密登录
   * @param mContext 上下文环境
   * @param param 登录参数
   * @param sign 签名
   * @param onLogin 登录回调
   */
  public static void noPwdLogin(final Context mContext, final String param, String sign,
      final OnLogin onLogin) {
    if (Api.isInit()) {
      if (onLogin != null) {
        HttpClient.getHttpClient(mContext).NoPwdRegister(param, sign, onLogin);
      } else {
        CustomToast.showToast(mContext, "loginState not Null ", 3000);
      }
    } else {
      CustomToast.showToast(mContext, "Init SDK Fail, parameter inComplete or No Init App ", 3000);
    }
  }


  /** 
   * @Title: logInWeb 
   * @Description: web登录 
   * @param mContext
   * @param onLogin
   */
  public static void logInWeb(Context mContext, final OnLogin onLogin) {
    if (Api.isInit()) {
      if (onLogin != null) {
        Intent intent = new Intent(mContext, ZXFDWebPayActivity.class);
        // Needed because mContext may be an application or service context, which cannot start an
        // activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Identification", "login");
        // Stored before startActivity so the activity's static field already holds it when
        // onCreate runs; a second login call before the first finishes replaces the earlier
        // callback.
        ZXFDWebPayActivity.setmOnLogin(onLogin);
        mContext.startActivity(intent);
      } else {
        CustomToast.showToast(mContext, "loginState not Null ", 3000);
      }
    } else {
      CustomToast.showToast(mContext, "Init SDK Fail, parameter inComplete or No Init App ", 3000);
    }
  }

  /** 
   * @Title: appWebPay 
   * @Description: web支付 
   * @param mContext
   * @param pay_info
   * @param mPayCallback
   */
  public static void appWebPay(Context mContext, String pay_info,
      final PayCallback mPayCallback) {
    if (Api.isInit()) {
      // An empty pay_info and a null callback are each rejected with a toast and an early return,
      // before any intent is built.
      if (TextUtils.isEmpty(pay_info)) {
        CustomToast.showToast(mContext, "pay_info is null", 3000);
        return;
      }
      if (mPayCallback == null) {
        CustomToast.showToast(mContext, "mPayCallback is null", 3000);
        return;
      }
      
      Intent intent = new Intent(mContext, ZXFDWebPayActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("Identification", "pay");
      // Passed unchanged; the activity hands it to CommUtils.getWebPayInfo to build the page URL.
      intent.putExtra("pay_info", pay_info);
      ZXFDWebPayActivity.setmPayCallback(mPayCallback);
      mContext.startActivity(intent);
    } else {
      CustomToast.showToast(mContext, "Init SDK Fail, parameter inComplete or No Init App ", 3000);
    }
  }
}
