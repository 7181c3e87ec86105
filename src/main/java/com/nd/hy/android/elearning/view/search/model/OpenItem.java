/*
 * Holds a search type, a list position and an untyped payload object in public fields, all set by
 * the constructor.
 */
package com.nd.hy.android.elearning.view.search.model;

import com.nd.sdp.imapp.fix.Hack;

public class OpenItem {
    public OpenItem(int searchType, int position, Object object) {
        this.searchType = searchType;
        this.position = position;
        this.object = object;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int searchType;
    public int position;
    public Object object;
}
