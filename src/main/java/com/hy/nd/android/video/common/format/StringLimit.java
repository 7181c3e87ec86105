/*
 * Cuts a string to a maximum length, and returns the literal text "null" when the input is null or
 * empty.
 */
package com.hy.nd.android.video.common.format;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

public class StringLimit {
    public StringLimit() {if(Boolean.FALSE){System.out.println(Hack.class);}
    }

    /**
     * 字符串限制给定的长度
     *
     * @param maxLength 需要限制的最大长度
     * @param from      需要限制的字符串
     * @return 限制长度后的符串
     */
    public static String limit(int maxLength, String from) {
        if (TextUtils.isEmpty(from)) {
            from = "null";
        } else if (from.length() > maxLength) {
            // For example, maxLength 5 with "abcdefg" gives "abcde"; the "null" substitute is
            // never cut, whatever maxLength is.
            from = from.substring(0, maxLength);
        }
        return from;
    }

}
