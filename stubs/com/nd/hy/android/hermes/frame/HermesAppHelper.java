// Stand-in for the maker's hermes frame library (com.nd.hy.android.hermes.frame), not served by any registry.
package com.nd.hy.android.hermes.frame;

import android.content.Context;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * A module's start-up helper: create keeps the application context for the module's code, then
 * runs the module's initialisation and its after-create step; destroy runs its tear-down.
 */
public abstract class HermesAppHelper {

    private boolean mCreated;

    public synchronized void create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (AppContextUtil.getContext() == null) {
            AppContextUtil.init(app);
        }
        onInitialize(app);
        mCreated = true;
        afterCreate();
    }

    public synchronized void destroy() {
        if (mCreated) {
            mCreated = false;
            onDestroy();
        }
    }

    protected void onInitialize(Context context) {
    }

    protected abstract void afterCreate();

    protected abstract void onDestroy();
}
