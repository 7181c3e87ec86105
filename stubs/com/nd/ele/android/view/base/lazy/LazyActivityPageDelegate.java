// Stand-in for the maker's ele view base library (com.nd.ele.android.view.base), not served by any registry.
package com.nd.ele.android.view.base.lazy;

import android.os.Bundle;

import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

import rx.Observable;

/**
 * Builds the activity page once the channel's deferred initialisation (LazyInitManager) is done.
 */
public class LazyActivityPageDelegate extends RxPageDelegate {

    private final String mChannel;

    public LazyActivityPageDelegate(Object host, ICallback<Bundle> callback, String channel) {
        super(host, callback);
        mChannel = channel;
    }

    @Override
    protected Observable<Boolean> getReadyObservable() {
        return LazyInitManager.getReadyObservable(mChannel);
    }
}
