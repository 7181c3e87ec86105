/*
 * Creates one shared UCManager lazily and picks its implementation by a flag: the auth-SDK one
 * when useAuthSdk has been called, and the uc one otherwise.
 */
package com.nd.sdp.uc.sdk;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.sdk.impl.auth.UCManagerImpl;

public class UCManagerFactory {

    private static volatile UCManager ucManager;
    /**
     * useAuthSdk must set this before the first getUCManager call, because later changes never
     * replace an instance already built.
     */
    private static boolean isAuthSdk = false;

    public UCManagerFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static UCManager getUCManager() {
        // Double-checked locking: the volatile ucManager lets this unlocked check see a fully
        // built instance, and the second check inside the lock stops two threads from both
        // creating one.
        if (ucManager == null) {
            synchronized (UCManagerFactory.class) {
                if (ucManager == null) {
                    if(isAuthSdk) {
                        ucManager = new UCManagerImpl();
                    }else {
                        ucManager = new com.nd.sdp.uc.sdk.impl.uc.UCManagerImpl();
                    }
                }
            }
        }
        return ucManager;
    }

    public static boolean isAuthSdk(){
        return isAuthSdk;
    }

    public static void useAuthSdk(){
        isAuthSdk = true;
    }
}
