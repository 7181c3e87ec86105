// Stand-in for the shrunk (obfuscated) name of jpinyin's PinyinHelper that the IM search and psp list
// call as com.github.a.a.c; it hands the work to the served jpinyin (com.github.stuxuhai:jpinyin).
package com.github.a.a;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinHelper;

public final class c {

    private c() {
    }

    /** The text in pinyin of the format, syllables joined by the separator. */
    public static String a(String str, String separator, b_2 format) {
        try {
            return PinyinHelper.convertToPinyinString(str, separator, format.served);
        } catch (PinyinException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The first letters of the text's syllables. */
    public static String a(String str) {
        try {
            return PinyinHelper.getShortPinyin(str);
        } catch (PinyinException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
