/*
 * Sends the no-password registration request and event reports to the server off the main thread.
 * NoPwdRegister queues an AsyncTask whose result handler stores the returned uuid and login date,
 * then fires a login report through getDeviceInfo. getDeviceInfo posts on a plain Thread and marks
 * the action's status flag in DeviceInfo on success. getHttpClient must run first, because it
 * binds the shared context and stores that both paths use.
 */
package com.altavia.pay.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.altavia.pay.view.inter.OnLogin;

import java.io.IOException;
import java.util.Map;

public class HttpClient {

	private static HttpClient httpClient;
	private static Context mContext;
	private static CommUtils commUtils;
	private static DeviceInfo deviceInfo;
	private static SharePreferenceUtil preferenceUtil;
	
	private HttpClient() {
	}
	
	public static HttpClient getHttpClient(Context context){
		if (httpClient == null) {
			httpClient = new HttpClient();
			mContext = context;
			commUtils = CommUtils.getInstance(context);
			preferenceUtil = SharePreferenceUtil.getAppConfig(context);
			deviceInfo = DeviceInfo.getAppConfig(context);
		}
		return httpClient;
	}
	
	@SuppressLint("NewApi")
	class ExeAsyncTask extends AsyncTask<Object, String, String>{

		/**
		 * Taken from the params in the background so that onPostExecute can report to it. The
		 * params are the URL, the form body and the OnLogin, in that order.
		 */
		OnLogin onLogin;
		@Override
		protected String doInBackground(Object... params) {
			onLogin = (OnLogin) params[2];
			try {
				// An IOException yields null, which onPostExecute reports as a failed registration
				// with code 0.
				return HttpKit.post(params[0].toString(), params[1].toString());
				} 
				catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			if (TextUtils.isEmpty(result)) {
				if (onLogin != null) {
					onLogin.loginResult(0, "免密注册失败");
				}
				return;
			}
			// A null map means the body was not valid JSON. Otherwise ret_code is always present,
			// so the equals below never meets null.
			Map<String, String> map = JsonParse.NoPwdJsonParse(result);
			if (map != null) {
				if (map.get("ret_code").equals("0000")) {
					if (TextUtils.isEmpty(map.get("uuid"))) {
						// An empty uuid is stored as the literal text 'null', while the callback
						// below still receives the empty value.
						preferenceUtil.saveUUId("null");
					}else {
						preferenceUtil.saveUUId(map.get("uuid"));
					}
					// The login date is saved before the login report is built, so that report
					// carries it. The report sent in NoPwdRegister was built earlier and holds the
					// previous date.
					deviceInfo.saveLoginDate(ToolManager.getStringTime("yyyy-MM-dd HH:mm:ss"));
					getDeviceInfo("login");
					if (onLogin != null) {
						onLogin.loginResult(1, map.get("uuid"));
					}
				}else {
					if (onLogin != null) {
						onLogin.loginResult(0, map.get("disp_ret_msg"));
					}
				}
			}else {
				if (onLogin != null) {
					onLogin.loginResult(0, "数据出错!");
				}
			}
			
		}
	}
	
	/**
	 * 免密注册
	 * @param param
	 * @param sign
	 * @param onLogin
	 */
	public void NoPwdRegister(String param,String sign,OnLogin onLogin){
		ExeAsyncTask asyncTask = new ExeAsyncTask();
		asyncTask.execute(new Object[]{Config.NO_PWD_REG,"param=" + Uri.encode(param) + "&sign=" + Uri.encode(sign) + "&channelCode=" + Uri.encode(deviceInfo.readChannlId()) +
    			"&decviceInfo=" + Uri.encode(commUtils.getDeviceInfo("login")),onLogin});
	}
	
	/**
	 * 获取设备信息
	 * @param action
	 */
	public void getDeviceInfo(final String action) {
		// The payload is built on the caller's thread before the network thread starts, so it
		// reflects the values stored at call time.
		final String dataContent = commUtils.getDeviceInfo(action);
		 new Thread(){
			 public void run() {
				super.run();
				try {
					String response = HttpKit.post(Config.UPLOAD_DECVICE_INFO, "dataContent=" + Uri.encode(dataContent));
					Log.e("tl", "getDeviceInfo====>" + response);
					Map<String, Object> map = JsonParse.deviceInfo(response);
					// 'pay' matches here but sets no flag. Any successful reply can still update
					// serialNum when it holds a non-empty one.
					if (map != null && map.get("ret_code").toString().equals("0000")) {
						if (action.equals("active")) {
							deviceInfo.saveActive(true);
						}else if (action.equals("start")) {
							deviceInfo.saveStart(true);
						}else if (action.equals("stop")) {
							deviceInfo.saveStop(true);
						}else if (action.equals("login")) {
							deviceInfo.saveLogin(true);
						}else if (action.equals("logout")) {
							deviceInfo.saveLoginOut(true);
						}else if(action.equals("pay")){
						}
						
						System.out.println(map);
						System.out.println(map.toString());
						if (map.get("serialNum") != null && !TextUtils.isEmpty(map.get("serialNum").toString())) {
							deviceInfo.saveserialNum(map.get("serialNum").toString());
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	
}
