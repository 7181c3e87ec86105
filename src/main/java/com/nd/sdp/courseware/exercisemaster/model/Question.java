/*
 * Plain holder from the presenter; the bridge sends its id and answer when the page subscribes.
 */
package com.nd.sdp.courseware.exercisemaster.model;

/**
 * A question to show in the player page, with the user's answer so far.
 */
public class Question {
    public String questionId;
    /**
     * The answer data of the player page (JSON text), null before the user answers.
     */
    public String userAnswer;
}
