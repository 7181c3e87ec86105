/*
 * Decides how a course resource is opened: offline configs go to CoursePlayerActivity through a
 * Navigator, and online ones go to a full-screen or windowed player dialog fragment, reusing the
 * player held in the static weak reference when one is set. start first checks the local
 * download's format against the current video engine or document reader setting. On a mismatch it
 * shows ReDownloadDialogFragment, whose callbacks either play anyway or restart the download and
 * then play. mCurrentConfig tracks the last config handed to the player and is replaced on every
 * play path, and Config objects are assembled with ConfigBuilder.
 */
package com.nd.hy.android.platform.course.view.player;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.hermes.frame.view.Navigator;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayerDialogFragment;
import com.nd.hy.android.platform.course.view.player.provider.CoursePlayerProvider;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.video.engine.VideoEngineManager;
import com.nd.hy.android.video.engine.model.EngineType;
import com.nd.hy.android.video.engine.model.ScaleType;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程播放器代理，用于启动与加载
 */
public class CoursePlayerLauncher {

    /**
     * Shared by every launcher instance; isRunning treats a non-null reference as a live player,
     * and the play paths call get() on it to restart, stop or query that player. stopSilence
     * clears it, but stop leaves it set.
     */
    public static WeakReference<ICoursePlayerContainer> sCoursePlayerSoftReference;

    /**
     * Config last sent to the player. playResource compares its resource type to choose between
     * restarting in place and replacing the player, and isResourceOpening compares its resource
     * id. stop and stopSilence set it to null.
     */
    Config mCurrentConfig;

    FragmentActivity mFragmentActivity;
    /**
     * Handed to each new player dialog through setPlayerBackground; FullScreenPlayerDialogFragment
     * resizes its height to match its window.
     */
    View mPlayerBackground;

    public CoursePlayerLauncher(FragmentActivity fragmentActivity) {
        this.mFragmentActivity = fragmentActivity;
    }

    public void setPlayerBackground(View playerBackground) {
        mPlayerBackground = playerBackground;
    }

    public boolean isSupport(ResourceType type) {
        return CoursePlayerProvider.isSupport(type);
    }

    /**
     * 是否有播放器的实例
     *
     * @return
     */
    public boolean isRunning() {
        // Only tests that the static reference is set, not whether its referent is still
        // reachable.
        return sCoursePlayerSoftReference != null;
    }


    /**
     * 是否由返回播放器最后一次运行打开的资源
     *
     * @return
     */
    public boolean isResourceOpening(PlatformResource platformResource) {
        // Matches on resource id alone, so a config for the same id with different display
        // settings still counts as open; it reads mCurrentConfig, so it relies on that being set
        // whenever the static reference is.
        return isRunning() && mCurrentConfig.mPlatformResource != null && mCurrentConfig.mPlatformResource.getResourceId().equals(platformResource.getResourceId());
    }

    /**
     * 启动资源
     *
     * @param config
     */
    public void start(final Config config) {

        // checkDownloadFileType returns true when there is no local task or the file's format
        // suits the player, so only a format mismatch reaches the dialog.
        if (checkDownloadFileType(config)) {
            playResource(config);
        } else {
            showReDownloadDialog(config, new ReDownloadDialogFragment.OnReDownloadListener() {
                @Override
                public void onPlay(DialogFragment dialogFragment, Config config) {
                    dialogFragment.dismissAllowingStateLoss();

                    // The dialog passes back the config it was built with; storing it before
                    // playResource keeps mCurrentConfig in step with what is played.
                    mCurrentConfig = config;
                    playResource(mCurrentConfig);
                }

                @Override
                public void onReDownload(DialogFragment dialogFragment, Config config) {
                    dialogFragment.dismissAllowingStateLoss();

                    mCurrentConfig = config;
                    // When the caller passed no task, it is looked up by resource type and id, the
                    // same lookup checkDownloadFileType uses.
                    DownloadTask downloadTask = mCurrentConfig.mDownloadTask;
                    if (downloadTask == null) {
                        downloadTask = DownloadHelper.getDownloadTask(mCurrentConfig.mPlatformResource.getType(), mCurrentConfig.mPlatformResource.getResourceId());
                    }
                    // Restarts the download by task id, then plays the same config straight away
                    // without waiting for the download to finish.
                    DownloadManager.getInstance().reDownload(downloadTask.getTaskId());

                    playResource(mCurrentConfig);
                }
            });
        }
    }

    /**
     * Offline configs always open a separate activity. Online, with no live player a new dialog
     * fragment is added; with one, a resource of the same type restarts in place. A resource of a
     * different type restarts in place only if the live dialog's class matches the wanted
     * full-screen mode; otherwise the player is torn down silently and this method recurses into
     * the no-player branch.
     */
    private void playResource(Config config) {
        //离线播放
        if (config.mOffline) {

            mCurrentConfig = config;
            Bundle bundle = new Bundle();
            // Offline playback needs mDownloadTask to be set, because its id is what the activity
            // receives.
            bundle.putLong("downloadTaskId", mCurrentConfig.mDownloadTask.getTaskId());
            bundle.putBoolean("fitWidth", mCurrentConfig.mReaderFitWidth);
            bundle.putSerializable("scaleType", mCurrentConfig.mScaleType);
            new Navigator(mFragmentActivity)
                    .to(CoursePlayerActivity.class)
                    .with(bundle)
                    .go();
            return;

        }

        //在线播放

        boolean fullScreen = getFullScreenType(config);

        if (!isRunning()) {

            mCurrentConfig = config;
            // The bundle carries the computed full-screen flag; newInstance then adds the miniPlay
            // entry for the chosen dialog class.
            Bundle bundle = buildPlayerBundle(mCurrentConfig, fullScreen);

            AbsPlayerDialogFragment playerDialogFragment;
            if (fullScreen) {
                playerDialogFragment = FullScreenPlayerDialogFragment.newInstance(bundle);
            } else {
                playerDialogFragment = SimplePlayerDialogFragment.newInstance(bundle);
            }
            playerDialogFragment.setPlayerBackground(mPlayerBackground);

            FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager().beginTransaction();
            // Added by tag with no container, as a dialog. commitAllowingStateLoss lets this run
            // after the activity has saved its state, but the add is then lost if that state is
            // restored.
            ft.add(playerDialogFragment, AbsPlayerDialogFragment.TAG);
            ft.commitAllowingStateLoss();
        } else {
            //播放相同类型的资源
            if (mCurrentConfig.mPlatformResource.getType() == config.mPlatformResource.getType()) {
                mCurrentConfig = config;
                // The full-screen flag comes from the running player, not from the config, so a
                // same-type switch keeps the current mode; for example, a windowed video player
                // given a config with FULL_SCREEN_VIDEO stays windowed.
                Bundle bundle = buildPlayerBundle(mCurrentConfig, sCoursePlayerSoftReference.get().isFullScreen());
                sCoursePlayerSoftReference.get().start(bundle);
            }
            //播放不同类型的资源
            else {

                mCurrentConfig = config;
                Bundle bundle = buildPlayerBundle(mCurrentConfig, sCoursePlayerSoftReference.get().isFullScreen());

                // Example: the new resource is a document whose mask includes FULL_SCREEN_DOCUMENT
                // and the live player is a FullScreenPlayerDialogFragment, so that player is
                // stopped and restarted with the bundle. If the live player were a
                // SimplePlayerDialogFragment, the else branch would replace it.
                if ((fullScreen && sCoursePlayerSoftReference.get() instanceof FullScreenPlayerDialogFragment) ||
                        (!fullScreen && sCoursePlayerSoftReference.get() instanceof SimplePlayerDialogFragment)) {

                    sCoursePlayerSoftReference.get().stop();
                    sCoursePlayerSoftReference.get().start(bundle);

                } else {
                    // stopSilence nulls the static reference, so the recursive call sees isRunning
                    // as false and creates a new dialog. It also nulls mCurrentConfig, which the
                    // recursion sets again.
                    stopSilence();
                    playResource(config);
                }
            }
        }
    }

    /**
     * Maps the mFullScreen bit mask to a yes or no for this resource's type. Example: mask 1|2 = 3
     * with a DOCUMENT gives 3 & 2 == 2, so full screen; the same mask with an EXERCISE gives 3 & 4
     * == 0, so windowed. Under a custom mask, types other than these three are always windowed.
     */
    private boolean getFullScreenType(Config config) {

        boolean fullScreen;
        //非全屏
        if (config.mFullScreen == Config.NOT_FULL_SCREEN) {
            fullScreen = false;
        }
        //全屏
        else if (config.mFullScreen == Config.FULL_SCREEN_ALL) {
            fullScreen = true;
        }
        //自定义
        else {
            if (config.mPlatformResource.getType() == ResourceType.VIDEO) {
                fullScreen = (config.mFullScreen & Config.FULL_SCREEN_VIDEO) == Config.FULL_SCREEN_VIDEO ? true : false;
            } else if (config.mPlatformResource.getType() == ResourceType.DOCUMENT) {
                fullScreen = (config.mFullScreen & Config.FULL_SCREEN_DOCUMENT) == Config.FULL_SCREEN_DOCUMENT ? true : false;
            } else if (config.mPlatformResource.getType() == ResourceType.EXERCISE) {
                fullScreen = (config.mFullScreen & Config.FULL_SCREEN_EXERCISE) == Config.FULL_SCREEN_EXERCISE ? true : false;
            } else {
                fullScreen = false;
            }
        }
        return fullScreen;
    }

    /**
     * Stops and finishes the player but leaves the static reference set; stopSilence is the
     * variant that clears it.
     */
    public void stop() {
        if (sCoursePlayerSoftReference != null) {
            sCoursePlayerSoftReference.get().stop();
            sCoursePlayerSoftReference.get().finish();
        }
        mCurrentConfig = null;
    }

    /**
     * Like stop, but calls finishSilence and clears the static reference, so isRunning turns false
     * immediately.
     */
    private void stopSilence() {
        if (sCoursePlayerSoftReference != null) {
            sCoursePlayerSoftReference.get().stop();
            sCoursePlayerSoftReference.get().finishSilence();
        }
        sCoursePlayerSoftReference = null;
        mCurrentConfig = null;
    }

    /**
     * Keys read by the player fragments; "width" and "height" are the mini size from setMiniSize.
     */
    private Bundle buildPlayerBundle(Config config, boolean isFullScreen) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course", config.mPlatformCourseInfo);
        bundle.putSerializable("resource", config.mPlatformResource);
        bundle.putSerializable("scaleType", config.mScaleType);
        bundle.putInt("width", config.mMiniWidth);
        bundle.putInt("height", config.mMiniHeight);
        bundle.putBoolean("fitWidth", config.mReaderFitWidth);
        bundle.putBoolean("fullScreen", isFullScreen);

        return bundle;
    }


    /**
     * When the config carries a download task, the resource is taken from that task through
     * ResourceProvider rather than from config.mPlatformResource; otherwise the task is looked up.
     * Only VIDEO and DOCUMENT resources that have both a task and a resource are checked, and
     * everything else passes.
     */
    private boolean checkDownloadFileType(Config config) {
        DownloadTask downloadTask = config.mDownloadTask;
        PlatformResource platformResource = config.mPlatformResource;
        if (downloadTask == null) {
            downloadTask = DownloadHelper.getDownloadTask(config.mPlatformResource.getType(), config.mPlatformResource.getResourceId());
        } else {
            ResourceProvider resourceProvider = new ResourceProvider(downloadTask);
            platformResource = resourceProvider.getPlatformResource();
        }
        if (downloadTask != null && platformResource != null) {
            if (platformResource.getType() == ResourceType.VIDEO) {
                return checkVideoFileType(downloadTask);
            } else if (platformResource.getType() == ResourceType.DOCUMENT) {
                return checkDocumentFileType(downloadTask);
            }
        }
        return true;
    }


    /**
     * Takes the first resource tagged "video" and tests its uri by substring: the ORIGINAL engine
     * rejects uris containing "f4v", and VLC or VLC_NEW rejects "mp4". Any other engine, or the
     * absence of a video resource, passes.
     */
    private boolean checkVideoFileType(DownloadTask downloadTask) {
        boolean result = true;
        List<DownloadResource> downloadResources = downloadTask.getResources();
        String uri = null;
        DownloadResource tempRes;
        for (Iterator<DownloadResource> iterator = downloadResources.iterator(); iterator.hasNext(); ) {
            tempRes = iterator.next();
            if ("video".equals(tempRes.getExtraData())) {
                uri = tempRes.getUri();
                break;
            }
        }

        if (uri != null) {
            EngineType engineType = VideoEngineManager.getEngineType();
            if (engineType == EngineType.ORIGINAL) {
                if (uri.indexOf("f4v") != -1) {
                    result = false;
                }
            } else if (engineType == EngineType.VLC || engineType == EngineType.VLC_NEW) {
                if (uri.indexOf("mp4") != -1) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Only plain document files are checked: documentType 0, or no documentType and a playFormat
     * other than "threescreen". For those, a uri containing ".pdf" fails unless
     * DownloadHelper.getDocType() is "pdf", and one containing ".jpg" fails unless it is "image".
     */
    private boolean checkDocumentFileType(DownloadTask downloadTask) {
        List<DownloadResource> downloadResources = downloadTask.getResources();
        String uri = null;
        DownloadResource tempRes;
        for (Iterator<DownloadResource> iterator = downloadResources.iterator(); iterator.hasNext(); ) {
            tempRes = iterator.next();

            if ("document".equals(tempRes.getExtraData())) {
                uri = tempRes.getUri();
                break;
            }
        }

        if (uri != null) {
            // The first repository's extra data is JSON whose "repoExtraDataDocument" string holds
            // a serialized DocumentResource.
            String repoExtraData = downloadTask.getRepositories().get(0).getExtraData();
            // Parse failures are only logged and fall through to return true, so an unreadable
            // descriptor never brings up the re-download dialog.
            try {
                JSONObject jsonObject = new JSONObject(repoExtraData);
                //解析repoExtraData中的文档字段，内容为DocumentResource
                String documentW = jsonObject.getString("repoExtraDataDocument");
                if (documentW != null) {
                    ObjectMapper objectMapper = DownloadHelper.getMapperInstance();
                    DocumentResource documentResource = objectMapper.readValue(documentW, DocumentResource.class);
                    if ((documentResource.getDocumentType() != null && documentResource.getDocumentType() == 0) ||
                            (documentResource.getDocumentType() == null && !documentResource.getPlayFormat().equals("threescreen"))
                            ) {
                        //文件
                        String openDocType = DownloadHelper.getDocType();
                        if (uri.indexOf(".pdf") != -1 && !openDocType.equals("pdf")) {
                            return false;
                        }

                        if (uri.indexOf(".jpg") != -1 && !openDocType.equals("image")) {
                            return false;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Looks up an existing dialog by its simple-class-name tag. A visible one is left alone and
     * does not receive the new listener, while an added but hidden one is dismissed and replaced
     * with a fresh dialog for this config. A found dialog that is not added keeps its earlier
     * config but gets the new listener.
     */
    private void showReDownloadDialog(Config config, ReDownloadDialogFragment.OnReDownloadListener onReDownloadListener) {

        ReDownloadDialogFragment reDownloadDialogFragment = (ReDownloadDialogFragment) (mFragmentActivity.getSupportFragmentManager().findFragmentByTag(ReDownloadDialogFragment.class.getSimpleName()));
        if (reDownloadDialogFragment == null) {
            reDownloadDialogFragment = new ReDownloadDialogFragment(config);
        } else if (reDownloadDialogFragment.isVisible()) {
            return;
        }

        if (reDownloadDialogFragment.isAdded()) {
            reDownloadDialogFragment.dismissAllowingStateLoss();
            reDownloadDialogFragment = new ReDownloadDialogFragment(config);
        }

        reDownloadDialogFragment.setOnReDownloadListener(onReDownloadListener);

        FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager().beginTransaction();
        ft.add(reDownloadDialogFragment, ReDownloadDialogFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();
    }

    /**
     * 更新mCurrentConfig为新资源的引用
     */
    public void setUnSupportResourceConfig(Config config) {
        // Replaces mCurrentConfig without starting anything, so isResourceOpening and the next
        // type comparison in playResource see this resource.
        mCurrentConfig = config;
    }

    /**
     * Settings for one launch; the fields are package-private and filled in by
     * ConfigBuilder.build.
     */
    public static class Config {

        public static final int NOT_FULL_SCREEN = 0;//非全屏
        /**
         * Equals 7, the OR of the three single-type bits below; getFullScreenType checks this
         * exact value before testing bits.
         */
        public static final int FULL_SCREEN_ALL = 1 | 2 | 4; // 1 视频 , 2文档, 4练习
        public static final int FULL_SCREEN_VIDEO = 1; //视频全屏
        public static final int FULL_SCREEN_DOCUMENT = 2; //文档全屏
        public static final int FULL_SCREEN_EXERCISE = 4; //练习全屏

        DownloadTask mDownloadTask;
        PlatformCourseInfo mPlatformCourseInfo;
        PlatformResource mPlatformResource;

        boolean mOffline;
        /**
         * Either NOT_FULL_SCREEN, FULL_SCREEN_ALL, or an OR of the single-type bits.
         */
        int mFullScreen = NOT_FULL_SCREEN;
        int mMiniWidth, mMiniHeight;
        ScaleType mScaleType;
        boolean mReaderFitWidth;//阅读页面自适应宽度

        /**
         * 设置平台资源
         *
         * @param platformResource
         */
        public void setPlatformResource(PlatformResource platformResource) {
            mPlatformResource = platformResource;
        }

    }


    public static class ConfigBuilder {
        DownloadTask mDownloadTask;
        PlatformCourseInfo mPlatformCourseInfo;
        PlatformResource mPlatformResource;

        boolean mOffline;
        int mFullScreen = Config.NOT_FULL_SCREEN;
        int mMiniWidth, mMiniHeight;
        ScaleType mScaleType;
        boolean mReaderFitWidth;

        public ConfigBuilder setPlatformCourseInfo(PlatformCourseInfo platformCourseInfo) {
            this.mPlatformCourseInfo = platformCourseInfo;
            return this;
        }

        public ConfigBuilder setPlatformResource(PlatformResource platformResource) {
            this.mPlatformResource = platformResource;
            return this;
        }

        public ConfigBuilder setDownloadTask(DownloadTask downloadTask) {
            this.mDownloadTask = downloadTask;
            return this;
        }

        public ConfigBuilder setOffline(boolean offline) {
            this.mOffline = offline;
            return this;
        }

        /**
         * @param fullScreen {@link Config#NOT_FULL_SCREEN}  非全屏;
         *                   {@link Config#FULL_SCREEN_ALL}  全屏;
         *                   FULL_SCREEN_VIDEO 视频全屏;
         *                   FULL_SCREEN_DOCUMENT 文档全屏;
         *                   FULL_SCREEN_EXERCISE 练习全屏;
         * @return
         */
        public ConfigBuilder setFullScreen(int fullScreen) {
            this.mFullScreen = fullScreen;
            return this;
        }

        public ConfigBuilder setReaderFitWidth(boolean readerFitWidth) {
            this.mReaderFitWidth = readerFitWidth;
            return this;
        }

        public ConfigBuilder setMiniSize(int width, int height) {
            this.mMiniWidth = width;
            this.mMiniHeight = height;
            return this;
        }

        public ConfigBuilder setScaleType(ScaleType scaleType) {
            this.mScaleType = scaleType;
            return this;
        }

        /**
         * Copies each builder field into a new Config; unset fields keep their defaults of null,
         * false, 0 and NOT_FULL_SCREEN.
         */
        public Config build() {
            Config config = new Config();
            config.mPlatformCourseInfo = mPlatformCourseInfo;
            config.mPlatformResource = mPlatformResource;
            config.mDownloadTask = mDownloadTask;

            config.mOffline = mOffline;
            config.mFullScreen = mFullScreen;
            config.mReaderFitWidth = mReaderFitWidth;

            config.mMiniWidth = mMiniWidth;
            config.mMiniHeight = mMiniHeight;

            config.mScaleType = mScaleType;
            return config;
        }


    }
}
