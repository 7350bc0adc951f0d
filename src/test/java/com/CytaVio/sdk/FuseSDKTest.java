/*
 * Exercises FuseSDK under Robolectric against a local FuseLoginServer. Each test drives an SDK
 * call, lets the main looper deliver the answers, and checks the result through UserManager, the
 * latest toast or the log lines. setUp resets the shared singletons and the log, and await polls
 * the looper because login answers come from a background thread.
 */
package com.CytaVio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.CytaVio.common.ExtraDataInfo;
import com.CytaVio.config.AppConfig;
import com.CytaVio.remote.bean.FuseInitDao;
import com.CytaVio.remote.bean.ZFOrderDao;
import com.CytaVio.remote.retrofit.util.TransformUtil;
import com.CytaVio.user.UserManager;
import com.google.gson.Gson;

import fuseserver.FuseLoginServer;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FuseSDKTest {

	/**
	 * Started once for the whole run: RetrofitUtil reads fuseUrl only when it is first loaded, so
	 * a server started later on a new port would never be reached.
	 */
	private static String url;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		if (url == null) {
			url = FuseLoginServer.start("secret" + "key");
		}
		AppConfig.appKey = "key";
		AppConfig.SECRETTOKEN = "secret";
		AppConfig.fuseUrl = url;
		AppConfig.getSDKParams().putInt("UC_APPID", 7);
		// UTC pins the date tests: 1970-01-02 00:00:00 gives 86400 seconds and 1970-01-01 00:00:01
		// gives 1000 ms.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Tears down what an earlier test left in the shared FuseSDK instance before this test
		// starts.
		FuseSDK.onDestroy(activity);
		UserManager.getInstance().setUser(null);
		ShadowLog.clear();
	}

	// Runs the main looper until done holds, for ten seconds at most.
	private static void await(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 20 ms; it returns quietly on timeout and leaves the assertion after it to
		// fail.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static boolean logged(String text) {
		// Matches a substring of any captured log message, whatever its tag or level.
		return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
	}

	// As a game does: login right after initAtMainActivity, before the SDK has answered.
	private void login(BooleanSupplier done) throws InterruptedException {
		FuseSDK.getInstance().initAtMainActivity(activity);
		FuseSDK.getInstance().login(activity);
		await(done);
	}

	private void login() throws InterruptedException {
		login(() -> UserManager.getInstance().getUser() != null);
	}

	@Test
	public void initAtMainActivityInitsWithAppIdAndOrientation() throws Exception {
		FuseSDK.getInstance().initAtMainActivity(activity);
		await(() -> logged("【uc sdk init success】"));
		assertTrue(logged("initSdk gameId=7, orientation=PORTRAIT"));
	}

	@Test
	public void initToastsSuccess() {
		FuseSDK.getInstance().init(activity, new FuseInitDao());
		// Asserted without idling, so the toast is shown during init itself.
		assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginBeforeInitLogsInThroughTheFuseServer() throws Exception {
		login();
		// FuseLoginServer answers with a uid made of sdkType, an underscore and the token, so this
		// shows the login sent sdkType uc and a token starting with sid.
		assertTrue(UserManager.getInstance().getUser().getUid().startsWith("uc_sid"));
	}

	@Test
	public void loginWithWrongSecretToastsTheError() throws Exception {
		AppConfig.SECRETTOKEN = "wrong";
		// The server's sign check fails and it answers 403, which the SDK shows as a toast; the
		// wait ends at the first toast.
		login(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("403"));
		assertNull(UserManager.getInstance().getUser());
	}

	@Test
	public void requestIsSignedWithSortedPairsThenKey() {
		Map<String, Object> params = new HashMap<String, Object>(Map.of("b", "2", "a", "1"));
		params.put("n", null);
		// A null value must not stop signing; the expected sign is fixed for these pairs and the
		// key k.
		assertTrue(TransformUtil.getParams(params, "k").contains("\"sign\":\"9f4d7d26a8c4a771dee7990dbd5fd7e0\""));
	}

	@Test
	public void realnameGivesTheUserWithAdultZero() throws Exception {
		login();
		String[] got = new String[1];
		FuseSDK.getInstance().getRealnameInfo(activity, (uid, adult) -> got[0] = uid + "," + adult);
		assertEquals(UserManager.getInstance().getUser().getUid() + ",0", got[0]);
	}

	@Test
	public void extraDataSubmitsTheRoleWithItsTimeInSeconds() {
		ExtraDataInfo info = new ExtraDataInfo();
		info.setRoleName("Ann");
		info.setLevel("12");
		// At UTC this is 86400 seconds; a plain number such as 5 is passed on as seconds, and a
		// level that is not a number stops the submit.
		info.setRoleTime("1970-01-02 00:00:00");
		FuseSDK.getInstance().setExtraData(activity, info);
		assertTrue(logged("roleCTime=86400") && logged("roleLevel=12") && logged("roleName=Ann"));
		ShadowLog.clear();
		info.setRoleTime("5");
		FuseSDK.getInstance().setExtraData(activity, info);
		assertTrue(logged("roleCTime=5"));
		ShadowLog.clear();
		info.setLevel("twelve");
		FuseSDK.getInstance().setExtraData(activity, info);
		assertFalse(logged("submitRoleData"));
	}

	@Test
	public void paymentHandsTheServerParamsAndSignToPay() throws Exception {
		FuseSDK.getInstance().initAtMainActivity(activity);
		FuseSDK.getInstance().payment(activity, new Gson().fromJson(
				"{\"fusePay\":{\"cpOrderId\":\"o1\",\"amount\":\"6.00\",\"sign\":\"s1\"}}", ZFOrderDao.class));
		// Waits for the pay answer before checking what the SDK handed to pay.
		await(() -> logged("【uc sdk pay failed】"));
		assertTrue(logged("cpOrderId=o1") && logged("amount=6.00") && logged("signType=MD5") && logged("sign=s1"));
	}

	@Test
	public void logoutClearsTheUser() throws Exception {
		login();
		FuseSDK.logout(activity);
		await(() -> UserManager.getInstance().getUser() == null);
		assertTrue(logged("【uc sdk logout success】"));
	}

	@Test
	public void exitTellsTheListener() throws Exception {
		FuseSDK.getInstance().initAtMainActivity(activity);
		String[] got = new String[1];
		FuseSDK.getInstance().exit(activity, msg -> got[0] = msg);
		await(() -> got[0] != null);
		assertEquals("exit", got[0]);
	}

	@Test
	public void onActivityResultInitsAgainWithoutLoginAndInitAfterOnDestroyAnswers() throws Exception {
		login();
		ShadowLog.clear();
		FuseSDK.onActivityResult(activity, 1, 0, null);
		await(() -> logged("【uc sdk init success】"));
		// One more idle, so that a login answer, if one were posted, would be logged before the
		// assertion rules it out.
		shadowOf(getMainLooper()).idle();
		assertFalse(logged("【uc sdk login success】"));
		FuseSDK.onDestroy(activity);
		ShadowLog.clear();
		// After onDestroy, initSdk is still called, but no init answer arrives until
		// initAtMainActivity runs again.
		FuseSDK.onActivityResult(activity, 1, 0, null);
		shadowOf(getMainLooper()).idle();
		assertTrue(logged("initSdk"));
		assertFalse(logged("【uc sdk init success】"));
		FuseSDK.getInstance().initAtMainActivity(activity);
		await(() -> logged("【uc sdk init success】"));
		assertTrue(logged("【uc sdk init success】"));
	}

	@Test
	public void dateToStampGivesEpochMillisAndRejectsMalformedDates() throws Exception {
		// The result is milliseconds as text, unlike the seconds setExtraData sends.
		assertEquals("1000", FuseSDK.dateToStamp("1970-01-01 00:00:01"));
		assertThrows(ParseException.class, () -> FuseSDK.dateToStamp("1970/01/01"));
	}
}
