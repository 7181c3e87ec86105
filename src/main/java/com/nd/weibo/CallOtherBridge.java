/*
 * Connects weibo posts to a separate collection component through synchronous AppFactory events:
 * one each to save a favorite, delete one, and look up several in a batch. The collection side
 * identifies a post by a source id, which is built by prefixing "com.nd.social.weibo" to the post
 * id. The batch lookup keeps a reverse map from source id back to post id to match results. For
 * every event, only the first element of the returned array is read. isNeedFavoriteFunc decides
 * whether the favorite feature applies at all.
 */
package com.nd.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.FavoriteInfo;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.android.weiboui.utils.SquareUtil;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CollectUtils;
import utils.OrgUtils;
import utils.StringUtils;

/**
 * 调用外部模块的接口
 */
public class CallOtherBridge {

    /**
     * This key carries the favorite id in the delete request and is read back from both the save
     * result and the batch result items.
     */
    private static final String PARAM_FAV_ID = "fav_id";

    /**
     * True only outside a virtual organization and only when the collection component is
     * registered.
     */
    public static boolean isNeedFavoriteFunc() {
        return !GlobalSetting.isInVirtualOrg() && SquareUtil.isCmpRegister("com.nd.social.collection");
    }

    /**
     * 收藏动态
     */
    public static FavoriteInfo favoriteMicroblog(Context context, MicroblogInfoExt microblogInfo) {
        // Stays null for a null post, when the event returns no response, or when the first
        // response's "result" is false.
        FavoriteInfo favoriteInfo = null;
        if (null == microblogInfo) { return favoriteInfo; }
        MapScriptable<String, Object> param = new MapScriptable<>();
        // The card shows the poster's nickname as its title and the poster's avatar URI, at size
        // 80, as its icon.
        param.put("title", UserExt.getNickName(microblogInfo.getUid(),false));
        param.put("icon", ContentServiceAvatarManager.getDisplayUri(microblogInfo.getUid(), CsManager.CS_FILE_SIZE.SIZE_80));
        param.put("link_title", "");

        String microBlogId = microblogInfo.getId();
        param.put("link", "cmp://com.nd.social.weibo/weiboDetailPage?id=" + microBlogId);

        // The share URL template is filled by plain text replacement, for example a template
        // ending "/${name}/${id}" with post id 42 becomes ".../microblog/42". The web link is
        // added only when a template is configured.
        String weburl = WeiboComponent.PROPERTY_WEIBO_SHARE_WEBURL;
        if (!StringUtils.isEmpty(weburl)) {
            String name = "microblog";
            String orgname = OrgUtils.getOrgName();
            String vorg = VORGManager.getInstance().getVORGName();
            weburl = weburl.replace("${name}", name).replace("${id}", microBlogId);
            // A null virtual-org name becomes "" because String.replace throws
            // NullPointerException on a null replacement.
            if (StringUtils.isEmpty(vorg)) {
                vorg = "";
            }
            weburl = weburl.replace("${vorg}", vorg).replace("${orgname}", orgname);
            param.put("link_web", weburl);
        }

        //图片处理
        dealWithContentImg(param, microblogInfo);
        param.put( "text", microblogInfo.getContent());
        param.put("content_type", "LINK");
        param.put("source", context.getString(R.string.weibo_module_name));
        // The same prefixed id is what getFavoriteInfoList later sends as source_ids, which links
        // saved items to later lookups.
        param.put("source_id", generateSourceId(microBlogId));
        MapScriptable<String, Object>[] retList = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", param);
        if (retList != null && retList.length > 0) {
            MapScriptable<String, Object> mapResult = retList[0];
            // On success the favorite count is set to 1, and the favorite flag is computed only
            // after the fav_id has been set from the response.
            if ((boolean) mapResult.get("result")) {
                favoriteInfo = new FavoriteInfo();
                favoriteInfo.setFavId((Long) mapResult.get(PARAM_FAV_ID));
                favoriteInfo.setCount(1L);
                favoriteInfo.setIsFavorite(FavoriteInfo.isFavorite(favoriteInfo));
            }
        }

        return favoriteInfo;
    }

    /**
     * Adds an image only for posts with audio, video, images or a vote; plain text posts get
     * neither key. A real image id is preferred. Otherwise the local path of the bundled group
     * icon is used, so an audio-only post, which has no image id, gets the icon.
     */
    private static void dealWithContentImg(MapScriptable<String, Object> param, MicroblogInfoExt microblogInfo) {
        if (TextUtils.isEmpty(microblogInfo.getAudioId()) && TextUtils.isEmpty(microblogInfo.getVideoId())
            && (microblogInfo.getMicroblogImages() == null || microblogInfo.getMicroblogImages().size() == 0)
            && TextUtils.isEmpty(microblogInfo.getVoteId())) {
            return;
        }

        String imagid = getMultiMediaImgDentryId(microblogInfo);
        if (!TextUtils.isEmpty(imagid)) {
            param.put("dentryid", imagid);
        } else {
            String dentryId =  CollectUtils.getDrawablePath(R.drawable.weibo_social_system_icon_group);
            if (!TextUtils.isEmpty(dentryId)) {
                param.put("local_path", dentryId);
            }
        }
    }

    /**
     * Looks for an image in a fixed order: first the video thumbnail at
     * addition.video.image.imageid, then the first attached image with a non-empty id, else null.
     * Malformed addition JSON is printed and skipped, and the search moves on to the images.
     */
    private static String getMultiMediaImgDentryId(MicroblogInfoExt microblogInfo) {
        if (microblogInfo == null) {
            return null;
        }


        final String videoId = microblogInfo.getVideoId();
        if (!TextUtils.isEmpty(videoId)) {
            JSONObject jsonObject = null;
            if (microblogInfo.getAddition() != null) {
                try {
                    jsonObject = new JSONObject(microblogInfo.getAddition());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (jsonObject != null && jsonObject.has("video")) { //视频缩略图
                JSONObject jsonVideo = jsonObject.optJSONObject("video");

                if (jsonVideo != null) {
                    JSONObject jsonImg = jsonVideo.optJSONObject("image");

                    if (jsonImg != null) {
                        // optString returns "" when imageid is absent, and that empty value is
                        // returned without checking the images; the caller then falls back to the
                        // icon.
                        return jsonImg.optString("imageid");
                    }
                }
            }
        }

        //多媒体微博中的图片
        if (microblogInfo.getMicroblogImages() != null) {
            for (MicroblogImage microblogImage : microblogInfo.getMicroblogImages()) {
                if (!TextUtils.isEmpty(microblogImage.getId())) {
                    return microblogImage.getId();
                }
            }
        }

        return null;
    }

    /**
     * 取消收藏
     */
    public static boolean cancelFavoriteMicroblog(Context context, long favId) {
        // Returns false when the event gives no response; otherwise it returns the first
        // response's "result".
        boolean result = false;
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put(PARAM_FAV_ID, favId);
        MapScriptable<String, Object>[] retList = AppFactory.instance().triggerEventSync(context, "collection_delete_event", param);
        if (retList != null && retList.length > 0) {
            MapScriptable<String, Object> mapResult = retList[0];
            result = (boolean)mapResult.get("result");
        }

        return result;
    }

    /**
     * 获取收藏item信息
     * @return 成功时返回FavoriteInfo, 失败时返回null
     * */
    public static FavoriteInfo getFavoriteInfo(String microblogId) {
        // Wraps the single id in a list and reuses the batch lookup. Returns null when that lookup
        // gives null, an empty map, or no entry for this id.
        List<String> microblogIds = new ArrayList<String> ();
        microblogIds.add(microblogId);

        HashMap<String, FavoriteInfo> infos = getFavoriteInfoList(microblogIds);
        if (null == infos || infos.isEmpty()) { return null; }
        return infos.get(microblogId);
    }

    /**
     * 批量查询收藏项信息
     */
    public static HashMap<String, FavoriteInfo> getFavoriteInfoList(List<String> microblogIdList) {
        HashMap<String, FavoriteInfo> map = null;
        // Returns null for null or empty input, for no event response, and also when "items" is
        // missing or empty, because the map is created only once items exist.
        if (microblogIdList == null || microblogIdList.isEmpty()) { return map; }
        MapScriptable<String, Object> param = new MapScriptable<>();
        // Maps each source id back to its post id; duplicate post ids produce the same source id
        // and collapse into one entry.
        HashMap<String, String> sourceIdMap = new HashMap<>();
        //构造查询参数
        int microblogsCount = microblogIdList.size();

        ArrayList<String> items = new ArrayList<>(microblogsCount);
        String microblogId;
        String sourceId;
        for (int i = 0; i < microblogsCount; i++) {
            microblogId = microblogIdList.get(i);
            sourceId = generateSourceId(microblogId);
            items.add(sourceId);
            sourceIdMap.put(sourceId, microblogId);
        }
        param.put( "source_ids", items);

        //批量获取数据
        MapScriptable<String, Object>[] retList = AppFactory.instance().triggerEventSync(AppFactory.instance().getApplicationContext(), "collection_batch_get_event", param);
        if (retList == null || retList.length <= 0) { return null; }
        MapScriptable<String, Object> mapResult = retList[0];
        JSONArray jsonItems = (JSONArray) mapResult.get("items");
        //获取结果集
        if ( null != jsonItems && jsonItems.length() > 0 ) {
            int count =  jsonItems.length();
            JSONObject jsonTemp;
            FavoriteInfo favoriteInfo;
            map = new HashMap<>();

            for (int i = 0; i < count; i++) {
                jsonTemp = jsonItems.optJSONObject(i);
                if (null != jsonTemp) {
                    favoriteInfo = new FavoriteInfo();
                    // The fav_id is set before isFavorite is computed, because that flag is
                    // derived from the same object.
                    favoriteInfo.setFavId(jsonTemp.optLong(PARAM_FAV_ID));
                    favoriteInfo.setIsFavorite(FavoriteInfo.isFavorite(favoriteInfo));
                    favoriteInfo.setCount(jsonTemp.optLong("count"));

                    // Entries whose source_id is empty or was not requested are logged and left
                    // out of the result.
                    sourceId = jsonTemp.optString("source_id");
                    if (!TextUtils.isEmpty(sourceId)) {
                        microblogId = sourceIdMap.get(sourceId);
                        if (!TextUtils.isEmpty(microblogId)) {
                            map.put(microblogId, favoriteInfo);
                        } else {
                            WeiboLogTool.d("getFavoriteInfoList", "get microblogId isEmpty");
                        }
                    } else {
                        WeiboLogTool.d("getFavoriteInfoList", "get sourceId isEmpty");
                    }

                }
            }
        }

        return map;
    }

    /**
     * 自动生成source id
     */
    private static String generateSourceId(String microBlogId) {
        // Adds no separator, for example post id "abc" becomes "com.nd.social.weiboabc".
        return "com.nd.social.weibo" + microBlogId;
    }
}
