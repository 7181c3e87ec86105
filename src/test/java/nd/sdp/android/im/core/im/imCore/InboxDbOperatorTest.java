/*
 * Runs InboxDbOperator's static calls in one fixed order against the local inbox store: clear,
 * save, query, then prune. The first delete, with Long.MAX_VALUE as the bound, empties anything
 * other tests left, so the counts asserted later are exact.
 */
package nd.sdp.android.im.core.im.imCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import nd.sdp.android.im.core.im.imCore.messageComplete.InboxDbOperator;
import nd.sdp.android.im.core.im.imCore.messageComplete.InboxItem;

/**
 * The local inbox: items kept by inbox id, listed newest first from a time, pruned before an id.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxDbOperatorTest {

    /**
     * Builds an item with the given inbox id and message time and a fixed tag.
     */
    private static InboxItem item(long inboxId, long time) {
        InboxItem item = new InboxItem();
        item.setInboxId(inboxId);
        item.setMsgTime(time);
        item.setTag("test");
        return item;
    }

    @Test
    public void inboxItemsAreKeptListedAndPruned() {
        InboxDbOperator.deleteInboxBefore(Long.MAX_VALUE);
        // An item whose inbox id is 0 is refused, and save returns false.
        assertFalse(InboxDbOperator.saveOperation(item(0, 1)));
        assertTrue(InboxDbOperator.saveOperation(item(10, 100)));
        assertTrue(InboxDbOperator.saveOperation(item(11, 200)));
        assertTrue(InboxDbOperator.saveOperation(item(12, 300)));
        // Saving id 12 again still returns true but adds no second row: after pruning, exactly one
        // item (id 12) is left.
        assertTrue(InboxDbOperator.saveOperation(item(12, 300)));

        assertTrue(InboxDbOperator.exist(11));
        assertEquals(12, InboxDbOperator.getMaxInboxIdItem().getInboxId());
        // Times 200 and 300 qualify, so the bound is inclusive: 2 items, with the newest (id 12,
        // time 300) first.
        List<InboxItem> after = InboxDbOperator.getItemsAfter(200);
        assertEquals(2, after.size());
        assertEquals(12, after.get(0).getInboxId());

        // Only ids below 12 go: 10 and 11 are deleted and 12 stays.
        assertTrue(InboxDbOperator.deleteInboxBefore(12));
        assertFalse(InboxDbOperator.exist(11));
        assertEquals(1, InboxDbOperator.getAllLocalInbox().size());
    }
}
