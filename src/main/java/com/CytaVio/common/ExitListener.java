/*
 * Callback that gets the message the SDK's exit answer carries.
 */
package com.CytaVio.common;

public interface ExitListener {

	void ExitSuccess(String msg);
}
