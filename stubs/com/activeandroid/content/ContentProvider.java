// Stand-in for the maker's build of the ActiveAndroid ORM (com.activeandroid), not served by any registry.
package com.activeandroid.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.activeandroid.Cache;
import com.activeandroid.Model;

/**
 * Serves model tables as content://{package}/{table}[/{id}]; the uri of a model class comes from createUri.
 */
public class ContentProvider extends android.content.ContentProvider {

    private static String sAuthority;

    @Override
    public boolean onCreate() {
        sAuthority = getContext().getPackageName();
        return true;
    }

    public static Uri createUri(Class<? extends Model> type, Long id) {
        String authority = sAuthority != null ? sAuthority : Cache.getContext().getPackageName();
        StringBuilder uri = new StringBuilder("content://").append(authority).append('/')
                .append(Cache.getTableInfo(type).getTableName().toLowerCase());
        if (id != null) {
            uri.append('/').append(id);
        }
        return Uri.parse(uri.toString());
    }

    private static String tableOf(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private static String withId(Uri uri, String selection, String idName) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = idName + " = " + Long.parseLong(uri.getPathSegments().get(1));
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = Cache.openDatabase().query(tableOf(uri), projection, withId(uri, selection, "_id"),
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + uri.getAuthority() + "." + tableOf(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = Cache.openDatabase().insert(tableOf(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = Cache.openDatabase().delete(tableOf(uri), withId(uri, selection, "_id"), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = Cache.openDatabase().update(tableOf(uri), values, withId(uri, selection, "_id"), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
