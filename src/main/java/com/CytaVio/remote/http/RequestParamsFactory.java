/*
 * Builds the plain parameter map for a fuse login, which TransformUtil.getParams then signs and
 * turns into JSON.
 */
package com.CytaVio.remote.http;

import android.content.Context;

import com.CytaVio.config.AppConfig;

import java.util.HashMap;

public class RequestParamsFactory {

	// The params of a login to the fuse server with a channel's account.
	public static HashMap<String, Object> getFuseLoginParamsData(Context context, String openID,
			String token, String nickName, String sdkType) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Read at call time; null arguments are kept as null values.
		params.put("appKey", AppConfig.appKey);
		params.put("openID", openID);
		params.put("token", token);
		params.put("nickName", nickName);
		params.put("sdkType", sdkType);
		return params;
	}
}
