/*
 * Provides a server configuration whose gateway, older API, base platform and log addresses and
 * whose credentials are all filled in from outside through setters, instead of being fixed per
 * environment. Every getter returns whatever was last set, so a value read before its setter runs
 * is null, or 0 for the client id; the remaining members return fixed values.
 */
package com.nd.hy.android.elearning.data.config;

/**
 *  设置(平台/开发/测试/预发布)服务器地址
 *  外部字段填充,例 setBaseUrl
 */
public class EleServicePlatform implements IPlatform {

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public String getOldBaseUrl() {
        return oldBaseUrl;
    }

    @Override
    public String getBasePlatformUrl() {
        return basePlatformUrl;
    }

    /**
     * No field or setter backs the auc address, so it is always null.
     */
    @Override
    public String getAucPlatformUrl() {
        return null;
    }

    @Override
    public boolean isMockClient() {
        return false;
    }

    @Override
    public String getPlatCode() {
        return "5021";
    }

    @Override
    public String getProjectId() {
        return projectId;
    }

    @Override
    public String getClientSecret() {
        return this.clientSecret;
    }

    @Override
    public int getClientId() {
        return this.clientId;
    }

    @Override
    public String getVideoErrorUploadUrl() {
        return logUrl;
    }

    @Override
    public boolean isMockOldClient() {
        return false;
    }

    /**
     * The solution is likewise always null, and the mock and test flags are always false.
     */
    @Override
    public String getSolution() {
        return null;
    }

    @Override
    public boolean isTest() {
        return false;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setOldBaseUrl(String oldBaseUrl) {
        this.oldBaseUrl = oldBaseUrl;
    }

    public void setBasePlatformUrl(String basePlatformUrl) {
        this.basePlatformUrl = basePlatformUrl;
    }

    /**
     * The value stored here is what getVideoErrorUploadUrl returns.
     */
    public void setLogUrl(String url) {
        this.logUrl = url;
    }


    @Override
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    @Override
    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    private int clientId;

    private String clientSecret;

    private String projectId;

    private String baseUrl;

    private String oldBaseUrl;

    private String basePlatformUrl;

    private  String logUrl;


}
