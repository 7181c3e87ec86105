// Stand-in for the maker's photo-viewer SDK (com.nd.android.sdp.common), not served by any registry; hands the picture to the system viewer.
package com.nd.android.sdp.common.photoviewpager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;

import java.util.ArrayList;

/**
 * Opens pictures full screen. The maker's swiping viewer is not part of this build: the picture at
 * the options' default position is handed to the device's image viewer.
 */
public final class PhotoViewPagerManager {

    private static final String TAG = "PhotoViewPagerManager";

    private PhotoViewPagerManager() {
    }

    public static void startView(Activity activity, ArrayList<? extends Info> infos, PhotoViewOptions options) {
        if (activity == null || infos == null || infos.isEmpty()) {
            return;
        }
        int position = options == null ? 0 : options.getDefaultPosition();
        if (position < 0 || position >= infos.size()) {
            position = 0;
        }
        String url = infos.get(position).getUrl();
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no viewer for " + url);
        }
    }

    // The pager fragments handed to the full-screen container (ContainerActivity) by id.
    public static final PhotoViewPagerManager INSTANCE = new PhotoViewPagerManager();

    private final android.support.v4.util.LongSparseArray<PhotoViewPagerFragment> mFragments =
            new android.support.v4.util.LongSparseArray<>();
    private long mNextId = 1;

    /** Keeps the fragment for the container; returns its id. */
    public synchronized long putFragment(PhotoViewPagerFragment fragment) {
        long id = mNextId++;
        mFragments.put(id, fragment);
        return id;
    }

    /** The fragment kept under the id, or null; it is no longer kept afterwards. */
    public synchronized PhotoViewPagerFragment getFragmentById(long id) {
        PhotoViewPagerFragment fragment = mFragments.get(id);
        mFragments.remove(id);
        return fragment;
    }

    /**
     * Shows the item at position full screen over the activity (from is the thumbnail it opens
     * from); the returned pager tells its listeners when its view is made and when it is left.
     */
    public static PhotoViewPagerFragment startView(android.support.v4.app.FragmentActivity activity, android.widget.ImageView from,
                                                   ArrayList<? extends Info> infos, int position, Callback callback) {
        PhotoViewPagerFragment fragment = new PhotoViewPagerFragment();
        if (activity == null || infos == null || position < 0 || position >= infos.size()) {
            return fragment;
        }
        Info info = infos.get(position);
        boolean video = info instanceof com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
        android.os.Bundle args = new android.os.Bundle();
        args.putString(PhotoViewPagerFragment.ARG_URL,
                video ? ((com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo) info).getVideoUrl() : info.getUrl());
        args.putBoolean(PhotoViewPagerFragment.ARG_VIDEO, video);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
        return fragment;
    }
}
