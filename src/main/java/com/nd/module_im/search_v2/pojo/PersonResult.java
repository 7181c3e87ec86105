/*
 * Holds one person-conversation search hit. The nested Builder fills it once by writing the
 * private fields directly. The append methods let later lookups fill in the shown name,
 * organisation code and node after the result is created. compareTo orders hits by match quality
 * first, following the MatchTypes order, then by the shown name. Sorting a list of results
 * therefore puts start matches ahead of inside matches, and sorts names alphabetically within each
 * group.
 */
package com.nd.module_im.search_v2.pojo;

import com.nd.module_im.search_v2.utils.MatchTypes;

/**
 * A person's conversation found by search: who, the conversation, the name shown and the person's
 * organisation code and node. Results sort by how well they matched (start before inside), then
 * by the name shown.
 */
public class PersonResult implements Comparable<PersonResult> {

    private final String uri;
    private String convId;
    private String nickname;
    private String orgCode;
    private String nodeName;
    private MatchTypes matchTypes;

    private PersonResult(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /** The person's uid: a person's uri is the uid. */
    public String getUid() {
        return uri;
    }

    public String getConvId() {
        return convId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getNodeName() {
        return nodeName;
    }

    public MatchTypes getMatchTypes() {
        return matchTypes;
    }

    public void appendNickname(String nickname) {
        this.nickname = nickname;
    }

    public void appendOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void appendNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    @Override
    public int compareTo(PersonResult other) {
        // rank maps each match to its enum position, so START (0) sorts before CONTAIN (1), which
        // sorts before NO_MATCH (2). Example: START against CONTAIN gives 0 - 1 = -1, so this
        // result comes first. The values are small, so the subtraction cannot overflow.
        int byMatch = rank(matchTypes) - rank(other.matchTypes);
        if (byMatch != 0) {
            return byMatch;
        }
        // A missing name sorts as the empty string, so nameless results come before named ones
        // with the same match type. The comparison uses case-sensitive String order.
        String mine = nickname == null ? "" : nickname;
        String theirs = other.nickname == null ? "" : other.nickname;
        return mine.compareTo(theirs);
    }

    private static int rank(MatchTypes type) {
        // A null match ranks 3, after every constant, because values().length is one past the last
        // ordinal.
        return type == null ? MatchTypes.values().length : type.ordinal();
    }

    public static class Builder {
        private final PersonResult mResult;

        public Builder(String uri) {
            mResult = new PersonResult(uri);
        }

        public Builder convId(String convId) {
            mResult.convId = convId;
            return this;
        }

        public Builder nickname(String nickname) {
            mResult.nickname = nickname;
            return this;
        }

        public Builder orgCode(String orgCode) {
            mResult.orgCode = orgCode;
            return this;
        }

        public Builder nodeName(String nodeName) {
            mResult.nodeName = nodeName;
            return this;
        }

        public Builder matchTypes(MatchTypes matchTypes) {
            mResult.matchTypes = matchTypes;
            return this;
        }

        /**
         * Returns the instance being built, not a copy, so Builder calls made after build() still
         * change the result that was returned.
         */
        public PersonResult build() {
            return mResult;
        }
    }
}
