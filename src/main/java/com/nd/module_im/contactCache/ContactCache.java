/*
 * Base of the per-kind contact lookups. Subclasses supply a synchronous getFromCache, and get
 * wraps it in a deferred Observable that emits one CacheValue.
 */
package com.nd.module_im.contactCache;

import rx.Observable;
import rx.functions.Func0;

/**
 * The contacts of one kind by uri, as the cache reads them.
 */
public abstract class ContactCache {

    /** The contact of this uri, or null when it is not known. */
    public abstract Object getFromCache(String uri);

    /** The contact of this uri, read when subscribed. */
    @SuppressWarnings("unchecked")
    public Observable<CacheValue> get(final String uri) {
        return Observable.defer(new Func0<Observable<CacheValue>>() {
            @Override
            public Observable<CacheValue> call() {
                // The lookup happens at subscription, on whatever thread subscribes, and a null
                // contact is still emitted inside the pair.
                return Observable.just(new CacheValue(uri, getFromCache(uri)));
            }
        });
    }
}
