/*
 * Implements ExamService by forwarding each call unchanged to the injected ExamClientApi, so
 * paging values, ids and bodies reach the server exactly as given.
 */
package com.nd.hy.android.ele.exam.extra.data.service.manager;

import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidateCreate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamList;
import com.nd.hy.android.ele.exam.extra.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.extra.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;

import rx.Observable;

/**
 * The exam service served by the exam host.
 */
public class ExamManager extends BaseExamManager implements ExamDataLayer.ExamService {

    @Override
    public Observable<ExamList> getExamList() {
        // Returns the Retrofit Observable as it is; the request is made when the Observable is
        // subscribed, and again for each subscriber.
        return getApi().getExamList();
    }

    @Override
    public Observable<ExercisePageResult> getExerciseList(int offset, int limit) {
        return getApi().getExerciseList(offset, limit);
    }

    @Override
    public Observable<HistoryPageResult> getExamsHistory(String examId, long userId, int page, int size) {
        // page and size are sent as query parameters, while examId and userId fill the URL path.
        return getApi().getExamsHistory(examId, userId, page, size);
    }

    @Override
    public Observable<ExamCandidate> enrollExam(String examId, ExamCandidateCreate examCandidateCreate) {
        // The body is serialized by the shared Jackson converter.
        return getApi().enrollExam(examId, examCandidateCreate);
    }
}
