/*
 * Adapts the e-learning exam data layer to a generic exam player through one shared instance. It
 * turns server paper and question models into player Paper and Question objects. It builds the
 * header and footer widgets: the answer-card button, the summary button, the countdown title and
 * the submit button. It also reacts to player notifications. Callers set params, paperInfo and the
 * context first, because paper building, question loading, the footer views and the timer all read
 * them. Answers move from helper-tracked modified indexes to background batch saves, then to a
 * local store on exit, and finally to a last network save in submitPaperResult.
 */
package com.nd.hy.android.elearning.view.exam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleCompletionAnswer;
import com.nd.hy.android.elearning.data.model.exam.EleExamAnswer;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamQuestion;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.ElePaperPart;
import com.nd.hy.android.elearning.data.utils.EleSharePreUtil;
import com.nd.hy.android.elearning.data.utils.TimeUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.exam.biz.EleExamUserAnswerHelper;
import com.nd.hy.android.elearning.view.exam.biz.EleUserBehaviorHelper;
import com.nd.hy.android.elearning.view.exam.utils.EleExamHelper;
import com.nd.hy.android.elearning.view.exam.utils.EleServerTime;
import com.nd.hy.android.elearning.view.exam.widget.EleTimerView;
import com.nd.hy.android.elearning.view.exam.widget.questype.ExamBrief;
import com.nd.hy.android.elearning.view.exam.widget.questype.ExamCompletion;
import com.nd.hy.android.elearning.view.exam.widget.questype.ExamJudgment;
import com.nd.hy.android.elearning.view.exam.widget.questype.ExamMultipleChoice;
import com.nd.hy.android.elearning.view.exam.widget.questype.ExamSingleChoice;
import com.nd.hy.android.elearning.widget.dialog.CommonProgressDlg;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.hy.android.exercise.exam.data.OnlineExamInfo;
import com.nd.hy.android.exercise.exam.data.ServerTime;
import com.nd.hy.android.exercise.exam.view.DefaultExamCardPopupWindow;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.hy.android.platform.course.view.player.exercise.ExamAbstractImpl;
import com.nd.up91.module.exercise.data.Answer;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.PaperStructure;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.type.QuestionTypeFactory;
import com.nd.up91.module.exercise.view.DefaultSubjectInputDialog;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.widget.ElasticView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Keeps per-exam state in one instance for the whole process, so each setter replaces whatever the
 * previous exam left behind. initStatus clears the submit flag and both helpers' data between
 * exams.
 */
public class EleExamModuleImpl extends ExamAbstractImpl {
    public static final String TAG = EleExamModuleImpl.class.getSimpleName();

    /**
     * Becomes true once the submit button has been activated for the current paper, either because
     * the last page was reached or because the paper has one question. updateSubmitView ignores
     * calls until then. PAPER_ACTIVITY_DESTROY and initStatus reset it.
     */
    private boolean isSubmitViewShown = false;
    /**
     * Built by getFooterFrontElasticViews and later recolored and given a click listener by
     * updateSubmitView. It stays null until the footer is built.
     */
    private ElasticView mSubmitView;
    /**
     * Created on the first answer-card click and reused after that. It is dropped on
     * PAPER_ACTIVITY_DESTROY, or when onNotify catches an exception, so the next click builds a
     * fresh one.
     */
    private DefaultExamCardPopupWindow mExamCardPopup;
    /**
     * Used to read colors and strings for the submit button. It must be set through setContext
     * before getFooterFrontElasticViews runs.
     */
    private Context mCtx;
    /**
     * Created in initFragmentActivity. Only submitPaperResult shows it, while the remaining
     * answers are being sent. Every use checks it for null.
     */
    private CommonProgressDlg mCommonProgressDlg;
    /**
     * Source for getPaper. While it is null, getPaper builds nothing and never calls its callback.
     */
    private EleExamPrePaperInfo paperInfo;
    /**
     * Exam being taken. Its id and resit count form the begin-time key, its mode and limit drive
     * the countdown, and its id tags saved answers.
     */
    private EleExamInfo params;

    // 任务id+考试重做次数 对应的考试开始时间
    private HashMap<String,String> curExamBeginTime = new HashMap<>();


    /**
     * Holder idiom: the JVM builds INSTANCE only when getInstance first touches this class, and
     * class initialization is thread-safe.
     */
    private static class ExamModuleImplHolder {
        private static final EleExamModuleImpl INSTANCE = new EleExamModuleImpl();
    }

    /**
     * Pauses any existing timer and clears the reference, so a new instance starts with no
     * countdown attached.
     */
    private EleExamModuleImpl() {
        if (null != examTimer) {
            examTimer.pauseTimer();
        }
        examTimer = null;
    }

    public static EleExamModuleImpl getInstance() {
        return ExamModuleImplHolder.INSTANCE;
    }

    public EleExamInfo getParams() {
        return params;
    }

    public void setParams(EleExamInfo params) {
        this.params = params;
    }

    public void setPaperInfo(EleExamPrePaperInfo info) {
        paperInfo = info;
    }

    public Context getContext() {
        return mCtx;
    }

    public void setContext(Context ctx) {
        mCtx = ctx;
    }

    /**
     * Countdown inside the header title view. getHeaderTitleView replaces it on every inflate
     * after pausing the old one. afterPagerDataLoaded starts it.
     */
    private EleTimerView examTimer;

    /**
     * Installs the exam renderers for five question types in the global factory, replacing earlier
     * registrations. getPaper calls it on every paper load.
     */
    private void registeQuestionType() {
        QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.SINGLE_CHOICE, new ExamSingleChoice());
        QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.MULTIPLE_CHOICE, new ExamMultipleChoice());
        QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.JUDGMENT, new ExamJudgment());
        QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.BRIEF, new ExamBrief());
        QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.COMPLETION, new ExamCompletion());
    }

    public HashMap<String, String> getCurExamBeginTime() {
        return curExamBeginTime;
    }

    public void setCurExamBeginTime(HashMap<String, String> curExamBeginTime) {
        this.curExamBeginTime = curExamBeginTime;
    }

    /**
     * Call before an exam starts so the submit-button state and both helper caches begin empty.
     */
    public void initStatus() {
        isSubmitViewShown = false;
        EleUserBehaviorHelper.getInstance().initData();
        EleExamUserAnswerHelper.getInstance().initData();
    }


    @Override
    public void getExaminfo(Bundle bundle, final ExerciseCallback<OnlineExamInfo> callback) {
        EleExamInfo examInfo = (EleExamInfo) bundle.getSerializable("exam_info_obj");
        new SafeAsyncTask<EleOnlineExamInfo>() {
            @Override
            public EleOnlineExamInfo call() throws Exception {
                return null;
            }

            @Override
            protected void onSuccess(EleOnlineExamInfo onlineExamInfo) throws Exception {
                super.onSuccess(onlineExamInfo);
                OnlineExamInfo result = new OnlineExamInfo();
                result.setCanResitTimes(onlineExamInfo.getCanResitTimes());
                result.setBestScore(onlineExamInfo.getBestScore());
                result.setServerTime("");
                // Begin and end times go to the player as epoch-millisecond strings built from
                // Date.getTime.
                result.setBeginTime(String.valueOf(onlineExamInfo.getBeginTime().getTime()));
                result.setCurrentScore(onlineExamInfo.getCurrentScore());
                result.setEndTime(String.valueOf(onlineExamInfo.getEndTime().getTime()));
                result.setExamId(onlineExamInfo.getExamId());
                result.setHasCourseHours(onlineExamInfo.isHasCourseHours());
                result.setIsEnoughHours(onlineExamInfo.isEnoughHours());
                result.setLastScore(onlineExamInfo.getLastScore());
                result.setLimitSeconds(onlineExamInfo.getLimitSeconds());
                result.setMode(onlineExamInfo.getMode());
                result.setPassScore(onlineExamInfo.getPassScore());
                result.setTargetExamId(onlineExamInfo.getTargetExamId());
                result.setTargetId(onlineExamInfo.getTargetId());
                result.setUnitId(onlineExamInfo.getUnitId());
                result.setTitle(onlineExamInfo.getTitle());
                result.setUserId(onlineExamInfo.getUserId());
                result.setUserStatus(onlineExamInfo.getUserStatus());
                callback.onSuccess(result);
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                callback.onFail(e.getMessage());
            }
        }.execute();

    }

    @Override
    @Deprecated
    public void getServiceTime(Bundle bundle, final ExerciseCallback<ServerTime> callback) {
        new SafeAsyncTask<EleServerTime>() {
            @Override
            public EleServerTime call() throws Exception {
                return null;
            }

            @Override
            protected void onSuccess(EleServerTime serverTime) throws Exception {
                super.onSuccess(serverTime);
                ServerTime st = new ServerTime();
                st.setNow(serverTime.getNow());
                callback.onSuccess(st);
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                callback.onFail(e.getMessage());
            }
        }.execute();
    }


    @Override
    public void onNotify(NotifyStatus state, Bundle bundle) {
        try {
            // Dismissing the popup before dropping the reference keeps its window from outliving
            // the activity it is attached to.
            if (state == NotifyStatus.PAPER_ACTIVITY_DESTROY) {
                if (null != mExamCardPopup) {
                    if (mExamCardPopup.isShowing()) {
                        mExamCardPopup.dismiss();
                    }
                    mExamCardPopup = null;
                }
                isSubmitViewShown = false;
            } else if (state == NotifyStatus.PAPER_PAGE_CHANGED) {
                if (null != bundle) {
                    // The position is zero-based. With 10 pages, position 9 satisfies 9 + 1 == 10
                    // and shows the last-page tip plus the submit button, while position 0 shows
                    // the first-page tip. On a one-page paper the last-page branch wins, so the
                    // first-page tip never appears.
                    int position = bundle.getInt("BkeyPaperPosition");
                    Paper paper = (Paper) bundle.getSerializable("BkeyPaper");
                    // Every swipe is logged and may trigger a batch save, which happens once at
                    // least five modified answers are pending.
                    EleUserBehaviorHelper.getInstance().doSwipeAction(bundle);
                    submitPaperResultInBackgroundByCount(paper);

                    if (null != paper) {
                        if (paper.getPaperCount() == position + 1) {
                            ToastUtil.toast(R.string.ele_str_pager_last_tips);
                            displaySubmitView(bundle);
                        } else {
                            if (position == 0) {
                                ToastUtil.toast(R.string.ele_str_pager_first_tips);
                            }
                        }
                    }
                }
            } else if (state == NotifyStatus.PAPER_READYED) {
                // A single-question paper never changes page, so the submit button is activated
                // here instead of on reaching the last page.
                if (!isSubmitViewShown) {
                    Paper paper = (Paper) bundle.getSerializable("BkeyPaper");
                    if (null != paper && paper.getPaperCount() == 1) {
                        displaySubmitView(bundle);
                    }
                }
            } else if (state == NotifyStatus.PAPER_EXITED) {
                // On exit each player answer becomes a stored EleExamAnswer. Answers still pending
                // upload are flagged, so getExamAnswerFromDb can queue them again later. The paper
                // status and answers are saved locally and the timer is paused. Behavior logs
                // upload even when the bundle holds no paper.
                Paper paper = (Paper) bundle.getSerializable("BkeyPaper");
                if (paper != null) {
                    List<UserAnswer> userAnswerList = paper.getUserAnswers();
                    List<EleExamAnswer> examAnswerList = new ArrayList<>();
                    if (null != userAnswerList) {
                        for (UserAnswer an : userAnswerList) {
                            EleExamAnswer eAn = new EleExamAnswer();
                            eAn.setTypeId(an.getType().getTypeId());
                            eAn.setQuestionId(an.getQid());
                            eAn.setCostSeconds(an.getUseSecs());
                            List<String> ansList = new ArrayList<String>();
                            // The same answer text is stored both as a one-element list and as a
                            // raw string.
                            ansList.add(an.getAnswer());
                            eAn.setAnswers(ansList);
                            eAn.setAnswersStr(an.getAnswer());
                            eAn.setPaperId(paper.getId());
                            eAn.setUserId(BaseEleDataManager.getUserId());
                            // The exam id is set only when params exist and the id is positive.
                            // Otherwise the stored answer keeps its default.
                            if (null != getParams() && getParams().getExamId() > 0) {
                                eAn.setExamId(getParams().getExamId());
                            }
                            eAn.setCompletionAnswer((EleCompletionAnswer) an.getCompletionAnswer());
                            // Each pending index is mapped through the paper to a question id. A
                            // match with this answer's id marks it as modified but not submitted.
                            List<Integer> unSubmitIndexList = EleExamUserAnswerHelper.getInstance().getUnSubmitAnswerIndexList();
                            if (unSubmitIndexList.size() > 0) {
                                for (Integer index : unSubmitIndexList) {
                                    Integer questionId = paper.getQuestionIdByIndex(index);
                                    if (questionId == an.getQid()) {
                                        eAn.setModifyNotSubmit(true);
                                    }
                                }
                            }
                            examAnswerList.add(eAn);
                        }
                    }
                    EleExamModuleService.saveCurrentQuestionStatus(paper, BaseEleDataManager.getUserId());
                    EleExamModuleService.saveExamAnswers(examAnswerList);
                    if (null != examTimer) {
                        examTimer.pauseTimer();
                    }
                }
                EleUserBehaviorHelper.getInstance().doLogsUpload();
            } else if (state == NotifyStatus.PAPER_REPLY_ANSWER) {
                updateSubmitView(bundle);
                EleUserBehaviorHelper.getInstance().doAnswerAction(bundle);
                EleExamUserAnswerHelper.getInstance().addModifiedAnswerByBundle(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mExamCardPopup = null;
        }
    }

    /**
     * Sets the flag only when the footer button exists and a bundle is present. Otherwise the flag
     * stays false and later answer notifications leave the button alone.
     */
    private void displaySubmitView(Bundle bundle) {
        if (null != mSubmitView && null != bundle) {
            isSubmitViewShown = true;
            updateSubmitView(bundle);
        }
    }

    /**
     * The button becomes active only when at least one question is answered. With zero answers it
     * gets the grey color for both states and loses its listener, so taps do nothing. Active taps
     * send an analytics event and then open the commit dialog if the network is up, or show a
     * toast if it is not.
     */
    private void updateSubmitView(Bundle bundle) {
        if (isSubmitViewShown && null != mSubmitView && null != bundle) {
            Paper paper = (Paper) bundle.getSerializable("BkeyPaper");
            if (null != paper) {
                UserAnswerResult result = paper.getUserAnswerResult();
                if (null != result && result.getDoneCnt() > 0) {
                    mSubmitView.setTitleBackgroundColor(mCtx.getResources().getColor(R.color.ele_color_14));
                    mSubmitView.setTitleBackgroundPressColor(mCtx.getResources().getColor(R.color.ele_color_12));
                    mSubmitView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UmengAnalyticsUtils.eventExamDone(mCtx);
                            if (NetStateManager.onNet(false)) {
                                CourseStudyModule.getExamImplProxy().showCommitExamDialog(mCtx);
                            } else {
                                ToastUtil.toast(R.string.ele_exam_net_error_tips1);
                            }
                        }
                    });
                } else {
                    mSubmitView.setTitleBackgroundColor(mCtx.getResources().getColor(R.color.ele_color_8));
                    mSubmitView.setTitleBackgroundPressColor(mCtx.getResources().getColor(R.color.ele_color_8));
                    mSubmitView.setOnClickListener(null);
                }
                mSubmitView.show();
            }
        }
    }


    @Override
    public void getPaper(final ExerciseCallback<ExamPaper> callback) {
        if (null != paperInfo) {
            registeQuestionType();
            ExamPaper result = new ExamPaper();
            result.setTitle(paperInfo.getTitle());
            result.setQuestionCount(paperInfo.getQuestionCount());
            result.setUserExamStatus(paperInfo.getUserExamStatus());
            result.setId(String.valueOf(paperInfo.getPaperId()));
            result.setSummary(paperInfo.getSummary());
            result.setBeginTime(paperInfo.getBeginTime());
            if( null != getParams() ){
                getParams().setBeginTime(paperInfo.getBeginTime());
                // The key joins exam id and resit count as text, such as "123" for exam 12 with 3
                // resits. It is the same key the success path of submitPaperResult removes.
                getCurExamBeginTime().put(""+getParams().getExamId() + getParams().getCanResitTimes(), String.valueOf(getParams().getBeginTime().getTime()));
            }
            // Server time and end time are fixed literal strings. The countdown in
            // afterPagerDataLoaded does not read them; it asks the server for the current time
            // instead.
            result.setServerTime("/Date(1439813023701+0800)/");
            result.setEndTime( "/Date(1439813023701+0800)/");
            List<Integer> questionIdAll = new ArrayList<Integer>();
            List<PaperStructure> mList = new ArrayList<PaperStructure>();
            List<UserAnswer> mUserAnswerList = new ArrayList<UserAnswer>();
            // When paperInfo has no parts, the question ids, structure and user-answer list are
            // left unset on the result.
            if (null != paperInfo.getPaperPart()) {
                List<ElePaperPart> list = paperInfo.getPaperPart();
                for (ElePaperPart part : list) {
                    PaperStructure ps = new PaperStructure();
                    ps.setSummary(part.getSummary());
                    ps.setTitle(part.getTitle());
                    ps.setQuestionIds(part.getQuestionIds());
                    mList.add(ps);
                    questionIdAll.addAll(part.getQuestionIds());
                }
                result.setQuestionIds(questionIdAll);
                result.setStructure(mList);
                result.setUserAnswers(mUserAnswerList);
            }
            // The stored selected index is narrowed to int so the player can reopen the last
            // viewed question.
            result.setCurrentIndex((int) paperInfo.getCurSelectdQuestionIdx());
            callback.onSuccess(result);
        }
    }

    @Override
    public void getQuestionByQids(List<Integer> qids, final ExerciseCallback<List<Question>> callback) {
        EleExamModuleService.getInstance()
                .getQuestions(ElearningDataModule.PLATFORM.getProjectId(), getParams(), qids)
                .subscribe(new Action1<List<EleExamQuestion>>() {
                    @Override
                    public void call(List<EleExamQuestion> list) {
                        List<Question> resutlList = new ArrayList<Question>();
                        if (null != list && list.size() > 0) {
                            for (EleExamQuestion eq : list) {
                                resutlList.add(convertExamQuestionInfo(eq, false));
                            }
                        }
                        callback.onSuccess(resutlList);
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        callback.onFail(throwable.getMessage());
                    }
                });
    }

    /**
     * 转换题目
     */
    private Question convertExamQuestionInfo(EleExamQuestion eq, boolean isSubQuestioInGroup) {
        Question q = new Question();
        //是综合题
        if (eq.getBaseQuestionType() == 50) {
            q.setQid(eq.getQid());
            q.setBody(eq.getComplexBody());
            q.setExplan(eq.getComplexExplanation());
            q.setOptions(eq.getOptions());
            q.setSeconds(eq.getSeconds());
            q.setType(convertQuestionType(eq.getBaseQuestionType(), eq.getSubjectTypeTitle()));

            if (null != eq.getScores() && eq.getScores().size() > 0) {
                q.setScore(eq.getScores().get(0));
            }

            List<Question> subList = new ArrayList<Question>();
            if (null != eq.getSubQuestions() && eq.getSubQuestions().size() > 0) {
                int subIdx = 0;
                for (EleExamQuestion subEq : eq.getSubQuestions()) {
                    // A sub-question id is the parent id times ten plus its position. Group 7 with
                    // three sub-questions gives 70, 71 and 72. The sub model itself is changed
                    // before it is converted.
                    subEq.setQid(eq.getQid() * 10 + subIdx);
                    subList.add(convertExamQuestionInfo(subEq, true));
                    subIdx++;
                }
            }
            q.setSubQuestions(subList);
        } else {
            q.setQid(eq.getQid());
            q.setBody(eq.getBody());
            q.setExplan(eq.getExplanation());
            List<EleExamQuestion> tList = eq.getSubQuestions();
            // A sub-question in a group always ends up with an options list, empty when the server
            // sent none, so renderers never receive null options.
            if (isSubQuestioInGroup) {
                if (null != eq.getOptions()) {
                    q.setOptions(eq.getOptions());
                } else {
                    q.setOptions(new ArrayList<String>());
                }
                q.setStdAnswer(new Answer(eq.getAnswer()));
            } else {
                // The first sub-question's body and explanation replace the values copied just
                // above. The standard answer for a top-level non-group question comes only from
                // here.
                if (null != tList && null != tList.get(0)) {
                    q.setBody(tList.get(0).getBody());
                    q.setExplan(tList.get(0).getExplanation());
                    q.setStdAnswer(new Answer(tList.get(0).getAnswer()));
                    if (null != tList.get(0).getOptions()) {
                        q.setOptions(tList.get(0).getOptions());
                    } else {
                        q.setOptions(new ArrayList<String>());
                    }
                }
            }

            q.setSeconds(eq.getSeconds());
            q.setType(convertQuestionType(eq.getBaseQuestionType(), eq.getSubjectTypeTitle()));
            if (null != eq.getScores() && eq.getScores().size() > 0) {
                q.setScore(eq.getScores().get(0));
            }
        }
        return q;
    }

    /**
     * 转换题型
     */
    private QuestionType convertQuestionType(int tid, String title) {
        QuestionType qType = QuestionType.UNKNOWN;
        switch (tid) {
            case 0:
                qType = QuestionType.UNKNOWN;
                break;
            case 10: // single choice
                qType = QuestionType.SINGLE_CHOICE;
                break;
            case 15: // multiple choice
                qType = QuestionType.MULTIPLE_CHOICE;
                break;
            case 18: // multiple choice
                qType = QuestionType.MULTIPLE_CHOICE;
                break;
            case 20: // completion
                qType = QuestionType.COMPLETION;
                break;
            case 25: // brief
                qType = QuestionType.BRIEF;
                break;
            case 30: // judge
                qType = QuestionType.JUDGMENT;
                break;
            case 50: // group question
                qType = QuestionType.GROUP;
                break;
            default:
                qType = QuestionType.UNKNOWN;
                break;
        }
        return qType;
    }

    /**
     * Reverse of convertQuestionType. Multiple choice always maps to 15, so id 18 does not come
     * back unchanged, and any type missing from this chain gives 0.
     */
    private int convertQuestionTypeToLocal(QuestionType t) {
        int qType = 0;
        if (t == QuestionType.UNKNOWN) {
            qType = 0;
        } else if (t == QuestionType.SINGLE_CHOICE) {
            qType = 10;
        } else if (t == QuestionType.MULTIPLE_CHOICE) {
            qType = 15;
        } else if (t == QuestionType.COMPLETION) {
            qType = 20;
        } else if (t == QuestionType.BRIEF) {
            qType = 25;
        } else if (t == QuestionType.JUDGMENT) {
            qType = 30;
        } else if (t == QuestionType.GROUP) {
            qType = 50;
        }
        return qType;
    }


    @Override
    public void getQuestionByQid(int qid, final ExerciseCallback<Question> callback) {
        List<Integer> qIdlist = new ArrayList<Integer>();
        qIdlist.add(qid);
        EleExamModuleService.getInstance()
                .getQuestions(ElearningDataModule.PLATFORM.getProjectId(), getParams(), qIdlist)
                .subscribe(new Action1<List<EleExamQuestion>>() {
                    @Override
                    public void call(List<EleExamQuestion> list) {
                        Question result = new Question();
                        if (null != list && list.size() > 0) {
                            EleExamQuestion eq = list.get(0);
                            result = convertExamQuestionInfo(eq, false);
                        }
                        callback.onSuccess(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onFail(throwable.getMessage());
                    }
                });
    }

    /**
     * 正式提交试卷
     */
    @Override
    public void submitPaperResult(Paper paper, final ExerciseCallback<Boolean> callback) {
        List<Integer> unSubmitIndexList = EleExamUserAnswerHelper.getInstance().getUnSubmitAnswerIndexList();
        if (unSubmitIndexList.size() == 0) {
            callback.onSuccess(true);
        } else {
            if (null != mCommonProgressDlg) {
                mCommonProgressDlg.show();
            }
            Observable<Boolean> result = null;
            try {
                result = EleExamModuleService.getInstance()
                        .saveAnswers(ElearningDataModule.PLATFORM.getProjectId(), getParams(), paper, unSubmitIndexList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != result) {
                EleUserBehaviorHelper.getInstance().doLogsUpload();
                result.subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        callback.onSuccess(true);
                        if (null != mCommonProgressDlg) {
                            mCommonProgressDlg.dismiss();
                        }
                        // The timer and map cleanup are wrapped in a try block, so an exception
                        // there cannot undo the success already sent to the callback.
                        try {
                            if( null != examTimer &&
                                examTimer.getStatus() == EleTimerView.TimerState.RUNNING){
                                examTimer.pauseTimer();
                            }
                            // 清除本次考试的开始时间记录
                            EleExamModuleImpl.getInstance().getCurExamBeginTime()
                                    .remove("" + getParams().getExamId() + getParams().getCanResitTimes());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onFail(throwable.getMessage());
                        if (null != mCommonProgressDlg) {
                            mCommonProgressDlg.dismiss();
                        }
                    }
                });
            }
        }

    }

    /**
     * 动态保存答案
     */
    public void submitPaperResultInBackgroundByCount(Paper paper) {
        if (null != paper && EleExamUserAnswerHelper.getInstance().getModifiedAnswerCount() >= 5) {
            // 获取修改过没提交的答案列表
            List<EleExamAnswer> eAns = EleExamUserAnswerHelper.getInstance().getModifiedAnswerList(paper);
            Observable<Boolean> result = null;
            try {
                result = EleExamModuleService.getInstance()
                        .saveAnswersInBackground(ElearningDataModule.PLATFORM.getProjectId(), getParams(), paper, eAns);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != result) {
                // The indexes are copied before clearUnSubmitList runs, so the callbacks keep the
                // exact set this request carried.
                final List<Integer> modifiedIndexList = new ArrayList<>();
                modifiedIndexList.addAll(EleExamUserAnswerHelper.getInstance().getModifiedAnswerIndexList());
                EleExamUserAnswerHelper.getInstance().addIsSubmittingIndexs(modifiedIndexList);
                EleExamUserAnswerHelper.getInstance().clearUnSubmitList();
                result.subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // 答案保存成功,从正在提交题目列表中清除
                        EleExamUserAnswerHelper.getInstance().removeIsSubmittingIndexs(modifiedIndexList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 答案保存失败,重新放入已修改过没提交题目列表中
                        EleExamUserAnswerHelper.getInstance().removeIsSubmittingIndexs(modifiedIndexList);
                        for (Integer index : modifiedIndexList) {
                            EleExamUserAnswerHelper.getInstance().addModifiedAnswer(index);
                        }
                    }
                });
            }
        }
    }

    /**
     * 按时间在后台提交试卷数据
     */
    public void submitPaperResultInBackgroundByTime(Paper paper) {
        if (null != paper && EleExamUserAnswerHelper.getInstance().getModifiedAnswerCount() > 0) {
            List<EleExamAnswer> eAns = EleExamUserAnswerHelper.getInstance().getModifiedAnswerList(paper);
            Observable<Boolean> result = null;
            try {
                result = EleExamModuleService.getInstance()
                        .saveAnswersInBackground(ElearningDataModule.PLATFORM.getProjectId(), getParams(), paper, eAns);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != result) {
                final List<Integer> modifiedIndexList = new ArrayList<>();
                modifiedIndexList.addAll(EleExamUserAnswerHelper.getInstance().getModifiedAnswerIndexList());
                EleExamUserAnswerHelper.getInstance().addIsSubmittingIndexs(modifiedIndexList);
                EleExamUserAnswerHelper.getInstance().clearUnSubmitList();
                result.subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // 答案保存成功,从正在提交题目列表中清除
                        EleExamUserAnswerHelper.getInstance().removeIsSubmittingIndexs(modifiedIndexList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 答案保存失败,重新放入已修改过没提交题目列表中
                        EleExamUserAnswerHelper.getInstance().removeIsSubmittingIndexs(modifiedIndexList);
                        for (Integer index : modifiedIndexList) {
                            EleExamUserAnswerHelper.getInstance().addModifiedAnswer(index);
                        }
                    }
                });
            }
        }
    }


    @Override
    public void setPaperStatus(int state) {
    }

    /**
     * 完成考试
     */
    @Override
    public <T> void finishExam(final ExerciseCallback<T> callback) {
        if (null != getParams()) {
            Observable<T> result = (Observable<T>) EleExamModuleService.getInstance()
                    .finishExam(ElearningDataModule.PLATFORM.getProjectId(), getParams());
            if (null != result) {
                result.subscribe(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        callback.onSuccess(t);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onFail(throwable.getMessage());
                    }
                });
            }
        }
    }

    /**
     * 获取数据库中用户答案
     *
     * @param paperId
     */
    @Override
    public List<UserAnswer> getExamAnswerFromDb(String paperId) {
        List<EleExamAnswer> eList = EleExamModuleService.getExamAnswers(paperId, BaseEleDataManager.getUserId(), getParams().getExamId());
        List<UserAnswer> uList = new ArrayList<>();
        Paper paper = ExamManager.getInstance().getExamScene().getCurrentPaper();
        if (null != eList) {
            for (EleExamAnswer examAnswer : eList) {
                if (null != examAnswer) {
                    UserAnswer userAnswer = new UserAnswer();
                    userAnswer.setQid(examAnswer.getQuestionId());
                    userAnswer.setUseSecs(examAnswer.getCostSeconds());
                    if (null != examAnswer.getAnswersStr()) {
                        userAnswer.setAnswer(examAnswer.getAnswersStr());
                    }
                    // This completion-answer call runs after the plain string answer has been set.
                    userAnswer.setAnswer(examAnswer.getCompletionAnswer());
                    if (examAnswer.isModifyNotSubmit()) {
                        EleExamUserAnswerHelper helper = EleExamUserAnswerHelper.getInstance();
                        helper.addModifiedAnswer(paper.getShowIndexByQid(examAnswer.getQuestionId()));
                    }
                    if (examAnswer.getTypeId() == QuestionType.SINGLE_CHOICE.getTypeId()) {
                        userAnswer.setType(QuestionType.SINGLE_CHOICE);
                    } else if (examAnswer.getTypeId() == QuestionType.MULTIPLE_CHOICE.getTypeId()) {
                        userAnswer.setType(QuestionType.MULTIPLE_CHOICE);
                    } else if (examAnswer.getTypeId() == QuestionType.JUDGMENT.getTypeId()) {
                        userAnswer.setType(QuestionType.JUDGMENT);
                    } else if (examAnswer.getTypeId() == QuestionType.BRIEF.getTypeId()) {
                        userAnswer.setType(QuestionType.BRIEF);
                    } else if (examAnswer.getTypeId() == QuestionType.COMPLETION.getTypeId()) {
                        userAnswer.setType(QuestionType.COMPLETION);
                    } else if (examAnswer.getTypeId() == QuestionType.SINGLE_CHOICE_COMPLETION.getTypeId()) {
                         userAnswer.setType(QuestionType.SINGLE_CHOICE_COMPLETION);
                    }  else if (examAnswer.getTypeId() == QuestionType.GROUP.getTypeId()) {
                        userAnswer.setType(QuestionType.GROUP);
                    } else if (examAnswer.getTypeId() == QuestionType.UNKNOWN.getTypeId()) {
                        userAnswer.setType(QuestionType.UNKNOWN);
                    }
                    uList.add(userAnswer);
                }
            }
        }
        return uList;
    }


    @Override
    public void initFragmentActivity(FragmentActivity fragmentActivity) {
        mCommonProgressDlg = new CommonProgressDlg(fragmentActivity, R.style.ele_progress_dialog_style);
        mCommonProgressDlg.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getPaperBackground() {
        return 0;
    }

    @Override
    public int getHeaderBackground() {
        return 0;
    }

    @Override
    public List<ElasticView> getHeaderElasticViews(final Context ctx, final Paper paper) {
        List<ElasticView> result = new ArrayList<>();

        if (null != paper) {
            final ElasticView rlCard = new ElasticView(ctx);
            rlCard.setImageSelector(ElasticView.ImagePosition.TOP, R.drawable.ele_btn_white_card_selector);

            rlCard.setEvHeigth(R.dimen.paper_header_height);

            rlCard.show();

            rlCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengAnalyticsUtils.eventExamCard(mCtx);
                    // The popup is built on the first click and reused afterwards. Clicks then
                    // toggle it, and opening it is logged as a behavior action.
                    if (ctx instanceof FragmentActivity && mExamCardPopup == null) {
                        mExamCardPopup = CourseStudyModule.getExamImplProxy()
                                .getExamCardPopupWindow((FragmentActivity) ctx, rlCard);
                    }
                    if (mExamCardPopup.isShowing()) {
                        mExamCardPopup.dismiss();
                    } else {
                        mExamCardPopup.show();

                        EleUserBehaviorHelper.getInstance().doOpenAnswerCardAction();
                    }
                }
            });
            result.add(rlCard);
        }

        if (null != paper) {
            String summary = paper.getSummary();
            if (null != summary && summary.length() > 0) {
                final ElasticView rlSummary = new ElasticView(ctx);
                rlSummary.setEvHeigth(R.dimen.paper_header_height);
                rlSummary.setImageSelector(ElasticView.ImagePosition.LEFT, R.drawable.ele_btn_exam_summary_selector);

                rlSummary.show();
                rlSummary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseStudyModule.getExamImplProxy().showPaperSummary(ctx);
                    }
                });
                result.add(rlSummary);
            }
        }

        return result;
    }

    @Override
    public Boolean getHeaderElasticViewAutoOrder() {
        return null;
    }

    @Override
    public View getHeaderTitleView(final Context ctx, Paper paper) {
        View headTitleView = null;
        long sec = 0;
        if (null != paper) {
            if (null != params) {
                sec = params.getLimitSeconds();
            }

            LayoutInflater inflater = LayoutInflater.from(ctx);
            headTitleView = inflater.inflate(R.layout.ele_exam_view_title, null);
            if (null != examTimer) {
                examTimer.pauseTimer();
            }
            examTimer = (EleTimerView) headTitleView.findViewById(R.id.tv_timer);
            examTimer.setTimeoutListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetStateManager.onNet(false)) {
                        CourseStudyModule.getExamImplProxy().commitExamResult(ctx);
                        CourseStudyModule.getExamImplProxy().showExamTimeupDialog(ctx);
                    } else {
                        ToastUtil.toast(R.string.ele_exam_net_error_tips2);
                    }
                }
            });
            if (sec == 0) {
                headTitleView.setVisibility(View.GONE);
            } else {
                headTitleView.setVisibility(View.VISIBLE);
            }

                // 首次进入考试时显示
                initSeekDialog(ctx);
        }
        return headTitleView;

    }

    /**
     * The flag is written only when the acknowledge button is tapped. The dialog cannot be
     * cancelled any other way, so it keeps appearing until that tap. Exceptions are printed and
     * swallowed.
     */
    private void initSeekDialog(final Context ctx) {
        try {
            boolean flag = EleSharePreUtil.getInstatce(ctx).getBoolean("ELE_SP_KEY_EXAM_SEEK",false);
            if( !flag ){
                final Dialog mDialog = new Dialog( ctx,R.style.ele_style_seek_exam_start);
                mDialog.setContentView(R.layout.ele_dialog_exam_seek_start);
                mDialog.setCancelable(false);
                TextView tvIknow = (TextView)mDialog.findViewById(R.id.ele_tv_exam_seek_iknow);
                tvIknow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if( null!= mDialog ) {
                            mDialog.cancel();
                        }
                        EleSharePreUtil.getInstatce(ctx).setValue("ELE_SP_KEY_EXAM_SEEK", true);
                    }
                });
                mDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public List<ElasticView> getFooterFrontElasticViews(Paper paper) {
        PaperStatus paperStatus = paper.getState();
        List<ElasticView> lists = null;
        if (null != paperStatus && paperStatus.isPaperCheck()) {

        } else {
            lists = new ArrayList<>();
            mSubmitView = new ElasticView(mCtx);
            mSubmitView.setTitle(mCtx.getString(R.string.ele_exam_paper_submit));
            mSubmitView.setEvWidth(-1);
            mSubmitView.setEvHeigth(-1);

            mSubmitView.setTitleColor(mCtx.getResources().getColor(R.color.ele_white));
            mSubmitView.setTitlePressColor(mCtx.getResources().getColor(R.color.ele_white));
            // Both background colors start as white, so the button looks blank and inactive until
            // updateSubmitView applies real colors.
            mSubmitView.setTitleBackgroundColor(mCtx.getResources().getColor(R.color.ele_white));
            mSubmitView.setTitleBackgroundPressColor(mCtx.getResources().getColor(R.color.ele_white));

            mSubmitView.setTitleSize(R.dimen.exercise_footer_txtsize);

            mSubmitView.show();

            lists.add(mSubmitView);
        }

        return lists;
    }

    @Override
    public List<ElasticView> getFooterBackElasticViews(Paper paper) {
        return null;
    }

    @Override
    public DialogFragment getSubjectInputDialog(Context context, Question question, UserAnswer userAnswer, DefaultSubjectInputDialog.SubjectInputListener listener) {
        return null;
    }

    @Override
    public DialogFragment getExerciseCardDialog(Context context, Paper paper) {
        return null;
    }

    @Override
    public boolean showDefaultSummaryDialog(FragmentActivity fragmentActivity, Paper paper) {
        return false;
    }

    @Override
    public boolean showDefaultExamTimeupDialog(FragmentActivity activity, Paper paper) {
        return false;
    }

    @Override
    public boolean showExitConfirmDialog(FragmentActivity fragmentActivity, Paper paper) {
        return false;
    }

    @Override
    public boolean showCommitConfirmDialog(FragmentActivity fragmentActivity, Paper paper) {
        EleExamSubmitConfirmDialog.showSubmitConfirmDialog(fragmentActivity, paper);
        return true;
    }

    @Override
    public boolean showScoreDialog(FragmentActivity fragmentActivity, Paper paper) {
        Intent intent = new Intent(fragmentActivity, EleExamScoreActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragmentActivity.startActivity(intent);
        return true;

    }

    @Override
    public BaseAdapter getPaperListviewAdapter(FragmentActivity activity, NotifyCallback callback, Question question, int count, int position) {
        return null;
    }

    @Override
    public View getCardFooterView(final FragmentActivity activity, Paper paper) {

        LinearLayout footbar = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.ele_exam_submit_layout, null);
        TextView mSubmitView = (TextView) footbar.findViewById(R.id.ele_exam_submit_btn);
        mSubmitView.setText(activity.getResources().getText(R.string.ele_exam_paper_submit));
        footbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetStateManager.onNet(false)) {
                    CourseStudyModule.getExamImplProxy().showCommitExamDialog(activity);
                } else {
                    ToastUtil.toast(R.string.ele_exam_net_error_tips1);
                }
            }
        });


        return footbar;
    }

    @Override
    public void afterPagerDataLoaded(final FragmentActivity act, final Paper paper) {
        String relBeginTime;
        // 按考试模式选取计时起点
        if( getParams().getExamMode() == 0) {
            relBeginTime = getParams().getExamPeriodStar();
        }else{
            relBeginTime = String.valueOf(TimeUtil.isoToDate(((ExamPaper) paper).getBeginTime()).getTime());
        }

        final String finalRelBeginTime = relBeginTime;
        EleExamModuleService.getInstance().getServerTime().subscribe(new Action1<com.nd.hy.android.elearning.data.model.exam.EleServerTime>() {
            @Override
            public void call(com.nd.hy.android.elearning.data.model.exam.EleServerTime eleServerTime) {
                if (null != eleServerTime) {
                    long sec = 0;
                    if (null != params) {
                        sec = params.getLimitSeconds();
                    }
                    // The timer starts only when a header has already created it and the paper is
                    // an ExamPaper. A null server response starts nothing.
                    if (null != examTimer && paper instanceof ExamPaper) {
                        examTimer.startTimer(EleExamHelper.getRemainSec(sec, finalRelBeginTime, eleServerTime.getNow()));
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // When the server time cannot be fetched, the device clock is used in whole
                // seconds instead: 12,345,678 ms becomes "12345".
                String localDateStr = String.valueOf((int) (new Date().getTime() / 1000));
                long sec = 0;
                if (null != params) {
                    sec = params.getLimitSeconds();
                }
                if (null != examTimer && paper instanceof ExamPaper) {
                    examTimer.startTimer(EleExamHelper.getRemainSec(sec, finalRelBeginTime, localDateStr));
                }
            }
        });
    }


}
