/*
 * Holds the certification data access as a chain. DataLayer wraps one TrainCertificationService,
 * which holds the ClientApi and TrainApi built by the component. Both levels are fixed after
 * construction, so the same instances are returned for the graph's lifetime.
 */
package com.nd.hy.e.train.certification.data.service;

import com.nd.hy.e.train.certification.data.service.api.ClientApi;
import com.nd.hy.e.train.certification.data.service.api.TrainApi;

/**
 * The training-certification data layer: its service over the two APIs.
 */
public class DataLayer {

    private final TrainCertificationService mTrainCertificationService;

    public DataLayer(TrainCertificationService trainCertificationService) {
        mTrainCertificationService = trainCertificationService;
    }

    public TrainCertificationService getmTrainCertificationService() {
        return mTrainCertificationService;
    }

    /** The training-certification requests, over the certification and training APIs. */
    public static class TrainCertificationService {

        private final ClientApi mClientApi;
        private final TrainApi mTrainApi;

        /**
         * Arguments are stored without checks, so a null API comes back as null from its getter.
         */
        public TrainCertificationService(ClientApi clientApi, TrainApi trainApi) {
            mClientApi = clientApi;
            mTrainApi = trainApi;
        }

        public ClientApi getClientApi() {
            return mClientApi;
        }

        public TrainApi getTrainApi() {
            return mTrainApi;
        }
    }
}
