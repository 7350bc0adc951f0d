/*
 * Process-wide holder of the logged-in user; LSDK sets it on login and nulls it on logout.
 */
package com.CytaVio.user;

import com.CytaVio.remote.bean.LoginDao;

// The user logged in through the fuse server, or null.
public class UserManager {

	private static final UserManager instance = new UserManager();
	private LoginDao user;

	public static UserManager getInstance() {
		return instance;
	}

	public LoginDao getUser() {
		return user;
	}

	public void setUser(LoginDao user) {
		this.user = user;
	}
}
