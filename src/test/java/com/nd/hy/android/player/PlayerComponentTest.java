/*
 * Checks the player component through the host: the host builds the component from its id, a page
 * request goes to the adapter registered under the request's player type, and an event the
 * component listens for is shown as a toast. RecordingPlayer keeps a copy of the parameters it was
 * asked to play and the callback it was given, so the test can read what the routing passed to it.
 * The routing and event tests first fetch the component from the host, so it exists before the
 * page or the event is sent.
 */
package com.nd.hy.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.nd.sdp.android.ele.main.player.PlayerManager;
import com.nd.sdp.android.ele.main.player.lib.IEventCallBack;
import com.nd.sdp.android.ele.main.player.lib.IPlayerAdapter;
import com.nd.hy.android.player.cmp.CmpBuilder;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The main player component: created by the host from the maps, it routes play pages to the
 * registered player of the page's play_type and shows the player events it registered for.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerComponentTest {

    private static final String PLAYER = "com.nd.sdp.component.el-main-player";

    /** A player that records what it was asked to play. */
    static class RecordingPlayer implements IPlayerAdapter {
        Map<String, String> played;
        IEventCallBack callBack;

        @Override
        public IPlayerAdapter goToPlay(Context context, Map<String, String> key2value) {
            // Copies the map, so later changes by the caller do not alter what the test inspects.
            played = new HashMap<>(key2value);
            return this;
        }

        @Override
        public IEventCallBack getEventCallBack() {
            return callBack;
        }

        @Override
        public IPlayerAdapter setEventCallBack(IEventCallBack callBack) {
            // Keeps the callback for the routing test, which checks that the component set the
            // main player here.
            this.callBack = callBack;
            return this;
        }

        @Override
        public IPlayerAdapter init() {
            return this;
        }
    }

    @Test
    public void hostCreatesThePlayerComponentFromTheMaps() {
        ComponentBase component = AppFactory.instance().getComponent(PLAYER);
        assertNotNull(component);
        assertTrue(component instanceof PlayerComponent);
        assertEquals(PLAYER, component.getId());
    }

    @Test
    public void playPageGoesToThePlayerOfItsType() {
        assertNotNull(AppFactory.instance().getComponent(PLAYER));
        RecordingPlayer player = new RecordingPlayer();
        // Registers under the same type name that the built page request names, so the component
        // can find this adapter.
        PlayerManager.getInstance().registePlayer("test_video", player);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppFactory.instance().goPage(activity,
                CmpBuilder.builder().playerType("test_video").playParams("lesson-7").build());

        assertNotNull("the player was asked to play", player.played);
        assertEquals("lesson-7", player.played.get("play_params"));
        // The adapter's callback must be the main player singleton, set by the component during
        // routing.
        assertSame(MainPlayer.getInstance(), player.callBack);
    }

    @Test
    public void registeredPlayerEventIsShown() {
        assertNotNull(AppFactory.instance().getComponent(PLAYER));
        MapScriptable param = new MapScriptable();
        param.put("records", "3");

        // Sends the event through the host with a records value of 3; the component formats it
        // into the toast text checked below.
        AppFactory.instance().triggerEvent(AppFactory.instance().getApplicationContext(),
                "event_mp_vr_reportrecords", param);
        // Runs queued main-thread work so the toast has been shown before its text is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("vr report records: 3", ShadowToast.getTextOfLatestToast());
    }
}
