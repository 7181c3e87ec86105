/*
 * Shows a server-rendered picture of the certificate an application would produce. onCreate reads
 * the application from the intent, titles the header with its certificate name and asks
 * CertificateDataLayer's client for a preview. The answer's "url" goes to Glide and a failure goes
 * to the status text. The request runs until it answers or onDestroy unsubscribes.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.module.UsercertificatepostVo;
import com.nd.hy.elearnig.certificate.sdk.request.CertificateDataLayer;
import com.nd.hy.elearnig.certificate.sdk.widget.SimpleHeader;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The preview of the certificate an application would give: the service renders it and the page
 * shows the picture (or that it failed).
 */
public class ElePreViewCertificateActivity extends FragmentActivity {

    /**
     * Key shared by startActivity and onCreate; the extra must be present, because onCreate reads
     * the certificate name from it at once.
     */
    private static final String EXTRA_APPLICATION = "usercertificatepost_vo";

    private Subscription mSubscription;

    public static void startActivity(Activity activity, UsercertificatepostVo application) {
        activity.startActivity(new Intent(activity, ElePreViewCertificateActivity.class)
                .putExtra(EXTRA_APPLICATION, application));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_ctf_preview_certificate_activity);
        UsercertificatepostVo application = (UsercertificatepostVo) getIntent().getSerializableExtra(EXTRA_APPLICATION);
        SimpleHeader header = (SimpleHeader) findViewById(R.id.mHeaderView);
        header.setCenterText(application.getCertificateName());
        header.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ImageView picture = (ImageView) findViewById(R.id.iv_ctf_preview);
        final TextView status = (TextView) findViewById(R.id.tv_empty);
        // The request runs on an IO thread and its results come back on the main thread, where the
        // views may be touched.
        mSubscription = CertificateDataLayer.getClientApi()
                .previewCertificate(application.getCertificateId(), application)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> answer) {
                        status.setVisibility(View.GONE);
                        // A missing "url" becomes the text "null" through String.valueOf, and that
                        // text is what Glide is then given.
                        Glide.with(ElePreViewCertificateActivity.this).load(String.valueOf(answer.get("url")))
                                .into(picture);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        status.setText(R.string.ele_ctf_load_fail1);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the callbacks from touching views of a destroyed page if the request is still
        // running.
        mSubscription.unsubscribe();
        super.onDestroy();
    }
}
