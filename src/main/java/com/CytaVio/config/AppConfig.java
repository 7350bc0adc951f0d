/*
 * Static settings the SDK reads; fuseUrl must be set before RetrofitUtil is first used.
 */
package com.CytaVio.config;

import android.os.Bundle;

// Settings that the game sets before FuseSDK.initAtMainActivity.
public class AppConfig {

	public static boolean isFusion = true;
	public static String appKey = "";
	public static String SECRETTOKEN = "";
	// Base URL of the fuse server, ending in '/'.
	public static String fuseUrl = "";
	/**
	 * One Bundle for the whole process, so values put here persist across calls.
	 */
	private static final Bundle sdkParams = new Bundle();

	// The game puts the channel's params here, such as UC_APPID.
	public static Bundle getSDKParams() {
		return sdkParams;
	}
}
