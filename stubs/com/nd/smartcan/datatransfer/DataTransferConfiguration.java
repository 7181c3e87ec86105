// Stand-in for the maker's data-transfer SDK configuration (com.nd.smartcan.datatransfer), not served by any registry.
package com.nd.smartcan.datatransfer;

import android.content.Context;
import android.os.Handler;

/**
 * What DataTransfer.init takes: the application context and the handler callbacks belong to.
 */
public class DataTransferConfiguration {

    private final Context mContext;
    private final Handler mHandler;

    private DataTransferConfiguration(Builder builder) {
        mContext = builder.mContext;
        mHandler = builder.mHandler;
    }

    public Context getContext() {
        return mContext;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public static class Builder {

        private final Context mContext;
        private Handler mHandler;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder handler(Handler handler) {
            mHandler = handler;
            return this;
        }

        public DataTransferConfiguration build() {
            return new DataTransferConfiguration(this);
        }
    }
}
