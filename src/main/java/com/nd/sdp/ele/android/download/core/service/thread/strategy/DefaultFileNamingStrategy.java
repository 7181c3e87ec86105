/*
 * Picks the local path of a download and, when that path is taken, a free numbered one.
 * getFilePath builds the first choice from the configured root and a name taken from the uri.
 * onConflict is then called with that path and walks numbered variants until one is free.
 * isRenameOnConflict returning true tells the caller to use onConflict rather than overwrite.
 */
package com.nd.sdp.ele.android.download.core.service.thread.strategy;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;

import java.io.File;

/**
 * Names a download after the last segment of its uri (else its resource id) in the download root;
 * a name already taken gets a number: a.mp4, a(1).mp4, a(2).mp4 ...
 */
public class DefaultFileNamingStrategy implements IDownloadFileNamingStrategy {

    @Override
    public boolean isRenameOnConflict() {
        return true;
    }

    @Override
    public String getFilePath(DownloadResource pResource) throws DownloadException {
        String root = Constants.DOWNLOAD_ROOT_DIRECTORY;
        // An unset or empty root falls back to a "download" folder on external storage.
        if (TextUtils.isEmpty(root)) {
            root = new File(Environment.getExternalStorageDirectory(), "download").getAbsolutePath();
        }
        String name = pResource.getUri() == null ? null : Uri.parse(pResource.getUri()).getLastPathSegment();
        if (name != null) {
            // Keeping only the final name part stops a segment that still holds a separator from
            // placing the file outside the root.
            name = new File(name).getName();
        }
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = String.valueOf(pResource.getResId());
        }
        return new File(root, name).getAbsolutePath();
    }

    @Override
    public String onConflict(String oldPath) throws DownloadException {
        File old = new File(oldPath);
        String name = old.getName();
        // The dot must come after the first character, so ".nomedia" keeps its whole name as the
        // base and becomes ".nomedia(1)".
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; i < 1000; i++) {
            // The split is at the last dot, so "a.tar.gz" becomes "a.tar(1).gz", then
            // "a.tar(2).gz".
            File candidate = new File(old.getParentFile(), base + "(" + i + ")" + ext);
            // A name also counts as taken while its ".download" partner file exists.
            if (!candidate.exists() && !new File(candidate.getPath() + ".download").exists()) {
                return candidate.getAbsolutePath();
            }
        }
        // Once all 999 numbered names are taken, it gives up with a DownloadException.
        throw new DownloadException(Constants.EXCEPTION_FILE_SIZE_ERROR);
    }
}
