// Stand-in for the maker's UC account client (com.nd.smartcan.accountclient), not served by any registry.
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;

/**
 * The result of a login.
 */
public interface LoginCallback {

    void onSuccess(CurrentUser currentUser);

    void onFailed(AccountException e);

    void onCanceled();
}
