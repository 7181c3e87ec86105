/*
 * Supplies the exercise screen with questions, submit rules and header views for a fixed,
 * caller-supplied list of question ids, loading each question from the server and posting the
 * answers back. The constructor fixes the ids, the target and course, the serial id and the
 * starting mode. initFragmentActivity must run before getHeaderElasticViews and submitPaperResult,
 * because both use the stored activity. isDoMode is shared state: it drives the commit check and
 * the header button, and a successful submit turns it off and moves the paper to the check state.
 * The listener hears of a quit on exit, or of completion once after a successful submit.
 */
package com.nd.hy.android.elearning.view.exercise.resource.exercise;

import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.EleExerciseManager;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseAnswerResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseQuestion;
import com.nd.hy.android.elearning.listener.OnVideoExerciseCompleteListener;
import com.nd.hy.android.elearning.util.SchedulerUtil;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.widget.ElasticView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 视频习题模块
 */
public class VideoExerciseModuleImpl extends EleExerciseModuleImpl {
    /**
     * Notified of quit when exit is requested, or of completion once after a successful submit
     * (then cleared); when it is null, neither call is made.
     */
    private OnVideoExerciseCompleteListener listener;
    private FragmentActivity fragmentActivity;
    /**
     * True while answers can still be entered; it decides the commit check and whether a header
     * submit view exists, and becomes false after a successful submit.
     */
    private boolean isDoMode = true;
    private boolean isFullscreen;
    private String targetId;
    private String courseId;
    /**
     * The only source of the paper's question list; when it is null or empty, getPaper fails.
     */
    private List<Integer> questionIds;
    private String serialId;

    public VideoExerciseModuleImpl(boolean isFullscreen, String targetId, String courseId, String serialId, List<Integer> questionIds, boolean isDoMode) {
        this.targetId = targetId;
        this.courseId = courseId;
        this.questionIds = questionIds;
        this.isFullscreen = isFullscreen;
        this.serialId = serialId;
        this.isDoMode = isDoMode;
    }

    public void setListener(OnVideoExerciseCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void initFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
        // Landscape for full screen, portrait otherwise; the activity is also kept for the header
        // view and the submit callbacks, so this call must come first.
        fragmentActivity.setRequestedOrientation(isFullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void getPaper(final ExerciseCallback<Paper> exerciseCallback) {
        // No request is made here: the paper carries only the given ids, and each question is
        // fetched later through getQuestionByQid.
        if (questionIds != null && !questionIds.isEmpty()) {
            Paper paper = new Paper();
            paper.setQuestionIds(questionIds);
            exerciseCallback.onSuccess(paper);
        } else {
            exerciseCallback.onFail(AppContextUtils.getContext().getString(R.string.question_load_fail));
        }
    }

    @Override
    public void getQuestionByQid(int qid, final ExerciseCallback<Question> exerciseCallback) {
        List<Integer> qids = new ArrayList<>();
        qids.add(qid);
        // Asks for a one-element id list and uses only the first question returned; a null list,
        // an empty list and an error all report the same load-failure text.
        EleExerciseManager.getInstance().getOldClientApi().getVideoQuestions(ElearningDataModule.PLATFORM.getProjectId(), targetId, courseId, qids)
                .compose(SchedulerUtil.<List<EleExerciseQuestion>>getIoTransformer())
                .subscribe(new Action1<List<EleExerciseQuestion>>() {
                    @Override
                    public void call(List<EleExerciseQuestion> exerciseQuestions) {
                        if (exerciseQuestions != null && !exerciseQuestions.isEmpty()) {
                            exerciseCallback.onSuccess(EleExerciseDataChanger.ExerciseQuestionToQuestion(exerciseQuestions.get(0)));
                        } else {
                            exerciseCallback.onFail(AppContextUtils.getContext().getString(R.string.question_load_fail));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        exerciseCallback.onFail(AppContextUtils.getContext().getString(R.string.question_load_fail));
                    }
                });
    }

    @Override
    public boolean showCommitConfirmDialog(FragmentActivity fragmentActivity, Paper paper) {
        // Outside do mode this returns true at once. In do mode it returns true after a toast when
        // the done and total counts differ (for example 3 of 5). It returns false when the counts
        // match, or when the paper or its result is null, which shows up as the caught
        // NullPointerException.
        boolean result = true;
        if (isDoMode) {
            try {
                UserAnswerResult userAnswerResult = paper.getUserAnswerResult();
                if (userAnswerResult.getDoneCnt() != userAnswerResult.getTotalCnt()) {
                    Toast.makeText(AppContextUtils.getContext(), R.string.ele_no_answer_all_questions, Toast.LENGTH_SHORT).show();
                    return result;
                }
            } catch (NullPointerException e) {
                return false;
            }
            result = false;
        }

        return result;
    }

    @Override
    public boolean showExitConfirmDialog(FragmentActivity fragmentActivity, Paper paper) {
        // Closes the activity directly and reports the quit, returning true without showing any
        // dialog.
        fragmentActivity.finish();
        if (listener != null) {
            listener.onExerciseQuit();
        }
        return true;
    }

    @Override
    public List<ElasticView> getHeaderElasticViews(FragmentManager fragmentManager, Paper paper) {
        // Stays null outside do mode, so a paper that has already been submitted or is only being
        // reviewed gets no header views.
        List<ElasticView> elasticViews = null;
        if (isDoMode) {
            elasticViews = new ArrayList<>();
            ElasticView elasticView = new ElasticView(fragmentActivity);
            elasticView.setTitle(fragmentActivity.getString(R.string.confirm_submit_title));
            elasticView.setTitleSize(R.dimen.h3);
            elasticView.show();
            elasticView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header view only opens the library's commit dialog; the submit itself
                    // comes back through submitPaperResult.
                    ExerciseManager.INSTANCE.showCommitExerciseDialog(fragmentActivity);
                }
            });
            elasticViews.add(elasticView);
        }
        return elasticViews;
    }

    @Override
    public void submitPaperResult(final Paper paper, final ExerciseCallback<Boolean> callback) {
        String answerStr = EleExerciseDataChanger.userAnswerToSubmitString(paper);
        // When the answer string is empty, no request is sent and the callback is not called.
        if (!TextUtils.isEmpty(answerStr)) {
            // Built by concatenation: answerStr goes in unquoted as a raw JSON value, while
            // platCode and serialId are put inside quotes as they are, so serialId s1 ends the
            // body with "serialId": "s1"}.
            String resultString = "{\"userAnswers\":" + answerStr + ",\"platCode\":\"" + ElearningDataModule.PLATFORM.getPlatCode() + "\",\"serialId\": \"" + serialId + "\"}";
            // Sends the bytes of the JSON text as the request body, labelled with a JSON content
            // type.
            retrofit.mime.TypedByteArray emptyBody = new retrofit.mime.TypedByteArray("application/json;charset=utf-8", resultString.getBytes());
            EleExerciseManager.getInstance().getOldClientApi().saveVideoExerciseAnswers(ElearningDataModule.PLATFORM.getProjectId(), targetId, courseId, emptyBody)
                    .compose(SchedulerUtil.<List<EleExerciseAnswerResult.ExerciseAnswerSubResult>>getIoTransformer())
                    .subscribe(new Action1<List<EleExerciseAnswerResult.ExerciseAnswerSubResult>>() {
                        @Override
                        public void call(List<EleExerciseAnswerResult.ExerciseAnswerSubResult> callback1) {
                            // Only a null list counts as failure; any non-null list, even an empty
                            // one, is treated as success.
                            if (callback1 == null) {
                                callback.onFail(fragmentActivity.getString(R.string.exercise_submit_fail));
                            } else {
                                if (listener != null) {
                                    listener.onExerciseComplete();
                                    // Cleared so that completion is reported only once for this
                                    // module.
                                    listener = null;
                                }
                                // After this, getHeaderElasticViews returns null and the paper is
                                // in the check state before the refresh; the passed callback is
                                // not called on this success path.
                                isDoMode = false;
                                paper.setState(PaperStatus.CHECK_PAPER);
                                ExerciseManager.INSTANCE.refreshView(fragmentActivity);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            callback.onFail(fragmentActivity.getString(R.string.exercise_submit_fail));
                        }
                    });
        }
    }
}
