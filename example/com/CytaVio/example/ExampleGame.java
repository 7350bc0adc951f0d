/*
 * Runs the SDK through one session in a game's order, from config and init through login, role
 * data, payment, logout and exit, printing each answer. Answers come back as tasks on the main
 * looper, so each step that needs one idles the looper before the next step reads UserManager or
 * the latest toast.
 */
package com.CytaVio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.CytaVio.common.ExtraDataInfo;
import com.CytaVio.config.AppConfig;
import com.CytaVio.remote.bean.FuseInitDao;
import com.CytaVio.remote.bean.ZFOrderDao;
import com.CytaVio.sdk.FuseSDK;
import com.CytaVio.user.UserManager;
import com.google.gson.Gson;

import fuseserver.FuseLoginServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// The game's part, on Robolectric: calls FuseSDK in a game's order and prints what each call gives
// back, with the SDK's log. Run: mvn -B -q test -Dtest=ExampleGame
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		AppConfig.appKey = "demoKey";
		AppConfig.SECRETTOKEN = "demoSecret";
		// The server checks signs with SECRETTOKEN followed by appKey, so this must match the two
		// values set above; otherwise login is answered with 403.
		AppConfig.fuseUrl = FuseLoginServer.start("demoSecret" + "demoKey");
		// FuseSDKTest shows this value reaching the SDK's init as the game id.
		AppConfig.getSDKParams().putInt("UC_APPID", 123456);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FuseSDK sdk = FuseSDK.getInstance();

		sdk.initAtMainActivity(activity);
		sdk.init(activity, new FuseInitDao());
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		sdk.login(activity);
		// Lets the main looper answer until the fuse server's login is in.
		for (int i = 0; i < 500 && UserManager.getInstance().getUser() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		sdk.getRealnameInfo(activity, (uid, adult) -> System.out.println("uid: " + uid + ", adult: " + adult));

		ExtraDataInfo role = new ExtraDataInfo();
		role.setRoleName("Hero");
		role.setLevel("10");
		role.setRoleTime("2026-12-16 10:00:00");
		sdk.setExtraData(activity, role);

		sdk.payment(activity, new Gson().fromJson("{\"fusePay\":{\"accountId\":\"a1\",\"cpOrderId\":\"order1\","
				+ "\"amount\":\"6.00\",\"sign\":\"signed-by-server\"}}", ZFOrderDao.class));
		shadowOf(Looper.getMainLooper()).idle();

		// The idle below lets the logout answer clear the user, so the next line prints null.
		FuseSDK.logout(activity);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("user after logout: " + UserManager.getInstance().getUser());
		sdk.exit(activity, msg -> System.out.println("exit: " + msg));
		shadowOf(Looper.getMainLooper()).idle();
		// Per FuseSDKTest, this inits the SDK again without a new login.
		FuseSDK.onActivityResult(activity, 1, 0, null);
		shadowOf(Looper.getMainLooper()).idle();
		FuseSDK.onDestroy(activity);
	}
}
