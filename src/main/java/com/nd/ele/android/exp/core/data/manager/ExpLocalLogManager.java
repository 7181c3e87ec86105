package com.nd.ele.android.exp.core.data.manager;

import com.nd.ele.android.exp.data.model.UserPaperAnswer;

/**
 * Formats what the player writes to its local log.
 */
public class ExpLocalLogManager {

    public static String formatUserPaperAnswer(String action, UserPaperAnswer userPaperAnswer) {
        return "action=" + action + "; userPaperAnswerId=" + (userPaperAnswer == null ? null : userPaperAnswer.getId());
    }
}
