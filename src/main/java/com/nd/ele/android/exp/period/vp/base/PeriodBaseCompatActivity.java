/*
 * Gives exam screens one accessor to the data layer that the ExpDataLayerHelper singleton holds,
 * so subclasses reach its services without keeping a reference.
 */
package com.nd.ele.android.exp.period.vp.base;

import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.data.service.DataLayer;

/**
 * Base of the periodic and online exam screens: the exam player's activity with its data layer.
 */
public abstract class PeriodBaseCompatActivity extends BaseCoreCompatActivity {

    /**
     * Reads the singleton on every call; nothing is cached in the activity.
     */
    protected DataLayer getDataLayer() {
        return ExpDataLayerHelper.INSTANCE.getDataLayer();
    }
}
