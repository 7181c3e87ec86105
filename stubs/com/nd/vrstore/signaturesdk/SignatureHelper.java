// Stand-in for the maker's VR store signature SDK (com.nd.vrstore.signaturesdk), not served by any registry.
// The signing itself is done by the VR store's signature server, which is not here: signing reports an
// error and answers false, so the caller treats the app as not installed.
package com.nd.vrstore.signaturesdk;

import android.content.Context;

import com.nd.vrstore.signaturesdk.internal.ISignatureListener;
import com.nd.vrstore.signaturesdk.internal.SignatureSdkConfig;

import java.util.Map;

public class SignatureHelper {

    public static boolean signOculusApp(Context context, String apkPath, String orgName,
                                        Map<String, String> filesToReplace, Map<String, String> filesToAdd,
                                        ISignatureListener listener) {
        listener.onError(new IllegalStateException("no signature server at " + SignatureSdkConfig.getBaseUrl()));
        return false;
    }
}
