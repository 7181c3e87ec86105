/*
 * Process-wide singleton owning one AnswerController, created once, so every caller shares the
 * same submit flags and listener. Switching papers therefore needs that controller's reset.
 */
package com.nd.ele.android.exp.core.data.state;

import com.nd.ele.android.exp.core.data.state.answer.controller.AnswerController;

/**
 * The state of the played paper: its answer controller.
 */
public class ExpStateController {

    private static final ExpStateController INSTANCE = new ExpStateController();

    private final AnswerController mAnswerController = new AnswerController();

    public static ExpStateController getInstance() {
        return INSTANCE;
    }

    public AnswerController getAnswerController() {
        return mAnswerController;
    }
}
