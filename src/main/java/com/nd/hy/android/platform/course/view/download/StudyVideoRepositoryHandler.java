/*
 * Turns a VIDEO repository of a download task into the list of files to fetch: the video stream,
 * an optional linked document, its subtitles and its exercise question sets. queryResource checks
 * the repository name, loads the video record and its URLs by the repository URI, and hands them
 * to parseVideoResource, which adds entries to a ResourceCreator. Along the way the fetched video,
 * document, relation and exercise records are serialized into the repository's JSON extra data
 * through putExtraData. Every data query blocks the calling thread until its first result arrives.
 */
package com.nd.hy.android.platform.course.view.download;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.exception.DownloadException;
import com.nd.hy.android.platform.course.data.model.DocFileItem;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.model.SubtitleItem;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.data.model.VideoFileItem;
import com.nd.hy.android.platform.course.data.model.VideoFileUrl;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.data.model.VideoWord;
import com.nd.hy.android.platform.course.data.model.WordRelation;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.inject.AppComponent;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频仓库处理器
 */
public class StudyVideoRepositoryHandler extends AbsStudyRepositoryHandler {

    /**
     * Evaluates to "VIDEO", the enum constant's name; queryResource accepts only repositories with
     * exactly this name.
     */
    public static final String REPO_NAME = ResourceType.VIDEO.name();

    @Inject
    CourseDataLayer            mCourseDataLayer;

    public StudyVideoRepositoryHandler() {
        AppComponent.Instance.get().inject(this); // 注入
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ResourceCreator queryResource(ResourceRepository content, long taskId) throws DownloadException {
        // A null or different name is reported as a repository error rather than ignored.
        if (content.getName() == null || !content.getName().equals(REPO_NAME)) {
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
        // The URL list is fetched even when the video record turns out to be null.
        VideoResource vResource = mCourseDataLayer.getResourceService().queryVideo(content.getUri()).toBlocking().first();
        List<VideoFileUrl> vUrls = mCourseDataLayer.getResourceService().queryVideoUrl(content.getUri()).toBlocking()
                .first();
        // The video record is written into extra data before parsing, so it is kept even when
        // parsing returns null.
        if (vResource != null) {
            content.setExtraData(putExtraData(content.getExtraData(), "repoExtraDataVideo", vResource));
            return parseVideoResource(content, vResource, vUrls);
        }
        return null;
    }

    private ResourceCreator parseVideoResource(ResourceRepository resourceRepository, VideoResource videoResource,
            List<VideoFileUrl> videoFileUrls) throws DownloadException {
        // 解析视频信息
        if (videoResource.getFiles().isEmpty()) {
            // A video without files yields null. A non-empty list with no matching URL still
            // returns a creator, just without a video entry.
            return null;
        }
        ResourceCreator resourceCreator = ResourceCreator.creator();
        // Quality 0 with an unknown type means the lowest quality is tried first, then higher
        // levels, and types are ranked by the current video engine; only the first surviving item
        // is used.
        VideoAnalyzer videoAnalyzer = new VideoAnalyzer(0, VideoAnalyzer.TYPE_UNKNOWN);
        List<VideoFileItem> targetFileItems = videoAnalyzer.filter(videoResource.getFiles());
        if (!targetFileItems.isEmpty()) {
            VideoFileItem targetFileItem = targetFileItems.get(0);
            // The loop takes only the URL entry with the same type and quality as the chosen item
            // and stops at the first match; if none matches, no video entry is added.
            for (VideoFileUrl videoFileUrl : videoFileUrls) {
                if (videoFileUrl.getType().equals(targetFileItem.getType())
                        && videoFileUrl.getQuality().equals(targetFileItem.getQuality())) {
                    String validUrl = detectUrlValidity(videoFileUrl.getUrls(), "");
                    resourceCreator.addResource(validUrl, null, "video");
                    break;
                }
            }
        }
        // 解析视频对应文档信息
        if (videoResource.getLinkDocumentId().intValue() > 0) {
            // Only a positive linked document id triggers the document and relation lookups.
            Log.d("Handler", "start fetching document");
            // 文档
            DocumentResource documentResource = mCourseDataLayer.getResourceService()
                    .queryDocument(String.valueOf(videoResource.getLinkDocumentId())).toBlocking().first();
            if (documentResource != null) {
                resourceRepository.setExtraData(putExtraData(resourceRepository.getExtraData(),
                        "repoExtraDataVideoDoc", documentResource));
                // 解析文档信息
                DocumentAnalyzer documentAnalyzer = new DocumentAnalyzer(DownloadHelper.getVideoDocType());
                List<DocFileItem> targetDocItems = documentAnalyzer.filter(documentResource.getFiles());
                if (!targetDocItems.isEmpty() && targetDocItems.get(0).getFileNames().isEmpty()) { // 单个文件的文档
                    DocFileItem targetDocItem = targetDocItems.get(0);
                    String validHost = detectUrlValidity(documentResource.getHosts(), targetDocItem.getPath());
                    resourceCreator.addResource(validHost + targetDocItem.getPath(), null, "document");
                } else if (!targetDocItems.isEmpty()) { // 文档拆分成多个文件保存
                    DocFileItem targetDocItem = targetDocItems.get(0);
                    // The host is checked against the first split file, then reused for every file
                    // in that folder.
                    String validHost = detectUrlValidity(documentResource.getHosts(),
                            targetDocItem.getPath() + File.separator + targetDocItem.getFileNames().get(0));
                    String resourcePath = validHost + targetDocItem.getPath() + File.separator;
                    if (targetDocItem.getFileNames().size() <= 5) { // 不超过5个文件时逐个添加，不指定大小
                        for (String fileName : targetDocItem.getFileNames()) {
                            resourceCreator.addResource(resourcePath + fileName, null, "document");
                        }
                    } else{ // 超过5个文件时按平均大小分配每个文件
                        // Integer division of the total size by the file count, so 23 bytes over 6
                        // files gives 3 per file.
                        long minFile = targetDocItem.getFileSize().intValue() / targetDocItem.getFileNames().size();
                        for (String fileName : targetDocItem.getFileNames()) {
                            resourceCreator.addResource(resourcePath + fileName, null, minFile,
                                    "document");
                        }
                        // 剩余大小补到该资源上
                        long residue = targetDocItem.getFileSize().intValue() - minFile * targetDocItem.getFileNames().size() + minFile;
                        // The residue is one share plus the division remainder, 23 - 3 * 6 + 3 = 8
                        // in that example, and it is written to the entry at index count - 1 of
                        // the creator's list.
                        resourceCreator.getResources().get(targetDocItem.getFileNames().size() - 1).setFileSize(residue);
                    }
                }
            }
            // 文档同步信息
            VideoDocRelation videoDocRelation = mCourseDataLayer.getResourceService()
                    .queryVideoRelatedDoc(resourceRepository.getUri()).toBlocking().first();
            // The relation is queried whenever a document id is set, even if the document itself
            // came back null.
            if (videoDocRelation != null) {
                resourceRepository.setExtraData(putExtraData(resourceRepository.getExtraData(),
                        "repoExtraDataVideoRelation", videoDocRelation));
            }
        }
        // 解析视频字幕文件信息
        if (videoResource.getSubtitles() != null && !videoResource.getSubtitles().isEmpty()) {
            Log.d("Handler", "start fetching subtitle");
            // The comparator returns 1 only when s2 is default and s1 is not, and 0 otherwise; the
            // video's own subtitle list is reordered in place.
            Collections.sort(videoResource.getSubtitles(), new Comparator<SubtitleItem>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public int compare(SubtitleItem s1, SubtitleItem s2) {
                    if (s2.isDefault() && !s1.isDefault())
                        return 1;
                    return 0;
                }
            });
            for (SubtitleItem subtitleItem : videoResource.getSubtitles()) {
                resourceCreator.addResource(subtitleItem.getUrl(), subtitleItem.getTitle(),
                        "subtitle");
            }
        }
        // 解析视频伴随测试信息
        if (videoResource.getLinkWordId().intValue() > 0 && DownloadHelper.isSupportExercise()) {
            Log.d("Handler", "start fetching questions");
            VideoWord videoWord = mCourseDataLayer.getResourceService().queryVideoWord(resourceRepository.getUri())
                    .toBlocking().first();
            if (videoWord != null) {
                resourceRepository.setExtraData(putExtraData(resourceRepository.getExtraData(),
                        "repoExtraDataVideoWord", videoWord));
                List<WordRelation> relations = videoWord.getWordRelations();
                if (relations != null) {
                    for (WordRelation relation : relations) {
                        // Each relation becomes one entry holding the Gson JSON of its question
                        // ids. Its tag "videoExercise" is the same string
                        // StudyDownloadThreadFactory compares with a resource's extra data.
                        resourceCreator.addResource(new Gson().toJson(relation.getQuestionIds()),
                                "videoExercise");
                    }
                }
            }
        }
        return resourceCreator;
    }

    /**
     * Stores obj under key as a Jackson-serialized JSON string inside the extraData object, so the
     * value is nested text rather than a nested object. On a parse or serialization failure the
     * stack trace is printed and the input is returned unchanged, which drops that key.
     */
    private String putExtraData(String extraData, String key, Object obj) {
        try {
            JSONObject jsonObject = new JSONObject(extraData);
            jsonObject.put(key, DownloadHelper.getMapperInstance().writeValueAsString(obj));
            extraData = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return extraData;
    }
}
