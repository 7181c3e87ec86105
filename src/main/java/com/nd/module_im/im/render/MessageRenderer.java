package com.nd.module_im.im.render;

import android.content.Context;
import android.support.v4.util.Pair;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 消息渲染器
 */
public interface MessageRenderer {
    /**
     * 获取消息的文本内容
     *
     * @param context   上下文
     * @param msg       消息
     * @param maxLength 要求生成的内容的最大长度
     * @return 消息的内容
     */
    Observable<Pair<Boolean, CharSequence>> getDisplayText2(Context context, ISDPMessage msg, int maxLength);

    /**
     * 获取消息的文本内容
     *
     * @param context   上下文
     * @param msg       消息
     * @param maxLength 要求生成的内容的最大长度
     * @return 消息的摘要
     */
    Observable<CharSequence> getSummary2(Context context, ISDPMessage msg, int maxLength);

    /**
     * 消息预览内容
     *
     * @param context 上下文
     * @param msg     消息
     * @return 消息预览内容
     */
    Observable<CharSequence> getPreviewText(Context context, ISDPMessage msg);

    /**
     * 消息通知内容
     *
     * @return 通知内容
     */
    Observable<CharSequence> getNotificationText(Context context, ISDPMessage msg);
}
