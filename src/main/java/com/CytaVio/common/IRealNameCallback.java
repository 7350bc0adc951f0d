/*
 * Receives the user's uid and adult flag from getRealnameInfo.
 */
package com.CytaVio.common;

public interface IRealNameCallback {

	void realName(String uid, int adult);
}
