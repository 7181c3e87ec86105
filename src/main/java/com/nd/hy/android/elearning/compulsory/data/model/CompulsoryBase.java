/*
 * Only constants; getAuthority returns the same AUTHORITY string, for callers that need a method
 * rather than a field.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The compulsory-study database and the content provider its tables are reached through.
 */
public class CompulsoryBase {

    public static final String NAME = "ForceLearning";
    public static final String AUTHORITY = "com.nd.hy.android.elearning.compulsory.provider";

    public static String getAuthority() {
        return AUTHORITY;
    }
}
