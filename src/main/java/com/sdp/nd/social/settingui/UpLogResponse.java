/*
 * A plain payload that ResponseResultCommand posts unchanged to the feedback resource.
 */
package com.sdp.nd.social.settingui;

/**
 * The result of a log upload, reported back to the log service.
 */
public class UpLogResponse {

    public boolean success;
    public String reason;
    public String msgId;
    public String servicePath;
}
