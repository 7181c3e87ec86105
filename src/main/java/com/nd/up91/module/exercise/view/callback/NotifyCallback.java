/*
 * Receives a status value together with a Bundle of extra data for that change.
 */
package com.nd.up91.module.exercise.view.callback;

import android.os.Bundle;

import com.nd.up91.module.exercise.data.NotifyStatus;

/**
 * Hears the state changes of a paper.
 */
public interface NotifyCallback {

    void onNotify(NotifyStatus status, Bundle bundle);
}
