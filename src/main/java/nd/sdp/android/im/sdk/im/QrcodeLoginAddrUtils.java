/*
 * Reads the QR-code login service's base address from the com.nd.social.im component's
 * QRCODE_LOGIN_URL property. A trailing slash is stripped so callers can append a path that starts
 * with "/".
 */
package nd.sdp.android.im.sdk.im;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The address of the QR-code login service, as the IM component's QRCODE_LOGIN_URL configures it.
 */
public final class QrcodeLoginAddrUtils {

    static final String PROPERTY_QRCODE_LOGIN_URL = "QRCODE_LOGIN_URL";

    private QrcodeLoginAddrUtils() {
    }

    /** The service's base address without a trailing slash; empty when none is configured. */
    public static String getBaseUrl() {
        ComponentBase im = AppFactory.instance().getComponent("com.nd.social.im");
        String url = im == null ? null : im.getProperty(PROPERTY_QRCODE_LOGIN_URL, null);
        // A missing component and a missing property both give "", never null.
        if (url == null) {
            return "";
        }
        // Only one slash is removed: "base//" becomes "base/".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
