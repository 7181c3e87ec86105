/*
 * Shows short messages as a SuperToast centred on screen using the application context; the
 * resource variant resolves its string and then delegates.
 */
package com.nd.up91.module.exercise.utils;

import android.view.Gravity;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class ToastUtil {
    
    /**
     * 显示自定义Toast消息
     */
    public static void toast (CharSequence msg) {
        // Each toast lasts 2000 ms and uses the application context, so it does not depend on an
        // activity.
        SuperToast toast = SuperToast.create(AppContextUtil.getContext(), msg, 2000);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Show SuperToast
        toast.show();
    }
    
    /**
     * 显示自定义toast消息
     * @param resId
     */
    public static void toast(int resId) {
        toast(AppContextUtil.getString(resId));
    }
}
