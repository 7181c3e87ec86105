/*
 * Supplies two base URLs: one for the main service API and one for the e-learning (Ele) API.
 */
package com.nd.hy.android.elearning.compulsory.initial;

/**
 * Server addresses of the compulsory-study services for one environment.
 */
public interface IPlatform {
    String getBaseUrl();

    String getEleBaseUrl();
}
