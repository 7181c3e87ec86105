// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

/**
 * DBFlow's global setup: the application context its databases open in.
 */
public class FlowConfig {

    private final Context mContext;

    FlowConfig(Builder builder) {
        mContext = builder.mContext;
    }

    public Context getContext() {
        return mContext;
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
