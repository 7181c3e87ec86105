/*
 * Wraps SharedPreferenceUtil so that all microblog settings are read and written in one preference
 * file, with an option to scope a key to the current user. The String, long and remove calls pass
 * through applyLoginInfo, which can append the uid from GlobalSetting to the key. The int calls
 * always use the key as given.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;

import com.nd.android.weiboui.utils.common.SharedPreferenceUtil;
import com.nd.weibo.GlobalSetting;

/**
 * SharedPreference 存储帮助类
 * <p>用于统一微博相关的sharedpreference存储
 * 使用微博相关特有key定义
 * <p>微博相关的key请在后面添加
 *
 */
public class WeiboSpHelper {

    //存储微博相关的文件
    private static final String SP_FILE_NAME = "weibo_sf";
    //上次同步时的最大微博mid
    public static final String SP_KEY_MAX_WEIBO_MID = "max_weibo_mid";

    //微博草稿id
    public static final String SP_KEY_WEIBO_DRAFT_ID = "blog_compose_draft_id";

    //权限配置信息
    public static final String SP_KEY_PERMISSION_CONFIG = "permission_config";

    //收藏的话题
    public static final String SP_KEY_FAVORITE_TOPIC = "favorite_topic";

    //话题分区上次同步时间
    public static final String SP_KEY_TOPIC_PARTITION_GET_LAST_SYNC_TIME = "microblog_topicsPartition_last_sync_time";

    //上次读取的广告id
    public static final String SP_KEY_LAST_AD_ID = "last_ad_id";

    public final static String SP_KEY_CIRCLE_LIST_EXPIRES_TIME = "circle_list_expires_time";

    public final static String SP_KEY_FAVORITE_IMAGE_MD5 = "max_weibo_mid";

    public static final String SP_KEY_LAST_SCOPE 
    = "last_microblog_scope";

    //设置键值，需要时在key后追加当前用户uid以区分存储
    private static String applyLoginInfo(String key, boolean together) {
        // When together is true, the uid is appended straight after the key with no separator,
        // e.g. key favorite_topic and uid 12345 give favorite_topic12345; reads and removes must
        // pass the same flag that was used on save, or they address a different entry.
        return together ? new StringBuilder(key).append(
                String.valueOf(GlobalSetting.getUid())).toString() : key;
    }

    //设置String键值对
    public static void saveStringPreference(Context ctx, String key, boolean withLoginInfo, String value) {
        SharedPreferenceUtil.saveStringPreference(ctx, SP_FILE_NAME, applyLoginInfo(key, withLoginInfo), value);
    }

    //设置long 键值对
    public static void saveLongPreference(Context ctx, String key,boolean withLoginInfo, long value) {
        SharedPreferenceUtil.saveLongPreference(ctx, SP_FILE_NAME, applyLoginInfo(key, withLoginInfo), value);
    }

    //获取String键值对
    public static String getStringPreference(Context ctx, String key,boolean withLoginInfo) {
        return SharedPreferenceUtil.getStringPreference(ctx, SP_FILE_NAME,applyLoginInfo(key, withLoginInfo));
    }

    //获取long 键值对
    public static long getLongPreference(Context ctx, String key,boolean withLoginInfo) {
        return SharedPreferenceUtil.getLongPreference(ctx, SP_FILE_NAME, applyLoginInfo(key, withLoginInfo));
    }

    //获取int 键值对
    public static int getIntPreference(Context ctx, String key, int defaultValue) {
        // Int keys skip applyLoginInfo, so they are never scoped by uid; the caller supplies the
        // fallback value returned when the key is absent.
        return SharedPreferenceUtil.getIntPreference(ctx, SP_FILE_NAME, key, defaultValue);
    }

    //设置int 键值对
    public static void saveIntPreference(Context ctx, String key, int value) {
        SharedPreferenceUtil.saveIntPreference(ctx, SP_FILE_NAME, key, value);
    }

    //删除键值
    public static void removePreference(Context ctx, String key, boolean withLoginInfo) {
        // Only the entry matching the flag is removed, so a uid-scoped entry stays when
        // withLoginInfo is false.
        SharedPreferenceUtil.removePreference(ctx, SP_FILE_NAME, applyLoginInfo(key, withLoginInfo));
    }
}
