/*
 * A read-only reply holder: it has no setters and no constructor, so its fields can only be filled
 * reflectively, as when CsSessionCommand asks the DAO for a CsSession.class result. Until then
 * every getter returns null.
 */
package com.nd.setting.module.log.model.cs;

/**
 * An upload session given by the log service: the content-service session, where the file goes
 * and the id of the log message.
 */
public class CsSession {

    private String session;
    private String path;
    private String file_name;
    private String msg_id;

    public String getSession() {
        return session;
    }

    public String getPath() {
        return path;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getMsg_id() {
        return msg_id;
    }
}
