/*
 * Hosts a full-screen WebView that runs either a web login or a web payment page, and reports the
 * outcome through callbacks held in static fields. A caller first stores an OnLogin or PayCallback
 * through the static setters. It then starts the activity with an Identification extra of login or
 * pay, and initData picks the URL from that extra. Page scripts answer through the JSAndroid
 * bridge, which hands the result to the stored callback on the UI thread and closes the activity.
 * Pressing back with no page history reports a cancel result instead.
 */
package com.altavia.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.altavia.pay.common.Api;
import com.altavia.pay.common.CommUtils;
import com.altavia.pay.common.SharePreferenceUtil;
import com.altavia.pay.view.inter.OnLogin;
import com.altavia.pay.view.inter.PayCallback;
import com.altavia.zxfdplugin.bean.ZXFDPayResult;

/** 
 * @ClassName: ZXFDWebPayActivity 
 * @Description: 第三方应用Web支付 
 */
public class ZXFDWebPayActivity extends Activity {

  private WebView webView;
  /**
   * Static, so a callback set before startActivity is visible to the new instance; each setter
   * call replaces the previous one and nothing here clears it after use.
   */
  private volatile static OnLogin mOnLogin = null;
  private volatile static PayCallback mPayCallback = null;
  private static SharePreferenceUtil preferenceUtil;
  private String identification = null;

  public static OnLogin getmOnLogin() {
    return mOnLogin;
  }

  public static void setmOnLogin(OnLogin mOnLogin) {
    ZXFDWebPayActivity.mOnLogin = mOnLogin;
  }

  public static void setmPayCallback(PayCallback mPayCallback) {
    ZXFDWebPayActivity.mPayCallback = mPayCallback;
  }

  public static PayCallback getmPayCallback() {
    return mPayCallback;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    LinearLayout mLinearLayout = new LinearLayout(this);
    mLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT));
    mLinearLayout.setOrientation(LinearLayout.VERTICAL);

    webView = new WebView(this);
    webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    mLinearLayout.addView(webView);
    setContentView(mLinearLayout);
    initData();
  }

  @SuppressLint("NewApi")
  private void initData() {
    // Kept in a static field that onActivityResult reads later; it is assigned only here.
    preferenceUtil = SharePreferenceUtil.getAppConfig(this);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setAllowFileAccess(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setDisplayZoomControls(false);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.setWebViewClient(new webViewClient());
    webView.setWebChromeClient(new WebChromeClient());

    webView.addJavascriptInterface(new JSAndAndroid(), "JSAndroid");

    // The launching intent must carry this extra, since equals is called on it directly; any value
    // other than login or pay leaves the WebView empty.
    identification = getIntent().getStringExtra("Identification");

    CommUtils commUtils = CommUtils.getInstance(this);

    if (identification.equals("login")) {
      String param = commUtils.getWebBaseParam();
      String loginUrl = commUtils.getWebLoginUrl(param);
      webView.loadUrl(loginUrl);
    } else if (identification.equals("pay")) {
      String pay_info = getIntent().getStringExtra("pay_info");
      String payUrl = commUtils.getWebPayInfo(pay_info);
      webView.loadUrl(payUrl);
    }
  }

  private class webViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // The default result lets the WebView load web links itself; any other scheme, such as tel:
      // or a custom app link, falls through to an ACTION_VIEW intent.
      if (url.startsWith("http:") || url.startsWith("https:")) {
        return super.shouldOverrideUrlLoading(view, url);
      }
      // 非http(s)链接交给系统处理
      try {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      } catch (Exception e) {
        // Reached when no installed activity accepts the intent; the toast informs the user and
        // the current page stays.
        Toast.makeText(ZXFDWebPayActivity.this, "请求失败！！", Toast.LENGTH_SHORT).show();
        e.printStackTrace();
      }
      // True in both outcomes, so the WebView never tries to render the non-web URL.
      return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Cancelling stops the load on any certificate error, so such a page never shows.
      handler.cancel();
    }
  }

  /**
   * These methods are called by page JavaScript on a WebView background thread, which is why each
   * one posts its work to the UI thread before touching callbacks or the activity.
   */
  private class JSAndAndroid {

    @JavascriptInterface
    public void jsCallAndroidLogin(final int msg, final String uuid) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // The UUID is saved only when a login callback exists; the activity finishes either way.
          if (mOnLogin != null) {
            Api.getInstance(getApplication()).saveUUID(uuid);
            mOnLogin.loginResult(msg, uuid);
          }
          finish();
        }
      });
    }

    @JavascriptInterface
    public void jsCallAndroidPay(final String code, final String msg) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ZXFDPayResult zxfdPayResult = new ZXFDPayResult();
          zxfdPayResult.setPayCode(code);
          zxfdPayResult.setPayMessage(msg);
          if (mPayCallback != null)
            mPayCallback.payResult(zxfdPayResult);
          finish();
        }
      });
    }

    @JavascriptInterface
    public void jsCallAndroidCall(final String tel) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Intent intent = new Intent(Intent.ACTION_DIAL);
          intent.setData(Uri.parse("tel:" + tel));
          startActivity(intent);
        }
      });
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // With history, back steps to the previous page and consumes the key, so the activity stays
    // open.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      // 当按下返回键时，webView能返回则返回上一个页面，不能则退出webView所在Activity
      webView.goBack();
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
      // With no history left, a cancel is reported to whichever flow this instance runs: login as
      // code 0 with an empty UUID, pay as code -1. Control then falls through so the default back
      // handling closes the activity.
      if (mOnLogin != null && identification != null && "login".equals(identification)) {
        mOnLogin.loginResult(0, "");
      }
      if (mPayCallback != null && identification != null && "pay".equals(identification)) {
        ZXFDPayResult zxfdPayResult = new ZXFDPayResult();
        zxfdPayResult.setPayCode("-1");
        zxfdPayResult.setPayMessage("已取消");
        mPayCallback.payResult(zxfdPayResult);
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a cancelled result for request code 1000 with the stored force-update flag equal to 1
    // reports a failed login and closes the activity; any other result leaves the page open.
    if (requestCode == 1000 && resultCode == Activity.RESULT_CANCELED) {
      if ("1".equals(preferenceUtil.readForceUpdate())) {
        if (mOnLogin != null) {
          mOnLogin.loginResult(0, "");
        }
        Log.i("ZXFDWebPay", "===========强制更新,必须更新,安装界面点击返回关闭应用===============");
        this.finish();
      }
    }
  }

}
