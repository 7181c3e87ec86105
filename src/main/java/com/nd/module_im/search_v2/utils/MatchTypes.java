/*
 * Constants are in best-first order. PersonResult ranks matches by ordinal, so reordering them
 * changes the sort order.
 */
package com.nd.module_im.search_v2.utils;

/**
 * How a text matched the searched word: at its start, somewhere inside, or not at all.
 */
public enum MatchTypes {
    START,
    CONTAIN,
    NO_MATCH
}
