/*
 * Declares the note server's two GET calls for Retrofit. Retrofit turns each into an HTTP request
 * against the endpoint DataLayer sets and decodes the JSON body into the observable's type.
 */
package com.nd.ele.android.note.service;

import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * The note server's REST calls. The tree does not show the paths; they are this data layer's guess:
 * the current user's display (`{display_name, icon}`) and a page of the user's notes
 * (`{count, items: [{id, content, target_name}]}`, page from 0).
 */
public interface NoteApi {

    @GET("/v1/users/me/display")
    Observable<UcUserDisplayFacade> getMyDisplay();

    /**
     * page and size are sent as query parameters; for example getMyNotes(0, 20) sends
     * ?page=0&size=20.
     */
    @GET("/v1/notes/mine")
    Observable<PageResult<NoteVo>> getMyNotes(@Query("page") int page, @Query("size") int size);
}
