package com.nd.hy.e.train.certification.data.service.api;

/**
 * Retrofit API of the training-certification service. Its requests are added with the services
 * that make them.
 */
public interface ClientApi {
}
