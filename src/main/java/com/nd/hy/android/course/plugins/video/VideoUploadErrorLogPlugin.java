/*
 * Shows the error-log upload controls in a video player: a notes button that pauses playback and
 * opens the course's note list, and an upload button that starts a manual error-log upload through
 * the parent plugin. onAppStart reads course and resource info from the player's argument Bundle.
 * onCreated binds the two TextViews, attaches listeners and reapplies the success label. Each
 * upload reports to a fresh Observer that sets isUpload and relabels the button on success, or
 * shows a toast on failure.
 */
package com.nd.hy.android.course.plugins.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.course.R;
import com.nd.hy.android.course.utils.CourseAnalyticsUtil;
import com.nd.hy.android.course.utils.CourseStartActivityUtil;
import com.nd.hy.android.course.utils.StringUtil;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.plugins.VideoErrorLogPlugin;

import rx.Observer;
import rx.Subscription;

/**
 * 视频播放错误日志上传 界面展示插件
 */
public class VideoUploadErrorLogPlugin extends VideoErrorLogPlugin {
    /**
     * Set only by a non-null upload result; setView reads it so that if onCreated runs again on
     * this instance, the button gets its success text back.
     */
    private Boolean                     isUpload         = false;
    private TextView                    mTvNotes;
    private TextView mTvUploadError;
    /**
     * Holds the upload started by the latest click; it is cleared after a successful result and
     * replaced on every click.
     */
    private Subscription        mSubscription;

    private PlatformResource resource;                 // 资源信息
    private PlatformCourseInfo courseInfo;             // 课程信息


    public VideoUploadErrorLogPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    /**
     * onCompleted is empty, so only onNext and onError change what the user sees.
     */
    private Observer<String> getUploadResultObserver() {
        return new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showUploadFailToast();
            }

            @Override
            public void onNext(String result) {
                // Any non-null result counts as success, whatever its content; a null result is
                // treated like an error.
                if (result != null) {
                    isUpload = true;
                    showUploadSuccessToast();
                    // Dropping the finished upload means the next click skips the unsubscribe
                    // check and simply starts a new one.
                    mSubscription = null;
                } else {
                    showUploadFailToast();
                }
            }
        };
    }

    private void initListener() {
        mTvNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads courseInfo at click time, so the button does nothing until
                // onAppStart has found course info in the arguments.
                if (courseInfo != null) {
                    // Playback is paused first so the video does not keep running behind the note
                    // list screen.
                    final VideoPlayer videoPlayer = getVideoPlayer();
                    if (videoPlayer != null) {
                        // 暂停视频播放
                        videoPlayer.pause();
                    }
                    CourseStartActivityUtil.startCourseNoteListActivity(getActivity(), courseInfo.getCourseId());
                }
            }
        });

        mTvUploadError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseAnalyticsUtil.ele2CourseFeedback();
                // Cancelling the earlier upload stops its observer, so after two quick taps only
                // the second upload updates the toast or label.
                if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                    mSubscription.unsubscribe();
                }
                mSubscription = manualUpload(getUploadResultObserver());
            }
        });
    }

    private void initView() {
        mTvNotes = (TextView) findViewById(R.id.e_course_notes);
        mTvUploadError = (TextView) findViewById(R.id.tv_error_upload);

    }

    private void setView() {
        if (isUpload) {
            showUploadSuccessToast();
        }
    }

    private void showUploadFailToast() {
        Toast.makeText(getContext(),
                StringUtil.getAppContextString(R.string.course_vd_error_upload_fail), Toast.LENGTH_SHORT).show();
    }

    private void showUploadSuccessToast() {
        // Success is shown by replacing the upload button's text, not by a toast.
        mTvUploadError.setText(StringUtil.getAppContextString(R.string.course_vd_error_upload_success));
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        final VideoPlayer videoPlayer = getVideoPlayer();
        // 初始化参数
        if (videoPlayer != null) {
            final Bundle arguments = videoPlayer.getArguments();
            if (arguments != null) {
                // The Bundle keys are the simple class names, so whoever fills the player's
                // arguments must use the same keys; a missing key leaves the field null.
                courseInfo = (PlatformCourseInfo) arguments.getSerializable(PlatformCourseInfo.class.getSimpleName());
                resource = (PlatformResource) arguments.getSerializable(PlatformResource.class.getSimpleName());
            }
        }
    }

    @Override
    public void onCreated() {
        // 初始化View
        super.onCreated();
        initView();
        initListener();
        setView();
    }
}
