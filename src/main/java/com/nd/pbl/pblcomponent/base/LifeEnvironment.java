/*
 * Holds process-wide, mutable environment settings with built-in defaults, plus the configuration
 * keys that LifeComponentBase uses to override them.
 */
package com.nd.pbl.pblcomponent.base;

/**
 * 环境变量管理
 *
 */
public final class LifeEnvironment {
    interface KEY {
        String USER_HOST = "userHost";
        String GUARD_HOST = "guardHost";
        String ENV_INT = "envInt";
    }

    public static String USER_HOST = "http://user-host.dev.example";
    public static String GUARD_HOST = "http://guard-host.dev.example";

    public static int ENV_INT = 1;


    private LifeEnvironment() {

    }
}
