/*
 * Adapts the single-choice question view to true/false questions. The options come from a shared
 * static two-element array that the constructor fills with the two judgment labels. Answers are
 * converted between a label's text and its 0/1 index in that array. Because the array is static,
 * every instance shares it, and the static getOptions returns the array's initial values until one
 * instance has been constructed.
 */
package com.nd.hy.android.elearning.view.exercise;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.Question;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EleExerciseJudgment extends EleExerciseSingleChoice {


    private static String[] DEFAULT_JUDGE_ANSWERS = {"", ""};


    public EleExerciseJudgment() {
        DEFAULT_JUDGE_ANSWERS[0] = "对";
        DEFAULT_JUDGE_ANSWERS[1] = "错";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected List<String> getOptions(Question question) {
        return Arrays.asList(DEFAULT_JUDGE_ANSWERS);
    }

    @Override
    protected boolean isShowAlphaText() {
        return false;
    }

    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        String resStr = "";
        if (checks != null && checks.size() > 0) {
            int index = checks.get(0);
            // Only indexes 0 and 1 map to a label; a null list, an empty list or any other index
            // leaves the initial empty result.
            if (index >= 0 && index <= 1) {
                resStr = DEFAULT_JUDGE_ANSWERS[index];
            }
        }
        return resStr;
    }

    @Override
    public List<Integer> changeAnswerToCheck(String answer) {
        List<Integer> lists = new ArrayList<>();
        for (int i = 0; i < DEFAULT_JUDGE_ANSWERS.length; i++) {
            // A match yields a one-element list, so "错" gives [1]. Text matching neither label
            // gives an empty list.
            if (DEFAULT_JUDGE_ANSWERS[i].equals(answer)) {
                lists.add(i);
            }
        }
        return lists;
    }

    public static List<String> getOptions() {
        return Arrays.asList(DEFAULT_JUDGE_ANSWERS);
    }
}
