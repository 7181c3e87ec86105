/*
 * Plain package-private fields, read and written directly by CommonTask_Adapter.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import java.io.Serializable;

/**
 * A row of the ForceLearning database's CommonTask table: a task of a user.
 */
public class CommonTask implements Serializable {

    long id;
    long userId;
    String taskId;
}
