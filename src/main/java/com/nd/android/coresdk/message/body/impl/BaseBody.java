/*
 * Plain holder for a message body's raw content and content type; getContentType fulfils
 * IMessageBody, and subclasses reach both protected fields directly.
 */
package com.nd.android.coresdk.message.body.impl;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;

/**
 * A message body: the raw content string and the content type it was parsed as.
 */
public class BaseBody implements IMessageBody {

    /**
     * Stored exactly as set; nothing in this class parses it.
     */
    protected String mContent;
    protected String mContentType;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }
}
