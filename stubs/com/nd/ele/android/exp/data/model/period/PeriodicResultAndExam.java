// Stand-in for the maker's exam player data SDK model (com.nd.ele.android.exp.data), not served by any registry.
package com.nd.ele.android.exp.data.model.period;

import java.io.Serializable;

/**
 * A periodic exam's result together with the exam.
 */
public class PeriodicResultAndExam implements Serializable {

    private com.nd.ele.android.exp.data.model.UserExamSession userExamSession;
    private PeriodicExamSession.Exam exam;

    public com.nd.ele.android.exp.data.model.UserExamSession getUserExamSession() {
        return userExamSession;
    }

    public void setUserExamSession(com.nd.ele.android.exp.data.model.UserExamSession userExamSession) {
        this.userExamSession = userExamSession;
    }

    public PeriodicExamSession.Exam getExam() {
        return exam;
    }

    public void setExam(PeriodicExamSession.Exam exam) {
        this.exam = exam;
    }
}
