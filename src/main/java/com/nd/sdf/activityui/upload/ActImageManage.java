/*
 * Image helpers for upload: splitting a path into name and extension, and shrinking a non-GIF
 * image to a target height in a separate _TEMP copy next to the source. reSizeImage drives the
 * work, and compressImageSizeAndSave decodes, scales, encodes and writes, returning an empty
 * string once the copy is written.
 */
package com.nd.sdf.activityui.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public final class ActImageManage {
    public static final String IMAGE_EXT_PNG = ".PNG";
    public static final String IMAGE_EXT_JPG = ".JPG";
    public static final String IMAGE_EXT_GIF = ".GIF";

    /**
     * Inserted between the name without its extension and the new extension, so /sd/p.jpg gets a
     * copy at /sd/p_TEMP.JPG.
     */
    public static final String IMAGE_PATH_TEMP = "_TEMP";

    // for image size
    public static final int IMAGE_SIZE_960 = 960;
    public static final int IMAGE_SIZE_640 = 640;
    public static final int IMAGE_SIZE_320 = 320;
    public static final int IMAGE_SIZE_240 = 240;
    public static final int IMAGE_SIZE_160 = 160;
    public static final int IMAGE_SIZE_120 = 120;
    public static final int IMAGE_SIZE_80 = 80;

    private ActImageManage() {
    }

    public static HashMap<String, String> getHttpHashMap() {
        HashMap<String, String> tempHashMap = new HashMap<>();
        tempHashMap.put("RANGE", "");
        return tempHashMap;
    }

    /**
     * reSize is the target height in pixels. imagePath is returned on every path: for null, empty
     * or GIF input, after an IOException, and after a successful resize, whose result goes to the
     * _TEMP file instead.
     */
    public static String reSizeImage(String imagePath, int reSize) {
        if (!TextUtils.isEmpty(imagePath)) {
            String extentsion = getExtensionName(imagePath);
            String columnPath = "";
            // The comparison ignores letter case, so lower-case extensions match as well.
            if (!IMAGE_EXT_GIF.equalsIgnoreCase("." + extentsion)) {
                try {
                    columnPath = compressImageSizeAndSave(imagePath, extentsion, reSize);
                } catch (IOException pE) {
                    pE.printStackTrace();
                }

                if (!TextUtils.isEmpty(columnPath)) {
                    return imagePath;
                }
            }
        }
        return imagePath;
    }

    /**
     * Returns the text after the last dot, keeping its case: "a.jpg" gives "jpg". With no dot, or
     * a dot as the last character, the whole name is upper-cased, logged and returned, so "photo"
     * gives "PHOTO"; null or empty gives "".
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        if (!TextUtils.isEmpty(filename)) {
            Logger.e("getExtensionName", "filename.toUpperCase() = " + filename.toUpperCase());
            return filename.toUpperCase();
        }
        return "";
    }

    /**
     * Cuts at the last dot, so "dir/a.b.jpg" gives "dir/a.b"; a name without a dot, an empty
     * string or null comes back unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    private static String compressImageSizeAndSave(String imgPath, String imgExt, int newHeightValue) throws IOException {
        if (!TextUtils.isEmpty(imgPath)) {
            Bitmap bm = BitmapFactory.decodeFile(imgPath);
            if (bm != null) {
                int bmOldwidth = bm.getWidth();
                int bmOldheight = bm.getHeight();
                // Only images at least as large as the target on both sides are touched, so the
                // scale factor never exceeds 1: 1000x500 at target 640 is returned as is, as is a
                // file that cannot be decoded.
                if ((bmOldwidth < newHeightValue) || (bmOldheight < newHeightValue)) {
                    return imgPath;
                }
                // The height is scaled to the target and the width by the same factor, so the
                // aspect ratio stays: 1920x1080 at 640 becomes 1138x640.
                float widthScal = ((float) newHeightValue) / bmOldheight;
                float heightScal = ((float) newHeightValue) / bmOldheight;
                Matrix matrix = new Matrix();
                matrix.postScale(widthScal, heightScal);
                Bitmap newBmp = Bitmap.createBitmap(bm, 0, 0, bmOldwidth, bmOldheight, matrix, true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // The temp path keeps the directory and base name, so a source /sd/p.jpeg is
                // written to /sd/p_TEMP.PNG.
                String fileNoExt = getFileNameNoEx(imgPath);
                String fillTempPath = fileNoExt + IMAGE_PATH_TEMP;

                // Only a ".JPG" extension, in either letter case, keeps JPEG; every other extension is written as PNG.
                if (IMAGE_EXT_JPG.equalsIgnoreCase("." + imgExt)) {
                    fillTempPath = fillTempPath + IMAGE_EXT_JPG;
                    newBmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                } else {
                    fillTempPath = fillTempPath + IMAGE_EXT_PNG;
                    newBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                }
                OutputStream outStream;
                // The encoded bytes are buffered in memory and then copied to the file; an
                // IOException from opening or writing it propagates to reSizeImage.
                outStream = new FileOutputStream(fillTempPath);
                baos.writeTo(outStream);
                baos.flush();
                baos.close();
                outStream.flush();
                outStream.close();

                return "";
            }
        }
        return imgPath;
    }
}
