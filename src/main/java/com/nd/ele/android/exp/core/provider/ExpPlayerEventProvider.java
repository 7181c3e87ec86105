/*
 * Static helpers the paper player calls to announce its state on the EventBus under
 * ExpHermesEvents keys. The load-success and position events carry a payload; the
 * last-quiz-dragging event carries none.
 */
package com.nd.ele.android.exp.core.provider;

import com.nd.ele.android.exp.core.common.event.ExpHermesEvents;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.hy.android.commons.bus.EventBus;

/**
 * Posts the events the paper player sends to the pages around it (container, title bar, card).
 */
public class ExpPlayerEventProvider {

    /** The paper is shown; the answer has started. */
    public static void postPaperPlayerLoadSuccess(StartAnswerInfo startAnswerInfo) {
        EventBus.postEvent(ExpHermesEvents.ON_PAPER_PLAYER_LOAD_SUCCESS, startAnswerInfo);
    }

    public static void postCurrentPositionChange(int position) {
        // Sends the new position as the payload as given, with no range check.
        EventBus.postEvent(ExpHermesEvents.ON_CURRENT_POSITION_CHANGE, position);
    }

    /** The user dragged on past the last page. */
    public static void postLastQuizDragging() {
        EventBus.postEvent(ExpHermesEvents.ON_LAST_QUIZ_DRAGGING);
    }
}
