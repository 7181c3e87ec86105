/*
 * Pairs the screen's callbacks with the calls that drive them. The presenter reads the page index
 * and size from the view. It then pushes back the note count, the user and a page of notes, or a
 * network error.
 */
package com.nd.ele.android.note.pages.myAndAll.my;

import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;

/**
 * The "my notes" list: the user's notes page by page, their count and the user.
 */
public interface NewMyNoteContract {

    interface View {
        void showNetError();

        void showMyNotesNum(int num);

        void showUserInfo(UcUserDisplayFacade data);

        void showMyAllNotes(PageResult<NoteVo> data, boolean replace);

        int getPageIndex();

        int getPageSize();

        void setViewStatusCompleted();
    }

    interface Presenter {
        /** Loads the user and the first page again. */
        void start();

        /** Loads the view's next page. */
        void fetchMyAllNotes();
    }
}
