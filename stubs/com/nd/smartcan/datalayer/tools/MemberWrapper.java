// Stand-in for the maker's signed-in member holder (com.nd.smartcan.datalayer), not served by any registry; sign-in is a stand-in.
package com.nd.smartcan.datalayer.tools;

/**
 * The signed-in member of the app. No sign-in service is joined, so nobody is signed in until a
 * sign-in sets the state.
 */
public final class MemberWrapper {

    private static final MemberWrapper INSTANCE = new MemberWrapper();

    private volatile boolean mLogin;

    private MemberWrapper() {
    }

    public static MemberWrapper instance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return mLogin;
    }

    public void setLogin(boolean login) {
        mLogin = login;
    }
}
