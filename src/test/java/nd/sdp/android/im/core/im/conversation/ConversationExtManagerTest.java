/*
 * Each test uses its own conversation id, so the rows it reads back through IMDbUtils, filtered on
 * COLUMN_CONVERSATION_ID, are only its own.
 */
package nd.sdp.android.im.core.im.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.util.Pair;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.ConversationExt;
import nd.sdp.android.im.sdk.im.conversation.ConversationExt_At;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.functions.Action1;

/**
 * A conversation's end time is kept by its extension manager: cached, stored as JSON in the
 * conversationExt table, published to watchers, and deleted again; another key of the same
 * conversation has a row of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationExtManagerTest {

    @Test
    public void anEndTimeIsSavedReadAndDeleted() throws Exception {
        ConversationExtManager manager = new ConversationExtManager("conv-end");
        final List<Pair<ConversationExt_EndTime, Boolean>> seen = new ArrayList<>();
        // Subscribing before any change lets the list catch the pair published by saveOrUpdate;
        // first is the extension object.
        manager.getExtObsavble(ConversationExt_EndTime.class).subscribe(new Action1<Pair<ConversationExt_EndTime, Boolean>>() {
            @Override
            public void call(Pair<ConversationExt_EndTime, Boolean> pair) {
                seen.add(pair);
            }
        });

        // Nothing is stored for this conversation yet, so the object returned here is not valid.
        ConversationExt_EndTime endTime = (ConversationExt_EndTime) manager.getExtraInfo(ConversationExt_EndTime.class);
        assertFalse(endTime.isValid());
        assertTrue(endTime.resetEndTime(123456L, 9));
        // A second reset with a smaller time and count returns false, and the stored time stays
        // 123456, as the decode below confirms.
        assertFalse(endTime.resetEndTime(1L, 8));
        assertTrue(manager.saveOrUpdate(endTime));

        // assertSame shows that the manager caches the very instance it saved, under the
        // "END_TIME" key.
        assertSame(endTime, manager.getExtraInfoByKey("END_TIME"));
        assertSame(endTime, seen.get(seen.size() - 1).first);
        List<ConversationExt> rows = IMDbUtils.createDefaultIM().findAll(
                Selector.from(ConversationExt.class, ConversationExt.TABLE_NAME)
                        .where(ConversationExt.COLUMN_CONVERSATION_ID, "=", "conv-end"), ConversationExt.TABLE_NAME);
        assertEquals(1, rows.size());
        assertEquals("END_TIME", rows.get(0).getKey());

        ConversationExt_EndTime read = new ConversationExt_EndTime();
        read.decode(rows.get(0));
        assertEquals(123456L, read.getEndTime());
        // The decoded object is a different instance, so equality here is by value, not identity.
        assertEquals(endTime, read);

        // Deleting clears both the cache and the table row; the next two checks confirm each.
        assertTrue(manager.delete(endTime));
        assertNull(manager.getExtraInfoByKey("END_TIME"));
        assertTrue(IMDbUtils.createDefaultIM().findAll(
                Selector.from(ConversationExt.class, ConversationExt.TABLE_NAME)
                        .where(ConversationExt.COLUMN_CONVERSATION_ID, "=", "conv-end"), ConversationExt.TABLE_NAME).isEmpty());
    }

    @Test
    public void anEndTimeAndAnAtListOfOneConversationAreBothKept() throws Exception {
        ConversationExtManager manager = new ConversationExtManager("conv-two");
        ConversationExt_EndTime endTime = (ConversationExt_EndTime) manager.getExtraInfo(ConversationExt_EndTime.class);
        endTime.resetEndTime(123456L, 9);
        assertTrue(manager.saveOrUpdate(endTime));
        // The At extension is written straight through ConversationExtDBOperator with a null list,
        // bypassing the manager.
        assertTrue(ConversationExtDBOperator.saveOrUpdate(new ConversationExt_At("conv-two", null).encodeValue()));

        List<ConversationExt> rows = IMDbUtils.createDefaultIM().findAll(
                Selector.from(ConversationExt.class, ConversationExt.TABLE_NAME)
                        .where(ConversationExt.COLUMN_CONVERSATION_ID, "=", "conv-two"), ConversationExt.TABLE_NAME);
        // Two rows show that the end time and the At list are keyed apart within the same
        // conversation.
        assertEquals(2, rows.size());
    }
}
