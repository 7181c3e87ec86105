/*
 * Holds one quiz position in a shared ProblemContext and turns repeated submit taps into steps:
 * unanswered asks, answered shows the result, and an already shown result moves on. The
 * show-result flag lives on the Quiz itself, so the step reached lasts as long as the context
 * does, not the presenter.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.response;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.vp.body.base.BaseBodyContract;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * The presenter of a quiz body answered with instant feedback: a quiz of a known type is shown; on
 * submit an undone quiz asks the user, a done one shows its result, and a shown result moves on to
 * the next quiz (the last quiz stays).
 */
class ResponseBodyPresenter implements BaseBodyContract.Presenter {

    private final ProblemContext mProblemContext;
    private final int mPosition;
    private final BaseBodyContract.View mView;
    private final MeasureProblemConfig mMeasureProblemConfig;

    ResponseBodyPresenter(ProblemContext problemContext, int position, BaseBodyContract.View view,
                          MeasureProblemConfig measureProblemConfig) {
        mProblemContext = problemContext;
        mPosition = position;
        mView = view;
        mMeasureProblemConfig = measureProblemConfig;
    }

    @Override
    public void start() {
        // A quiz counts as supported only when one exists at this position and it has a quiz type.
        // Otherwise only the error tip is shown.
        if (isSupportQuizType()) {
            mView.showQuiz();
        } else {
            mView.showErrorIndicator(AppContextUtil.getString(R.string.hyee_body_quiz_type_unsupported));
        }
    }

    @Override
    public void handleSubmitClick() {
        Quiz quiz = mProblemContext.getQuiz(mPosition);
        // The done check comes first, so an unanswered quiz never gets its result flag set.
        if (!isDone()) {
            mView.showUndoDialog();
        } else if (quiz != null && !quiz.isShowResult()) {
            quiz.setShowResult(true);
            mView.showResponseResult();
        } else if (!isLastQuiz()) {
            mView.nextQuiz();
        }
    }

    @Override
    public boolean isDone() {
        Answer answer = mProblemContext.getUserAnswer(mPosition);
        // A quiz with no recorded answer counts as not done.
        return answer != null && answer.isDone();
    }

    @Override
    public boolean isLastQuiz() {
        // With 5 quizzes, position 4 is the last. A count of 0 gives -1, so no position is the
        // last.
        return mPosition == mProblemContext.getCurrentQuizCount() - 1;
    }

    @Override
    public boolean isSupportQuizType() {
        Quiz quiz = mProblemContext.getQuiz(mPosition);
        return quiz != null && quiz.getQuizType() != null;
    }
}
