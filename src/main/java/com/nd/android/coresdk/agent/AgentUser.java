/*
 * Maps one agent-user record both to a local table row, keyed and indexed on uri, and to the JSON
 * fields sent by the server. localUpdateTime and locale are stored locally but skipped by JSON, so
 * they stay at their defaults until the requester stamps them after a successful fetch. The
 * manager reads them back to decide whether a stored row is stale.
 */
package com.nd.android.coresdk.agent;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.language.StringUtils;

/**
 * webagent 服务后台数据类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = AgentUser.TABLE_NAME,
        execAfterTableCreated = "CREATE INDEX index_agent_user ON " + AgentUser.TABLE_NAME + " (uri)")
public class AgentUser {
    /**
     * Used both as the table name and inside the index statement that runs after the table is
     * created.
     */
    public static final String TABLE_NAME = "AgentUser";

    /**
     * Primary key and required column; every cache and database lookup in the manager is by this
     * value.
     */
    @Id
    @Column(column = "uri")
    @JsonProperty("uri")
    @NotNull
    private String uri;

    @Column(column = "agent")
    @JsonProperty("agent")
    private String agent;

    @Column(column = "agentuser")
    @JsonProperty("agentuser")
    private String agentUser;

    @Column(column = "cachename")
    @JsonProperty("cachename")
    private String cacheName;

    @Column(column = "url")
    @JsonProperty("url")
    private String url;

    /**
     * 拉取本地数据的更新时间
     */
    @Column(column = "localUpdateTime")
    @JsonIgnore
    private long localUpdateTime;

    /**
     * localUpdateTime的语言数据
     */
    @Column(column = "locale")
    @JsonIgnore
    private String locale;

    /**
     * Boolean.FALSE unboxes to false, so the guarded print never runs; the constructor leaves
     * every field at its default.
     */
    public AgentUser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUri() {
        return uri;
    }

    public String getAgent() {
        return agent;
    }

    public String getAgentuser() {
        return agentUser;
    }

    public String getCachename() {
        return cacheName;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The empty check short-circuits, so a null or empty url yields false without asking
     * AppFactory about availability.
     */
    public boolean isNotifyAccountValid() {
        return !StringUtils.isEmpty(url) && AppFactory.instance().urlAvailable(url);
    }

    void setLocalUpdateTime(long localUpdateTime) {
        this.localUpdateTime = localUpdateTime;
    }

    /**
     * Stays 0 for rows that were never stamped, which the manager's one-week age check always
     * counts as expired.
     */
    long getLocalUpdateTime() {
        return localUpdateTime;
    }

    String getLocale() {
        return locale;
    }

    void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * locale is not included in the output.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(AgentUser.class.getSimpleName() + ":");
        builder.append("uri:" + uri + ",");
        builder.append("agent:" + agent + ",");
        builder.append("agentUser:" + agentUser + ",");
        builder.append("cacheName:" + cacheName + ",");
        builder.append("url:" + url + ",");
        builder.append("localUpdateTime:" + localUpdateTime);
        return builder.toString();
    }
}
