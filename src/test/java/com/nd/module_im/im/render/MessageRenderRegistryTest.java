/*
 * Checks that the render registry gives a text message a TextRenderer. Its display text folds a
 * line break into a space, so see you at, a break and nine reads as see you at nine. A burn
 * message shows only the im_chat_conversation_burn_receive label, never its body.
 */
package com.nd.module_im.im.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nd.module_im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;

@RunWith(RobolectricTestRunner.class)
public class MessageRenderRegistryTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private static TextMessageImpl text(String body, boolean burn) {
        TextMessageImpl message = new TextMessageImpl();
        message.setSender("20951");
        message.setConversationId("p2p-20951");
        message.setRawMessage(body);
        message.setBurn(burn);
        return message;
    }

    private String display(TextMessageImpl message) {
        MessageRenderer renderer = MessageRenderRegistry.INSTANCE.getRenderer(message);
        assertTrue(renderer instanceof TextRenderer);
        // Blocks for the first emitted pair and takes its second element as the shown text; the
        // first element is not checked.
        return renderer.getDisplayText2(mContext, message, 20).toBlocking().first().second.toString();
    }

    @Test
    public void aTextMessageShowsItsTextOnOneLineAndAReceivedBurnMessageOnlyItsLabel() {
        assertEquals("see you at nine", display(text("see you at\nnine", false)));
        assertEquals(mContext.getString(R.string.im_chat_conversation_burn_receive), display(text("secret", true)));
    }
}
