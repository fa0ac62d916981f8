/*
 * Holds the SDK's shared state in static fields and drives device lifecycle reporting. getInstance
 * builds the singleton and its stores on the first non-null Application and starts a handler that
 * records a stop time every minute. On every call it also resets device fields and rereads
 * manifest metadata. InitParam then saves the company and product ids that isInit checks, and
 * sends stop, activation and start events through HttpClient; exitApp stops the timer and reports
 * the stop. Most static methods dereference preferenceUtil or deviceInfo, so getInstance with a
 * non-null app must come first.
 */
package com.altavia.pay.common;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * @ClassName: Api
 * @Description: 对外公开api类
 */
public class Api {
  private static Api api;
  private static SharePreferenceUtil preferenceUtil;
  private static DeviceInfo deviceInfo;
  private static HttpClient client;
  private static CommUtils commUtils;
  private static Application application;
  /**
   * Created without an explicit Looper, so it binds to the looper of the thread that first loads
   * Api. Each message saves the current time as the stop date and re-posts itself every 60 seconds
   * until exitApp removes it, so the next InitParam finds a stop date to report.
   */
  private static Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      if (msg.what == 0) {
        // 每分钟记录一次停留时间
        deviceInfo.saveStopDate(ToolManager.getStringTime("yyyy-MM-dd HH:mm:ss"));
        handler.sendEmptyMessageDelayed(0, 60 * 1000);
      }
    }
  };

  /**
   * 获得Api实例
   * 
   * @param app
   * @return Api实例
   */
  public static Api getInstance(Application app) {
    // Only the first call with a non-null app builds the fields and starts the timer; later calls
    // keep the first Application but still rerun the device reset and metadata reads with the app
    // passed in.
    if (api == null && app != null) {
      api = new Api();
      application = app;
      preferenceUtil = SharePreferenceUtil.getAppConfig(app);
      deviceInfo = DeviceInfo.getAppConfig(app);
      client = HttpClient.getHttpClient(app);
      commUtils = CommUtils.getInstance(app);
      handler.sendEmptyMessageDelayed(0, 60 * 1000);// 60s
    }
    try {
      initdeviceInfo(app);
    } catch (Exception e) {
    }
    try {
      getLingQianVersion(app);
    } catch (Exception e) {
    }
    getLinQianAppid(app);
    return api;
  }

  /**
   * 保存UUid
   */
  public void saveUUID(String UUID) {
    // An empty id is stored as the text null, which isLogined counts as not logged in.
    if (TextUtils.isEmpty(UUID)) {
      preferenceUtil.saveUUId("null");
    } else {
      preferenceUtil.saveUUId(UUID);
    }
  }

  /**
   * 判断是否已登录
   * 
   * @return 已初始化且保存了有效UUID时为true
   */
  public boolean isLogined() {
    if (isInit()) {
      if (!TextUtils.isEmpty(api.getUUID()) && !api.getUUID().equals("null")) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * 获取UUID
   * 
   * @return UUID
   */
  public String getUUID() {
    return preferenceUtil.readUUId();
  }
  
  
  private static void getLinQianAppid(Application app){
    try { 
      ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA); 
      // Read from the host app's manifest meta-data; a missing key stores an empty channel id, and
      // a numeric value is turned into text by string concatenation.
      Object appId = appInfo.metaData.get("lingqianAppId"); 
      if(appId ==null){
        deviceInfo.saveChannlId("");
      }else{
        deviceInfo.saveChannlId(appId+"");
      }
    } catch (Exception e) { 
        e.printStackTrace();
        deviceInfo.saveChannlId("");
    }
  }

  private static void getLingQianVersion(Application app) {
    try { 
        ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA); 
        Object lingqianVersion = appInfo.metaData.get("lingqianVersion"); 
        if(lingqianVersion ==null){
          deviceInfo.saveLingqianVerison("");
        }else{
          deviceInfo.saveLingqianVerison(lingqianVersion+"");
        }
    } catch (Exception e) { 
        e.printStackTrace();
        deviceInfo.saveLingqianVerison("");
    }
  }
  

  /**
   * 退出应用交互
   */
  public static void exitApp() {
    if (handler != null) {
      // Removing all messages stops the minute timer before the final stop time is written.
      handler.removeCallbacksAndMessages(null);
    }
    deviceInfo.saveStopDate(ToolManager.getStringTime("yyyy-MM-dd HH:mm:ss"));
    // stopDecvice sees the fresh stop date, so it reports stop whenever the network is up, then
    // blanks the date before clearData runs.
    stopDecvice();
    deviceInfo.clearData();
  }

  private static void initdeviceInfo(Application application) {
    /* 重置 */
    deviceInfo.clearData();
    deviceInfo.saveStart(false);
    deviceInfo.saveStop(false);
    deviceInfo.saveLogin(false);
    deviceInfo.saveLoginOut(false);
    deviceInfo.saveImei(ToolManager.getDecviceId(application));
    deviceInfo.saveImsi(ToolManager.getImsi(application));
    deviceInfo.saveIccid(ToolManager.getSimCard(application));
    deviceInfo.saveMobileModel(ToolManager.getPhoneModel());
    deviceInfo.saveMobileProducter(ToolManager.getPhoneProductModel());
    // Network types 0 to 3 map to empty, WIFI, WAP and NET; any other value stores nothing here.
    if (ToolManager.getNetworkType(application) == 0) {
      deviceInfo.saveMobileNetworkStandard("");
    } else if (ToolManager.getNetworkType(application) == 1) {
      deviceInfo.saveMobileNetworkStandard("WIFI");
    } else if (ToolManager.getNetworkType(application) == 2) {
      deviceInfo.saveMobileNetworkStandard("WAP");
    } else if (ToolManager.getNetworkType(application) == 3) {
      deviceInfo.saveMobileNetworkStandard("NET");
    }
    deviceInfo.saveMobileCommunicationOperator(ToolManager.getMobileCommunicationOperator(ToolManager.getImsi(application)));
  }

  /**
   * 必须初始化，否则报空，或初始化出问题
   * 
   * @param compId
   * @param prodId
   */
  public void InitParam(String compId, String prodId) {
    if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(prodId)) {
      throw new NullPointerException("compId or prodId is not null");
    }
    preferenceUtil.saveCompId(compId);
    preferenceUtil.saveProdId(prodId);

    // Order matters. Activation is sent only if not yet marked active. Stop reports the stop date
    // left by the previous session, and is skipped if none was saved. Start records this session.
    // Afterwards the stop date is seeded if stopDecvice cleared it or none existed.
    initDecvice();
    /* 为空时没有打开应用返回按钮直接关闭 */
    stopDecvice();
    starDecvice();

    if (TextUtils.isEmpty(deviceInfo.readStopDate()))
      deviceInfo.saveStopDate(ToolManager.getStringTime("yyyy-MM-dd HH:mm:ss"));

    api.InitNotifyUrl("");
    api.InitReturnUrl("");
    api.InitSecurityKey("");

  }

  /** 保存notifyUrl，为空时保存空串
   *  
   *  @param notifyUrl
   */
  private void InitNotifyUrl(String notifyUrl) {
    if (TextUtils.isEmpty(notifyUrl)) {
      preferenceUtil.saveNotifyUrl("");
    } else {
      preferenceUtil.saveNotifyUrl(notifyUrl);
    }
  }

  /** 保存returnUrl，为空时保存空串
   *  
   *  @param returnUrl
   */
  private void InitReturnUrl(String returnUrl) {
    if (TextUtils.isEmpty(returnUrl)) {
      preferenceUtil.saveReturnUrl("");
    } else {
      preferenceUtil.saveReturnUrl(returnUrl);
    }
  }

  /** 保存securitKey，为空时保存空串
   *  
   *  @param securitKey
   */
  private void InitSecurityKey(String securitKey) {
    if (TextUtils.isEmpty(securitKey)) {
      preferenceUtil.saveSecuritKey("");
    } else {
      preferenceUtil.saveSecuritKey(securitKey);
    }
  }

  /** 是否已设置compId和prodId
   *  
   *  @return 两者都不为空时为true
   */
  public static boolean isInit() {
    if (TextUtils.isEmpty(preferenceUtil.readCompId()) || TextUtils.isEmpty(preferenceUtil.readProdId()))
      return false;
    else
      return true;
  }

  /**
   * 设备激活,每个应用只需激活一次
   */
  protected static void initDecvice() {
    // Skipped when already marked active or when offline, so an offline first run sends activation
    // on a later InitParam.
    if (deviceInfo.readActive() || !ToolManager.isNetworkConnected(application)) {
      return;
    }
    /* 激活 */
    deviceInfo.saveActiveDate(ToolManager.getStringTime("yyyy-MM-dd HH:mm:ss"));
    client.getDeviceInfo("active");
  }

  /**
   * 应用启动
   */
  protected static void starDecvice() {
    if (!ToolManager.isNetworkConnected(application)) {
      return;
    }
    /* 启动 */
    deviceInfo.saveStartDate(ToolManager.getStringTime("yyyy-MM-dd HH:mm:ss"));
    client.getDeviceInfo("start");
  }

  /**
   * 退出应用,为空表示没有打开应用直接关闭
   */
  protected static void stopDecvice() {
    // An empty stop date means there is no session to close, so nothing is sent; offline, the date
    // is kept for the next attempt.
    if (TextUtils.isEmpty(deviceInfo.readStopDate()) || !ToolManager.isNetworkConnected(application)) {
      return;
    }
    client.getDeviceInfo("stop");
    deviceInfo.saveStopDate("");
    deviceInfo.saveserialNum("");
  }

  public String getParamt() {
    // Both values are URL-encoded; for a channel id of a b the result starts with &channlId=a%20b.
    return "&channlId=" + Uri.encode(deviceInfo.readChannlId())
        + "&decviceInfo="+ Uri.encode(commUtils.getDeviceInfo("login"));
  }
  
  public String getDeviceInfo() {
    return  commUtils.getDeviceInfo("login");
  }

  public String getChannlId() {
    return deviceInfo.readChannlId();
  }

}
