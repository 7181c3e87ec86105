/*
 * Holds the environment and badge enums, and the private constructor keeps the class from being
 * instantiated; ComponentBase.getEnvironment only yields DEV, TEST, PRESSUER_TEST, PRE_FORMAL,
 * FORMAL, PARTY_HOME and AWS.
 */
package com.nd.smartcan.appfactory.keying;

/**
 * Constants of the app-factory protocol.
 */
public final class ProtocolConstant {

    /** The server environments a component can be pointed at. */
    public enum ENV_TYPE {
        DEV,
        TEST,
        PRESSUER_TEST,
        PRE_FORMAL,
        FORMAL,
        AWS,
        PARTY_HOME,
        UAT,
        LIVE,
        ST,
        BETA,
        ALPHA,
        RELEASE,
        TMLIVE,
        TMDEBUG,
        PRE,
        DYEJIA,
        FORMAL_B,
        UNKNOWN,
        INTEGRATION
    }

    private ProtocolConstant() {
    }

    /** The kinds of badge a page's tab can show. */
    public enum TYPE_BADGET {
        HAVE_MSG
    }
}
