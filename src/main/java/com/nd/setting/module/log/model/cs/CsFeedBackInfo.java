/*
 * A plain holder for an upload's outcome; CsFeedBackDao posts it as the body of its feedback
 * request.
 */
package com.nd.setting.module.log.model.cs;

/**
 * The result of an upload, reported back to the log service.
 */
public class CsFeedBackInfo {

    public boolean success;
    public String msg;
    public String msg_id;
    public String dentry_id;
}
