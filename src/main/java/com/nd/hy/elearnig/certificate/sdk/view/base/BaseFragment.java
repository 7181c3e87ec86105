/*
 * Extends the mystudy page base with a snack-bar message and a CertificateRequests wrapper around
 * the certificate service.
 */
package com.nd.hy.elearnig.certificate.sdk.view.base;

import com.nd.hy.elearnig.certificate.sdk.request.CertificateDataLayer;
import com.nd.hy.elearnig.certificate.sdk.request.ClientApi;

/**
 * A certificate page: the e-learning page base (layout, @Restore arguments, io requests that end
 * with the page, ready-resume), a message to the user and the certificate service.
 */
public abstract class BaseFragment extends com.nd.hy.android.elearning.mystudy.view.base.BaseFragment {

    protected void showMessage(String message) {
        showSnackBar(message);
    }

    protected CertificateRequests getClienApi() {
        // Each call wraps the service that CertificateDataLayer gives at that moment in a new
        // CertificateRequests.
        return new CertificateRequests(CertificateDataLayer.getClientApi());
    }

    /** The certificate service's calls that the pages make with fewer arguments than the service takes. */
    protected static class CertificateRequests {

        private final ClientApi mApi;

        CertificateRequests(ClientApi api) {
            mApi = api;
        }

        /** Marks the user's certificate received (a PUT with an empty body). */
        public rx.Observable<String> alterCertificateStatus(String certificateId) {
            // The emptyMap fills the body argument the service call takes, so pages pass only the
            // certificate id.
            return mApi.alterCertificateStatus(certificateId, java.util.Collections.<String, Object>emptyMap());
        }
    }
}
