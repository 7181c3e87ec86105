// Stand-in for the maker's UC account client (com.nd.smartcan.accountclient), not served by any registry.
package com.nd.smartcan.accountclient.core;

/**
 * A failure of an account (sign-in) operation.
 */
public class AccountException extends Exception {

    public AccountException(String message) {
        super(message);
    }
}
