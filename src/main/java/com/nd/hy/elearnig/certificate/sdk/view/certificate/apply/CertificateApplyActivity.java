/*
 * Hosts CertificateApplyFragment in the activity's content area and gives it the intent extras as
 * its arguments.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The certificate application page; its extras (certificate_detail_vo, start_activity_from) are
 * the page's arguments.
 */
public class CertificateApplyActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the page itself, so adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            CertificateApplyFragment page = CertificateApplyFragment.newInstance();
            page.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        }
    }
}
