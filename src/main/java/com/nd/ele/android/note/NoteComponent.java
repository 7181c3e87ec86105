/*
 * Entry point of the note component. onInit copies an optional host property into the shared
 * DataLayer, and getPage maps page names to screens.
 */
package com.nd.ele.android.note;

import android.content.Context;

import com.nd.ele.android.note.pages.myAndAll.MyNoteActivity;
import com.nd.ele.android.note.service.DataLayer;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The note component (com.nd.sdp.component.ele-note): its my_note page opens the user's notes
 * (the url's target_id and biz_url are handed on); its property note_host (a guessed name: the maps
 * give the component no properties) is the note server's host.
 */
public class NoteComponent extends ComponentBase {

    public static final String PROPERTY_HOST = "note_host";

    @Override
    public void onInit() {
        // If the property is absent or empty, DataLayer keeps whatever host it had.
        String host = getProperty(PROPERTY_HOST);
        if (host != null && !host.isEmpty()) {
            DataLayer.getInstance().setHost(host);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only my_note is mapped to a screen. Any other page name gets null.
        if ("my_note".equals(pageUri.getPageName())) {
            return new PageWrapper(MyNoteActivity.class.getName());
        }
        return null;
    }
}
