/*
 * Bound service whose binder lets clients invoke a store method by name, version and string
 * parameters. Each call goes to the shared dispatcher, is logged with its inputs and result, and
 * the dispatcher's answer, which may be null, goes back to the caller.
 */
package com.nd.vrhome.api.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.nd.vrhome.api.IVrHallService;
import com.nd.vrhome.api.service.invoke.InvokeMethodManager;
import com.nd.vrstore.vrplayersdk.util.PrettyLog;

public class VrHallService extends Service {
    private static final String TAG = VrHallService.class.getSimpleName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is built on every bind, but it holds no state, so every instance dispatches
        // in the same way.
        return new VrHallBinder();
    }

    private class VrHallBinder extends IVrHallService.Stub{

        @Override
        public String involkStoreMethod(String methodName, int version, String params) throws RemoteException {
            String result = InvokeMethodManager.instance.invoke(methodName, version, params);

            PrettyLog.builder(TAG)
                    .line("involkStoreMethod=")
                    .line("methodName=%s params=%s version=%s", methodName, params, version)
                    .divider()
                    .line("result=")
                    .json(result)
                    .d();

           return result;
        }
    }
}
