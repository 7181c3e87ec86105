/*
 * Wraps one ResourceService, the interface declared inside it, and hands that service back to
 * callers of the course resource data. The interface declares five lookups by id: video, video
 * file URLs, document, a video's related document and a video's word list. Each lookup returns an
 * RxJava Observable, so the work runs only when a caller subscribes.
 */
package com.nd.hy.android.platform.course.data.service;

import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.data.model.VideoFileUrl;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.data.model.VideoWord;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

import rx.Observable;

/**
 * 资源领域数据层
 */
public class CourseDataLayer implements Serializable {

    /**
     * CourseDataLayer is Serializable but this field is not transient, so serializing it fails
     * unless the object held here is itself Serializable, as ResourceManager is.
     */
    ResourceService mResourceService;

    /**
     * Stores the service as given, with no null check, so a null service only fails later when a
     * caller uses it.
     */
    public CourseDataLayer(ResourceService resourceService) {
        mResourceService = resourceService;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ResourceService getResourceService() {
        return mResourceService;
    }

    /**
     * ResourceManager implements this interface by delegating each method to PlatformResourceApi.
     */
    public interface ResourceService {

        /**
         * 根据id获取视频对象
         */
        public Observable<VideoResource> queryVideo(String videoId);

        /**
         * 根据id获取视频文件路径
         */
        public Observable<List<VideoFileUrl>> queryVideoUrl(String videoId);

        /**
         * 获取文档对象
         */
        public Observable<DocumentResource> queryDocument(String documentId);

        /**
         * 获取视频的相关文档信息
         * @param videoId 视频id
         */
        public Observable<VideoDocRelation> queryVideoRelatedDoc(String videoId);

        /**
         * 根据视频获取相关字库
         * @param videoId 视频id
         */
        public Observable<VideoWord> queryVideoWord(String videoId);
    }
}
