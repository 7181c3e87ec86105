/*
 * Base for the per-command system message views. DataCenter creates subclasses by reflection, so
 * each subclass must keep a public constructor with this same (Context, SystemMessageImpl)
 * signature. The summary is delivered asynchronously as an Observable of a flag-and-text pair.
 */
package com.nd.module_im.systemmessage;

import android.content.Context;
import android.support.v4.util.Pair;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import rx.Observable;

/**
 * What a system message of one command shows. A subclass is made for each command (see
 * {@link DataCenter}), with the context and the message.
 */
public abstract class SystemMessageItem {

    protected final Context mContext;
    protected final SystemMessageImpl mMessage;

    public SystemMessageItem(Context context, SystemMessageImpl message) {
        mContext = context;
        mMessage = message;
    }

    /** The one-line text of the message; the flag says whether it may be shown in other languages. */
    public abstract Observable<Pair<Boolean, CharSequence>> getSummary();
}
