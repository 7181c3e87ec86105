/*
 * Stateless judge that reads only Answer.getResult.
 */
package com.nd.hy.android.problem.core.model.answer;

/**
 * Judges by the answer's own result: right when RIGHT, done when anything but UNDO.
 */
public class AnswerResultImpl implements AnswerResult {

    @Override
    public boolean isRight(Answer answer) {
        return answer.getResult() == Answer.RIGHT;
    }

    @Override
    public boolean isDone(Answer answer) {
        // Any result other than UNDO counts as done, so a wrong answer is still done.
        return answer.getResult() != Answer.UNDO;
    }
}
