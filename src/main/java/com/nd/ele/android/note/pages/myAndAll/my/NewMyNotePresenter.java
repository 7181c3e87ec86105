/*
 * Drives the my-notes screen from two data services. Each request goes through the injected
 * transformer before it is subscribed. Results go to the view; a failed user request is dropped,
 * and a failed note request becomes a network error. start() sends the user request and the note
 * request side by side, so either may answer first. The page index and size are read from the view
 * when each request is made, so the view must move its index before fetchMyAllNotes() is called.
 */
package com.nd.ele.android.note.pages.myAndAll.my;

import android.content.Context;

import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;
import com.nd.ele.android.note.service.DataLayer;

import rx.Observable;
import rx.functions.Action1;

/**
 * Loads the user's notes for the "my notes" list: start() asks for the user and for the view's page
 * (the first, after a refresh) in place of the shown ones, fetchMyAllNotes() for the view's page
 * added to them. The page's count is the user's number of notes.
 */
public class NewMyNotePresenter implements NewMyNoteContract.Presenter {

    private final Context mContext;
    private final NewMyNoteContract.View mView;
    /**
     * Raw because the same transformer is applied to observables of the user and of the note page;
     * onView restores the element type.
     */
    @SuppressWarnings("rawtypes")
    private final Observable.Transformer mTransformer;
    private final DataLayer.GateWayService mGateWayService;
    private final DataLayer.NoteService mNoteService;

    @SuppressWarnings("rawtypes")
    public NewMyNotePresenter(Context context, NewMyNoteContract.View view, Observable.Transformer transformer,
                              DataLayer.GateWayService gateWayService, DataLayer.NoteService noteService) {
        mContext = context;
        mView = view;
        mTransformer = transformer;
        mGateWayService = gateWayService;
        mNoteService = noteService;
    }

    /**
     * The cast back to the input type holds only while the transformer keeps the element type
     * unchanged, as one that only picks schedulers does.
     */
    @SuppressWarnings("unchecked")
    private <T> Observable<T> onView(Observable<T> observable) {
        return (Observable<T>) mTransformer.call(observable);
    }

    @Override
    public void start() {
        onView(mGateWayService.getMyDisplay()).subscribe(new Action1<UcUserDisplayFacade>() {
            @Override
            public void call(UcUserDisplayFacade user) {
                mView.showUserInfo(user);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // the user's row stays hidden
            }
        });
        fetch(true);
    }

    @Override
    public void fetchMyAllNotes() {
        fetch(false);
    }

    /**
     * replace is final so the callbacks can read it: true from start() swaps the shown notes,
     * false from fetchMyAllNotes() appends.
     */
    private void fetch(final boolean replace) {
        onView(mNoteService.getMyNotes(mView.getPageIndex(), mView.getPageSize()))
                .subscribe(new Action1<PageResult<NoteVo>>() {
                    @Override
                    public void call(PageResult<NoteVo> page) {
                        // The count comes from the same response as the page, so it is refreshed
                        // on every load, not only the first.
                        mView.showMyNotesNum(page.getCount());
                        mView.showMyAllNotes(page, replace);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showNetError();
                    }
                });
    }
}
