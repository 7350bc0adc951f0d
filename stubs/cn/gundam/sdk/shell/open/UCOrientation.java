// Stand-in for the UC game SDK (sign-in, billing); see README.md.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
	LANDSCAPE, PORTRAIT
}
