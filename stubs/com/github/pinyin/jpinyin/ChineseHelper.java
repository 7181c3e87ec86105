// Stand-in for the repackaged pinyin library (com.github.pinyin.jpinyin) the IM module was built against;
// the package is not served, so it hands the work to the served jpinyin (com.github.stuxuhai:jpinyin).
package com.github.pinyin.jpinyin;

public final class ChineseHelper {

    private ChineseHelper() {
    }

    public static boolean isChinese(char c) {
        return com.github.stuxuhai.jpinyin.ChineseHelper.isChinese(c);
    }
}
