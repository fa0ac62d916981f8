package com.altavia.pay.view.inter;

/**
 * <p>
 * Title: OnLogin.java
 * </p>
 * <p>
 * 类描述：登录监听
 * </p>
 */
public interface OnLogin {

	/**
	 * 登录结果监听
	 * 
	 * @param type 登录结果类型
	 * @param message 提示信息
	 */
	void loginResult(int type, String message);
}
