/*
 * Stages in declared order, from not yet queued through queued and in flight to accepted.
 */
package com.nd.hy.android.problem.core.model.answer;

/**
 * Where an answer is on its way to the server.
 */
public enum AnswerSubmitState {
    NON_SUBMIT,
    WAIT_SUBMIT,
    SUBMITTING,
    SUCCESS_SUBMIT
}
