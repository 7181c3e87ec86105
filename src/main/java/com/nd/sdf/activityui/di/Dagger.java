/*
 * Holds one process-wide ActCmp in a single-constant enum: lmsCmp() builds a default component on
 * first use unless setActCmp supplied one earlier.
 */
package com.nd.sdf.activityui.di;

import com.nd.sdf.activityui.di.component.ActCmp;
import com.nd.sdf.activityui.di.component.DaggerActCmp;

public enum Dagger {
    instance;

    private  ActCmp mActCmp;

    public ActCmp lmsCmp() {
        if (mActCmp == null) {
            mActCmp = DaggerActCmp.create();
        }
        return mActCmp;
    }

    /**
     * 设置主Component
     * @param pLMS
     */
    public void setActCmp(ActCmp pLMS) {
        mActCmp = pLMS;
    }

}
