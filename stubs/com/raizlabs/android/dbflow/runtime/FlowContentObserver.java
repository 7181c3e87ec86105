// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: the runtime's
// table-change observer, with the one listener type its callers use.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;

/**
 * Observes table changes; listeners hear the changed table, the action and the changed primary keys.
 */
public class FlowContentObserver {

    /** Told when a watched table changes. */
    public interface OnModelStateChangedListener {
        void onModelStateChanged(Class<? extends Model> table, BaseModel.Action action, SQLCondition[] primaryKeyValues);
    }
}
