// Stand-in for com.tumblr:remember (served only from jcenter, which is gone): the setup entry under the name its
// callers use, a(context, name), which opens the preferences of that name as Remember.init does.
package com.tumblr.remember;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    public static void a(Context context, String sharedPrefsName) {
        Remember.init(context, sharedPrefsName);
    }
}
