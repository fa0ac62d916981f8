/*
 * Stores device and event data in one private SharedPreferences file through a lazily created
 * singleton. Each save writes a single key and commits at once on the calling thread. Each read
 * returns a fixed default when the key is absent: an empty string, false for the status flags, or
 * null for the communication operator. CommUtils reads these values to build event reports, and
 * HttpClient writes the login date, the status flags and the serialNum returned by the server.
 */
package com.altavia.pay.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置信息
 */
public class DeviceInfo {

	/**
	 * Single shared instance; the first Context passed to getAppConfig decides the file used for
	 * the life of the process.
	 */
	private static DeviceInfo deviceInfo;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	/**
	 * The file name and every key string below must stay as spelled, or values already written on
	 * the device can no longer be read.
	 */
	private static final String SP_FILE_NAME = "zxfd_device_cofig";

	/**
	 * 初始化配置信息
	 * 
	 * @param context
	 * @return
	 */
	public static DeviceInfo getAppConfig(Context context) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		return deviceInfo;
	}

	/**
	 * 创建 SharedPreferences 实例，参数 1 为文件名，参数 2 为存储模式，MODE_PRIVATE 表示私有，私有状态下的文件只有程序自己能读取
	 * 或覆盖。
	 * 
	 * 创建 SharedPreferences.Editor 实例，有了 SharedPreferences.Editor 实例后可以做编辑动作
	 * 
	 * @param context
	 */
	private DeviceInfo(Context context) {
		sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		// One editor is kept and reused for every save. Each save commits right after its put, so
		// each write carries only that change, and commit's boolean result is discarded.
		editor = sp.edit();
	}
	
	/**
	 * 保存渠道id
	 * @param channId
	 */
	public void saveChannlId(String channId){
		// commit writes synchronously on the calling thread, unlike apply, and every saver below
		// follows this pattern.
		editor.putString("channId", channId).commit();
	}
	
	public String readChannlId(){
		return sp.getString("channId", "");
	}
	
	/**
	 * 保存零钱版本号
	 * @param lingqianVersion
	 */
	public void saveLingqianVerison(String lingqianVersion){
		editor.putString("lingqianVersion", lingqianVersion).commit();
	}
	
	public String readLingqianVersion(){
		return sp.getString("lingqianVersion", "");
	}
	
	/**
	 * 保存序列号
	 * @param serialNum
	 */
	protected void saveserialNum(String serialNum){
		// Filled from the report-upload response in HttpClient and sent as serialNum in stop,
		// login and logout reports.
		editor.putString("serialNum", serialNum).commit();
	}
	
	protected String readSerialNum(){
		return sp.getString("serialNum", "");
	}
	
	/**
	 * 保存iemi
	 * @param imei
	 */
	protected void saveImei(String imei){
		editor.putString("imei", imei).commit();
	}
	
	protected String readImei(){
		return sp.getString("imei", "");
	}
	
	/**
	 * 保存 imsi
	 * @param imsi
	 */
	protected void saveImsi(String imsi){
		editor.putString("imsi", imsi).commit();
	}
	
	protected String readImsi(){
		return sp.getString("imsi", "");
	}
	
	/**
	 * 保存iccid
	 */
	protected void saveIccid(String iccid){
		editor.putString("iccid", iccid).commit();
	}
	
	protected String readIccid(){
		return sp.getString("iccid", "");
	}
	
	/**
	 * 保存激活时间
	 * @param activeDate
	 */
	protected void saveActiveDate(String activeDate){
		editor.putString("activeDate", activeDate).commit();
	}
	
	protected String readActiveDate(){
		return sp.getString("activeDate", "");
	}
	
	/**
	 * 保存启动时间
	 * @param startDate
	 */
	protected void saveStartDate(String startDate){
		editor.putString("startDate", startDate).commit();
	}
	
	protected String readStartDate(){
		return sp.getString("startDate", "");
	}
	
	/**
	 * 退出app时间
	 * @param stopDate
	 */
	protected void saveStopDate(String stopDate){
		editor.putString("stopDate", stopDate).commit();
	}
	
	protected String readStopDate(){
		return sp.getString("stopDate", "");
	}
	
	/**
	 * 登录时间
	 */
	protected void saveLoginDate(String loginDate){
		editor.putString("loginDate", loginDate).commit();
	}
	
	protected String readLoginDate(){
		return sp.getString("loginDate", "");
	}
	
	/**
	 * 注销时间
	 * @param logoutDate
	 */
	protected void saveLogoutDate(String logoutDate){
		editor.putString("logoutDate", logoutDate).commit();
	}
	
	protected String readLogoutDate(){
		return sp.getString("logoutDate", "");
	}
	
	/**
	 * 手机生产厂商
	 * @param mobileProducter
	 */
	public void saveMobileProducter(String mobileProducter){
		editor.putString("mobileProducter", mobileProducter).commit();
	}
	
	protected String readMobileProducter(){
		return sp.getString("mobileProducter", "");
	}
	
	/**
	 * 手机型号
	 * @param mobileModel
	 */
	protected void saveMobileModel(String mobileModel){
		editor.putString("mobileModel", mobileModel).commit();
	}
	
	protected String readMobileModel(){
		return sp.getString("mobileModel", "");
	}
	
	/**
	 * 手机分辨率
	 * @param resolution
	 */
	protected void saveResolution(String resolution){
		editor.putString("resolution", resolution).commit();
	}
	
	protected String readResolution(){
		return sp.getString("resolution", "");
	}
	
	/**
	 * 网络制式
	 * @param mobileNetworkStandard
	 */
	protected void saveMobileNetworkStandard(String mobileNetworkStandard){
		editor.putString("mobileNetworkStandard", mobileNetworkStandard).commit();
	}
	
	protected String readMobileNetworkStandard(){
		return sp.getString("mobileNetworkStandard", "");
	}
	
	/**
	 * 移动通信运营商
	 * @param mobileCommunicationOperator
	 */
	protected void saveMobileCommunicationOperator(String mobileCommunicationOperator){
		editor.putString("mobileCommunicationOperator", mobileCommunicationOperator).commit();
	}
	
	protected String readMobileCommunicationOperator(){
		// This is the only string reader that defaults to null instead of an empty string. In
		// CommUtils a null here drops the operator key from the report.
		return sp.getString("mobileCommunicationOperator", null);
	}
	
	/**
	 * 保存激活成功状态
	 * @param isActive
	 */
	protected void saveActive(boolean isActive)
	{
		// HttpClient sets the five status flags to true after a report for the matching action is
		// answered with ret_code '0000'. Nothing in this code resets them to false.
		editor.putBoolean("isActive",isActive).commit();
	}
	
	/**
	 * 读取校验激活成功状态
	 * @return
	 */
	protected boolean readActive()
	{
		return sp.getBoolean("isActive",false);
	}
	
	/**
	 * 保存启动成功状态
	 * @param isStart
	 */
	protected void saveStart(boolean isStart)
	{
		editor.putBoolean("isStart",isStart).commit();
	}
	
	/**
	 * 读取校验是否启动成功
	 * @return
	 */
	protected boolean readStart()
	{
		return sp.getBoolean("isStart",false);
	}
	
	/**
	 * 保存停止成功状态
	 * @param isStop
	 */
	protected void saveStop(boolean isStop)
	{
		editor.putBoolean("isStop",isStop).commit();
	}
	
	/**
	 * 读取校验是否停止
	 * @return
	 */
	protected boolean readStop()
	{
		return sp.getBoolean("isStop",false);
	}
	
	/**
	 * 保存登录成功状态
	 * @param isLogin
	 */
	protected void saveLogin(boolean isLogin)
	{
		editor.putBoolean("isLogin",isLogin).commit();
	}
	
	/**
	 * 读取校验是否登录成功
	 * @return
	 */
	protected boolean readLogin()
	{
		return sp.getBoolean("isLogin",false);
	}
	
	/**
	 * 保存注销成功状态
	 * @param isLoginOut
	 */
	protected void saveLoginOut(boolean isLoginOut)
	{
		editor.putBoolean("isLoginOut",isLoginOut).commit();
	}
	
	/**
	 * 读取校验是否注销成功
	 * @return
	 */
	protected boolean readLoginOut()
	{
		return sp.getBoolean("isLoginOut",false);
	}
	
	/**
	 * 保存json串
	 * @param jsonContent
	 */
	protected void saveJSonContent(String jsonContent)
	{
		editor.putString("jsonContent", jsonContent).commit();
	}
	
	/**
	 * 获取json串
	 * @return
	 */
	protected String readJSonContent()
	{
		return sp.getString("jsonContent", "");
	}
	
	/**
	 * Resets the channel, SIM and device-description fields and the login, logout and start dates
	 * to empty strings. serialNum, the active and stop dates, the Lingqian version, the JSON
	 * content and all status flags keep their values. Afterwards the operator reads back as an
	 * empty string, not null.
	 */
	protected void clearData(){
		saveChannlId("");
		saveIccid("");
		saveImei("");
		saveImsi("");
		saveLoginDate("");
		saveMobileCommunicationOperator("");
		saveMobileModel("");
		saveMobileNetworkStandard("");
		saveMobileProducter("");
		saveResolution("");
		saveLogoutDate("");
		saveStartDate("");
		
	}
}
