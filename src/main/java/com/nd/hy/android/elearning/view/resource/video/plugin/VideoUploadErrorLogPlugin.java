/*
 * Adds two buttons to the video player: one uploads the error log and one opens the
 * question-asking screen for the current resource's catalog. onAppStart stores the resource from
 * the player arguments, and onCreated binds the buttons to onClick. The upload result comes back
 * through an Observer. A non-null result marks the upload as done, which changes the button label
 * and blocks later uploads; a null result or an error shows a failure toast.
 */
package com.nd.hy.android.elearning.view.resource.video.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.qa.EleQAAskQuestionActivity;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.plugins.VideoErrorLogPlugin;

import rx.Observer;
import rx.Subscription;

// 上传日志和提问插件
public class VideoUploadErrorLogPlugin extends VideoErrorLogPlugin implements View.OnClickListener {
    /**
     * 上传日志按钮
     */
    TextView mTvUploadError;
    /**
     * 跳转到提问页面的按钮
     */
    TextView mAskQuestionTextView;

    /**
     * Any earlier upload subscription still active is cancelled before a new upload starts.
     */
    Subscription mSubscription;

    /**
     * Becomes true after the first non-null upload result and then stays true for this plugin
     * instance.
     */
    Boolean isUpload = false;

    /**
     * Taken from getContext() when the object is built; used for the analytics event and to start
     * the question activity.
     */
    Context mContext = getContext();
    private PlatformResource resource;

    public VideoUploadErrorLogPlugin(PluginContext pContext, PluginEntry pPluginEntry) {
        super(pContext, pPluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();

        mAskQuestionTextView = (TextView) findViewById(R.id.tv_ask_question);

        mAskQuestionTextView.setOnClickListener(this);

        mTvUploadError = (TextView) findViewById(R.id.tv_upload_video_error);

        mTvUploadError.setOnClickListener(this);

        // 更新上传日志按钮状态
        if (isUpload) {
            // If the views are created again after a successful upload, the success label is put
            // back on the new button.
            showUploadSuccessToast();
        }
    }

    @Override
    public void onAppStart() {
        Bundle b = getVideoPlayer().getArguments();
        if (b != null) {
            resource = (PlatformResource) b.getSerializable(PlatformResource.class.getSimpleName());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvUploadError) {
            // Once an upload has succeeded, further taps do nothing.
            if (isUpload) {
                return;
            }

            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }

            mSubscription = manualUpload(getUploadResultObserver());
            mSubscription = null;

            // 友盟统计
            UmengAnalyticsUtils.eventPublicFeedback(mContext);

        } else if (v == mAskQuestionTextView) {
            startAskQuestionActivity();
        }
    }

    /**
     * onCompleted does nothing, so only onNext and onError change what the user sees.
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
                if (result != null) {
                    isUpload = true;
                    showUploadSuccessToast();
                } else {
                    showUploadFailToast();
                }
            }
        };
    }

    /**
     * 显示日志上传失败的Toast
     */
    private void showUploadFailToast() {
        Toast.makeText(getContext(), getContext().getResources().getString(R.string.ele_upload_video_error_fail), Toast.LENGTH_SHORT).show();
    }

    /**
     * 将上传日志按钮的文字改为上传成功
     */
    private void showUploadSuccessToast() {
        mTvUploadError.setText(getContext().getResources().getString(R.string.ele_upload_video_error_success));
    }

    // 显示问答界面
    private void startAskQuestionActivity() {
        // An activity context is needed, because the login check uses its support fragment
        // manager.
        if (mContext == null || !(mContext instanceof FragmentActivity)) {
            return;
        }

        FragmentActivity fragmentActivity = (FragmentActivity) mContext;

        // 验证登录
        if (LoginValidateUtil.loginValidate(fragmentActivity.getSupportFragmentManager())) {
            // Without a resource from the arguments, a logged-in tap does nothing.
            if (resource != null) {
                String string = resource.getCatalogId();

                // The catalog id must be a decimal integer string. It is sent to the question
                // screen as the "chapter_id" extra.
                int catalogId = new Integer(string);
                final Intent intent = new Intent(mContext, EleQAAskQuestionActivity.class);
                intent.putExtra("chapter_id", catalogId);
                mContext.startActivity(intent);
            }
        }
    }
}
