/*
 * Builds NinePatchDrawable objects from 9-patch images at runtime. It reads the one-pixel border:
 * black pixels on the top and left edges mark stretchable ranges, and black pixels on the bottom
 * and right edges mark content padding. It crops that border off and can scale the image and every
 * range by a density factor. It then packs the ranges into the binary chunk that NinePatchDrawable
 * accepts. The file overload decodes the image and passes the path to the name overload. That
 * overload picks a scale from an @1x/@2x/@3x tag and calls the density overload, which does the
 * parsing, trimming and scaling.
 */
package com.nd.pbl.pblcomponent.base.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 将一个Bitmap解析为图片对象
 */

public class NinePatchBitmapFactory {

    /* Ninepatch specific data */
    private static final int NO_COLOR = 0x00000001;
    private static final int TRANSPARENT_COLOR = 0x00000000;

    /**
     * 创建一个NinePatchDrawable
     * 如果指定的文件不存在则返回null
     * bitmap经过9-Patch处理后，四周多出了边框来标记数据，因此传给系统时必须把它去掉，否则就变成2.5Patch了
     *
     * @param res
     * @param ninepatchFilePath 9-Patch图像文件路径
     * @return NinePathDrawable
     */
    public static NinePatchDrawable createNinePatchDrawable(Resources res, String ninepatchFilePath) {
        // Returns null when res or the path is null, when the file is missing, empty or not a
        // regular file, or when decoding fails.
        NinePatchDrawable drawable = null;
        if (res != null && ninepatchFilePath != null) {
            // 验证文件是否存在
            File file = new File(ninepatchFilePath);
            if (file.exists() && file.isFile() && file.length() != 0) {
                // 获取原图
                Bitmap bitmap = BitmapFactory.decodeFile(ninepatchFilePath);
                if (bitmap != null) {
                    // The file path doubles as the name used to detect the @Nx density tag.
                    drawable = createNinePatchDrawable(res, bitmap, ninepatchFilePath);
                    // The decoded bitmap is recycled once the drawable is built; the drawable
                    // holds the cropped bitmap produced by trimBitmap (or its scaled copy), not
                    // this one.
                    bitmap.recycle();
                }
            }
        }
        return drawable;
    }

    /**
     * 创建一个NinePatchDrawable
     * 如果NinePatchFileName 包含 标记
     * 则会根据文件名缩放，例如，当设备是160DPI，原图是320DPI（@2x），
     * 则会自动缩放0.5
     * bitmap经过9-Patch处理后，四周多出了边框来标记数据，因此传给系统时必须把它去掉，否则就变成2.5Patch了
     *
     * @param res             资源
     * @param bitmap          9-Patch图像
     * @param ninePathBitname 显示的文件名
     * @return NinePathDrawable
     */
    public static NinePatchDrawable createNinePatchDrawable(Resources res, Bitmap bitmap, String ninePathBitname) {
        // 根据文件名缩放成当前设备密度的图片
        int oldDPI = 2; // 2x 的320DPI
        // Tags are tested in the order 1x, 2x, 3x, so a name holding several tags takes the first
        // that matches; a name with no tag is treated as 2x.
        if (ninePathBitname.contains("@1x") || ninePathBitname.contains("@1X")) {
            oldDPI = 1; // 1x 的160DPI
        } else if (ninePathBitname.contains("@2x") || ninePathBitname.contains("@2X")) {
            oldDPI = 2; // 2x 的320DPI
        } else if (ninePathBitname.contains("@3x") || ninePathBitname.contains("@3X")) {
            oldDPI = 3; // 3x 的480DPI
        }

        final float targetDpi = res.getDisplayMetrics().density;
        // Example: a 160-dpi device (density 1.0) with an "@2x" file gives scale 0.5; a density of
        // 3.0 with an untagged file gives 1.5.
        final float scale = targetDpi / oldDPI;
        return createNinePatchDrawable(res, bitmap, scale);
    }

    /**
     * 创建一个NinePatchDrawable
     * 需要缩放
     * bitmap经过9-Patch处理后，四周多出了边框来标记数据，因此传给系统时必须把它去掉，否则就变成2.5Patch了
     *
     * @param res     资源
     * @param bitmap  9-Patch图像
     * @param dersity 1为不缩放
     * @return NinePathDrawable
     */
    public static NinePatchDrawable createNinePatchDrawable(Resources res, Bitmap bitmap, float dersity) {

        // Markers must be read from the full bitmap before trimming, since trimBitmap removes the
        // border row and column that hold them.
        final RangeLists rangeLists = checkBitmap(bitmap);
        // 去掉标记后的位图
        Bitmap tempBitmap = trimBitmap(bitmap);
        // 缩放
        if (dersity != 1) {
            // The trimmed bitmap is recycled after the scaled copy is made, so only the scaled
            // copy reaches the drawable.
            Bitmap orginBitmap = tempBitmap;
            Matrix mat = new Matrix();
            mat.postScale(dersity, dersity);
            tempBitmap = Bitmap.createBitmap(orginBitmap, 0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), mat, true);
            orginBitmap.recycle();

            // range and rect need be scaled
            if (rangeLists.rangeListX != null) {
                for (Range range : rangeLists.rangeListX) {
                    // Ranges and padding are scaled with round-half-up so they stay aligned with
                    // the resized pixels. Example: at scale 0.5, start 5 becomes (int)(2.5 + 0.5)
                    // = 3.
                    range.start = (int) (range.start * dersity + 0.5f);
                    range.end = (int) (range.end * dersity + 0.5f);
                }
            }

            if (rangeLists.rangeListY != null) {
                for (Range range : rangeLists.rangeListY) {
                    range.start = (int) (range.start * dersity + 0.5f);
                    range.end = (int) (range.end * dersity + 0.5f);
                }
            }

            if (rangeLists.rect != null) {
                Rect rect = rangeLists.rect;
                rect.left = (int) (rect.left * dersity + 0.5f);
                rect.top = (int) (rect.top * dersity + 0.5f);
                rect.right = (int) (rect.right * dersity + 0.5f);
                rect.bottom = (int) (rect.bottom * dersity + 0.5f);
            }
        }

        return createNinePatchWithCapInsets(res, tempBitmap, rangeLists.rangeListX, rangeLists.rangeListY, rangeLists.rect, null);
    }

    /**
     * 创建一个NinePatchDrawable
     *
     * @param res          资源
     * @param bitmap       去掉9-Patch标记的图像
     * @param rangeListX   X轴可拉伸部分
     * @param rangeListY   Y轴可拉伸部分
     * @param rect         x轴和y轴4个方向内缩的距离
     * @param internalName 源文件名
     * @return NinePathDrawable
     */
    public static NinePatchDrawable createNinePatchWithCapInsets(Resources res, Bitmap bitmap, List<Range> rangeListX, List<Range> rangeListY, Rect rect, String internalName) {
        // 构建9-Patch数据块
        final ByteBuffer chunk = getByteBuffer(rangeListX, rangeListY);
        // rect is passed as the drawable's padding: left, top, right and bottom insets, not corner
        // coordinates.
        return new NinePatchDrawable(res, bitmap, chunk.array(), rect, internalName);
    }

    private static ByteBuffer getByteBuffer(List<Range> rangeListX, List<Range> rangeListY) {
        // Size is 4 header bytes, seven zero ints, eight bytes per x range and per y range, then
        // nine ints. Example: one x and one y range give 4 + 28 + 8 + 8 + 36 = 84 bytes, exactly
        // what the puts below write, so array() returns a fully filled buffer.
        final ByteBuffer chunk = ByteBuffer
                .allocate(4 + 7 * 4 + rangeListX.size() * 8 + rangeListY.size() * 8 + 9 * 4)
                .order(ByteOrder.nativeOrder());

        chunk.put((byte) 0x1);
        // Each range contributes two values, start and end, hence the count of ranges times two.
        chunk.put((byte) (rangeListX.size() * 2)); // Number of x-axis defs.
        chunk.put((byte) (rangeListY.size() * 2)); // Number of y-axis defs.
        // Matches the nine color ints written at the end.
        chunk.put((byte) 0x9);

        // 其余头部字段均为0
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);

        // 保存的数组顺序必须是从小到大
        for (Range range : rangeListX) {
            chunk.putInt(range.start);
            chunk.putInt(range.end);
        }

        for (Range range : rangeListY) {
            chunk.putInt(range.start);
            chunk.putInt(range.end);
        }

        // 9个区域的颜色均为NO_COLOR
        chunk.putInt(NO_COLOR);
        chunk.putInt(NO_COLOR);
        chunk.putInt(NO_COLOR);
        chunk.putInt(NO_COLOR);
        chunk.putInt(NO_COLOR);
        chunk.putInt(NO_COLOR);
        chunk.putInt(NO_COLOR);
        chunk.putInt(NO_COLOR);
        chunk.putInt(NO_COLOR);
        return chunk;
    }

    /**
     * 检查9-Patch Bitmap
     *
     * @param bitmap 一个9-Patch Bitmap
     * @return
     */
    public static RangeLists checkBitmap(Bitmap bitmap) {
        // Only exact opaque Color.BLACK counts as a marker; any other color, including dark gray
        // or semi-transparent black, is ignored. The corner pixels are skipped because the loops
        // run from 1 to size-2.
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        List<Range> rangeListX = new ArrayList<Range>();
        int start = -1;

        // 顶部横向的可以拉伸的部分
        for (int x = 1; x < width - 1; x++) {
            if (bitmap.getPixel(x, 0) == Color.BLACK) {
                if (start == -1) {
                    start = x;
                }
            } else if (start != -1) {
                // Converted to trimmed-image coordinates by subtracting one, with an exclusive
                // end. Example: width 10 with black at x = 3..5 ends at x = 6 and yields Range(2,
                // 5).
                rangeListX.add(new Range(start - 1, x - 1));
                start = -1;
            }
        }

        if (start != -1) {
            // A run that reaches the last inner pixel ends at width-2, which is the trimmed width.
            rangeListX.add(new Range(start - 1, width - 2));
            start = -1;
        }

        List<Range> rangeListY = new ArrayList<Range>();

        // 左边纵向的可以拉伸的部分
        for (int y = 1; y < height - 1; y++) {
            if (bitmap.getPixel(0, y) == Color.BLACK) {
                if (start == -1) {
                    start = y;
                }
            } else if (start != -1) {
                rangeListY.add(new Range(start - 1, y - 1));
                start = -1;
            }
        }

        if (start != -1) {
            rangeListY.add(new Range(start - 1, height - 2));
        }

        // 横向（x）内容区域的内边距
        int rectX1 = -1;
        int rectX2 = -1;

        // 纵向（y）内容区域的内边距
        int rectY1 = -1;
        int rectY2 = -1;

        // 底部横向的内容区域
        for (int x = 1; x < width - 1; x++) {
            if (bitmap.getPixel(x, height - 1) == Color.BLACK) {
                if (rectX1 == -1) {
                    rectX1 = x - 1;
                }

                // Overwritten on each black pixel, so it ends as the right padding measured from
                // the last black pixel. Example: width 10 with black at x = 2..7 gives left 1 and
                // right 10 - 7 - 2 = 1.
                rectX2 = width - x - 2;
            }
        }

        // 右边纵向的内容区域
        for (int y = 1; y < height - 1; y++) {
            if (bitmap.getPixel(width - 1, y) == Color.BLACK) {
                if (rectY1 == -1) {
                    rectY1 = y - 1;
                }

                rectY2 = height - y - 2;
            }
        }

        // 保存
        RangeLists rangeLists = new RangeLists();
        rangeLists.rangeListX = rangeListX;
        rangeLists.rangeListY = rangeListY;
        // Edges with no black marker get zero padding.
        rangeLists.rect = new Rect(rectX1 != -1 ? rectX1 : 0, rectY1 != -1 ? rectY1
                : 0, rectX2 != -1 ? rectX2 : 0, rectY2 != -1 ? rectY2 : 0);
        return rangeLists;
    }

    /**
     * 去掉边框，返回原图
     *
     * @param bitmap 含标记的图
     * @return 原图
     */
    public static Bitmap trimBitmap(Bitmap bitmap) {
        // The bitmap must be at least 3x3 pixels, otherwise Bitmap.createBitmap receives a
        // non-positive size and throws IllegalArgumentException.
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // 去掉标记
        return Bitmap.createBitmap(bitmap, 1, 1, width - 2, height - 2);
    }

    /**
     * 拉伸区域范围类
     */
    public static class Range {

        /**
         * start and end are in trimmed-image pixels with end exclusive; they stay mutable so that
         * scaling can rewrite them in place.
         */
        public Range(int startPos, int endPos) {
            this.start = startPos;
            this.end = endPos;
        }

        public int start;
        public int end;

    }

    /**
     * X,Y轴上的拉伸范围
     */
    public static class RangeLists {
        public List<Range> rangeListX;
        public List<Range> rangeListY;
        /**
         * Holds padding in the order left, top, right, bottom, not a rectangle's coordinates.
         */
        public Rect rect;
    }
}
