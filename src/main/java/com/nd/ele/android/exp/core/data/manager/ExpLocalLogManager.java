/*
 * Builds one-line log texts of an action and the id of the object involved. A null object is
 * written as "null"; for example, formatPaper("load", null) gives "action=load; paperId=null".
 */
package com.nd.ele.android.exp.core.data.manager;

import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;

/**
 * Formats what the player writes to its local log.
 */
public class ExpLocalLogManager {

    public static String formatUserPaperAnswer(String action, UserPaperAnswer userPaperAnswer) {
        return "action=" + action + "; userPaperAnswerId=" + (userPaperAnswer == null ? null : userPaperAnswer.getId());
    }

    public static String formatPaper(String action, Paper paper) {
        return "action=" + action + "; paperId=" + (paper == null ? null : paper.getId());
    }
}
