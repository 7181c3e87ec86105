/*
 * Keeps one process-wide ref path in an eagerly built singleton. Readers get null until something
 * calls setRefPath, and each later set replaces the value.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

/**
 * Keeps what the QTI player loads once per run: the resource gateway's ref path.
 */
public class QtiCacheManager {

    private static final QtiCacheManager INSTANCE = new QtiCacheManager();

    private String mRefPath;

    private QtiCacheManager() {
    }

    public static QtiCacheManager getInstance() {
        return INSTANCE;
    }

    public String getRefPath() {
        return mRefPath;
    }

    public void setRefPath(String refPath) {
        mRefPath = refPath;
    }
}
