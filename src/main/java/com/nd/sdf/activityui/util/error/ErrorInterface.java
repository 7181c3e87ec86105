package com.nd.sdf.activityui.util.error;

import android.support.annotation.Nullable;

/**
 * 关于错误提示 每一个错误都对应一个提示 须告知用户重试或其他需要用户注意的地方
 */
public interface ErrorInterface {

    /**
     * 添加Processor
     *
     * @param processor processor
     */
    void addProcessor(Processor processor);

    /**
     * 给出提示语句 有可能错误无法分析 使用默认提示
     *
     * @param throwable throwable
     * @return 提示语句 不可能为null或空串
     */
    String getErrorHint(@Nullable Throwable throwable);
}
