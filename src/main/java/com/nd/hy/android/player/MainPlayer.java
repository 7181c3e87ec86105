/*
 * Lazily created, process-wide singleton that sends a page request to the player adapter
 * registered under the request's play_type, and relays that adapter's events to the app framework.
 */
package com.nd.hy.android.player;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.ele.main.player.PlayerManager;
import com.nd.sdp.android.ele.main.player.lib.IEventCallBack;
import com.nd.sdp.android.ele.main.player.lib.IPlayEvent;
import com.nd.sdp.android.ele.main.player.lib.IPlayerAdapter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

public class MainPlayer implements IEventCallBack {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private volatile static MainPlayer sMainPlayer;

    private MainPlayer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static MainPlayer getInstance() {
        if (sMainPlayer == null) {
            synchronized (MainPlayer.class) {
                if (sMainPlayer == null) {
                    sMainPlayer = new MainPlayer();
                }
            }
        }
        return sMainPlayer;
    }

    /**
     * Returns null for an unknown play type; it attaches itself as the event callback only when
     * the adapter has none, so an existing callback is kept.
     */
    private IPlayerAdapter getPlayer(String playType) {
        Map<String, IPlayerAdapter> players = PlayerManager.getInstance().getPlayers();
        IPlayerAdapter playerAdapter = players.get(playType);
        if (playerAdapter != null && playerAdapter.getEventCallBack() == null){
            playerAdapter.setEventCallBack(this);
        }
        return playerAdapter;
    }

    public void goToSubPlayerPage(Context context, PageUri uri) {
        // A missing play_type reaches getPlayer as null and ends in the not-found log and long
        // toast below.
        String playType = uri.getParam().get("play_type");
        IPlayerAdapter adapter = getPlayer(playType);
        if (adapter != null) {
            adapter.goToPlay(context, uri.getParam());
        } else {
            Log.e("main-player", "没有找到" + playType + "类型的播放器");
            Toast.makeText(context, "没有找到" + playType + "类型的播放器", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Re-fires each player event under its own name, with its parameters wrapped for the
     * framework.
     */
    @Override
    public void onEvent(IPlayEvent event) {
        AppFactory.instance().triggerEvent(AppContextUtil.getContext(),
                event.getEventName(), new MapScriptable(event.getEventParams()));
    }
}
