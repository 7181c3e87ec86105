/*
 * Gives a presenter two data paths: requestData delivers server results to a raw Rx Observer, and
 * loadLocalData reports the stored copy to an update listener.
 */
package com.nd.hy.android.elearning.view.base;

import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import rx.Observer;

/**
 * Where a list presenter gets its data: a request to the server, and the local copy.
 */
public interface BaseDataBridge {

    void requestData(Observer observer);

    void loadLocalData(IUpdateListener updateListener);
}
