package com.altavia.pay.view.inter;

import com.altavia.zxfdplugin.bean.ZXFDPayResult;

/**
 * <p>
 * Title: PayCallback.java
 * </p>
 * <p>
 * 类描述：支付流程监听
 * </p>
 */
public interface PayCallback {

	/**
	 * 支付结果监听
	 * 
	 * @param payResult 支付信息
	 */
	void payResult(ZXFDPayResult payResult);
}
