/*
 * A single instance whose tryToAnalyze only logs the component id with the current time in
 * milliseconds.
 */
package com.nd.smartcan.appfactory.lazyInit;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Counts the lazy starts of components.
 */
public final class LazyComTrackMgr {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final LazyComTrackMgr INSTANCE = new LazyComTrackMgr();

    private LazyComTrackMgr() {
    }

    public static LazyComTrackMgr getInstance() {
        return INSTANCE;
    }

    public void tryToAnalyze(String comId) {
        Logger.i("LazyComTrackMgr", "lazy start of " + comId + " at " + System.currentTimeMillis());
    }
}
