/*
 * Bottom-menu item for burn-after-reading that runs the caller's action on click and shows either
 * an enter or an exit label.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.R;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action0;

/**
 * Description : 阅后即焚入口
 */

public class BurnMessageFunction extends BaseBottomFunction {
    @NonNull
    private Action0 action;
    /**
     * When true the label reads as exit; the icon is the same in both states.
     */
    private boolean exitBurn;

    public BurnMessageFunction(@NonNull Action0 action, boolean exitBurn) {
        this.action = action;
        this.exitBurn = exitBurn;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return exitBurn ? context.getString(R.string.im_chat_attach_burn_exit) : context.getString(R.string.im_chat_attach_burn);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_burn;
    }


    @Override
    public void onClick(Context context) {
        // All behaviour lives in the supplied action, and the context is not used.
        action.call();
    }
}
