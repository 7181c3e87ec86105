/*
 * Bottom menu entry that sends a shake: a click runs the supplied action only when the network is
 * available, and otherwise shows a network error toast. All instances are equal and hash by class
 * name, so a set keeps one.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.functions.Action0;

/**
 * IM - 底部栏：抖动
 */
public class BottomFunction_Shake extends BottomFunction_Base {

    @NonNull
    private Action0 mShakeAction;

    public BottomFunction_Shake(@NonNull Action0 shakeAction) {
        mShakeAction = shakeAction;
    }

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_shake);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_shake;
    }

    @Override
    public void onClick(Context context) {
        // Checked at click time, so an offline click never reaches the action.
        if (!NetWorkUtils.isNetworkAvaiable(context)) {
            ToastUtils.display(context, R.string.im_chat_shake_network_error);
        } else {
            mShakeAction.call();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof BottomFunction_Shake) {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
