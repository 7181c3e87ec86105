/*
 * Shows photos one per pager page. onCreate reads the photo list, using an empty list when the
 * extra is missing, moves to the start position, and sets the "n/total" label. It updates the
 * label on every page change. PhotoPagerAdapter builds a PhotoView for each page, loads its image
 * through ImageLoader, and flips mShouldFullScreen on each tap. photoFullScreen then hides or
 * shows the title bar and status bar to match the flag.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Browses photos one page each (extras bundlekey_photoext_list and bundlekey_photo_position);
 * a tap on a photo switches full screen on and off.
 */
public class CloudalbumScanPhotoActivity extends AppCompatActivity {

    /**
     * Starts false, so the screen opens with its title bar. Every tap on any page flips it.
     */
    public boolean mShouldFullScreen = false;
    private ArrayList<PhotoExt> mPhotoExts;
    private TextView mTvIndex;
    private View mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_scan_photo);
        mPhotoExts = getIntent().getParcelableArrayListExtra("bundlekey_photoext_list");
        if (mPhotoExts == null) {
            // An empty list keeps size() and get() calls from meeting null. The pager then has no
            // pages and the label reads "0/0".
            mPhotoExts = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("bundlekey_photo_position", 0);
        mTvIndex = (TextView) findViewById(R.id.tv_scan_index);
        mTitleBar = findViewById(R.id.layout_scan_title);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_scan_photo);
        pager.setAdapter(new PhotoPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range start position is ignored, and the pager stays on the first page.
        if (position >= 0 && position < mPhotoExts.size()) {
            pager.setCurrentItem(position, false);
        }
        // Set directly, so the label is right even when no page change is reported, as with a
        // start position of 0.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Shows a 1-based count: position 2 of 5 photos gives "3/5". An empty list gives "0/0"
        // instead of "1/0".
        mTvIndex.setText((mPhotoExts.isEmpty() ? 0 : position + 1) + "/" + mPhotoExts.size());
    }

    /** Hides the title bar and the status bar while mShouldFullScreen is set, shows them otherwise. */
    public void photoFullScreen() {
        mTitleBar.setVisibility(mShouldFullScreen ? View.GONE : View.VISIBLE);
        if (mShouldFullScreen) {
            // FLAG_FULLSCREEN hides the status bar, and clearing it brings the status bar back.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPhotoExts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the PhotoView itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            PhotoExt photoExt = mPhotoExts.get(position);
            // The default cover shows first, and the loaded image replaces it. The cover stays
            // when there is no source or ImageLoader is not initialized.
            photoView.setImageResource(R.drawable.cloudalbum_pilot_icon_cover_default);
            if (photoExt.getPhoto() != null && photoExt.getPhoto().getImage() != null
                    && !TextUtils.isEmpty(photoExt.getPhoto().getImage().getSrc()) && ImageLoader.getInstance().isInited()) {
                // The source goes through CommonUtils.getImageNormalUrl before it is loaded.
                ImageLoader.getInstance().displayImage(CommonUtils.getImageNormalUrl(photoExt.getPhoto().getImage().getSrc()), photoView);
            }
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // The flag is flipped before photoFullScreen reads it, so one tap enters full
                    // screen and the next leaves it.
                    mShouldFullScreen = !mShouldFullScreen;
                    photoFullScreen();
                }
            });
            // The page fills the pager in both directions.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view instantiateItem added, since that view is the page object.
            container.removeView((View) object);
        }
    }

    /** Opens the screen's more-menu (the photo owner's long press). */
    public void showMoreMenu() {
        // Opens the activity's options menu through the framework.
        openOptionsMenu();
    }
}
