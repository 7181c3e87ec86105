package com.nd.hy.android.ele.exam.data.model;

import java.io.Serializable;

/**
 * A user's answer to one question, as saved to the server.
 */
public class AnswerInfo implements Serializable {
}
