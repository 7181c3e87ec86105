/*
 * Constants shared across the album module: intent and page parameter keys, broadcast action and
 * event names, cache type codes, album scope values and operation types. CACHE_TYPE_IMG is the
 * type AlbumComponent reports in its cache-info reply. The keys are plain strings, so the sender
 * and the receiver must use the same constant.
 */
package com.nd.android.module.album.config;

public class AlbumConst {
	/** 删除成功 */
	public static final String ACTION_PHOTO_DELETE_SUCC = "action_ablum_photo_delete_succ";
	/** 成功 */
	public static final String ACTION_PHOTO_UPLAOD_SUCC = "action_ablum_photo_upload_succ";
	
	/** 上传失败, 主要是用于同步不使用[错误提示] */
	public static final String EVENT_UPLOAD_FAIL = "al_event_upload_fial";
	/** 上传阅后即焚成功 */
	public static final String EVENT_UPLOAD_SELFIE_MISSION_COMPLETE = "uploadSelfieMissionCompleteEvent";
	
	/** 最新的照片已更新 [需要考虑开发者模式 !!!] */
	public static final String EVENT_ALBUM_UPDATED = "peopleAlbum_latestPhotosRefresh_event";
	
	/** 缓存类型:数据库-album-photo */
	public static final int CACHE_TYPE_DB = 1;
	
	/** 缓存类型: 上传消息对应的图片缓存 */
	public static final int CACHE_TYPE_IMG = 2;
	
	/** 缓存类型: 应用自身使用的缓存目录[im/icon等四个文件夹 App可以彻底删除] */
	public static final int CACHE_TYPE_CACHE = 3;
	
	/** 缓存类型: sdcard根目录下的文件 */
	public static final int CACHE_TYPE_SDCARD = 4;
	
	/** 默认相册 */
	public static final String KEY_IS_DEFAULT_ALBUM= "default";
	
	/** 相册路径 */
	public static final String KEY_ALBUM_PATH=  "key_album_path";
	
	/**
	 * AlbumComponent reads KEY_UID and KEY_NICK_NAME from PageUri params and reuses the same
	 * strings as Intent extra and PageWrapper param keys.
	 */
	public static final String KEY_UID = "uid";
	public static final String KEY_SCOPE = "key_scope";
	public static final String KEY_NICK_NAME = "nickname";
	/**
	 * Album pages receive VALUE_DEFAULT_ALBUM under this key when opened through AlbumComponent's
	 * "default" page.
	 */
	public static final String KEY_ALBUM_DENTRY_ID = "key_album_dentry_id";// 相册文件id
	public static final String VALUE_DEFAULT_ALBUM = "[default_album_dentry_id]";// 默认相册文件id
	/**
	 * The scope codes do not follow their listed order: private is 0, public is 1 and password is
	 * 2.
	 */
	public static final int SCOPE_PUBLIC = 1; // 公开
	public static final int SCOPE_PRIVATE = 0; // 私密
	public static final int SCOPE_PASSWORD = 2; // 密码
	
	/** 照片id */
	public static final String KEY_PHOTO_DENTRY_ID = "key_photo_dentry_id";
	
	/**
	 * [值] 否 0
	 */
	public static final int VALUE_IS_NOT_DEFAULT = 0;
	/**
	 * [值] 是 1
	 */
	public static final int VALUE_IS_DEFAULT = 1;
	
	/** 操作类型 (本地相册、相机)  */
	public static final String KEY_OP_TYPE = "key_op_type";
	/** 本地相册 */
	public static final int VALUE_OP_TYPE_OPEN_LOCAL_ALBUM = 1;
	/** 相机 */
	public static final int VALUE_OP_TYPE_OPEN_CAMERA = 10;
	
	/** 相册中拥有的照片的dentryId key: key_photo_dentry_id_list value:照片的dentryId数组 */
	public static final String KEY_PHOTO_DENTRY_ID_LIST = "key_photo_dentry_id_list";
	/** 照片对应的mImageInfoList:key: key_photo_uri_list value:ImageInfo的对应的jsonArray相对应的序列化字符串 */
	public static final String KEY_PHOTO_INFO_JSON_LIST = "key_photo_uri_list";
	/** 点击的位置 key: key_photo_position value:integer 当前点击的position */
	public static final String KEY_PHOTO_POSITION = "key_photo_position";
	/** 是相册的所有者 key: key_is_owner value:boolean true:相册的所有者;false:不是相册的所有者 */
	public static final String KEY_IS_OWNER = "key_is_owner";
	/** 获取第一页数据，及其数量 */
	public static final String METHOD_GET_LATEST_PHOTOS= "getLatestPhotos";
}
