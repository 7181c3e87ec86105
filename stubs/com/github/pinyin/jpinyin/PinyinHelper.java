// Stand-in for the repackaged pinyin library (com.github.pinyin.jpinyin) the IM module was built against;
// the package is not served, so it hands the work to the served jpinyin (com.github.stuxuhai:jpinyin).
package com.github.pinyin.jpinyin;

public final class PinyinHelper {

    private PinyinHelper() {
    }

    /** The text in pinyin of the format, syllables joined by the separator. */
    public static String convertToPinyinString(String str, String separator, PinyinFormat format) {
        return com.github.stuxuhai.jpinyin.PinyinHelper.convertToPinyinString(str, separator, format.served);
    }
}
