/*
 * Read-only view of the account-client user record under the SDK User interface. Each getter reads
 * the wrapped record at call time, so this class keeps no copy of the values.
 */
package com.nd.sdp.uc.sdk.impl.uc;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.sdk.User;

public class UserImpl implements User {
    /**
     * Not null-checked; a null record makes every getter throw NullPointerException.
     */
    private com.nd.smartcan.accountclient.core.User user;

    public UserImpl(com.nd.smartcan.accountclient.core.User user) {
        this.user = user;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEmail() {
        return user.getEmail();
    }

    @Override
    public int getIsbindEmail() {
        // The bind flags are passed through as the record's int values, with no boolean mapping.
        return user.getIsbindEmail();
    }

    @Override
    public int getIsbindMobile() {
        return user.getIsbindMobile();
    }

    @Override
    public String getMobile() {
        return user.getMobile();
    }

    @Override
    public String getNickName() {
        return user.getNickName();
    }

    @Override
    public String getSourcePlat() {
        return user.getSourcePlat();
    }

    @Override
    public long getUid() {
        return user.getUid();
    }

    @Override
    public String getUserName() {
        return user.getUserName();
    }
}
