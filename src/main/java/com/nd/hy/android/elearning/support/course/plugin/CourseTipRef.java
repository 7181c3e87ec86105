/*
 * Stores one boolean course-tip flag in a SharedPrefCache, using this class's full name as both
 * the cache name and the key, and reads it back with false as the default.
 */
package com.nd.hy.android.elearning.support.course.plugin;

import android.content.Context;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.sdp.imapp.fix.Hack;

public class CourseTipRef {

    private static SharedPrefCache<String, Boolean> mCourseTipRef;

    public CourseTipRef() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void setCourseTipState(Context context, boolean status) {
        mCourseTipRef = new SharedPrefCache<>(context, CourseTipRef.class.getName(), Boolean.class);
        mCourseTipRef.put(CourseTipRef.class.getName(), status);
    }

    public static boolean isCourseTipVisible(Context context) {
        mCourseTipRef = new SharedPrefCache<>(context, CourseTipRef.class.getName(), Boolean.class);
        Boolean mStatus = mCourseTipRef.get(CourseTipRef.class.getName());
        // A null result means the flag was never stored, so the tip counts as not visible.
        return mStatus == null ? false : mStatus;
    }
}
