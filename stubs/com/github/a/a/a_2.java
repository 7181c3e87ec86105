// Stand-in for the shrunk (obfuscated) name of jpinyin's ChineseHelper that the psp list calls as
// com.github.a.a.a_2.c(char); it asks the served jpinyin (com.github.stuxuhai:jpinyin).
package com.github.a.a;

import com.github.stuxuhai.jpinyin.ChineseHelper;

public final class a_2 {

    private a_2() {
    }

    /** Whether the character is a Chinese character. */
    public static boolean c(char ch) {
        return ChineseHelper.isChinese(ch);
    }
}
