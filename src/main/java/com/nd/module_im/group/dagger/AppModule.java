/*
 * Keeps only the application context, so the Context it provides (one per GroupScope component)
 * does not tie the graph to a screen.
 */
package com.nd.module_im.group.dagger;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the application context to the group screens' modules.
 */
@Module
public class AppModule {

    private final Context mContext;

    public AppModule(Context context) {
        mContext = context.getApplicationContext();
    }

    @Provides
    @GroupScope
    Context provideContext() {
        return mContext;
    }
}
