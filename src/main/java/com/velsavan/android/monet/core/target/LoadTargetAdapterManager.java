/*
 * Built with the worker's target class; adapt tests the caller's object against that class with
 * isInstance.
 */
package com.velsavan.android.monet.core.target;

import android.content.Context;

/**
 * Fits a caller's target to the kind of target the worker takes: a target of that kind is
 * handed on, any other gives null (the request then keeps the caller's target).
 */
public class LoadTargetAdapterManager {

    private final Context mContext;
    private final Class<?> mTargetClass;

    public LoadTargetAdapterManager(Context context, Class<?> targetClass) {
        mContext = context;
        mTargetClass = targetClass;
    }

    public Object adapt(Object target) {
        // A null target or a null target class gives null. For example, with ImageView as the
        // target class, an ImageView passes through and a NonTarget gives null.
        return mTargetClass != null && mTargetClass.isInstance(target) ? target : null;
    }
}
