/*
 * Receives the UserAnswer that a question type reports through registerReplyCallback.
 */
package com.nd.up91.module.exercise.view.callback;

import com.nd.up91.module.exercise.data.UserAnswer;

/**
 * Hears the answer a user gives to a question.
 */
public interface ReplyCallback {

    void onReply(UserAnswer userAnswer);
}
