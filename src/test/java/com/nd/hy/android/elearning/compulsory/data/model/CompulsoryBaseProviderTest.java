/*
 * Builds a DBFlow database by hand that holds only the TaskDetailInfo table, registers it, and
 * starts the CompulsoryBase content provider under its authority. One test then crosses the two
 * access paths in both directions. Rows inserted through the ContentResolver are read back with
 * the SQLite query builder, and rows saved through the model adapter are found by a provider
 * query. setUp keeps the order DBFlow init, then the hand-built holder, then the provider, so the
 * provider starts against an already registered database. tearDown destroys DBFlow between tests.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Task details written through the compulsory content provider are read back with the DBFlow query
 * builder the way the compulsory ApiManager filters them (project, task and user), and rows saved
 * through the adapter are seen by a provider query.
 */
@RunWith(RobolectricTestRunner.class)
public class CompulsoryBaseProviderTest {

    /** The ForceLearning database with its task detail table, as the generated holder registers it. */
    public static final class ForceLearningHolder extends DatabaseHolder {
        /**
         * Creating the definition is enough: its constructor registers itself with this holder.
         */
        public ForceLearningHolder() {
            new ForceLearning(this);
        }
    }

    static final class ForceLearning extends DatabaseDefinition {
        /**
         * Wires the single table into the holder and the definition's maps. These are the
         * table-to-database link, the model list, the table name and the adapter that
         * getModelAdapter returns in the test.
         */
        ForceLearning(DatabaseHolder holder) {
            holder.putDatabaseForTable(TaskDetailInfo.class, this);
            models.add(TaskDetailInfo.class);
            modelTableNames.put("TaskDetailInfo", TaskDetailInfo.class);
            modelAdapters.put(TaskDetailInfo.class, new TaskDetailInfo_Adapter(holder, this));
        }

        @Override
        public Class getAssociatedDatabaseClassFile() {
            // Ties this definition to CompulsoryBase, so lookups by that database class find it.
            return CompulsoryBase.class;
        }

        @Override
        public boolean isForeignKeysSupported() {
            return false;
        }

        @Override
        public boolean isInMemory() {
            return false;
        }

        @Override
        public boolean backupEnabled() {
            return false;
        }

        @Override
        public boolean areConsistencyChecksEnabled() {
            return false;
        }

        @Override
        public int getDatabaseVersion() {
            // Version 1 with no migrations registered.
            return 1;
        }

        @Override
        public String getDatabaseName() {
            return CompulsoryBase.NAME;
        }
    }

    @Before
    public void setUp() {
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication()).build());
        FlowManager.initModule(ForceLearningHolder.class);
        // The provider is registered under CompulsoryBase.AUTHORITY, so the insert and content
        // URIs of TaskDetailInfo resolve to it.
        Robolectric.setupContentProvider(CompulsoryBase_Provider.class, CompulsoryBase.AUTHORITY);
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    /**
     * Every row built here has project 7 and 1.5 total hours; only the task id, user id and title
     * vary.
     */
    private static TaskDetailInfo task(String taskId, long userId, String title) {
        TaskDetailInfo info = new TaskDetailInfo();
        info.setTaskId(taskId);
        info.setUserId(userId);
        info.setProjectId(7);
        info.setTitle(title);
        info.setTotalTaskHours(1.5f);
        return info;
    }

    @Test
    public void providerInsertIsQueriedBackByProjectTaskAndUser() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        TaskDetailInfo_Adapter adapter = (TaskDetailInfo_Adapter) FlowManager.getModelAdapter(TaskDetailInfo.class);
        // Both rows share project 7 and task t1 but differ in user (1001 and 2002), so the read
        // below must also filter on user to get the one titled "Safety".
        for (TaskDetailInfo info : new TaskDetailInfo[]{task("t1", 1001, "Safety"), task("t1", 2002, "Other user")}) {
            ContentValues values = new ContentValues();
            // The adapter fills the ContentValues with the column names the provider writes.
            adapter.bindToInsertValues(values, info);
            Uri row = resolver.insert(info.getInsertUri(), values);
            // The provider answers with a URI whose last segment is the new row id; a positive id
            // means the row was stored.
            assertTrue(Long.parseLong(row.getLastPathSegment()) > 0);
        }

        // The three conditions are joined with AND. querySingle yields one model, and if none
        // matched the getTitle call below would fail with a null pointer.
        TaskDetailInfo read = SQLite.select().from(TaskDetailInfo.class)
                .where(ConditionGroup.clause()
                        .and(TaskDetailInfo_Table.projectId.eq(7))
                        .and(TaskDetailInfo_Table.taskId.eq("t1"))
                        .and(TaskDetailInfo_Table.userId.eq(1001L)))
                .querySingle();
        assertEquals("Safety", read.getTitle());
        assertEquals(1.5f, read.getTotalTaskHours(), 0.001f);

        TaskDetailInfo saved = task("t2", 1001, "Saved");
        // The second save of the same model updates its row instead of adding one, so the provider
        // must see one t2 row carrying the new title.
        adapter.save(saved);
        saved.setTitle("Saved again");
        adapter.save(saved);
        // A plain selection on the taskId column, with the value passed as a bound argument.
        Cursor cursor = resolver.query(TaskDetailInfo.CONTENT_URI, null, "taskId=?", new String[]{"t2"}, null);
        try {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Saved again", cursor.getString(cursor.getColumnIndex("title")));
        } finally {
            cursor.close();
        }
        // Three rows: the two provider inserts plus the single t2 row left by the two saves.
        assertEquals(3, SQLite.selectCountOf().from(TaskDetailInfo.class).count());
    }
}
