/*
 * Shows a long toast and cancels it after millis milliseconds, so the toast can be cut short but
 * never outlasts the long duration.
 */
package com.altavia.pay.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * @ClassName: CustomToast
 * @Description: 指定显示时长的提示
 */
public class CustomToast {

  /**
   * @Title: showToast
   * @Description: 显示提示，约millis毫秒后关闭
   * @param mContext 上下文环境
   * @param text 提示内容
   * @param millis 显示时长(毫秒)
   */
  public static void showToast(Context mContext, String text, int millis) {
    final Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
    toast.show();
    // The cancel is posted to the main looper, so it runs on the UI thread whichever thread called
    // this.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        toast.cancel();
      }
    }, millis);
  }
}
