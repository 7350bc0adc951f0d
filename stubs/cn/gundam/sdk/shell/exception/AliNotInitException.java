// Stand-in for the UC game SDK (sign-in, billing); see README.md.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
