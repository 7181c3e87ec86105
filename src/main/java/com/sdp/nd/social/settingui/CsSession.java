/*
 * The reply to a session request. There are no setters, so the fields are filled only by whatever
 * builds the object from the service's reply.
 */
package com.sdp.nd.social.settingui;

/**
 * A log upload session: the content-service session, where the file goes and the message id.
 */
public class CsSession {

    private String session;
    private String path;
    private String fileName;
    private String msgId;

    public String getSession() {
        return session;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMsgId() {
        return msgId;
    }
}
