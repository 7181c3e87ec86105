/*
 * Static helpers that put requests from the player's surrounding pages onto the app EventBus under
 * ExpHermesEvents keys. Whoever subscribes to those keys acts on them. Nothing here waits for or
 * checks a receiver.
 */
package com.nd.ele.android.exp.core.provider;

import com.nd.ele.android.exp.core.common.event.ExpHermesEvents;
import com.nd.hy.android.commons.bus.EventBus;

/**
 * Posts the events the player's extra pages (answer card, title bar, submit) send to the paper
 * player.
 */
public class ExpExtraEventProvider {

    /** Asks the player to go to the quiz at the position. */
    public static void postChangePosition(int position) {
        // The position is sent as the event's payload as given; no range check is done here.
        EventBus.postEvent(ExpHermesEvents.CHANGE_QUIZ_POSITION, position);
    }

    /** Asks the player to submit the paper, confirming with the user first. */
    public static void postManualSubmit() {
        EventBus.postEvent(ExpHermesEvents.ON_MANUAL_SUBMIT_PAPER);
    }

    /** Asks the player to submit the paper without asking the user. */
    public static void postNoConfirmSubmit() {
        EventBus.postEvent(ExpHermesEvents.ON_NO_CONFIRM_SUBMIT_PAPER);
    }
}
