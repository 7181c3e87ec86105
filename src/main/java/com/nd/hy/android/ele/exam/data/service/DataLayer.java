/*
 * Holds the two service implementations that the caller passes in and exposes them to the measure
 * screens. It builds nothing itself, so the getters return exactly what was passed, null included.
 * ProblemService's calls follow an exam in order: read the detail, prepare a session, then start
 * and submit it with that session's id.
 */
package com.nd.hy.android.ele.exam.data.service;

import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.QtiRefPath;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;

import rx.Observable;

/**
 * The data the measure (exam answering) screens read: the exam service (ProblemService) and the
 * resource gateway (ResGatewayService).
 */
public class DataLayer {

    private final ProblemService mProblemService;
    private final ResGatewayService mResGatewayService;

    public DataLayer(ProblemService problemService, ResGatewayService resGatewayService) {
        mProblemService = problemService;
        mResGatewayService = resGatewayService;
    }

    public ProblemService getProblemService() {
        return mProblemService;
    }

    public ResGatewayService getResGatewayService() {
        return mResGatewayService;
    }

    /**
     * ProblemManager implements this against the exam host; every method except getServerDate is
     * asynchronous.
     */
    public interface ProblemService {

        Observable<ExamDetail> getExamDetail(String examId);

        /**
         * Returns the UserExam whose sessionId startExamV2 and submitExam take.
         */
        Observable<UserExam> prepareExam(String examId, PrepareExamBody prepareExamBody);

        Observable<UserExam> startExamV2(String examId, String sessionId);

        Observable<UserExam> submitExam(String examId, String sessionId);

        /** The server's clock in milliseconds (blocking). */
        long getServerDate();
    }

    /**
     * One call: the base path that QTI resources resolve against.
     */
    public interface ResGatewayService {

        Observable<QtiRefPath> getRefPath();
    }
}
