// Stand-in for the maker's public-account (psp) SDK (nd.sdp.android.im.contact.psp), not served by any registry.
package nd.sdp.android.im.contact.psp.observer;

/**
 * Told how the loading of the user's public-account list goes (a status code).
 */
public interface IOALoadingStatusObserver {
    void onLoadingStatusChange(int loadingStatus);
}
