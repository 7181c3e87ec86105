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

    /**
     * The object as JSON text, as a request body would carry it.
     */
    public static String turnObjectToJsonParams(Object object) throws ResourceException {
        try {
            return com.nd.smartcan.commons.util.language.JsonUtils.obj2json(object);
        } catch (java.io.IOException e) {
            throw new ResourceException(new Status(-2, "can't write " + object + " as JSON"), null, e);
        }
    }

    /**
     * The object a JSON text describes.
     */
    public static <T> T stringToObj(String json, Class<T> clazz) throws ResourceException {
        try {
            return com.nd.smartcan.commons.util.language.JsonUtils.json2pojo(json, clazz);
        } catch (java.io.IOException e) {
            throw new ResourceException(new Status(-2, "not a " + clazz.getSimpleName() + ": " + json), null, e);
        }
    }
}
