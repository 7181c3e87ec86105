/*
 * Checks the skin loader against the app's built-in skin. SkinManager's system SkinContext
 * resolves colours by id and by name and drawables by name, a PageContext built on it gives the
 * same colour and a context with the app's strings, and a SkinInflaterFactory on a cloned inflater
 * builds plain views. The last test checks that PartialSkinManager allows skinning only while its
 * switch says so.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;

import com.nd.android.skin.loader.PageContext;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.app.factory.party.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The skin loader answers a page's resources from the app's own (system) skin.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinContextTest {

    @Test
    public void pageContextGivesTheSystemSkinsResources() {
        SkinContext system = SkinManager.getInstance().getSystemSkinContext();
        // Lookups by id and by name must give the same opaque colour, 0xFFD32F2F.
        assertEquals(0xFFD32F2F, system.getColor(R.color.outer_browser_actionbar_background));
        assertEquals(0xFFD32F2F, system.getColor("outer_browser_actionbar_background"));
        assertNotNull(system.getDrawable("module_bridge_tip"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageContext page = new PageContext(activity, PageContext.getSystemSkinContext());
        assertEquals(0xFFD32F2F, page.getColor(R.color.outer_browser_actionbar_background));
        Context themed = page.getContext();
        assertEquals("Clearing cache…", themed.getResources().getString(R.string.setting_cache_clearing));
    }

    @Test
    public void inflaterFactoryBuildsTheLayoutsViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A cloned inflater, because an inflater accepts a factory only once and the activity's
        // own inflater may already have one.
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(activity).cloneInContext(activity);
        inflater.setFactory2(new com.nd.android.skin.loader.SkinInflaterFactory(activity,
                SkinManager.getInstance().getSystemSkinContext()));
        android.view.View root = inflater.inflate(R.layout.module_bridge_dialog_icr_general, null);
        // The factory must build the exact platform classes, not subclasses of them.
        assertEquals(android.widget.TextView.class, root.findViewById(R.id.dialog_message).getClass());
        assertEquals(android.widget.Button.class, root.findViewById(R.id.dialog_button_1).getClass());
        assertNotNull(root.findViewById(R.id.rl_exit_main));
    }

    @Test
    public void partialSkinFollowsItsSwitch() {
        com.nd.sdp.android.common.res.partialSkin.PartialSkinManager manager =
                com.nd.sdp.android.common.res.partialSkin.PartialSkinManager.INSTANCE;
        // A path to no existing file, so only the switch decides whether skinning is allowed.
        manager.init(org.robolectric.RuntimeEnvironment.getApplication(), "/no/skin.apk");
        // A one-element array, so the anonymous switch reads the value that the test changes
        // later.
        final boolean[] allowed = {false};
        manager.setPartialSkinSwitch(new com.nd.sdp.android.common.res.partialSkin.interfaces.IPartialSkinSwitch() {
            @Override
            public boolean isAllowedSkin() {
                return allowed[0];
            }
        });
        org.junit.Assert.assertFalse(manager.isAllowedToSkin());
        allowed[0] = true;
        org.junit.Assert.assertTrue(manager.isAllowedToSkin());
        // With no switch set, skinning is not allowed.
        manager.setPartialSkinSwitch(null);
        org.junit.Assert.assertFalse(manager.isAllowedToSkin());
    }
}
