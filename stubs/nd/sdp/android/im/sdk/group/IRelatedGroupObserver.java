// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;

/**
 * Hears of changes to the group assistant's join requests and invitations.
 */
public interface IRelatedGroupObserver {

    /** The request or invitation about this group is gone. */
    void onDelete(long groupId);

    /** A request or invitation changed (answered, for example). */
    void onAidRelatedGroupChange(RelatedGroup relatedGroup);
}
