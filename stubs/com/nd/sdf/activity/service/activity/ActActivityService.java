// Stand-in for the maker's activity SDK (com.nd.sdf.activity), not served by any registry; real HTTP to the
// activity service at the ActSdkCfg base URL. The paths and JSON shapes are guesses.
package com.nd.sdf.activity.service.activity;

import android.text.TextUtils;

import com.nd.sdf.activity.ActSdkCfg;
import com.nd.sdf.activity.module.activity.ActApplyModule;
import com.nd.sdf.activity.module.activity.ActResultGetActs;
import com.nd.sdf.activity.module.activity.ActResultGetUsers;
import com.nd.sdf.activity.module.activity.ActResultSigns;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activity.module.area.ResultAreaList;
import com.nd.sdf.activity.module.images.ActResultGetImages;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The activity service over HTTP: GET activities, activities/hot, activities/search,
 * users/{uid}/activities, activities/{id}, activities/{id}/users, activities/{id}/images; POST
 * activities, activities/{id}/applies, activities/{id}/signs/in|out, activities/{id}/actions/exit;
 * DELETE activities/{id}, activities/{id}/applies/{uid}, images/{id}; GET areas. The last list of each user
 * is kept in memory as the device cache.
 */
public class ActActivityService implements IActActivityService {

    private final Map<String, ActResultGetActs> mCache = new ConcurrentHashMap<>();

    private static String base() {
        return ActSdkCfg.getInstance().getBaseUrl();
    }

    private static String enc(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String listQuery(int offset, int limit, Map<String, String> filters, String scopeId,
                                    String scopeType, String geo) {
        StringBuilder query = new StringBuilder("?$offset=").append(offset).append("&$limit=").append(limit);
        if (filters != null && !filters.isEmpty()) {
            query.append("&$filter=").append(enc(TextUtils.join(" and ", new TreeMap<>(filters).values())));
        }
        if (!TextUtils.isEmpty(scopeId)) {
            query.append("&scope_id=").append(enc(scopeId));
        }
        if (!TextUtils.isEmpty(scopeType)) {
            query.append("&scope_type=").append(enc(scopeType));
        }
        if (!TextUtils.isEmpty(geo)) {
            query.append("&geo=").append(enc(geo));
        }
        return query.toString();
    }

    private static String body(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    @Override
    public ActResultGetActs getActivities(int offset, int limit, Map<String, String> filters, String scopeId,
                                          String scopeType, String geo) throws ResourceException {
        return new ClientResource(base() + "activities" + listQuery(offset, limit, filters, scopeId, scopeType, geo))
                .get(ActResultGetActs.class);
    }

    @Override
    public ActResultGetActs getHotActivities(int offset, int limit, Map<String, String> filters, String scopeId,
                                             String scopeType, String geo) throws ResourceException {
        return new ClientResource(base() + "activities/hot" + listQuery(offset, limit, filters, scopeId, scopeType, geo))
                .get(ActResultGetActs.class);
    }

    @Override
    public ActResultGetActs getUserActivities(int offset, int limit, long uid, Map<String, String> filters,
                                              String scopeId, String scopeType, String geo) throws ResourceException {
        return new ClientResource(base() + "users/" + uid + "/activities"
                + listQuery(offset, limit, filters, scopeId, scopeType, geo)).get(ActResultGetActs.class);
    }

    @Override
    public ActResultGetActs searchActivities(int offset, int limit, Map<String, String> filters, String scopeId,
                                             String scopeType) throws ResourceException {
        return new ClientResource(base() + "activities/search" + listQuery(offset, limit, filters, scopeId, scopeType, null))
                .get(ActResultGetActs.class);
    }

    @Override
    public ActResultGetActs getCacheActivities(String uid) {
        ActResultGetActs cached = uid == null ? null : mCache.get(uid);
        return cached != null ? cached : new ActResultGetActs();
    }

    @Override
    public void saveActivities(ActResultGetActs acts, String uid) {
        if (acts != null && uid != null) {
            mCache.put(uid, acts);
        }
    }

    @Override
    public void clearCurrentUserCacheActivities(String uid) {
        if (uid != null) {
            mCache.remove(uid);
        }
    }

    @Override
    public ActivityModule getActivity(String activityId) throws ResourceException {
        return new ClientResource(base() + "activities/" + enc(activityId)).get(ActivityModule.class);
    }

    @Override
    public ActApplyModule apply(String activityId, long uid, String form) throws ResourceException {
        return new ClientResource(base() + "activities/" + enc(activityId) + "/applies")
                .post(body("uid", uid, "form", form), ActApplyModule.class);
    }

    @Override
    public ActApplyModule cancelApply(String activityId, long uid) throws ResourceException {
        return new ClientResource(base() + "activities/" + enc(activityId) + "/applies/" + uid)
                .delete(ActApplyModule.class);
    }

    @Override
    public ActResultSigns signIn(String activityId, long uid, double longitude, double latitude, int warningIgnore)
            throws ResourceException {
        return sign("in", activityId, uid, longitude, latitude, warningIgnore);
    }

    @Override
    public ActResultSigns signOut(String activityId, long uid, double longitude, double latitude, int warningIgnore)
            throws ResourceException {
        return sign("out", activityId, uid, longitude, latitude, warningIgnore);
    }

    private ActResultSigns sign(String way, String activityId, long uid, double longitude, double latitude,
                                int warningIgnore) throws ResourceException {
        return new ClientResource(base() + "activities/" + enc(activityId) + "/signs/" + way)
                .post(body("uid", uid, "geo_lng", longitude, "geo_lat", latitude, "warning_ignore", warningIgnore),
                        ActResultSigns.class);
    }

    @Override
    public Boolean exitActivity(String activityId, long uid) throws ResourceException {
        new ClientResource(base() + "activities/" + enc(activityId) + "/actions/exit").post(body("uid", uid), String.class);
        return Boolean.TRUE;
    }

    @Override
    public Boolean deleteActivity(String activityId) throws ResourceException {
        new ClientResource(base() + "activities/" + enc(activityId)).delete(String.class);
        return Boolean.TRUE;
    }

    @Override
    public ActivityModule createActivity(String name, String scopeType, String scopeId) throws ResourceException {
        return new ClientResource(base() + "activities")
                .post(body("name", name, "scope_type", scopeType, "scope_id", scopeId), ActivityModule.class);
    }

    @Override
    public ActResultGetUsers getActivityUsers(String activityId, int offset, int limit) throws ResourceException {
        return new ClientResource(base() + "activities/" + enc(activityId) + "/users?$offset=" + offset
                + "&$limit=" + limit).get(ActResultGetUsers.class);
    }

    @Override
    public ActResultGetImages getActivityImages(String activityId, int offset, int limit) throws ResourceException {
        return new ClientResource(base() + "activities/" + enc(activityId) + "/images?$offset=" + offset
                + "&$limit=" + limit).get(ActResultGetImages.class);
    }

    @Override
    public Boolean deleteImage(String imageId) throws ResourceException {
        new ClientResource(base() + "images/" + enc(imageId)).delete(String.class);
        return Boolean.TRUE;
    }

    @Override
    public ResultAreaList getAreas() throws ResourceException {
        return new ClientResource(base() + "areas").get(ResultAreaList.class);
    }
}
