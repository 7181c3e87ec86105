/*
 * Orders PhotoExt items by their photo's create time, newest first. Both strings are parsed with
 * one pattern into epoch milliseconds and then compared. A null item or a null photo on either
 * side compares equal.
 */
package com.nd.module_cloudalbum.sdk.util.Comparator;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class PhotoExtComparatorByTime implements Comparator<PhotoExt> {
    DateFormat df = null;

    public PhotoExtComparatorByTime() {
        // The pattern expects a date, a literal T, a time with milliseconds and a numeric zone
        // offset such as +0800. Each comparator holds its own parser instance.
        df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    }

    @Override
    public int compare(PhotoExt lhs, PhotoExt rhs) {

        int iResult = 0;

        if (lhs == null || rhs == null) {
            return iResult;
        }

        Photo left = lhs.getPhoto();
        Photo right = rhs.getPhoto();

        if (left == null || right == null) {
            return iResult;
        }

        String strLeftDate = left.getCreateTime();
        String strRightDate = right.getCreateTime();

        // An empty time sorts first, and two empty times compare equal.
        if (TextUtils.isEmpty(left.getCreateTime())) {
            iResult = TextUtils.isEmpty(right.getCreateTime()) ? 0 : -1;
        } else if (TextUtils.isEmpty(right.getCreateTime())) {
            iResult = 1;
        } else {
            try {
                Date dateLeft = df.parse(strLeftDate);
                Date dateRight = df.parse(strRightDate);
                Long leftTime = dateLeft.getTime();
                Long rightTime = dateRight.getTime();
                // A later left time gives a positive difference and -1, so newer photos sort ahead
                // of older ones.
                long result = leftTime - rightTime;
                if (result > 0l) {
                    iResult = -1;
                } else if (result < 0l) {
                    iResult = 1;
                } else {
                    iResult = 0;
                }
            } catch (ParseException e) {
                // On a parse failure iResult stays 0, so a pair with a malformed time counts as
                // equal and its order is left to the sort.
                e.printStackTrace();
            }
        }
        return iResult;

    }

}
