/*
 * Two static, non-final key strings, one for a user id and one for an API domain.
 */
package com.zenverio.goms.appfmk.config;

public class PrefKeys {
	public static String userIdKey = "user_id";
	public static String apiDomainKey = "api_domain";
}
