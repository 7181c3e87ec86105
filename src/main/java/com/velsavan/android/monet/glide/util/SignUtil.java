/*
 * Keeps a random token per invalidated URL plus a global counter, so a URL's signature changes
 * after remove(url) or removeAll().
 */
package com.velsavan.android.monet.glide.util;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SignUtil {
    private static Map<String, String> signs = new HashMap<>();
    private static long sGlabalSign;

    public SignUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void remove(String url) {
        signs.put(url, UUID.randomUUID().toString());
    }

    public static void removeAll() {
        sGlabalSign++;
    }

    /**
     * Example: token T and two removeAll calls give T2; an unmarked URL gives 2, or null while the
     * counter is zero.
     */
    public static String genUrlSign(String url) {
        return signs.containsKey(url) ? signs.get(url) + sGlabalSign :
                sGlabalSign > 0 ? String.valueOf(sGlabalSign) : null;
    }
}
