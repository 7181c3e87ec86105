/*
 * Exercises the IM ORM against the default IM database: saving, updating, querying and deleting
 * conversation extension rows, and two schema upgrades of the pictures table. The upgrade tests
 * drop and rebuild that table by hand and then make the ORM forget it, because a later test in the
 * same database saves pictures.
 */
package com.nd.android.coresdk.common.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.im.upgrade.UpgradeTo8;
import nd.sdp.android.im.core.im.upgrade.UpgradeTo9;
import nd.sdp.android.im.sdk.im.conversation.ConversationExt;

/**
 * The IM ORM on the IM database: a conversation extension is stored in its annotated table (with
 * the indexes its table statement names), found through a selector and deleted by a where clause.
 */
@RunWith(RobolectricTestRunner.class)
public class ImOrmTest {

    @Test
    public void conversationExtensionsAreStoredFoundAndDeleted() throws Exception {
        DbUtils db = IMDbUtils.createDefaultIM();
        ConversationExt ext = new ConversationExt();
        // The apostrophe in the id checks that values reach SQL without breaking the statement.
        ext.setConversationId("conv'1");
        ext.setKey("endTime");
        ext.setValue("{\"t\":1}");
        db.saveOrUpdate(ext, null);
        ext.setValue("{\"t\":2}");
        db.saveOrUpdate(ext, null);
        assertTrue(db.tableIsExist(ConversationExt.class, null));

        // 'in' with a String array matches either key; only endTime exists here.
        List<ConversationExt> found = db.findAll(Selector.from(ConversationExt.class)
                .where(ConversationExt.COLUMN_CONVERSATION_ID, "=", "conv'1")
                .and(ConversationExt.COLUMN_KEY, "in", new String[]{"endTime", "at"}));
        // Saving the same conversation id and key a second time updated the row instead of adding
        // one, as the single result holding t 2 shows.
        assertEquals(1, found.size());
        assertEquals("{\"t\":2}", found.get(0).getValue());
        assertEquals("endTime", found.get(0).getKey());

        db.delete(ConversationExt.class, WhereBuilder.b(ConversationExt.COLUMN_CONVERSATION_ID, "=", "conv'1"), null);
        // After deleting by conversation id, no row is left in the table at all.
        assertNull(db.findFirst(Selector.from(ConversationExt.class, ConversationExt.TABLE_NAME)));
    }

    @Test
    public void upgradeTo9AddsThePictureSizeColumnOnce() {
        DbUtils db = IMDbUtils.createDefaultIM();
        db.getDatabase().execSQL("DROP TABLE IF EXISTS pictures");
        // With no pictures table, the upgrade must not create one.
        UpgradeTo9.upgrade(db);
        assertTrue(!IMDbUtils.isTableExist(db.getDatabase(), "pictures"));
        db.getDatabase().execSQL("CREATE TABLE pictures (id TEXT)");
        // Running the upgrade twice checks that the size column is added only when it is missing,
        // since adding a column that already exists fails in SQLite.
        UpgradeTo9.upgrade(db);
        UpgradeTo9.upgrade(db);
        db.getDatabase().execSQL("INSERT INTO pictures (id) VALUES ('p1')");
        android.database.Cursor cursor = db.getDatabase().rawQuery("SELECT size FROM pictures", null);
        assertTrue(cursor.moveToFirst());
        // A row inserted without a size reads 0, the new column's default.
        assertEquals(0, cursor.getLong(0));
        cursor.close();
        // the made-up table goes, so the IM's own pictures table is made again where a later test saves
        db.getDatabase().execSQL("DROP TABLE pictures");
        com.nd.android.coresdk.common.orm.frame.table.Table.remove(db, PictureKeyMessage.class, "pictures");
    }

    @Test
    public void upgradeTo8MovesTheOldPictureKeyTablesIntoPictures() throws Exception {
        DbUtils db = IMDbUtils.createDefaultIM();
        db.getDatabase().execSQL("DROP TABLE IF EXISTS pictures");
        // The pictures table is dropped and also forgotten by the ORM, so it is absent when the
        // upgrade starts.
        com.nd.android.coresdk.common.orm.frame.table.Table.remove(db, PictureKeyMessage.class, "pictures");
        // An old-style picture_key table with one row for conversation c1.
        db.getDatabase().execSQL("CREATE TABLE picture_key_c1 (pictureId TEXT, name TEXT, conversationId TEXT,"
                + " time INTEGER, path TEXT, url TEXT)");
        db.getDatabase().execSQL("INSERT INTO picture_key_c1 VALUES ('m1', 'a.jpg', 'c1', 5, '/a.jpg', 'cs://a')");
        UpgradeTo8.upgrade(db);
        // The old table is gone once its rows have moved.
        assertTrue(!IMDbUtils.isTableExist(db.getDatabase(), "picture_key_c1"));
        List<PictureKeyMessage> pictures = db.findAll(Selector.from(PictureKeyMessage.class, "pictures")
                .where("conversationId", "=", "c1"), "pictures");
        // The moved row keeps its picture id, time and url.
        assertEquals(1, pictures.size());
        assertEquals("m1", pictures.get(0).getPictureId());
        assertEquals(5, pictures.get(0).getTime());
        assertEquals("cs://a", pictures.get(0).getUrl());
    }
}
