/*
 * Holds the album, IM group and group avatar settings as three mutable strings on a single enum
 * instance shared by the whole process.
 */
package com.nd.module_cloudalbum.sdk;

/**
 * The cloud album's server addresses: the album service, and the IM group service with the
 * content-service name of group avatars. CloudalbumComponent fills them from the app's settings.
 */
public enum CloudalbumConfig {
    /**
     * The only instance; every field is null until CloudalbumComponent.onInit sets it, so readers
     * must run after that.
     */
    INSTANCE;

    private String baseUrl;
    private String imGroupUrl;
    private String groupAvatarService;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getImGroupUrl() {
        return imGroupUrl;
    }

    public void setImGroupUrl(String imGroupUrl) {
        this.imGroupUrl = imGroupUrl;
    }

    public String getGroupAvatarService() {
        return groupAvatarService;
    }

    public void setGroupAvatarService(String groupAvatarService) {
        this.groupAvatarService = groupAvatarService;
    }
}
