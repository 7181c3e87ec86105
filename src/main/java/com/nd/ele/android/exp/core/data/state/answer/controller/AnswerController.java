/*
 * Tracks whether answers are being submitted and whether submitting is still allowed, and builds
 * the submit request itself. Callers bracket a submit with startSubmit and finishSubmit, and a
 * waiter registered through setSubmitListener is called back once when the submit ends.
 * forbidSubmit stops further submits and releases that waiter. resultSubmit collects every answer
 * waiting to be submitted, marks each as submitting, and returns an Observable that sends them
 * against the cached user paper answer id. After forbidSubmit, only reset allows submits again.
 */
package com.nd.ele.android.exp.core.data.state.answer.controller;

import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.answer.AnswerSubmitState;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Hands the user's answers in to the answer paper: one submit at a time; once the paper is handed
 * in, answers are no longer submitted.
 */
public class AnswerController {

    /** Told when a running answer submit has finished. */
    public interface SubmitListener {
        void onFinish();
    }

    /**
     * The flags and listener are guarded by this object's lock through the synchronized methods
     * and blocks.
     */
    private boolean mSubmitting;
    private boolean mForbidSubmit;
    private SubmitListener mSubmitListener;

    /** A new paper: answers may be submitted again. */
    public synchronized void reset() {
        mForbidSubmit = false;
        mSubmitting = false;
        mSubmitListener = null;
    }

    public synchronized boolean isSubmitting() {
        return mSubmitting;
    }

    public synchronized void setSubmitListener(SubmitListener submitListener) {
        mSubmitListener = submitListener;
    }

    public synchronized void startSubmit() {
        mSubmitting = true;
    }

    /** The submit has ended; a waiting listener is told once. */
    public void finishSubmit() {
        SubmitListener listener;
        synchronized (this) {
            mSubmitting = false;
            listener = mSubmitListener;
            mSubmitListener = null;
        }
        if (listener != null) {
            listener.onFinish();
        }
    }

    /** The paper is being handed in: no more answers are submitted. */
    public void forbidSubmit() {
        synchronized (this) {
            mForbidSubmit = true;
        }
        // The forbid flag is set first and then finishSubmit runs, so a listener waiting on a
        // running submit is released at once instead of waiting for the network call.
        finishSubmit();
    }

    /**
     * Submits the answers changed since their last submit; null when there is nothing to submit
     * (or answers are forbidden). The answers become submitted on success and wait again on error.
     */
    public Observable<List<UserAnswerInfo>> resultSubmit(ProblemContext problemContext, ExpCoreConfig config) {
        // A null return means nothing to send, so callers must check for null before subscribing.
        if (mForbidSubmit || problemContext == null) {
            return null;
        }
        final List<Answer> answers = new ArrayList<>();
        List<UserAnswerInfo> infos = new ArrayList<>();
        // i is a position, mapped to the quiz index and then to the question id. For example, if
        // position 0 shows quiz index 2, the id of the paper's third question is sent.
        for (int i = 0; i < problemContext.getQuizTotalCount(); i++) {
            Answer answer = problemContext.getUserAnswer(i);
            if (answer != null && answer.isWaitSubmit()) {
                answers.add(answer);
                infos.add(new UserAnswerInfo(ExpPaperManager.findQuizIdByIndex(problemContext.getQuizIndexByPosition(i)),
                        answer.syncGetContentAndSetSubmittingState()));
            }
        }
        if (infos.isEmpty()) {
            return null;
        }
        // Relies on ExpAnswerObtainManager having cached the user paper answer id. The answers are
        // already marked submitting when this returns, and the callbacks below run only once the
        // Observable is subscribed.
        return ExpDataLayerHelper.INSTANCE.getAnswerService()
                .submitAnswers(ExpCacheManager.getInstance().getUserPaperAnswerId(), infos)
                .doOnNext(new Action1<List<UserAnswerInfo>>() {
                    @Override
                    public void call(List<UserAnswerInfo> userAnswerInfos) {
                        for (Answer answer : answers) {
                            answer.syncSetSubmitSuccess();
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        for (Answer answer : answers) {
                            // Only answers still in the submitting state go back to waiting, so
                            // the next resultSubmit retries them; an answer whose state has
                            // changed since keeps that state.
                            if (answer.isSubmitting()) {
                                answer.setSubmitState(AnswerSubmitState.WAIT_SUBMIT);
                            }
                        }
                    }
                });
    }
}
