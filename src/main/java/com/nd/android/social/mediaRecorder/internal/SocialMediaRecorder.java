/*
 * Shows a camera preview on a TextureView and manages a Camera and a MediaRecorder around it. The
 * view's own size comes from a cached CamcorderProfile that is built from the RecorderOption.
 * Construction registers the view as its own surface listener. When the surface becomes available
 * it is stored and the MediaRecordListener is told; stopRecording, the max-duration info callback
 * and onError report back through the same listener. The listener is called without a null check,
 * so it must be set before the surface appears. recordStatus is shared state: it is set by
 * setInfoByVideo, stopRecording, openCamera and onError, and read by releaseCamera.
 */
package com.nd.android.social.mediaRecorder.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.utils.CameraUtils;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class SocialMediaRecorder extends TextureView implements MediaRecorder.OnErrorListener, TextureView.SurfaceTextureListener {
    /**
     * Facing used when getCamcorderProfile has to open a camera itself.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private RecorderOption option;
    private MediaRecorder recorder;
    private Camera camera;
    private String videoFilePath;
    /**
     * Compared with the option's minimum in isRecordTooShort; setInfoByVideo fills it with the
     * video's duration divided by 1000, so 5400 becomes 5.
     */
    private int recordDuration;
    // 0 = stopped, 1 and 2 = camera previewing/recording, 3 = finished video available
    private int recordStatus = 0;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private ScheduledExecutorService executor;
    private int surfaceWidth;
    private SurfaceTexture surfaceTexture;
    private MediaRecordListener mediaRecordListener;
    /**
     * Built lazily by getCamcorderProfile and cleared by setRecorderOption, so the next measure
     * rebuilds it from the new option.
     */
    private CamcorderProfile camcorderProfile;

    public SocialMediaRecorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        // A default option lets onMeasure size the view before any setRecorderOption call.
        option = RecorderOption.getDefaultRecorderOption();
    }

    public void setInfoByVideo(VideoInfo videoInfo) {
        if (videoInfo != null) {
            // Marks an already existing video as finished, with no camera or recorder involved.
            recordStatus = 3;
            videoFilePath = videoInfo.getVideoFilePath();
            recordDuration = videoInfo.getVideoDuration() / 1000;
            option.setVideoOutputPath(videoFilePath);
        }
    }

    /**停止录制视频*/
    public void stopRecording() {
        stopExecutor();
        // Detaching the error listener first keeps failures raised by stop from reaching onError;
        // recorder, camera and listener must all be non-null here.
        recorder.setOnErrorListener(null);
        recorder.stop();
        boolean tooShort = isRecordTooShort();
        // Only status 2 with enough duration becomes 3; for example, a minimum of 3 and a duration
        // of 2 resets the status to 0.
        if (recordStatus != 2 || tooShort) {
            recordStatus = 0;
        } else {
            recordStatus = 3;
        }
        releaseRecorder();
        camera.lock();
        releaseCamera();
        mediaRecordListener.onRecordFinished(videoFilePath, tooShort);
    }

    private boolean isRecordTooShort() {
        return recordDuration < option.getMinVideoDuration();
    }

    /** 释放资源 */
    public void releaseAll() {
        releaseRecorder();
        releaseCamera();
    }

    /**
     * Resets before releasing and then relocks the camera, so it expects a camera whenever a
     * recorder exists.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
            camera.lock();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped only in statuses 1 and 2.
            if (recordStatus == 1 || recordStatus == 2) {
                camera.stopPreview();
            }
            camera.release();
            camera = null;
        }
    }

    private CamcorderProfile getCamcorderProfile() {
        if (camcorderProfile == null) {
            camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            // Exact mode copies the frame size from the option. A bitrate above 192000 replaces
            // the profile's; otherwise the profile's own bitrate is capped, so an option of 100000
            // with a profile at 2000000 gives 720000.
            if (option.isExactly()) {
                camcorderProfile.videoFrameWidth = option.getVideoWidth();
                camcorderProfile.videoFrameHeight = option.getVideoHeight();

                int videoBitRate = option.getVideoBitRate();
                if (videoBitRate > 192000) {
                    camcorderProfile.videoBitRate = videoBitRate;
                } else if (camcorderProfile.videoBitRate > 720000) {
                    camcorderProfile.videoBitRate = 720000;
                }
            } else {
                // This can open the camera during measurement, as a side effect.
                if (camera == null)
                    openCamera(cameraFacing);
                Camera.Parameters parameters = camera.getParameters();
                List<Camera.Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
                // CameraUtils chooses the supported preview size for the requested width and
                // height, and that size becomes the frame size.
                android.hardware.Camera.Size optimalSize = CameraUtils.getOptimalPreviewSize(mSupportedPreviewSizes, option.getVideoWidth(), option.getVideoHeight());
                camcorderProfile.videoFrameWidth = optimalSize.width;
                camcorderProfile.videoFrameHeight = optimalSize.height;
            }
            camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
        }
        return camcorderProfile;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public int getRecordTime() {
        return recordDuration;
    }

    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(flashMode);
            camera.setParameters(params);
        }
    }

    public String getFlashMode() {
        return flashMode;
    }

    private boolean openCamera(int mFacing) {
        boolean canSwitch = false;
        int cameraNum = Camera.getNumberOfCameras();
        int nextCameraId = 0;
        Camera.CameraInfo cameraInfo = null;
        // Takes the first camera with the wanted facing; if none matches, id 0 is used and its
        // info is fetched after opening.
        for (int i = 0; i < cameraNum; i++) {
            cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == mFacing) {
                nextCameraId = i;
                break;
            } else {
                cameraInfo = null;
            }
        }
        try {
            boolean needSetPreviewAgain = false;
            if (camera != null) {
                needSetPreviewAgain = true;
            }
            // releaseCamera still sees the old status and stops the preview before the status is
            // reset to 0.
            releaseCamera();
            if (needSetPreviewAgain) {
                recordStatus = 0;
            }
            camera = Camera.open(nextCameraId);
            if (cameraInfo == null) {
                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(nextCameraId, cameraInfo);
            }
            // getContext must be an Activity; a failed cast or open is caught and the method
            // returns false.
            CameraUtils.setCameraDisplayOrientation((Activity) getContext(), cameraInfo, camera);
            canSwitch = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return canSwitch;
    }

    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            // Hitting the recorder's maximum duration ends recording through the normal stop path.
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                stopRecording();
            }
        }
    };

    private void stopExecutor() {
        if (executor != null && !executor.isShutdown()) {
            // shutdown accepts no new tasks but does not wait for running ones.
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // Reset failures are only printed, so the status reset and the listener call still happen.
        if (mr != null) {
            try {
                mr.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        recordStatus = 0;
        // The what code goes into the message, and extra is passed as a string.
        mediaRecordListener.onRecordError(videoFilePath, "OnErrorListener Called, what=" + what, Integer.toString(extra));
    }

    public void setMediaRecordListener(MediaRecordListener mediaRecordListener) {
        this.mediaRecordListener = mediaRecordListener;
    }

    /**
     * RecorderOption 配置录像参数
     */
    public void setRecorderOption(RecorderOption recorderOption) {
        // A null option is ignored and the current one is kept.
        if (recorderOption != null) {
            option = recorderOption;
            camcorderProfile = null;
            // Clearing the cached profile above means the next measure pass rebuilds it from the
            // new option.
            invalidate();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Width and texture are recorded before the listener is told the surface can be used.
        surfaceWidth = width;
        surfaceTexture = surface;
        mediaRecordListener.onSurfaceAvailable();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        surfaceWidth = width;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseAll();
        surfaceTexture = null;
        // Returning false means the view does not release the SurfaceTexture itself after this
        // callback.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public int getRecordStatus() {
        return recordStatus;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (option != null) {
            // getDefaultSize with 0 gives the spec's size, or 0 when the spec is UNSPECIFIED.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            // With a 640x480 profile and a measured height of 1280, the width is 480 * 1280 / 640
            // = 960; a height of 0 gives a width of 0.
            int videoHeight = getMeasuredHeight();
            CamcorderProfile camcorderProfile = getCamcorderProfile();
            // width follows the video's aspect ratio for the measured height
            int videoWidth = camcorderProfile.videoFrameHeight * videoHeight / camcorderProfile.videoFrameWidth;
            // Both specs become EXACTLY, so the parent's limits are replaced by the computed size.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(videoHeight, View.MeasureSpec.EXACTLY);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(videoWidth, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
