/*
 * Keeps the first page of the applicable-certificates list from the last load and fetches pages
 * from the service. bindListByTypeId replays the kept page, and getApplyCertificate loads a page
 * and, for page 0, replaces the kept one. The my-apply pair make the same calls with page 0 and
 * size 10, so both screens share one kept page.
 */
package com.nd.hy.elearnig.certificate.sdk.store;

import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo;
import com.nd.hy.elearnig.certificate.sdk.request.CertificateDataLayer;

import rx.Observable;
import rx.functions.Action1;

/**
 * The certificates the user applied for: the first page kept from the last load, and pages from
 * the service.
 */
public class GetApplyCertificateStore {

    private static final GetApplyCertificateStore INSTANCE = new GetApplyCertificateStore();
    /**
     * Volatile because it is written on the thread that emits the service's result and read by
     * whichever thread binds.
     */
    private volatile PageResultCertificateVo mFirstPage;

    public static GetApplyCertificateStore get() {
        return INSTANCE;
    }

    public Observable<PageResultCertificateVo> bindListByTypeId() {
        PageResultCertificateVo kept = mFirstPage;
        return kept == null ? Observable.<PageResultCertificateVo>empty() : Observable.just(kept);
    }

    public Observable<PageResultCertificateVo> getApplyCertificate(final int page, int size) {
        return CertificateDataLayer.getClientApi().getApplicableCertificates(page, size)
                .doOnNext(new Action1<PageResultCertificateVo>() {
                    @Override
                    public void call(PageResultCertificateVo result) {
                        // Later pages are not kept: loading page 2 leaves the kept page 0 as it
                        // was.
                        if (page == 0 && result != null) {
                            mFirstPage = result;
                        }
                    }
                });
    }

    /** The first page kept for the my-certificates screen's may-apply row. */
    public Observable<PageResultCertificateVo> bindListByTypeIdForMyApplay() {
        return bindListByTypeId();
    }

    /** The first page of certificates the user may apply for, for the my-certificates screen. */
    public Observable<PageResultCertificateVo> getApplyCertificateForMyApply() {
        return getApplyCertificate(0, 10);
    }
}
