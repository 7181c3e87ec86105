// Stand-in for the maker's social RBAC SDK (com.nd.social.rbac), not served by any registry.
package com.nd.social.rbac.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Which resources (by code) the signed-in user may use in a component.
 */
public class RbacResult {

    private final Map<String, Boolean> mResources = new HashMap<String, Boolean>();

    public RbacResult(Map<String, Boolean> resources) {
        if (resources != null) {
            mResources.putAll(resources);
        }
    }

    /** Whether the resource is enabled; a resource the result does not name is enabled. */
    public boolean isEnable(String code) {
        Boolean enable = mResources.get(code);
        return enable == null || enable;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RbacResult && mResources.equals(((RbacResult) o).mResources);
    }

    @Override
    public int hashCode() {
        return mResources.hashCode();
    }
}
