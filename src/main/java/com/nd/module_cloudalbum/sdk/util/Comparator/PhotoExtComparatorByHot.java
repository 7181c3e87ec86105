/*
 * Orders PhotoExt items by popularity, highest first, where each score is the interaction's
 * comment count plus like count. A missing interaction scores zero, and a null item on either side
 * compares equal to anything.
 */
package com.nd.module_cloudalbum.sdk.util.Comparator;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;

import java.util.Comparator;

public class PhotoExtComparatorByHot implements Comparator<PhotoExt> {

    @Override
    public int compare(PhotoExt lhs, PhotoExt rhs) {
        int iResult = 0;
        if (lhs == null || rhs == null) {
            return iResult;
        }
        PhotoInteraction left = lhs.getInteraction();
        PhotoInteraction right = rhs.getInteraction();
        long leftNum = 0;
        long rightNum = 0;
        if (left != null) {
            leftNum = left.getComment() + left.getLike();
        }
        if (right != null) {
            rightNum = right.getComment() + right.getLike();
        }
        // The sign is inverted to get descending order: scores 7 and 3 give 4, so the result is -1
        // and the left item comes first.
        long result = leftNum - rightNum;
        if (result > 0l) {
            iResult = -1;
        } else if (result < 0l) {
            iResult = 1;
        } else {
            iResult = 0;
        }

        return iResult;
    }
}
