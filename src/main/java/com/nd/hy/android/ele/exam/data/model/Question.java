package com.nd.hy.android.ele.exam.data.model;

import java.io.Serializable;

/**
 * A question of a video problem, read from JSON.
 */
public class Question implements Serializable {
}
