/*
 * Turns the single-choice view into a multiple-choice one by switching off single-option mode and
 * writing the checked indexes as a letter string.
 */
package com.nd.hy.android.elearning.view.exercise;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class EleExerciseMultipleChoice extends EleExerciseSingleChoice {

    public EleExerciseMultipleChoice() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected boolean isSingleOption() {
        return false;
    }

    @Override
    public String changeCheckToAnswer(List<Integer> checks) {

        String resStr = "";
        if (checks != null && checks.size() > 0) {
            for (int i = 0; i < checks.size(); i++) {
                int v = checks.get(i);
                // Each index is offset from 'A' in list order, with no sorting or de-duplication,
                // so checks [0, 2] become "AC".
                resStr += String.valueOf((char) ('A' + v));
            }
        }

        return resStr;
    }

}
