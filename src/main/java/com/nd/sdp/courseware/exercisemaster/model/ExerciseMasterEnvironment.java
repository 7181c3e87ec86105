/*
 * Joins a host and a script version into one base path, adding a slash only when the host lacks
 * one.
 */
package com.nd.sdp.courseware.exercisemaster.model;

/**
 * Where the exercise master's player scripts are served: the host and the version of the scripts.
 */
public class ExerciseMasterEnvironment {
    private final String mHost;
    private final String mVersion;

    public ExerciseMasterEnvironment(String host, String version) {
        mHost = host;
        mVersion = version;
    }

    /**
     * The scripts' base address, e.g. "https://cdn.example/static/esp_developer/1.0.0".
     */
    public String getPath() {
        // Example: host a/ with version 2 gives a/2, and host a with version 2 also gives a/2.
        if (mHost.endsWith("/")) {
            return mHost + mVersion;
        }
        return mHost + "/" + mVersion;
    }
}
