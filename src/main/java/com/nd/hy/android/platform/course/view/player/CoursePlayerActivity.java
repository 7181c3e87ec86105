/*
 * Plays a downloaded course resource offline. beforeCreate reads the intent extras, loads the
 * DownloadTask and parses its first repository's JSON extra into a PlatformResource to pick the
 * screen orientation. afterCreate then publishes this activity through CoursePlayerLauncher's weak
 * reference, finds the CoursePlayer view and, in open(), configures it and opens it with a
 * ResourceProvider over the task. The player is released by stop(), which back press and leaving
 * full screen both call.
 */
package com.nd.hy.android.platform.course.view.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.base.BaseCourseActivity;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.video.engine.model.ScaleType;
import com.nd.hy.android.video.tools.FullScreenTool;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * <p>播放器容器层的activity</p>
 */
public class CoursePlayerActivity extends BaseCourseActivity implements
        ICoursePlayerContainer {

    /**
     * The BK_ constants are intent extra keys read in beforeCreate.
     */
    public static final String BK_SCALE_TYPE = "scaleType";
    private ScaleType mScaleType;

    public static final String BK_READER_FIT_WIDTH = "fitWidth";
    private boolean readerFitWidth;

    public static final String BK_DOWNLOAD_TASK_ID = "downloadTaskId";
    /**
     * Read with getLong, so it is 0 when the extra is absent.
     */
    private long taskId;

    private DownloadTask mDownloadTask;

    private ResourceType mResourceType;

    private CoursePlayer mCoursePlayer;
    /**
     * This class never changes it, so isFullScreen reports true unless a subclass changes it.
     */
    protected boolean mIsFullScreen = true;

    public CoursePlayerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Does nothing; the player is opened from afterCreate instead.
     */
    @Override
    public void start(Bundle param) {
    }

    @Override
    public void finishSilence() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 不保留应用意外被杀时存储的 fragment 数据
        outState.putParcelable("android:support:fragments", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the launcher's static reference so it stops pointing at this destroyed activity.
        CoursePlayerLauncher.sCoursePlayerSoftReference = null;
    }

    @Override
    protected void beforeCreate(Bundle state) {
        super.beforeCreate(state);
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle.
        mScaleType = (ScaleType) getIntent().getExtras().getSerializable(BK_SCALE_TYPE);
        taskId = getIntent().getExtras().getLong(BK_DOWNLOAD_TASK_ID);
        readerFitWidth = getIntent().getExtras().getBoolean(BK_READER_FIT_WIDTH);

        // 查询下载任务
        mDownloadTask = DownloadTaskDao.getTask(taskId);
        // finish() only schedules closing, so execution continues. The null task then makes the
        // repository lookup below throw, and the catch block runs.
        if (mDownloadTask == null) {
            Log.e("CoursePlayerActivity", "download task not found");
            finish();
        }

        try {
            // Only the first repository is used; an empty list throws and ends in the catch block.
            ResourceRepository resRepo = mDownloadTask
                    .getRepositories().get(0);
            String extra = resRepo.getExtraData();
            // 从extra中获取平台资源对象
            JSONObject obj = new JSONObject(extra);
            String platformResourceStr = obj.getString("repoExtraDataPlatformResource");
            PlatformResource platformResource = DownloadHelper.getMapperInstance().readValue(platformResourceStr, PlatformResource.class);
            mResourceType = platformResource.getType();
            // Video is held in sensor-driven landscape; every other type follows the sensor
            // freely.
            if (mResourceType == ResourceType.VIDEO) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } catch (Exception e) {
            // If the task was found but parsing failed, mResourceType stays null. afterCreate
            // still opens the player because it checks only the task.
            ThrowableExtension.printStackTrace(e);
            Log.e("CoursePlayerActivity", "download task PlatformResource not found");
            finish();
        }

        FullScreenTool.hideNavigation(this);//隐藏虚拟按键

    }

    @Override
    protected void afterCreate(Bundle state) {
        // Skips setup when no task was found, since open() dereferences mDownloadTask.
        if (mDownloadTask == null) {
            return;
        }
        resumeResourceData();
    }

    private void resumeResourceData() {
        // 关联弱引用
        CoursePlayerLauncher.sCoursePlayerSoftReference = new WeakReference<ICoursePlayerContainer>(this);

        mCoursePlayer = (CoursePlayer) findViewById(R.id.cp_course_player);

        open();
    }

    private void open() {
        PlatformCourseInfo platformCourseInfo = null;
        // 1.关联播放器实例
        ResourceRepository resRepo = mDownloadTask
                .getRepositories().get(0);

        String extra = resRepo.getExtraData();
        // Stops any earlier playback before the player is reconfigured for this resource.
        mCoursePlayer.stop();
        // 设置关联
        mCoursePlayer.setDelegate(this);
        // 加载资源类型
        mCoursePlayer.setResourceType(mResourceType);
        // The cover is optional. A missing or unparsable course info leaves no cover, but playback
        // setup continues.
        try {
            // 从extra中获取平台课程对象
            JSONObject obj = new JSONObject(extra);

            String platformCourseInfoStr = obj.getString("repoExtraDataPlatformCourseInfo");
            platformCourseInfo = DownloadHelper.getMapperInstance().readValue(platformCourseInfoStr, PlatformCourseInfo.class);

            mCoursePlayer.setCover(platformCourseInfo.getImageUrl());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Offline mode is set because the content comes from the local download task. These
        // settings are applied before ready(), start() and finally open(), which hands the player
        // a ResourceProvider built from the task.
        mCoursePlayer.setOffline(true);
        mCoursePlayer.setScaleType(mScaleType);
        mCoursePlayer.setReaderFitWidth(readerFitWidth);//只影响doc

        //准备工作
        mCoursePlayer.ready();
        // 启动播放器
        mCoursePlayer.start();

        // 2.打开播放器，关联到播放视图层，显示播放工具栏
        mCoursePlayer.open(new ResourceProvider(mDownloadTask));
    }

    @Override
    public void stop() {
        // After the first call the field is null, so further calls do nothing and later use of the
        // player needs a new open.
        if (mCoursePlayer != null) {
            mCoursePlayer.stop();
            mCoursePlayer = null;
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen, boolean isPortrait) {
        // Leaving full screen stops playback instead of switching layout; entering full screen
        // does nothing, and isPortrait is ignored.
        if(!isFullScreen){
            stop();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plt_course_player;
    }

    @Override
    public void onBackPressed() {
        // Only stops the player; super is not called, so a back press does not close the activity
        // here.
        stop();
    }
}
