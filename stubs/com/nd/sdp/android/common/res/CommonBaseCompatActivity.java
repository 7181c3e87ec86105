// Stand-in for the maker's common resource base screen (com.nd.sdp.android.common.res), not served by any registry.
package com.nd.sdp.android.common.res;

import android.support.v7.app.AppCompatActivity;

/**
 * Base screen of the common-resource modules.
 */
public class CommonBaseCompatActivity extends AppCompatActivity {
}
