/*
 * Dialog offering a choice between playing a downloaded file whose format failed the launcher's
 * check and downloading it again. Each button forwards the Config the dialog was built with to the
 * OnReDownloadListener. The dialog never dismisses itself, so the listener must;
 * CoursePlayerLauncher does this in both callbacks. With no listener set, clicks do nothing.
 */
package com.nd.hy.android.platform.course.view.player;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.base.BaseCourseDialogFragment;

public class ReDownloadDialogFragment extends BaseCourseDialogFragment implements View.OnClickListener {


    Button mBtnPlay;
    Button mBtnReDownload;

    CoursePlayerLauncher.Config mConfig;
    OnReDownloadListener mOnReDownloadListener;

    /**
     * The config is kept only in a field, not in the fragment arguments.
     */
    public ReDownloadDialogFragment(CoursePlayerLauncher.Config config) {
        mConfig = config;
    }

    @Override
    protected int getAnimStyle() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.plt_course_resource_redownload, viewGroup);
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // The button with the cancel id means play, and the button with the confirm id means
        // re-download.
        mBtnPlay = findViewById(R.id.btn_cancel, Button.class);
        mBtnReDownload = findViewById(R.id.btn_confirm, Button.class);

        mBtnPlay.setOnClickListener(this);
        mBtnReDownload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == mBtnPlay) {
            if (mOnReDownloadListener != null) {
                mOnReDownloadListener.onPlay(this, mConfig);
            }
        } else if (v == mBtnReDownload) {
            if (mOnReDownloadListener != null) {
                mOnReDownloadListener.onReDownload(this, mConfig);
            }

        }
    }

    public void setOnReDownloadListener(OnReDownloadListener onReDownloadListener) {
        mOnReDownloadListener = onReDownloadListener;
    }

    /**
     * Both callbacks receive the dialog itself, so the receiver can dismiss it, along with the
     * config to play or re-download.
     */
    public interface OnReDownloadListener {
        void onPlay(DialogFragment dialogFragment, CoursePlayerLauncher.Config config);

        void onReDownload(DialogFragment dialogFragment, CoursePlayerLauncher.Config config);
    }
}
