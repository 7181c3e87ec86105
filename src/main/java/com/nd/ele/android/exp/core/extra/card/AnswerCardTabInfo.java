/*
 * Immutable pairing of a tab name with its groups. The list is kept as passed, without a copy, and
 * the class is not Serializable, unlike AnswerCardInfo.
 */
package com.nd.ele.android.exp.core.extra.card;

import java.util.List;

/**
 * One tab of the answer card: its name and the groups it shows.
 */
public class AnswerCardTabInfo {
    private final String mTabName;
    private final List<AnswerCardInfo> mAnswerCardInfoList;

    public AnswerCardTabInfo(String tabName, List<AnswerCardInfo> answerCardInfoList) {
        mTabName = tabName;
        mAnswerCardInfoList = answerCardInfoList;
    }

    public String getTabName() {
        return mTabName;
    }

    public List<AnswerCardInfo> getAnswerCardInfoList() {
        return mAnswerCardInfoList;
    }
}
