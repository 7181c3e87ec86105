/*
 * Contract between the main album list screen and its presenter: the presenter loads and changes
 * the owner's albums and reports results and errors back through View.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;

import java.util.ArrayList;

/**
 * The album list of an owner's main page: its albums, the album templates shown in the header,
 * the pilot album details, and creating, renaming and deleting albums.
 */
public interface CloudalbumListPresenter extends BasePresenterImpl {

    interface View extends BaseView {

        void loading(boolean show);

        void pending();

        /**
         * Ends the wait that pending shows; the impl calls it after both list loads and deletes,
         * on success and on error.
         */
        void cleanPending();

        void toast(int resId);

        void errorToast(String text);

        /** The owner's albums, templates (category 2) left out. */
        void setAlbumList(ArrayList<Album> albums);

        /** The templates (category 2 albums). */
        void setAlbumListTemplate(ArrayList<Album> albumTemplates);

        /** The details of the pilot albums (category 4). */
        void setPilotAlbumExtList(ArrayList<PilotAlbumExt> pilotAlbumExts);

        void setDeleteAlbum();

        void updateAlbum(Album album);

        void addAlbum(Album album);

        /**
         * Errors from adding and editing albums go to these tips rather than to errorToast.
         */
        void setAddAlbumErrTip(String errTip);

        void setEditAlbumErrTip(String errTip);
    }

    void getCloudalbumList();

    void addAlbum(String title);

    /** A null image keeps the cover. */
    void editAlbum(Album album, String title, Image image);

    void deleteAlbum(String albumId);
}
