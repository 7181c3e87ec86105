/*
 * Each record becomes one info line under the tag appFactoryPerformance, such as "start comA=120"
 * for event "start", key "comA" and value "120"; nothing else is written.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.Context;

import com.nd.android.smartcan.datacollection.IEventSave;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Keeps the app factory's performance records (start times of the components) in the log.
 */
public class PerformanceEventSave implements IEventSave {

    private final Context mContext;

    public PerformanceEventSave(Context context) {
        mContext = context;
    }

    @Override
    public void saveEvent(String eventName, String key, String value) {
        Logger.i("appFactoryPerformance", eventName + " " + key + "=" + value);
    }
}
