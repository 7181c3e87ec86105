// Stand-in for the maker's UC authentication SDK (com.nd.uc.authentication), not served by any registry.
// The sign-in server is not rebuilt: it signs in against the account client stand-in's in-memory accounts.
package com.nd.uc.authentication.model;

/**
 * A UC account as the authentication service describes it.
 */
public class User {

    private final com.nd.smartcan.accountclient.core.User user;

    public User(com.nd.smartcan.accountclient.core.User user) {
        this.user = user;
    }

    public String getEmail() {
        return user.getEmail();
    }

    public int getIsbindEmail() {
        return user.getIsbindEmail();
    }

    public int getIsbindMobile() {
        return user.getIsbindMobile();
    }

    public String getMobile() {
        return user.getMobile();
    }

    public String getNickName() {
        return user.getNickName();
    }

    public String getSourcePlat() {
        return user.getSourcePlat();
    }

    public long getUid() {
        return user.getUid();
    }

    public String getUserName() {
        return user.getUserName();
    }
}
