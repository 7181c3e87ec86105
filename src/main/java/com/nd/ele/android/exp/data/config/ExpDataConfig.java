/*
 * A process-wide singleton holding the gateway host. setGatewayHost must run before anything reads
 * the host, because the field starts null and nothing else fills it.
 */
package com.nd.ele.android.exp.data.config;

/**
 * The host of the exam gateway the exam player's data layer talks to: a setting, filled by the
 * host app (or a test) before the player's screens open.
 */
public class ExpDataConfig {

    private static final ExpDataConfig INSTANCE = new ExpDataConfig();

    private String mGatewayHost;

    public static ExpDataConfig getInstance() {
        return INSTANCE;
    }

    public String getGatewayHost() {
        return mGatewayHost;
    }

    public void setGatewayHost(String gatewayHost) {
        mGatewayHost = gatewayHost;
    }
}
