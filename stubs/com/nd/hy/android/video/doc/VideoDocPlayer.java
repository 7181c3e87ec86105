// Stand-in for the video SDK's document-with-video player (com.nd.hy.android.video.doc), a package the first commit
// holds no file of and no registry serves.
package com.nd.hy.android.video.doc;

import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;

import java.util.HashMap;
import java.util.Map;

/**
 * The document linked to the video of one player (by its app id): open loads it through the provider and keeps
 * it for the player's document plugins.
 */
public class VideoDocPlayer {

    private static final Map<String, VideoDocPlayer> sPlayers = new HashMap<>();

    private Document mDocument;

    public static synchronized VideoDocPlayer get(String appId) {
        VideoDocPlayer player = sPlayers.get(appId);
        if (player == null) {
            player = new VideoDocPlayer();
            sPlayers.put(appId, player);
        }
        return player;
    }

    public void open(ContentProvider contentProvider) {
        contentProvider.load(new OnDocLoadingListener() {
            @Override
            public void onDocLoadingStart() {
            }

            @Override
            public void onDocLoading(int percent) {
            }

            @Override
            public void onDocLoadingComplete(Document document) {
                mDocument = document;
            }

            @Override
            public void onDocLoadingFailed(Exception e) {
                mDocument = null;
            }
        });
    }

    public Document getDocument() {
        return mDocument;
    }
}
