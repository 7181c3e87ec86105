/*
 * Holds one group search hit: its group id, conversation id, name and match type. It is built only
 * through newInstance, with final fields that never change afterwards.
 */
package com.nd.module_im.search_v2.pojo;

import com.nd.module_im.search_v2.utils.MatchTypes;

/**
 * A group conversation found by search.
 */
public class GroupResult {

    private final String gid;
    private final String convId;
    private final String name;
    private final MatchTypes matchType;

    /**
     * Private, so newInstance is the only way to build a result; the arguments are stored
     * unchecked.
     */
    private GroupResult(String gid, String convId, String name, MatchTypes matchType) {
        this.gid = gid;
        this.convId = convId;
        this.name = name;
        this.matchType = matchType;
    }

    public static GroupResult newInstance(String gid, String convId, String name, MatchTypes matchType) {
        return new GroupResult(gid, convId, name, matchType);
    }

    public String getGid() {
        return gid;
    }

    public String getConvId() {
        return convId;
    }

    public String getName() {
        return name;
    }

    public MatchTypes getMatchType() {
        return matchType;
    }
}
