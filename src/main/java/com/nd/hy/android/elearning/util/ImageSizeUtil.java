/*
 * Appends a size marker and the extension again to an image URL, so "a.jpg" with 100 and 50
 * becomes "a.jpg!f100x50.jpg". getItemImageUrl takes that size from dimension resources.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.elearning.R;

public class ImageSizeUtil {

    public static String getSizeImageUrl(String src, int w, int h) {
        String tWUrl = "";
        try {
            if (!TextUtils.isEmpty(src)) {
                // If there is no dot, lastIndexOf gives -1 and substring throws. The caught
                // exception leaves the result as an empty string.
                String suffix = src.substring(src.lastIndexOf("."));
                tWUrl = src + "!f" + w + "x" + h + suffix;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tWUrl;
    }

    public static String getItemImageUrl(Context context ,String src){
        int w = context.getResources().getDimensionPixelSize(R.dimen.ele_pic_item_width_1);
        int h = context.getResources().getDimensionPixelOffset(R.dimen.ele_pic_item_height_1);// 泛化图片

        return getSizeImageUrl(src, w, h);
    }

}
