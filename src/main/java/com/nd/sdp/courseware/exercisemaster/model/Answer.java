/*
 * Plain holder that the bridge fills from the page's reply and hands to the presenter.
 */
package com.nd.sdp.courseware.exercisemaster.model;

/**
 * The user's answer to one question, as the player page returns it.
 */
public class Answer {
    public String questionId;
    /**
     * The answer data of the player page (JSON text).
     */
    public String userAnswer;
}
