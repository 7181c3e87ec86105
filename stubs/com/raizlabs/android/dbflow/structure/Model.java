// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: the model
// type of a changed table.
package com.raizlabs.android.dbflow.structure;

/**
 * A stored model; table-change listeners are told the class of the changed table's model.
 */
public interface Model {
}
