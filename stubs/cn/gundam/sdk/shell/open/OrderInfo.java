// Stand-in for the UC game SDK (sign-in, billing); see README.md.
package cn.gundam.sdk.shell.open;

public class OrderInfo {

	public final String cpOrderId;

	public OrderInfo(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}
}
