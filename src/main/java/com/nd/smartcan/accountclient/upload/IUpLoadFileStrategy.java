/*
 * A per-file check, given the app context, that decides whether a file is to be uploaded.
 */
package com.nd.smartcan.accountclient.upload;

import android.content.Context;

import java.io.File;

/**
 * Decides whether a file is to be uploaded at all.
 */
public interface IUpLoadFileStrategy {

    boolean isShouldUpLoad(Context context, File file);
}
