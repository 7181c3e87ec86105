/*
 * Performs a blocking UCManager lookup on whatever scheduler the subscriber uses, emitting one
 * user then completing, or an error; the holder argument is not kept.
 */
package com.nd.module_cloudalbum.ui.adapter;

import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import rx.Observable;
import rx.Subscriber;

/**
 * Looks up the user who wrote the comment (its author is a numeric uid).
 */
class BusinessCommentUserOnSubscribe implements Observable.OnSubscribe<User> {

    private final Comment comment;

    BusinessCommentUserOnSubscribe(BusinessWorksAdapter_waterfall.PhotoViewHolder holder, Comment comment) {
        this.comment = comment;
    }

    @Override
    public void call(Subscriber<? super User> subscriber) {
        try {
            // Non-numeric author text makes Long.valueOf throw NumberFormatException, which the
            // catch below passes to onError.
            User user = UCManager.getInstance().getUserById(Long.valueOf(comment.getAuthor()), null);
            // A missing user becomes an error, so the success callback only receives a user.
            if (user == null) {
                subscriber.onError(new IllegalStateException("no user " + comment.getAuthor()));
                return;
            }
            subscriber.onNext(user);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
