/*
 * Finds cache directories reported by other components, measures their total size on disk and
 * deletes them, with AsyncTask wrappers that run this off the main thread and report through
 * callbacks. getCacheInfo fires a synchronous app event, gathers the returned paths, reduces them
 * with filter and sums them with getSize. It stores the results in the shared fields mCacheFileSet
 * and totalsize, which deleteCache and the clear tasks read, so sizing is expected before
 * clearing. ClearCacheTask cancels itself when no directory set has been gathered, whereas
 * deleteCache recomputes on its own when totalsize is 0.
 */
package com.nd.ui.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.format.Formatter;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.sdp.nd.social.settingui.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 缓存管理器
 * <p>
 * 缓存管理器用于缓存数据的状态查看和清理
 */
public class CacheManager {
    private static final String TAG = CacheManager.class.getSimpleName();

    /**
     * These values are compared with each entry's "type"; only CACHE_TYPE_DB changes behaviour,
     * because its paths are never gathered.
     */
    public static final int CACHE_TYPE_DB = 0x01;
    public static final int CACHE_TYPE_IMG = 0x02;
    public static final int CACHE_TYPE_CACHE = 0x03;
    public static final int CACHE_TYPE_SDCARD = 0x04;
    private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";
    /**
     * Byte count from the last getCacheInfo run; it is 0 before any run and is set back to 0 by
     * deleteCache.
     */
    private long totalsize = 0;
    /**
     * 可供清除的缓存目录集
     */
    private Set<String> mCacheFileSet;

    public long getTotalsize() {
        return totalsize;
    }

    public Set<String> getCacheFileSet() {
        return mCacheFileSet;
    }


    /**
     * 异步计算缓存大小
     */
    public void statCacheSize(Context context, StatCacheSizeCallback callback) {

        new StatCacheSizeTask(context, callback).execute();
    }


    /**
     * 异步清除缓存
     */
    public void clearCache(Context context, ClearCacheCallback callback) {
        new ClearCacheTask(context, callback).execute();

    }

    /**
     * 异步清除缓存（不显示进度框）
     */
    public void clearCacheNoUI(Context context, ClearCacheCallback callback) {
        new ClearCacheNoUiTask(context, callback).execute();

    }


    /**
     * 获取缓存信息
     *
     * @return 格式化后的缓存大小
     */
    public String getCacheInfo(Context context) {
        // Each responder may return a map whose "cache_info" is a JSONArray of objects with an int
        // "type" and a "paths" array.
        MapScriptable[] mixed_infos = AppFactory.instance().triggerEventSync(context, EVENT_GET_CACHE_INFO, null);


        if (mixed_infos == null) {
            // On a null result both fields keep their previous values, so totalsize read
            // afterwards may be stale.
            return "";
        }

        Set<String> tmpSet = new HashSet<String>();
        for (MapScriptable msp : mixed_infos) {
            Object obj = msp.get("cache_info");
            JSONArray jsonArray;
            // A missing or non-array value is treated as an empty list, so that responder adds
            // nothing.
            if (obj == null || !(obj instanceof JSONArray)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = (JSONArray) obj;
            }
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                    //只处理缓存路径
                    int type = jsonObject.optInt("type");
                    JSONArray paths = jsonObject.optJSONArray("paths");
                    // An entry without "type" reads as 0 and is kept; an element that is not a
                    // JSONObject throws, and the catch below drops the rest of that responder's
                    // array while the other responders still run.
                    if (type == CACHE_TYPE_DB || paths == null) {
                        continue;
                    }
                    for (int j = 0; j < paths.length(); j++) {
                        String path = paths.optString(j);
                        if (path != null) {
                            tmpSet.add(path.trim());
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        // Paths were trimmed and deduplicated by the set; filter now removes non-directories and
        // nested directories.
        mCacheFileSet = filter(tmpSet);
        totalsize = culculateSize(mCacheFileSet);
        return Formatter.formatFileSize(context, totalsize);
    }


    /**
     * 计算目录集的总大小
     *
     * @param folders 目录集
     * @return 字节数
     */
    private long culculateSize(Set<String> folders) {
        long size2 = 0;
        for (String pathx2 : folders) {
            size2 += getSize(new File(pathx2));
        }
        return size2;
    }

    /**
     * 获取文件的大小，如果是目录就累加后返回，如果是文件就返回该文件的大小
     *
     * @param file 文件或者文件夹
     * @return 字节数
     */
    public long getSize(File file) {
        // Recursively sums file lengths; a missing path counts 0, and a directory whose listing
        // fails contributes 0.
        long size = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] fl = file.listFiles();
                if (fl != null) {
                    for (File f : fl) {
                        size += getSize(f);
                    }
                }
            } else {
                size += file.length();
            }
        }
        return size;

    }

    /**
     * 去除掉重复路径，只保留存在的目录
     *
     * @param tmpList
     * @return
     */
    private Set<String> filter(Set<String> tmpList) {
        // Keeps an existing directory only if no other existing directory in the set is a strict
        // ancestor, so {"/a/cache", "/a/cache/img", "/a/x.txt"} reduces to {"/a/cache"} and nested
        // bytes are not counted twice.
        Set<String> tmpFileSet = new HashSet<String>();

        for (String strOut : tmpList) {
            boolean ingnore = false;
            File fileOut = new File(strOut);
            if (!fileOut.exists()) {
                continue;
            }
            if (!fileOut.isDirectory()) {
                continue;
            }
            for (String strIns : tmpList) {
                File fileIns = new File(strIns);
                if (!fileIns.exists() || !fileIns.isDirectory()) {
                    continue;
                }
                String strOutPath = fileOut.getAbsolutePath();
                // The separator appended in the test below means "/a/cache2" is not treated as
                // inside "/a/cache".
                String strInsPath = fileIns.getAbsolutePath();
//增加判定两个字符串是否相等的逻辑，因为如果两字符串相等，则contains方法一定返回true，导致清理缓存的时候最终清理的结果是0K
                if (!strOutPath.equals(strInsPath) && strOutPath.startsWith(strInsPath + File.separator)) {
                    ingnore = true;
                    break;
                }
            }

            if (!ingnore) {
                tmpFileSet.add(fileOut.getAbsolutePath());
            }
        }
        return tmpFileSet;
    }

    public void deleteCache(Context context) {
        // A zero size is taken as not yet measured, so the set is rebuilt first; mCacheFileSet
        // itself is left unchanged after deletion.
        if (totalsize == 0) {
            Logger.d(TAG, "in sizecheck");
            getCacheInfo(context);
        }
        if (mCacheFileSet != null && !mCacheFileSet.isEmpty()) {
            for (String path : mCacheFileSet) {
                delete(new File(path));
            }
        }
        totalsize = 0;
    }

    public void delete(File file) {
        // Children are deleted before their parent so the directory is empty when its own delete
        // runs; recursion happens only when the listing is not null and file.length() reports more
        // than 0.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null && file.length() > 0) {
                for (File f : children) {
                    delete(f);
                }
            }
        }
        try {
            // The entry is first renamed to its path with the current millisecond time appended,
            // and the delete is then done on that new name.
            File fileTo = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(fileTo);
            fileTo.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats bytes as megabytes, or as gigabytes from 1024 M up, with one decimal; anything below
     * 104857.6 bytes (0.1 × 1048576) shows "0.1 M". For example, 52428800 gives "50.0 M", and
     * 2147483648 gives 2048 M, which becomes "2.0 G".
     */
    public static String formatSize(long sizeTmp) {
        String strSize;
        if (sizeTmp - 104857.6 < 0) {
            strSize = "0.1 M";
        } else {
            Float size = sizeTmp / 1048576F;
            if (size - 1024 >= 0f) {
                size /= 1024;
                strSize = String.format("%.1f%s", size, " G");
            } else {
                strSize = String.format("%.1f%s", size, " M");
            }
        }
        return strSize;
    }


    class ClearCacheTask extends AsyncTask<Object, Integer, Boolean> {

        private ProgressDialog progressDialog;
        private Context context;
        private ClearCacheCallback callback;

        public ClearCacheTask(Context context, ClearCacheCallback callback) {
            this.context = context;
            this.callback = callback;

        }

        @Override
        protected void onPreExecute() {
            // Clearing needs a set from an earlier getCacheInfo; when there is none the task is
            // cancelled, and because AsyncTask does not call onPostExecute for a cancelled task,
            // the callback is not invoked.
            if (mCacheFileSet == null || mCacheFileSet.isEmpty()) {
                this.cancel(true);
                return;
            }
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.setting_cache_clearing), true);

        }

        @Override
        protected Boolean doInBackground(Object... params) {
            return clearInBackground(params);
        }


        protected Boolean clearInBackground(Object... params) {
            // Runs on the worker thread and writes the outer fields shared with the other tasks.
            deleteCache(context);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onClearFinished(result);
        }

        protected void onClearFinished(Boolean result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (callback != null) {
                callback.onClearCompleted();
            }
        }


    }

    /**
     * Same as ClearCacheTask without the dialog and without the empty-set check, so deleteCache
     * may gather the set itself.
     */
    class ClearCacheNoUiTask extends AsyncTask<Object, Integer, Boolean> {


        private Context context;
        private ClearCacheCallback callback;

        public ClearCacheNoUiTask(Context context, ClearCacheCallback callback) {
            this.context = context;
            this.callback = callback;

        }


        @Override
        protected Boolean doInBackground(Object... params) {
            return clearInBackground(params);
        }


        protected Boolean clearInBackground(Object... params) {
            deleteCache(context);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onClearFinished(result);
        }

        protected void onClearFinished(Boolean result) {
            if (callback != null) {
                callback.onClearCompleted();
            }
        }


    }


    /**
     * 计算缓存的task
     */
    class StatCacheSizeTask extends AsyncTask<Object, Integer, Long> {
        private Context context;

        private StatCacheSizeCallback callback;

        public StatCacheSizeTask(Context context, StatCacheSizeCallback callback) {
            this.context = context;
            this.callback = callback;

        }


        @Override
        protected Long doInBackground(Object... params) {
            return statInBackground(params);
        }


        protected Long statInBackground(Object... params) {
            getCacheInfo(context);
            // Returns the field set by getCacheInfo; when the event returned null, this is
            // whatever value was stored before.
            return totalsize;
        }

        @Override
        protected void onPostExecute(Long result) {
            onStatFinished(result);
        }

        protected void onStatFinished(Long sizStr) {
            // Called on the main thread with the byte count, which formatSize or Formatter can
            // turn into text.
            if (callback != null) {
                callback.onStatCompleted(sizStr);
            }
        }


    }


    /**
     * 计算缓存的回调
     */
    public interface StatCacheSizeCallback {
        public void onStatCompleted(long totlaSize);
    }


    /**
     * 清除缓存的回调
     */
    public interface ClearCacheCallback {
        public void onClearCompleted();
    }

}
