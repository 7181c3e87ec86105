/*
 * Collects the event names that native code sends to the hosted web page. They cover setup,
 * delivery of the player script and the question, collecting the user's answer, and tearing down
 * the player.
 */
package com.nd.sdp.courseware.exercisemaster.constant;

import com.nd.sdp.imapp.fix.Hack;

/**
 * web 与 native JS事件常量
 */
public class JsEvent {
    /**
     * configure 调用
     */
    public static final String N2H_CONFIGURE = "configure";

    /**
     * 订阅webView加载脚本内容
     */
    public static final String N2H_GET_PLAYERSCRIPT_CALLBACK = "getPlayerScriptCallback";

    /**
     * 题目及question的附件
     */
    public static final String N2H_GET_QUESTION_CALLBACK = "getQuestionCallback";

    /**
     * 获取用户作答
     */
    public static final String N2H_PLAYER_GET_ANSWER = "playerGetAnswer";

    /**
     * 销毁
     */
    public static final String N2H_PLAYER_DESTROY = "playerDestroy";

    public JsEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
