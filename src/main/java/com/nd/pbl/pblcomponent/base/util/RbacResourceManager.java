/*
 * Static holder of the latest RBAC result, shared by every listener, with a private constructor to
 * prevent instances.
 */
package com.nd.pbl.pblcomponent.base.util;

import com.nd.social.rbac.bean.RbacResult;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

/**
 * The life component's RBAC resources: listeners get the latest result of the component, and
 * each change after it. Until a result arrives every resource counts as enabled.
 */
public final class RbacResourceManager {

    /** Told of the component's RBAC result. */
    public interface RbacResourceListener {
        void onSuccessCallback(RbacResult rbacResult);
    }

    /**
     * A BehaviorSubject replays only its most recent value to new subscribers. Until a value is
     * emitted, a subscriber gets nothing.
     */
    private static final BehaviorSubject<RbacResult> RESULTS = BehaviorSubject.create();

    private RbacResourceManager() {
    }

    public static Subscription setResourcesWithCmpNameObservable(final RbacResourceListener listener) {
        // The caller must unsubscribe the returned Subscription; otherwise the static subject
        // keeps the listener reachable.
        return RESULTS.subscribe(new Action1<RbacResult>() {
            @Override
            public void call(RbacResult rbacResult) {
                listener.onSuccessCallback(rbacResult);
            }
        });
    }

    public static boolean isEnableResource(RbacResult rbacResult, String code) {
        // A null result means no answer yet, so every code counts as enabled. Example:
        // isEnableResource(null, anyCode) is true.
        return rbacResult == null || rbacResult.isEnable(code);
    }
}
