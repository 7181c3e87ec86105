/*
 * Fixed menu entry that runs the injected shake action after checking that the network is up; its
 * label and icon come from resources, and any two instances compare equal.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.functions.Action0;

/**
 * 抖屏
 * 默认写死的menu function
 */

public class ShakeMenuItem extends BaseBottomFunction {

    @NonNull
    private Action0 shakeAction;

    public ShakeMenuItem(@NonNull Action0 shakeAction) {
        super();
        this.shakeAction = shakeAction;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_shake);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_shake;
    }

    @Override
    public void onClick(Context context) {
        // 检查网络
        if (!NetWorkUtils.isNetworkAvaiable(context)) {
            ToastUtils.display(context, R.string.im_chat_shake_network_error);
            return;
        }

        shakeAction.call();
    }

    @Override
    public boolean equals(Object obj) {
        // Any ShakeMenuItem equals any other, whatever action it holds; other objects fall back to
        // the superclass comparison.
        boolean result = obj != null && obj instanceof ShakeMenuItem;

        if (!result) {
            result = super.equals(obj);
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Every instance shares the class-name hash, which keeps hashCode consistent with the
        // type-only equality above.
        return getClass().getName().hashCode();
    }
}
