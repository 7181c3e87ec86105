/*
 * On start, the presenter reuses a restored problem context. Otherwise it resets the answer
 * controller, loads the paper by session id on the io scheduler, then the user's answer paper, and
 * builds one quiz per question on the ui scheduler. show() records the session in ExpCacheManager
 * and hands the problem and position to the view. Each reported position change saves the changed
 * answers, one save at a time, guarded by the controller's submitting flag. All work lives in one
 * CompositeSubscription: unSubscribe clears it, and onDestroy ends it for good.
 */
package com.nd.ele.android.exp.core.player.paper;

import android.os.Bundle;
import android.text.TextUtils;

import com.nd.ele.android.exp.core.common.event.ExpHermesEvents;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiMatrixscaleQuizType;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiSurveyQuizType;
import com.nd.ele.android.exp.core.data.state.ExpStateController;
import com.nd.ele.android.exp.core.data.state.answer.controller.AnswerController;
import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.ele.android.exp.data.model.ExpPaper;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.measure.problem.qti.data.model.QtiCommonQuizType;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the session's paper and answer paper from the gateway into a problem (one quiz a question),
 * keeps the user's answers in it and saves the changed ones in the answer paper each time the quiz
 * changes. The problem and position survive a saved state.
 */
class PaperPlayerPresenter implements PaperPlayerContract.Presenter {

    private static final String TAG = "PaperPlayerPresenter";
    /**
     * Bundle keys shared by onSaveInstanceState and the constructor; the problem context is stored
     * whole as a Serializable.
     */
    private static final String KEY_PROBLEM_CONTEXT = "paper_player_problem_context";
    private static final String KEY_POSITION = "paper_player_position";

    private final PaperPlayerContract.View mView;
    private final ExpCoreConfig mConfig;
    private final BaseSchedulerProvider mSchedulerProvider;
    /**
     * Holds the paper load and every answer save, so clearing it stops them together.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Null until a paper is loaded or restored; start() uses null to decide whether to load.
     */
    private ProblemContext mProblemContext;
    private int mCurrentPosition;

    PaperPlayerPresenter(PaperPlayerContract.View view, ExpCoreConfig config, BaseSchedulerProvider schedulerProvider,
                         Bundle savedInstanceState) {
        mView = view;
        mConfig = config;
        mSchedulerProvider = schedulerProvider;
        // A non-null bundle restores the problem and the position, so start() shows them without
        // loading again.
        if (savedInstanceState != null) {
            mProblemContext = (ProblemContext) savedInstanceState.getSerializable(KEY_PROBLEM_CONTEXT);
            mCurrentPosition = savedInstanceState.getInt(KEY_POSITION);
        }
    }

    @Override
    public void start() {
        // The problem is restored or already loaded, so it is shown again at the kept position
        // without resetting the answers.
        if (mProblemContext != null) {
            show();
            return;
        }
        // Clears answer state from an earlier paper before a fresh one is loaded.
        ExpStateController.getInstance().getAnswerController().reset();
        mSubscriptions.add(ExpDataLayerHelper.INSTANCE.getAnswerService().getPaper(mConfig.getSessionId())
                .flatMap(new Func1<ExpPaper, Observable<ExpPaper>>() {
                    @Override
                    public Observable<ExpPaper> call(final ExpPaper paper) {
                        // The answer paper is fetched after the paper. Its Boolean result is
                        // dropped and the paper is passed on, so the chain only waits for it and
                        // fails if it fails.
                        return ExpAnswerObtainManager.getUserPaperAnswer(mConfig).map(new Func1<Boolean, ExpPaper>() {
                            @Override
                            public ExpPaper call(Boolean found) {
                                return paper;
                            }
                        });
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ExpPaper>() {
                    @Override
                    public void call(ExpPaper paper) {
                        mProblemContext = toProblemContext(paper);
                        // A freshly loaded paper always starts at the first quiz.
                        mCurrentPosition = 0;
                        show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ExpLog.e(TAG, "load paper: " + throwable.getMessage());
                        // Errors go to the bus rather than the view, with the message as data;
                        // mProblemContext stays null, so a later start() loads again.
                        EventBus.postEvent(ExpHermesEvents.ON_PAPER_PLAYER_LOAD_ERROR, throwable.getMessage());
                    }
                }));
    }

    private ProblemContext toProblemContext(ExpPaper paper) {
        // The raw paper is kept in ExpPaperManager; the problem itself holds only quiz types, one
        // quiz per question in the paper's order.
        ExpPaperManager.setPaper(paper);
        ProblemContext problemContext = new ProblemContext(mConfig.getProblemType(), ProblemType.NORMAL_RESPONSE);
        List<ExpPaper.Question> questions = paper.getQuestions();
        // A paper whose questions list is null gives a problem with no quizzes.
        if (questions != null) {
            for (ExpPaper.Question question : questions) {
                Quiz quiz = new Quiz();
                quiz.setQuizType(toQuizType(question.getType()));
                problemContext.addQuiz(quiz);
            }
        }
        return problemContext;
    }

    private static QuizType toQuizType(String type) {
        // Question types other than these two, including null, fall back to the common QTI type.
        if ("survey".equals(type)) {
            return new QtiSurveyQuizType();
        } else if ("matrixscale".equals(type)) {
            return new QtiMatrixscaleQuizType();
        }
        return new QtiCommonQuizType();
    }

    private void show() {
        // This runs on every show, restores included, so StartAnswerInfo carries the time of this
        // show, not of the first load.
        ExpCacheManager.getInstance().setUploadSession(mConfig.getSessionId());
        ExpCacheManager.getInstance().setStartAnswerInfo(new StartAnswerInfo(mConfig.getSessionId(),
                System.currentTimeMillis()));
        mView.setProblemContext(mProblemContext);
        // The context is set first, then the player gets the quiz count and the kept position, for
        // example 10 quizzes and position 3 after a restore.
        mView.showQuizPlayer(mProblemContext.getCurrentQuizCount(), mCurrentPosition);
    }

    @Override
    public void onQuizPositionChange(int position) {
        // The position is stored before the save starts, so a state saved meanwhile keeps the new
        // page.
        mCurrentPosition = position;
        submitChangedAnswers();
    }

    /** Saves the answers changed so far in the answer paper, unless a save is running. */
    private void submitChangedAnswers() {
        final AnswerController controller = ExpStateController.getInstance().getAnswerController();
        // Skips while a save is running, and while no answer paper id is cached.
        if (controller.isSubmitting() || TextUtils.isEmpty(ExpCacheManager.getInstance().getUserPaperAnswerId())) {
            return;
        }
        Observable<List<UserAnswerInfo>> observable = controller.resultSubmit(mProblemContext, mConfig);
        // With no observable nothing is started, and the submitting flag stays down.
        if (observable == null) {
            return;
        }
        // The flag goes up only once a save will run. doOnUnsubscribe lowers it when the stream
        // completes or fails, or when the composite is cleared.
        controller.startSubmit();
        mSubscriptions.add(observable
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        controller.finishSubmit();
                    }
                })
                .subscribe(new Action1<List<UserAnswerInfo>>() {
                    // Nothing is done with the saved answers here; a failed save is only logged.
                    @Override
                    public void call(List<UserAnswerInfo> userAnswerInfos) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ExpLog.w(TAG, "save answers: " + throwable.getMessage());
                    }
                }));
    }

    @Override
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void postEvent(String name) {
        postEvent(name, null);
    }

    /** The reset starts the paper again without answers; other events go to the quizzes on the bus. */
    @Override
    public void postEvent(String name, Object data) {
        // A reset drops the problem and all running work, so start() takes the load path and
        // resets the answer controller again.
        if ("exp.core.ON_RESET_PAPER_PLAYER".equals(name)) {
            mProblemContext = null;
            unSubscribe();
            start();
        } else {
            EventBus.postEvent(name, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The context is serialized whole into the bundle, next to the position.
        outState.putSerializable(KEY_PROBLEM_CONTEXT, mProblemContext);
        outState.putInt(KEY_POSITION, mCurrentPosition);
    }

    @Override
    public void unSubscribe() {
        // clear() unsubscribes the current work but leaves the composite usable, so start() can
        // add new work afterwards.
        mSubscriptions.clear();
    }

    @Override
    public void onDestroy() {
        // unsubscribe() ends the composite for good: anything added later is unsubscribed at once,
        // so the presenter cannot be restarted.
        mSubscriptions.unsubscribe();
    }
}
