/*
 * Starts a normal upload of a local file through TransmitDaoManager, after first checking that the
 * network is available. When there is no network it shows a toast and returns, so the listener
 * gets no callback. Otherwise the file's last path segment is used as the uploaded name.
 */
package com.nd.module_cloudalbum.ui.service;

import android.content.Context;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.util.Transmit.TransmitDaoManager;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.datatransfer.utils.EvnUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;

public class UploadPhotoUtil {

    private static final String TAG = "UploadPhotoUtil";

    public static void uploadPhoto(Context context, Session session, String localUri,
                                   IDataProcessListener listener) throws DaoException, IllegalStateException{
        // The network check comes before any file handling, so without a connection neither the
        // file name nor the upload call is reached.
        if (!EvnUtils.isNetworkAvailable(context)) {

            ToastUtils.display(context, R.string.cloudalbum_net_warn_no_network);
            return;
        }
        // The name is taken from the local path alone, for example "/sdcard/DCIM/a.jpg" gives
        // "a.jpg".
        String name = new File(localUri).getName();
        TransmitDaoManager.normalUpload(context, session, localUri, name, listener);
    }
}
