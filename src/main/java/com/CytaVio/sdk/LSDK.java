/*
 * Applies those messages to UserManager, its only state; any other code is ignored.
 */
package com.CytaVio.sdk;

import com.CytaVio.remote.bean.LoginDao;
import com.CytaVio.user.UserManager;

// Takes the channel adapters' messages: 1001 a login, 6 a logout.
public class LSDK {

	private static final LSDK instance = new LSDK();

	public static LSDK getInstance() {
		return instance;
	}

	public void send(int what, Object obj) {
		if (what == 1001) {
			// An object that is not a LoginDao fails the cast; null is allowed.
			UserManager.getInstance().setUser((LoginDao) obj);
		} else if (what == 6) {
			UserManager.getInstance().setUser(null);
		}
	}
}
