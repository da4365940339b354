/*
 * An exception carrying a numeric response code with its message; the no-argument form leaves code
 * at 0.
 */
package com.zenverio.goms.appfmk.base;

public class ApiException extends Exception {
	protected int code;

	public ApiException() {
		super();
	}

	public ApiException(final int code, final String error) {
		super(error);
		this.code = code;
	}

	public int getCode() {
		return code;
	}


}
