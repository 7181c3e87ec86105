// Stand-in for the maker's common resource library's base fragment (com.nd.sdp.android.common.res), not served by any registry.
package com.nd.sdp.android.common.res;

import android.support.v4.app.Fragment;

/**
 * The common base of the maker's fragments.
 */
public class CommonBaseFragment extends Fragment {
}
