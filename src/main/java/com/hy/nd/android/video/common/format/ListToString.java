/*
 * Joins a list's strings with no separator, returning null for a null list and an empty string for
 * an empty one.
 */
package com.hy.nd.android.video.common.format;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ListToString {
    public ListToString() {if(Boolean.FALSE){System.out.println(Hack.class);}
    }

    public static String toString(List<String> lists) {
        if (null == lists) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String element : lists) {
            stringBuilder.append(element);
        }
        return stringBuilder.toString();
    }
}
