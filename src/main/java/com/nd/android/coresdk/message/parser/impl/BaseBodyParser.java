/*
 * Subclass parsers read mContentType to mark the bodies they build. It stays null until
 * setContentType is called, and each later call replaces it.
 */
package com.nd.android.coresdk.message.parser.impl;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.parser.interfaces.IBodyParser;

/**
 * Base of the body parsers: holds the content type the parsed bodies are marked with.
 */
public abstract class BaseBodyParser<T extends IMessageBody> implements IBodyParser<T> {

    protected String mContentType;

    public void setContentType(String contentType) {
        mContentType = contentType;
    }
}
