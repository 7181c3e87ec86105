/*
 * Process-wide, eagerly created store of the state shared by the paper player's parts while one
 * paper is played. The fields are plain references with no locking or copying: a setter replaces
 * the reference and a getter returns it, and only a later setter call, for example with null,
 * clears a value. ExpAnswerObtainManager writes the user paper answer id that AnswerController
 * reads when submitting. MoreOperateDialogFragment reads the problem context to find and mark the
 * current quiz.
 */
package com.nd.ele.android.exp.core.data.manager;

import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.extra.card.AnswerCardInfo;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

/**
 * What the exam player keeps in memory while a paper is played: the answer card's groups (all
 * quizzes, and the wrong ones for an analysis of errors), the played problem, the start of the
 * answer, the user's answer paper id and the upload session of the answers' photos.
 */
public class ExpCacheManager {

    private static final ExpCacheManager INSTANCE = new ExpCacheManager();

    /**
     * Groups for the whole paper, shaped as AnswerCardAdapter expects; the next list holds only
     * the wrong quizzes.
     */
    private List<AnswerCardInfo> mAnswerCardInfoList;
    private List<AnswerCardInfo> mErrorAnswerCardInfoList;
    /**
     * The problem context of the played paper. The floating-button menu looks up the current
     * quiz's answer in it and maps positions to quiz indexes through it.
     */
    private ProblemContext mProblemContext;
    private StartAnswerInfo mStartAnswerInfo;
    /**
     * Set by ExpAnswerObtainManager, and null when the session has no answer paper.
     * AnswerController sends every answer submit against this id.
     */
    private String mUserPaperAnswerId;
    private String mUploadSession;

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

    public ProblemContext getProblemContext() {
        return mProblemContext;
    }

    public void setProblemContext(ProblemContext problemContext) {
        mProblemContext = problemContext;
    }

    public StartAnswerInfo getStartAnswerInfo() {
        return mStartAnswerInfo;
    }

    public void setStartAnswerInfo(StartAnswerInfo startAnswerInfo) {
        mStartAnswerInfo = startAnswerInfo;
    }

    public String getUserPaperAnswerId() {
        return mUserPaperAnswerId;
    }

    public void setUserPaperAnswerId(String userPaperAnswerId) {
        mUserPaperAnswerId = userPaperAnswerId;
    }

    public String getUploadSession() {
        return mUploadSession;
    }

    public void setUploadSession(String uploadSession) {
        mUploadSession = uploadSession;
    }
}
