/*
 * Short toast of a string resource, shown with the context AppContextUtils gives, so callers pass
 * none.
 */
package com.nd.hy.android.lesson.utils;

import android.widget.Toast;

import com.nd.smartcan.frame.util.AppContextUtils;

public class ToastUtil {

    public static void showSignToast(int resId) {
        Toast.makeText(AppContextUtils.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
