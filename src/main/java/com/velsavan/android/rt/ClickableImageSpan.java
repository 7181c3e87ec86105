/*
 * Span for images in rich text that reacts to taps by drawable type. A UrlDrawable opens a
 * full-screen dialog that loads the image URL with Glide, and a LatexDrawable passes its formula
 * text to a listener. Context and listener are held weakly, so a tap after either has been
 * garbage-collected does nothing.
 */
package com.velsavan.android.rt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.rt.getter.LatexDrawable;
import com.velsavan.android.rt.getter.UrlDrawable;

import java.lang.ref.WeakReference;

/**
 * 可点击的ImageSpan
 * Click ImageSpan for Rich text view
 */
class ClickableImageSpan extends ClickableSpan {

    private final WeakReference<Context> mContext;
    private final String mUrl;
    private final Drawable mDrawable;
    private final WeakReference<OnClickListener> mOnLatexClickListener;

    ClickableImageSpan(Context context, String url, Drawable drawable, OnClickListener latexClickListener) {
        mContext = new WeakReference<>(context);
        mUrl = url;
        mDrawable = drawable;
        mOnLatexClickListener = new WeakReference<>(latexClickListener);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View widget) {
        // Exact class comparison, not instanceof, so subclasses of UrlDrawable or LatexDrawable,
        // and any other drawable, are ignored on tap.
        if (UrlDrawable.class.equals(mDrawable.getClass())) {
            if (mContext.get() != null) {
                showImageDialog(mContext.get(), mUrl);
            }
        } else if (LatexDrawable.class.equals(mDrawable.getClass())) {
            if (mOnLatexClickListener.get() != null) {
                String url = null;
                if (mUrl != null) {
                    url = mUrl.replaceFirst("latex://", "");
                }
                mOnLatexClickListener.get().onLatexClick(url);
            }
        }
    }

    /**
     * show big image dialog when click on this image
     */
    private void showImageDialog(Context context, String url) {
        if (context == null) {
            return;
        }

        // The dialog window is stretched to match parent on both axes and its decor padding
        // zeroed, so the enlarged image fills the screen.
        final Dialog dialog = new Dialog(context, R.style.RtvDialogTheme);
        Window window = dialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        dialog.setContentView(R.layout.rtv_dialog_image_enlarge);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_content);
        // If loading fails, Glide shows the rtv_image_error drawable in place of the image.
        Glide.with(context).load(url)
                .error(R.drawable.rtv_image_error)
                .into(imageView);

        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.ll_layout);
        // Tapping the layout with id ll_layout dismisses the dialog.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Implemented by the owner of the span to receive the LaTeX source of a tapped formula.
     */
    interface OnClickListener {
        void onLatexClick(String latex);
    }
}
