/*
 * Turns null, empty or the literal "null" into an empty string, otherwise returns the input.
 */
package com.nd.hy.android.elearning.util;

import android.text.TextUtils;

public class TypeUtil {
    public static String getString(String s){
        return TextUtils.isEmpty(s) || s.equals("null") ? "" : s;
    }
}
