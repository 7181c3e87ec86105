/*
 * Multiple-choice variant of DefaultSingleChoice that turns off single selection and writes the
 * answer as option letters.
 */
package com.nd.up91.module.exercise.type;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 多选题默认实现.
 */
public class DefaultMultipleChoice extends DefaultSingleChoice {

    public DefaultMultipleChoice() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected boolean isSingleOption() {
        return false;
    }

    @Override
    public String changeCheckToAnswer(List<Integer> checks){
        String resStr = "";

        if(checks==null || checks.size()==0){
            return resStr;
        }

        // Indices become letters in list order, so [0, 2] gives AC; the base check compares
        // strings exactly, so that order matters.
        for(int i=0; i<checks.size(); ++i){
            int v = checks.get(i);
            resStr += String.valueOf((char)('A'+v));
        }

        return resStr;
    }
}
