/*
 * Supplies the images for HTML shown in a TextView. Each getDrawable call returns a
 * URLDrawableProxy at once and fills it with a cached bitmap, or with a placeholder while Glide
 * loads the remote image. When the load finishes, the bitmap is cached and swapped in. After a
 * successful image is set, a one-shot layout listener shrinks it if it is wider than the TextView.
 */
package com.nd.hy.android.problem.assist.html;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 远程图片解析
 */
@Deprecated
public class HtmlImageParser implements Html.ImageGetter {

    /**
     * Every callback reads the TextView through this reference and does nothing once it has been
     * cleared.
     */
    private final WeakReference<TextView> mContainerRef;
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    /**
     * Used as the target width for loaded images; onGlobalLayout can lower it to the container
     * width, and later images then use that smaller value.
     */
    private int mLimitWidth;
    /**
     * Static, so cached bitmaps are shared by every parser; keyed by the source string, and no
     * entry is removed here.
     */
    private static Map<String, Bitmap> bitmapMap = new HashMap<>();

    public HtmlImageParser(final TextView textView, int limitWidth,
            ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        this.mContainerRef = new WeakReference<>(textView);
        mLimitWidth = limitWidth;
        mOnGlobalLayoutListener = onGlobalLayoutListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The success flag is recorded even when bm is null. Bounds come from the intrinsic size after
     * scaling to width, and re-setting the same text makes the TextView lay out again with those
     * bounds.
     */
    private void setDrawable(TextView container, URLDrawableProxy drawable, Bitmap bm, int width, boolean loadSuccess) {
        drawable.setLoadedSuccessful(loadSuccess);
        if (bm != null) {
            drawable.setBitmapResource(container.getContext(), bm, width);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            container.setText(container.getText());
        }
    }

    private void showImage(final URLDrawableProxy drawable, final Bitmap bm, int width, boolean loadSuccess) {
        final TextView container = mContainerRef.get();
        if (container == null) {
            return;
        }
        if (loadSuccess) {
            // The listener removes itself on first call; if the image is 800 wide and the TextView
            // 600, mLimitWidth becomes 600 and the bitmap is set again at that width.
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onGlobalLayout() {
                    container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (drawable.getIntrinsicWidth() > container.getWidth()) {
                        mLimitWidth = container.getWidth();
                        setDrawable(container, drawable, bm, mLimitWidth, true);
                    }
                }
            });
        }
        // Runs immediately, so the listener above later compares against the bounds set here.
        setDrawable(container, drawable, bm, width, loadSuccess);
    }

    @Override
    public Drawable getDrawable(final String source) {
        final URLDrawableProxy urlDrawable = new URLDrawableProxy();
        final TextView tv = mContainerRef.get();
        if (tv == null) {
            return null;
        }
        // A cache hit is shown at once with no network request.
        Bitmap bitmap = bitmapMap.get(source);
        if (bitmap != null) {
            showImage(urlDrawable, bitmap, mLimitWidth, true);
        } else {
            //first show default picture
            Bitmap defaultBm = BitmapFactory.decodeResource(tv.getResources(), com.nd.hy.android.problem.support.R.drawable.hy_pbm_image_error);
            // Placeholder is 50dp wide and flagged unsuccessful, so no width-fitting listener is
            // added for it.
            showImage(urlDrawable, defaultBm, MixedUtils.dpToPx(tv.getContext(), 50.0F), false);
            //when show finish the default picture then begin to load fullView
            Glide.with(tv.getContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>(mLimitWidth, mLimitWidth) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    // Cached before display so later calls for the same source skip the download.
                    bitmapMap.put(source, resource);
                    if (mOnGlobalLayoutListener != null) {
                        // The caller's listener is added on every finished load and is not removed
                        // here.
                        tv.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
                    }
                    showImage(urlDrawable, resource, mLimitWidth, true);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // Nothing is cached on failure, so the next call for this source tries the
                    // download again.
                    Bitmap errorBm = BitmapFactory.decodeResource(tv.getResources(), com.nd.hy.android.problem.support.R.drawable.hy_pbm_image_error);
                    showImage(urlDrawable, errorBm, MixedUtils.dpToPx(tv.getContext(), 50.0F), false);
                }
            });

        }
        // Returned before loading ends; its bounds and bitmap are updated later in place.
        return urlDrawable;
    }
}
