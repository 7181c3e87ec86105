/*
 * Renders HTML into a TextView. Images already in a shared cache keyed by source are drawn, and
 * the rest are requested from the image loader. Each finished load stores the bitmap and renders
 * the whole HTML again. A weak map records, per view, how many images were still missing at the
 * last render.
 */
package com.nd.up91.module.exercise.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows HTML text with its images. Images load through the image loader and the text is shown
 * again once each one has come; until then an image takes no room.
 */
public final class HtmlTextHelper {

    /**
     * Bitmaps stay here for the life of the process and are shared by all views, keyed by image
     * source.
     */
    private static final Map<String, Bitmap> sImages = new HashMap<>();
    /**
     * Weak keys let a discarded TextView drop out of the map without explicit removal.
     */
    private static final Map<TextView, Integer> sPending = new WeakHashMap<>();

    private HtmlTextHelper() {
    }

    /**
     * Sets the HTML on the text view; maxImageWidth of 0 lets an image take the view's width.
     */
    public static void setHtmlTextAndImageLightBox(final TextView textView, final int maxImageWidth,
            final String html, final Context context) {
        if (html == null) {
            textView.setText("");
            return;
        }
        // Kept in an array so the anonymous getter can update it. fromHtml calls the getter while
        // parsing, so the count is final once fromHtml returns.
        final int[] missing = {0};
        textView.setText(Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Bitmap bitmap = sImages.get(source);
                if (bitmap == null) {
                    missing[0]++;
                    load(textView, maxImageWidth, html, context, source);
                    // A transparent drawable with zero bounds keeps the text laid out as if the
                    // image were absent.
                    Drawable empty = new ColorDrawable(0);
                    empty.setBounds(0, 0, 0, 0);
                    return empty;
                }
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Example: an 800×600 bitmap in a view 400 wide with maxImageWidth 0 becomes
                // 400×300. While the view is unmeasured its width is 0, so the image keeps its
                // full size.
                int limit = maxImageWidth > 0 ? maxImageWidth : textView.getWidth();
                if (limit > 0 && width > limit) {
                    height = height * limit / width;
                    width = limit;
                }
                drawable.setBounds(0, 0, width, height);
                return drawable;
            }
        }, null));
        sPending.put(textView, missing[0]);
    }

    /** Whether every image of the text view's HTML has been shown. */
    public static boolean isImageLoadSuccessful(TextView textView) {
        Integer missing = sPending.get(textView);
        return missing == null || missing == 0;
    }

    private static void load(final TextView textView, final int maxImageWidth, final String html,
            final Context context, final String source) {
        // Without an initialised loader nothing loads, so the image stays empty and the view stays
        // pending.
        if (!ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    sImages.put(source, loadedImage);
                    setHtmlTextAndImageLightBox(textView, maxImageWidth, html, context);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }
        });
    }
}
