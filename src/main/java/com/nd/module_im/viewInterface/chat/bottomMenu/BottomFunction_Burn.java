/*
 * Bottom menu toggle for burn mode: the label shows the exit or the enter text depending on the
 * state passed in, and a click runs the supplied toggle action.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.R;

import rx.functions.Action0;

/**
 * IM - 底部栏：阅后即焚
 */
public class BottomFunction_Burn extends BottomFunction_Base {

    @NonNull
    private Action0 mBurnAction;
    /**
     * Captured once at construction; the label does not follow later toggles until a new instance
     * is built.
     */
    private boolean mIsBurnNow;

    public BottomFunction_Burn(@NonNull Action0 burnAction, boolean isBurnNow) {
        mBurnAction = burnAction;
        mIsBurnNow = isBurnNow;
    }

    @Override
    public String getLabel(Context ctx) {
        return mIsBurnNow
                ? ctx.getString(R.string.im_chat_attach_burn_exit)
                : ctx.getString(R.string.im_chat_attach_burn);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_burn;
    }

    @Override
    public void onClick(Context context) {
        mBurnAction.call();
    }
}
