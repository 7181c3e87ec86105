/*
 * Keeps one subtitle list per app id in a static map. Each player is created on first get and kept
 * for the life of the process. open asks the provider to load and replaces the list when the
 * provider calls back. Until then, getSubtitleList returns the previous list, which is empty at
 * first.
 */
package com.nd.hy.android.video.plugins.subtitle;

import android.content.Context;

import com.nd.hy.android.video.core.model.Subtitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The subtitles of the video of one player (by its app id): open loads them through the provider; the first
 * one is the default.
 */
public class SubtitlePlayer {

    private static final Map<String, SubtitlePlayer> sPlayers = new HashMap<>();

    private List<Subtitle> mSubtitleList = new ArrayList<>();

    /**
     * Synchronized so that concurrent first calls for one app id create a single player. A null id
     * gets its own entry, since HashMap accepts a null key.
     */
    public static synchronized SubtitlePlayer get(String appId) {
        SubtitlePlayer player = sPlayers.get(appId);
        if (player == null) {
            player = new SubtitlePlayer();
            sPlayers.put(appId, player);
        }
        return player;
    }

    public void open(Context context, SubtitleProvider provider) {
        provider.load(new SubtitleProvider.OnSubtitleGetterListener() {
            @Override
            public void onSubtitleGetFinish(List<Subtitle> subtitleList) {
                // A null result becomes an empty list, so getSubtitleList never returns null.
                mSubtitleList = subtitleList != null ? subtitleList : new ArrayList<Subtitle>();
            }
        });
    }

    public List<Subtitle> getSubtitleList() {
        return mSubtitleList;
    }
}
