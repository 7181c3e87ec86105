/*
 * Builds a paper's answer card. First it maps each question id to the status of the user's mark.
 * Then it walks each part's question ids in order and turns them into cells numbered across the
 * whole paper.
 */
package com.nd.ele.android.exp.period.vp.online.result;

import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.UserQuestionMark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One cell of a session's answer card: a question of the paper, its number and the mark of the user's
 * answer (0 when it has none).
 */
public class ResultAnswerCardInfo {

    private final String mQuestionId;
    private final int mNumber;
    private final int mStatus;

    public ResultAnswerCardInfo(String questionId, int number, int status) {
        mQuestionId = questionId;
        mNumber = number;
        mStatus = status;
    }

    /** The cells of the paper's questions, part by part, numbered from 1. */
    public static List<ResultAnswerCardInfo> generalAnswerCardInfos(List<Paper.Part> parts,
                                                                   List<UserQuestionMark> marks) {
        // Null marks give an empty map, so every cell gets status 0; a later mark for the same
        // question id replaces an earlier one.
        Map<String, Integer> statuses = new HashMap<>();
        if (marks != null) {
            for (UserQuestionMark mark : marks) {
                statuses.put(mark.getQuestionId(), mark.getStatus());
            }
        }
        List<ResultAnswerCardInfo> infos = new ArrayList<>();
        for (Paper.Part part : parts) {
            // A part without question ids adds no cells and uses no numbers.
            if (part.getQuestionIds() == null) {
                continue;
            }
            for (String questionId : part.getQuestionIds()) {
                Integer status = statuses.get(questionId);
                // Numbers run on across parts: with parts of 2 and 3 questions, the second part's
                // cells are 3, 4 and 5.
                infos.add(new ResultAnswerCardInfo(questionId, infos.size() + 1, status == null ? 0 : status));
            }
        }
        return infos;
    }
}
