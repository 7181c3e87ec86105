/*
 * Holds string keys for bundles: one general init key, plus keys for the result config and the
 * media cache object.
 */
package com.nd.ele.android.measure.problem.common;

public class MeasureProblemBundleKey {


	/**
	 * 通用的 bundle - key
	 */
	public static final String KEY_HERMES_INIT = "com.nd.hy.e-exam";


	/**
	 *  测验结果配置表
	 */
	public static final String MEASURE_RESULT_CONFIG = "MEASURE_RESULT_CONFIG";

	/**
	 * 媒体缓存对象
	 */
	public static final String QTI_CACHE_MANAGER = "QTI_CACHE_MANAGER";
}
