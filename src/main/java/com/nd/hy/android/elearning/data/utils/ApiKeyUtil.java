/*
 * Groups string constants by prefix: two VALUETYPE values (minute and class hour) and five
 * RANKTYPE values covering all time, 7-day and 30-day spans, plus online and offline exam ranks.
 */
package com.nd.hy.android.elearning.data.utils;

import com.nd.sdp.imapp.fix.Hack;

public class ApiKeyUtil {
	public static final String VALUETYPE_MINUTE = "minute";

	public static final String VALUETYPE_CLASSHOUR = "class_hour";

	public static final String RANKTYPE_ALL = "all";

	public static final String RANKTYPE_7DS = "7ds";

	public static final String RANKTYPE_30DS = "30ds";

	public static final String RANKTYPE_EXAM_ONLINE = "online";

	public static final String RANKTYPE_EXAM_OFFLINE = "offline";

	public ApiKeyUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
