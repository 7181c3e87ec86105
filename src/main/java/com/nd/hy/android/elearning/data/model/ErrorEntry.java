package com.nd.hy.android.elearning.data.model;

/**
 * Server error body as read by the simple error handler; same fields as the data.base one.
 */
public class ErrorEntry extends com.nd.hy.android.elearning.data.base.ErrorEntry {
}
