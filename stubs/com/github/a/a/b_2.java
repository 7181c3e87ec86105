// Stand-in for the shrunk (obfuscated) name of jpinyin's PinyinFormat that the IM search and psp list
// pass as com.github.a.a.b_2.b; it maps to the served jpinyin's formats (com.github.stuxuhai:jpinyin).
package com.github.a.a;

import com.github.stuxuhai.jpinyin.PinyinFormat;

public enum b_2 {
    /** with tone marks */
    a(PinyinFormat.WITH_TONE_MARK),
    /** without tones */
    b(PinyinFormat.WITHOUT_TONE),
    /** with tone numbers */
    c(PinyinFormat.WITH_TONE_NUMBER);

    final PinyinFormat served;

    b_2(PinyinFormat served) {
        this.served = served;
    }
}
