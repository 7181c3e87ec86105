/*
 * Keeps the application context and the user's id; both stay null until
 * LocalFileUtil_MembersInjector assigns them.
 */
package com.nd.android.sdp.netdisk.ui.utils;

import android.content.Context;

/**
 * The user's local net disk files; its context and user id are injected by the net disk component.
 */
public class LocalFileUtil {

    Context mContext;
    Long mUid;
}
