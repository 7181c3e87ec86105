/*
 * Holds a fill-in-the-blank answer as two lists, blank indexes and answer texts. The two-list
 * constructor copies its arguments into the object's own lists, while the setters keep the
 * caller's lists by reference.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.nd.sdp.imapp.fix.Hack;
import java.util.ArrayList;
import java.util.List;

/**
 * 填空题答案对象
 */
public class EleSubCompletionAnswer {
    /**
     * Both lists start empty, so the getters return non-null lists unless a setter has stored
     * null.
     */
    private List<Integer> mIndexs = new ArrayList<>();
    private List<String> mAnswers = new ArrayList<>();

    public EleSubCompletionAnswer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both arguments must be non-null, since size() and addAll are called on them. The sizes are
     * not made equal: with 3 indexes and 2 answers, the lists keep 3 and 2 entries.
     */
    public EleSubCompletionAnswer(List<Integer> indexs, List<String> answers) {
        if (indexs.size() > answers.size()) {
        }
        mIndexs.addAll(indexs);
        mAnswers.addAll(answers);
    }

    public List<Integer> getIndexs() {
        return mIndexs;
    }

    public void setIndexs(List<Integer> indexs) {
        mIndexs = indexs;
    }

    public List<String> getAnswers() {
        return mAnswers;
    }

    public void setAnswers(List<String> answers) {
        mAnswers = answers;
    }
}
