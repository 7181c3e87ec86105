// Stand-in for the maker's data-transfer SDK (com.nd.smartcan.datatransfer), not served by any registry.
package com.nd.smartcan.datatransfer;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs downloads on their own threads; a url may hold "${Name}" arguments of GlobalHttpConfig.
 */
public class DataTransfer {

    private static final DataTransfer INSTANCE = new DataTransfer();

    private static final int RUNNING = 0;
    private static final int STOPPED = 1;
    private static final int STOPPED_DELETE = 2;

    private final Map<String, Integer> mStates = new ConcurrentHashMap<String, Integer>();

    public static DataTransfer getInstance() {
        return INSTANCE;
    }

    /**
     * Downloads url to localPath; returns the task id for stop.
     */
    public String downFile(final String url, final String localPath, final IDataProcessListener listener) {
        final String taskId = UUID.randomUUID().toString();
        mStates.put(taskId, RUNNING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onNotifyBeginExecute(url, localPath, true);
                try {
                    fetch(taskId, ClientResource.resolve(url), new File(localPath), listener);
                    if (mStates.get(taskId) != RUNNING) {
                        listener.onNotifyPostFail(url, localPath, true, new IOException("stopped"));
                    } else {
                        listener.onNotifyPostExecute(url, localPath, true, localPath);
                    }
                } catch (IOException | ResourceException e) {
                    listener.onNotifyPostFail(url, localPath, true, e);
                } finally {
                    mStates.remove(taskId);
                }
            }
        }, "datatransfer-" + taskId).start();
        return taskId;
    }

    /**
     * Stops the task; deleteTemp also removes what it has written so far.
     */
    public void stop(String taskId, boolean deleteTemp) {
        if (taskId != null && mStates.containsKey(taskId)) {
            mStates.put(taskId, deleteTemp ? STOPPED_DELETE : STOPPED);
        }
    }

    private void fetch(String taskId, String url, File target, IDataProcessListener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() >= 400) {
                throw new IOException("download failed: HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            int state = RUNNING;
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    state = mStates.get(taskId);
                    if (state != RUNNING) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    listener.onNotifyProgress(url, target.getPath(), true, done, total);
                }
            } finally {
                out.close();
                in.close();
            }
            if (state == STOPPED_DELETE) {
                target.delete();
            }
        } finally {
            connection.disconnect();
        }
    }

    private volatile DataTransferConfiguration mConfiguration;

    /** Keeps the configuration (context and callback handler) the app set up. */
    public void init(DataTransferConfiguration configuration) {
        mConfiguration = configuration;
    }

    public DataTransferConfiguration getConfiguration() {
        return mConfiguration;
    }
}
