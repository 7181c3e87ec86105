/*
 * The pilot album screen asks for the albums through getPilotAlbums and gets them back in
 * gotPilotAlbums, with loading, pending and toasts used for progress and errors.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;

import java.util.ArrayList;

/**
 * Loads the pilot (selected) albums of an owner and matches them with the owner's albums.
 */
public interface CloudalbumPilotPresenter extends BasePresenterImpl {

    interface View extends BaseView {
        void loading(boolean pFlag);

        void pending(int pStringResId);

        void cleanPending();

        void errorToast(String pMessage);

        void toast(int pRes);

        void gotPilotAlbums(ArrayList<PilotAlbumExt> pPilotAlbums);
    }

    /**
     * normalAlbums are the owner's albums that are already loaded, for the pilot albums to be
     * matched against.
     */
    void getPilotAlbums(AlbumOwner owner, String pilotAlbumId, ArrayList<Album> normalAlbums);
}
