/*
 * Supplies exam settings: it clamps two answer-submission intervals to minimum defaults and
 * resolves three service base URLs. Each URL getter first asks EleConfigPropertyUtils for a host
 * under component "eexam" and a given key. Only when that lookup is null or empty does it fall
 * back to a hard-coded host chosen by environment type, where a null type and the default branch
 * both give the LIVE host. Both the configured value and any fallback are logged.
 */
package com.nd.hy.android.ele.exam.helper;

import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * Description ：获取测验的配置属性 </p>
 */
public class MeasurePropertyHelper {
    /**
     * Key of 测验服务地址
     */
    private static final String HOST = "host";
    /**
     * Key of elearning 网关地址
     */
    private static final String HOST_ELEARNING_GATEWAY = "host_elearning_gateway";
    /**
     * Key of 测验网页服务地址
     */
    private static final String HOST_WEBFRONT = "host_webfront";
    /**
     * Key of 资源网关地址
     */
    private static final String HOST_RESOURCE = "HOST_RESOURCE";

    /**
     * Key of 提交答案间隔之时间间隔
     */
    public static final String SUBMIT_ANSWER_INTERVAL_TIME = "interval_time";
    /**
     * Key of 提交答案间隔之题目间隔个数
     */
    public static final String SUBMIT_ANSWER_INTERVAL_SUBJECTS = "interval_subjects";
    /**
     * These defaults also act as lower bounds in the two getters below.
     */
    public static final int DEFAULT_INTERVAL_TIME = 10;
    public static final int DEFAULT_INTERVAL_SUBJECTS = 2;

    /**
     * 获取提交答案间隔之时间间隔
     *
     * @return 时间间隔
     */
    public static int getIntervalTime(int intervalTime) {
        // The comparison is <=, so the default is also the minimum: 5 gives 10, 10 gives 10, 15
        // gives 15, and zero or negative inputs give 10.
        if (intervalTime <= MeasurePropertyHelper.DEFAULT_INTERVAL_TIME) {
            return MeasurePropertyHelper.DEFAULT_INTERVAL_TIME;
        }
        return intervalTime;
    }

    /**
     * 获取提交答案间隔之题目间隔个数
     *
     * @return 题目间隔个数
     */
    public static int getIntervalSubjects(int intervalSubjects) {
        // Same clamp for the subject count: 0 or 1 give 2, and 3 stays 3.
        if (intervalSubjects <= MeasurePropertyHelper.DEFAULT_INTERVAL_SUBJECTS) {
            return MeasurePropertyHelper.DEFAULT_INTERVAL_SUBJECTS;
        }
        return intervalSubjects;
    }

    public static String getBaseUrl(String configName, ProtocolConstant.ENV_TYPE envType) {
        // TextUtils.isEmpty treats null and "" alike, so a missing config entry and a blank one
        // both lead to the environment fallback.
        String host = EleConfigPropertyUtils.getServerHost(configName, "eexam", HOST);
        Ln.d("EleConfig ExamBaseUrl: " + host);
        if (TextUtils.isEmpty(host)) {
            // A null environment is handled before the switch, because switching on a null enum
            // would throw a NullPointerException; it gets the same host as LIVE.
            if (envType == null) {
                host = "http://exam-service.edu.example";
            } else {
                switch (envType) {
                    case DEV:
                        host = "http://exam-service.dev.example";
                        break;
                    case TEST:
                        host = "http://exam-service.debug.example";
                        break;
                    case UAT:
                        host = "http://exam-service.beta.example";
                        break;
                    case LIVE:
                        host = "http://exam-service.edu.example";
                        break;
                    // Catches any ENV_TYPE constant not listed above and maps it to the LIVE host.
                    default:
                        host = "http://exam-service.edu.example";
                        break;
                }
            }
            Ln.d("Local ExamBaseUrl: " + host);
        }
        return host;
    }

    public static String getResGatewayBaseUrl(String configName, ProtocolConstant.ENV_TYPE envType) {
        // Unlike the other keys, this one is upper case, so the config entry must use exactly that
        // spelling to override the fallback.
        String host = EleConfigPropertyUtils.getServerHost(configName, "eexam", HOST_RESOURCE);
        Ln.d("EleConfig ResGatewayBaseUrl: " + host);
        if (TextUtils.isEmpty(host)) {
            if (envType == null) {
                host = "http://resource-gateway.edu.example";
            } else {
                switch (envType) {
                    case DEV:
                        host = "http://resource-gateway.dev.example";
                        break;
                    case TEST:
                        host = "http://resource-gateway.debug.example";
                        break;
                    case UAT:
                        host = "http://resource-gateway.beta.example";
                        break;
                    case LIVE:
                        host = "http://resource-gateway.edu.example";
                        break;
                    default:
                        host = "http://resource-gateway.edu.example";
                        break;
                }
            }
            Ln.d("Local ResGatewayBaseUrl: " + host);
        }
        return host;
    }

    public static String getWebFrontBaseUrl(String configName, ProtocolConstant.ENV_TYPE envType) {
        // Same lookup and fallback order as getBaseUrl, but keyed by "host_webfront".
        String host = EleConfigPropertyUtils.getServerHost(configName, "eexam", HOST_WEBFRONT);
        Ln.d("EleConfig WebFrontBaseUrl: " + host);
        if (TextUtils.isEmpty(host)) {
            if (envType == null) {
                host = "http://webfront.example";
            } else {
                switch (envType) {
                    case DEV:
                        host = "http://webfront.dev.example";
                        break;
                    case TEST:
                        host = "http://webfront.test.example";
                        break;
                    case UAT:
                        host = "http://webfront.beta.example";
                        break;
                    case LIVE:
                        host = "http://webfront.example";
                        break;
                    default:
                        host = "http://webfront.example";
                        break;
                }
            }
            Ln.d("Local WebFrontBaseUrl: " + host);
        }
        return host;
    }
}
