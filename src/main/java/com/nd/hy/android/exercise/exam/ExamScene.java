/*
 * Per-exam state shared by the exam screens. It holds the data strategy, which loads the paper,
 * questions and saved answers and submits results. It also holds the view strategy, which supplies
 * custom bars, dialogs and adapters, plus the current paper and the header and footer bars built
 * from it. Most UI methods ask the view strategy first and fall back to a default dialog, adapter
 * or screen when it returns false or null. Data methods check that a strategy exists and report
 * failure through the callback with a localized message. setCurrentPaper must come before
 * initHeaderBar, initFooterBar, getRemoteQuestions and getExamAnswerFromDb, which read the paper.
 */
package com.nd.hy.android.exercise.exam;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.hy.android.exercise.exam.strategy.IExamDataStrategy;
import com.nd.hy.android.exercise.exam.strategy.IExamViewStrategy;
import com.nd.hy.android.exercise.exam.view.DefaultExamExitConfirmDialog;
import com.nd.hy.android.exercise.exam.view.DefaultExamSummaryDialog;
import com.nd.hy.android.exercise.exam.view.DefaultExamTimeupTipsDialog;
import com.nd.hy.android.exercise.exam.view.ExamFooterBar;
import com.nd.hy.android.exercise.exam.view.ExamHeaderBar;
import com.nd.hy.android.exercise.exam.view.ExamPaperBodyListAdapter;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.view.DefaultExerciseCardDialog;
import com.nd.up91.module.exercise.view.DefaultSubjectInputDialog;
import com.nd.up91.module.exercise.view.DefaultSubmitConfirmDialog;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.widget.ElasticView;

import java.io.Serializable;
import java.util.List;

public class ExamScene implements Serializable {

    /**
     * Stays null until initHeaderBar builds it; likewise mFooterBar until initFooterBar.
     */
    private ExamHeaderBar mHeaderBar;
    private ExamFooterBar mFooterBar;

    public IExamViewStrategy getmViewStrategy() {
        return mViewStrategy;
    }

    public void setmViewStrategy(IExamViewStrategy mViewStrategy) {
        this.mViewStrategy = mViewStrategy;
    }

    private IExamViewStrategy mViewStrategy;

    public IExamDataStrategy getmDataStrategy() {
        return mDataStrategy;
    }

    public void setmDataStrategy(IExamDataStrategy mDataStrategy) {
        this.mDataStrategy = mDataStrategy;
    }

    private IExamDataStrategy mDataStrategy;

    public ExamPaper getCurrentPaper() {
        return mCurrentPaper;
    }

    /**
     * The constructor leaves this null; only setCurrentPaper assigns it.
     */
    private ExamPaper mCurrentPaper;

    public ExamScene(IExamDataStrategy data, IExamViewStrategy view) {
        this.mDataStrategy = data;
        this.mViewStrategy = view;
    }

    public ExamHeaderBar getHeaderBar() {
        return mHeaderBar;
    }

    public ExamFooterBar getFooterBar() {
        return mFooterBar;
    }

    /**
     * Without a data strategy the callback fails immediately, on the calling thread. Otherwise the
     * result arrives whenever the strategy invokes the callback.
     */
    public void getRemotePaper(Context content, ExerciseCallback<ExamPaper> paperCallback) {
        if (null == mDataStrategy) {
            paperCallback.onFail(content.getString(R.string.exercise_init_invalid));
        } else {
            mDataStrategy.getPaper(paperCallback);
        }
    }

    public void doSomethingAfterPagerDataLoaded(FragmentActivity act, Paper paper) {
        // Errors thrown by the view strategy's hook are caught and printed, so they do not
        // interrupt the code that loaded the paper.
        try {
            if (null != mViewStrategy) {
                mViewStrategy.afterPagerDataLoaded(act, paper);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getRemoteQuestions() {
        // Returns without any callback or signal when the strategy or the paper is missing.
        if (null == mDataStrategy || null == mCurrentPaper) {
            return;
        }
        ExerciseCallback<List<Question>> questionFromCache = new ExerciseCallback<List<Question>>() {
            @Override
            public void onSuccess(List<Question> result) {
                // Appends each returned question to the current paper in the order received. It
                // expects a non-null list; failures are ignored.
                for (Question question : result) {
                    mCurrentPaper.addQuestionToList(question);
                }
            }

            @Override
            public void onFail(String message) {

            }
        };
        mDataStrategy.getQuestionByQids(mCurrentPaper.getQuestionIds(), questionFromCache);
    }

    public void getExamAnswerFromDb() {
        if (null == mDataStrategy || null == mCurrentPaper) {
            return;
        }
        // A synchronous read keyed by the paper id. Whatever list comes back is set as the paper's
        // answers.
        List<UserAnswer> answerList = mDataStrategy.getExamAnswerFromDb(mCurrentPaper.getId());
        mCurrentPaper.setUserAnswers(answerList);
    }

    public void getRemoteQuestion(Context content ,int qid, ExerciseCallback<Question> questionCallback) {
        if (null == mDataStrategy) {
            questionCallback.onFail(content.getString(R.string.exercise_init_invalid));
        } else {
            mDataStrategy.getQuestionByQid(qid, questionCallback);
        }
    }

    public void submitPaperResult(ExerciseCallback<Boolean> callback) {
        // Without a data strategy the callback is never invoked.
        if (null != mDataStrategy) {
            mDataStrategy.submitPaperResult(mCurrentPaper, callback);
        }
    }

    public void setCurrentPaper(ExamPaper paper) {
        this.mCurrentPaper = paper;
    }

    public void initFragmentActivity(FragmentActivity fragmentActivity) {
        if (null != mViewStrategy) {
            mViewStrategy.initFragmentActivity(fragmentActivity);
        }
    }

    public int getPaperBackground() {
        // 0 means there is no background resource.
        return null == mViewStrategy ? 0 : mViewStrategy.getPaperBackground();
    }

    public void initHeaderBar(final FragmentActivity fragmentActivity, ViewGroup headerBarView) {
        // The bar is built only when both the strategy and the container exist; otherwise
        // mHeaderBar stays null.
        if (null != mViewStrategy && null != headerBarView) {
            mHeaderBar = new ExamHeaderBar(fragmentActivity);
            int headRid = mViewStrategy.getHeaderBackground();
            // A resource id of 0 keeps the bar's own background.
            if (0 != headRid) {
                mHeaderBar.setBarBackground(headRid);
            }
            mHeaderBar.setRightViewAutoOrder(mViewStrategy.getHeaderElasticViewAutoOrder());
            mHeaderBar.setRightViewElasticViews(mViewStrategy.getHeaderElasticViews(fragmentActivity, mCurrentPaper));
            mHeaderBar.setBarTitleView(mViewStrategy.getHeaderTitleView(fragmentActivity, mCurrentPaper));
            // The back button takes the same path as exitExamPaper, so a confirm dialog may appear
            // before the screen closes.
            mHeaderBar.setLeftViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitExamPaper(fragmentActivity);
                }
            });

            headerBarView.addView(mHeaderBar);
        }
    }

    public void initFooterBar(FragmentActivity fragmentActivity, ViewGroup footerBarView) {
        if (null != mViewStrategy && null != footerBarView) {
            // A null list hides the footer container entirely, and no bar is built. An empty list
            // still builds and shows the bar.
            List<ElasticView> frontViewList = mViewStrategy.getFooterFrontElasticViews(mCurrentPaper);
            if (null == frontViewList) {
                footerBarView.setVisibility(View.GONE);
            } else {
                mFooterBar = new ExamFooterBar(fragmentActivity);
                mFooterBar.setFrontContentElasticViews(frontViewList);
                mFooterBar.setBackContentElasticViews(mViewStrategy.getFooterBackElasticViews(mCurrentPaper));
                // Papers opened for checking hide the back content. This line needs mCurrentPaper
                // to be set.
                if (mCurrentPaper.getState().isPaperCheck()) mFooterBar.hideBackContentView();
                footerBarView.addView(mFooterBar);
                footerBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void exitExamPaper(FragmentActivity fragmentActivity) {
        boolean customShowed = false;
        // The confirm dialog appears only when a strategy and a paper exist and the paper is not
        // being checked. In any other case, such as back pressed while checking, the exit is
        // reported as PAPER_EXITED with the paper in the bundle and the activity finishes without
        // a prompt.
        if (null != mViewStrategy && null != mCurrentPaper && !mCurrentPaper.getState().isPaperCheck()) {
            customShowed = mViewStrategy.showExitConfirmDialog(fragmentActivity, mCurrentPaper);
            if (!customShowed) {
                DefaultExamExitConfirmDialog.showExitConfirmDialog(fragmentActivity, mCurrentPaper);
            }

        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BkeyPaper", mCurrentPaper);
            ExamManager.getInstance().notifyPaperState(NotifyStatus.PAPER_EXITED, bundle);
            fragmentActivity.finish();
        }
    }

    public void showSubmitDialog(FragmentActivity fragmentActivity) {
        if (null != mViewStrategy) {
            // The strategy returns true if it showed its own dialog; false falls back to the
            // default. The timeup and summary dialogs follow the same pattern. With no view
            // strategy, nothing is shown.
            boolean customShowed = mViewStrategy.showCommitConfirmDialog(fragmentActivity, mCurrentPaper);
            if (!customShowed) {
                DefaultSubmitConfirmDialog.showSubmitConfirmDialog(fragmentActivity, mCurrentPaper);
            }
        }
    }

    public void showScoreDialog(FragmentActivity fragmentActivity) {
        if (null != mViewStrategy) {
            // The fallback opens ScoreActivity through the singleton, which skips a null paper.
            boolean customShowed = mViewStrategy.showScoreDialog(fragmentActivity, mCurrentPaper);
            if (!customShowed) {
                ExamManager.getInstance().enterScoreActivity(fragmentActivity, mCurrentPaper);
            }
        }
    }

    public void showExamTimeupDialog(FragmentActivity fragmentActivity) {
        boolean customShowed = false;
        if (null != mViewStrategy) {
            customShowed = mViewStrategy.showDefaultExamTimeupDialog(fragmentActivity, mCurrentPaper);
            if (!customShowed) {
                DefaultExamTimeupTipsDialog.showTimeUpConfirmDialog(fragmentActivity, mCurrentPaper);
            }
        }
    }

    public void showSummaryDialog(FragmentActivity fragmentActivity) {
        boolean customShowed = false;
        if (null != mViewStrategy) {
            customShowed = mViewStrategy.showDefaultSummaryDialog(fragmentActivity, mCurrentPaper);
            if (!customShowed) {
                DefaultExamSummaryDialog.showDefaultSummaryDialog(fragmentActivity, mCurrentPaper);
            }
        }
    }

    public DialogFragment getSubjectInputDialog(Context context, Question question,
                                                UserAnswer mUserAnswer, DefaultSubjectInputDialog.SubjectInputListener mListener) {
        DialogFragment subjectInputDialog = null;
        if (null != mViewStrategy) {
            // A null result from the strategy, or no strategy at all, gives the default dialog.
            // The card dialog and list adapter below work the same way.
            subjectInputDialog = mViewStrategy.getSubjectInputDialog(context, question, mUserAnswer, mListener);
        }

        if (null == subjectInputDialog) {
            subjectInputDialog = DefaultSubjectInputDialog.newInstance(context, question, mUserAnswer, mListener);
        }

        return subjectInputDialog;
    }

    public DialogFragment getExerciseCardDialog(Context context, ExamPaper currentPaper) {
        DialogFragment exerciseCardDialog = null;
        if (null != mViewStrategy) {
            exerciseCardDialog = mViewStrategy.getExerciseCardDialog(context, currentPaper);
        }

        if (null == exerciseCardDialog) {
            exerciseCardDialog = DefaultExerciseCardDialog.newInstance(context, currentPaper);
        }

        return exerciseCardDialog;
    }

    public BaseAdapter getPaperListviewAdapter(FragmentActivity activity, NotifyCallback mNotifyCallback, Question mQuestion, int mSubjectParseSize, int mSubjectPosition) {
        BaseAdapter adapter = null;
        if (null != mViewStrategy) {
            adapter = mViewStrategy.getPaperListviewAdapter(activity, mNotifyCallback, mQuestion, mSubjectParseSize, mSubjectPosition);
        }

        if (null == adapter) {
            adapter = new ExamPaperBodyListAdapter(activity, mNotifyCallback, mQuestion, mSubjectParseSize, mSubjectPosition);
        }

        return adapter;
    }

    public void setPaperStatus(int paperStatus) {
        // Without a data strategy the status code is dropped, so the start, continue and check
        // flows in ExamManager push it nowhere.
        if (null != mDataStrategy) {
            mDataStrategy.setPaperStatus(paperStatus);
        }
    }

    public View getCardFooterView(FragmentActivity act, Paper paper) {
        // Returns null when there is no view strategy; callers must allow for that.
        return null != mViewStrategy ? mViewStrategy.getCardFooterView(act, paper) : null;
    }
}
