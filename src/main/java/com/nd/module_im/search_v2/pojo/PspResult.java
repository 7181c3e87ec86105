/*
 * Immutable public-account search hit. newInstance passes its arguments straight to the private
 * constructor, and the getters read them back. Unlike PersonResult it has no ordering and checks
 * nothing, so any field may be null.
 */
package com.nd.module_im.search_v2.pojo;

import com.nd.module_im.search_v2.utils.MatchTypes;

/**
 * A public-account conversation found by search.
 */
public class PspResult {

    private final String uri;
    private final String name;
    private final String convId;
    private final MatchTypes matchType;

    private PspResult(String uri, String name, String convId, MatchTypes matchType) {
        this.uri = uri;
        this.name = name;
        this.convId = convId;
        this.matchType = matchType;
    }

    public static PspResult newInstance(String uri, String name, String convId, MatchTypes matchType) {
        return new PspResult(uri, name, convId, matchType);
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getConvId() {
        return convId;
    }

    public MatchTypes getMatchType() {
        return matchType;
    }
}
