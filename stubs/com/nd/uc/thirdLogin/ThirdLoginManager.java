// Stand-in for the maker's third-party sign-in SDK (com.nd.uc.thirdLogin), not served by any registry; sign-in is a stand-in.
package com.nd.uc.thirdLogin;

import android.app.Activity;
import android.util.Log;

/**
 * Third-party (WeChat and the like) sign-in. No third-party sign-in is joined: the intent a
 * sign-in app returns with is only logged.
 */
public final class ThirdLoginManager {

    private static final ThirdLoginManager INSTANCE = new ThirdLoginManager();

    private ThirdLoginManager() {
    }

    public static ThirdLoginManager getInstance() {
        return INSTANCE;
    }

    public void handleIntent(Activity activity) {
        Log.i("ThirdLoginManager", "third-party sign-in result ignored: " + activity.getIntent());
    }
}
