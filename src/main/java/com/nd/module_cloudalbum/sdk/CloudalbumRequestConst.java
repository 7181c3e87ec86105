/*
 * Holds the relative REST paths of the cloud album service as string constants, labelled in
 * comments by HTTP method. Segments wrapped in underscores, such as _photoId_, _uri_, _gid_,
 * _albumId_ and _commentId_, mark where an id or uri belongs in the path.
 */
package com.nd.module_cloudalbum.sdk;

/**
 * Final and made only of static constants, so it serves purely as a namespace for paths.
 */
public final class CloudalbumRequestConst {

    //GET、PATCH
    public static final String GET_ERP_SELFIES_STATUS = "/tasks/selfie";
    //GET
    public static final String GET_PILOTALBUM_LIST = "/pilot/albums/present"; // 获取实验室相册列表

    //GET
    //获取session
    public final static String SESSION = "/session";

    //GET 【相册信息、评论和赞】
    /* 获取相册 */
    public final static String GET_ALBUMS = "/albums";
    /* 根据图片Id获取实际链接*/
    public final static String GET_DOWNLOAD_PHOTO = "/photos/_photoId_/actions/download";
    /* 获取时光轴 */
    public final static String GET_TIMELINE = "/timeline";
    public final static String GET_COMMENTS = "/photos/_photoId_/comments";
    public final static String GET_LIKES = "/photos/_photoId_/likes";
    public final static String GET_PHOTOS_EXTS = "/photos/exts";
    //根据用户Uri获取头像
    public final static String GET_DOWNLOAD_PORTRAITS = "/users/_uri_/actions/portray";
    //根据用户Uri拿到头像信息
    public final static String GET_USER_PORTRAIT_INFO = "/portraits";
    public final static String GET_MEMBER_ALBUMS = "/member/albums";
    /**
     * GET_PHOTOS, POST_PHOTO and PATCH_DELETE_PHOTOS share "/photos", so only the HTTP method
     * tells the three requests apart.
     */
    public final static String GET_PHOTOS = "/photos";
    /**
     * _gid_ is the group id slot used when reading a group's details.
     */
    public static final String GET_GROUPS_DETAIL = "/groups/_gid_";

    //GET END

    //POST
    public final static String POST_PHOTO = "/photos";
    public final static String POST_ALBUM = "/albums";
    public static final String POST_SET_PORTRAIT = "/portraits";
    /**
     * This is the same path as GET_COMMENTS; posting to it adds a comment, while the GET form
     * lists comments.
     */
    public final static String POST_COMMENTS = "/photos/_photoId_/comments";
    public final static String POST_LIKES = "/photos/_photoId_/likes";
    //POST END

    //DELETE
    public final static String DELETE_COMMENTS = "/photos/_photoId_/comments/_commentId_";
    /**
     * This path is shared with PATCH_ALBUM_DETAIL, so DELETE removes the album and PATCH edits it.
     */
    public final static String DELETE_ALBUM = "/albums/_albumId_";
    //UPDATE
    public final static String PATCH_DELETE_PHOTOS = "/photos";

    //编辑一张照片(更改照片信息)
    public final static String PATCH_EDIT_PHOTO = "/photos/_photoId_";
    public final static String PATCH_ALBUM_DETAIL = "/albums/_albumId_";
    /**
     * These interaction paths carry no id, so the photos or albums they refer to are not named in
     * the URL.
     */
    public final static String PATCH_PHOTOS_INTERACTIONS = "/photos/interactions";
    public final static String PATCH_ALBUM_INTERACTIONS = "/albums/interactions";
    //UPDATE END
}
