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
        LIVE
    }

    private ProtocolConstant() {
    }
}
