/*
 * Maps every ActLBSException to the same location-failure string without reading the exception's
 * message or cause.
 */
package com.nd.sdf.activityui.util.error.processor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdf.activity.service.lbs.ActLBSException;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.util.error.Processor;

public class LBSExceptionProcessor implements Processor<ActLBSException> {
    private final Context mContext;

    /**
     * A null context fails here, at registration time, instead of on the first hint.
     */
    public LBSExceptionProcessor(Context context){
        if (context == null){
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
    }

    @Override
    public Class<ActLBSException> getClazz() {
        return ActLBSException.class;
    }

    @Nullable
    @Override
    public String getErrorHint(@NonNull ActLBSException throwable) {
        return mContext.getString(R.string.act_locate_failed);
    }
}
