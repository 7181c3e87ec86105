/*
 * Loader callbacks that query the DownloadTask table through the ActiveAndroid content provider
 * and hand the rows, as DownloadTask objects, to an IUpdateListener. The setters store the query's
 * selection, arguments, projection and sort order, and onCreateLoader reads them. They therefore
 * only affect loaders created after they are called. The listener receives a list after every load
 * and null on reset or when the cursor is null.
 */
package com.nd.hy.android.download.ui.views;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.activeandroid.content.ContentProvider;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 从ContentProvider获取资源任务列表，此类可被子类继承以改写，该类只处理了从ContentProvider获取数据的操作，
 * 至于如何展示，则交由 {@link IUpdateListener } 去实现
 */
@Deprecated
public class DownloadTaskLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = DownloadTaskLoader.class.getSimpleName();
    protected IUpdateListener listener;
    protected Context context;
    
    /**
     * Left null by default, which passes no filter, default sort order and all columns to
     * CursorLoader.
     */
    protected String selection;
    protected String[] arguments;
    protected String sortOrder;
    protected String[] projection;
    
    public DownloadTaskLoader(Context context, IUpdateListener listener) {
        this.context = context;
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(
                context,
                ContentProvider.createUri(DownloadTask.class, null),
                projection, selection, arguments, sortOrder
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (listener != null) {
            List<DownloadTask> result = null;
            if (data != null) {
                result = new ArrayList<>();
                // The cursor is read from its first row, and each row is loaded into a new
                // DownloadTask.
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    DownloadTask downloadTask = new DownloadTask();
                    downloadTask.loadFromCursor(data);
                    result.add(downloadTask);
                }
            }
            // A cursor with no rows gives an empty list, while a null cursor gives null, so the
            // listener can tell the two apart.
            listener.onUpdate(result);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (listener != null) {
            // On reset the old cursor is about to be closed, so the listener is given null to drop
            // what it displayed.
            listener.onUpdate(null);
        }
    }
    
    /**
     * The arguments fill the '?' placeholders in the selection, in order.
     */
    public void setSelection(String selection, String[] arguments) {
        this.selection = selection;
        this.arguments = arguments;
    }
    
    public void setProjection(String[] projection) {
        this.projection = projection;
    }
    
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
    
}
