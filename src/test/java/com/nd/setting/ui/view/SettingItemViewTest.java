/*
 * Sets up a test component whose methods answer two settings events, then builds rows through
 * SettingItemBaseView.getItemView by type. A jump row shows its title and arrow and, when
 * triggered, fills its description from the status event's answer. A switch row sends its checked
 * state through the toggle event, which the component records.
 */
package com.nd.setting.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.nd.setting.ui.bean.ConfigItem;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A settings row shows its item, asks its event for the value to show, and a switch row sends its state.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingItemViewTest {

    /**
     * register binds each event to a method of this component by name, so the methods take a
     * Context and a MapScriptable and return one.
     */
    public static class StatusComponent extends ComponentBase {
        /**
         * Last parameter received from the toggle event, read by the switch test.
         */
        MapScriptable lastSwitch;

        @Override
        public void onInit() {
        }

        public MapScriptable status(Context context, MapScriptable param) {
            MapScriptable answer = new MapScriptable();
            answer.put("status", "42 MB");
            return answer;
        }

        public MapScriptable toggled(Context context, MapScriptable param) {
            lastSwitch = param;
            return null;
        }
    }

    /**
     * Registers the component lazily under its id and binds both event names to its methods; each
     * test calls it again, so the binding is in place before any row is built.
     */
    private StatusComponent register() {
        StatusComponent component = new StatusComponent();
        component.setId("test.settingstatus");
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerLazyComponent("test.settingstatus", component);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().registerEvent(activity, "evt_setting_status", "test.settingstatus", "status");
        AppFactory.instance().registerEvent(activity, "evt_setting_toggle", "test.settingstatus", "toggled");
        return component;
    }

    @Test
    public void rowShowsItsItemAndTheEventsValue() throws Exception {
        register();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingItemBaseView base = SettingItemBaseView.getItemView(activity, "jump");
        assertTrue(base instanceof SettingItemView);
        SettingItemView view = (SettingItemView) base;

        // The row is built with the status event, so triggering it asks the component for its
        // value.
        view.setData(new ConfigItem("Storage", "evt_setting_status", "cmp://com.nd.social.settingui/about"));
        assertEquals("Storage", view.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, view.getArrowView().getVisibility());

        view.triggerEvent();
        // The answer arrives asynchronously; this polls up to 100 times at 20 ms, about two
        // seconds, running the main looper until the description is no longer empty.
        for (int i = 0; i < 100 && view.getDescribeView().getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("42 MB", view.getDescribeView().getText().toString());
    }

    @Test
    public void switchRowSendsItsState() {
        StatusComponent component = register();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingItemSwitchView view = (SettingItemSwitchView) SettingItemBaseView.getItemView(activity, "switch");
        view.setData(new ConfigItem("Push", "evt_setting_toggle", null));

        android.widget.ToggleButton toggle = view.findViewById(com.sdp.nd.social.settingui.R.id.img_right_arrow);
        // Checking the toggle is what sends the event; the component then holds a status of 1 for
        // on.
        toggle.setChecked(true);

        assertEquals("1", String.valueOf(component.lastSwitch.get("status")));
    }
}
