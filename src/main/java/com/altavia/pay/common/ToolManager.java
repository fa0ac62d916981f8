/*
 * Static helpers that validate login and registration input, round and format money, and read
 * network and device details. Each input validator returns true only when every check passes;
 * otherwise it shows exactly one Toast naming the first problem and returns false. isRegisterEmpty
 * hands the password pair to isAgreementPasswrod, which shows its own toast, and adds a phone
 * message only when that toast was not shown. The device and network queries catch exceptions and
 * fall back to fixed values ("", 0, "1*1" or true) instead of throwing.
 */
package com.altavia.pay.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolManager {

	
	/**
	 * 判断手机格式是否正确
	 * 
	 * @param mobiles
	 * @return
	 */
	public  static boolean isMobileNO(String mobiles) {
		// String.matches needs the whole input to match: a 1, then 3, 5 or 8, then nine digits,
		// eleven characters in all, so "13800000000" passes and "12800000000" or a twelve-digit
		// number fails.
		String telRegex = "[1][358]\\d{9}";
		return mobiles.matches(telRegex);
	}
	
	/**
	 * 判断手机号码是否正确
	 * 
	 * @param phoneNum
	 * @return
	 */
	public static boolean isPhone(String phoneNum) {
		// Guards isMobileNO, which throws NullPointerException on null; null or empty input gives
		// false.
		if (!TextUtils.isEmpty(phoneNum)) {
			if (isMobileNO(phoneNum)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 验证密码格式: 以字母开头，长度在6~18之间，只能包含字符、数字和下划线
	 * @param password
	 * @return
	 */
	private static boolean isPassword(String password){ 
		Pattern pattern = Pattern.compile("^[a-zA-Z]\\w{5,17}$"); 
		Matcher matcher = pattern.matcher(password);
		return matcher.matches();
	}
	
	/**
	 * 判断登录输入的手机号和密码是否为空
	 * 
	 * @return
	 */
	public static boolean isLoginEmpty(Context context, String phone,
			String password,String keyWord) {
		// A null keyWord falls back to the default label used in the empty-password toast.
		if(keyWord == null){
			keyWord = "密码";
		}
		if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
			if (isMobileNO(phone)) {
				return true;
			} else {
				Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_LONG).show();
			}
		} else {
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_LONG).show();
			} else {
				if (TextUtils.isEmpty(password)) {
					Toast.makeText(context, keyWord+"不能为空",
							Toast.LENGTH_LONG).show();
				}
			}
		}
		return false;
	}

	/**
	 * 判断输入的密码是否有效
	 * 
	 * @return
	 */
	public static boolean isAgreementPasswrod(Context context,String password,
			String twoPassword) {
		if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(twoPassword)) {
			if (twoPassword.equals(password)) {
				if(isPassword(twoPassword)&&isPassword(password)){
					return true;
				}else{
					Toast.makeText(context, "请输入正确的密码！密码格式：以字母开头，长度在6~18之间，只能包含字符、数字和下划线", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, "两次密码不一致", Toast.LENGTH_LONG).show();
			}
		} else {
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show();
			} else {
				// Reached when password is present but the repeat field is empty.
				Toast.makeText(context, "重复以上密码", Toast.LENGTH_LONG).show();
			}
		}
		return false;
	}

	/**
	 * 注册判断输入是否正确
	 * 
	 * @param context
	 * @param phone
	 * @param code
	 * @param password
	 * @param twoPassword
	 * @return
	 */
	public static boolean isRegisterEmpty(Context context, String phone,String code, String password, String twoPassword){
		if (!TextUtils.isEmpty(phone)&& !TextUtils.isEmpty(code) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(twoPassword)) {
			if (isMobileNO(phone) && isAgreementPasswrod(context,password, twoPassword)) {
				return true;
			}else {
				// A valid phone means isAgreementPasswrod above has already shown its toast.
				if(!isMobileNO(phone)){
					Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_LONG).show();
			} else {
				if(TextUtils.isEmpty(code)){
					Toast.makeText(context, "验证码不能为空", Toast.LENGTH_LONG).show();
				}else {
					// Called only for its toast and its result is dropped; at least one password
					// is empty here, so it always returns false.
					isAgreementPasswrod(context,password, twoPassword);
				}
			}	
		}
		return false;
	}

	/**
	 * 判断输入是整数还是小数（不超过2位）
	 * @param num
	 * @return
	 */
	public static boolean isIntOrfractional(String num){
		if(TextUtils.isEmpty(num)){
			return false;
		}
		// Digits, an optional dot, then at most two digits: "12", "12." and "12.34" pass, while
		// ".5" and "12.345" fail.
		Pattern regex = Pattern.compile("^[0-9]+\\.{0,1}[0-9]{0,2}$");  
		Matcher matcher = regex.matcher(num);  
		return  matcher.matches();
	}
	
	/**
	 * 四舍五入到小数位数2位
	 * @param num
	 * @return
	 */
	public static double Rounding(double num){
		// new BigDecimal(double) keeps the exact binary value, so 2.675, stored just below itself,
		// rounds to 2.67 rather than 2.68.
		BigDecimal   b   =   new   BigDecimal(num);
		return b.setScale(2,   BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 四舍五入把小数位数为零
	 * @param num
	 * @return
	 */
	public static int RoundingInt(double num){
		BigDecimal   b   =   new   BigDecimal(num);
		// Half-up at scale 0: 2.5 gives 3 and 2.4 gives 2.
		return b.setScale(0,   BigDecimal.ROUND_HALF_UP).intValue();
	}
	
	/**
	 * 获取金额显示方式
	 * @param money 分为单位
	 * @return
	 */
	public static String getDisplayMoney(double money){
		DecimalFormat df=new DecimalFormat("#0.00"); 
		// Input is in cents: 12345 gives "123.45" and 5 gives "0.05", since "#0.00" always keeps
		// one integer digit and two decimals.
		return df.format(money/100);
	}
	
	/**
	 * 获取手续费显示方式
	 * @param money
	 * @return
	 */
	public static String getDisplayRebate(double money){
		DecimalFormat df=new DecimalFormat("#0.0"); 
		// Divides by ten with one decimal place: 15 gives "1.5".
		return df.format(money/10);
	}
	
	public static String getStringTime(String timeFormat) {
		Date now = new Date();
		// Formats with the default locale and time zone; an invalid pattern makes SimpleDateFormat
		// throw IllegalArgumentException.
		SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat);
		return dateFormat.format(now);
	}
	
	/**
	 * 判断是否有网络连接
	 * @param mContext 主activity或者application
	 * @return
	 */
	public static boolean isNetworkConnected(Context mContext){
		try{
			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// A connection still being set up counts as connected.
			if(networkInfo == null || !networkInfo.isConnectedOrConnecting()){
				return false;
			}else{
				return true;
			}
		}catch(Exception e){
			// Any failure while querying is reported as connected, not as offline.
			return true;
		}
	}
	
	/**
	 * 获取网络类型
	 * @param mContext 主activity或者application
	 * @return 0:无网络或未知 1:wifi 2:其他移动网络 3:cmnet
	 */
	public static int getNetworkType(Context mContext){
		int netType = 0;
		try{
			ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo == null) {
				return netType;
			}
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = networkInfo.getExtraInfo();
				// A mobile network with empty extra info stays at 0, and network types other than
				// mobile and wifi also return 0.
				if (!TextUtils.isEmpty(extraInfo)){
					if (extraInfo.toLowerCase().equals("cmnet")){
						netType = 3;
					}
					else {
						netType = 2;
					}
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = 1;
			}
		}catch(Exception e){}
		return netType;
	}
	
	/**
	 * 获取屏幕分辨率
	 * @param mContext 主activity
	 * @return
	 */
	public static String getScreenResolution(Context mContext){
		try{
			// A Context that is not an Activity throws ClassCastException, which the catch turns
			// into "1*1".
			DisplayMetrics metric = new DisplayMetrics();   
			((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
			// Height comes first, for example "1920*1080".
			return metric.heightPixels+"*"+metric.widthPixels;
		}catch(Exception e){
			return "1*1";
		}
	}
	
	
	/**
	 * 获取手机的sim卡序列号
	 * @param mContext 主activity或者application
	 * @return
	 */
	public static String getSimCard(Context mContext){
		try{
            // A missing service gives "", and any exception, such as SecurityException without
            // phone-state permission, is caught and also gives "".
            TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);  
            if(telephonyManager == null){
            	return"";
            }
            return telephonyManager.getSimSerialNumber();
		}catch(Exception e){
			return "";
		}
	}
	
	/**
	 * 获取手机imsi
	 * @param mContext 主activity或者application
	 * @return
	 */
	public static String getImsi(Context mContext){
		try{
            TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);  
            if(telephonyManager == null){
            	return"";
            }
            return telephonyManager.getSubscriberId();
		}catch(Exception e){
			return "";
		}
	}
	
	/**
	 * 获取运营商
	 * @param imsi
	 * @return
	 */
	 public static  String getMobileCommunicationOperator(String imsi) {  
		 String mobileOperator = "";
		 try{
			 if (TextUtils.isEmpty(imsi)) {
				 return "";
			 }  
			 // Prefixes not listed here leave the result as the empty string.
			 if (imsi.startsWith("46000") || imsi.startsWith("46002")) {  
				 mobileOperator = "中国移动";
			 } else if(imsi.startsWith("46001")){  
				 mobileOperator = "中国联通";
			 } else if(imsi.startsWith("46003")){  
				 mobileOperator = "中国电信";
			 }
		 }catch(Exception e){}
		 return mobileOperator;  
	}  
	 
	 /**
	  * 获取手机设备号
	  * @param mContext 主activity或者application
	  * @return
	  */
	public static String getDecviceId(Context mContext){
		try{
            TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);  
            if(telephonyManager == null){
            	return"";
            }
            return telephonyManager.getDeviceId();
		}catch(Exception e){
			return "";
		}
	}
	
	/**
	 * 获取手机型号
	 * @return
	 */
	public static String getPhoneModel(){
		try{
			return android.os.Build.MODEL;
		}catch(Exception e) {
			return "";
		}
	}
	
	/**
	 * 手机厂商
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String getPhoneProductModel(){
		try{
			return android.os.Build.MANUFACTURER;
		}catch(Exception e) {
			return "";
		}
	}
	
	
}
