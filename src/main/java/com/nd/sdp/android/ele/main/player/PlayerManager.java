/*
 * Keeps one shared registry that maps a player type string to its adapter. Callers register
 * adapters by type and later read the whole map back to choose one.
 */
package com.nd.sdp.android.ele.main.player;

import com.nd.sdp.android.ele.main.player.lib.IPlayerAdapter;
import com.nd.sdp.android.ele.main.player.utils.Ln;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class PlayerManager {

    private static final String TAG = "PlayerManager";

    private static volatile PlayerManager playerManager;

    public PlayerManager(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to every
     * thread, and the lock allows only one creation.
     */
    public static PlayerManager getInstance(){
        if(playerManager == null){
            synchronized (PlayerManager.class){
                if(playerManager == null){
                    playerManager = new PlayerManager();
                }
            }
        }
        return playerManager;
    }

    /**
     * A plain HashMap without locking, so concurrent registration from several threads is not
     * coordinated.
     */
    private Map<String ,IPlayerAdapter> mPlayerCollection =  new HashMap<>();

    /**
     * 添加播放器
     */
    public boolean registePlayer(String type, IPlayerAdapter playerAdapter ){
        Ln.d(TAG, "registePlayer:"+type);
        // Registering the same type again replaces the earlier adapter; the method returns true in
        // every case.
        mPlayerCollection.put(type, playerAdapter);
        return true;

    }

    /**
     * 获得播放器
     */
    public Map<String ,IPlayerAdapter> getPlayers(){
        Ln.d(TAG, "getPlayers:"+mPlayerCollection.size());
        // Returns the live map rather than a copy, so changes made by the caller alter the
        // registry itself.
        return mPlayerCollection;
    }
}
