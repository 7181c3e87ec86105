/*
 * Holds string constants for exam broadcasts: two action names, for exercise activation and
 * exercise start, plus one extra key for course info.
 */
package com.nd.hy.android.ele.exam.common;

/**
 * 考试相关广播的Action和param的key
 */

public class MeasureBroadcast {
	public static final String ACTION_EXERCISE_ON_ACTIVE = "ele.measure.ACTION_EXERCISE_ON_ACTIVE";
	public static final String ACTION_EXERCISE_ON_START = "ele.measure.ACTION_EXERCISE_ON_START";
	public static final String PARAM_COURSE_INFO = "ele.measure.PARAM_COURSE_INFO";
}
