/*
 * Copies the area database from the app's assets into the databases folder on a background thread,
 * when the folder does not have it yet. The copy is written beside the target under a .part name
 * and renamed only when complete. The target name therefore never holds a half-written file, and a
 * copy cut short is redone on the next call.
 */
package com.nd.hy.elearnig.certificate.sdk.utils;

import android.content.Context;

import com.nd.hy.elearnig.certificate.sdk.db.area.AreaInfoDao;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the area database (AreaInfoDao's) in place: copied once, in the background, from the app's
 * assets when they hold it and the databases folder does not yet.
 */
public enum AreaInfoManager {
    INSTANCE;

    public void loadAreaInfo() {
        final Context context = AppContextUtils.getContext();
        // No context means no copy, and the next call tries again.
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = context.getDatabasePath(AreaInfoDao.DB_NAME);
                if (target.exists()) {
                    return;
                }
                try {
                    InputStream in = context.getAssets().open(AreaInfoDao.DB_NAME);
                    // The databases folder may not exist yet on a fresh install, and
                    // FileOutputStream would fail without it.
                    target.getParentFile().mkdirs();
                    File part = new File(target.getPath() + ".part");
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    part.renameTo(target);
                } catch (IOException e) {
                    // the assets hold no area database: no areas to pick
                }
            }
        }, "ele-ctf-areas").start();
    }
}
