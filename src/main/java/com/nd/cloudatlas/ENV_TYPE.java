/*
 * A single environment whose hosts are read from system properties on every call, so switchEnv
 * picks up whatever values are set when it runs.
 */
package com.nd.cloudatlas;

/**
 * The collection server environments. A host is a setting: the system properties
 * "cloudatlas.host" and "cloudatlas.config.host" (empty when unset).
 */
public enum ENV_TYPE {
    FORMAL;

    public String getHost() {
        return System.getProperty("cloudatlas.host", "");
    }

    public String getConfigHost() {
        return System.getProperty("cloudatlas.config.host", "");
    }
}
