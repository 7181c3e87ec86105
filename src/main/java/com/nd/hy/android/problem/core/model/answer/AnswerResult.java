/*
 * Being Serializable, an implementation can be kept inside serialized model objects; both methods
 * look only at the given answer.
 */
package com.nd.hy.android.problem.core.model.answer;

import java.io.Serializable;

/**
 * Judges an answer when it has no quiz type to do so.
 */
public interface AnswerResult extends Serializable {
    boolean isRight(Answer answer);

    boolean isDone(Answer answer);
}
