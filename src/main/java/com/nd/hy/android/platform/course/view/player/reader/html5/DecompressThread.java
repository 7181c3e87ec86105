/*
 * Runs on its own thread to turn a downloaded package file into a folder of files. It hands the
 * path to FileCryptHelper.decode, derives the folder from the file name, streams each zip entry
 * into that folder and reports once through the callback. Any exception from decoding or unpacking
 * goes to onError instead. Both callbacks therefore run on this worker thread, not the main one.
 */
package com.nd.hy.android.platform.course.view.player.reader.html5;

import com.nd.hy.android.platform.course.view.player.FileCryptHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded HTML5 document package (a zip, stored encrypted) into the folder beside it
 * named after it: the file is decoded first (the callback's owner encodes it again), then every
 * entry is written under that folder.
 */
public class DecompressThread extends Thread {

    /**
     * Both methods receive the original package path, so one callback can tell several threads
     * apart.
     */
    public interface OnDecompressThreadCallback {
        void onComplete(String path, String destDir);

        void onError(String path, Exception error);
    }

    private final String mPath;
    private final OnDecompressThreadCallback mCallback;

    public DecompressThread(String path, OnDecompressThreadCallback callback) {
        mPath = path;
        mCallback = callback;
    }

    @Override
    public void run() {
        try {
            FileCryptHelper.decode(mPath);
            File zip = new File(mPath);
            String name = zip.getName();
            int dot = name.lastIndexOf('.');
            // The folder is the file name without its last extension, e.g. /sd/doc/a1.zip unpacks
            // into /sd/doc/a1. A name with no dot, or whose only dot is first such as .zip, gets
            // _files appended instead (.zip_files), so the folder never takes the file's own name.
            File destDir = new File(zip.getParentFile(), dot > 0 ? name.substring(0, dot) : name + "_files");
            unzip(zip, destDir);
            // The path handed on ends with a separator, e.g. /sd/doc/a1/.
            mCallback.onComplete(mPath, destDir.getAbsolutePath() + File.separator);
        } catch (Exception e) {
            // Any failure lands here, including one after some entries were written; files already
            // unpacked are left in place.
            mCallback.onError(mPath, e);
        }
    }

    private static void unzip(File zip, File destDir) throws IOException {
        // The canonical root gets a trailing separator so that a sibling such as /sd/doc/a1x
        // cannot pass the prefix test meant for /sd/doc/a1.
        String destRoot = destDir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)))) {
            // One buffer is shared by every entry instead of allocating one per file.
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File target = new File(destDir, entry.getName());
                // An entry may not leave the destination folder ("../").
                if (!target.getCanonicalPath().startsWith(destRoot)) {
                    throw new IOException("entry outside the package folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    // A directory entry only creates the folder.
                    target.mkdirs();
                    continue;
                }
                // Each file still creates its own parent folders, because a zip need not list its
                // directories before their files.
                target.getParentFile().mkdirs();
                // Each file's stream is closed after its entry, while the zip stream stays open
                // for the next entry.
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                    copy(in, out, buffer);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        // ZipInputStream.read returns -1 at the end of the current entry, so this copies exactly
        // one entry.
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }
}
