/*
 * Bridges the game's fused SDK calls to the UC game SDK for init, login, payment, role data,
 * logout and exit, sharing state through static fields. The main Activity calls
 * initAtMainActivity, which starts UC initialization and registers the event receiver. Login
 * either runs at once or is deferred until the receiver sees init succeed. A UC login session id
 * goes to the game server through loginPlusx, and the parsed LoginDao is forwarded through LSDK as
 * event 1001. exit stores the listener that the receiver's exit handler later calls.
 */
package com.CytaVio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.CytaVio.common.ExitListener;
import com.CytaVio.common.ExtraDataInfo;
import com.CytaVio.common.IRealNameCallback;
import com.CytaVio.config.AppConfig;
import com.CytaVio.remote.bean.FuseInitDao;
import com.CytaVio.remote.bean.LoginDao;
import com.CytaVio.remote.bean.ZFOrderDao;
import com.CytaVio.remote.http.RequestParamsFactory;
import com.CytaVio.remote.retrofit.progress.ProgressSubscriber;
import com.CytaVio.remote.retrofit.progress.SubscriberOnNextListener;
import com.CytaVio.remote.retrofit.util.RetrofitUtil;
import com.CytaVio.remote.retrofit.util.TransformUtil;
import com.CytaVio.sdk.utils.MD5Util;
import com.CytaVio.user.UserManager;
import com.CytaVio.utils.LLog;
import com.CytaVio.utils.ToastUtil;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class FuseSDK {

	/**
	 * These static fields hold the state that the instance methods and the static receiver share:
	 * the last Activity context, the init flags, the exit listener and the subscription container.
	 */
	private static FuseSDK instance = null;
	private static Context mContext = null;
	private static ExitListener exitlistener = null;
	private static boolean isInited = false;
	private static boolean startLoginAfterInit = false;
	private static CompositeSubscription mSubscriptions;

	/**
	 * Returns the lazily created singleton, using double-checked locking on LSDK.class rather than
	 * on this class.
	 */
	public static FuseSDK getInstance() {

		// Off the main thread this only prints a stack trace and then carries on, so a caller on a
		// worker thread still gets the instance.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			try {
				throw new Exception("The SDK must use in the main thread");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (instance == null) {
			synchronized (LSDK.class) {
				if (instance == null) {
					instance = new FuseSDK();
				}
			}
		}
		return instance;
	}

	// 始终返回 true，视为用户已登录。
	public boolean getLoginState() {
		return true;
	}

	/**
	 * Only records the context and shows a toast; it does not start UC initialization. The context
	 * must be an Activity, or the cast throws ClassCastException.
	 */
	public void init(Context context, FuseInitDao fusedao) {

		this.mContext = context;

		ToastUtil.toastMsg((Activity) context, "初始化成功");
	}

	public void login(Activity context) {

		// Before init completes, the request is remembered, and onInitSucc starts login once, when
		// the SDK reports success.
		if (isInited) {
			ucLogin(context);
		} else {
			startLoginAfterInit = true;
			ucSdkInit(context);
		}
	}

	/**
	 * UC exceptions for a missing Activity or an uninitialized SDK are caught and printed, so a
	 * failed login attempt produces no callback to the caller.
	 */
	private static void ucLogin(Activity context) {
		try {
			// 调出UC SDK登录界面，登录成功后调用onLoginSucc方法
			UCGameSdk.defaultSdk().login(context, null);

		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns at once whatever the fusion flag is; nothing is initialized here.
	 */
	public static void initAtApplication(Context context, String className) {
		if (!AppConfig.isFusion) {
			return;
		}
	}

	/**
	 * Must run before login or pay, because it sets mContext, which the receiver casts to
	 * Activity, and registers the receiver that drives isInited.
	 */
	public void initAtMainActivity(Context context) {
		if (!AppConfig.isFusion) {
			return;
		}
		mSubscriptions = new CompositeSubscription();
		this.mContext = context;
		ucSdkInit((Activity) context);
		UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver); // 注册事件监听器
	}

	static SDKEventReceiver receiver = new SDKEventReceiver() {

		@Subscribe(event = 1)
		private void onInitSucc() {
			// Setting isInited before the deferred check ensures that later login calls go
			// straight to ucLogin.
			isInited = true;
			LLog.d("【uc sdk init success】");
			if (startLoginAfterInit) {
				startLoginAfterInit = false;
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						ucLogin((Activity) mContext);
					}
				});
			}
		}

		@Subscribe(event = 2)
		private void onInitFailed(String des) {
			LLog.e("【uc sdk init failed】");
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			LLog.d("【uc sdk login success】");
			// Only the UC session id is passed, as the token; the open id and nickname stay empty,
			// and "uc" tags the SDK type for the server.
			loginPlusx(mContext, "", sid, "", "uc");
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String des) {
			LLog.e("【uc sdk login failed,the reason is :" + des + "】");
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			LLog.d("【uc sdk logout success】");
			// Logout success is reported to the game through LSDK as event code 6.
			LSDK.getInstance().send(6, "logout");
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			LLog.e("【uc sdk logout failed】");
		}

		@Subscribe(event = 15)
		private void onExit(String des) {
			// 退出游戏
			exitlistener.ExitSuccess("exit");
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String des) {
			LLog.e("【uc sdk exit failed】");
		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			LLog.d("【uc sdk create order success】");
		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			// 游戏加载订单前取消了本次交易调用的回调。
			LLog.e("【uc sdk pay failed】");
		}
	};

	/**
	 *
	 * @param context
	 *            Activity
	 * @param payOrderDao
	 *            订单信息，包含服务端下发的支付参数
	 */

	public void payment(Context context, ZFOrderDao payOrderDao) {

		// Every value is taken as the server sent it; the client computes nothing for the order.
		LLog.d("【get payParams from server, params:"
				+ payOrderDao.getFusePay().toString() + "】");
		String accountId = payOrderDao.getFusePay().getAccountId();
		String cpOrderId = payOrderDao.getFusePay().getCpOrderId();
		String amount = payOrderDao.getFusePay().getAmount();
		String callbackInfo = payOrderDao.getFusePay().getCallbackInfo();
		String notifyUrl = payOrderDao.getFusePay().getNotifyUrl();
		String sign = payOrderDao.getFusePay().getSign();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("callbackInfo", callbackInfo);
		paramMap.put("notifyUrl", notifyUrl);
		paramMap.put("amount", amount);
		paramMap.put("cpOrderId", cpOrderId);
		paramMap.put("accountId", accountId);
		// The key names and the MD5 sign type must match what the server signed, because the UC
		// SDK forwards them with the server's sign.
		paramMap.put("signType", "MD5");

		SDKParams sdkParams = new SDKParams();
		sdkParams.putAll(paramMap);

		// 签名由服务端生成
		sdkParams.put("sign", sign);

		try {
			// Failures are only logged, so the caller gets no error result from this method.
			UCGameSdk.defaultSdk().pay((Activity) context, sdkParams);
		} catch (Exception e) {
			e.printStackTrace();
			LLog.e("【charge failed - Exception: " + e.toString() + "】\n");
		}

	}

	/**
	 * Sorts keys with a TreeMap, skips "sign", "signType" and null values, joins key=value pairs
	 * with no separator, appends appKey, strips every '&', then returns the lowercase MD5. For
	 * example, {amount=1, cpOrderId=A} with key K hashes "amount=1cpOrderId=AK".
	 */
	public static String sign(Map<String, String> paramMap, String appKey) {
		TreeMap<String, String> treeMap = new TreeMap<String, String>(paramMap);
		StringBuilder builder = new StringBuilder(1024);
		for (Map.Entry<String, String> entry : treeMap.entrySet()) {
			if (!"sign".equals(entry.getKey())
					&& !"signType".equals(entry.getKey())
					&& entry.getValue() != null) {
				builder.append(entry.getKey());
				builder.append("=");
				builder.append(entry.getValue());
			}
		}
		builder.append(appKey);
		String signString = builder.toString();
		// Removing '&' also affects any '&' inside values or the key, not only separators.
		signString = signString.replaceAll("&", "");

		return MD5Util.md5(signString).toLowerCase();
	}

	public void exit(Activity context, ExitListener exitlistener) {
		// Stores the listener in the static field so that the receiver's onExit callback can reach
		// it.
		this.exitlistener = exitlistener;
		try {
			UCGameSdk.defaultSdk().exit(context, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void logout(Activity context) {
		try {
			LLog.e("【cp call logout】");
			UCGameSdk.defaultSdk().logout(context, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	public static void onCreate(Activity context) {
		if (!AppConfig.isFusion) {
			return;
		}
	}

	public static void onDestroy(Activity context) {
		if (!AppConfig.isFusion) {
			return;
		}
		// Clearing isInited and startLoginAfterInit means the next login triggers a fresh SDK
		// init. The receiver is kept, so a recreated main Activity can register it again.
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver); // 注销事件监听器
		isInited = false;
		startLoginAfterInit = false;
	}

	public static void onResume(Activity context) {
	}

	public static void onPause(Activity context) {
	}

	public static void onRestart(Activity context) {
	}

	public static void onNewIntent(Intent intent) {
	}

	/**
	 * Each activity result starts another UC SDK init, whatever the request or result code.
	 */
	public static void onActivityResult(Activity context, int requestCode, int resultCode,
			Intent data) {
		ucSdkInit(context);
	}

	private static void loginPlusx(Context context, String openID,
			String token, String nickName, String sdkType) {
		// The subscription is added to a fresh local container, not to the mSubscriptions field.
		CompositeSubscription mSubscriptions = new CompositeSubscription();
		HashMap<String, Object> params = RequestParamsFactory
				.getFuseLoginParamsData(context, openID, token, nickName,
						sdkType);
		// The request parameters are signed with the secret token concatenated with the app key.
		String str_params = TransformUtil.getParams(params, AppConfig.SECRETTOKEN
				+ AppConfig.appKey);
		Subscription rxSubscription = RetrofitUtil
				.getInstance()
				.fuseLogin(
						str_params,
						new ProgressSubscriber<String>(true, context,
								new SubscriberOnNextListener<String>() {

									@Override
									public void onError(String result) {
										// A server error is only shown as a toast; nothing is sent
										// through LSDK in that case.
										Toast.makeText(context, result,
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onNext(String result) {
										// A successful response is parsed as JSON into LoginDao
										// and sent through LSDK with code 1001.
										Gson g = new Gson();
										LoginDao dao = g.fromJson(result,
												LoginDao.class);
										LSDK.getInstance().send(1001, dao);
									}
								}));
		mSubscriptions.add(rxSubscription);

	}

	private static void ucSdkInit(Activity context) {
		ParamInfo gameParamInfo = new ParamInfo();

		// UC_APPID must exist in the SDK params as an int; the orientation is read from the
		// current Activity configuration.
		gameParamInfo.setGameId(AppConfig.getSDKParams().getInt("UC_APPID"));
		gameParamInfo.setOrientation(getOrientation(context));
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", gameParamInfo);
		try {
			UCGameSdk.defaultSdk().initSdk(context, sdkParams);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}

	public void getRealnameInfo(Activity context,
			IRealNameCallback mRealNameCallback) {
		// Always reports the adult flag as 0 for the current user's uid; it assumes UserManager
		// already holds a logged-in user.
		mRealNameCallback.realName(UserManager.getInstance().getUser()
				.getUid(), 0);
		LLog.d("【callback realName to cp, userCode:"
				+ UserManager.getInstance().getUser().getUid() + ",adult:0】");
	}

	public void setExtraData(Activity context, ExtraDataInfo info) {
		try {
			LLog.d("【start call submit playerInfo interface】");
			SDKParams sdkParams = new SDKParams();
			String roleId = info.getRoleId();
			// Empty or null string fields become "" so that the SDK receives no null values.
			if (TextUtils.isEmpty(roleId)) {
				roleId = "";
			}
			String roleName = info.getRoleName();
			if (TextUtils.isEmpty(roleName)) {
				roleName = "";
			}
			// A level or time that fails to parse throws, and the catch below skips submitting the
			// role data.
			long roleLevel = Long.valueOf(info.getLevel());
			long roleCTime = 0;
			String str_time = info.getRoleTime();
			// 19 位为 "yyyy-MM-dd HH:mm:ss" 格式，否则按秒级时间戳处理
			if (str_time.length() == 19) {
				roleCTime = Long.parseLong(dateToStamp(str_time)) / 1000;
				LLog.d("roleCTime19:" + roleCTime);
			} else {
				roleCTime = Long.valueOf(str_time);
				LLog.d("roleCTime:" + roleCTime);
			}
			String zoneId = info.getServerId();
			if (TextUtils.isEmpty(zoneId)) {
				zoneId = "";
			}
			String zoneName = info.getServerName();
			if (TextUtils.isEmpty(zoneName)) {
				zoneName = "";
			}
			sdkParams.put("roleId", roleId);
			sdkParams.put("roleName", roleName);
			sdkParams.put("roleLevel", roleLevel);
			sdkParams.put("roleCTime", roleCTime);
			sdkParams.put("zoneId", zoneId);
			sdkParams.put("zoneName", zoneName);
			UCGameSdk.defaultSdk().submitRoleData(context, sdkParams);
			LLog.d("【end call submit playerInfo interface】");
		} catch (Exception e) {
			e.printStackTrace();
			LLog.d("【end call submit playerInfo interface exception:"
					+ e.toString() + "】");
		}
	}

	private static UCOrientation getOrientation(Activity context) {
		// Landscape is the default, so any orientation that is neither landscape nor portrait,
		// such as undefined, is reported as landscape.
		UCOrientation ucOri = UCOrientation.LANDSCAPE;

		int ori = context.getResources().getConfiguration().orientation;

		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			ucOri = UCOrientation.LANDSCAPE;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			ucOri = UCOrientation.PORTRAIT;
		}
		return ucOri;
	}

	/**
	 * 将时间转换为时间戳
	 */
	public static String dateToStamp(String s) throws ParseException {
		// Parses with the device's default time zone and returns milliseconds since the epoch as a
		// string, and it throws ParseException on a malformed input.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = simpleDateFormat.parse(s);
		long ts = date.getTime();
		return String.valueOf(ts);
	}

}
