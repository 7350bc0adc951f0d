/*
 * Produces the signed JSON body that FuseLoginServer checks with FuseSDK.sign.
 */
package com.CytaVio.remote.retrofit.util;

import com.CytaVio.sdk.FuseSDK;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class TransformUtil {

	// Signs the params with the key, as FuseSDK.sign does, and returns them as the request's JSON.
	public static String getParams(Map<String, Object> params, String key) {
		Map<String, String> request = new HashMap<String, String>();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// Null values stay null rather than becoming the text "null".
			request.put(entry.getKey(), Objects.toString(entry.getValue(), null));
		}
		// Computed before the sign entry is added, so it covers only the other pairs.
		request.put("sign", FuseSDK.sign(request, key));
		return new Gson().toJson(request);
	}
}
