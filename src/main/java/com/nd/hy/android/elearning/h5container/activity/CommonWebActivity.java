/*
 * Decodes the url extra in place, then adds the web fragment over the whole content area.
 */
package com.nd.hy.android.elearning.h5container.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.commons.util.code.Base64Coder;
import com.nd.hy.android.elearning.h5container.fragment.CommonWebFragment;

/**
 * Hosts the common web page of the container's "commonweb" route. The route carries the address
 * Base64-encoded; it is decoded here for the page, which reads it from this intent.
 */
public class CommonWebActivity extends FragmentActivity {

    private static final String TAG_WEB = "common_web";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // Only a value without :// is treated as Base64. Once decoded, an address containing ://
        // is left alone if onCreate runs again with the same intent. When decoding throws
        // IllegalArgumentException, the value stays as given.
        if (url != null && !url.contains("://")) {
            try {
                getIntent().putExtra("url", Base64Coder.decodeString(url));
            } catch (IllegalArgumentException notBase64) {
                // passed as a plain address
            }
        }
        // After recreation, the fragment manager restores the fragment tagged common_web, so the
        // fragment is added only on a first start; adding it again would stack two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new CommonWebFragment(), TAG_WEB)
                    .commit();
        }
    }
}
