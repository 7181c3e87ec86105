/*
 * Shared base for repository handlers that probe candidate download hosts and translate
 * proxy-wrapped failures. Subclasses implement queryResource, and callers go through the final
 * query, which forwards to it. query turns an UndeclaredThrowableException caused by SysException
 * into a DownloadException. detectUrlValidity is a helper that subclasses call to pick the first
 * host that answers successfully.
 */
package com.nd.hy.android.platform.course.view.download;

import android.util.Log;

import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.exception.DownloadException;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.platform.course.data.exception.SysException;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public abstract class AbsStudyRepositoryHandler extends AbsRepositoryHandler {

    public AbsStudyRepositoryHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Hosts are tried in list order, and the first whose host + path answers with a 2xx code is
     * returned. An IOException on one host is logged and the next host is tried. An empty list, or
     * no host succeeding, throws DownloadException.
     */
    protected String detectUrlValidity(List<String> hosts, String path) throws DownloadException {
        String validHost = null;

        for (String host : hosts) {

            boolean shouldClone = false;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(host + path);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(20000);
                urlConnection.setInstanceFollowRedirects(true);
                urlConnection.setRequestProperty("Accept-Encoding", "identity");

                shouldClone = true;
                // Integer division buckets the status, e.g. 206 / 100 = 2, so every code from 200
                // to 299 counts as reachable.
                int responseCode = urlConnection.getResponseCode() / 100;
                if (responseCode == 2) {
                    validHost = host;
                    break;
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.e("RepositoryHandler", e.getMessage());
            } finally {
                if (shouldClone && urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        if (validHost == null) {
            throw new DownloadException("Hosts Invalid");
        }

        return validHost;
    }

    abstract ResourceCreator queryResource(ResourceRepository resourceRepository, long downloadTaskId) throws Exception;

    @Override
    public final ResourceCreator query(ResourceRepository resourceRepository, long downloadTaskId) throws Exception {
        try {
            return queryResource(resourceRepository, downloadTaskId);
        } catch (UndeclaredThrowableException e) {
            if (e.getCause() instanceof SysException) {
                throw new DownloadException(e.getCause().getMessage());
            }
            throw e;
        }
    }
}
