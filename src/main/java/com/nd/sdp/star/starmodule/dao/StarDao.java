/*
 * Wraps RestDao calls so that each HTTP verb logs its decoded result as JSON before returning it.
 * It also offers RxJava Observables that run a GET or POST when subscribed. getResourceUri returns
 * null, so every call takes its URL from the caller. The Observable variants call doGet or doPost
 * synchronously and emit either one value or the DaoException.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.sdp.star.starmodule.util.LogUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

@Deprecated
public class StarDao<T> extends RestDao<T> {
    @Override
    public String getResourceUri() {
        return null;
    }

    /**
     * Returns RestDao's result unchanged. A DaoException passes to the caller and nothing is
     * logged for it.
     */
    public <P> P doGet(String url, Map<String, Object> params, Class<P> returnClass) throws DaoException {
        P result = super.get(url, params, returnClass);
        LogUtils.printJson(result);

        return result;
    }

    /**
     * Like doGet, the other verbs differ only in which RestDao method they call and whether they
     * send a request body. doDelete is protected, so only subclasses can issue deletes.
     */
    public <P> P doPost(String url, Object data, Map<String, Object> params, Class<P> returnClass) throws DaoException {
        P result = super.post(url, data, params, returnClass);
        LogUtils.printJson(result);

        return result;
    }

    public <P> P doPut(String url, Object data, Map<String, Object> params, Class<P> returnClass) throws DaoException {
        P result = super.put(url, data, params, returnClass);
        LogUtils.printJson(result);

        return result;
    }

    public <P> P doPatch(String url, Map<String, Object> data, Map<String, Object> params, Class<P> returnClass) throws DaoException {
        P result = super.patch(url, data, params, returnClass);
        LogUtils.printJson(result);

        return result;
    }

    protected <P> P doDelete(String url, Map<String, Object> params, Class<P> returnClass) throws DaoException {
        P result = super.delete(url, params, returnClass);
        LogUtils.printJson(result);

        return result;
    }


    /**
     * Nothing is requested until subscription. Each subscriber triggers its own GET, run on the
     * subscribing thread unless a scheduler is applied. param is passed as the map of query
     * parameters.
     */
    public Observable<T> syncGetData(String url, StarParam param, Class<T> returnClass) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                emitGet(subscriber);
            }

            void emitGet(Subscriber<? super T> subscriber) {
                // A subscriber that has already unsubscribed gets no request and no events.
                if (!subscriber.isUnsubscribed()) {
                    T getRes = null;
                    try {
                        getRes = doGet(url
                                , param, returnClass);
                    } catch (DaoException e) {
                        e.printStackTrace();
                        // The stream ends with the error; onNext and onCompleted are not called.
                        subscriber.onError(e);
                        return;
                    }
                    // On success exactly one value, possibly null, is emitted, followed by
                    // completion.
                    subscriber.onNext(getRes);
                    subscriber.onCompleted();
                }
            }
        });
    }

    public Observable<T> syncPostData(String url, final Object data, final StarParam param, final Class<T> returnClass) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                emitPost(subscriber);
            }

            void emitPost(Subscriber<? super T> subscriber) {
                // Same flow as emitGet, except that data is sent as the request body through
                // doPost.
                if (!subscriber.isUnsubscribed()) {
                    T getRes = null;
                    try {
                        getRes = doPost(url, data
                                , param, returnClass);
                    } catch (DaoException e) {
                        e.printStackTrace();
                        // As in emitGet, the stream ends with the error.
                        subscriber.onError(e);
                        return;
                    }
                    subscriber.onNext(getRes);
                    subscriber.onCompleted();
                }
            }
        });
    }

}
