/*
 * Single holder of the two service base URLs. Both are set by field initializers and have no
 * setters, so every caller sees the same fixed values.
 */
package com.nd.hy.e.train.certification.data.config;

/**
 * Where the training-certification services are: the certification service and the training
 * API it reads trainings from.
 */
public class TrainCertificationPlatform {

    /**
     * Created when the class loads, and getInstance always returns this object.
     */
    private static final TrainCertificationPlatform INSTANCE = new TrainCertificationPlatform();

    private String mBaseUrl = "http://e-train-certification-live.example";
    private String mTrainApiUrl = "http://e-train-api-live.example";

    public static TrainCertificationPlatform getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getTrainApiUrl() {
        return mTrainApiUrl;
    }
}
