/*
 * Implements ProblemService by forwarding each call to the API that BaseExamManager.getApi
 * returns; the Observable methods send nothing until subscribed. getServerDate is the exception.
 * It makes a synchronous request on the calling thread, so it must not run on Android's main
 * thread, and it takes the clock from the reply's headers.
 */
package com.nd.hy.android.ele.exam.data.service.manager;

import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.extra.data.service.manager.BaseExamManager;

import java.util.Date;

import retrofit.client.Header;
import retrofit.client.Response;
import rx.Observable;

/**
 * The exam service's answering side, served by the exam host.
 */
public class ProblemManager extends BaseExamManager implements DataLayer.ProblemService {

    @Override
    public Observable<ExamDetail> getExamDetail(String examId) {
        return getApi().getExamDetail(examId);
    }

    @Override
    public Observable<UserExam> prepareExam(String examId, PrepareExamBody prepareExamBody) {
        return getApi().prepareExam(examId, prepareExamBody);
    }

    @Override
    public Observable<UserExam> startExamV2(String examId, String sessionId) {
        return getApi().startExamV2(examId, sessionId);
    }

    @Override
    public Observable<UserExam> submitExam(String examId, String sessionId) {
        return getApi().submitExam(examId, sessionId);
    }

    /**
     * The Date header of the service's answer; the device clock when the answer has none.
     */
    @Override
    @SuppressWarnings("deprecation")
    public long getServerDate() {
        // Blocks until the reply arrives; a failed request throws from here instead of falling
        // back to the device clock.
        Response response = getApi().getServerTime();
        // Header names are compared case-insensitively, and the first Date header that has a value
        // decides.
        for (Header header : response.getHeaders()) {
            if ("Date".equalsIgnoreCase(header.getName()) && header.getValue() != null) {
                try {
                    // Date.parse reads the HTTP date text into epoch milliseconds; it is
                    // deprecated, hence the suppression above.
                    return Date.parse(header.getValue());
                } catch (IllegalArgumentException e) {
                    // An unparsable Date header ends the search instead of trying later ones, so
                    // the device clock is used.
                    break;
                }
            }
        }
        // Also reached when the reply has no Date header; the value then follows the device clock,
        // however wrong that clock is.
        return System.currentTimeMillis();
    }
}
