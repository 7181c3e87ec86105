package com.nd.sdf.activityui.util.error;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Handles one exception class; getClazz is the key that ErrorInterfaceImpl matches exactly against
 * the thrown class.
 */
public interface Processor<T extends Throwable> {
    /**
     * 需要处理的异常类
     *
     * @return 需要处理的异常类
     */
    @SuppressWarnings("UnusedDeclaration")
    Class<T> getClazz();

    /**
     * 取得提示语 将需要提示的语句在此处组装
     * 返回值若为null 或空串 将使用默认提示语
     *
     * @return 提示语句
     */
    @SuppressWarnings("UnusedDeclaration")
    @Nullable
    String getErrorHint(@NonNull T throwable);
}
