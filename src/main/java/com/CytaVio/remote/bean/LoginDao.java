/*
 * Gson fills uid from the server's JSON key uid.
 */
package com.CytaVio.remote.bean;

// The fuse server's answer to a login.
public class LoginDao {

	private String uid;

	public String getUid() {
		return uid;
	}
}
