/*
 * Builds the bootstrap activity twice from one intent. The intent carries the config parcelled
 * under PLAYER_SDK_CONFIG inside a bundle under BUNDLE. With only that bundle, the activity
 * finishes during create. Once a PLAY_CONTEXT JSON extra is added, it stays open and the content
 * environment reads FORMAL, from the config's CS_ENV_FORMAL.
 */
package com.nd.vrstore.vrplayersdk.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.nd.smartcan.content.CsManager;
import com.nd.vrstore.vrplayersdk.consts.PlayerSdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The bootstrap screen picks the content environment of its config; without a play context it closes. */
@RunWith(RobolectricTestRunner.class)
public class PluginBootstrapActivityTest {

    @Test
    public void bootstrapTakesTheConfigsEnvironmentAndClosesWithoutAPlayContext() {
        PlayerSdkConfig config = new PlayerSdkConfig();
        config.setPlayerPackageName("com.nd.vr.player.test");
        config.setCsEnv(PlayerSdkConfig.CS_ENV_FORMAL);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PLAYER_SDK_CONFIG", config);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PluginBootstrapActivity.class);
        intent.putExtra("BUNDLE", bundle);

        PluginBootstrapActivity closed = Robolectric.buildActivity(PluginBootstrapActivity.class, intent).create().get();
        assertTrue(closed.isFinishing());

        // The same intent object is reused, so the second launch still carries the config bundle
        // and differs only by this play context.
        intent.putExtra("PLAY_CONTEXT", "{\"playMode\":0,\"playerType\":1}");
        PluginBootstrapActivity activity = Robolectric.buildActivity(PluginBootstrapActivity.class, intent).create().get();
        assertFalse(activity.isFinishing());
        assertEquals("FORMAL", CsManager.getEnvironment());
    }
}
