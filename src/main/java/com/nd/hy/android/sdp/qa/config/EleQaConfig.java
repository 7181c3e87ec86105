/*
 * Process-wide singleton. isUserCanReply also acts as a guard that shows a toast when it refuses.
 */
package com.nd.hy.android.sdp.qa.config;

import android.content.Context;

import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;
import com.nd.hy.android.sdp.qa.view.utils.UCManagerUtil;

/**
 * The Q&A module's settings: who may answer.
 */
public class EleQaConfig {

    private static final EleQaConfig INSTANCE = new EleQaConfig();

    public static EleQaConfig getInstance() {
        return INSTANCE;
    }

    /** A signed-in user may answer; anyone else is told to sign in. */
    public boolean isUserCanReply(Context context) {
        if (UCManagerUtil.isUserLogin()) {
            return true;
        }
        // Every refusal shows the sign-in toast, so a caller only has to stop on false.
        ToastUtil.toast(context, context.getString(R.string.ele_qa_login_first));
        return false;
    }
}
