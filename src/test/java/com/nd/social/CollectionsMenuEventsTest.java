/*
 * Dispatches a menu event by name through the EventHandlerRegistry singleton, with a MapScriptable
 * of parameters, and reads the clipboard of the Robolectric application. It also checks that a
 * name with no registered handler is reported as absent and that dispatching it returns null
 * instead of throwing.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;

import com.nd.module_collections.ui.utils.events.EventHandlerRegistry;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The favorites web page menu: "copy link" dispatched through the event handler registry puts the
 * page's url on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsMenuEventsTest {

    @Test
    public void copyLinkPutsTheUrlOnTheClipboard() {
        Context context = RuntimeEnvironment.getApplication();
        MapScriptable params = new MapScriptable();
        params.put("url", "http://127.0.0.1/page.html");

        // The copy handler is expected to take the url key from params and place it as the first
        // item of the primary clip.
        EventHandlerRegistry.getInstance().dispatch(context, "dealMenuCopy", params);

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/page.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(EventHandlerRegistry.getInstance().hasHandler("dealMenuOpenWith"));
        assertNull(EventHandlerRegistry.getInstance().dispatch(context, "dealMenuOpenWith", params));
    }
}
