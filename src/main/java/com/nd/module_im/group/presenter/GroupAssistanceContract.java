/*
 * Splits the group assistant's detail screen into two parts. The presenter answers a join request
 * or invitation and opens its sender. GroupAssistanceView gives the presenter the context and the
 * related group, and it shows progress, toasts, list results and closing.
 */
package com.nd.module_im.group.presenter;

import android.content.Context;
import android.support.annotation.StringRes;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;

/**
 * The group assistant's detail of a join request or invitation: the user answers it, or opens the
 * person who sent it.
 */
public interface GroupAssistanceContract {

    /** Opens the chat with the person who asked or invited. */
    void onUserClick();

    /** Answers the request or invitation: yes (approve) or no (deny). */
    void handleRequest(boolean approve);

    /** Stops the work in flight and lets go of the screen. */
    void release();

    interface GroupAssistanceView {
        Context getContext();

        RelatedGroup getRelatedGroup();

        /**
         * pCancelable says whether the user may dismiss the waiting state.
         */
        void pending(@StringRes int pHint, boolean pCancelable);

        void clearPending();

        void toast(String pMessage);

        void toast(@StringRes int pMessage);

        void onLoadListSuccess();

        void onLoadListFailed(Throwable pE);

        void finishActivity();
    }
}
