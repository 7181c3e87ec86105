package com.nd.module_im.viewInterface.chat.callback;

/**
 * ChatSession的监听类
 */
public interface ChatSessionListener {

    /**
     * Chat Session已经停止工作
     */
    void onSessionEnd();

}
