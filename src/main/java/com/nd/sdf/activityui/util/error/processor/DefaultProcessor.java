/*
 * Fallback hint source: every call appends the throwable to error.txt in the external cache
 * directory and then returns the same retry string, whatever the input. Any failure while writing
 * is printed and swallowed, so the hint is still returned.
 */
package com.nd.sdf.activityui.util.error.processor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.util.error.Processor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 所有异常的默认处理器 所有异常类都需要处理 所以此错误处理器永远不能受不到异常
 * 如果接收到异常 则证明出现意料之外的异常
 * 需要将异常列出并处理
 */
public class DefaultProcessor implements Processor<Throwable> {
    private final Context mContext;

    public DefaultProcessor(Context context){
        if (context == null){
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
    }

    @Override
    public Class<Throwable> getClazz() {
        return Throwable.class;
    }

    @NonNull
    @Override
    public String getErrorHint(@Nullable Throwable throwable) {
        try {
            if (throwable != null) {
                writeThrowable(throwable);
            } else {
                // A fresh Throwable is logged for null input, so the entry still carries a stack
                // trace of this call.
                writeThrowable(new Throwable());
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }
        return mContext.getString(R.string.act_error_retry);
    }

    private void writeThrowable(Throwable pThrowable) throws IOException {
        File externalCacheDir = mContext.getExternalCacheDir();
        // Nothing is written when the external cache directory is unavailable; the file is opened
        // in append mode, so entries accumulate across calls.
        if (externalCacheDir != null){
            File file = new File(externalCacheDir.getAbsolutePath() + "/error.txt");
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
            out.println(getCurrentChinaMainlandTimeString());
            out.println("error message=[" + pThrowable.getMessage() + "]");
            out.println(Log.getStackTraceString(pThrowable));
            out.close();
        }
    }

    private String getCurrentChinaMainlandTimeString() {
        long currentTimeMillis = System.currentTimeMillis();
        // Formats in the device's default time zone; the locale only affects formatting symbols.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        return simpleDateFormat.format(new Date(currentTimeMillis));
    }
}
