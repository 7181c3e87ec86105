/*
 * Registers with the static MethodBridge an object whose annotated methods are exported under
 * names, and a delegate under a name. It calls them by name, then unregisters them. Since the
 * registry is static, each test removes what it added, so no names are left over for other tests.
 */
package com.nd.hy.android.commons.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nd.hy.android.commons.share.inner.bridge.ExportMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Modules call each other's exported methods by name through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class MethodBridgeTest {

    public static class CourseScreen {
        int refreshed;

        /**
         * Two names for one private method: both calls below reach it, so refreshed ends at 2.
         */
        @ExportMethod(names = {"course.refresh", "course.reload"})
        private void refresh() {
            refreshed++;
        }

        /**
         * Takes one argument, the data passed to call, so 7 gives "course 7".
         */
        @ExportMethod(names = "course.title")
        String title(Object id) {
            return "course " + id;
        }
    }

    @Test
    public void exportedMethodsAreCalledByTheirNamesUntilUnregistered() {
        CourseScreen screen = new CourseScreen();
        MethodBridge.registerAnnotatedSharer(screen);
        assertTrue(MethodBridge.contains("course.reload"));
        MethodBridge.call("course.refresh");
        MethodBridge.call("course.reload");
        assertEquals(2, screen.refreshed);
        assertEquals("course 7", MethodBridge.<String>call("course.title", 7));

        MethodBridge.unregisterAnnotatedSharer(screen);
        assertFalse(MethodBridge.contains("course.title"));
        // Once unregistered, a call to the name returns null rather than throwing.
        assertNull(MethodBridge.call("course.title", 7));
    }

    @Test
    public void aDelegateAnswersForItsNames() {
        MethodDelegate<String> delegate = new MethodDelegate<String>() {
            @Override
            public String onCall(String shareName, Object data) {
                // The delegate receives the called name and the data, so "user.name" with 42
                // yields "user.name=42".
                return shareName + "=" + data;
            }
        };
        MethodBridge.registerShareMethod(delegate, "user.name");
        assertEquals("user.name=42", MethodBridge.<String>call("user.name", 42));
        MethodBridge.unregisterShareMethod(delegate);
        assertFalse(MethodBridge.contains("user.name"));
    }
}
