/*
 * Keeps payment and app-update settings as strings in one private Android SharedPreferences file,
 * reached through a single lazily created instance from getAppConfig. Every save method puts its
 * value through the one shared Editor and calls commit, which writes to disk synchronously before
 * returning. Every read method asks the SharedPreferences for one key with its own default. The
 * defaults differ: the empty string for most keys, the four-letter text "null" for user id, user
 * name and UUID, Java null for the security key and "-1" for the LQ version, so callers must test
 * for the matching default to spot an unset value.
 */
package com.altavia.pay.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存放程序的共享还有数据
 * 
 */
public class SharePreferenceUtil {
	/**
	 * Backing store opened once in the constructor; every read goes through it.
	 */
	private SharedPreferences sp;
	/**
	 * One Editor shared by all save methods, so each commit also persists any edits still pending
	 * on it.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Cached instance; only the Context passed to the first getAppConfig call opens the file, and
	 * later arguments are ignored.
	 */
	private static SharePreferenceUtil preferenceUtil;
	/**
	 * Name of the preferences file; changing it leaves previously saved values unreachable.
	 */
	private final static String SP_FILE_NAME = "zxfd_pay_cofig";
	private final static String USER_ID_KEY = "userId";
	private final static String USER_NAME_KEY = "userName";
	private final static String UUID_KEY = "uuId";
	private final static String NOTIFY_URL="notifyUrl";
	private final static String RETURN_URL="returnUrl";
	private final static String ORDER_NUM="orderNum";
	private final static String PAY_CONTENT="payContent";
	/**
	 * Keys from here down are public, unlike those above; each save and read pair uses exactly one
	 * key.
	 */
	public final static String  COMP_ID = "compId";
	public final static String  PROD_ID = "prodId";
	public final static String  SECURIT_KEY = "SecurityKey";
	public final static String  LQ_VERSION = "LQVersion";
	public final static String  FORCE_UPDATE = "forceUpdate";
	public final static String  UPDATE_DESC = "updateDesc";
	public final static String  NET_STATUS = "netStatus";
	
	public static SharePreferenceUtil getAppConfig(Context context) {
		if (preferenceUtil == null) {
			preferenceUtil = new SharePreferenceUtil(context);
		}
		return preferenceUtil;
	}

	private SharePreferenceUtil(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		sp = context.getSharedPreferences(SP_FILE_NAME,Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * 保存系统商户号
	 */
	public void saveCompId(String compId) {
		editor.putString(COMP_ID, compId); 
		editor.commit();
	}
	/**
	 * 读取系统商户号
	 * @return
	 */
	protected String readCompId() {
		return sp.getString(COMP_ID,"");
	}
	
	/**
	 * 保存产品id
	 */
	public void saveProdId(String prodId) {
		editor.putString(PROD_ID, prodId); 
		editor.commit();
	}
	/**
	 * 读取产品id
	 * @return
	 */
	protected String readProdId() {
		return sp.getString(PROD_ID,"");
	}
	
	/**
	 * 保存用户id
	 * 
	 */
	public void saveUserId(String userId) {
		editor.putString(USER_ID_KEY, userId);
		editor.commit();
	}

	/**
	 * 获取保存的userId
	 * 
	 * @return
	 */
	public String readUserId() {
		// Returns the text "null", not Java null, when no user id was saved, so a null check never
		// detects the unset case.
		return sp.getString(USER_ID_KEY, "null");
	}

	/**
	 * 保存用户名
	 * 
	 */
	public void saveUserName(String userName) {
		editor.putString(USER_NAME_KEY, userName);
		editor.commit();
	}
	
	/**
	 * 获取保存的userName
	 * 
	 * @return
	 */
	public String readUserName() {
		return sp.getString(USER_NAME_KEY, "null");
	}

	/**
	 * 保存UUId
	 * 
	 */
	protected void  saveUUId(String uuId) {
		editor.putString(UUID_KEY, uuId);
		editor.commit();
	}

	/**
	 * 获的UUId
	 * 
	 * @return
	 */
	public String  readUUId() {
		return sp.getString(UUID_KEY, "null");
	}
	
	/**
	 * 保存订单号
	 */
	protected void  saveOrderNum(String orderNum) {
		editor.putString(ORDER_NUM, orderNum);
		editor.commit();
	}
	
	/**
	 * 获的订单号
	 * 
	 * @return
	 */
	protected String  readOrderNum() {
		return sp.getString(ORDER_NUM, "");
	}
	
	/**
	 * 保存通知地址
	 */
	public void  saveNotifyUrl(String url) {
		editor.putString(NOTIFY_URL, url);
		editor.commit();
	}
	
	/**
	 * 获的通知地址
	 * 
	 * @return
	 */
	protected String  readNotifyUrl() {
		return sp.getString(NOTIFY_URL, "");
	}
	
	/**
	 * 保存返回地址
	 */
	public void  saveReturnUrl(String returnUrl) {
		editor.putString(RETURN_URL, returnUrl);
		editor.commit();
	}
	
	/**
	 * 获的返回地址
	 * 
	 * @return
	 */
	protected String  readReturnUrl() {
		return sp.getString(RETURN_URL, "");
	}
	
	/**
	 * 保存费用内容
	 */
	protected void  savePayContent(String amount) {
		// The amount parameter is stored under the pay-content key and comes back from
		// readPayContent.
		editor.putString(PAY_CONTENT, amount);
		editor.commit();
	}
	
	/**
	 * 获的费用内容
	 * 
	 * @return
	 */
	protected String  readPayContent() {
		return sp.getString(PAY_CONTENT, "");
	}
	/**
	 * 保存SecuritKey
	 */
	public void  saveSecuritKey(String key) {
		editor.putString(SECURIT_KEY, key);
		editor.commit();
	}
	
	/**
	 * 获的SecuritKey
	 * 
	 * @return
	 */
	protected String  readSecuritKey() {
		// Unlike the other readers, this one defaults to Java null, so callers must null-check the
		// result before use.
		return sp.getString(SECURIT_KEY, null);
	}
	
	/**
	 * 保存LQ版本号
	 * @param version
	 */
	public void saveLQVersion(String version){
		editor.putString(LQ_VERSION, version);
		editor.commit();
	}
	
	/**
	 * 获取LQ版本号
	 * @return
	 */
	public String readLQVersion(){
		// Returns "-1" when no version was ever saved.
		return sp.getString(LQ_VERSION, "-1");
	}
	
	/**
	 * 是否强制升级
	 * @param force
	 */
	public void saveForceUpdate(String force){
		editor.putString(FORCE_UPDATE, force);
		editor.commit();
	}
	
	/**
	 * 获取强制升级
	 * @return
	 */
	public String readForceUpdate(){
		return sp.getString(FORCE_UPDATE, "");
	}
	
	/**
	 * 更新说明内容
	 * @param desc
	 */
	public void saveUpdateDesc(String desc){
		editor.putString(UPDATE_DESC, desc);
		editor.commit();
	}
	
	/**
	 * 获取更新说明内容
	 * @return
	 */
	public String readUpdateDesc(){
		return sp.getString(UPDATE_DESC, "");
	}
	
	/**
	 * 保存版本更新网络状态
	 * @param netStatus
	 */
	public void saveVersionNetStatus(String netStatus){
		editor.putString(NET_STATUS, netStatus);
		editor.commit();
	}
	
	/**
	 * 获取版本更新网络状态
	 * @return
	 */
	public String readVersionNetStatus(){
		return sp.getString(NET_STATUS, "");
	}
}
