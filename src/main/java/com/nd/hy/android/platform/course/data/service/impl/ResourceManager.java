/*
 * Implements ResourceService by passing each query straight to the PlatformResourceApi that
 * BaseManager injects. Each method returns that API call's Observable unchanged, with no
 * HandleError unwrapping or caching added here, so errors and results reach the subscriber just as
 * the API emits them.
 */
package com.nd.hy.android.platform.course.data.service.impl;

import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.data.model.VideoFileUrl;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.data.model.VideoWord;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

import rx.Observable;

/**
 * 实现
 */
public class ResourceManager extends BaseManager implements CourseDataLayer.ResourceService, Serializable {

    /**
     * The implicit super() call runs BaseManager's injection first, so getApi() returns the
     * injected API before any query method is called.
     */
    public ResourceManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<VideoResource> queryVideo(String videoId) {
        // The Observable is returned as is, so nothing is requested until a caller subscribes.
        return getApi().queryVideo(videoId);
    }

    @Override
    public Observable<List<VideoFileUrl>> queryVideoUrl(String videoId) {
        return getApi().queryVideoUrl(videoId);
    }

    @Override
    public Observable<DocumentResource> queryDocument(String documentId) {
        // Uses the same pass-through as the video queries, with the document id passed on
        // unchanged.
        return getApi().queryDocument(documentId);
    }

    @Override
    public Observable<VideoDocRelation> queryVideoRelatedDoc(String videoId) {
        return getApi().queryVideoRelatedDoc(videoId);
    }

    @Override
    public Observable<VideoWord> queryVideoWord(String videoId) {
        return getApi().queryVideoWord(videoId);
    }
}
