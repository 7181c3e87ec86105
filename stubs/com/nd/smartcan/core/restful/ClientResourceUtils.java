// Stand-in for the maker's MAF REST client (com.nd.smartcan.core.restful), not served by any registry.
package com.nd.smartcan.core.restful;

import java.util.Locale;

public final class ClientResourceUtils {

    private ClientResourceUtils() {
    }

    /**
     * The language the app asks the servers for (Accept-Language), from the current locale, e.g.
     * "zh-CN".
     */
    public static String getAppMafAcceptLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
