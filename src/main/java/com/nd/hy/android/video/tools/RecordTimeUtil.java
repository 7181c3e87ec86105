/*
 * Measures elapsed wall-clock milliseconds. It uses either one shared unkeyed start time or named
 * timers kept in a lazily created, insertion-ordered map.
 */
package com.nd.hy.android.video.tools;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记录时间
 */
public class RecordTimeUtil {
    private static long startTime;    //开始时间
    private static Map<String, Long> recordTimes;  //时间

    public static void recordTimeStart() {
        startTime = System.currentTimeMillis();
    }

    public static void recordTimeStart(String key) {
        Map<String, Long> timeMap = getMap();
        timeMap.put(key, System.currentTimeMillis());
    }
    /**
     * Requires an earlier start for the key and overwrites that start with the result. Started at
     * 1000 and ended at 1350, it returns 350 and stores 350, so each end needs its own fresh
     * start.
     */
    public static long recordTimeEnd(String key) {
        long currentTotalTime = System.currentTimeMillis() - getMap().get(key);
        recordTimes.put(key, currentTotalTime);
        return currentTotalTime;
    }

    public static long recordTimeEnd() {
        return System.currentTimeMillis() - startTime;
    }

    public static void cleanRecordTime() {
        getMap().clear();
    }

    /**
     * Synchronized so that concurrent first calls create only one map.
     */
    private static synchronized Map<String, Long> getMap() {
        if (recordTimes == null) {
            recordTimes = new LinkedHashMap<>();
        }
        return recordTimes;
    }
}
