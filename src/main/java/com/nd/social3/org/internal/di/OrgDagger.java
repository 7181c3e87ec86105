/*
 * Keeps one OrgCmp for the whole process, reached through the single shared instance and
 * getOrgCmp.
 */
package com.nd.social3.org.internal.di;

/**
 * Holds the org module's object graph.
 */
public final class OrgDagger {

    public static final OrgDagger instance = new OrgDagger();

    private final OrgCmp mOrgCmp = new OrgCmp();

    private OrgDagger() {
    }

    public OrgCmp getOrgCmp() {
        return mOrgCmp;
    }
}
