package com.zenverio.goms.appfmk.config;

/**
 * Empty strings rather than null, so values can be concatenated or compared before they are set.
 */
public class SessionDefaults {
	public static String userId = "";
	public static String apiDomain = "";
	/**
	 * The flight group whose chat is on screen, "" when none is.
	 */
	public static String currentGroupFid = "";
}
