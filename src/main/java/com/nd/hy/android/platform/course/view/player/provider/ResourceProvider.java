/*
 * Carries everything a player needs about one course resource, in one of two modes. The online
 * constructor takes the data layer, course info and resource directly. The offline constructor
 * takes a finished DownloadTask and rebuilds the course info and resource from JSON stored in its
 * first repository's extra data. In offline mode the data layer stays null, so offline callers
 * must not use getDataLayer.
 */
package com.nd.hy.android.platform.course.view.player.provider;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceProvider implements Serializable {


    /**
     * Set only by the online constructor; null in offline mode.
     */
    private CourseDataLayer mDataLayer;
    private PlatformResource mPlatformResource;
    private PlatformCourseInfo mPlatformCourseInfo;
    /**
     * Set only by the offline constructor; online mode looks the task up on each call instead.
     */
    private DownloadTask mDownloadTask;
    /**
     * Package-private and set to true only by the offline constructor; it decides which branch
     * getDownloadTask takes.
     */
    boolean isOffline = false;

    public CourseDataLayer getDataLayer() {
        return mDataLayer;
    }

    public PlatformCourseInfo getPlatformCourseInfo() {
        return mPlatformCourseInfo;
    }

    public PlatformResource getPlatformResource() {
        return mPlatformResource;
    }

    public DownloadTask getDownloadTask() {
        // Online, this asks DownloadHelper on every call using the resource's type and id, so it
        // reflects a download started after this provider was built. It may return null, which
        // callers such as DocContentProvider check for.
        return isOffline() ? mDownloadTask : DownloadHelper.getDownloadTask(mPlatformResource.getType(), mPlatformResource.getResourceId());
    }

    public boolean isOffline(){
        return isOffline;
    }

    /**
     * 在线使用
     *
     * @param dataLayer
     * @param courseInfo
     * @param resource
     */
    public ResourceProvider(CourseDataLayer dataLayer, PlatformCourseInfo courseInfo, PlatformResource resource) {
        mDataLayer = dataLayer;
        mPlatformResource = resource;
        mPlatformCourseInfo = courseInfo;
    }

    /**
     * 离线使用
     *
     * @param downloadTask
     */
    public ResourceProvider(DownloadTask downloadTask) {
        // Set before parsing, so the provider counts as offline even if the parsing below fails.
        isOffline = true;
        mDownloadTask = downloadTask;

        try {
            // Expects at least one repository; an empty list throws IndexOutOfBoundsException,
            // which none of the catch clauses below handles.
            ResourceRepository repository = mDownloadTask.getRepositories().get(0);
            String extraData = repository.getExtraData();
            // The extra data is a JSON object whose two string fields each hold JSON text, and
            // Jackson maps that text to the model classes.
            JSONObject jobj = new JSONObject(extraData);
            String course_data = jobj.getString("repoExtraDataPlatformCourseInfo");
            mPlatformCourseInfo = DownloadHelper.getMapperInstance().readValue(course_data, PlatformCourseInfo.class);
            String res_data = jobj.getString("repoExtraDataPlatformResource");
            mPlatformResource = DownloadHelper.getMapperInstance().readValue(res_data, PlatformResource.class);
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

}
