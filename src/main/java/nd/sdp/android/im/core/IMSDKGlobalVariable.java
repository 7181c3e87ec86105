package nd.sdp.android.im.core;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Process-wide values of the IM SDK.
 */
public final class IMSDKGlobalVariable {

    private IMSDKGlobalVariable() {
    }

    /**
     * The application context.
     */
    public static Context getContext() {
        return AppFactory.instance().getApplicationContext();
    }
}
