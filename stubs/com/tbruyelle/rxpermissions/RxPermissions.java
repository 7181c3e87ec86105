// Stand-in for com.tbruyelle.rxpermissions (served only from jcenter, which is gone).
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import rx.Observable;

/**
 * Answers whether the app holds the given permissions; when it does not and the context is an
 * activity, it asks the user for them and answers false for this time.
 */
public class RxPermissions {

    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted && mContext instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) mContext, permissions, 0);
        }
        // Emits the pre-request state at once; RxPermissions waits for the user's answer before
        // emitting.
        return Observable.just(granted);
    }
}
