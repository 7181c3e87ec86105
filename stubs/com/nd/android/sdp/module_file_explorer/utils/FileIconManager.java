// Stand-in for the maker's file explorer module (com.nd.android.sdp.module_file_explorer), not served by any registry.
package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Locale;

/**
 * Shows the icon of a file: a picture shows itself (its local path or its thumbnail address),
 * other files a mark coloured by their kind (document, sheet, slides, archive, audio/video, other).
 */
public enum FileIconManager {
    INSTANCE;

    /**
     * @param isLocal true when path is a local file, false when it is a download address
     * @param name    the file's name, whose extension tells its kind (else the path's)
     */
    public void setFileIcon(Context context, boolean isLocal, String path, String name, ImageView view,
                            DisplayImageOptions options, ImageLoadingListener listener) {
        if (view == null) {
            return;
        }
        String ext = extension(name != null ? name : path);
        view.setImageDrawable(new ColorDrawable(colorOf(ext)));
        if (isPicture(ext) && path != null && ImageLoader.getInstance().isInited()) {
            String uri = isLocal ? "file://" + path : path;
            ImageLoader.getInstance().displayImage(uri, view, options, listener);
        }
    }

    private static String extension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static boolean isPicture(String ext) {
        return ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif") || ext.equals("bmp") || ext.equals("webp");
    }

    private static int colorOf(String ext) {
        if (ext.startsWith("doc") || ext.equals("txt") || ext.equals("pdf")) {
            return 0xFF3F7FD9;
        } else if (ext.startsWith("xls") || ext.equals("csv")) {
            return 0xFF2E9E4F;
        } else if (ext.startsWith("ppt")) {
            return 0xFFE06A2C;
        } else if (ext.equals("zip") || ext.equals("rar") || ext.equals("7z")) {
            return 0xFF8E6BBF;
        } else if (ext.equals("mp3") || ext.equals("amr") || ext.equals("mp4") || ext.equals("avi")) {
            return 0xFFD64F7A;
        }
        return 0xFF9E9E9E;
    }
}
