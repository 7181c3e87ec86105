/*
 * Keeps burn mode per contact in Remember preferences and flips it on request, telling the chat UI
 * to reset after each flip. The flag counts as on only when the component config supports message
 * burn and the stored key is true.
 */
package com.nd.module_im.viewInterface.burn;

import android.support.annotation.NonNull;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.tumblr.remember.Remember;

import java.util.Locale;

import rx.functions.Action0;

/**
 * IM - 阅后即焚默认实现
 */
public class DefaultBurnModeManager implements IBurnModeManager {

    @NonNull
    private String mContactId;
    private BurnCallback mChatUIInterface;

    public DefaultBurnModeManager(@NonNull String contactId, BurnCallback chatUIInterface) {
        mContactId = contactId;
        mChatUIInterface = chatUIInterface;
    }

    @Override
    public boolean isBurn() {
        return IMComConfig.isSupportMsgBurn()
                && Remember.getBoolean(getKeyFromUserId(mContactId), false);
    }

    @Override
    public Action0 switchBurn() {
        return new Action0() {
            @Override
            public void call() {
                // State is read when the action runs, not when it is created, so one action
                // toggles correctly across repeated clicks; removing the key makes isBurn fall
                // back to false.
                if (isBurn()) {
                    Remember.remove(getKeyFromUserId(mContactId));
                    mChatUIInterface.resetActivity(false);
                } else {
                    Remember.putBoolean(getKeyFromUserId(mContactId), true);
                    mChatUIInterface.resetActivity(true);
                }
            }
        };
    }

    private String getKeyFromUserId(String contactId) {
        // Locale.CHINA fixes number formatting, so the key is the same on any device locale; e.g.
        // uid 42 and contact "abc" give "burn_42_abc", keeping flags separate per logged-in user.
        return String.format(Locale.CHINA, "burn_%d_%s",
                IMGlobalVariable.getCurrentUid(), contactId);
    }
}
