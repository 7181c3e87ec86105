/*
 * Keeps the first pages of two certificate lists from their last loads: one per certificate type
 * id in a map, and one for the user's own certificates in a single field. Each bind method replays
 * its kept page, or completes with no item. Each get method fetches a page from the service and,
 * when it is page 0 and the result is not null, replaces the kept page as the result passes
 * through.
 */
package com.nd.hy.elearnig.certificate.sdk.store;

import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo;
import com.nd.hy.elearnig.certificate.sdk.request.CertificateDataLayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action1;

/**
 * The certificates of a type: the first page kept from the last load, and pages from the service.
 */
public class PageResultCertificateVoStore {

    private static final PageResultCertificateVoStore INSTANCE = new PageResultCertificateVoStore();
    private final Map<String, PageResultCertificateVo> mFirstPages = new ConcurrentHashMap<>();

    public static PageResultCertificateVoStore get() {
        return INSTANCE;
    }

    public Observable<PageResultCertificateVo> bindMoreCertificatesList(String typeId) {
        // A null type id is never looked up and, like a type never loaded, gives an observable
        // with no item.
        PageResultCertificateVo kept = typeId == null ? null : mFirstPages.get(typeId);
        return kept == null ? Observable.<PageResultCertificateVo>empty() : Observable.just(kept);
    }

    public Observable<PageResultCertificateVo> getMoreCertificates(final String typeId, final int page, int size) {
        return CertificateDataLayer.getClientApi().getCertificatesOfType(typeId, page, size)
                .doOnNext(new Action1<PageResultCertificateVo>() {
                    @Override
                    public void call(PageResultCertificateVo result) {
                        // Only page 0 is kept, keyed by the type id passed in, so different types
                        // never share a kept page.
                        if (page == 0 && result != null) {
                            mFirstPages.put(typeId, result);
                        }
                    }
                });
    }

    /**
     * Volatile because it is written on the thread that emits the result and read by the thread
     * that binds.
     */
    private volatile PageResultCertificateVo mMineFirstPage;

    /** The user's certificates, first page kept from the last load. */
    public Observable<PageResultCertificateVo> bindList() {
        PageResultCertificateVo kept = mMineFirstPage;
        return kept == null ? Observable.<PageResultCertificateVo>empty() : Observable.just(kept);
    }

    public Observable<PageResultCertificateVo> getMineCertificate(final int page, int size) {
        return CertificateDataLayer.getClientApi().getMineCertificates(page, size)
                .doOnNext(new Action1<PageResultCertificateVo>() {
                    @Override
                    public void call(PageResultCertificateVo result) {
                        if (page == 0 && result != null) {
                            mMineFirstPage = result;
                        }
                    }
                });
    }
}
