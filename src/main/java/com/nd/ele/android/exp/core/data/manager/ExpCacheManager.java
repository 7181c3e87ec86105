package com.nd.ele.android.exp.core.data.manager;

import com.nd.ele.android.exp.core.extra.card.AnswerCardInfo;

import java.util.List;

/**
 * What the exam player keeps in memory while a paper is played: the answer card's groups (all
 * quizzes, and the wrong ones for an analysis of errors).
 */
public class ExpCacheManager {

    private static final ExpCacheManager INSTANCE = new ExpCacheManager();

    private List<AnswerCardInfo> mAnswerCardInfoList;
    private List<AnswerCardInfo> mErrorAnswerCardInfoList;

    public static ExpCacheManager getInstance() {
        return INSTANCE;
    }

    public List<AnswerCardInfo> getAnswerCardInfoList() {
        return mAnswerCardInfoList;
    }

    public void setAnswerCardInfoList(List<AnswerCardInfo> answerCardInfoList) {
        mAnswerCardInfoList = answerCardInfoList;
    }

    public List<AnswerCardInfo> getErrorAnswerCardInfoList() {
        return mErrorAnswerCardInfoList;
    }

    public void setErrorAnswerCardInfoList(List<AnswerCardInfo> errorAnswerCardInfoList) {
        mErrorAnswerCardInfoList = errorAnswerCardInfoList;
    }
}
