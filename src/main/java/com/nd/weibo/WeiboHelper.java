/*
 * Static helper for the weibo screens. It reads the current user through UserAdapterHelper and
 * lazily builds two cached Universal Image Loader option sets, each disk-cached in the "weibo"
 * individual cache directory with a size limit. It builds a long-press menu for pictures. It also
 * holds process-wide state that any caller can read or change: a permission config, an app context
 * and an org/virtual-org id pair. That pair is written by setOrgIds and reset to -1 by
 * clearOrgIds. Audio files live in an "audio" subfolder of that same cache directory.
 */
package com.nd.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;
import com.nd.android.sdp.photoviewpager.longclick.pojo.QRDetectClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SaveClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.ViewInBrowseClickItem;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.PermissionConfigInfo;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social3.org.UserInfo;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;

public class WeiboHelper {
    // 微博图片缓存文件夹
    private static String cacheDirName = "weibo";
    // 微博audio文件夹
    private static String audioDirName = "audio";
    // 微博图片缓存大小
    private static int discCacheSize = 128 * 1024 * 1024;

    // 通用的的imageOptions： 图片占位
    private static DisplayImageOptions loadingImageOptions = null;
    // 通用的的imageOptions： 无图片占位
    private static DisplayImageOptions plainImageOptions = null;

   /**
    * Created on the first call to getRequestHeaders and then shared. Every caller gets the same
    * mutable map, so an entry one caller adds is seen by all later callers.
    */
   private static HashMap<String, String> requestHeaders = null;

    // 用户的权限
    public static PermissionConfigInfo permissionConfig;
    // 在组织组件模式下的id
    private static long currentOrgId = -1;
    private static long currentVOrgId = -1;

    /**
     * Public and not final. The org id methods compare against the literal -1 rather than this
     * field, so changing it does not change what counts as unset there.
     */
    public static long unsetId = -1;

    /**
     * Never read or assigned in this class. getImageCacheDir takes its context from AppFactory
     * instead.
     */
    public static Context appContext;

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return 获取当前用户uid
     */
    public static long getCurrentUserUid() {
        return UserAdapterHelper.getCurrentUserUid();
    }


    public static String getCurrentUserName() {
        // A null userInfo is handed straight to getDisplayName. Any null handling is left to
        // UserAdapterHelper.
        UserInfo userInfo = UserAdapterHelper.getUserInfoFromCache(getCurrentUserUid());
        String name = UserAdapterHelper.getDisplayName(userInfo);
        // An empty or null display name falls back to the uid as a decimal string. For example,
        // uid 10023 gives "10023".
        if(TextUtils.isEmpty(name)){
            name = "" + getCurrentUserUid();
        }
        return name;
    }

    /**
     * 默认提供一个加载图片的imageOptions
     */
    public static synchronized DisplayImageOptions getLoadingImageOptions() {
        // The check and the build happen under the class lock, so concurrent first callers still
        // get one shared instance. The disk cache is bound to whatever directory getImageCacheDir
        // returns on that first call.
        if (loadingImageOptions == null) {
            loadingImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.weibo_image_loading)
                    .showImageForEmptyUri(R.drawable.weibo_image_failed)
                    .showImageOnFail(R.drawable.weibo_image_failed)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .considerExifParams(true).writeLog(true)
                    .discCache(new TotalSizeLimitedDiscCache(getImageCacheDir(), discCacheSize))
                    .build();
        }
        return loadingImageOptions;
    }

    /**
     * 图片加载失败不展示无法获取时的图标
     */
    public static synchronized DisplayImageOptions getPlainImageOptions() {
        if (plainImageOptions == null) {
            // Same cache, scaling, EXIF and logging settings as the loading options, but with none
            // of the three placeholder drawables. It gets its own TotalSizeLimitedDiscCache over
            // the same directory and limit.
            plainImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .considerExifParams(true).writeLog(true)
                    .discCache(new TotalSizeLimitedDiscCache(getImageCacheDir(), discCacheSize))
                    .build();
        }
        return plainImageOptions;
    }

    /**
     * 图片长按监听器，可以通过该对象查看大图、扫描二维码或保存图片
     */
    public static synchronized PluginPictureLongClickListener createLongClickListener(Context context) {
        // A new listener is built on every call, never cached. Menu items are added in order: view
        // the large image, scan a QR code, save to the phone.
        return new PluginPictureLongClickListener.Builder(context)
                .addLongClickItem(new ViewInBrowseClickItem()) // 查看大图
                .addLongClickItem(new QRDetectClickItem()) // 扫描二维码
                .addLongClickItem(new SaveClickItem()) // 保存到手机
                .build();
    }

    /**
     * 图片缓存的文件夹
     */
    public static File getImageCacheDir() {
        // Looked up again on every call from AppFactory's application context under the folder
        // name "weibo". getAudioDir builds on this directory.
        return StorageUtils.getIndividualCacheDirectory(AppFactory.instance().getApplicationContext(), cacheDirName);
    }

    /**
     * 图片请求时附带的请求头
     */
    public static synchronized HashMap<String, String> getRequestHeaders() {
        // Built only once, so the "range" entry is put a single time, however many callers ask.
        if (requestHeaders == null) {
            requestHeaders = new HashMap<>();
            requestHeaders.put("range", "");
        }
        return requestHeaders;
    }

    /**
     * 设置组织组件的id
     *
     * @param orgId
     * @param vorgId
     */
    public static void setOrgIds(long orgId, long vorgId) {
        // No check is made on the values. Passing -1 for either id leaves hasOrgIds false.
        currentOrgId = orgId;
        currentVOrgId = vorgId;
    }

    public static void clearOrgIds() {
        currentOrgId = -1;
        currentVOrgId = -1;
    }

    public static boolean hasOrgIds() {
        // Both ids must be set. For example, setOrgIds(5, -1) makes this return false.
        return currentOrgId != -1 && currentVOrgId != -1;
    }

    /**
     * 获取组织组件模式下的orgId
     */
    public static long getCurrentOrgId() {
        return currentOrgId;
    }

    /**
     * 获取组织组件模式下的vOrgId
     */
    public static long getCurrentVOrgId() {
        return currentVOrgId;
    }

    public static File getAudioDir() {
        // The parent cache directory is created before the audio child. The results of mkdirs are
        // ignored, so the returned directory may not exist if creation fails.
        File dir = getImageCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(dir, audioDirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getAudioFile(String dentryId) {
        File dir = WeiboHelper.getAudioDir();
        // Only builds the path, named from dentryId plus ".amr". For example, "abc" gives
        // audio/abc.amr. A null id gives "null.amr", and nothing is created on disk.
        return new File(dir, dentryId + ".amr");
    }

    /**
     * @return 当前是否是访客模式
     */
    public static boolean isGuestMode() {
        return UserAdapterHelper.isGuestMode();
    }
}
