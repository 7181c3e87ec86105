/*
 * Outcome codes for a task, where HALF marks a partial success.
 */
package com.nd.module_im.genericTask;

/**
 * Task Result.
 */
@Deprecated
public enum TaskResult {
    OK,
    HALF,//只成功了一半
    FAILED,
    CANCELLED,
    IO_ERROR,
    AUTH_ERROR,
    IMAGEURL_ERROR,
    TICKET_AUTH_ERROR,
    No_RESULT,
    WAIT
}
