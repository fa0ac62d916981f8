/*
 * Callback set for success data, failure text, thrown errors, completion and ZXFDPayResult pay
 * results.
 */
package com.altavia.pay.common;

import com.altavia.zxfdplugin.bean.ZXFDPayResult;

public interface OnResultCallBack {

	void onSuccess(Object... obj);

    void onFail(String ex);

    void onError(Throwable ex, boolean isOnCallback);
    
    void onFinsh();

	void onPayResult(ZXFDPayResult payResult);

}
