/*
 * Supplies one course unit's exercise papers and questions to the shared exercise framework,
 * submits the answers, and builds the footer buttons and dialogs around the paper screen. Each
 * data method asks the network through EleExerciseManager's Rx observables and falls back to the
 * local DAO when offline or on error. Records are converted by EleExerciseDataChanger before they
 * reach an ExerciseCallback. All state lives in fields of one shared instance: mExerciseInfo,
 * mStatus and the host activity must be set before data or submit calls run. Views built for the
 * footer are later updated from onNotify, which also runs a redo-wrong-questions flow that
 * re-enters the paper activity with this object as both scene and listener.
 */
package com.nd.hy.android.elearning.view.exercise.resource.exercise;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.manager.EleExerciseManager;
import com.nd.hy.android.elearning.data.model.exercise.EleEduUserAnswer;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseAnswerResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseInfo;
import com.nd.hy.android.elearning.data.model.exercise.EleExercisePaper;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseQuestion;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.exercise.EleExerciseCardDialogFragment;
import com.nd.hy.android.elearning.view.exercise.EleExerciseCheckCardDialogFragment;
import com.nd.hy.android.elearning.view.exercise.EleExerciseCheckCardPopupWindow;
import com.nd.hy.android.elearning.view.exercise.EleExerciseScoreDialogFragment;
import com.nd.hy.android.elearning.view.exercise.EleExerciseSubmitConfirmDialog;
import com.nd.hy.android.elearning.view.exercise.EleExerciseSummaryDialog;
import com.nd.hy.android.elearning.view.exercise.dao.EleExerciseDao;
import com.nd.hy.android.elearning.view.exercise.resource.module.EleModuleDialogHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.PaperStructure;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.view.DefaultExitConfirmDialog;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.widget.ElasticView;
import com.nd.up91.module.exercise.view.widget.ExerciseFooterBar;

import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedByteArray;

import rx.functions.Action1;

@SuppressWarnings("ALL")
public class EleExerciseDataViewCourseStudyStagtegyImpl extends EleExerciseModuleImpl {

    public static final String TAG = EleExerciseDataViewCourseStudyStagtegyImpl.class.getSimpleName();

    /**
     * Host activity used for strings, colors, analytics events and framework dialogs; the failure
     * callbacks call getString on it, so it must be set before any data request can fail.
     */
    private FragmentActivity mHermesActivity;

    private EleExerciseCheckCardPopupWindow mExerciseCheckCardPopupWindow;
    /**
     * These two hold the last answer-card dialog built by onClickAnswerCard, so that
     * PAPER_ACTIVITY_DESTROY can dismiss whichever one is still showing.
     */
    EleExerciseCardDialogFragment mExerciseCardDialogWindow;
    EleExerciseCheckCardDialogFragment mExerciseCheckCardDialogWindow;

    /**
     * Set by initFragmentActivity when the framework hands over the paper activity; separate from
     * mHermesActivity.
     */
    protected FragmentActivity mExercisePaperActivity;
    protected EleExerciseInfo mExerciseInfo;

    /**
     * Paper status code passed to the DB paper lookup and to the converter; setPaperStatus changes
     * it, and getPaper treats the value 2 specially.
     */
    protected int mStatus;

    private Button mPaperCommitView;

    /**
     * Created eagerly and shared by every getInstance caller, so info, status and footer views are
     * common to all of them; the setters must be called again before working with a different
     * unit.
     */
    private static EleExerciseDataViewCourseStudyStagtegyImpl instance = new EleExerciseDataViewCourseStudyStagtegyImpl();

    private EleExerciseDataViewCourseStudyStagtegyImpl() {}

    public static EleExerciseDataViewCourseStudyStagtegyImpl getInstance() {
        return instance;
    }

    public void setmExerciseInfo(EleExerciseInfo mExerciseInfo) {
        this.mExerciseInfo = mExerciseInfo;
    }

    public void setmHermesActivity(FragmentActivity mHermesActivity) {
        this.mHermesActivity = mHermesActivity;
    }

    public void setmDialogHelper(EleModuleDialogHelper mDialogHelper) {
    }

    /**
     * Builds an instance apart from the shared one and sets all three fields that the data calls
     * read.
     */
    public EleExerciseDataViewCourseStudyStagtegyImpl(FragmentActivity activity, EleExerciseInfo info, int paperStatus) {
        mHermesActivity = activity;
        mExerciseInfo = info;
        mStatus = paperStatus;
    }

    /**
     * Saved answers are read from the DB before branching, so the online and offline paths merge
     * the same local answers into the converted Paper. Offline, the DB paper goes straight to the
     * converter, even if it is null. Online, a network error falls back to the DB paper and
     * reports exercise_load_fail only when the DB has none. A null paper from the network produces
     * no callback at all.
     */
    @Override
    public void getPaper(final ExerciseCallback<Paper> callback) {
        final List<EleEduUserAnswer> eduUserAnswers = getEduUserAnswersFromDb();
        boolean netStatus = NetStateManager.onNet(false);
        if (!netStatus) { // 无网络访问数据库
            EleExercisePaper exercisePaper = getExercisePaperFromDb();
            callback.onSuccess(EleExerciseDataChanger.ExercisePaperToPaper(exercisePaper, mExerciseInfo,
                    mStatus, eduUserAnswers));
            return;
        }

        // Only mStatus 2 sends false as the last argument of getExercisePaper; any other status,
        // for example 0, sends true.
        boolean isRetry = false;
        if (mStatus == 2) {
            isRetry = true;
        }
        EleExerciseManager.getInstance()
                .getExercisePaper(ElearningDataModule.PLATFORM.getProjectId(), mExerciseInfo.getTrainId(),
                        mExerciseInfo.getCourseId(), mExerciseInfo.getUnitResourceId(),
                        mExerciseInfo.getType(), !isRetry)
                .subscribe(new Action1<EleExercisePaper>() {

                    @Override
                    public void call(EleExercisePaper eleExercisePaper) {
                        if(eleExercisePaper != null){
                            callback.onSuccess(EleExerciseDataChanger.ExercisePaperToPaper(eleExercisePaper, mExerciseInfo,
                                    mStatus, eduUserAnswers));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        EleExercisePaper exercisePaper = getExercisePaperFromDb();
                        if (exercisePaper != null) {
                            callback.onSuccess(EleExerciseDataChanger.ExercisePaperToPaper(exercisePaper, mExerciseInfo,
                                    mStatus, eduUserAnswers));
                        } else {
                            callback.onFail(mHermesActivity.getString(R.string.exercise_load_fail));
                            Logger.e(TAG, "getPaper()", "failed");
                        }
                    }
                });
    }

    /**
     * Any DAO exception is logged at debug level and turned into a null return, so callers must
     * handle null as well as a missing record.
     */
    public EleExercisePaper getExercisePaperFromDb() {
        EleExercisePaper exercisePaper = null;
        try {
            exercisePaper = EleExerciseDao.getInstance()
                    .getExercisePaperFromDb(mExerciseInfo.getTrainId(), mExerciseInfo.getCourseId(),
                            mExerciseInfo.getUnitResourceId(), mExerciseInfo.getType(), mStatus);
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        return exercisePaper;
    }

    /**
     * The selection columns and selectionArgs must stay in the same order: user, course, unit,
     * type. The type is compared as its string form, so type 3 becomes "3". Returns null when the
     * query throws.
     */
    public List<EleEduUserAnswer> getEduUserAnswersFromDb() {
        List<EleEduUserAnswer> eduUserAnswers = null;
        try {
            // Builds the where clause from column names only; the values are bound from
            // selectionArgs below.
            String selection = SelectionUtil.getSelectionByColumns("userId", "courseId", "unitId", "type");
            String[] selectionArgs = new String[]{BaseEleDataManager.getUserId(), mExerciseInfo.getCourseId(),
                    mExerciseInfo.getUnitResourceId(), String.valueOf(mExerciseInfo.getType())};
            eduUserAnswers = new Select().from(EleEduUserAnswer.class).where(selection, selectionArgs).execute();
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        return eduUserAnswers;
    }

    /**
     * Offline, and also on any network error, questions come from the DB through
     * getExerciseQuestionFromDb. Online results are converted one by one in the order received. A
     * null list from the network gives no callback.
     */
    @Override
    public void getQuestionByQids(final List<Integer> qids, final ExerciseCallback<List<Question>> callback) {
        boolean netStatus = NetStateManager.onNet(false);
        if (!netStatus) { // 无网络访问数据库
            getExerciseQuestionFromDb(qids, callback);
            return;
        }

        EleExerciseManager.getInstance().getExerciseQuestions(
                ElearningDataModule.PLATFORM.getProjectId(), mExerciseInfo.getTrainId(), mExerciseInfo.getCourseId(),
                qids).subscribe(new Action1<List<EleExerciseQuestion>>() {
            @Override
            public void call(List<EleExerciseQuestion> exerciseQuestins) {
                if (exerciseQuestins != null) {
                    List<Question> questions = new ArrayList<>();
                    for (EleExerciseQuestion exerciseQuestin : exerciseQuestins) {
                        questions.add(EleExerciseDataChanger.ExerciseQuestionToQuestion(exerciseQuestin));
                    }
                    callback.onSuccess(questions);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                getExerciseQuestionFromDb(qids, callback);
            }
        });
    }

    /**
     * Only a null result from the DAO counts as failure; an empty list still calls onSuccess with
     * an empty question list.
     */
    public void getExerciseQuestionFromDb(List<Integer> qids,
            ExerciseCallback<List<Question>> callback) {
        List<EleExerciseQuestion> exerciseQuestins = EleExerciseDao.getInstance()
                .getExerciseQuestionFromDb(mExerciseInfo.getTrainId(), mExerciseInfo.getCourseId(), qids);
        if (exerciseQuestins != null) {
            List<Question> questions = new ArrayList<>();
            for (EleExerciseQuestion exerciseQuestin : exerciseQuestins) {
                questions.add(EleExerciseDataChanger.ExerciseQuestionToQuestion(exerciseQuestin));
            }
            callback.onSuccess(questions);
        } else {
            callback.onFail(mHermesActivity.getString(R.string.question_load_fail));
        }
    }

    /**
     * Runs on a new plain thread, so the callback can be invoked off the main thread. The DB is
     * checked first, and the network is asked only when no stored record exists. Any exception
     * thrown while reading the DB or starting the request reports question_load_fail.
     */
    @Override
    public void getQuestionByQid(final int qid, final ExerciseCallback<Question> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EleExerciseQuestion exerciseQuestin = EleExerciseDao.getInstance()
                            .getExerciseQuestin(mExerciseInfo.getTrainId(), mExerciseInfo.getCourseId(), qid);
                    if (exerciseQuestin != null) {
                        callback.onSuccess(EleExerciseDataChanger.ExerciseQuestionToQuestion(exerciseQuestin));
                    } else {
                        // The bulk question endpoint takes a list, so the single id is wrapped in
                        // a one-element list and the first result is taken.
                        List<Integer> qids = new ArrayList<>();
                        qids.add(qid);
                        EleExerciseManager.getInstance().getExerciseQuestions(
                                ElearningDataModule.PLATFORM.getProjectId(), mExerciseInfo.getTrainId(),
                                mExerciseInfo.getCourseId(), qids).subscribe(
                                new Action1<List<EleExerciseQuestion>>() {

                                    @Override
                                    public void call(List<EleExerciseQuestion> result) {
                                        if (result != null) {
                                            callback.onSuccess(
                                                    EleExerciseDataChanger.ExerciseQuestionToQuestion(result.get(0)));
                                        } else {
                                            callback.onFail(mHermesActivity.getString(R.string.question_load_fail));
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        callback.onFail(mHermesActivity.getString(R.string.question_load_fail));
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail(mHermesActivity.getString(R.string.question_load_fail));
                }
            }
        }).start();
    }

    /**
     * Acts only on papers not yet checked; null or checked papers are ignored. Answers are written
     * to the DB only when at least one question is done, but the sticky best-score event is posted
     * in both branches so listeners refresh either way.
     */
    public void savePaperResult(Paper paper) {
        if (paper != null) {
            if (!paper.getState().isPaperCheck()) {
                if (paper.getUserAnswerResult().getDoneCnt() > 0) {
                    EleExerciseDao.getInstance()
                            .savePaperResultToDB(BaseEleDataManager.getUserId(), mExerciseInfo.getCourseId(),
                                    mExerciseInfo.getUnitResourceId(), mExerciseInfo.getType(), paper);
                    EventBus.postEventSticky("exercise_best_score_update");
                } else {
                    EventBus.postEventSticky("exercise_best_score_update");
                }
            }
        }
    }

    /**
     * Without a network, only a toast is shown and the callback is never invoked. For a redo-wrong
     * paper, the paper is fetched again with the last flag true and its serial id becomes the
     * paper id, so the answers are saved against that serial. doSubmit runs whether that fetch
     * succeeds or fails; on failure the old id is kept.
     */
    @Override
    public void submitPaperResult(final Paper paper, final ExerciseCallback<Boolean> callback) {
        //网络判断
        if (!AndroidUtil.networkStatusOK(AppContextUtil.getContext())) {
            ToastUtil.toast(R.string.ele_net_none_tip);
            return;
        }

        if (paper.getState() == PaperStatus.RE_WRONG_PAPER
                && AndroidUtil.networkStatusOK(AppContextUtil.getContext())) {
            EleExerciseManager.getInstance()
                    .getExercisePaper(ElearningDataModule.PLATFORM.getProjectId(), mExerciseInfo.getTrainId(),
                            mExerciseInfo.getCourseId(), mExerciseInfo.getUnitResourceId(),
                            mExerciseInfo.getType(), true)
                    .subscribe(new Action1<EleExercisePaper>() {
                        @Override
                        public void call(EleExercisePaper exercisePaper) {
                            if (exercisePaper != null) {
                                paper.setId(exercisePaper.getSerialId());
                            }
                            doSubmit(paper, callback);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            doSubmit(paper, callback);
                        }
                    });
        } else {
            doSubmit(paper, callback);
        }
    }

    /**
     * If the converter yields no string, nothing is sent and the callback never fires. On success
     * the order matters: the finish and last-result requests start, the paper is set to
     * CHECK_PAPER, the server results are merged in, and only then does onSuccess(true) let the
     * framework show the checked paper.
     */
    private void doSubmit(final Paper paper, final ExerciseCallback<Boolean> callback) {
        String resultString = EleExerciseDataChanger.userAnswerToSubmitString(paper);
        if (resultString != null) {
            Logger.e(TAG, "doSubmit()", "resultString=" + resultString);
            // The answer JSON is sent as a raw UTF-8 byte body rather than as form fields.
            TypedByteArray body = new TypedByteArray("application/json;charset=utf-8", resultString.getBytes());
            EleExerciseManager.getInstance()
                    .saveExerciseAnswers(ElearningDataModule.PLATFORM.getProjectId(), mExerciseInfo.getTrainId(),
                            mExerciseInfo.getCourseId(), paper.getId(), body, true)
                    .subscribe(new Action1<List<EleExerciseAnswerResult.ExerciseAnswerSubResult>>() {
                        @Override
                        public void call(List<EleExerciseAnswerResult.ExerciseAnswerSubResult> exerciseAnswerSubResults) {
                            if (exerciseAnswerSubResults == null) {
                                callback.onFail(mHermesActivity.getString(R.string.exercise_submit_fail));
                            } else {
                                EleExerciseAnswerResult result = new EleExerciseAnswerResult();
                                result.setResults(exerciseAnswerSubResults);
                                finishExerciseAndSetStatus(mExerciseInfo.getTrainId(), mExerciseInfo.getCourseId(),
                                        paper.getId(), mExerciseInfo.getTaskId());
                                paper.setState(PaperStatus.CHECK_PAPER);
                                EleExerciseDataChanger.answerResultToPaper(paper, result);
                                callback.onSuccess(true);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.e(throwable, TAG, "doSubmit()");
                            callback.onFail(mHermesActivity.getString(R.string.exercise_submit_fail));
                        }
                    });
        }
    }

    /**
     * Both requests are subscribed without handlers and are not awaited, so doSubmit reports
     * success before they finish. The unit id and type come from mExerciseInfo rather than from
     * the parameters. The try only covers exceptions thrown while the calls are being built or
     * subscribed.
     */
    public void finishExerciseAndSetStatus(String targetId, String courseId, String serialId, String taskId) {
        try {
            EleExerciseManager.getInstance()
                    .finishExercise(ElearningDataModule.PLATFORM.getProjectId(), targetId, courseId, serialId, taskId)
                    .subscribe();
            EleExerciseManager.getInstance()
                    .getUserLastExerciseResult(ElearningDataModule.PLATFORM.getProjectId(), targetId, courseId,
                            mExerciseInfo.getUnitResourceId(), mExerciseInfo.getType(), true)
                    .subscribe();
        } catch (Exception e) {
            Logger.e(e, TAG, "finishExerciseAndSetStatus()");
        }
    }

    /**
     * Stores the paper activity, then locks orientation: portrait on phones, landscape on tablets.
     */
    @Override
    public void initFragmentActivity(FragmentActivity fragmentActivity) {
        mExercisePaperActivity = fragmentActivity;
        if (!AndroidUtil.isTabletDevice(fragmentActivity))
            fragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            fragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Returns null for a null paper and an empty list otherwise, so the header gets no extra
     * views.
     */
    @Override
    public List<ElasticView> getHeaderElasticViews(FragmentManager fm, final Paper paper) {
        if (paper == null) {
            return null;
        }
        final List<ElasticView> elasticViews = new ArrayList<ElasticView>();
        paper.getState();
        return elasticViews;
    }

    private ElasticView mAnswerCardElasticView;

    /**
     * Reads the paper from the framework's current scene rather than from the caller. An unchecked
     * paper opens the editable answer card; a checked paper opens the check card. Each dialog is
     * tagged by its class's simple name, and the built fragment is kept in a field so that
     * activity destroy can dismiss it.
     */
    public void onClickAnswerCard(FragmentManager fm, ElasticView ev) {
        final Paper paper = ExerciseManager.INSTANCE.getExerciseScene().getCurrentPaper();

        if (paper != null) {
            if (!paper.getState().isPaperCheck()) {
                ViewUtil.safeShowDialogFragment(fm, new ViewUtil.IDialogBuilder<EleExerciseCardDialogFragment>() {

                    @Override
                    public EleExerciseCardDialogFragment build() {
                        mExerciseCardDialogWindow = EleExerciseCardDialogFragment.newInstance(paper);
                        return mExerciseCardDialogWindow;
                    }
                }, EleExerciseCardDialogFragment.class.getSimpleName());
            } else {
                ViewUtil.safeShowDialogFragment(fm, new ViewUtil.IDialogBuilder<EleExerciseCheckCardDialogFragment>() {

                    @Override
                    public EleExerciseCheckCardDialogFragment build() {
                        mExerciseCheckCardDialogWindow = EleExerciseCheckCardDialogFragment.newInstance(paper);
                        return mExerciseCheckCardDialogWindow;
                    }
                }, EleExerciseCheckCardDialogFragment.class.getSimpleName());
            }
        }
    }

    private ElasticView mSubmitView;

    /**
     * Reacts to framework events. It updates the submit button, saves on exit, closes answer-card
     * dialogs on destroy, starts a redo of wrong questions, and restores the answer-card button
     * when the card closes.
     */
    @Override
    public void onNotify(NotifyStatus state, Bundle bundle) {
        switch (state) {
            // Enables submit only after at least one answer is done: a colored button whose click
            // opens the commit dialog. Otherwise it is grey with no click listener. Nothing
            // happens until getFooterBackElasticViews has created mSubmitView.
            case PAPER_READYED:
            case PAPER_REPLY_ANSWER:
                if (mSubmitView != null && bundle != null) {
                    Paper paper = (Paper) bundle.getSerializable("BkeyPaper");
                    UserAnswerResult result = paper.getUserAnswerResult();
                    if (result != null && result.getDoneCnt() > 0) {
                        mSubmitView.setTitleBackgroundColor(mHermesActivity.getResources().getColor(R.color.ele_color_14));
                        mSubmitView.setTitleBackgroundPressColor(
                                mHermesActivity.getResources().getColor(R.color.ele_color_12));
                        mSubmitView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UmengAnalyticsUtils.eventExceSubmit2(mHermesActivity);
                                ExerciseManager.INSTANCE.showCommitExerciseDialog(mHermesActivity);
                            }
                        });
                    } else {
                        mSubmitView.setTitleBackgroundColor(mHermesActivity.getResources().getColor(R.color.gray_66));
                        mSubmitView.setTitleBackgroundPressColor(
                                mHermesActivity.getResources().getColor(R.color.gray_66));
                        mSubmitView.setOnClickListener(null);
                    }
                    mSubmitView.show();
                }
                break;
            // Leaving the paper saves progress through savePaperResult, which skips checked
            // papers.
            case PAPER_EXITED:
                if (bundle != null) {
                    Paper paper = (Paper) bundle.getSerializable("BkeyPaper");
                    savePaperResult(paper);
                }
                break;
            // Exceptions from dismiss are logged and ignored so destroy handling always completes.
            case PAPER_ACTIVITY_DESTROY:
                try {
                    if (mExerciseCardDialogWindow != null) {
                        mExerciseCardDialogWindow.dismiss();
                    }
                    if (mExerciseCheckCardDialogWindow != null) {
                        mExerciseCheckCardDialogWindow.dismiss();
                    }
                } catch (Exception e) {
                    Ln.d(e.getMessage());
                }
                break;
            // Builds a new Paper from the checked one's fields through copyPaper, then narrows it
            // to the questions not answered right.
            case RE_WRONG_EXERCISE:
                if (bundle == null) {
                    return;
                }
                Paper paperOld = (Paper) bundle.getSerializable("BkeyPaper");
                Paper paper = new Paper();
                if (paperOld == null) {
                    return;
                }
                copyPaper(paperOld, paper);

                List<Integer> wrongQids = new ArrayList<Integer>();
                List<UserAnswer> userAnswers = new ArrayList<UserAnswer>();
                // A question is kept whenever its check result is anything other than RIGHT; for
                // example, ids [1,2,3] with only 2 right give [1,3].
                for (int i : paper.getQuestionIds()) {
                    UserAnswer userAnswer = paper.getUserAnswerByQid(i);
                    AnswerResult result = paper.checkUserAnswerResult(userAnswer);
                    if (result != AnswerResult.RIGHT) {
                        wrongQids.add(i);
                    }
                }

                // The right ids are computed from the full question list that copyPaper set, and
                // those answers are also marked correct as a side effect.
                paper.setQuestionIds(wrongQids, null);
                paper.setRightQuestions(this.getUserRightAnswer(paper));
                // Each structure section keeps only its wrong ids in their original order, and a
                // section left empty is dropped. For example, sections [1,2] and [2] with wrong
                // ids [1] keep only the first section, as [1].
                List<PaperStructure> paperStructures = new ArrayList<PaperStructure>();
                for (PaperStructure ps : paper.getStructure()) {
                    List<Integer> qids = new ArrayList<Integer>();
                    for (Integer qid : ps.getQuestionIds()) {
                        if (wrongQids.contains(qid)) {
                            qids.add(qid);
                        }
                    }
                    if (qids.size() > 0) {
                        ps.setQuestionIds(qids);
                        paperStructures.add(ps);
                    }
                }

                // Starts the redo at the first question with the redo title and the RE_WRONG_PAPER
                // state, which submit and exit both branch on.
                paper.setStructure(paperStructures);
                paper.setCurrentIndex(0);
                paper.setTitle(mHermesActivity.getString(R.string.paper_grade_result_btn_redowrong));
                paper.setState(PaperStatus.RE_WRONG_PAPER);

                // This object is registered as listener and scene before the activity opens, so
                // the new paper screen routes its data and view callbacks back here.
                ExerciseManager.INSTANCE.regiestStateNotify(this);
                ExerciseManager.INSTANCE.setExerciseScene(this, this);
                ExerciseManager.INSTANCE.enterPaperActivity(mHermesActivity, PaperStatus.RE_WRONG_PAPER, paper);
                break;
            // Restores the answer-card button's title color once the card closes, if that view
            // exists.
            case ANSWER_CARD_CLOSE:
                if (mAnswerCardElasticView != null) {
                    mAnswerCardElasticView.setTitleColor(
                            mHermesActivity.getResources().getColor(R.color.paper_header_button_txtcolor));
                    mAnswerCardElasticView.show();
                }
                break;
        }
    }

    /**
     * Copies each property through its setter. Any Paper property not listed here keeps the value
     * it had after new Paper().
     */
    public void copyPaper(Paper paperOld, Paper paper) {
        paper.setQuestionIds(paperOld.getQuestionIds());
        paper.setStructure(paperOld.getStructure());
        paper.setId(paperOld.getId());
        paper.setTitle(paperOld.getTitle());
        paper.setSummary(paperOld.getSummary());
        paper.setScore(paperOld.getScore());
        paper.setSecs(paperOld.getSecs());
        paper.setQuestions(paperOld.getQuestions());
        paper.setUserAnswers(paperOld.getUserAnswers());
        paper.setCurrentIndex(paperOld.getCurrentIndex());
        paper.setShowResultImmediately(paperOld.isShowResultImmediately());
        paper.setState(paperOld.getState());
        paper.setIsGetAllQuestion(paperOld.isGetAllQuestion());
        paper.setRightQuestions(paperOld.getRightQuestions());
    }

    /**
     * Affects the next DB paper lookup, the converter, and the flag getPaper sends.
     */
    @Override
    public void setPaperStatus(int status) {
        this.mStatus = status;
    }

    /**
     * Walks the paper's questions rather than its answers. For each RIGHT result it sets the
     * answer result to 1, and for completion, brief and single-choice-completion answers it also
     * replaces the answer text with "1". With no questions loaded it returns an empty list and
     * changes nothing.
     */
    public List<Integer> getUserRightAnswer(Paper paper) {
        List<Integer> rightQids = new ArrayList<>();
        List<UserAnswer> userAnswers = paper.getUserAnswers();
        List<Question> questions = paper.getQuestions();
        if (questions == null || questions.size() <= 0) {
            return rightQids;
        }
        for (Question question : questions) {
            int qid = question.getQid();
            UserAnswer userAnswer = paper.getUserAnswerByQid(qid);
            AnswerResult result = paper.checkUserAnswerResult(userAnswer);
            if (result == AnswerResult.RIGHT) {
                rightQids.add(qid);
                if (userAnswer.getType() == QuestionType.COMPLETION || userAnswer.getType() == QuestionType.BRIEF
                        ||
                        userAnswer.getType() == QuestionType.SINGLE_CHOICE_COMPLETION) {
                    userAnswer.setAnswer("1");
                }
                userAnswer.setResult(1);
            }
        }
        return rightQids;
    }

    /**
     * Does nothing when the activity is null or finishing but still returns true. refreshView is
     * called from build, so it runs only when the score dialog fragment is actually created.
     */
    @Override
    public boolean showScoreDialog(final FragmentActivity fragmentActivity, final Paper paper) {
        if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
            ViewUtil.safeShowDialogFragment(fragmentActivity.getSupportFragmentManager(),
                    new ViewUtil.IDialogBuilder<EleExerciseScoreDialogFragment>() {

                        @Override
                        public EleExerciseScoreDialogFragment build() {
                            ExerciseManager.INSTANCE.refreshView(mHermesActivity);
                            return EleExerciseScoreDialogFragment.newInstance(paper, mExerciseInfo);
                        }
                    }, EleExerciseScoreDialogFragment.class.getSimpleName());
        }
        return true;
    }

    /**
     * A redo-wrong paper closes at once with no confirmation; any other paper shows the
     * framework's default exit dialog. Returns true in both cases.
     */
    @Override
    public boolean showExitConfirmDialog(FragmentActivity fragmentActivity, Paper paper) {
        if (paper.getState() == PaperStatus.RE_WRONG_PAPER) {
            if (fragmentActivity != null) {
                fragmentActivity.finish();
            }
        } else {
            DefaultExitConfirmDialog.showExitConfirmDialog(fragmentActivity,
                    paper);
        }
        return true;
    }

    /**
     * A checked paper gets an answer-card button and a redo-wrong button. An unchecked paper gets
     * a card button, plus an explain button only when the summary is non-empty.
     */
    @Override
    public List<ElasticView> getFooterFrontElasticViews(final FragmentActivity fragmentActivity, final Paper paper) {
        List<ElasticView> lists = new ArrayList<ElasticView>();

        PaperStatus paperStatus = paper.getState();
        if (paperStatus != null && paperStatus.isPaperCheck()) {
            ElasticView elasticView = new ElasticView(mHermesActivity);
            elasticView.setTitle(mHermesActivity.getString(R.string.exercise_footer_card));
            elasticView.setImageSelector(ElasticView.ImagePosition.RIGHT, R.drawable.ele_while_selector);
            elasticView.setTitleColor(mHermesActivity.getResources().getColor(R.color.white));
            elasticView.setTitleBackgroundColor(mHermesActivity.getResources().getColor(R.color.ele_color_14));
            elasticView.setTitleBackgroundPressColor(mHermesActivity.getResources().getColor(R.color.ele_color_15));
            elasticView.setIamgePositionRight(true);
            elasticView.setTitleSize(R.dimen.exercise_footer_txtsize);
            elasticView.setIemgeHeigth(R.dimen.title_card_divide_height);
            elasticView.setIemgeWidth(R.dimen.title_card_divide_width);
            elasticView.setEvWidth(-1);
            elasticView.setBackgroundResource(R.drawable.ele_btn_blue_selector);
            elasticView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ElasticView ev = (ElasticView) v;
                    onClickAnswerCard(fragmentActivity.getSupportFragmentManager(), ev);
                    UmengAnalyticsUtils.eventExceAnaCard(mHermesActivity);
                }
            });
            elasticView.show();
            lists.add(elasticView);

            ElasticView elasticView1 = new ElasticView(mHermesActivity);
            elasticView1.setTitle(mHermesActivity.getString(R.string.paper_grade_result_btn_redowrong));
            elasticView1.setTitleColor(mHermesActivity.getResources().getColor(R.color.white));
            elasticView1.setTitleBackgroundColor(mHermesActivity.getResources().getColor(R.color.ele_color_14));
            elasticView1.setTitleBackgroundPressColor(mHermesActivity.getResources().getColor(R.color.ele_color_15));
            elasticView1.setEvWidth(-1);
            elasticView1.setTitleSize(R.dimen.exercise_footer_txtsize);
            elasticView1.setBackgroundResource(R.drawable.ele_btn_blue_selector);
            elasticView1.setIemgeHeigth(R.dimen.title_card_divide_height);
            elasticView1.setIemgeWidth(R.dimen.title_card_divide_width);
            elasticView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengAnalyticsUtils.eventExceAnaRedo(mHermesActivity);
                    UserAnswerResult result = paper.getUserAnswerResult();
                    if (result != null && result.getRightCnt() == result.getTotalCnt()) {
                        ToastUtil.toast(R.string.exercise_no_error_question);
                        return;
                    } else if (paper.isGetAllQuestion()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BkeyPaper", paper);
                        ExerciseManager.INSTANCE.exitExercisePaper(mHermesActivity);
                        ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.RE_WRONG_EXERCISE, bundle);
                    }
                }
            });
            elasticView1.show();
            lists.add(elasticView1);
        } else {
            ElasticView cardView = createElasticView(mHermesActivity.getString(R.string.exercise_footer_card),
                    R.drawable.ele_btn_card_selector, ElasticView.ImagePosition.LEFT);
            cardView.setEvWidth(-1);
            cardView.setTitleSize(R.dimen.exercise_footer_txtsize);
            cardView.setIemgeHeigth(R.dimen.title_card_height);
            cardView.setIemgeWidth(R.dimen.title_card_width);
            cardView.setImgPadding(
                    (int) mHermesActivity.getResources().getDimension(R.dimen.footer_card_left_padding));
            cardView.setTitleColor(mHermesActivity.getResources().getColor(R.color.ele_color_14));
            cardView.setTitlePressColor(mHermesActivity.getResources().getColor(R.color.ele_color_15));
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ElasticView ev = (ElasticView) v;
                    onClickAnswerCard(fragmentActivity.getSupportFragmentManager(), ev);
                    UmengAnalyticsUtils.eventExceCard(mHermesActivity);
                }
            });
            cardView.show();
            lists.add(cardView);

            if (paper != null) {
                String summary = paper.getSummary();
                if (summary != null && summary.length() > 0) {
                    ElasticView cardSummaryView = createElasticView(
                            mHermesActivity.getString(R.string.exercise_footer_explain),
                            R.drawable.ele_btn_exercise_explain_selector, ElasticView.ImagePosition.LEFT);
                    cardSummaryView.setEvWidth(-1);
                    cardSummaryView.setTitleSize(R.dimen.exercise_footer_txtsize);
                    cardSummaryView.setIemgeHeigth(R.dimen.title_card_height);
                    cardSummaryView.setIemgeWidth(R.dimen.title_card_width);
                    cardSummaryView.setImgPadding(
                            (int) mHermesActivity.getResources().getDimension(R.dimen.footer_card_left_padding));
                    cardSummaryView.setTitleColor(mHermesActivity.getResources().getColor(R.color.ele_color_14));
                    cardSummaryView
                            .setTitlePressColor(mHermesActivity.getResources().getColor(R.color.ele_color_15));
                    cardSummaryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExerciseManager.INSTANCE.showPaperSummary(mHermesActivity);
                        }
                    });
                    cardSummaryView.show();
                    lists.add(cardSummaryView);
                }
            }
        }
        return lists;
    }

    /**
     * Shared base for the unchecked footer buttons: a title and an image selector at the given
     * side.
     */
    private ElasticView createElasticView(String title, int drawRid, ElasticView.ImagePosition position) {
        ElasticView elasticView = new ElasticView(mHermesActivity);
        elasticView.setTitle(title);
        elasticView.setImageSelector(position, drawRid);
        return elasticView;
    }

    /**
     * A checked paper gets null, meaning no back views. An unchecked paper gets a new submit
     * button on every call, replacing mSubmitView; it starts grey with no click listener until
     * onNotify enables it.
     */
    @Override
    public List<ElasticView> getFooterBackElasticViews(final FragmentActivity fragmentActivity, final Paper paper) {
        List<ElasticView> lists;

        PaperStatus paperStatus = paper.getState();
        if (paperStatus != null && paperStatus.isPaperCheck()) {
            lists = null;
        } else {
            lists = new ArrayList<ElasticView>();

            mSubmitView = new ElasticView(mHermesActivity);
            mSubmitView.setTitle(mHermesActivity.getString(R.string.exercise_footer_submit));
            mSubmitView.setEvWidth(-1);
            mSubmitView.setEvHeigth(-1);

            mSubmitView.setTitleColor(mHermesActivity.getResources().getColor(R.color.white));
            mSubmitView.setTitleBackgroundColor(mHermesActivity.getResources().getColor(R.color.gray_66));

            mSubmitView.setTitleSize(R.dimen.exercise_footer_txtsize);
            mSubmitView.show();
            lists.add(mSubmitView);
        }

        return lists;
    }

    /**
     * Opens the footer's back content, which holds the submit button, only for an unchecked paper
     * whose paper count is exactly 1. Always returns false.
     */
    @Override
    public boolean afterBuildPaper(FragmentActivity fragmentActivity, Paper paper) {
        ExerciseScene exerciseScene = ExerciseManager.INSTANCE.getExerciseScene();

        if (exerciseScene != null) {
            ExerciseFooterBar footerBar = exerciseScene.getFooterBar();
            //如果不是已批阅状态且只有一份试卷
            if (footerBar != null && !paper.getState().isPaperCheck() && paper.getPaperCount() == 1) {
                footerBar.openBackContentView();
            }
        }
        return false;
    }

    /**
     * Shows this module's submit confirmation instead of the framework default and returns true.
     */
    @Override
    public boolean showCommitConfirmDialog(FragmentActivity fragmentActivity, Paper paper) {
        EleExerciseSubmitConfirmDialog.showSubmitConfirmDialog(fragmentActivity, paper);
        return true;
    }

    /**
     * Shows this module's summary dialog and returns true.
     */
    @Override
    public boolean showDefaultSummaryDialog(FragmentActivity fragmentActivity, Paper paper) {
        EleExerciseSummaryDialog.showDefaultSummaryDialog(fragmentActivity, paper);
        return true;
    }
}
