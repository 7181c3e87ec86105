/*
 * Supplies the video player with the list of playable videos for one course resource. If the
 * resource's download task has completed, it reads from the offline getter; otherwise it runs two
 * chained remote queries. The first query turns video file URLs into Video objects. The second
 * fetches the video resource, which decides whether the linked document player, the exercise
 * player and the subtitle player are opened. The listener gets its success callback only after
 * both queries succeed. A failure in either query reaches onContentLoadingFailed on the main
 * looper after a short delay.
 */
package com.nd.hy.android.platform.course.view.player.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.platform.course.data.model.SubtitleItem;
import com.nd.hy.android.platform.course.data.model.VideoFileUrl;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.video.ContentProvider;
import com.nd.hy.android.video.core.listener.OnContentLoadingListener;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Subtitle;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.engine.VideoEngineManager;
import com.nd.hy.android.video.engine.model.EngineType;
import com.nd.hy.android.video.exercise.VideoExercisePlayer;
import com.nd.hy.android.video.plugins.subtitle.SubtitlePlayer;
import com.nd.hy.android.video.plugins.subtitle.SubtitleProvider;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class VideoContentProvider extends ContentProvider {

    private String mAppId;
    private ResourceProvider mResourceProvider;
    private Context mContext;

    public VideoContentProvider(String appId, Context context, ResourceProvider resourceProvider) {
        mAppId = appId;
        mResourceProvider = resourceProvider;
        mContext = context;
    }

    @Override
    public void load(OnContentLoadingListener onContentLoadingListener) {
        preLoad(onContentLoadingListener);

    }

    private void preLoad(OnContentLoadingListener onContentLoadingListener) {
        // Start is reported once, before the code chooses between the offline and remote paths.
        onContentLoadingListener.onContentLoadingStart();
        // 判断课程是否已下载
        DownloadTask task = mResourceProvider.getDownloadTask();
        // A task that exists but is not complete still goes to the remote path, as does a null
        // task.
        if (task != null && task.isCompleted()) {
            OfflineVideoResourceGetter videoResourceGetter = new OfflineVideoResourceGetter(mAppId, mContext, mResourceProvider);
            videoResourceGetter.load(onContentLoadingListener, task);
        } else {
            loadFromRemote(onContentLoadingListener);
        }
    }

    private void loadFromRemote(final OnContentLoadingListener onContentLoadingListener) {
        // Both remote queries use the same resource id, and the second query is only issued from
        // inside the first query's success callback.
        mResourceProvider.getDataLayer().getResourceService().queryVideoUrl(mResourceProvider.getPlatformResource().getResourceId())
                .subscribe(new Action1<List<VideoFileUrl>>() {
                    @Override
                    public void call(List<VideoFileUrl> videoFileUrls) {

                        List<Video> videoList = new ArrayList();
                        for (VideoFileUrl videoFileUrl : videoFileUrls)
                        {
                            //视频引擎为VLC时，跳过类型为2的地址
                            if (EngineType.VLC != VideoEngineManager.getEngineType()
                                    || !(videoFileUrl.getType().equals(2)))
                            {
                                // Every URL of a kept entry becomes its own Video, so an entry
                                // with three URLs yields three Videos that share one quality and
                                // title.
                                for (String videoUrl : videoFileUrl.getUrls()) {
                                    Video video = new Video();
                                    video.setVideoUrl(videoUrl);
                                    video.setType(getVideoType(video.getVideoUrl()));
                                    video.setVideoId(mResourceProvider.getPlatformResource().getResourceId());
                                    video.setQuality(Quality.map(videoFileUrl.getQuality()));
                                    video.setTitle(mResourceProvider.getPlatformResource().getTitle());
                                    // The flag copies the platform resource's has-next value into
                                    // every Video.
                                    video.putBoolean("has_next_resource",
                                            mResourceProvider.getPlatformResource().isHasNextResource());
                                    videoList.add(video);
                                }
                            }
                        }



                        // The video list built above is delivered only after this query succeeds.
                        // If this query fails, the whole load fails even though URLs were found.
                        mResourceProvider.getDataLayer().getResourceService().queryVideo(mResourceProvider.getPlatformResource().getResourceId())
                                .subscribe(new Action1<VideoResource>() {
                                    @Override
                                    public void call(VideoResource videoResource) {
                                        // A document or exercise player is opened only for an id
                                        // greater than zero, and each is addressed by this
                                        // provider's app id.
                                        if (videoResource.getLinkDocumentId() > 0) {
                                            VideoDocPlayer.get(mAppId).open(new VideoDocContentProvider(mResourceProvider, String.valueOf(videoResource.getLinkDocumentId())));
                                        }
                                        if (videoResource.getLinkWordId() > 0) {
                                            VideoExercisePlayer.get(mAppId).open(new VideoWordProvider(mResourceProvider, String.valueOf(videoResource.getLinkWordId())));
                                        }
                                        // The subtitle player is opened for every video resource,
                                        // whether or not it has subtitles.
                                        SubtitlePlayer.get(mAppId).open(mContext, new SubtitleProvider() {
                                            @Override
                                            public void load(OnSubtitleGetterListener onSubtitleGetterListener) {
                                                List<SubtitleItem> subtitleItems = videoResource.getSubtitles();
                                                if(subtitleItems == null || subtitleItems.size() <= 0){
                                                    // Returns without calling the subtitle listener when
                                                    // the list is null or empty.
                                                    return;
                                                }
                                                List<Subtitle> subtitleList = new ArrayList<>();
                                                for(SubtitleItem si : subtitleItems){
                                                    Subtitle s = new Subtitle();
                                                    s.setTitle(si.getTitle());
                                                    s.setUrl(si.getUrl());
                                                    if(si.isDefault()){
                                                        // The default subtitle goes to the front. For items
                                                        // A, B (default) and C, the result is B, A, C; if
                                                        // several items are defaults, the last one ends up
                                                        // first.
                                                        subtitleList.add(0,s);
                                                    }else{
                                                        subtitleList.add(s);
                                                    }
                                                }
                                                onSubtitleGetterListener.onSubtitleGetFinish(subtitleList);
                                            }
                                        });

                                        onContentLoadingListener.onContentLoadingComplete(videoList);

                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // The failure is posted to the main looper after 100 ms.
                                        // Only the message is copied into the new Exception, so
                                        // the original type and stack trace are not passed on.
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                onContentLoadingListener.onContentLoadingFailed(new Exception(throwable.getMessage()));
                                            }
                                        }, 100);
                                    }
                                });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onContentLoadingListener.onContentLoadingFailed(new Exception(throwable.getMessage()));
                            }
                        }, 100);
                    }
                });

    }

    /**
     * Picks the type from the extension at the end of the URL or before a query string. For
     * example, "a.mp4?t=1" gives Mp4 and "b.mp3" gives mp3.
     */
    public static Video.Type getVideoType(String url) {
        if (url.endsWith(".mp4") || url.contains(".mp4?")) {
            return Video.Type.Mp4;
        } else if (url.endsWith(".f4v") || url.contains(".f4v?")) {
            return Video.Type.f4v;
        } else if (url.endsWith(".mp3") || url.contains(".mp3?")) {
            return Video.Type.mp3;
        }
        // Any URL that matches none of the checks, for example one ending in ".m3u8", is treated
        // as f4v.
        return Video.Type.f4v;
    }
}
