// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * Something that can be selected or ordered by: its SQL text.
 */
public interface IProperty {

    String getQuery();
}
