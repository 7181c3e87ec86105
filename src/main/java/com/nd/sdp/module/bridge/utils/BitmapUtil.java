/*
 * Bitmap helpers for downsampling, decoding from Base64 and writing to files. getSmallBitmap and
 * compressBitmap share a two-pass decode: a bounds-only pass fills the source size,
 * calculateInSampleSize turns it into a sample factor for a 640 by 400 target, and a second pass
 * decodes the reduced bitmap. The save methods catch file errors and log them through LogUtils,
 * reporting failure by returning false or simply returning, rather than throwing.
 */
package com.nd.sdp.module.bridge.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.module.bridge.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap操作类
 */
public final class BitmapUtil {
    private static final String TAG = Constants.TAG;

    private BitmapUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * 计算图片的缩放值
     *
     * @param reqWidth
     *            压缩后图片的宽
     * @param reqHeight
     *            压缩后图片的搞
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Subsampling starts only when a side exceeds the request, and the smaller rounded ratio
        // is used so neither side drops far below it. E.g. a 1280 wide, 1600 high source against
        // 640 by 400: width ratio round(2.0)=2, height ratio round(4.0)=4, giving 2. A 700 by 450
        // source gives round(1.09)=1 and round(1.125)=1, so 1. Both requested sizes must be
        // positive.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 根据路径获得图片并压缩返回
     */
    public static Bitmap getSmallBitmap(String filePath) {

        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight in options; the
        // pixels are decoded by the second call below, after the flag is cleared.
        BitmapFactory.decodeFile(filePath, options);
        // 设置压缩比例
        options.inSampleSize = calculateInSampleSize(options, 640, 400);
        // 生成压缩后的Bitmap
        options.inJustDecodeBounds = false;
        // Returns the downsampled bitmap, or null when the file cannot be decoded.
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * compress bitmap to reduce memory
     */
    public static byte[] compressBitmap(byte[] bytes) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // 设置压缩比例
        options.inSampleSize = calculateInSampleSize(options, 640, 400);
        // 生成压缩后的Bitmap
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes the reduced bitmap as PNG, so the returned bytes reflect the smaller size
        // rather than the input.
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);
        return baos.toByteArray();
    }

    /**
     * save bitmap to sdcard
     * @param bitName bitmap name
     * @param mBitmap bitmap to save
     */
    public static void saveBitmapToSdcard(String bitName, Bitmap mBitmap) {
        if(mBitmap == null) {
            LogUtils.d(TAG, "saveMyBitmap bitmap is null");
            return;
        }
        File f = new File(PathConf.SCREEN_SHOT_DIR + bitName + ".jpg");
        FileOutputStream fOut = null;
        try {
            // createNewFile answers false when the file already exists, so an existing file with
            // this name is kept and the method returns before opening a stream; the finally block
            // still runs but finds fOut null.
            boolean isCreated = f.createNewFile();
            if (!isCreated) {
                LogUtils.d(TAG, "createNewFile is not created");
                return;
            }
            fOut = new FileOutputStream(f);

            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();

        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, "saveBitmapToSdcard error" + Log.getStackTraceString(e));
        } catch (IOException e) {
            LogUtils.e(TAG, "saveBitmapToSdcard error" + Log.getStackTraceString(e));
        } finally {
            if(fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, " saveBitmapToSdcard saveBitmap" + Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * transform string to bitmap
     */
    public static Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            // A null or malformed Base64 string throws here and undecodable image bytes make
            // decodeByteArray return null; both cases end with a null result.
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            LogUtils.e(TAG, "string to Bitmap error" + Log.getStackTraceString(e));
        }
        return bitmap;
    }

    public static boolean saveBitmapWithWebp(Bitmap b, String strFileName, int quality) {
        return saveBitmap(b, strFileName, Bitmap.CompressFormat.WEBP, quality);
    }

    public static boolean saveBitmapWithPNG(Bitmap b, String strFileName) {
        // PNG output always uses quality 100 through the three-argument overload.
        return saveBitmap(b, strFileName, Bitmap.CompressFormat.PNG);
    }

    private static boolean saveBitmap(Bitmap b, String strFileName, Bitmap.CompressFormat format) {
        boolean result = false;
        try {
            // FileOutputStream truncates an existing file, unlike saveBitmapToSdcard, which never
            // overwrites; result turns true only if compress and close both ran without throwing.
            FileOutputStream fOut = new FileOutputStream(strFileName);
            b.compress(format, 100, fOut);
            fOut.close();
            result = true;
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, "screenShot error" + Log.getStackTraceString(e));
        } catch (IOException es) {
            LogUtils.e(TAG, "screenShot error" + Log.getStackTraceString(es));
        }
        return result;
    }

    /**
     * Same steps as the overload above, with the caller's quality passed to compress; the WEBP
     * path uses this one.
     */
    private static boolean saveBitmap(Bitmap b, String strFileName, Bitmap.CompressFormat format, int quality) {
        boolean result = false;
        try {
            FileOutputStream fOut = new FileOutputStream(strFileName);
            b.compress(format, quality, fOut);
            fOut.close();
            result = true;
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, "screenShot error" + Log.getStackTraceString(e));
        } catch (IOException es) {
            LogUtils.e(TAG, "screenShot error" + Log.getStackTraceString(es));
        }
        return result;
    }
}
