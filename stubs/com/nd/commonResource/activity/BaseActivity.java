// Stand-in for the maker's social common-resource base screen (com.nd.commonResource), not served by any registry.
package com.nd.commonResource.activity;

import android.app.Activity;

/**
 * Plain base screen of the social modules.
 */
public class BaseActivity extends Activity {
}
