/*
 * Turns server JSON replies into flat maps. ret_code and disp_ret_msg are always included, plus
 * uuid for a '0000' registration reply or serialNum when a ret_content object exists. Missing keys
 * become empty strings through optString, and text that is not a JSON object gives null.
 */
package com.altavia.pay.common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回数据解析
 */
public class JsonParse {

	protected static Map<String, String> NoPwdJsonParse(String json){
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			String ret_code = jsonObject.optString("ret_code");
			String disp_ret_msg = jsonObject.optString("disp_ret_msg");
			String uuId = "";
			// uuid is taken only on '0000', so callers must check ret_code before reading it.
			if (ret_code.equals("0000")){
				uuId = jsonObject.optString("uuid");
				map.put("uuid", uuId);
				map.put("ret_code", ret_code);
				map.put("disp_ret_msg", disp_ret_msg);
			}else {
				map.put("ret_code", ret_code);
				map.put("disp_ret_msg", disp_ret_msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
	
	protected static Map<String, Object> deviceInfo(String json){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			String ret_code = jsonObject.optString("ret_code");
			String disp_ret_msg = jsonObject.optString("disp_ret_msg");
			JSONObject ret_content = jsonObject.optJSONObject("ret_content");
			
			map.put("ret_code", ret_code);
			// serialNum is an empty string when ret_content lacks it; HttpClient ignores empty
			// values.
			if (ret_content != null) {
				map.put("serialNum", ret_content.optString("serialNum"));
			}
			map.put("disp_ret_msg", disp_ret_msg);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
}
