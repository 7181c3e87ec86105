/*
 * True/false variant of DefaultSingleChoice whose options are the two labels in
 * DEFAULT_JUDGE_ANSWERS, with isShowAlphaText off. The stored answer is the label text itself, and
 * the two conversion methods map between that text and the selected index.
 */
package com.nd.up91.module.exercise.type;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.Question;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 判断题默认实现.
 */
public class DefaultJudgment extends DefaultSingleChoice {

    private static final String[] DEFAULT_JUDGE_ANSWERS = {"对","错"};

    public DefaultJudgment() {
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

        if(checks==null || checks.size()==0){
            return resStr;
        }
        // Only the first check is used: index 0 or 1 maps to its label, and anything else gives an
        // empty string.
        int v = checks.get(0);
        if(v>=0 && v<= 1){
            resStr = DEFAULT_JUDGE_ANSWERS[v];
        }

        return resStr;
    }

    @Override
    public List<Integer> changeAnswerToCheck(String answer) {

        // Holds the index whose label equals the answer, or is empty for null or unknown text.
        List<Integer> lists = new ArrayList<Integer>();

        for(int i=0; i<DEFAULT_JUDGE_ANSWERS.length; ++i){
            if(DEFAULT_JUDGE_ANSWERS[i].equals(answer)){
                lists.add(i);
            }
        }

        return lists;
    }

    /**
     * Static access to the same two labels, for callers that have no Question.
     */
    public static List<String> getOptions(){
        return Arrays.asList(DEFAULT_JUDGE_ANSWERS);
    }
}
