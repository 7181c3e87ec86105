// Stand-in for the maker's activity SDK (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.service.activity;

import com.nd.sdf.activity.module.activity.ActApplyModule;
import com.nd.sdf.activity.module.activity.ActResultGetActs;
import com.nd.sdf.activity.module.activity.ActResultGetUsers;
import com.nd.sdf.activity.module.activity.ActResultSigns;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activity.module.area.ResultAreaList;
import com.nd.sdf.activity.module.images.ActResultGetImages;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

/**
 * The activity service: lists, details, applying, signing in and out, members and images. The
 * filters are conditions such as "type_id eq 3"; they are joined with " and ".
 */
public interface IActActivityService {

    ActResultGetActs getActivities(int offset, int limit, Map<String, String> filters, String scopeId,
                                   String scopeType, String geo) throws ResourceException;

    ActResultGetActs getHotActivities(int offset, int limit, Map<String, String> filters, String scopeId,
                                      String scopeType, String geo) throws ResourceException;

    ActResultGetActs getUserActivities(int offset, int limit, long uid, Map<String, String> filters,
                                       String scopeId, String scopeType, String geo) throws ResourceException;

    ActResultGetActs searchActivities(int offset, int limit, Map<String, String> filters, String scopeId,
                                      String scopeType) throws ResourceException;

    /** The list last saved for this user on the device (empty when none was). */
    ActResultGetActs getCacheActivities(String uid);

    void saveActivities(ActResultGetActs acts, String uid);

    void clearCurrentUserCacheActivities(String uid);

    ActivityModule getActivity(String activityId) throws ResourceException;

    ActApplyModule apply(String activityId, long uid, String form) throws ResourceException;

    ActApplyModule cancelApply(String activityId, long uid) throws ResourceException;

    ActResultSigns signIn(String activityId, long uid, double longitude, double latitude, int warningIgnore)
            throws ResourceException;

    ActResultSigns signOut(String activityId, long uid, double longitude, double latitude, int warningIgnore)
            throws ResourceException;

    Boolean exitActivity(String activityId, long uid) throws ResourceException;

    Boolean deleteActivity(String activityId) throws ResourceException;

    ActivityModule createActivity(String name, String scopeType, String scopeId) throws ResourceException;

    ActResultGetUsers getActivityUsers(String activityId, int offset, int limit) throws ResourceException;

    ActResultGetImages getActivityImages(String activityId, int offset, int limit) throws ResourceException;

    Boolean deleteImage(String imageId) throws ResourceException;

    /** The top-level areas. */
    ResultAreaList getAreas() throws ResourceException;
}
