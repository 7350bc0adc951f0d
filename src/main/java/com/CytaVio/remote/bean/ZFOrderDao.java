/*
 * Order data that Gson reads from the server's JSON, nested under the key fusePay, for the payment
 * call.
 */
package com.CytaVio.remote.bean;

import com.google.gson.Gson;

// An order as the server sends it, with the channel's pay params.
public class ZFOrderDao {

	private FusePay fusePay;

	public FusePay getFusePay() {
		return fusePay;
	}

	public static class FusePay {

		private String accountId, cpOrderId, amount, callbackInfo, notifyUrl, sign;

		public String getAccountId() { return accountId; }
		public String getCpOrderId() { return cpOrderId; }
		public String getAmount() { return amount; }
		public String getCallbackInfo() { return callbackInfo; }
		public String getNotifyUrl() { return notifyUrl; }
		public String getSign() { return sign; }

		@Override
		public String toString() {
			// Gson leaves out null fields, so unset ones don't appear in the text.
			return new Gson().toJson(this);
		}
	}
}
