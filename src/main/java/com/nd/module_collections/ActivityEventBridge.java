/*
 * Wraps one Callback and forwards each result to it unchanged, on the caller's thread. The
 * forwarding methods are package-private, so only classes in this package can report results;
 * screens only build a bridge around their callback.
 */
package com.nd.module_collections;

import com.nd.module_collections.sdk.model.ResultPostSources;

/**
 * Hands the outcome of a screen's favourite requests (batch source lookup, delete) back to the
 * screen's Callback.
 */
public class ActivityEventBridge {

    /** What the screen is told. */
    public interface Callback {
        void onBatchGetCollectionSuccess(ResultPostSources sources);

        void onBatchGetCollectionFail(String message);

        void onDeleteFavoriteSuccess(String favId);

        void onDeleteFavoriteFail(String message);
    }

    /**
     * Never checked for null; a bridge built with null throws NullPointerException on the first
     * result it forwards.
     */
    private final Callback mCallback;

    public ActivityEventBridge(Callback callback) {
        mCallback = callback;
    }

    static void onBatchGetCollectionSuccess(ActivityEventBridge bridge, ResultPostSources sources) {
        bridge.mCallback.onBatchGetCollectionSuccess(sources);
    }

    void onBatchGetCollectionFail(String message) {
        mCallback.onBatchGetCollectionFail(message);
    }

    static void onDeleteFavoriteSuccess(ActivityEventBridge bridge, String favId) {
        bridge.mCallback.onDeleteFavoriteSuccess(favId);
    }

    static void onDeleteFavoriteFail(ActivityEventBridge bridge, String message) {
        bridge.mCallback.onDeleteFavoriteFail(message);
    }
}
