// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * How groups are searched: by words of their name, or by their number.
 */
public enum GroupSearchType {
    GroupSearchByKeyword,
    GroupSearchByGroupNumber
}
