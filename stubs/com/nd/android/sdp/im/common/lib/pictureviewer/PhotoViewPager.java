// Stand-in for the maker's IM common library picture viewer (com.nd.android.sdp.im.common.lib), not served by any
// registry: a pager of zoomable pictures (PhotoView) loaded by the universal image loader, with an optional
// delete button.
package com.nd.android.sdp.im.common.lib.pictureviewer;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewPager extends ViewPager {

    /** Told the url of the shown photo when the delete button is pressed. */
    public interface OnDeleteClickListener {
        void onDelete(String url);
    }

    /** The delete button, kept in place over the pages. */
    @DecorView
    static class DeleteButton extends Button {
        DeleteButton(Context context) {
            super(context);
        }
    }

    private DeleteButton mDelete;
    private OnDeleteClickListener mOnDeleteClickListener;

    private final List<String> mUrls = new ArrayList<>();
    private PhotoViewAttacher.OnViewTapListener mTapListener;
    private OnLongClickListener mLongClickListener;

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setTag(mUrls.get(position));
            photoView.setOnViewTapListener(mTapListener);
            photoView.setOnLongClickListener(mLongClickListener);
            ImageLoader.getInstance().displayImage(mUrls.get(position), photoView);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public PhotoViewPager(Context context) {
        this(context, null);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the pictures at these addresses, starting at position. */
    public void init(List<String> urls, int position) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        }
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        setAdapter(mAdapter);
        setCurrentItem(position);
    }

    /** Shows the photos, starting at the position. */
    public void setPhotos(List<String> urls, int position) {
        init(urls, position);
    }

    /** Takes the photo of the url out of the pager. */
    public void removePhoto(String url) {
        removePictureFromView(url);
    }

    public String getCurrentUrl() {
        int position = getCurrentItem();
        return position < mUrls.size() ? mUrls.get(position) : null;
    }

    public void setBtnDeleteVisibility(boolean visible) {
        if (mDelete == null) {
            mDelete = new DeleteButton(getContext());
            mDelete.setText("Delete");
            mDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = getCurrentUrl();
                    if (mOnDeleteClickListener != null && url != null) {
                        mOnDeleteClickListener.onDelete(url);
                    }
                }
            });
            LayoutParams params = new LayoutParams();
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            addView(mDelete, params);
        }
        mDelete.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        mOnDeleteClickListener = listener;
    }

    public void setOnPhotoViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mTapListener = listener;
    }

    public void setOnPhotoLongClickListener(OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void removePictureFromView(String url) {
        if (mUrls.remove(url)) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Saves the picture on the current page to the device's pictures. */
    public boolean saveCurrentPhoto() {
        View current = findViewWithTag(mUrls.isEmpty() ? null : mUrls.get(getCurrentItem()));
        Drawable drawable = current instanceof PhotoView ? ((PhotoView) current).getDrawable() : null;
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            android.net.Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = getContext().getContentResolver().openOutputStream(uri);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        } catch (Exception e) {
            return false;
        }
    }
}
