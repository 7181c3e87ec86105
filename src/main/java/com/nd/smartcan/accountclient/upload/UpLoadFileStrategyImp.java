/*
 * Accepts only a non-null regular file that can be read and holds at least one byte; folders,
 * missing files and empty files are refused.
 */
package com.nd.smartcan.accountclient.upload;

import android.content.Context;

import java.io.File;

/**
 * Uploads any readable, non-empty file.
 */
public class UpLoadFileStrategyImp implements IUpLoadFileStrategy {

    @Override
    public boolean isShouldUpLoad(Context context, File file) {
        return file != null && file.isFile() && file.canRead() && file.length() > 0;
    }
}
