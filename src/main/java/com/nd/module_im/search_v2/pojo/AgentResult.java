/*
 * Holds one agent search hit: its entity, agent id, conversation id, name and match type. It is
 * built only through newInstance, and every field is final, so a result never changes after
 * creation.
 */
package com.nd.module_im.search_v2.pojo;

import com.nd.module_im.search_v2.utils.MatchTypes;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * A service-account (agent) conversation found by search: the file assistant, app and system agents.
 */
public class AgentResult {

    private final MessageEntity entity;
    /**
     * The agent's id, kept apart from the conversation id.
     */
    private final String aid;
    private final String convId;
    private final String name;
    /**
     * How the search matched this agent, stored exactly as given.
     */
    private final MatchTypes matchType;

    /**
     * Private, so newInstance is the only way to build a result; it stores each argument
     * unchecked, nulls included.
     */
    private AgentResult(MessageEntity entity, String aid, String convId, String name, MatchTypes matchType) {
        this.entity = entity;
        this.aid = aid;
        this.convId = convId;
        this.name = name;
        this.matchType = matchType;
    }

    public static AgentResult newInstance(MessageEntity entity, String aid, String convId, String name,
                                          MatchTypes matchType) {
        return new AgentResult(entity, aid, convId, name, matchType);
    }

    public MessageEntity getEntity() {
        return entity;
    }

    public String getAid() {
        return aid;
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
