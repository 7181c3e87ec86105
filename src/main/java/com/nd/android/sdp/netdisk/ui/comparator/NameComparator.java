/*
 * Orders NetDiskDentry items by their otherName, ignoring case. A name whose first character is a
 * CJK ideograph is compared as if that character were spelled in toneless pinyin, so it sorts
 * among Latin names. Names that compare equal fall back to getUpdateAt order. Each leading
 * character is converted once, and the result is cached in a map owned by the comparator instance.
 */
package com.nd.android.sdp.netdisk.ui.comparator;

import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Pattern;

public class NameComparator implements Comparator<NetDiskDentry> {
    /**
     * Maps one leading ideograph to its pinyin. It gains an entry for each distinct leading
     * ideograph seen and is never cleared.
     */
    private HashMap<String, String> mPinyinMap = new HashMap<>();

    @Override
    public int compare(NetDiskDentry pNetDiskDentry1, NetDiskDentry pNetDiskDentry2) {
        int result;

        // A null or unnamed first entry sorts before a named second entry; two such entries
        // compare as equal.
        if(null == pNetDiskDentry1 || TextUtils.isEmpty(pNetDiskDentry1.getOtherName())) {
            result = (null == pNetDiskDentry2 || TextUtils.isEmpty(pNetDiskDentry2.getOtherName())) ? 0 : -1;
        } else if(null == pNetDiskDentry2 || TextUtils.isEmpty(pNetDiskDentry2.getOtherName())) {
            result = 1;
        } else {
            String name1 = pNetDiskDentry1.getOtherName();
            String name2 = pNetDiskDentry2.getOtherName();

            // getFirstLetter returns the whole name, with only its first character possibly
            // converted, so full strings are compared. For example, "abc" against "ABD" gives a
            // negative result because c precedes d.
            result = getFirstLetter(name1).compareToIgnoreCase(getFirstLetter(name2));

            if(0 == result) {
                // This tie-break runs only when the converted names are equal ignoring case, such
                // as "File" and "file".
                result = pNetDiskDentry1.getUpdateAt().compareTo(pNetDiskDentry2.getUpdateAt());
            }
        }

        return result;
    }

    private String getFirstLetter(String pString) {
        String result;

        if(TextUtils.isEmpty(pString)) {
            result = "";
        } else {

            // A leading Chinese character is replaced by its cached pinyin conversion
            if(firstLetterIsChinese(pString)) {
                // Only the first character is converted; the rest of the name is kept after
                // that character's pinyin.
                String key = pString.substring(0, 1);
                // On a cache hit the library call is skipped. On a miss, the pinyin is computed
                // with no separator and stored for later names.
                if(mPinyinMap.containsKey(key)) {
                    pString = mPinyinMap.get(key) + pString.substring(1);
                } else {
                    String pinyin = PinyinHelper.convertToPinyinString(key, "", PinyinFormat.WITHOUT_TONE);
                    mPinyinMap.put(key, pinyin);
                    pString = pinyin + pString.substring(1);
                }
            }

            result = pString;
        }

        return result;
    }

    private boolean firstLetterIsChinese(String pString) {
        boolean result;
        if(TextUtils.isEmpty(pString) || pString.length() <= 0) {
            result = false;
        } else {
            // Only the first character is tested, so an ideograph later in the name does not
            // trigger conversion.
            result = isChineseByREG(pString.substring(0, 1));
        }

        return result;
    }

    public static boolean isChineseByREG(String str){
        if(str == null){
            return false;
        }
        // The range is the CJK Unified Ideographs block. Because the input is one trimmed
        // character, whitespace becomes empty and yields false.
        String reg = "[\\u4E00-\\u9FBF]+";
        Pattern pattern = Pattern.compile(reg);
        return pattern.matcher(str.trim()).find();
    }

}
