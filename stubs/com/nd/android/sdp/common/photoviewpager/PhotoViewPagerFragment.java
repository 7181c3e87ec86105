// Stand-in for the maker's photo-viewer SDK (com.nd.android.sdp.common), not served by any registry.
package com.nd.android.sdp.common.photoviewpager;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;
import android.support.v4.app.Fragment;

import com.nd.android.sdp.common.photoviewpager.callback.OnDetachCallBack;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The photo pager shown full screen in {@link ContainerActivity}; leaving it (exit) removes it,
 * and its screen, when it is an {@link OnDetachCallBack}, is told once it has gone.
 */
public class PhotoViewPagerFragment extends Fragment {

    private OnDetachCallBack mOnDetachCallBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDetachCallBack) {
            mOnDetachCallBack = (OnDetachCallBack) context;
        }
    }

    /** Leaves the pager: the fragment is removed from its screen. */
    public void exit() {
        if (mOnFinishListener != null) {
            mOnFinishListener.onFinish();
        }
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mOnDetachCallBack != null) {
            mOnDetachCallBack.onDetach();
            mOnDetachCallBack = null;
        }
    }

    static final String ARG_URL = "photoviewpager_url";
    static final String ARG_VIDEO = "photoviewpager_video";

    private OnViewCreatedListener mOnViewCreatedListener;
    private OnFinishListener mOnFinishListener;

    public void setOnViewCreatedListener(OnViewCreatedListener listener) {
        mOnViewCreatedListener = listener;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mOnFinishListener = listener;
    }

    /** Started for one item (startView with a list), it shows it full screen: a video plays, a picture shows; a tap leaves. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null || args.getString(ARG_URL) == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        Uri uri = Uri.parse(args.getString(ARG_URL));
        if (args.getBoolean(ARG_VIDEO)) {
            VideoView video = new VideoView(inflater.getContext());
            video.setVideoURI(uri);
            video.start();
            root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        } else {
            ImageView picture = new ImageView(inflater.getContext());
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(uri.toString(), picture);
            }
            root.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mOnViewCreatedListener != null) {
            mOnViewCreatedListener.onViewCreated(view);
        }
    }
}
