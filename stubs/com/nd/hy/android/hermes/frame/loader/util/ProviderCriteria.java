// Stand-in for the maker's Hermes loader framework (com.nd.hy.android.hermes.frame.loader), not served by any registry.
package com.nd.hy.android.hermes.frame.loader.util;

import java.util.ArrayList;
import java.util.List;

/** Equality filters on stored columns, joined by AND; values stay bound parameters. */
public class ProviderCriteria {
    private final List<String> columns = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    public ProviderCriteria() {
    }

    public ProviderCriteria(String column, Object value) {
        addEq(column, value);
    }

    public ProviderCriteria addEq(String column, Object value) {
        columns.add(column);
        values.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        return this;
    }

    public String getWhereClause() {
        return SelectionUtil.getSelectionByColumns(columns.toArray(new String[columns.size()]));
    }

    public String[] getWhereParams() {
        return values.toArray(new String[values.size()]);
    }

    public String[] getWhereArgs() {
        return getWhereParams();
    }
}
