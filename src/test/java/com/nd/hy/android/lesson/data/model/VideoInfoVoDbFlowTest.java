/*
 * Registers a one-table DBFlow database by hand, then checks that a video row saved through its
 * model adapter can be found by its resource and user columns, saved again with a new position,
 * counted and deleted. LessonHolder builds LessonDatabase, which maps VideoInfoVo to its table
 * name and adapter. setUp must init FlowManager before initModule loads that holder, and tearDown
 * destroys FlowManager so each test starts from a fresh registration.
 */
package com.nd.hy.android.lesson.data.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A VideoInfoVo saved through its generated adapter is read back by the query builder, updated by
 * its key and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoInfoVoDbFlowTest {

    /** A database holding the video table, as a generated lesson database would register it. */
    public static final class LessonHolder extends DatabaseHolder {
        /**
         * Built when setUp passes this class to FlowManager.initModule; creating LessonDatabase is
         * what fills the holder.
         */
        public LessonHolder() {
            new LessonDatabase(this);
        }
    }

    static final class LessonDatabase extends DatabaseDefinition {
        LessonDatabase(DatabaseHolder holder) {
            // Each registration serves a different lookup: the holder maps the model class to this
            // database, models and modelTableNames let the table be found, and the adapter carries
            // out the save, exists and delete calls the test makes.
            holder.putDatabaseForTable(VideoInfoVo.class, this);
            models.add(VideoInfoVo.class);
            modelTableNames.put("video_info_vo", VideoInfoVo.class);
            modelAdapters.put(VideoInfoVo.class, new VideoInfoVo_Adapter(holder, this));
        }

        @Override
        public Class getAssociatedDatabaseClassFile() {
            return LessonDatabase.class;
        }

        @Override
        public boolean isForeignKeysSupported() {
            return false;
        }

        /**
         * File-backed, under the name getDatabaseName returns, with version 1 and no consistency
         * checks or backup.
         */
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
            return 1;
        }

        @Override
        public String getDatabaseName() {
            return "LessonTest";
        }
    }

    @Before
    public void setUp() {
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication()).build());
        // Must follow init, since the holder's database is registered with the FlowManager that
        // init has just configured.
        FlowManager.initModule(LessonHolder.class);
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    /**
     * User and course are the same on every call, so only resourceId and title tell two videos
     * apart; uuid is derived, so r1 gives uuid-r1.
     */
    private static VideoInfoVo video(String resourceId, String title) {
        VideoInfoVo video = new VideoInfoVo();
        video.setUserId("1001");
        video.setBusinessCourseId("course-1");
        video.setResourceId(resourceId);
        video.setUuid("uuid-" + resourceId);
        video.setTitle(title);
        video.setDuration(300);
        video.setIsDrawable(true);
        // Empty rather than null, so the read-back check can count zero attachments.
        video.setAttachments(Collections.<com.nd.hy.android.lesson.data.serializable.AttachmentVo>emptyList());
        return video;
    }

    @Test
    public void savedVideoIsQueriedUpdatedAndDeleted() {
        VideoInfoVo first = video("r1", "Intro");
        first.save();
        // A second row under the same user and course, so the course query later returns two rows
        // and the final count returns one.
        video("r2", "Second").save();

        VideoInfoVo read = SQLite.select().from(VideoInfoVo.class)
                .where(VideoInfoVo_Table.resource_id.eq("r1"))
                .and(VideoInfoVo_Table.user_id.eq("1001"))
                .querySingle();
        assertEquals("Intro", read.getTitle());
        assertEquals(300, read.getDuration());
        assertTrue(read.getIsDrawable());
        assertEquals(0, read.getAttachments().size());
        // Files were never set on the saved video, so that column comes back null.
        assertNull(read.getFiles());

        first.setCurrentPos(120);
        // Saving an object that is already stored updates its row instead of adding one, which the
        // two-row list below confirms.
        first.save();
        List<VideoInfoVo> all = SQLite.select().from(VideoInfoVo.class)
                .where(VideoInfoVo_Table.business_course_id.eq("course-1")).queryList();
        assertEquals(2, all.size());
        assertEquals(120, SQLite.select().from(VideoInfoVo.class)
                .where(VideoInfoVo_Table.resource_id.eq("r1")).querySingle().getCurrentPos());

        // exists looks the row up by the object's key, so it turns false once delete has removed
        // it.
        assertTrue(first.exists());
        first.delete();
        assertFalse(first.exists());
        // Only r2 is left.
        assertEquals(1, SQLite.selectCountOf().from(VideoInfoVo.class).count());
    }
}
