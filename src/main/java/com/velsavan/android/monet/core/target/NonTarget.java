package com.velsavan.android.monet.core.target;

/**
 * The target of a request whose picture is handed back to the caller, not shown in a view.
 */
public class NonTarget {
}
