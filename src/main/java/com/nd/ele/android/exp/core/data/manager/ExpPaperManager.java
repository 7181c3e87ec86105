/*
 * Static, unsynchronized holder of the paper being played, from which a quiz index is turned into
 * its question id. AnswerController and the floating-button menu use that id to submit answers and
 * save marks.
 */
package com.nd.ele.android.exp.core.data.manager;

import com.nd.ele.android.exp.data.model.ExpPaper;

import java.util.List;

/**
 * The paper being played: its questions, whose order is the quizzes' index.
 */
public class ExpPaperManager {

    private static ExpPaper sPaper;

    public static void setPaper(ExpPaper paper) {
        sPaper = paper;
    }

    /** The id of the question at the quiz index, or null. */
    public static String findQuizIdByIndex(int index) {
        List<ExpPaper.Question> questions = sPaper == null ? null : sPaper.getQuestions();
        // Out-of-range indexes, a missing paper and a missing question list all give null. With
        // three questions, indexes 0 to 2 return ids, while 3 or -1 return null.
        return questions != null && index >= 0 && index < questions.size() ? questions.get(index).getId() : null;
    }
}
