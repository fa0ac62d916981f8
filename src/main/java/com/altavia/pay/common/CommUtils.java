/*
 * Builds the request strings the SDK sends to its server: a JSON event report of device and
 * merchant data, pipe-separated parameter strings for web login and version checks, and login or
 * pay URLs that embed the encoded report. Every value is read from two shared stores,
 * SharePreferenceUtil for merchant settings and DeviceInfo for device fields. getInstance binds
 * both stores once, and every instance method needs that call to have happened first. Timestamps
 * come from the static date helpers at the end.
 */
package com.altavia.pay.common;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommUtils {

	private static CommUtils commUtils;
	private static SharePreferenceUtil preferenceUtil;
	private static DeviceInfo deviceInfo;
	protected final String TAG = "zxfdpay";
	
	/**
	 * Creates the single instance lazily and binds both stores on the first call. Later calls
	 * return that instance and ignore their Context, so the first caller's Context decides which
	 * preference files are read.
	 */
	public static CommUtils getInstance(Context mContext) {
		if (commUtils == null) {
			commUtils = new CommUtils();
			preferenceUtil = SharePreferenceUtil.getAppConfig(mContext);
			deviceInfo = DeviceInfo.getAppConfig(mContext);
		}
		return commUtils;
	}
	
	/**
	 * 获取设备信息
	 * @param action
	 */
	public String getDeviceInfo(String action){
		
		// The result is a one-element array such as [{"type":"stop","content":{...}}]. The action
		// picks which event fields are added first, and an action outside the six listed adds only
		// the shared fields below.
		JSONArray jsonArray = new JSONArray();
		JSONObject record = new JSONObject();
		// Any exception, including a null action failing on equals, is logged and makes the whole
		// result an empty string rather than a partial payload.
		try {
			record.put("type", action);
			
			JSONObject jsonObject = new JSONObject();
			if (action.equals("active")) {
				jsonObject.put("activeDate", deviceInfo.readActiveDate());//激活时间
				jsonObject.put("activeType", "");//激活类型
				jsonObject.put("activeIp", "");//激活 IP
				jsonObject.put("activeCountry", "");//激活国家
				jsonObject.put("activeProvice", "");//激活地区
				jsonObject.put("activeCity", "");//激活城市
				jsonObject.put("activeArea", "");//激活区域
			}else if(action.equals("start")){
				jsonObject.put("serialNum", "");//唯一标识
				jsonObject.put("startDate", deviceInfo.readStartDate());//开启APP时间
				jsonObject.put("loginDate", "");//登录时间
				jsonObject.put("stopDate", "");//APP停止时间
				jsonObject.put("logoutDate", "");//注销时间
				jsonObject.put("loginIp", "");//登录IP
				jsonObject.put("loginCountory", "");//登录国家
				jsonObject.put("loginProvice", "");//登录地区
				jsonObject.put("loginCity", "");//登录城市
				jsonObject.put("loginArea", "");//登录区域
			}else if (action.equals("stop")) {
				jsonObject.put("serialNum", deviceInfo.readSerialNum());//唯一标识
				jsonObject.put("startDate", "");//开启APP时间
				jsonObject.put("stopDate", deviceInfo.readStopDate());//APP停止时间
				jsonObject.put("loginDate", "");//登录时间
				jsonObject.put("logoutDate", "");//注销时间
				jsonObject.put("loginIp", "");//登录IP
				jsonObject.put("loginCountory", "");//登录国家
				jsonObject.put("loginProvice", "");//登录地区
				jsonObject.put("loginCity", "");//登录城市
				jsonObject.put("loginArea", "");//登录区域
			}else if (action.equals("login")) {
				jsonObject.put("serialNum", deviceInfo.readSerialNum());//唯一标识
				jsonObject.put("startDate", "");//开启APP时间
				jsonObject.put("stopDate", "");//APP停止时间
				jsonObject.put("loginDate", deviceInfo.readLoginDate());//登录时间
				jsonObject.put("logoutDate", "");//注销时间
				jsonObject.put("loginIp", "");//登录IP
				jsonObject.put("loginCountory", "");//登录国家
				jsonObject.put("loginProvice", "");//登录地区
				jsonObject.put("loginCity", "");//登录城市
				jsonObject.put("loginArea", "");//登录区域
			}else if (action.equals("logout")) {
				jsonObject.put("serialNum", deviceInfo.readSerialNum());//唯一标识
				jsonObject.put("startDate", "");//开启APP时间
				jsonObject.put("loginDate", "");//登录时间
				jsonObject.put("stopDate", "");//APP停止时间
				jsonObject.put("logoutDate", deviceInfo.readLogoutDate());//注销时间
				jsonObject.put("loginIp", "");//登录IP
				jsonObject.put("loginCountory", "");//登录国家
				jsonObject.put("loginProvice", "");//登录地区
				jsonObject.put("loginCity", "");//登录城市
				jsonObject.put("loginArea", "");//登录区域
			}else if(action.equals("pay")){
				jsonObject.put("payDate", ToolManager.getStringTime("yyyy-MM-dd HH:mm:ss"));//订单支付日期
			}
			
			// These shared fields are added for every action after the event fields, so a key
			// repeated here would replace the event value; none of the event keys repeat.
			jsonObject.put("companyNum", preferenceUtil.readCompId());//商家编码
			jsonObject.put("productNum", preferenceUtil.readProdId());//产品编码
			jsonObject.put("prouctUserId", preferenceUtil.readUserId());//商户用户ID
			jsonObject.put("uuid", preferenceUtil.readUUId());//用户 自己的 uuid
			jsonObject.put("imsi", deviceInfo.readImsi());//设备IMSI
			jsonObject.put("imei", deviceInfo.readImei());//设备IMEI
			jsonObject.put("iccid", deviceInfo.readIccid());//设备ICCID
			jsonObject.put("channelCode", deviceInfo.readChannlId());//渠道编码
			jsonObject.put("channelName", "");//渠道名称
			jsonObject.put("mobileProducter", deviceInfo.readMobileProducter());//手机生产厂商
			jsonObject.put("mobileModel",deviceInfo.readMobileModel()); //手机型号
			jsonObject.put("resolution", deviceInfo.readResolution());//手机分辨率
			jsonObject.put("mobileNetworkStandard", deviceInfo.readMobileNetworkStandard());//手机网络制式
			// This read defaults to null rather than an empty string, and JSONObject.put with a
			// null value removes the key, so the field is absent until something is stored.
			jsonObject.put("mobileCommunicationOperator", deviceInfo.readMobileCommunicationOperator());//移动通信运营商
			jsonObject.put("broadbandOperator", "");//宽带运营商 
			jsonObject.put("systemVersion", "Android");//系统类型
			
			record.put("content", jsonObject);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + "");
			return "";
		}
		jsonArray.put(record);
		return jsonArray.toString();
	}
	
	/**
	 * 免密注册参数封装
	 */
	public String getWebBaseParam(){
		// Ten fields are joined by '|': company id, product id, epoch milliseconds, the fixed
		// '1.0' and 'H5', notify URL, return URL, a 14-digit yyyyMMddHHmmss local time, uuid and
		// user id. Positions are fixed, so adding or dropping a field shifts every later one.
		StringBuilder builder = new StringBuilder();
		builder.append(preferenceUtil.readCompId()).append("|")
			.append(preferenceUtil.readProdId()).append("|")
			.append(System.currentTimeMillis()).append("|")
			.append("1.0").append("|")
			.append("H5").append("|")
			.append(preferenceUtil.readNotifyUrl()).append("|")
			.append(preferenceUtil.readReturnUrl()).append("|")
			.append(getCurrentTimestamp()).append("|")
			.append(preferenceUtil.readUUId()).append("|")
			.append(preferenceUtil.readUserId());//用户商家编码
		return builder.toString();
	}
	
	/**
	 * 免密注册
	 * @param param
	 */
	public String getWebLoginUrl(String param){
    	// Uri.encode escapes '|', '&' and JSON punctuation, so the pipe string and the login
    	// report each arrive as a single query value. The report is rebuilt on each call from the
    	// currently stored dates.
    	return Config.FIRST_LOGIN_URL + "?param=" + Uri.encode(param) + 
    			"&channelCode=" + Uri.encode(deviceInfo.readChannlId()) + "&decviceInfo=" + Uri.encode(getDeviceInfo("login"));
    }
	
	/**
	 * 获取 webapp 支付参数
	 * @param pay_info
	 * @return
	 */
	public String getWebPayInfo(String pay_info){
		// pay_info is left unencoded and only extended with '&' parameters. The pay report added
		// here stamps payDate at the moment of the call.
		return pay_info + "&channelCode=" + Uri.encode(deviceInfo.readChannlId()) +
    			"&decviceInfo=" + Uri.encode(getDeviceInfo("pay"));
	}
	
	/**
	 * 获取升级信息
	 * @return
	 */
	public String getVersionUpdateParam(){
		// Seven '|' fields: company id, product id, the fixed '1.0', channel id, an empty slot,
		// the stored Lingqian version and epoch milliseconds. The empty slot still emits its
		// separator, giving '||', so later positions stay put.
		StringBuilder builder = new StringBuilder();
		builder.append(preferenceUtil.readCompId()).append("|")
			.append(preferenceUtil.readProdId()).append("|")
			.append("1.0").append("|")
			.append(deviceInfo.readChannlId()).append("|")
			.append("").append("|")
			.append(deviceInfo.readLingqianVersion()).append("|")
			.append(System.currentTimeMillis());

		return builder.toString();
	}
	
	/**
	 * 比较公司id、产品id、渠道id、版本号
	 * @param comp_id
	 * @param prod_id
	 * @param channel
	 * @param version
	 * @return
	 */
	public boolean compareVersionInfo(String comp_id,String prod_id,String channel,String version){
		// Returns true only when company, product and channel all match the stored values and the
		// offered version is a larger integer. For example, stored '3' with version '5' gives
		// true, and '3' with '3' gives false. A non-numeric or empty value on either side throws
		// NumberFormatException and yields false.
		try {
			if (preferenceUtil.readCompId().equals(comp_id) && preferenceUtil.readProdId().equals(prod_id) 
					&& deviceInfo.readChannlId().equals(channel)
					&& Integer.parseInt(version) > Integer.parseInt(deviceInfo.readLingqianVersion())) {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Log.e("commonUtils", "NumberFormatException====" + e.getMessage());
			return false;
		}
		return false;
	}
	
	/**
	 * 现在时间戳
	 * @return
	 */
	public static String getCurrentTimestamp() {
		// Returns the current local time as 14 digits in yyyyMMddHHmmss form, or an empty string
		// if formatting fails.
		String time_stamp = "";
		try {
			String formatString = "yyyyMMddHHmmss";		
			time_stamp = getStringFromDate(new Date(), formatString);	  
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
		return time_stamp;
	}
	
	/**
	 * date转String
	 * @param date
	 * @param string
	 * @return
	 */
	public static String getStringFromDate(Date date, String string) {
		return format(date, string);
	}
	/**
	 * format
	 * @param date
	 * @param format
	 * @return
	 */
	public static String format(Date date, String format) {
		// A null date, or a pattern SimpleDateFormat rejects, gives an empty string instead of an
		// exception. A new formatter is made on every call because SimpleDateFormat holds mutable
		// state and cannot be shared across threads.
		String result = "";
		try {
			if (date != null) {
				DateFormat df = new SimpleDateFormat(format);
				result = df.format(date);
			}
		} catch (Exception e) {
		}
		return result;
	}
}
