/*
 * Spells a whole number from 1 to 99999 in Chinese numerals. It takes the leading digit with its
 * place word, then recurses on the remainder.
 */
package com.nd.hy.android.elearning.util;

public class NumUtil
{

    public static String ToCH(int intInput) {

        // Negative input gives an empty string. So does zero, because digit 0 maps to nothing, and
        // so do numbers of six or more digits, which match no branch.
        if (intInput < 0) {
            return "";
        }
        String si = String.valueOf(intInput);

        String sd = "";
        if (si.length() == 1) {// 个
            sd += GetCH(intInput);
        } else if (si.length() == 2) {// 十
            // Numbers from 10 to 19 drop the leading one, so 15 gives 十五 and 10 gives 十.
            if (si.substring(0, 1).equals("1")) {
                sd += "十";
            } else {
                sd += GetCH(intInput / 10) + "十";
            }
            sd += ToCH(intInput % 10);
        } else if (si.length() == 3) {// 百
            sd += GetCH(intInput / 100) + "百";
            // Here and in the next branches, a zero marker is added when the remainder has fewer
            // digits than the place needs. So 105 gives 一百零五, and 1050 gives 一千零五十.
            if (intInput % 100 != 0 && String.valueOf(intInput % 100).length() < 2) {
                sd += "零";
            }
            sd += ToCH(intInput % 100);
        } else if (si.length() == 4) {// 千
            sd += GetCH(intInput / 1000) + "千";
            if (intInput % 1000 != 0 && String.valueOf(intInput % 1000).length() < 3) {
                sd += "零";
            }
            sd += ToCH(intInput % 1000);
        } else if (si.length() == 5) {// 万
            sd += GetCH(intInput / 10000) + "萬";
            if (intInput % 10000 != 0 && String.valueOf(intInput % 10000).length() < 4) {
                sd += "零";
            }
            sd += ToCH(intInput % 10000);
        }
        return sd;
    }

    /**
     * Maps 1 to 9 to their numerals. Any other value, including 0, gives an empty string.
     */
    private static String GetCH(int input) {
        String sd = "";
        switch (input) {
            case 1:
                sd = "一";
                break;
            case 2:
                sd = "二";
                break;
            case 3:
                sd = "三";
                break;
            case 4:
                sd = "四";
                break;
            case 5:
                sd = "五";
                break;
            case 6:
                sd = "六";
                break;
            case 7:
                sd = "七";
                break;
            case 8:
                sd = "八";
                break;
            case 9:
                sd = "九";
                break;
        }
        return sd;
    }

}
