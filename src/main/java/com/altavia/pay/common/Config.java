/*
 * Server endpoints, each built from the scheme, host and project path joined with a fixed suffix.
 * All are compile-time constant expressions, so callers inline their values and must be recompiled
 * after any change here.
 */
package com.altavia.pay.common;

public class Config {
	public static final String URL = "https://";
	public static final String IP = "pay.vendor.example";
	public static final String PORT = "";
	public static final String PROJECT = "/zxfdpay";
	
	public static final String PRE_PAY = Config.URL + Config.IP + Config.PROJECT + "/pay/prePay.do";
	
	public static final String UPLOAD_DECVICE_INFO = Config.URL + Config.IP + Config.PROJECT + "/dataReport/dataRecord.do";
	
	public static final String FIRST_LOGIN_URL = Config.URL + Config.IP + Config.PROJECT + "/web/app_to_login.do";
	
	/** 版本检测链接 **/
	public static final String VERSION_UPDATE = Config.URL + Config.IP + Config.PROJECT + "/pay/getSdkVersion.do";
	/** 免密注册链接 **/
	public static final String NO_PWD_REG = Config.URL + Config.IP + Config.PROJECT + "/pay/noPwdReg.do";
}
