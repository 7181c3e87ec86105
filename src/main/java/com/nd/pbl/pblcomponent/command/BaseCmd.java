/*
 * Gates HTTP commands behind a static register lock that starts held. A request submitted while
 * the lock is held is wrapped, and its execute polls every 250 ms until setRegisterLock(false),
 * then runs the original request.
 */
package com.nd.pbl.pblcomponent.command;

import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.starmodule.dao.StarRequestWrapper;

public class BaseCmd {
    private static boolean mRegisterLock = true;

    // Delays the wrapped request until the register lock is released
    private static class RegisterLockWrapper<T> extends StarRequestWrapper<T>  {
        public RegisterLockWrapper(StarRequest<T> base) {
            super(base);
        }

        @Override
        public T execute() throws Exception {
            // This loop blocks the thread that calls execute until the lock is released.
            while (isRegisterLock()) {
                Thread.sleep(250);
            }
            return super.execute();
        }
    }

    protected static <T> void doHttpCommand(StarRequest<T> request, StarCallBack<T> callback) {
        // The lock is checked only when a request is submitted; requests submitted after release
        // go straight to StarCommandHelper.
        if (isRegisterLock()) {
            request = new RegisterLockWrapper<T>(request);
        }
        StarCommandHelper.doHttpCommand(request, callback);
    }

    public static boolean isRegisterLock() {
        return mRegisterLock;
    }

    public static void setRegisterLock(boolean registerLock) {
        mRegisterLock = registerLock;
    }
}
