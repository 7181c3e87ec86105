/*
 * Exposes ten tables of the "ForceLearning" database through one Android ContentProvider under a
 * single authority. A static UriMatcher turns a content URI whose path is exactly a table name
 * into an integer code. Each operation switches on that code to pick the table, then works on the
 * writable SQLiteDatabase that FlowManager returns for the database name. Inserts and updates take
 * their SQLite conflict algorithm from the table's DBFlow ModelAdapter, so each model class
 * decides what happens on a constraint clash. Writes call ContentResolver.notifyChange on the
 * request URI, and query registers that same URI on its cursor, which links readers to later
 * writes.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * This class is used to combine multiple tables into one ContentProvider.
 */
public final class CompulsoryBase_Provider extends BaseContentProvider {


    public CompulsoryBase_Provider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static final String AUTHORITY =
            "com.nd.hy.android.elearning.compulsory.provider";
    
    
    /**
     * The match codes run from 0 to 9, one per table. They must stay distinct and must never equal
     * UriMatcher.NO_MATCH (-1), since match returns that value for unknown URIs and every switch
     * below sends it to its default branch. Adding a table means adding a new code here, an addURI
     * call in the static block, and a case in each of getType, query, insert, bulkInsert, delete
     * and update.
     */
    private static final int TaskResource_CONTENT_URI = 0;
    
    
    
    /**
     * CommonTask's code. Like every code here, it only reaches the switches through MATCHER, never
     * directly from callers.
     */
    private static final int CommonTask_CONTENT_URI = 1;
    
    
    
    private static final int RecommendsBannerItem_CONTENT_URI = 2;
    
    
    
    private static final int RankChangeinfo_CONTENT_URI = 3;
    
    
    
    private static final int StudyTaskInfo_CONTENT_URI = 4;
    
    
    
    private static final int StudyLog_CONTENT_URI = 5;
    
    
    
    private static final int TaskRank_CONTENT_URI = 6;
    
    
    
    private static final int RankReportInfo_CONTENT_URI = 7;
    
    
    
    private static final int TaskDetailInfo_CONTENT_URI = 8;
    
    
    
    private static final int StudyStat_CONTENT_URI = 9;
    
    

    /**
     * Built with NO_MATCH as the root code, so match returns -1 for any URI not registered below.
     * It is static and filled once in the class initializer, before any instance method can use
     * it.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // add for each of the tables.
        
        MATCHER.addURI(AUTHORITY, "TaskResource", TaskResource_CONTENT_URI);
        
        MATCHER.addURI(AUTHORITY, "CommonTask", CommonTask_CONTENT_URI);
        
        MATCHER.addURI(AUTHORITY, "RecommendsBannerItem", RecommendsBannerItem_CONTENT_URI);
        
        MATCHER.addURI(AUTHORITY, "RankChangeinfo", RankChangeinfo_CONTENT_URI);
        
        MATCHER.addURI(AUTHORITY, "StudyTaskInfo", StudyTaskInfo_CONTENT_URI);
        
        // The path string registered here is written separately from the SQL table name in the
        // operation switches. The two must stay equal by hand, or the URI will match but the query
        // will address a different table.
        MATCHER.addURI(AUTHORITY, "StudyLog", StudyLog_CONTENT_URI);
        
        MATCHER.addURI(AUTHORITY, "TaskRank", TaskRank_CONTENT_URI);
        
        MATCHER.addURI(AUTHORITY, "RankReportInfo", RankReportInfo_CONTENT_URI);
        
        MATCHER.addURI(AUTHORITY, "TaskDetailInfo", TaskDetailInfo_CONTENT_URI);
        
        // This is the tenth and last registration, paired one to one with the constants above. A
        // URI registered without a matching case in each switch would fall to that switch's
        // default branch.
        MATCHER.addURI(AUTHORITY, "StudyStat", StudyStat_CONTENT_URI);
        
    }

    /**
     * Supplies the DBFlow database name through an override of the base class. The same literal
     * "ForceLearning" is repeated in every FlowManager call below, so renaming the database means
     * changing all of these occurrences together.
     */
    @Override
    public final String getDatabaseName() {
        return "ForceLearning";
    }

    @Override
    public final String getType(Uri uri) {
        String type;
        // match returns the code registered for the URI's path, or -1 when no path matches, and -1
        // reaches the default branch.
        switch (MATCHER.match(uri)) {
            
            case TaskResource_CONTENT_URI:
                type = "vnd.android.cursor.dir/TaskResource";
                break;
                
            case CommonTask_CONTENT_URI:
                type = "vnd.android.cursor.dir/CommonTask";
                break;
                
            case RecommendsBannerItem_CONTENT_URI:
                type = "vnd.android.cursor.dir/RecommendsBannerItem";
                break;
                
            case RankChangeinfo_CONTENT_URI:
                type = "vnd.android.cursor.dir/RankChangeinfo";
                break;
                
            case StudyTaskInfo_CONTENT_URI:
                type = "vnd.android.cursor.dir/StudyTaskInfo";
                break;
                
            case StudyLog_CONTENT_URI:
                type = "vnd.android.cursor.dir/StudyLog";
                break;
                
            case TaskRank_CONTENT_URI:
                type = "vnd.android.cursor.dir/TaskRank";
                break;
                
            case RankReportInfo_CONTENT_URI:
                type = "vnd.android.cursor.dir/RankReportInfo";
                break;
                
            case TaskDetailInfo_CONTENT_URI:
                type = "vnd.android.cursor.dir/TaskDetailInfo";
                break;
                
            case StudyStat_CONTENT_URI:
                type = "vnd.android.cursor.dir/StudyStat";
                break;
                
            // Here an unregistered URI throws IllegalArgumentException, whereas query returns null
            // for the same input.
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return type;
    }

    /**
     * Runs a plain SELECT on the table named by the URI. It passes projection, selection,
     * selectionArgs and sortOrder straight to SQLiteDatabase.query, with the two nulls meaning no
     * GROUP BY and no HAVING. A null projection selects all columns, and a null selection returns
     * every row. The caller owns the returned cursor and must close it.
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                              String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        switch (MATCHER.match(uri)) {
             
            case TaskResource_CONTENT_URI:
                // FlowManager looks up the database by the same name that getDatabaseName returns,
                // and this read goes through the writable handle.
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("TaskResource",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
                
            // The remaining nine cases repeat this call and differ only in the table name string.
            case CommonTask_CONTENT_URI:
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("CommonTask",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
                
            case RecommendsBannerItem_CONTENT_URI:
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("RecommendsBannerItem",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
                
            case RankChangeinfo_CONTENT_URI:
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("RankChangeinfo",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
                
            case StudyTaskInfo_CONTENT_URI:
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("StudyTaskInfo",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
                
            case StudyLog_CONTENT_URI:
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("StudyLog",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
                
            case TaskRank_CONTENT_URI:
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("TaskRank",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
                
            case RankReportInfo_CONTENT_URI:
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("RankReportInfo",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
                
            case TaskDetailInfo_CONTENT_URI:
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("TaskDetailInfo",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
                
            case StudyStat_CONTENT_URI:
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("StudyStat",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
                
            // An unregistered URI yields a null cursor instead of an exception, so callers of
            // query must handle null. The null also skips the notification registration below.
            default:
                cursor = null;
        }
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    /**
     * Inserts one row into the table named by the URI and returns the URI with the new row id
     * appended as the final path segment. The conflict algorithm comes from the model's DBFlow
     * adapter rather than from the caller, so a clash on a unique column is resolved the way that
     * model class is configured.
     */
    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        long id;
        Uri newUri;
        switch (MATCHER.match(uri)) {
            
            case TaskResource_CONTENT_URI: {
                // The table name is mapped back to its model class within the "ForceLearning"
                // database, then to that class's ModelAdapter. The adapter is fetched only to read
                // its insert conflict action.
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","TaskResource"));
                // ConflictAction.getSQLiteDatabaseAlgorithmInt turns DBFlow's enum into one of
                // SQLiteDatabase's CONFLICT_* ints. The null second argument is the
                // nullColumnHack, so no column is named for the case of an empty ContentValues.
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "TaskResource", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                // Observers are notified as soon as the call returns, whatever id came back. The
                // notification goes to the table URI, not to the URI of the new row.
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, id);
                break;
            }
            
            // This and every later case repeats the TaskResource steps with only the table name
            // changed, so a change to one case has to be copied to all ten.
            case CommonTask_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","CommonTask"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "CommonTask", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, id);
                break;
            }
            
            // The table name appears twice in each insert case, once for the adapter lookup and
            // once as the SQL target. Both must name the same table, or the conflict rule of one
            // model would be applied to another model's table.
            case RecommendsBannerItem_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","RecommendsBannerItem"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "RecommendsBannerItem", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, id);
                break;
            }
            
            case RankChangeinfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","RankChangeinfo"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "RankChangeinfo", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, id);
                break;
            }
            
            case StudyTaskInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","StudyTaskInfo"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "StudyTaskInfo", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, id);
                break;
            }
            
            case StudyLog_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","StudyLog"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "StudyLog", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, id);
                break;
            }
            
            case TaskRank_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","TaskRank"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "TaskRank", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, id);
                break;
            }
            
            case RankReportInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","RankReportInfo"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "RankReportInfo", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, id);
                break;
            }
            
            case TaskDetailInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","TaskDetailInfo"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "TaskDetailInfo", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, id);
                break;
            }
            
            case StudyStat_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","StudyStat"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "StudyStat", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, id);
                break;
            }
            
            // An unregistered URI throws IllegalStateException here, while getType and delete
            // throw IllegalArgumentException for the same condition.
            default:
                throw new IllegalStateException("Unknown Uri" + uri);
        }
        return newUri;
    }

    /**
     * Takes a single ContentValues and inserts exactly one row, with the same adapter-driven
     * conflict handling as insert. It returns a row count instead of a URI.
     */
    @Override
    protected final int bulkInsert(Uri uri, ContentValues values) {
        int rowsUpdated;
        long id;
        switch (MATCHER.match(uri)) {
            
            case TaskResource_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","TaskResource"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "TaskResource", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                // The row id is folded into a count. A positive rowid such as 17 gives 1, the -1
                // failure result gives 0, and an id of 0 would also give 0.
                rowsUpdated = id > 0 ? 1 : 0;
                break;
            }
            
            case CommonTask_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","CommonTask"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "CommonTask", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                // The change notification is sent before the result is checked, so it fires even
                // when the count comes back 0. delete and update notify only when rows changed.
                getContext().getContentResolver().notifyChange(uri, null);
                rowsUpdated = id > 0 ? 1 : 0;
                break;
            }
            
            case RecommendsBannerItem_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","RecommendsBannerItem"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "RecommendsBannerItem", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                rowsUpdated = id > 0 ? 1 : 0;
                break;
            }
            
            case RankChangeinfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","RankChangeinfo"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "RankChangeinfo", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                rowsUpdated = id > 0 ? 1 : 0;
                break;
            }
            
            case StudyTaskInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","StudyTaskInfo"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "StudyTaskInfo", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                rowsUpdated = id > 0 ? 1 : 0;
                break;
            }
            
            case StudyLog_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","StudyLog"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "StudyLog", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                rowsUpdated = id > 0 ? 1 : 0;
                break;
            }
            
            case TaskRank_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","TaskRank"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "TaskRank", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                rowsUpdated = id > 0 ? 1 : 0;
                break;
            }
            
            case RankReportInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","RankReportInfo"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "RankReportInfo", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                rowsUpdated = id > 0 ? 1 : 0;
                break;
            }
            
            case TaskDetailInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","TaskDetailInfo"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "TaskDetailInfo", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                rowsUpdated = id > 0 ? 1 : 0;
                break;
            }
            
            // This is the last of the ten cases and is identical to the others apart from the
            // StudyStat table name.
            case StudyStat_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","StudyStat"));
                id = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict(
                        "StudyStat", null, values,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                rowsUpdated = id > 0 ? 1 : 0;
                break;
            }
            
            // As in insert, an unregistered URI throws IllegalStateException.
            default:
                throw new IllegalStateException("Unknown Uri" + uri);
        }
        return rowsUpdated;
    }

    /**
     * Deletes the rows of the URI's table that match selection and selectionArgs, and returns how
     * many were removed. Under SQLiteDatabase.delete, a null selection removes every row in the
     * table and still returns the count.
     */
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsUpdated;
        long value;
        switch (MATCHER.match(uri)) {
            
            // No ModelAdapter is needed here, because delete takes no conflict algorithm.
            case TaskResource_CONTENT_URI: {
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete(
                        "TaskResource", selection, selectionArgs);
                // Notification is skipped when nothing was deleted, so a delete that matched zero
                // rows does not wake observers of the table URI.
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                // SQLiteDatabase.delete returns an int that was widened into value, so casting it
                // back cannot lose digits.
                rowsUpdated = (int) value;
                break;
            }
            
            case CommonTask_CONTENT_URI: {
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete(
                        "CommonTask", selection, selectionArgs);
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            case RecommendsBannerItem_CONTENT_URI: {
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete(
                        "RecommendsBannerItem", selection, selectionArgs);
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            case RankChangeinfo_CONTENT_URI: {
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete(
                        "RankChangeinfo", selection, selectionArgs);
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            case StudyTaskInfo_CONTENT_URI: {
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete(
                        "StudyTaskInfo", selection, selectionArgs);
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            case StudyLog_CONTENT_URI: {
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete(
                        "StudyLog", selection, selectionArgs);
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            case TaskRank_CONTENT_URI: {
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete(
                        "TaskRank", selection, selectionArgs);
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            case RankReportInfo_CONTENT_URI: {
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete(
                        "RankReportInfo", selection, selectionArgs);
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            case TaskDetailInfo_CONTENT_URI: {
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete(
                        "TaskDetailInfo", selection, selectionArgs);
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            // As in every other delete case, only the table name differs.
            case StudyStat_CONTENT_URI: {
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete(
                        "StudyStat", selection, selectionArgs);
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            // An unregistered URI throws IllegalArgumentException here, matching getType rather
            // than insert and update.
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return rowsUpdated;
    }

    /**
     * Updates the rows matching selection in the URI's table with the given values, and returns
     * the number of rows affected. It uses the adapter's update conflict action, which is read
     * separately from the insert conflict action and may differ from it.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsUpdated;
        long value;
        switch (MATCHER.match(uri)) {
            
            case TaskResource_CONTENT_URI: {
                // The adapter is looked up by table name only to read getUpdateOnConflictAction.
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","TaskResource"));
                // The WHERE rules are the same as in delete, so a null selection writes values
                // into every row. The conflict algorithm decides what happens when the new values
                // break a unique or not-null constraint.
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict(
                        "TaskResource", values, selection, selectionArgs,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                // As in delete, observers are notified only when at least one row actually
                // changed.
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                // updateWithOnConflict returns an int count, so narrowing it back from long is
                // exact.
                rowsUpdated = (int) value;
                break;
            }
            
            case CommonTask_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","CommonTask"));
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict(
                        "CommonTask", values, selection, selectionArgs,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            case RecommendsBannerItem_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","RecommendsBannerItem"));
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict(
                        "RecommendsBannerItem", values, selection, selectionArgs,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            case RankChangeinfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","RankChangeinfo"));
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict(
                        "RankChangeinfo", values, selection, selectionArgs,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            case StudyTaskInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","StudyTaskInfo"));
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict(
                        "StudyTaskInfo", values, selection, selectionArgs,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            case StudyLog_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","StudyLog"));
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict(
                        "StudyLog", values, selection, selectionArgs,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            case TaskRank_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","TaskRank"));
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict(
                        "TaskRank", values, selection, selectionArgs,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            case RankReportInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","RankReportInfo"));
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict(
                        "RankReportInfo", values, selection, selectionArgs,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            case TaskDetailInfo_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","TaskDetailInfo"));
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict(
                        "TaskDetailInfo", values, selection, selectionArgs,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            // The StudyStat table name appears twice in this case, in getTableClassForName and in
            // updateWithOnConflict, and both occurrences must agree.
            case StudyStat_CONTENT_URI: {
                ModelAdapter adapter =
                        FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning","StudyStat"));
                value = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict(
                        "StudyStat", values, selection, selectionArgs,
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (value > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                rowsUpdated = (int) value;
                break;
            }
            
            // An unregistered URI throws IllegalStateException, the same as insert and bulkInsert.
            default:
                throw new IllegalStateException("Unknown Uri" + uri);
        }
        return rowsUpdated;
    }
}
