/*
 * A multiple-choice variant that allows several checks and joins one letter per checked index.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import java.util.List;

/**
 * 多选题
 */
public class ExamMultipleChoice extends ExamSingleChoice {

    @Override
    protected boolean isSingleOption() {
        return false;
    }

    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        String resStr = "";
        // Each index maps to a letter by adding 65 ('A'), in list order: checks [0, 2] give "AC".
        if (checks != null && checks.size() > 0) {
            for (int i = 0; i < checks.size(); i++) {
                int v = checks.get(i);
                resStr += String.valueOf((char)(v + 65));
            }
        }
        return resStr;
    }

}
