/*
 * Abstract presenter whose subclasses start and stop their work through onStart and onStop.
 */
package com.nd.hy.android.elearning.view.base;

import com.nd.sdp.imapp.fix.Hack;

public abstract class BasePresenter {
    public BasePresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract void onStart();

    public abstract void onStop();
}
