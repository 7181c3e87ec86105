// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: the runtime's
// table-change observer under the obfuscated name the callers use.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.f;

/**
 * Observes table changes; listeners hear the changed table, the action and the changed primary keys.
 */
public class c {

    /** Told when a watched table changes. */
    public interface a_2 {
        void a(Class<? extends f> table, BaseModel.Action action, n[] primaryKeyValues);
    }
}
