package com.nd.hy.android.ele.exam.data.model;

import java.io.Serializable;

/**
 * A user's exam (the exam and the user's state in it), handed to the measure result screens.
 */
public class UserExam implements Serializable {
}
