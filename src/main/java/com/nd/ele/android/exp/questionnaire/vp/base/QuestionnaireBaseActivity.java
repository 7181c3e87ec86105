/*
 * Base activity that fills its restored fields and gives access to the shared data layer.
 */
package com.nd.ele.android.exp.questionnaire.vp.base;

import android.os.Bundle;

import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.commons.data.RestoreUtil;

/**
 * Base of the questionnaire screens: the exam player's activity with its data layer, whose
 * {@link com.nd.hy.android.commons.data.Restore} fields are filled from the intent's extras (and
 * then the saved state) before the subclass's afterCreate work.
 */
public abstract class QuestionnaireBaseActivity extends BaseCoreCompatActivity {

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // The extras are loaded first and the saved state second, so after recreation a saved
        // value replaces the one from the intent. Both run after the base's afterCreate and before
        // the code a subclass puts after its super call.
        RestoreUtil.loadState(getIntent().getExtras(), this);
        RestoreUtil.loadState(savedInstanceState, this);
    }

    /**
     * Reads the singleton's data layer on every call.
     */
    protected DataLayer getDataLayer() {
        return ExpDataLayerHelper.INSTANCE.getDataLayer();
    }
}
