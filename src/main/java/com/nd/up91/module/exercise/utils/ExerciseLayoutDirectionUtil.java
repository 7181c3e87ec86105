/*
 * Reports whether the context's configuration uses right-to-left layout.
 */
package com.nd.up91.module.exercise.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;

public class ExerciseLayoutDirectionUtil {

    /**
     * 获取是否为RTL 布局模式
     * @param context
     * @return  true -> 是RTL模式
     *          false -> 正常的LTR模式
     */
    public static boolean isLayoutDirectionRtl(Context context){
        boolean isRtl = false;
        // Layout direction exists only from API 17, so older devices always report left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isRtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return isRtl;
    }
}
