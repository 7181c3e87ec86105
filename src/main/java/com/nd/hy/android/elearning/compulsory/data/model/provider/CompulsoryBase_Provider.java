/*
 * Exposes ten tables of the DBFlow database "ForceLearning" through Android's ContentProvider
 * interface, with one URI path per table. onCreate fills the shared static UriMatcher so that each
 * path under the authority built by getPackageName maps to an integer code. getType, query,
 * insert, bulkInsert, delete and update each switch on that code and send the request to the
 * same-named table through the writable SQLiteDatabase. Insert and update take their conflict
 * strategy from the DBFlow ModelAdapter of the table's model class. Writes call notifyChange on
 * the request URI (delete and update only when a row changed), and query registers its cursor on
 * that same URI, so observers reload after writes made through this provider.
 */
package com.nd.hy.android.elearning.compulsory.data.model.provider;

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
 * Adding a table means adding a new code constant, a new addURI call in onCreate and a new case in
 * each of the six switches (getType, query, insert, bulkInsert, delete, update). Any switch left
 * without the case treats that table's URI as unknown.
 */
public  final class CompulsoryBase_Provider extends BaseContentProvider {
    /**
     * Static, so every instance shares one matcher. It starts empty and holds no pattern until
     * onCreate runs. Before then, match returns UriMatcher.NO_MATCH (-1) for every URI, which
     * reaches the default branches, or a null cursor in query.
     */
    private static final UriMatcher MATCHER =
            new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Codes 0 to 9 are returned by MATCHER.match and selected in every switch below. Each must
     * stay distinct and differ from NO_MATCH (-1); otherwise two tables, or an unknown URI, would
     * fall into the same case.
     */
    private static final int RankChangeinfo_CONTENT_URI = 0;
    private static final int TaskRank_CONTENT_URI = 1;
    private static final int CommonTask_CONTENT_URI = 2;
    private static final int TaskDetailInfo_CONTENT_URI = 3;
    private static final int RankReportInfo_CONTENT_URI = 4;
    private static final int RecommendsBannerItem_CONTENT_URI = 5;
    private static final int StudyLog_CONTENT_URI = 6;
    private static final int StudyStat_CONTENT_URI = 7;
    private static final int TaskResource_CONTENT_URI = 8;
    private static final int StudyTaskInfo_CONTENT_URI = 9;

    /**
     * Sets up no state. The authority needs getContext(), which is only available once the
     * provider is attached, so URI registration happens in onCreate instead of here.
     */
    public CompulsoryBase_Provider() {
        // 保留对 Hack 类的引用，条件恒为 false
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 这里面拼装uri
     */
      public String getPackageName(){
        return getContext().getPackageName() + ".compulsory_provider";
    }

    @Override
    public  String getDatabaseName(){
        // This is the same name that every method below passes literally to
        // FlowManager.getDatabase. Those methods don't call this one, so renaming the database
        // means changing each of those literals as well.
        return "ForceLearning";
    }



    @Override
    public boolean onCreate() {
        MATCHER.addURI(getPackageName(), "RankChangeinfo", RankChangeinfo_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "TaskRank", TaskRank_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "CommonTask", CommonTask_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "TaskDetailInfo", TaskDetailInfo_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "RankReportInfo", RankReportInfo_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "RecommendsBannerItem", RecommendsBannerItem_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "StudyLog", StudyLog_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "StudyStat", StudyStat_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "TaskResource", TaskResource_CONTENT_URI);
        MATCHER.addURI(getPackageName(), "StudyTaskInfo", StudyTaskInfo_CONTENT_URI);
        // The patterns are registered before the base class's onCreate is invoked, and that call's
        // result is returned unchanged as this provider's success flag.
        return super.onCreate();

    }

    @Override
    public  String getType(Uri uri) {
        String type = null;
        switch (MATCHER.match(uri)){
            case RankChangeinfo_CONTENT_URI: 
                 type = "vnd.android.cursor.dir/RankChangeinfo";
                break;
            case TaskRank_CONTENT_URI: 
                 type = "vnd.android.cursor.dir/TaskRank";
                break;
            case CommonTask_CONTENT_URI: 
                 type = "vnd.android.cursor.dir/CommonTask";
                break;
            case TaskDetailInfo_CONTENT_URI: 
                 type = "vnd.android.cursor.dir/TaskDetailInfo";
                break;
            case RankReportInfo_CONTENT_URI: 
                 type = "vnd.android.cursor.dir/RankReportInfo";
                break;
            case RecommendsBannerItem_CONTENT_URI: 
                 type = "vnd.android.cursor.dir/RecommendsBannerItem";
                break;
            case StudyLog_CONTENT_URI: 
                 type = "vnd.android.cursor.dir/StudyLog";
                break;
            case StudyStat_CONTENT_URI: 
                 type = "vnd.android.cursor.dir/StudyStat";
                break;
            case TaskResource_CONTENT_URI: 
                 type = "vnd.android.cursor.dir/TaskResource";
                break;
            case StudyTaskInfo_CONTENT_URI: 
                 type = "vnd.android.cursor.dir/StudyTaskInfo";
                break;
            default:
                // Unlike query, which returns null for an unmatched URI, getType rejects one with
                // IllegalArgumentException.
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return (type);
    }

    /**
     * Reads one table using the caller's projection, selection, arguments and sort order. Grouping
     * and having are always passed as null, so callers can't aggregate through this provider.
     * Reads use the same writable connection as the write methods.
     */
    @Override
    public  Cursor query(Uri uri, String[] projections,
                                         String selection, String[] selectionArgs, String sortOrder) {
        // Stays null when the URI matches no case, because this switch has no default branch. An
        // unknown URI therefore yields a null cursor instead of an exception.
        Cursor cursor = null;
        // The cases differ only in the table name passed to query. That name must equal the path
        // registered in onCreate, since the two are paired only by the shared code constant.
        switch (MATCHER.match(uri)) {
            case RankChangeinfo_CONTENT_URI:
               // As with SQLiteDatabase.query, a null projections array selects every column, and
               // a null sortOrder leaves row order to SQLite.
               cursor = FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .query("RankChangeinfo", projections, selection, selectionArgs, null, null, sortOrder);
                break;

            case TaskRank_CONTENT_URI:
               cursor = FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .query("TaskRank", projections, selection, selectionArgs, null, null, sortOrder);
                break;

            case CommonTask_CONTENT_URI:
               cursor = FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .query("CommonTask", projections, selection, selectionArgs, null, null, sortOrder);
                break;

            case TaskDetailInfo_CONTENT_URI:
               cursor = FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .query("TaskDetailInfo", projections, selection, selectionArgs, null, null, sortOrder);
                break;

            case RankReportInfo_CONTENT_URI:
               cursor = FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .query("RankReportInfo", projections, selection, selectionArgs, null, null, sortOrder);
                break;

            case RecommendsBannerItem_CONTENT_URI:
               cursor = FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .query("RecommendsBannerItem", projections, selection, selectionArgs, null, null, sortOrder);
                break;

            case StudyLog_CONTENT_URI:
               cursor = FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .query("StudyLog", projections, selection, selectionArgs, null, null, sortOrder);
                break;

            case StudyStat_CONTENT_URI:
               cursor = FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .query("StudyStat", projections, selection, selectionArgs, null, null, sortOrder);
                break;

            case TaskResource_CONTENT_URI:
               cursor = FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .query("TaskResource", projections, selection, selectionArgs, null, null, sortOrder);
                break;

            case StudyTaskInfo_CONTENT_URI:
               cursor = FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .query("StudyTaskInfo", projections, selection, selectionArgs, null, null, sortOrder);
                break;

        }
       // Registering the request URI on the cursor ties it to the notifyChange calls the write
       // methods make on that same URI. A loader or observer holding this cursor is then told to
       // requery after an insert, update or delete through this provider. The null check covers
       // the unmatched-URI case, where no cursor exists.
       if (cursor != null)
             cursor.setNotificationUri(getContext().getContentResolver(),  uri);
        return cursor;
    }

    /**
     * Inserts one row into the matched table and returns the request URI with the new row id
     * appended. For example, rowId 7 on .../StudyLog gives .../StudyLog/7. The returned URI has an
     * extra segment, so it matches none of the registered patterns if it is passed back into this
     * provider.
     */
    @Override
    public  Uri insert(Uri uri, ContentValues
            contentValues) {

        // Every matched case overwrites both locals; an unmatched URI throws before either is
        // read.
        long rowId = 0;
        Uri newUri = null;
        switch (MATCHER.match(uri)) {
            case RankChangeinfo_CONTENT_URI:
                // The conflict strategy is not fixed here. The table name is resolved to its
                // DBFlow model class, and that class's ModelAdapter supplies the insert conflict
                // action. ConflictAction.getSQLiteDatabaseAlgorithmInt then turns that action into
                // the matching SQLiteDatabase CONFLICT_* constant.
                ModelAdapter adapter_RankChangeinfo = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankChangeinfo"));
                // insertWithOnConflict returns the new row id, or -1 when the row was not
                // inserted. That covers an error, or a conflicting row skipped under an IGNORE
                // action.
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("RankChangeinfo", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_RankChangeinfo.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);
                // The notification above fires whatever rowId is. A failed insert gives rowId -1,
                // so the caller receives .../<Table>/-1 rather than null; the trailing id is the
                // only sign of failure.
                newUri = ContentUris.withAppendedId(uri, rowId);
                break;

            case TaskRank_CONTENT_URI:
                ModelAdapter adapter_TaskRank = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskRank"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("TaskRank", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_TaskRank.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, rowId);
                break;

            case CommonTask_CONTENT_URI:
                ModelAdapter adapter_CommonTask = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "CommonTask"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("CommonTask", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_CommonTask.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, rowId);
                break;

            case TaskDetailInfo_CONTENT_URI:
                ModelAdapter adapter_TaskDetailInfo = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskDetailInfo"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("TaskDetailInfo", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_TaskDetailInfo.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, rowId);
                break;

            case RankReportInfo_CONTENT_URI:
                ModelAdapter adapter_RankReportInfo = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankReportInfo"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("RankReportInfo", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_RankReportInfo.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, rowId);
                break;

            case RecommendsBannerItem_CONTENT_URI:
                ModelAdapter adapter_RecommendsBannerItem = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RecommendsBannerItem"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("RecommendsBannerItem", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_RecommendsBannerItem.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, rowId);
                break;

            case StudyLog_CONTENT_URI:
                ModelAdapter adapter_StudyLog = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyLog"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("StudyLog", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_StudyLog.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, rowId);
                break;

            case StudyStat_CONTENT_URI:
                ModelAdapter adapter_StudyStat = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyStat"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("StudyStat", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_StudyStat.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, rowId);
                break;

            case TaskResource_CONTENT_URI:
                ModelAdapter adapter_TaskResource = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskResource"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("TaskResource", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_TaskResource.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, rowId);
                break;

            // The last of the ten tables. A new table needs a case shaped like this one here and a
            // matching one in bulkInsert, so both insert paths use the same conflict action.
            case StudyTaskInfo_CONTENT_URI:
                ModelAdapter adapter_StudyTaskInfo = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyTaskInfo"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("StudyTaskInfo", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_StudyTaskInfo.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, rowId);
                break;

        // insert, bulkInsert and update reject an unmatched URI with IllegalStateException,
        // whereas getType and delete use IllegalArgumentException for the same condition.
        default:
                throw new IllegalStateException("Unknown Uri" + uri);
        }
        return newUri;
    }

    /**
     * Overrides a hook declared by BaseContentProvider. It takes a single ContentValues row and
     * reports the outcome as a count: 1 when the insert produced a positive row id, otherwise 0.
     * Results for several rows can therefore be added up into a total of rows stored.
     */
    @Override
    protected  int bulkInsert(Uri uri,
                                             ContentValues contentValues) {
        // retVal carries the 0/1 count returned to the caller; rowId holds the raw SQLite result
        // it is derived from.
        int retVal = 0;
        long rowId = 0;
        switch (MATCHER.match(uri)) {
            case RankChangeinfo_CONTENT_URI:
                ModelAdapter adapter_RankChangeinfo = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankChangeinfo"));
                // Uses the same table lookup and insert conflict action as insert, so a row added
                // here resolves conflicts exactly as one added through insert would.
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("RankChangeinfo", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_RankChangeinfo.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);

                // For example, rowId 12 gives 1, and rowId -1 (failed or ignored insert) gives 0.
                // The notifyChange above has already fired even when this yields 0, so observers
                // may requery after a row that was not stored.
                retVal = rowId > 0 ? 1 : 0;
                break;

            case TaskRank_CONTENT_URI:
                ModelAdapter adapter_TaskRank = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskRank"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("TaskRank", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_TaskRank.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);

                retVal = rowId > 0 ? 1 : 0;
                break;

            case CommonTask_CONTENT_URI:
                ModelAdapter adapter_CommonTask = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "CommonTask"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("CommonTask", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_CommonTask.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);

                retVal = rowId > 0 ? 1 : 0;
                break;

            case TaskDetailInfo_CONTENT_URI:
                ModelAdapter adapter_TaskDetailInfo = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskDetailInfo"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("TaskDetailInfo", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_TaskDetailInfo.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);

                retVal = rowId > 0 ? 1 : 0;
                break;

            case RankReportInfo_CONTENT_URI:
                ModelAdapter adapter_RankReportInfo = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankReportInfo"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("RankReportInfo", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_RankReportInfo.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);

                retVal = rowId > 0 ? 1 : 0;
                break;

            case RecommendsBannerItem_CONTENT_URI:
                ModelAdapter adapter_RecommendsBannerItem = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RecommendsBannerItem"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("RecommendsBannerItem", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_RecommendsBannerItem.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);

                retVal = rowId > 0 ? 1 : 0;
                break;

            case StudyLog_CONTENT_URI:
                ModelAdapter adapter_StudyLog = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyLog"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("StudyLog", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_StudyLog.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);

                retVal = rowId > 0 ? 1 : 0;
                break;

            case StudyStat_CONTENT_URI:
                ModelAdapter adapter_StudyStat = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyStat"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("StudyStat", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_StudyStat.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);

                retVal = rowId > 0 ? 1 : 0;
                break;

            case TaskResource_CONTENT_URI:
                ModelAdapter adapter_TaskResource = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskResource"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("TaskResource", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_TaskResource.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);

                retVal = rowId > 0 ? 1 : 0;
                break;

            case StudyTaskInfo_CONTENT_URI:
                ModelAdapter adapter_StudyTaskInfo = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyTaskInfo"));
                rowId =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .insertWithOnConflict("StudyTaskInfo", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_StudyTaskInfo.getInsertOnConflictAction()));
                //本地数据库产生插入变更数据，通知对应监听数据的绑定的ui进行刷新
                 getContext().getContentResolver().notifyChange(uri, null);

                // Each case ends with this same conversion, so a row counts as inserted only
                // through a positive id, whichever table it went to.
                retVal = rowId > 0 ? 1 : 0;
                break;

            default:
                // An unmatched URI throws instead of counting as 0, so one unknown URI aborts the
                // call rather than being skipped.
                throw new IllegalStateException("Unknown Uri" + uri);
        }
        return retVal;
    }

    /**
     * Deletes the rows of the matched table that satisfy selection s with arguments strings, and
     * returns how many were removed. A null s removes every row, because SQLiteDatabase.delete
     * treats a null where clause that way and reports the count.
     */
    @Override
    public  int delete(Uri uri, String s, String[] strings) {
        // Held as a long and narrowed to int on return. SQLiteDatabase.delete itself returns an
        // int, so the cast loses nothing.
        long retVal = 0;
        switch (MATCHER.match(uri)) {
            case RankChangeinfo_CONTENT_URI: 
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .delete("RankChangeinfo",s, strings);
                // Observers are notified only when at least one row was removed, so a delete that
                // matches nothing triggers no requery. insert, by contrast, notifies on every
                // call.
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case TaskRank_CONTENT_URI: 
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .delete("TaskRank",s, strings);
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case CommonTask_CONTENT_URI: 
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .delete("CommonTask",s, strings);
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case TaskDetailInfo_CONTENT_URI: 
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .delete("TaskDetailInfo",s, strings);
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case RankReportInfo_CONTENT_URI: 
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .delete("RankReportInfo",s, strings);
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case RecommendsBannerItem_CONTENT_URI: 
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .delete("RecommendsBannerItem",s, strings);
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case StudyLog_CONTENT_URI: 
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .delete("StudyLog",s, strings);
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case StudyStat_CONTENT_URI: 
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .delete("StudyStat",s, strings);
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case TaskResource_CONTENT_URI: 
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .delete("TaskResource",s, strings);
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case StudyTaskInfo_CONTENT_URI: 
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase()
                        .delete("StudyTaskInfo",s, strings);
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            default:
                // delete rejects an unmatched URI the same way getType does, with
                // IllegalArgumentException.
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return (int) retVal;
    }

    /**
     * Applies contentValues to every row of the matched table that satisfies s and strings, and
     * returns the count of changed rows. A null s updates all rows of the table.
     */
    @Override
    public int update(Uri uri, ContentValues
            contentValues, String s, String[] strings) {

        long retVal = 0;

        switch (MATCHER.match(uri)) {
            case RankChangeinfo_CONTENT_URI: 
                // Uses the adapter's update conflict action, not its insert action. The strategy
                // here can therefore differ from the one insert and bulkInsert use for the same
                // table.
                ModelAdapter adapter_RankChangeinfo = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankChangeinfo"));
                // updateWithOnConflict returns the number of rows changed. That count decides
                // below whether observers are notified.
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("RankChangeinfo", contentValues, s, strings, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_RankChangeinfo.getUpdateOnConflictAction()));
                // As in delete, notification is skipped when no row changed, so observers don't
                // requery for an update that matched nothing.
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case TaskRank_CONTENT_URI: 
                ModelAdapter adapter_TaskRank = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskRank"));
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("TaskRank", contentValues, s, strings, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_TaskRank.getUpdateOnConflictAction()));
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case CommonTask_CONTENT_URI: 
                ModelAdapter adapter_CommonTask = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "CommonTask"));
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("CommonTask", contentValues, s, strings, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_CommonTask.getUpdateOnConflictAction()));
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case TaskDetailInfo_CONTENT_URI: 
                ModelAdapter adapter_TaskDetailInfo = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskDetailInfo"));
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("TaskDetailInfo", contentValues, s, strings, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_TaskDetailInfo.getUpdateOnConflictAction()));
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case RankReportInfo_CONTENT_URI: 
                ModelAdapter adapter_RankReportInfo = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankReportInfo"));
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("RankReportInfo", contentValues, s, strings, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_RankReportInfo.getUpdateOnConflictAction()));
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case RecommendsBannerItem_CONTENT_URI: 
                ModelAdapter adapter_RecommendsBannerItem = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RecommendsBannerItem"));
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("RecommendsBannerItem", contentValues, s, strings, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_RecommendsBannerItem.getUpdateOnConflictAction()));
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case StudyLog_CONTENT_URI: 
                ModelAdapter adapter_StudyLog = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyLog"));
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("StudyLog", contentValues, s, strings, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_StudyLog.getUpdateOnConflictAction()));
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case StudyStat_CONTENT_URI: 
                ModelAdapter adapter_StudyStat = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyStat"));
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("StudyStat", contentValues, s, strings, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_StudyStat.getUpdateOnConflictAction()));
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case TaskResource_CONTENT_URI: 
                ModelAdapter adapter_TaskResource = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskResource"));
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("TaskResource", contentValues, s, strings, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_TaskResource.getUpdateOnConflictAction()));
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case StudyTaskInfo_CONTENT_URI: 
                ModelAdapter adapter_StudyTaskInfo = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyTaskInfo"));
                // Each case repeats the same lookup, update and conditional notify; only the table
                // name and its adapter differ.
                retVal =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("StudyTaskInfo", contentValues, s, strings, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter_StudyTaskInfo.getUpdateOnConflictAction()));
                if (retVal > 0) {
                     getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            default:
                throw new IllegalStateException("Unknown Uri" + uri);
        }
        // The long is narrowed to int; updateWithOnConflict returns an int, so no value is lost.
        return (int) retVal;
    }
}
