/*
 * Checks that BottomMenuBuilder returns its entries in the order they were enabled, with the right
 * labels, and that the file and scrawl entries start their screens. A plain activity supplies the
 * context for labels and clicks, and its shadow records the activities started. A second test
 * checks that the app's factory has created the IM component.
 */
package com.nd.module_im.viewInterface.chat.bottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.android.sdp.module_file_explorer.LocalFileExplorerActivity;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.viewInterface.chat.bottomMenu.FileFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.ScrawlFunction;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import nd.com.handwrite.ChatActivityWriting;
import rx.functions.Action0;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class BottomMenuBuilderTest {

    @Test
    public void buildsTheEntriesInOrderAndTheyOpenTheirScreens() {
        final List<String> shaken = new ArrayList<>();
        // The order of the enable calls decides the list order, so index 2 is file and index 3 is
        // scrawl below.
        List<IBottomFunction> menus = new BottomMenuBuilder()
                .enableCamera(new Action1<Uri>() {
                    @Override
                    public void call(Uri uri) {
                    }
                })
                .enablePhoto()
                .enableFile()
                .enableScrawl()
                .enableShake(new Action0() {
                    @Override
                    public void call() {
                        shaken.add("shake");
                    }
                })
                .build();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> labels = new ArrayList<>();
        for (IBottomFunction function : menus) {
            labels.add(function.getLabel(activity));
        }
        // Comparing the whole joined string checks both the labels and their order in one step.
        assertEquals("[Camera, Picture, File, Scrawl, Shake]", labels.toString());

        // The click runs before the type check, and the started intent is read straight away, so
        // the file screen must be started synchronously.
        menus.get(2).onClick(activity);
        assertTrue(menus.get(2) instanceof FileFunction);
        // getNextStartedActivity removes this intent, so the next read returns the scrawl screen's
        // intent only.
        Intent file = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalFileExplorerActivity.class.getName(), file.getComponent().getClassName());

        menus.get(3).onClick(activity);
        assertTrue(menus.get(3) instanceof ScrawlFunction);
        Intent scrawl = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivityWriting.class.getName(), scrawl.getComponent().getClassName());
    }

    @Test
    public void theHostCreatesTheImComponent() {
        // The component is looked up under the id "com.nd.social.im", the same id the QR channel
        // test configures.
        assertNotNull(AppFactory.instance().getComponent("com.nd.social.im"));
        assertTrue(AppFactory.instance().getComponent("com.nd.social.im") instanceof IMComponent);
    }
}
