/*
 * Answers MenuItemPreCheck's pre-check with whether a current user exists, emitted once as a
 * single boolean.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;

/**
 * A long-press entry that works only while a user is signed in; after the user has signed out the
 * click does nothing.
 */
public abstract class MenuItemQuitUserCheck extends MenuItemPreCheck {

    @Override
    protected Observable<Boolean> preCheck(Context context, ISDPMessage message) {
        // The current user is read when preCheck is called, not when the Observable is subscribed,
        // because just takes an already computed value.
        return Observable.just(UCManager.getInstance().getCurrentUser() != null);
    }
}
