package com.nd.hy.e.train.certification.data.service.api;

/**
 * Retrofit API of the training service the certification reads trainings from. Its requests are
 * added with the services that make them.
 */
public interface TrainApi {
}
