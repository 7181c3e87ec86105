/*
 * Builds request URLs for the cloud album REST service and sends them through ClientResource,
 * returning the parsed result objects. Most album and photo calls follow the same steps: start
 * from CloudalbumConfig.INSTANCE.getBaseUrl(), put IDs into the path with replaceAll, let
 * appendAlbumOwner add an optional "u=" owner parameter, track with needAnd whether the next
 * parameter needs '&' or '?', attach the contact header, then issue GET, POST, PATCH or DELETE.
 * Group calls start from getImGroupUrl() instead. getRealUrl bypasses ClientResource and uses
 * OkHttp directly. getDownloadPortraitUrl is the only instance method, so the singleton matters
 * only for that call.
 */
package com.nd.module_cloudalbum.sdk;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.bean.group.GroupDetail;
import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import com.nd.module_cloudalbum.sdk.enumConst.ImageSize;
import com.nd.module_cloudalbum.sdk.model.RequestDeletePhotos;
import com.nd.module_cloudalbum.sdk.model.ResultGetAlbums;
import com.nd.module_cloudalbum.sdk.model.ResultGetComments;
import com.nd.module_cloudalbum.sdk.model.ResultGetDownload;
import com.nd.module_cloudalbum.sdk.model.ResultGetGroupMemberList;
import com.nd.module_cloudalbum.sdk.model.ResultGetPhotoExts;
import com.nd.module_cloudalbum.sdk.model.ResultGetPhotos;
import com.nd.module_cloudalbum.sdk.model.ResultGetPilotAlbumList;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.model.ResultGetTimeLine;
import com.nd.module_cloudalbum.sdk.model.ResultPatchAlbumInteractions;
import com.nd.module_cloudalbum.sdk.model.ResultPatchPhotoInteractions;
import com.nd.module_cloudalbum.sdk.util.CloudalbumClientResourceTool;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudalbumHttpCom {

    /**
     * Created on the first getInstance call. It holds no state of its own, so every instance
     * behaves the same.
     */
    private static CloudalbumHttpCom INSTANCE;

    private CloudalbumHttpCom() {
    }

    /**
     * Creates the instance lazily on first use and returns that same object on later calls.
     */
    public static CloudalbumHttpCom getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CloudalbumHttpCom();
        }
        return INSTANCE;
    }

    /**************************************
     * {@link Album} /albums
     **************************************/
    //获取相册列表
    public static ResultGetAlbums getAlbumsList(String category, int offset, int limit, AlbumOwner owner) throws ResourceException {
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/albums");
        // needAnd records whether a query parameter has already been written, so the next one
        // starts with '&' rather than '?'. For example, a user owner "123", category "c", offset 0
        // and limit 20 give base/albums?u=123&category=c&$offset=0&$limit=20.
        boolean needAnd = false;
        String subfix = "?";
        if(appendAlbumOwner(url, subfix, owner)){
            needAnd = true;
        }
        if (!TextUtils.isEmpty(category)) {
            url.append((needAnd ? "&" : "?") + "category=" + category);
            needAnd = true;
        }
        // Offset and limit are always sent. Limit always follows offset, so it can safely start
        // with '&' without checking needAnd.
        url.append((needAnd ? "&" : subfix) + "$offset=").append(offset);
        url.append("&$limit=").append(limit);

        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.get(ResultGetAlbums.class);
    }

    //获取相册-单个
    public static ResultGetAlbums getAlbumSingle(String albumId, AlbumOwner owner) throws ResourceException {
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/albums");
        boolean needAnd = false;
        String subfix = "?";
        if(appendAlbumOwner(url, subfix, owner)){
            needAnd = true;
        }
        if (!TextUtils.isEmpty(albumId)) {
            url.append((needAnd ? "&" : "?") + "album_id=" + albumId);
        }
        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.get(ResultGetAlbums.class);
    }

    //获取成员相册列表
    public static ResultGetAlbums getMemberAlbumsList(int offset, int limit, AlbumOwner owner) throws ResourceException {
        // Same query layout as getAlbumsList but on /member/albums, with no category filter.
        // Paging parameters are always appended.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/member/albums");
        boolean needAnd = false;
        String subfix = "?";
        if(appendAlbumOwner(url, subfix, owner)){
            needAnd = true;
        }
        url.append((needAnd ? "&" : "?") + "$offset=").append(offset);
        url.append("&$limit=").append(limit);

        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.get(ResultGetAlbums.class);
    }

    //创建相册
    public static Album postAddAlbum(Album album,  AlbumOwner owner) throws ResourceException {
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/albums");
        String subfix = "?";
        // The boolean result is ignored because no further query parameter follows the owner.
        appendAlbumOwner(url, subfix, owner);
        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.post(album, Album.class);
    }

    //删除相册
    public static void deleteAlbum(String albumId, AlbumOwner owner) throws ResourceException {
        // The album ID replaces the placeholder in the path. String.valueOf turns a null ID into
        // the text "null".
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/albums/_albumId_".replaceAll("_albumId_", String.valueOf(albumId)));

        boolean needAnd = false;
        String subfix = "?";
        if(appendAlbumOwner(url, subfix, owner)){
            needAnd = true;
        }
        // recursive=true is always sent. It follows the owner parameter when one was added and
        // otherwise opens the query string.
        url.append((needAnd ? "&" : "?") + "recursive=true");

        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        cr.delete();
    }

    //获取指定多个相册交互数据
    public static ResultPatchAlbumInteractions patchAlbumInteractions(List<String> pAlbumIdList, AlbumOwner owner) throws ResourceException {
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/albums/interactions");
        // Sent as a PATCH body of the form {"album_ids": [...]}, which asks for interaction data
        // for several albums in a single request.
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("album_ids", pAlbumIdList);

        String subfix = "?";
        appendAlbumOwner(url, subfix, owner);
        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.patch(body, ResultPatchAlbumInteractions.class);
    }

    //编辑相册
    public static Album patchEditAlbum(Album pAlbum, AlbumOwner owner) throws ResourceException {
        // The path ID is read from the album object itself, and the whole album is then sent as
        // the PATCH body, so pAlbum must not be null.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/albums/_albumId_".replaceAll("_albumId_", String.valueOf(pAlbum.getAlbumId())
                ));

        String subfix = "?";
        appendAlbumOwner(url, subfix, owner);
        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.patch(pAlbum, Album.class);
    }

    /**************************************
     * {@link Photo} /photos
     **************************************/
    //获取照片列表
    public static ResultGetPhotos getPhotosList(String albumId, OrderTypePhotos.PhotosType photosType, OrderTypePhotos.OrderType orderType, int offset, int limit, AlbumOwner owner) throws ResourceException {
        // The parameters are written in this order: owner, album_id, order_by, $offset, $limit.
        // Each optional one is skipped when its input is empty or null.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos");

        boolean needAnd = false;
        String subfix = "?";
        if(appendAlbumOwner(url, subfix, owner)){
            needAnd = true;
        }
        if (!TextUtils.isEmpty(albumId)) {
            url.append((needAnd ? "&" : subfix) + "album_id=" + albumId);
            needAnd = true;
        }
        // order_by is added only when both the photo type and the order type are given. Its value
        // comes from OrderTypePhotos.getType for that pair.
        if(photosType!=null&&orderType!=null){
            url.append((needAnd ? "&" : "?") + "order_by=").append(OrderTypePhotos.getType(photosType, orderType));
            needAnd = true;
        }
        url.append((needAnd ? "&" : "?") + "$offset=").append(offset);
        url.append("&$limit=").append(limit);

        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.get(ResultGetPhotos.class);
    }

    //获取照片扩展信息列表
    public static ResultGetPhotoExts getPhotoExtsList(String albumId, String photoId, OrderTypePhotos.PhotosType photosType, OrderTypePhotos.OrderType orderType, int offset, int limit, AlbumOwner owner) throws ResourceException {
        // Works like getPhotosList on /photos/exts, with an extra optional photo_id filter placed
        // after album_id.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos/exts");

        boolean needAnd = false;
        String subfix = "?";
        if(appendAlbumOwner(url, subfix, owner)){
            needAnd = true;
        }
        if (!TextUtils.isEmpty(albumId)) {
            url.append((needAnd ? "&" : subfix) + "album_id=" + albumId);
            needAnd = true;
        }
        if (!TextUtils.isEmpty(photoId)) {
            url.append((needAnd ? "&" : subfix) + "photo_id=" + photoId);
            needAnd = true;
        }

        if(photosType!=null&&orderType!=null){
            url.append((needAnd ? "&" : "?") + "order_by=").append(OrderTypePhotos.getType(photosType, orderType));
            needAnd = true;
        }
        url.append((needAnd ? "&" : "?") + "$offset=").append(offset);
        url.append("&$limit=").append(limit);

        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.get(ResultGetPhotoExts.class);
    }

    //删除照片
    public static void patchDeletePhotos(List<String> photoIds, AlbumOwner owner) throws ResourceException {
        // Deletion is a PATCH on the /photos collection. The IDs travel in a RequestDeletePhotos
        // body and any response is discarded.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos");

        String subfix = "?";
        appendAlbumOwner(url, subfix, owner);
        RequestDeletePhotos req = new RequestDeletePhotos();
        req.setPhotoIds(photoIds);
        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        cr.patch(req);
    }

    //获取指定多个照片交互数据
    public static ResultPatchPhotoInteractions patchPhotoInteractions(List<String> pPhotoIdList, AlbumOwner owner) throws ResourceException {
        // Mirrors patchAlbumInteractions, using a body of the form {"photo_ids": [...]}.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos/interactions");
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("photo_ids", pPhotoIdList);

        String subfix = "?";
        appendAlbumOwner(url, subfix, owner);
        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.patch(body, ResultPatchPhotoInteractions.class);
    }

    /**************************************
     * {@link Photo} /photos/_photoId_
     **************************************/
    //下载照片
    public static ResultGetDownload getDownloadPhoto(String photoId, AlbumOwner owner) throws ResourceException {
        // Asks the service for download information for one photo rather than the image bytes, and
        // parses the answer as ResultGetDownload.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/photos/_photoId_/actions/download".replaceAll("_photoId_"
                        , String.valueOf(photoId)));
        String subfix = "?";
        appendAlbumOwner(url, subfix, owner);
        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.get(ResultGetDownload.class);
    }

    //上传照片
    public static Photo postUploadPhoto(Photo photo, AlbumOwner owner) throws ResourceException {
        // Upload request: owner is the only query parameter.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos");

        String subfix = "?";
        appendAlbumOwner(url, subfix, owner);
        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        // Sets a read timeout of 10000 for this request only. Then the photo is attached with
        // addField and post is called with only the response type, instead of passing the photo as
        // a serialized body like the other POST calls.
        cr.setReadTimeout(10000);
        cr.addField(photo);
        return cr.post(Photo.class);
    }

    //编辑照片
    public static Photo patchEditPhoto(Photo photo, AlbumOwner owner) throws ResourceException {
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/photos/_photoId_".replaceAll("_photoId_", String.valueOf(photo.getPhotoId())));

        String subfix = "?";
        appendAlbumOwner(url, subfix, owner);
        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.patch(photo, Photo.class);
    }

    //获取照片赞列表
    public static ResultGetPraise getPraiseList(String photoId, int offset, int limit, AlbumOwner owner) throws ResourceException {
        // The photo ID is put into the path through CommonUtils.valueOf rather than
        // String.valueOf.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos/_photoId_/likes"
                .replaceAll("_photoId_", CommonUtils.valueOf(photoId)));

        boolean needAnd = false;
        String subfix = "?";
        if(appendAlbumOwner(url, subfix, owner)){
            needAnd = true;
        }
        // With no owner, subfix ("?") opens the query string for $offset. Otherwise '&' continues
        // it after u=.
        url.append((needAnd ? "&" : subfix) + "$offset=").append(offset);
        url.append("&$limit=").append(limit);

        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.get(ResultGetPraise.class);
    }

    //提交赞或取消赞
    public static void postPraise(String photoId, PraiseAction praiseAction, AlbumOwner owner) throws ResourceException {
        // Sends the like or unlike action as the POST body. The PraiseAction the server returns is
        // parsed and then dropped.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos/_photoId_/likes"
                .replaceAll("_photoId_", CommonUtils.valueOf(photoId)));

        String subfix = "?";
        appendAlbumOwner(url, subfix, owner);
        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        cr.post(praiseAction, PraiseAction.class);
    }

    //获取评论列表
    public static ResultGetComments getCommentList(String photoId, int offset, int limit, AlbumOwner owner) throws ResourceException {
        // Same paging layout as getPraiseList, on the comments collection of one photo.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos/_photoId_/comments"
                .replaceAll("_photoId_", CommonUtils.valueOf(photoId)));

        boolean needAnd = false;
        String subfix = "?";
        if(appendAlbumOwner(url, subfix, owner)){
            needAnd = true;
        }
        url.append((needAnd ? "&" : subfix) + "$offset=").append(offset);
        url.append("&$limit=").append(limit);

        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.get(ResultGetComments.class);
    }

    //添加评论
    public static Comment postAddComment(String photoId, Comment comment, AlbumOwner owner) throws ResourceException {
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos/_photoId_/comments"
                .replaceAll("_photoId_", CommonUtils.valueOf(photoId)));

        String subfix = "?";
        appendAlbumOwner(url, subfix, owner);
        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        // Like postUploadPhoto: a per-request read timeout of 10000, and the comment is passed
        // through addField before a body-less post call.
        cr.setReadTimeout(10000);
        cr.addField(comment);
        return cr.post(Comment.class);
    }

    //删除评论
    public static void deleteComment(String photoId, String commentId, AlbumOwner owner) throws ResourceException {
        // Fills in two placeholders in turn, first the photo ID and then the comment ID, to
        // address a single comment under its photo.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/photos/_photoId_/comments/_commentId_".replaceAll("_photoId_", CommonUtils.valueOf(photoId))
                .replaceAll("_commentId_", CommonUtils.valueOf(commentId)
                ));

        String subfix = "?";
        appendAlbumOwner(url, subfix, owner);

        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        cr.delete();
    }

    //获取自助精选任务状态
    public static ResultGetTaskStatus getErpSelfiesStatus() throws ResourceException {
        // Sends no owner and no parameters. The request goes to the fixed task path with only the
        // contact header.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/tasks/selfie");
        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.get(ResultGetTaskStatus.class);
    }

    /*
     *
     * 获取时间轴信息
     *
     * GET /timeline
     *
     * @param offset_id
     *            相册的标识
     * @param limit
     *            请求返回数量限制
     * @param ext
     *            请求扩展参数
     * @exception ResourceException
     */
    public static ResultGetTimeLine getTimeLine(String offset_id, String limit, String ext, AlbumOwner owner) throws ResourceException {
        // Every parameter here is optional and is skipped when empty. With no owner and no inputs,
        // the URL has no query string at all. ext is always written last, so needAnd is not
        // updated after it.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/timeline");

        boolean needAnd = false;
        String subfix = "?";
        if(appendAlbumOwner(url, subfix, owner)){
            needAnd = true;
        }

        if (!TextUtils.isEmpty(offset_id)) {
            url.append((needAnd ? "&" : "?") + "offset_id=" + offset_id);
            needAnd = true;
        }
        if (!TextUtils.isEmpty(limit)) {
            // limit arrives as a String and is copied as is into $limit.
            url.append((needAnd ? "&" : "?") + "$limit=" + limit);
            needAnd = true;
        }
        if (!TextUtils.isEmpty(ext)) {
            url.append((needAnd ? "&" : "?") + "ext=" + ext);
        }

        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.get(ResultGetTimeLine.class);
    }

    //获取头像下载的流地址
    public String getDownloadPortraitUrl(AlbumOwner owner, ImageSize size) {
        // The owner is put into the URL path, not the query. A user URI is used as is, and a group
        // URI becomes "g=G:<uri>". For example, group URI "42" gives
        // base/users/g=G:42/actions/portray. A null owner, empty URI or unknown type leaves uri
        // empty, which produces /users//actions/portray.
        String uri = "";
        String type = "";
        if(owner != null && !TextUtils.isEmpty(owner.getUri())){
            // When the URI is present, the owner type must be non-null, because switching on a
            // null String throws NullPointerException.
            switch (owner.getType()) {
                case "owner_type_user": {
                    type = "";
                    uri = owner.getUri();
                    break;
                }

                case "OWNER_TYPE_GROUP": {
                    type = "G:";
                    uri = "g=" + type + owner.getUri();
                    break;
                }

                default:
                    break;
            }
        }

        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/users/_uri_/actions/portray".replaceAll("_uri_", uri));
        // The size is added only for enum constants after the first one, since ordinal() > 0 skips
        // the first constant.
        if (size != null && size.ordinal() > 0) {
            url.append("?size=");
            url.append(size.getTypeString());
        }

        return url.toString();
    }

    /**
     * GETs the owner's portrait record, parsed as PhotoExt. Owner is the only query parameter.
     */
    public static PhotoExt getUserPortrait(AlbumOwner owner) throws ResourceException {
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl()
                + "/portraits");
        String subfix = "?";
        appendAlbumOwner(url, subfix, owner);
        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.get(PhotoExt.class);
    }

    /**************************************
     * {@link Portrait}
     **************************************/
    public static Portrait postSetPortrait(Portrait portrait) throws ResourceException {
        // Takes no owner, so the portrait is posted to /portraits with no query string.
        String url = CloudalbumConfig.INSTANCE.getBaseUrl()  + "/portraits";
        ClientResource cr = new ClientResource(url);
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.post(portrait, Portrait.class);
    }

    // 追加归属者参数，返回是否已追加
    private static boolean appendAlbumOwner(StringBuffer url, String prefix, AlbumOwner owner) {
        // Returns true only when url and owner are non-null, the owner URI is non-empty and the
        // type matches one of the two exact, case-sensitive strings. Callers use the result to
        // choose between '&' and '?' for later parameters. For example, group URI "7" with prefix
        // "?" appends "?u=G:7", while a user URI "7" appends "?u=7".
        boolean success = true;
        if( url != null
            && owner != null
            && ! TextUtils.isEmpty(owner.getUri())
        ) {
            switch(owner.getType()) {
            case "owner_type_user": {
                // The prefix is written only when it is non-empty, so a caller that already opened
                // the query string could pass an empty prefix.
                if (!TextUtils.isEmpty(prefix)) {
                    url.append(prefix);
                }
                url.append("u=" + owner.getUri());
                break;
            }

            case "OWNER_TYPE_GROUP": {
                if (!TextUtils.isEmpty(prefix)) {
                    url.append(prefix);
                }
                url.append("u=G:" + owner.getUri());
                break;
            }

            // An unknown type writes nothing and reports false, so the caller starts its own
            // parameters with '?'.
            default:
                success = false;
                break;
            }
        } else {
            success = false;
        }

        return success;
    }

    /**
     * Runs a blocking GET on the calling thread, using a new OkHttpClient for each call. If the
     * response body text is non-empty, it becomes the returned URL.
     */
    public static String getRealUrl(String oldUrl) {
        String url = oldUrl;

        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(oldUrl)
                    .get()
                    .build();

            Response response = client.newCall(request).execute();
            String result = response.body().string();
            if(!TextUtils.isEmpty(result)) {
                url = result;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    //获取会话详情
    public static GroupDetail getGroupDetail(String gid) throws ResourceException {
        // Uses the IM group base URL rather than the album base URL, and puts the group ID into
        // the path.
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getImGroupUrl() + "/groups/_gid_"
                .replaceAll("_gid_", gid)
        );
        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.get(GroupDetail.class);
    }

    public static String getGroupAvatarUrl(String groupId) {
        // Defaults the image size to CsManager.CS_FILE_SIZE.SIZE_120.
        return getGroupAvatarUrl(groupId, CsManager.CS_FILE_SIZE.SIZE_120);
    }

    public static String getGroupAvatarUrl(String groupId, CsManager.CS_FILE_SIZE csImageSize) {
        // A null size leaves converter null, and the path is then resolved without a size
        // converter.
        String converter = null;
        if(csImageSize != null) {
            converter = csImageSize.toString();
        }

        // Builds the content-service path for the avatar. For example, service "s" and groupId
        // "100" give "/s/100/avatar/100.jpg". CsManager.getRealUrl then turns that path into the
        // final URL.
        String itemPath = String.format("/%s/%s/avatar/%s.jpg"
                , CloudalbumConfig.INSTANCE.getGroupAvatarService(), groupId, groupId);
        return CsManager.getRealUrl(null, itemPath, null, converter, null, null, null);
    }

    public static List<GroupMember> getGroupMemberList(long gid, int start, int size) throws ResourceException {
        String url = CloudalbumConfig.INSTANCE.getImGroupUrl() + "/groups/_gid_/members".replaceAll("_gid_", String.valueOf(gid));

        // Paging is sent only when start or size is positive. (0, 0) sends no paging, while (5, 0)
        // sends "?$offset=5&$limit=0".
        if (start > 0 || size > 0) {
            url += "?$offset=" + start + "&$limit=" + size;
        }

        ClientResource cr = new ClientResource(url);
        CloudalbumClientResourceTool.addContactHeader(cr);
        ResultGetGroupMemberList ret = cr.get(ResultGetGroupMemberList.class);
        // A null parse result yields null rather than an empty list, so callers must handle null.
        if (ret == null)
            return null;
        // createIds is called with the group ID before the list is read, so the returned members
        // have been through that step.
        ret.createIds(gid);
        return ret.getList();
    }

    //获取精选相册列表
    public static ResultGetPilotAlbumList getPilotAlbums(AlbumOwner owner, String pilotAlbumId) throws ResourceException {
        StringBuffer url = new StringBuffer(CloudalbumConfig.INSTANCE.getBaseUrl() + "/pilot/albums/present");

        String subfix = "?";
        // When a pilot album ID is given, the outcome of appendAlbumOwner decides its separator.
        // For example, user owner "9" and ID "p1" give ?u=9&pilot_album_id=p1, and with no owner
        // the result is ?pilot_album_id=p1.
        if (!TextUtils.isEmpty(pilotAlbumId)) {
            if (appendAlbumOwner(url, subfix, owner)) {
                url.append("&pilot_album_id=");
            } else {
                url.append((subfix + "pilot_album_id="));
            }
            url.append(pilotAlbumId);
        } else {
            // Without a pilot album ID, only the owner parameter is added.
            appendAlbumOwner(url, subfix, owner);
        }

        ClientResource cr = new ClientResource(url.toString());
        CloudalbumClientResourceTool.addContactHeader(cr);
        return cr.get(ResultGetPilotAlbumList.class);
    }
}
