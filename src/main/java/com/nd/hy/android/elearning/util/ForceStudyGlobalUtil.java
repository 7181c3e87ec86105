/*
 * Holds one static flag that any class in the process can read or change.
 */
package com.nd.hy.android.elearning.util;

public class ForceStudyGlobalUtil {
    public static boolean isCourseInfoLoadedAndUnFinished = false;

}
