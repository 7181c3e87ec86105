/*
 * Native-to-page calls, which the bridge carries out by sending events to the subscribed page.
 */
package com.nd.sdp.courseware.exercisemaster.inf;

/**
 * The calls the native side makes into the player page (see JsEvent N2H_*).
 */
public interface IExerciseMasterBridge {
    /**
     * Asks the page for the user's answer; it comes back through the presenter's onGetAnswerResult.
     */
    void playerGetAnswer();

    void playerDestroy();
}
