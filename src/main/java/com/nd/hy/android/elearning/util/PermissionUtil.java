/*
 * Reports whether a permission request granted everything. The answer is true only when the result
 * array is non-empty and every entry equals PERMISSION_GRANTED.
 */
package com.nd.hy.android.elearning.util;

import android.content.pm.PackageManager;

public class PermissionUtil {

    /**
     * 验证授权结果是否全部通过
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

}
