/*
 * Stores AgentUser rows through CommonIMDbOperator and picks them by their uri column.
 */
package com.nd.android.coresdk.agent;

import com.nd.android.coresdk.common.orm.CommonIMDbOperator;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;

/**
 * The AgentUser table: agent users stored by uri.
 */
class AgentUserDbOperator extends CommonIMDbOperator<AgentUser> {

    AgentUserDbOperator() {
        // Set here so the inherited lookups and deletes work on AgentUser's own table.
        mTableName = AgentUser.TABLE_NAME;
    }

    /**
     * Blocking; null when none is stored.
     */
    AgentUser findByUri(String uri) {
        return findFirstBySelector(Selector.from(AgentUser.class, mTableName).where("uri", "=", uri));
    }

    /**
     * Deletes the agent user of this uri, asynchronously.
     */
    void delete(String uri) {
        // A null uri is ignored, and nothing is deleted.
        if (uri != null) {
            deleteByBuilder(WhereBuilder.b("uri", "=", uri));
        }
    }
}
