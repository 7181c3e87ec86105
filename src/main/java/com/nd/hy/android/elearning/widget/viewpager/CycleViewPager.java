/*
 * A plain object, not a view: initView builds a ViewPager and a row of dots in a frame and puts
 * the frame at the top of a header view, and setUriData then fills the pages, dots and click data.
 * Page changes mark the matching dot. Automatic turning runs on a main-thread Handler through one
 * Runnable, which reposts itself only while the wheel is on, the pager is attached to a window and
 * there are at least two pages; attach and detach events start and stop it.
 */
package com.nd.hy.android.elearning.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture banner put into a header view: one page per picture url, dots showing the page, a tap
 * giving the page's item; cycling wraps from the last page to the first and the wheel turns the
 * pages by itself while the banner is shown.
 */
public class CycleViewPager<T> {

    public interface ImageCycleViewListener<T> {
        void onImageClick(T info, int position, View imageView);
    }

    private static final long WHEEL_INTERVAL_MS = 4000;

    private final Context mContext;
    /**
     * Bound to the main looper, so turns always run on the UI thread, where the pager may be
     * changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    private boolean mCycle;
    private boolean mWheel;
    private boolean mAttached;
    private int mDefaultPicId;
    private final List<String> mUrls = new ArrayList<>();
    private final List<T> mData = new ArrayList<>();
    private ImageCycleViewListener<T> mListener;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mWheel && mAttached && mUrls.size() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                // With 3 pictures and page 2 shown, next is 3: with cycling on it jumps back to
                // page 0, otherwise it stays at page 2.
                if (next >= mUrls.size()) {
                    next = mCycle ? 0 : mUrls.size() - 1;
                }
                mViewPager.setCurrentItem(next, true);
                // Because the repost happens only inside the check, the loop ends by itself once
                // any condition fails.
                mHandler.postDelayed(this, WHEEL_INTERVAL_MS);
            }
        }
    };

    public CycleViewPager(Context context) {
        mContext = context;
    }

    /**
     * Puts the pager and its dots at the top of the header view.
     */
    public void initView(View header) {
        FrameLayout frame = new FrameLayout(mContext);
        mViewPager = new ViewPager(mContext);
        // Gives the pager a unique id, since Android saves view state only for views that have an
        // id.
        mViewPager.setId(View.generateViewId());
        frame.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(mContext);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        frame.addView(mIndicator, lp);
        // Only a ViewGroup header receives the banner, at index 0 so it comes first; any other
        // header leaves the frame unattached.
        if (header instanceof ViewGroup) {
            ((ViewGroup) header).addView(frame, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
        // Turning starts on attach and stops on detach, so no turns run while the header is
        // scrolled away or recycled.
        mViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mAttached = true;
                restartWheel();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mAttached = false;
                mHandler.removeCallbacks(mTurn);
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setCycle(boolean cycle) {
        mCycle = cycle;
    }

    public void setWheel(boolean wheel) {
        mWheel = wheel;
        // Takes effect at once: switching on schedules the first turn if the pager is attached,
        // and switching off cancels the pending turn.
        restartWheel();
    }

    public void setDefaultPicId(int defaultPicId) {
        mDefaultPicId = defaultPicId;
    }

    public void setIndicatorCenter() {
        ((FrameLayout.LayoutParams) mIndicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mIndicator.requestLayout();
    }

    /** Sizes the banner. */
    public void setViewPageScale(int width, int height) {
        // Call only after initView has put the frame into a ViewGroup header, because only then
        // does the frame have layout params to change; the sizes are in pixels.
        ViewGroup frame = (ViewGroup) mViewPager.getParent();
        ViewGroup.LayoutParams lp = frame.getLayoutParams();
        lp.width = width;
        lp.height = height;
        frame.setLayoutParams(lp);
    }

    public void setUriData(List<String> urls, List<T> data, ImageCycleViewListener<T> listener) {
        mUrls.clear();
        mData.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        if (data != null) {
            mData.addAll(data);
        }
        mListener = listener;
        // A new adapter for each data set makes the pager rebuild every page from the copied
        // lists.
        mViewPager.setAdapter(new BannerAdapter());
        mIndicator.removeAllViews();
        // Dots are 6 dp squares with half a dot of margin on each side and a whole dot above and
        // below; at density 2 that is 12 px, with margins of 6 and 12.
        int dot = Math.round(6 * mContext.getResources().getDisplayMetrics().density);
        for (int i = 0; i < mUrls.size(); i++) {
            View v = new View(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot, dot);
            lp.setMargins(dot / 2, dot, dot / 2, dot);
            mIndicator.addView(v, lp);
        }
        // A new adapter starts at page 0, so the first dot is marked and the wheel waits a full
        // interval again.
        markDot(0);
        restartWheel();
    }

    private void markDot(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            mIndicator.getChildAt(i).setBackgroundColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    private void restartWheel() {
        // Removing first keeps at most one turn pending, however often this runs.
        mHandler.removeCallbacks(mTurn);
        if (mWheel && mAttached) {
            mHandler.postDelayed(mTurn, WHEEL_INTERVAL_MS);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An id of 0 means no default picture is set.
            if (mDefaultPicId != 0) {
                image.setImageResource(mDefaultPicId);
            }
            String url = mUrls.get(position);
            // Null or empty urls keep the default picture and are never loaded.
            if (url != null && url.length() > 0) {
                Glide.with(mContext).load(url).placeholder(mDefaultPicId).into(image);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on pages past the end of the data list, which happens when there are
                    // more urls than items, do nothing.
                    if (mListener != null && position < mData.size()) {
                        mListener.onImageClick(mData.get(position), position, image);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view is the object that instantiateItem returned, so it is removed
            // directly.
            container.removeView((View) object);
        }
    }
}
