/*
 * Turns a throwable into its printed stack trace as a string, with the second overload cutting
 * that text to a given length. Both return an empty string for null input and print the trace
 * through the desugar runtime's printStackTrace into a writer backed by a StringWriter.
 */
package com.hy.nd.android.video.common.exception;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.imapp.fix.Hack;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionMessage {
    public ExceptionMessage() {if(Boolean.FALSE){System.out.println(Hack.class);}
    }

    /**
     * 获取异常信息
     */
    public static String getDetail(Throwable throwable) {
        if (null == throwable) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter, true);
        ThrowableExtension.printStackTrace(throwable, printWriter);
        printWriter.flush();
        stringWriter.flush();
        return stringWriter.toString();
    }

    /**
     * 获取异常信息
     */
    public static String getDetail(Throwable throwable, int maxLength) {
        if (null == throwable) {
            return "";
        }
        String expMsg;
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter, true);
        ThrowableExtension.printStackTrace(throwable, printWriter);
        printWriter.flush();
        stringWriter.flush();
        expMsg = stringWriter.toString();
        // With maxLength 100 and a 250-character trace, only the first 100 characters are kept;
        // shorter traces are returned whole.
        if (expMsg.length() > maxLength) {
            expMsg = expMsg.substring(0, maxLength);
        }
        return expMsg;
    }
}
