/*
 * Puts the exam calls the screens make behind one ExamService, so screens depend on the interface
 * while ExamManager supplies the network implementation.
 */
package com.nd.hy.android.ele.exam.extra.data.service;

import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidateCreate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamList;
import com.nd.hy.android.ele.exam.extra.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.extra.data.model.HistoryPageResult;

import rx.Observable;

/**
 * The exam list / score / enrollment data the exam screens read.
 */
public class ExamDataLayer {

    /**
     * Fixed at construction; the layer adds nothing on top of the service.
     */
    private final ExamService mExamService;

    public ExamDataLayer(ExamService examService) {
        mExamService = examService;
    }

    public ExamService getExamService() {
        return mExamService;
    }

    public interface ExamService {

        Observable<ExamList> getExamList();

        /**
         * Paged by offset and limit, so offset 20 with limit 10 asks for items 21 to 30.
         */
        Observable<ExercisePageResult> getExerciseList(int offset, int limit);

        /**
         * Paged by page number and size rather than by offset.
         */
        Observable<HistoryPageResult> getExamsHistory(String examId, long userId, int page, int size);

        Observable<ExamCandidate> enrollExam(String examId, ExamCandidateCreate examCandidateCreate);
    }
}
