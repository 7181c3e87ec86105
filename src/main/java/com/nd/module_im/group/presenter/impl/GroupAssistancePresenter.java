/*
 * Acts on one related-group item of the group assistant. A tap on the user opens a chat with the
 * item's operator, and handleRequest approves or denies the item on an io thread, then clears the
 * wait state and shows a toast of the outcome on the main thread. mView is shared by all these
 * calls and release sets it to null, so every callback checks it before use. mHandleSubscription
 * lets only one request run at a time, and release should be called when the screen goes away.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.GroupAssistanceContract;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Answers the group assistant's join request or invitation through the group SDK; the screen
 * hears of the answered item through its IRelatedGroupObserver.
 */
public class GroupAssistancePresenter implements GroupAssistanceContract {

    private GroupAssistanceView mView;
    private final RelatedGroup mRelatedGroup;
    /**
     * The running request, if any; a second handleRequest while it is still subscribed is ignored,
     * and release unsubscribes it.
     */
    private Subscription mHandleSubscription;

    public GroupAssistancePresenter(GroupAssistanceView view, RelatedGroup relatedGroup) {
        mView = view;
        mRelatedGroup = relatedGroup;
    }

    @Override
    public void onUserClick() {
        // Nothing happens after release, since the view's context is needed to start the chat.
        if (mView == null) {
            return;
        }
        String operator = mRelatedGroup.getOperator();
        ActivityUtil.goChatActivity(mView.getContext(), operator, "",
                NameCache.instance.getName(mView.getContext(), operator), false);
    }

    @Override
    public void handleRequest(final boolean approve) {
        // Drops the tap when the presenter is released or an earlier request has not finished, so
        // a double tap sends one request.
        if (mView == null || (mHandleSubscription != null && !mHandleSubscription.isUnsubscribed())) {
            return;
        }
        mView.pending(R.string.im_chat_group_assistance_handling, false);
        // The item is read from the view at tap time, not taken from the one given to the
        // constructor.
        final RelatedGroup relatedGroup = mView.getRelatedGroup();
        mHandleSubscription = Observable.create(new Observable.OnSubscribe<RelatedGroup>() {
            @Override
            public void call(Subscriber<? super RelatedGroup> subscriber) {
                try {
                    // The SDK call blocks, so it runs on the io scheduler; any exception it throws
                    // goes to onError rather than breaking the stream.
                    subscriber.onNext(_IMManager.instance.getMyGroups().handleRelatedGroup(relatedGroup, approve));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RelatedGroup>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The pending hint must be cleared on failure too, or it would stay on
                        // screen.
                        if (mView != null) {
                            mView.clearPending();
                            mView.toast(GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_group_assistance_handle_failed));
                        }
                    }

                    @Override
                    public void onNext(RelatedGroup answered) {
                        if (mView != null) {
                            mView.clearPending();
                            // The returned item is not used; the toast only says which answer was
                            // sent.
                            mView.toast(approve ? R.string.im_chat_group_assistance_approved
                                    : R.string.im_chat_group_assistance_denied);
                        }
                    }
                });
    }

    @Override
    public void release() {
        // Unsubscribing stops the main-thread callbacks, so a result that arrives after the screen
        // closes touches no view.
        if (mHandleSubscription != null) {
            mHandleSubscription.unsubscribe();
        }
        mView = null;
    }
}
