/*
 * Process-wide holder of the config that the app passes to init, read whenever a page URI prefix
 * is built. Before init, or when the config's host is null or empty, getCmpPagHost falls back to
 * the component constant.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import com.nd.hy.android.e.exam.center.main.common.CmpConstant;
import com.nd.hy.android.e.exam.center.main.config.ExamCenterPlatformConfig;

/**
 * The exam centre's configuration, given by the app at start: the component whose pages an exam
 * opens (cmp://com.nd.elearning.exam-center/ when none is given).
 */
public class ExamCenterPlatformHelper {

    private static final ExamCenterPlatformHelper INSTANCE = new ExamCenterPlatformHelper();

    /**
     * Plain field written by init and read by getCmpPagHost; it stays null until init runs.
     */
    private ExamCenterPlatformConfig mConfig;

    public static ExamCenterPlatformHelper getInstance() {
        return INSTANCE;
    }

    public void init(ExamCenterPlatformConfig config) {
        mConfig = config;
    }

    /** cmp://host/ of the pages an exam opens. */
    public String getCmpPagHost() {
        String host = mConfig == null ? null : mConfig.getCmpPageHost();
        // An empty host counts as missing, so "" yields the default instead of a prefix with no
        // host.
        if (host == null || host.length() == 0) {
            host = CmpConstant.PageHost.EXAM_CENTER_COMPONENT;
        }
        return "cmp://" + host + "/";
    }
}
