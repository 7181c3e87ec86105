/*
 * Receives a ResultPostSources from an RxJava stream and forwards it to ActivityEventBridge. A
 * non-null result goes to onBatchGetCollectionSuccess, while a null result or an error goes to
 * onBatchGetCollectionFail with a message.
 */
package com.nd.module_collections;

import android.util.Log;

import com.nd.module_collections.sdk.model.ResultPostSources;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscriber;

class BatchGetSourcesSubscriber extends Subscriber {
    final ActivityEventBridge bridge;

    BatchGetSourcesSubscriber(ActivityEventBridge bridge) {
        this.bridge = bridge;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void onCompleted() {
    }

    public void onError(Throwable e) {
        // The error's message is logged and also passed to the bridge unchanged.
        Log.e("CollectionsComponentBridge", "batchGetCollection " + e.getMessage().toString());
        this.bridge.onBatchGetCollectionFail(e.getMessage());
    }

    public void onNext(Object result) {
        this.onSourcesResult((ResultPostSources)result);
    }

    public void onSourcesResult(ResultPostSources sources) {
        // A null value is treated as a failure and reported with a fixed message instead of
        // reaching the success callback.
        if(sources != null) {
            ActivityEventBridge.onBatchGetCollectionSuccess(this.bridge, sources);
        } else {
            this.bridge.onBatchGetCollectionFail("get collection list fail!");
        }

    }
}
