// Stand-in for the maker's build of the ActiveAndroid ORM (com.activeandroid), not served by any registry.
package com.activeandroid.query;

import com.activeandroid.Model;

/** Starts a DELETE. */
public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
