// Stand-in for the maker's content-service upload SDK (com.nd.hy.android.cs.wrap), not served by any registry.
// The content server is not here: a task "uploads" by reading its local file through; a file that can't be
// read fails the task.
package com.nd.hy.android.cs.wrap;

import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.raizlabs.android.dbflow.runtime.FlowContentObserver;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queues uploads per session and tells the session's watchers each time a task changes state.
 */
public class CsWrapperManager {
    private static final Map<String, List<UploadTask>> sTasks = new ConcurrentHashMap<>();
    private static final Map<String, List<FlowContentObserver.OnModelStateChangedListener>> sWatchers = new ConcurrentHashMap<>();
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public static void watchUploadTask(FlowContentObserver.OnModelStateChangedListener listener, String session) {
        watchers(session).add(listener);
    }

    public static void unwatchUploadTask(FlowContentObserver.OnModelStateChangedListener listener, String session) {
        watchers(session).remove(listener);
    }

    /** The session's tasks, oldest first; an empty list when it has none. */
    public static List<UploadTask> queryUploadTasks(String session) {
        List<UploadTask> tasks = session == null ? null : sTasks.get(session);
        return tasks == null ? new ArrayList<UploadTask>() : new ArrayList<>(tasks);
    }

    /** Queues the local file under the task id, replacing an earlier task of that id. */
    public static void putUploadTask(CsContext csContext, String taskId, String localFile) {
        final String session = csContext.getSession();
        final UploadTask task = new UploadTask(taskId, localFile, csContext.getPath());
        List<UploadTask> tasks = sTasks.get(session);
        if (tasks == null) {
            tasks = new CopyOnWriteArrayList<>();
            sTasks.put(session, tasks);
        }
        for (UploadTask old : tasks) {
            if (old.getTaskId().equals(taskId)) {
                tasks.remove(old);
            }
        }
        tasks.add(task);
        notifyChanged(session);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                task.setState(UploadTask.STATE_UPLOADING);
                notifyChanged(session);
                task.setState(readThrough(task.getLocalFile()) ? UploadTask.STATE_SUCCESS : UploadTask.STATE_FAIL);
                notifyChanged(session);
            }
        });
    }

    private static boolean readThrough(String localFile) {
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(localFile)) {
            while (in.read(buffer) != -1) {
                // read the whole file
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static List<FlowContentObserver.OnModelStateChangedListener> watchers(String session) {
        List<FlowContentObserver.OnModelStateChangedListener> list = sWatchers.get(session);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            sWatchers.put(session, list);
        }
        return list;
    }

    private static void notifyChanged(String session) {
        for (FlowContentObserver.OnModelStateChangedListener listener : watchers(session)) {
            listener.onModelStateChanged(UploadTask.class, BaseModel.Action.CHANGE, new SQLCondition[0]);
        }
    }
}
