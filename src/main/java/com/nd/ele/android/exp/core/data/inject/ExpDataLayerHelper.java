/*
 * Process-wide holder of a single DataLayer, using the enum's one constant as the singleton. The
 * layer is created on the first getDataLayer call from the gateway, period, questionnaire, answer,
 * answer-db and exam managers. Every later call, including getAnswerService, returns that same
 * layer.
 */
package com.nd.ele.android.exp.core.data.inject;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.service.manager.AnswerDbManager;
import com.nd.ele.android.exp.data.service.manager.AnswerManager;
import com.nd.ele.android.exp.data.service.manager.ExamManager;
import com.nd.ele.android.exp.data.service.manager.OnlineExamGatewayManager;
import com.nd.ele.android.exp.data.service.manager.PeriodGatewayManager;
import com.nd.ele.android.exp.data.service.manager.PeriodManager;
import com.nd.ele.android.exp.data.service.manager.QuestionnaireManager;

/**
 * Holds the exam player's data layer, built with the gateway services on first use.
 */
public enum ExpDataLayerHelper {

    INSTANCE;

    private DataLayer mDataLayer;

    /**
     * Synchronized so that threads racing on the first call all get one DataLayer instead of each
     * building its own.
     */
    public synchronized DataLayer getDataLayer() {
        if (mDataLayer == null) {
            // The arguments follow the order of DataLayer's constructor; swapping two managers of
            // the same type would compile but wire them wrongly.
            mDataLayer = new DataLayer(new PeriodGatewayManager(), new OnlineExamGatewayManager(), new PeriodManager(),
                    new QuestionnaireManager(), new AnswerManager(), new AnswerDbManager(), new ExamManager());
        }
        return mDataLayer;
    }

    public DataLayer.AnswerService getAnswerService() {
        return getDataLayer().getAnswerService();
    }
}
