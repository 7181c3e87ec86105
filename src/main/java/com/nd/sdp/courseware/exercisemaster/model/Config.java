package com.nd.sdp.courseware.exercisemaster.model;

/**
 * How the player page shows a question; handed to the page as is.
 */
public class Config {
}
