// Stand-in for the maker's UC account client (com.nd.smartcan.accountclient), not served by any registry.
package com.nd.smartcan.accountclient.core;

/**
 * What an SMS code is sent for.
 */
public enum SMSOpType {
    REGISTER, RESET_PASSWORD, CHANGE_MOBILE, LOGIN
}
