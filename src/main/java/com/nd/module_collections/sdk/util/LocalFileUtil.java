/*
 * Maps a Favorite to a file in a local download folder and opens or deletes that file. getPath
 * builds a file name from the content's title, mime, md5 or dentry id. resolveInBasePath places
 * that name under getBasePath and refuses any name whose canonical path leaves the folder.
 * openFile and deleteFile call getPath and catch any Exception, only printing its stack trace.
 */
package com.nd.module_collections.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;

public class LocalFileUtil {
    private static final String PATH_UNDERLINE = "_";
    /**
     * Chosen once, on the first getBasePath call, and reused afterwards even if the storage state
     * changes.
     */
    private File mBasePath;
    private Context mContext;

    public LocalFileUtil(Context mContext) {
        this.mContext = mContext;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取基础目录,如果外部存储可用,使用外部存储
     */
    public File getBasePath() throws IOException {

        if (mBasePath == null) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mBasePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            } else {
                mBasePath = new File(mContext.getCacheDir(), PATH_UNDERLINE);
            }
        }
        return mBasePath;
    }

    /**
     * 获取文件路径
     */
    public File getPath(Favorite favorite) throws IOException {
        File file;
        if (favorite != null && favorite.content != null) {
            String title = favorite.content.title;
            if (!TextUtils.isEmpty(title)) {
                // Long titles keep their last 30 characters so that the extension survives; for
                // example, a 40-character title becomes its characters 10 through 39.
                if (title.length() > 30) {
                    title = title.substring(title.length() - 30, title.length());
                }
                // The mime is appended as an extension only when it is non-empty, shorter than 10
                // characters and not already the ending. For example, title "photo" with mime
                // "jpg" gives "photo.jpg", while a title already ending in ".jpg" is kept as is
                // unless it contains no_name, in which case md5 becomes the name.
                if (!TextUtils.isEmpty(favorite.content.mime) && favorite.content.mime.length() < 10 && !title.endsWith("." + favorite.content.mime)) {
                    file = resolveInBasePath(title + "." + favorite.content.mime);
                } else if (title.contains("no_name")) {
                    file = resolveInBasePath(favorite.content.md5);
                } else {
                    file = resolveInBasePath(title);
                }

            } else {
                file = resolveInBasePath(Favorite.getDentryIdString(favorite) + "." + favorite.content.mime);
            }
        } else {
            file = resolveInBasePath(Favorite.getDentryIdString(favorite) + "_no_name");
        }

        return file;
    }

    private File resolveInBasePath(String name) throws IOException {
        File base = getBasePath();
        File file = new File(base, name);
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // A trailing separator is added to the base before the prefix test, so a sibling such as
        // /base2/x does not pass as being inside /base. A name like ../x, or one that resolves to
        // the base itself, throws IOException.
        if (!filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
            throw new IOException("File name resolves outside the base directory: " + name);
        }
        return file;
    }

    /**
     * 按文件格式打开一个文件
     */
    public void openFile(Favorite favorite) {
        if (favorite != null) {
            try {
                File file = getPath(favorite);
                FileUtil.openFile(mContext, file);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 删除本地文件
     */
    public void deleteFile(Favorite favorite) {
        if (null != favorite) {
            try {
                File file = getPath(favorite);
                // The boolean returned by delete is not checked, so a file that does not exist
                // causes no error.
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
