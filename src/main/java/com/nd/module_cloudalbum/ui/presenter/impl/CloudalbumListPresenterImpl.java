/*
 * Each request is a callable run through RxUtil.applySchedulers and kept in one
 * CompositeSubscription, so onDestroy can cancel them all. A list load reads every album of the
 * view's owner and splits them into templates and the rest in one pass. It fetches pilot details
 * only when a pilot album is among the rest, then hands the three lists to the view. Add, edit and
 * delete each make one server call and report the result or error through their own view methods.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.util.CloudalbumOperator;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumListPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the owner's albums in one list and splits off the templates (category 2); when pilot
 * albums (category 4) are among them, their details are loaded too.
 */
public class CloudalbumListPresenterImpl implements CloudalbumListPresenter {

    private static final int CATEGORY_TEMPLATE = 2;
    private static final int CATEGORY_PILOT = 4;

    private final View mView;
    /**
     * Not final, because before every request it is reassigned with what
     * RxUtil.getNewCompositeSubIfUnsubscribed returns for the current composite.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public CloudalbumListPresenterImpl(View view) {
        mView = view;
    }

    /** The albums, the templates and the pilot album details of one load. */
    private static class AlbumLists {
        final ArrayList<Album> albums = new ArrayList<>();
        final ArrayList<Album> templates = new ArrayList<>();
        /**
         * Stays null when no pilot album was found, and the view then gets null from
         * setPilotAlbumExtList.
         */
        ArrayList<PilotAlbumExt> pilots;
    }

    @Override
    public void getCloudalbumList() {
        mSubscriptions = RxUtil.getNewCompositeSubIfUnsubscribed(mSubscriptions);
        mSubscriptions.add(Observable.fromCallable(new Callable<AlbumLists>() {
            @Override
            public AlbumLists call() throws Exception {
                AlbumLists lists = new AlbumLists();
                // The owner is read from the view when the callable runs, not when
                // getCloudalbumList is called.
                List<Album> all = CloudalbumOperator.getAlbumList(null, mView.getAlbumOwner());
                boolean hasPilot = false;
                for (Album album : all) {
                    // Null entries in the server's list are skipped rather than sorted.
                    if (album == null) {
                        continue;
                    }
                    if (album.getCategory() == CATEGORY_TEMPLATE) {
                        lists.templates.add(album);
                    } else {
                        lists.albums.add(album);
                        // Only non-template albums are checked, so a template never triggers the
                        // pilot load. For example, categories 2, 0 and 4 give one template, two
                        // albums and a pilot load, while 2 and 0 alone give no pilot request.
                        hasPilot |= album.getCategory() == CATEGORY_PILOT;
                    }
                }
                if (hasPilot) {
                    // This is a second server call, made only in the pilot case; if it fails, the
                    // whole load fails and the error toast is shown.
                    lists.pilots = CloudalbumOperator.getPilotAlbums(mView.getAlbumOwner(), null);
                }
                return lists;
            }
        }).compose(RxUtil.<AlbumLists>applySchedulers()).subscribe(new Action1<AlbumLists>() {
            @Override
            public void call(AlbumLists lists) {
                // The view gets the pilot details and the templates before the album list.
                mView.cleanPending();
                mView.setPilotAlbumExtList(lists.pilots);
                mView.setAlbumListTemplate(lists.templates);
                mView.setAlbumList(lists.albums);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                mView.cleanPending();
                // The error text comes from ExceptionUtils, which is given the list failure string
                // for this case.
                mView.errorToast(ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_album_list_failure));
            }
        }));
    }

    @Override
    public void addAlbum(final String title) {
        mSubscriptions = RxUtil.getNewCompositeSubIfUnsubscribed(mSubscriptions);
        mSubscriptions.add(Observable.fromCallable(new Callable<Album>() {
            @Override
            public Album call() throws Exception {
                // No pending is shown for add and edit. Success goes to the view's addAlbum, and
                // failure goes to setAddAlbumErrTip instead of a toast.
                return CloudalbumOperator.addAlbum(title, 0, mView.getAlbumOwner());
            }
        }).compose(RxUtil.<Album>applySchedulers()).subscribe(new Action1<Album>() {
            @Override
            public void call(Album album) {
                mView.addAlbum(album);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                mView.setAddAlbumErrTip(ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_add_album_failure));
            }
        }));
    }

    @Override
    public void editAlbum(final Album album, final String title, final Image image) {
        mSubscriptions = RxUtil.getNewCompositeSubIfUnsubscribed(mSubscriptions);
        mSubscriptions.add(Observable.fromCallable(new Callable<Album>() {
            @Override
            public Album call() throws Exception {
                return CloudalbumOperator.editAlbum(album, title, image, mView.getAlbumOwner());
            }
        }).compose(RxUtil.<Album>applySchedulers()).subscribe(new Action1<Album>() {
            @Override
            public void call(Album edited) {
                // The edited album that comes back from the server goes to updateAlbum, not the
                // album that was passed in.
                mView.updateAlbum(edited);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                mView.setEditAlbumErrTip(ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_rename_album_failure));
            }
        }));
    }

    @Override
    public void deleteAlbum(final String albumId) {
        // pending is shown before the request starts, and both result paths call cleanPending to
        // end it.
        mView.pending();
        mSubscriptions = RxUtil.getNewCompositeSubIfUnsubscribed(mSubscriptions);
        mSubscriptions.add(Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return CloudalbumOperator.deleteFavorite(albumId, mView.getAlbumOwner());
            }
        }).compose(RxUtil.<Boolean>applySchedulers()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean deleted) {
                // Any result that comes back without an exception is reported as a successful
                // delete.
                mView.cleanPending();
                mView.toast(R.string.cloudalbum_delete_success);
                mView.setDeleteAlbum();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                mView.cleanPending();
                mView.errorToast(ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_delete_album_failure));
            }
        }));
    }

    @Override
    public void onDestroy() {
        // Cancels every request still running, so none of their results reach the view afterwards.
        RxUtil.unsubscribeIfNotNull(mSubscriptions);
    }
}
