// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group.roles;

import android.content.Context;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.Observable;

/**
 * The member roles of the groups (owner, administrator ...), by group id and role id. The group
 * service that defines them is not here, so no role is known: the answer is null.
 */
public enum GroupRoleManager {
    INSTANCE;

    /** The role, or null when the group has no such role. */
    public Observable<RoleInfo> getRoleByIdObservable(Context context, String gid, long roleId) {
        return Observable.just(null);
    }
}
