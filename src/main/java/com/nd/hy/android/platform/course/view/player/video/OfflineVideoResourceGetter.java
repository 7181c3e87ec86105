/*
 * Builds a downloaded video's playable content entirely from the files and metadata of a
 * DownloadTask. loadFromLocal reads the linked document and word ids from the first repository's
 * JSON extra data, trying VideoResource and then VideoResourceV2. It sorts the downloaded
 * resources into videos, image document pages and subtitles, and opens the doc, exercise and
 * subtitle players for mAppId when their data is present. It then decodes each video file and
 * reports the videos to the listener. Each gen helper parses the same extra data, takes one key
 * and maps it with the shared Jackson mapper, returning null on failure.
 */
package com.nd.hy.android.platform.course.view.player.video;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.platform.course.data.model.DocRelation;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.data.model.VideoWord;
import com.nd.hy.android.platform.course.data.model.WordRelation;
import com.nd.hy.android.platform.course.data.model.deprecated.VideoResourceV2;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.player.FileCryptHelper;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;
import com.nd.hy.android.video.core.listener.OnContentLoadingListener;
import com.nd.hy.android.video.core.model.HwAcceleration;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Subtitle;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.doc.model.VideoDocPage;
import com.nd.hy.android.video.exercise.VideoExercisePlayer;
import com.nd.hy.android.video.exercise.VideoExerciseProvider;
import com.nd.hy.android.video.exercise.mode.VideoExercise;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;
import com.nd.hy.android.video.plugins.subtitle.SubtitlePlayer;
import com.nd.hy.android.video.plugins.subtitle.SubtitleProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineVideoResourceGetter {

    private ResourceProvider mResourceProvider;
    private Context mContext;
    /**
     * Selects which player instances the doc, exercise and subtitle plugins are opened on.
     */
    private String mAppId;

    /**
     * Extra key set to true on every Video built here, marking its URL as a local path.
     */
    public static final String IS_LOCAL_FILE = "isLocalFile";

    public OfflineVideoResourceGetter(String appId, Context context, ResourceProvider resourceProvider) {
        mAppId = appId;
        mResourceProvider = resourceProvider;
        mContext = context;
    }

    /**
     * Content always comes from the downloaded files; there is no network path here.
     */
    public void load(final OnContentLoadingListener listener, final DownloadTask downloadTask) {
        loadFromLocal(listener, downloadTask);
    }

    private void loadFromLocal(final OnContentLoadingListener listener, final DownloadTask downloadTask) {
        List<DownloadResource> resources = downloadTask.getResources();
        // An empty resource list fails at once with "not found resource!", and none of the plugin
        // players is opened.
        if (resources.size() > 0) {
            // Zero means not linked; the doc and exercise players below open only for ids above
            // zero.
            int linkDocumentId = 0;
            int linkWordId = 0;
            List<Video> videos = new ArrayList<>();
            VideoResource videoResource = genVideoResource(downloadTask);
            // genVideoResource returns null on any parse or mapping failure, and only then is the
            // same JSON read again as the VideoResourceV2 model.
            if (null != videoResource) {
                if (null != videoResource && null != videoResource.getLinkDocumentId()) {
                    linkDocumentId = videoResource.getLinkDocumentId();
                }
                if (null != videoResource && null != videoResource.getLinkWordId()) {
                    linkWordId = videoResource.getLinkWordId();
                }
            } else {
                Log.e("OfflineVideoGetter", "VideoResource is not found, try to get VideoResourceV2");
                VideoResourceV2 videoResourceV2 = genVideoResourceV2(downloadTask);
                if (null != videoResourceV2 && null != videoResourceV2.getLinkDocumentId()) {
                    linkDocumentId = videoResourceV2.getLinkDocumentId();
                }
                if (null != videoResourceV2 && null != videoResourceV2.getLinkWordId()) {
                    linkWordId = videoResourceV2.getLinkWordId();
                }
            }

            Document document = null;
            List<Subtitle> subtitleList = null;
            // Each resource is sorted by its extraData tag; one that is none of "video",
            // "document" or "subtitle" is skipped.
            for (DownloadResource resource : resources) {
                if (resource.getExtraData().equals("video")) {
                    Video video = new Video();
                    // The URL is the downloaded file's local path, while the video type is read
                    // from the resource's original URI.
                    video.setVideoUrl(resource.getLocalPath());
                    video.setVideoId(mResourceProvider.getPlatformResource().getResourceId());
                    video.setQuality(Quality.Standard);
                    video.setType(VideoContentProvider.getVideoType(resource.getUri()));
                    video.setTitle(mResourceProvider.getPlatformResource().getTitle());
                    video.setHwAcceleration(HwAcceleration.HW_ACCELERATION_DECODING);
                    video.putBoolean("has_next_resource", mResourceProvider.getPlatformResource().isHasNextResource());
                    video.putBoolean(IS_LOCAL_FILE, true);
                    videos.add(video);
                }
                if (resource.getExtraData().equals("document")) {
                    // The document is created from the first document resource, which gives it its
                    // title; later ones only add pages, in list order.
                    if (null == document) {
                        document = new Document(resource.getTitle());
                        // The document and each video reuse the platform resource's id, so they
                        // share one identifier.
                        document.setId(mResourceProvider.getPlatformResource().getResourceId());
                        document.setDocType(Document.Type.IMAGE);
                    }
                    VideoDocPage page = new VideoDocPage();
                    page.setPageUrl(resource.getLocalPath());
                    document.addPage(page);
                }
                if (resource.getExtraData().equals("subtitle")) {
                    if (null == subtitleList) {
                        subtitleList = new ArrayList<>();
                    }
                    Subtitle subtitle = new Subtitle();
                    subtitle.setTitle(resource.getTitle());
                    subtitle.setLocalUrl(resource.getLocalPath());
                    subtitleList.add(subtitle);
                }
            }

            // Both conditions are needed: a linked id with no downloaded pages, or pages with no
            // linked id, leave the doc player unopened.
            if (linkDocumentId > 0 && null != document) {
                // The relation is parsed here, before open, and read later inside load.
                VideoDocRelation videoDocRelation = genVideoDocRelation(downloadTask);
                final Document finalDocument = document;
                VideoDocPlayer.get(mAppId).open(new ContentProvider() {
                    @Override
                    public void load(OnDocLoadingListener onDocLoadingListener) {
                        // Pages are cast to VideoDocPage, which holds because every page added
                        // above is one.
                        List<Page> pageList = finalDocument.getPageList();
                        List<DocRelation> docRelationList = null != videoDocRelation ? videoDocRelation.getRelations() : null;
                        // Durations pair with pages by index only when the counts match. Three
                        // pages and three relations give page i the duration of relation i, while
                        // three pages and two relations, or no relation at all, give every page
                        // Integer.MAX_VALUE.
                        if (null != docRelationList && docRelationList.size() == pageList.size()) {
                            for (int index = 0; index < pageList.size(); index++) {
                                VideoDocPage videoDocPage = (VideoDocPage) pageList.get(index);
                                videoDocPage.setDuration(docRelationList.get(index).getDuration());
                            }
                        } else {
                            Log.e("VideoDoc", "VideoDocRelation's size does not equal to document's size");
                            for (int index = 0; index < pageList.size(); index++) {
                                VideoDocPage videoDocPage = (VideoDocPage) pageList.get(index);
                                videoDocPage.setDuration(Integer.MAX_VALUE);
                            }
                        }
                        onDocLoadingListener.onDocLoadingComplete(finalDocument);
                    }
                });
            }

            // Unlike the doc player, this opens on the linked id alone; the VideoWord JSON is
            // parsed only when the exercise player calls load.
            if (linkWordId > 0) {
                VideoExercisePlayer.get(mAppId).open(new VideoExerciseProvider() {
                    @Override
                    public void load(OnVideoExerciseLoadListener onVideoExerciseLoadListener) {
                        VideoWord videoWord = genVideoWord(downloadTask);
                        // If the word data is missing or has no relations, load returns without
                        // calling the listener.
                        if (null != videoWord) {
                            List<WordRelation> wordRelations = videoWord.getWordRelations();
                            if (null != wordRelations && wordRelations.size() > 0) {
                                VideoExercise videoExercise = new VideoExercise();
                                for (int index = 0; index < wordRelations.size(); index++) {
                                    WordRelation relation = wordRelations.get(index);
                                    VideoQuestion videoQuestion = new VideoQuestion();
                                    // Each relation becomes one question group holding all its
                                    // question ids, shown at the relation's duration.
                                    for (Integer questionId : relation.getQuestionIds()) {
                                        videoQuestion.addQuestionId(questionId);
                                    }
                                    videoQuestion.setQuestionInTime(relation.getDuration());
                                    // Every question is flagged answered as it is loaded.
                                    videoQuestion.setIsAnswered(true);
                                    videoExercise.addVideoQuestions(videoQuestion);
                                }
                                onVideoExerciseLoadListener.onLoadComplete(videoExercise);
                            }
                        }
                    }
                });
            }

            final List<Subtitle> finalSubtitleList = subtitleList;
            // Subtitles are opened only when at least one subtitle resource was found; the list is
            // handed over as built.
            if (null != finalSubtitleList && !finalSubtitleList.isEmpty()) {
                SubtitlePlayer.get(mAppId).open(mContext, new SubtitleProvider() {
                    @Override
                    public void load(OnSubtitleGetterListener onSubtitleGetterListener) {
                        onSubtitleGetterListener.onSubtitleGetFinish(finalSubtitleList);
                    }
                });
            }

            // Each video file is decoded through FileCryptHelper before the listener receives the
            // list, so playback reads the decoded file.
            for (Video video : videos) {
                FileCryptHelper.decode(video.getVideoUrl());
            }
            // Reported as complete even if no resource was tagged "video", in which case the list
            // is empty.
            listener.onContentLoadingComplete(videos);
        } else {
            listener.onContentLoadingFailed(new Exception("not found resource!"));
        }
    }

    /**
     * Reads "repoExtraDataVideo" from the first repository's extra data and maps it to
     * VideoResource. A missing key, bad JSON or a mapping error is printed and yields null. The
     * task needs at least one repository.
     */
    private VideoResource genVideoResource(DownloadTask downloadTask) {
        ResourceRepository resourceRepository = downloadTask.getRepositories().get(0);
        VideoResource videoResource = null;
        try {
            JSONObject jsonObject = new JSONObject(resourceRepository.getExtraData());
            Object objVideo = jsonObject.get("repoExtraDataVideo");
            String strVideoResource = objVideo.toString();
            videoResource = DownloadHelper.getMapperInstance().readValue(strVideoResource, VideoResource.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return videoResource;
    }

    /**
     * Same key and steps as genVideoResource, mapped to VideoResourceV2 instead as the fallback
     * model.
     */
    private VideoResourceV2 genVideoResourceV2(DownloadTask downloadTask) {
        ResourceRepository resourceRepository = downloadTask.getRepositories().get(0);
        VideoResourceV2 videoResource = null;
        try {
            JSONObject jsonObject = new JSONObject(resourceRepository.getExtraData());
            Object objVideo = jsonObject.get("repoExtraDataVideo");
            String strVideoResource = objVideo.toString();
            videoResource = DownloadHelper.getMapperInstance().readValue(strVideoResource, VideoResourceV2.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return videoResource;
    }

    /**
     * Reads "repoExtraDataVideoRelation" the same way. It returns null on any failure, which load
     * treats like a size mismatch.
     */
    private VideoDocRelation genVideoDocRelation(DownloadTask downloadTask) {
        ResourceRepository resourceRepository = downloadTask.getRepositories().get(0);
        VideoDocRelation videoDocRelation = null;
        try {
            JSONObject jsonObject = new JSONObject(resourceRepository.getExtraData());
            Object objVideoDocRelation = jsonObject.get("repoExtraDataVideoRelation");
            String strVideoDocRelation = objVideoDocRelation.toString();
            videoDocRelation = DownloadHelper.getMapperInstance().readValue(strVideoDocRelation, VideoDocRelation.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return videoDocRelation;
    }

    /**
     * Reads "repoExtraDataVideoWord" the same way. It returns null on any failure, and then no
     * exercise is delivered.
     */
    private VideoWord genVideoWord(DownloadTask downloadTask) {
        ResourceRepository resourceRepository = downloadTask.getRepositories().get(0);
        VideoWord videoWord = null;
        try {
            JSONObject jsonObject = new JSONObject(resourceRepository.getExtraData());
            Object objVideoWord = jsonObject.get("repoExtraDataVideoWord");
            String strVideoWord = objVideoWord.toString();
            videoWord = DownloadHelper.getMapperInstance().readValue(strVideoWord, VideoWord.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return videoWord;
    }
}
