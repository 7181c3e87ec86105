/*
 * Keeps one precompiled regular expression per checked input type and picks it by comparing the
 * type code with each InputType value in turn.
 */
package com.nd.hy.android.elearning.util;

import com.nd.hy.android.elearning.data.model.enroll.InputType;

import java.util.regex.Pattern;

/**
 * Checks the text of an enroll form field against the format of its input type (mobile, phone,
 * QQ, post code); other types take any text.
 */
public class InputLimitHelper {

    /**
     * A 1 followed by ten more digits, eleven in all.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * Five to twenty characters, each a digit, plus sign, hyphen, parenthesis or space, in any
     * order.
     */
    private static final Pattern TEL = Pattern.compile("^[0-9+\\-() ]{5,20}$");
    /**
     * Five to eleven digits with no leading zero.
     */
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");
    private static final Pattern POST_CODE = Pattern.compile("^\\d{6}$");

    public static boolean isValid(int inputType, String text) {
        // Surrounding spaces are ignored. Null is checked as empty text, which fails every pattern
        // but passes the unchecked types.
        String value = text == null ? "" : text.trim();
        if (inputType == InputType.MOBILE.getValue()) {
            return MOBILE.matcher(value).matches();
        } else if (inputType == InputType.TEL.getValue()) {
            return TEL.matcher(value).matches();
        } else if (inputType == InputType.QQ.getValue()) {
            return QQ.matcher(value).matches();
        } else if (inputType == InputType.POST_CODE.getValue()) {
            return POST_CODE.matcher(value).matches();
        }
        return true;
    }
}
