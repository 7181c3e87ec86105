package com.nd.hy.android.elearning.view.exam.widget.questype;

import com.nd.up91.module.exercise.data.Question;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExamJudgment extends ExamSingleChoice {

    /**
     * The array is static and is filled in by a static initializer, so its texts are set
     * when the class is loaded; the static getOptions reads the same array.
     */
    private static String[] DEFAULT_JUDGE_ANSWERS = {"", ""};
    static {
        DEFAULT_JUDGE_ANSWERS[0] = "对";
        DEFAULT_JUDGE_ANSWERS[1] = "错";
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
            int v = checks.get(0);
            // Only 0 (对) and 1 (错) map to an answer; any other check gives "".
            if (v >= 0 && v <= 1) {
                resStr = DEFAULT_JUDGE_ANSWERS[v];
            }
        }
        return resStr;
    }

    @Override
    public List<Integer> changeAnswerToCheck(String answer) {
        List<Integer> lists = new ArrayList<Integer>();
        for (int i = 0; i < DEFAULT_JUDGE_ANSWERS.length; i++) {
            // The answer must equal an option text exactly; no match gives an empty check list.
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
