// Stand-in for the maker's social common-resource base screen (com.nd.commonResource), not served by any registry.
package com.nd.commonResource.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base screen of the social modules.
 */
public class SocialBaseCompatActivity extends AppCompatActivity {
}
