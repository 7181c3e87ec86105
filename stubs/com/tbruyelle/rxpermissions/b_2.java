// Stand-in for the shrunk (obfuscated) name of com.tbruyelle.rxpermissions' permission requester that the
// chat bottom bar calls as b_2.a(context).b(permissions...); it answers as RxPermissions does.
package com.tbruyelle.rxpermissions;

import android.content.Context;

import rx.Observable;

public class b_2 {

    private final RxPermissions mPermissions;

    private b_2(Context context) {
        mPermissions = RxPermissions.getInstance(context);
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    /** True once every permission is granted; otherwise asks for them (from an activity) and answers false. */
    public Observable<Boolean> b(String... permissions) {
        return mPermissions.request(permissions);
    }
}
