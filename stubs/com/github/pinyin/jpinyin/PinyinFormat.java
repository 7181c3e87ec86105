// Stand-in for the repackaged pinyin library (com.github.pinyin.jpinyin) the IM module was built against;
// the package is not served, so it hands the work to the served jpinyin (com.github.stuxuhai:jpinyin).
package com.github.pinyin.jpinyin;

public enum PinyinFormat {
    WITH_TONE_MARK(com.github.stuxuhai.jpinyin.PinyinFormat.WITH_TONE_MARK),
    WITHOUT_TONE(com.github.stuxuhai.jpinyin.PinyinFormat.WITHOUT_TONE),
    WITH_TONE_NUMBER(com.github.stuxuhai.jpinyin.PinyinFormat.WITH_TONE_NUMBER);

    final com.github.stuxuhai.jpinyin.PinyinFormat served;

    PinyinFormat(com.github.stuxuhai.jpinyin.PinyinFormat served) {
        this.served = served;
    }
}
