/*
 * Enum singleton whose constructor has the app's injection component fill mDataLayer when INSTANCE
 * is first used. It then hands out the DataLayer and its train certification service.
 */
package com.nd.hy.e.train.certification.data.inject;

import com.nd.hy.e.train.certification.data.inject.component.AppComponent;
import com.nd.hy.e.train.certification.data.service.DataLayer;

import javax.inject.Inject;

public enum TrainDataLayerHelper {

    INSTANCE;

    @Inject
    DataLayer mDataLayer;

    TrainDataLayerHelper() {
        AppComponent.Instance.get().inject(this);
    }
    public DataLayer getDataLayer() {
       return mDataLayer;
    }

    public DataLayer.TrainCertificationService getTrainCertificationService(){
        return mDataLayer.getmTrainCertificationService();
    }
    
}
