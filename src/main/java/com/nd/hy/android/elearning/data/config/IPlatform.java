/*
 * Contract for platform configuration: endpoint URLs, mock switches, test mode and client
 * credentials that callers read when building clients. The three setters let the project id,
 * secret and client id be filled in after construction.
 */
package com.nd.hy.android.elearning.data.config;

/**
 * Server addresses and client identity the e-learning data layer talks to.
 */
public interface IPlatform {
    String getBaseUrl();

    String getOldBaseUrl();

    String getBasePlatformUrl();

    String getAucPlatformUrl();

    boolean isMockClient();

    boolean isMockOldClient();

    String getSolution();

    String getVideoErrorUploadUrl();

    boolean isTest();

    String getPlatCode();

    String getProjectId();

    String getClientSecret();

    int getClientId();

    void setProjectId(String projectId);

    void setClientSecret(String clientSecret);

    void setClientId(int clientId);
}
