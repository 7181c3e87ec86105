/*
 * Holds constants shared across the SDK. These include the log tag, the encoding and line
 * separator, sort and loop limits, and the versions of the IM and common databases.
 */
package com.nd.android.coresdk.common;

import com.nd.sdp.imapp.fix.Hack;

public final class IMSDKConst {
    public static final int YES = 1;
    public static final int NO = 0;

    public static final String LOG_TAG = "chatLog";

    public static final String UTF8 = "UTF-8";
    public static final String LINE_SEPARATOR = "\r\n";

    public static final String PSP = "PSP";
    public static final int CONVERSATION_COUNT = 200;
    //默认消息id 最大值,用来排序优先级
    public static final long DEFAULT_MSG_ID = Long.MAX_VALUE >> 1;
    //死循环限制
    public static final int DEAD_LOOP_COUNT = 100;
    //db版本号
    public static final int DB_VERSION = 27;
    //common db 数据库版本号
    public static final int COMMON_DB_VERSION = 3;

    /**
     * The private constructor keeps this constant holder from being instantiated.
     */
    private IMSDKConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
