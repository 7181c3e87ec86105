/*
 * Five independent checks on e-learning models. Keyword history and study progress are
 * ActiveAndroid tables, touched only after EleScreens.serve has been given an empty route map. The
 * global search answer and the catalog tree are parsed from JSON with Jackson and then queried or
 * converted. The last test clears the static maps of the process-wide EventBus by reflection, then
 * checks that sticky events reach a receiver registered later unless Events cleared them first.
 */
package com.nd.hy.android.elearning.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.base.Events;
import com.nd.hy.android.elearning.data.model.EleGlobalSearchVo;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.data.model.course.Catalog;
import com.nd.hy.android.elearning.support.course.model.StudyProgress;
import com.nd.hy.android.elearning.support.util.DesUtil;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The e-learning data models: keyword history kept in the database the way the project manager
 * keeps it, a global search answer read from JSON, and a course catalog handed to the course screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ElearningDataModelTest {

    /**
     * Deletes any earlier row for the same user and keyword before inserting. A repeated keyword
     * therefore gets a fresh, highest _id instead of a duplicate row.
     */
    private static void saveKeyword(String userId, String keyword) {
        new Delete().from(SearchKeywordHistory.class)
                .where("user_id = ? and keyword = ?", userId, keyword).execute();
        SearchKeywordHistory history = new SearchKeywordHistory();
        history.setUserId(userId);
        history.setKeyword(keyword);
        history.save();
    }

    @Test
    public void keywordHistoryIsStoredPerUserNewestFirst() throws Exception {
        EleScreens.serve(Collections.<String, String>emptyMap());
        saveKeyword("u1", "java");
        saveKeyword("u1", "android");
        saveKeyword("u2", "exam");
        // Saving "java" again removes its first row and inserts a new one, so u1 is left with
        // "android" then "java" in _id order.
        saveKeyword("u1", "java");

        // Descending _id puts the newest first, which gives "java" and then "android"; u2's "exam"
        // is filtered out by user.
        List<SearchKeywordHistory> list = new Select().from(SearchKeywordHistory.class)
                .where("user_id = ?", "u1").orderBy("_id desc").limit(10).execute();
        assertEquals(2, list.size());
        assertEquals("java", list.get(0).getKeyword());
        assertEquals("android", list.get(1).getKeyword());

        // The and() clause narrows the delete to u1's "android", leaving u1 with only "java".
        new Delete().from(SearchKeywordHistory.class).where("user_id = ?", "u1")
                .and("keyword = ?", "android").execute();
        SearchKeywordHistory left = new Select().from(SearchKeywordHistory.class)
                .where("user_id = ?", "u1").executeSingle();
        assertEquals("java", left.getKeyword());
        left.delete();
        assertNull(new Select().from(SearchKeywordHistory.class).where("user_id = ?", "u1").executeSingle());
        // After u1's last row is deleted, only u2's "exam" is left in the table.
        assertEquals(1, new Select().from(SearchKeywordHistory.class).execute().size());
    }

    @Test
    public void globalSearchAnswerIsEmptyOnlyWhenEveryPartCountsZero() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // All four parts report count 0.
        String empty = "{\"jobs\":{\"count\":0},\"others\":{\"count\":0},\"trains\":{\"count\":0},"
                + "\"cloud_courses\":{\"count\":0}}";
        assertTrue(mapper.readValue(empty, EleGlobalSearchVo.class).isEmpty());
        // Only the trains count changes, to 3, and one non-zero part is enough to make the answer
        // non-empty.
        String some = empty.replace("\"trains\":{\"count\":0}", "\"trains\":{\"count\":3}");
        assertFalse(mapper.readValue(some, EleGlobalSearchVo.class).isEmpty());
    }

    @Test
    public void catalogTreeConvertsForTheCourseScreen() throws Exception {
        String json = "{\"title\":\"Unit 1\",\"catalog_id\":7,\"children\":["
                + "{\"title\":\"Lesson A\",\"catalog_id\":8},{\"title\":\"Lesson B\",\"catalog_id\":9}]}";
        Catalog catalog = new ObjectMapper().readValue(json, Catalog.class);
        // The numeric catalog_id 7 comes out as the string "7". Children get their position as
        // index and level 1, so "Lesson B" is index 1, level 1.
        PlatformCatalog pc = catalog.convertPlatform(0, 0, null);
        assertEquals("7", pc.getCatalogId());
        assertEquals(2, pc.getChildren().size());
        assertEquals("Lesson B", pc.getChildren().get(1).getTitle());
        assertEquals(1, pc.getChildren().get(1).getIndex());
        assertEquals(1, pc.getChildren().get(1).getLevel());
    }

    @Test
    public void studyProgressIsKeptAndSentCappedAtTheResourceLength() throws Exception {
        EleScreens.serve(Collections.<String, String>emptyMap());
        StudyProgress progress = new StudyProgress();
        progress.setUserId("20001");
        progress.setCourseId("c1");
        progress.setBaseResourceId(42);
        progress.setResourceLength(100);
        // The play position of 120 is past the resource length of 100.
        progress.setCurPlayPosition(120);
        progress.save();

        StudyProgress stored = new Select().from(StudyProgress.class).where("courseId = ?", "c1").executeSingle();
        // The stored raw position keeps the 120 that was saved.
        assertEquals(120, stored.getCurPlayPosition());
        // The encrypted form caps the position at the length: 120 becomes c100t100, encrypted with
        // the key derived from the user id.
        assertEquals(DesUtil.encrypt("c100t100", DesUtil.getKey("20001")), stored.getEncryptedPosition());
        stored.setCurPlayPosition(60);
        // Setting 60 without saving changes the encrypted value to c60t100, so it is computed from
        // the current field on each call.
        assertEquals(DesUtil.encrypt("c60t100", DesUtil.getKey("20001")), stored.getEncryptedPosition());
        assertEquals(DesUtil.encrypt("42", DesUtil.getKey("20001")), stored.getEncryptedResourceId());
    }

    static class HomeScreen {
        final List<String> got = new ArrayList<>();

        @ReceiveEvents(name = Events.EVENT_REFRESH_HOME)
        private void onRefresh(String name, Object data) {
            got.add(name + ":" + data);
        }

        @ReceiveEvents(name = {Events.SWAP_TAB_FRAGMENT})
        private void onSwap(String tag) {
            got.add("swap:" + tag);
        }
    }

    @Test
    public void stickyEventsReachLaterReceiversUntilEventsClearsThem() throws Exception {
        // the bus is process-wide: pages of earlier tests that were never closed may still listen
        for (String map : new String[] {"RECEIVERS", "ANNOTATED", "STICKY"}) {
            // Each static map is looked up by name and emptied, so receivers and sticky events
            // left by earlier tests cannot add entries to got.
            Field field = EventBus.class.getDeclaredField(map);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        }
        EventBus.postEventSticky(Events.EVENT_REFRESH_HOME, 1);
        EventBus.postEventSticky(Events.SWAP_TAB_FRAGMENT, "study");
        // Clearing the home-refresh sticky before registering means only the tab-swap sticky is
        // replayed on registration.
        Events.clearStickyEvents(Events.EVENT_REFRESH_HOME);

        HomeScreen screen = new HomeScreen();
        EventBus.registerAnnotatedReceiver(screen);
        // Delivered because the screen is registered; the post of 3 after unregistering is not.
        EventBus.postEvent(Events.EVENT_REFRESH_HOME, 2);
        EventBus.unregisterAnnotatedReceiver(screen);
        EventBus.postEvent(Events.EVENT_REFRESH_HOME, 3);

        // Exactly two entries: the replayed swap and the refresh carrying 2. Neither the cleared 1
        // nor the late 3 may appear.
        assertEquals(2, screen.got.size());
        assertTrue(screen.got.contains("swap:study"));
        assertTrue(screen.got.contains(Events.EVENT_REFRESH_HOME + ":2"));
        // Clears the remaining sticky event so a later test registering a receiver does not get
        // it.
        Events.clearStickyEvents(Events.SWAP_TAB_FRAGMENT);
    }
}
