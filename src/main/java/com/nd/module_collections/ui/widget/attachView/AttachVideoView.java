/*
 * Shows a Favorite's video attachment as a thumbnail with a play button and duration text.
 * setAttachInfo stores the Favorite and calls resetView. When both stored capture dimensions are
 * positive, the thumbnail takes them as its size. It then requests a 480-size picture URL and
 * loads it through ImageLoader2, passing VideoThumbLoadListener, which reads this view's
 * package-private fields. Clicks on the thumbnail or play button go to the action listener when
 * one is set; the built-in onAttachItemClick does nothing.
 */
package com.nd.module_collections.ui.widget.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ImageLoader2;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

public class AttachVideoView extends RelativeLayout implements View.OnClickListener, AttachViewFactory.AttachView {
    private static final String TAG = "AttachVideoView";

    ImageView mIvContent, mIvPlay;
    private AttachViewFactory.onAttachActionListener mAttachActionListener;
    Favorite mFavorite;
    private NdLoading mNdLoading;
    TextView mTvVideoTime;
    /**
     * Kept for VideoThumbLoadListener, which casts it to the video detail activity.
     */
    Context mContext;

    public AttachVideoView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AttachVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(getContext(), R.layout.collections_view_attch_video, this);
        mIvContent = (ImageView) findViewById(R.id.ivContent);
        mIvPlay = (ImageView) findViewById(R.id.ivPlay);
        mTvVideoTime = (TextView) findViewById(R.id.tv_video_time);
        mNdLoading = (NdLoading) findViewById(R.id.ndLoading);

        mIvContent.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Unlike the audio tile, this ignores the listener's return value, so once a listener is
        // set the built-in handler never runs.
        if (view.getId() == R.id.ivContent || view.getId() == R.id.ivPlay) {
            if (mAttachActionListener == null) {
                onAttachItemClick();
            } else {
                mAttachActionListener.onAttachItemClick(view, mFavorite);
            }
        }
    }

    @Override
    public void onAttachItemClick() {}

    @Override
    public void setAttachInfo(Favorite favorite) {
        if (favorite != null) {
            mFavorite = favorite;
            resetView();
        }
    }

    @Override
    public void setAttachActionListener(AttachViewFactory.onAttachActionListener listener) {
        mAttachActionListener = listener;
    }

    /**
     * Created with this view, so every thumbnail load reports back to the same
     * VideoThumbLoadListener.
     */
    ImageLoader2.ImageLoadingListener2 mImgLoadingLintener = new VideoThumbLoadListener(this);

    private void resetView() {
        mIvPlay.setVisibility(VISIBLE);
        showThumb();
        // Stops a spinner still running from the previous item, reporting no success.
        if (mNdLoading.getVisibility() == VISIBLE) {
            mNdLoading.finishLoading(false, null);
        }
    }

    private void showThumb() {
        this.mIvContent.setScaleType(ImageView.ScaleType.FIT_START);
        // The capture size becomes the layout size in pixels only when both sides are positive.
        // Otherwise VideoThumbLoadListener sizes the container from the loaded bitmap.
        if (mFavorite.content.capture.width > 0 && mFavorite.content.capture.height > 0) {
            mIvContent.getLayoutParams().width = mFavorite.content.capture.width;
            mIvContent.getLayoutParams().height = mFavorite.content.capture.height;
        }

        String tmp = ContentService.instance.getDownloadPictureUrl(mFavorite.content.capture.image, CsManager.CS_FILE_SIZE.SIZE_480.getSize());
        ImageLoader2.displayImage(mIvContent, tmp, mImgLoadingLintener);
        mTvVideoTime.setText(CommonUtils.formatDuration(mFavorite.content.dura) + "");
    }

    /** The thumbnail the video player opens from. */
    public View getAttachView() {
        return mIvContent;
    }
}
