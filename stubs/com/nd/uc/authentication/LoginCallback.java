// Stand-in for the maker's UC authentication SDK (com.nd.uc.authentication), not served by any registry.
// The sign-in server is not rebuilt: it signs in against the account client stand-in's in-memory accounts.
package com.nd.uc.authentication;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Told how a login ended.
 */
public interface LoginCallback {

    void onSuccess(CurrentUser currentUser);

    void onFailed(ResourceException e);

    void onCanceled();
}
