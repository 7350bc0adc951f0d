// Stand-in for the UC game SDK (sign-in, billing); see README.md.
package cn.gundam.sdk.shell.even;

// Its @Subscribe methods take the SDK's answers.
public abstract class SDKEventReceiver {
}
