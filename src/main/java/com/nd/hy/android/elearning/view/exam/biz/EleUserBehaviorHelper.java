/*
 * Records a learner's exam actions (answering, swiping between questions, opening the answer card)
 * as timestamped entries in an in-memory logger, and later sends all collected entries to the
 * server as one JSON payload. Each entry carries a snapshot of every answer on the paper,
 * converted by the module service. A single shared instance holds the logger, the last paper seen,
 * and the current and previous swipe indexes. initData must run before any logging, because it
 * creates the logger. Paper state arrives in a Bundle under the "BkeyPaper" key.
 */
package com.nd.hy.android.elearning.view.exam.biz;

import android.os.Bundle;

import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.exam.EleExamAnswer;
import com.nd.hy.android.elearning.data.model.exam.EleExamApiLog;
import com.nd.hy.android.elearning.data.model.exam.EleExamOptInfo;
import com.nd.hy.android.elearning.data.utils.EleExamLogger;
import com.nd.hy.android.elearning.view.exam.EleExamModuleImpl;
import com.nd.hy.android.elearning.view.exam.EleExamModuleService;
import com.nd.hy.android.error.log.util.JsonUtils;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class EleUserBehaviorHelper {

    private EleExamLogger mExamLogger;
    private Paper mPaper;
    /**
     * Question index from the latest swipe and the one before it; both are -1 until a swipe
     * arrives, so the first swipe compares against -1.
     */
    private int mSelectIndex = -1;
    private int mLastSelectIndex = -1;

    private EleUserBehaviorHelper() {
    }

    /**
     * 用户操作现在索引
     **/
    private int mModifyIndex = -1;

    /**
     * Holder idiom: the instance is built when getInstance first loads this class, and JVM class
     * initialization makes that creation happen once.
     */
    private static class ExamManagerHolder {
        private static final EleUserBehaviorHelper INSTANCE = new EleUserBehaviorHelper();
    }

    public static EleUserBehaviorHelper getInstance() {
        return ExamManagerHolder.INSTANCE;
    }

    /**
     * Without this call mExamLogger stays null, and every later log or upload fails with a
     * NullPointerException that the callers' catch blocks print and swallow.
     */
    public void initData() {
        mModifyIndex = -1;
        mSelectIndex = -1;
        mLastSelectIndex = -1;
        mExamLogger = new EleExamLogger();
        mPaper = null;
    }

    /**
     * Unlike the do* methods this has no try/catch, so a null bundle throws to the caller.
     */
    public void setCurrentModifyIndexByBundle(Bundle paperInf) {
        Paper paper = (Paper)paperInf.getSerializable("BkeyPaper");
        if (null != paper) {
            mModifyIndex = paper.getCurrentIndex();
        }
    }

    public void setCurrentModifyIndex(int index) {
        this.mModifyIndex = index;
    }

    public int getModifyIndex() {
        return mModifyIndex;
    }

    public void resetCurrentModifyIndex() {
        this.mModifyIndex = -1;
    }

    /**
     * Any index other than -1 counts as modified, including 0 for the first question.
     */
    public boolean isPaperModified() {
        return mModifyIndex == -1 ? false : true;
    }

    /**
     * Errors raised while building or starting the request are printed here, so callers never see
     * them.
     */
    public void doLogsUpload() {
        try {
            logToWeb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据上传到web
     */
    private void logToWeb() {

        EleExamApiLog examApiLog = new EleExamApiLog();
        examApiLog.setContent(JsonUtils.toJson(mExamLogger.getExamLogs()));
        examApiLog.setTargetId(EleExamModuleImpl.getInstance().getParams().getTargetId());
        examApiLog.setTargetType("train");
        examApiLog.setLogType("Android");
        // Subscribing starts the upload. The result is ignored, and the error action swallows
        // failures so RxJava does not raise OnErrorNotImplementedException.
        Observable<Boolean> booleanObservable = EleExamModuleService.getInstance().uploadLogs(ElearningDataModule.PLATFORM.getProjectId(), examApiLog);
        if (booleanObservable != null) {
            booleanObservable.subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    /**
     * Keeps the paper for doOpenAnswerCardAction, marks the current question as modified, and logs
     * a type 1 entry that also carries the answer details.
     */
    public void doAnswerAction(Bundle paperInf) {
        try {
            Paper paper = (Paper)paperInf.getSerializable("BkeyPaper");
            if(paper != null) {
                mPaper = paper;
                setCurrentModifyIndex(paper.getCurrentIndex());
                doLogAction(paper, 1);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void doSwipeAction(Bundle paperInf) {
        try {
            Paper paper = (Paper)paperInf.getSerializable("BkeyPaper");
            if(paper != null) {
                mPaper = paper;
                mLastSelectIndex = mSelectIndex;
                mSelectIndex = paper.getCurrentIndex();
                // For example, going from index 2 to 3 logs type 3, while going to 1 logs type 2.
                // An equal index also logs type 2. A first swipe to index 0 logs type 3, because 0
                // is greater than -1.
                if (mSelectIndex > mLastSelectIndex) {
                    doLogAction(paper, 3);
                } else {
                    doLogAction(paper, 2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doOpenAnswerCardAction() {
        try {
            // Uses the paper from the latest answer or swipe. If none arrived since initData,
            // mPaper is null and the entry is saved without a snapshot.
            doLogAction(mPaper, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The snapshot is taken only for a non-null paper. Only type 1 attaches options. A type
     * outside 1 to 5 saves an entry whose opt has no type set.
     */
    private void doLogAction(Paper paper, int type) {
        EleExamOptInfo examOptInfo = new EleExamOptInfo();
        if (paper != null) {
            List<EleExamAnswer> examAnswers = EleExamModuleService.getInstance().convertUserAnswerToExamAnswer(paper);
            examOptInfo.setSnap(examAnswers);
        }
        EleExamOptInfo.EleUserOpt opt = new EleExamOptInfo.EleUserOpt();
        switch (type) {
            case 1: {
                opt.setType(type);
                opt.setOption(getOptionsFromPaper(paper));
            }
            break;
            case 2: {
                opt.setType(type);
                opt.setOption(null);
            }
            break;

            case 3: {
                opt.setType(type);
                opt.setOption(null);
            }
            break;

            case 4: {
                opt.setType(type);
                opt.setOption(null);
            }
            break;

            case 5: {
                opt.setType(type);
                opt.setOption(null);
            }
            break;
        }

        examOptInfo.setOpt(opt);
        examOptInfo.setTime(getCurTime());
        mExamLogger.saveOptLog(examOptInfo);
    }


    /**
     * Builds the answer string for the current question, with each answer followed by a comma. A
     * group question with sub-answers "A" and "B" gives "A,B,", and a single question with answer
     * "C" gives "C,". A null paper returns empty options.
     */
    private EleExamOptInfo.EleOptions getOptionsFromPaper(Paper paper) {
        EleExamOptInfo.EleOptions eleOptions = new EleExamOptInfo.EleOptions();
        if (paper != null) {
            String optAns = "";
            int curIndex = paper.getCurrentIndex();
            Question curQuestion = paper.getQuestionByIndex(curIndex);
            List<UserAnswer> userAnswers = paper.getmUserAnswers();
            if (curQuestion.getType().isGroup()) {
                // sub-question ids are the group question id times 10 plus their position
                for (UserAnswer ua : userAnswers) {
                    // The group's own id matches too, and is then excluded by the next check.
                    if (ua.getQid() == curQuestion.getQid() || ua.getQid() / 10 == curQuestion.getQid()) {
                        if (ua.getQid() != curQuestion.getQid()) {
                            optAns = optAns + ua.getAnswer() + ",";
                        }
                    }
                }
            } else {
                for (UserAnswer ua : userAnswers) {
                    if (ua.getQid() == curQuestion.getQid()) {
                        optAns = optAns + ua.getAnswer() + ",";
                        // Only the first answer with a matching id is used.
                        break;
                    }
                }
            }
            eleOptions.setAns(optAns);
            eleOptions.setIndex(getOptionIndexs(curQuestion));
            eleOptions.setQuestionId(curQuestion.getQid());
        }

        return eleOptions;
    }

    private String getOptionIndexs(Question question) {
        return "";
    }

    /**
     * Uses minute precision in the device's default time zone, so actions within the same minute
     * get identical time strings.
     */
    private String getCurTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }
}
