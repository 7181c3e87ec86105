// Stand-in for the maker's contacts cache (com.nd.im.contactscache), not served by any registry.
package com.nd.im.contactscache;

import android.support.v4.util.Pair;

/**
 * A contact's display name (second) and whether it is the contact's own name (first), not its uri
 * put in its place.
 */
public class NameValue extends Pair<Boolean, CharSequence> {

    public NameValue(Boolean isName, CharSequence name) {
        super(isName, name);
    }
}
