/*
 * Forwards SDK error messages to a single static ErrorLogger that the host installs with
 * setErrorLogger. Until a logger is set, or when the message is empty, both overloads do nothing.
 * The exception overload first drops connection failures. It then tags the message with the
 * class's simple name.
 */
package nd.sdp.android.im.core.utils;

import android.text.TextUtils;

import com.nd.android.smartcan.network.exception.NoConnectionException;

import java.net.UnknownHostException;

/**
 * IMSDK错误日志上报
 */
public class IMErrorLogger {

    private static ErrorLogger mErrorLogger;

    /**
     * 设置日志记录器
     * 
     * @param pErrorLogger
     *            日志记录器
     */
    public static void setErrorLogger(ErrorLogger pErrorLogger) {
        IMErrorLogger.mErrorLogger = pErrorLogger;
    }

    /**
     * 上报日志
     * 
     * @param pClass
     *            错误发生的类
     * @param msg
     *            错误信息
     * @param e
     *            发生的异常
     */
    public static void log(Class pClass, String msg, Exception e) {
        if(e != null) {
            if (e instanceof UnknownHostException) {
                /**
                 * 原则：这些类型的连接异常属于正常连接异常，不需要记录
                 */
                return;
            }

            // Only the direct cause is checked. For example, a wrapper whose cause is
            // NoConnectionException is skipped, while a NoConnectionException passed directly as e
            // goes on to be logged.
            Throwable throwable = e.getCause();
            if (throwable != null && (throwable instanceof UnknownHostException || throwable instanceof NoConnectionException)) {
                return;
            }
        }

        if (IMErrorLogger.mErrorLogger != null && !TextUtils.isEmpty(msg)) {
            // A null exception skips the filtering above entirely; e.g. log(null, "timeout", null)
            // reaches the logger as ("chatLog", "timeout").
            if(pClass == null){
                mErrorLogger.log("chatLog", msg);
            }else {
                mErrorLogger.log(pClass.getSimpleName(), msg);
            }
        }
    }

    public static void log(String tag, String msg) {
        if (IMErrorLogger.mErrorLogger != null && !TextUtils.isEmpty(msg)) {
            mErrorLogger.log(tag, msg);
        }
    }

    /**
     * 错误日志记录者
     */
    public interface ErrorLogger {
        /**
         * 记录错误
         * 
         * @param pClassName
         *            错误发生的类的名字
         * @param pMessage
         *            错误消息
         */
        public void log(String pClassName, String pMessage);
    }
}
