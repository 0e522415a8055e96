/*
 * Stand-in for the social service's error, with the service's result code.
 */
package com.socialize.error;

public class SocializeException extends Exception {

	public static final int NOT_FOUND = 404;

	private final int mResultCode;

	public SocializeException(String message, int resultCode) {
		super(message);
		mResultCode = resultCode;
	}

	public int getResultCode() {
		return mResultCode;
	}
}
