/*
 * Keeps, for each certificate id, the last detail the service returned. A screen can show that
 * detail at once through bindList, then fetch a fresh one with getCertificateDetail, whose results
 * replace the kept copy. The map is shared by every caller of the single instance.
 */
package com.nd.hy.elearnig.certificate.sdk.store;

import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.request.CertificateDataLayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action1;

/**
 * Certificate details: the one last loaded for each id, and fresh ones from the service.
 */
public class CertificateDetailVoStore {

    private static final CertificateDetailVoStore INSTANCE = new CertificateDetailVoStore();
    private final Map<String, CertificateDetailVo> mKept = new ConcurrentHashMap<>();

    public static CertificateDetailVoStore get() {
        return INSTANCE;
    }

    /** The detail kept from the last load of the id (nothing when none was loaded). */
    public Observable<CertificateDetailVo> bindList(String certificateId) {
        // A null id is never looked up, so it gives the same empty result as an id that was never
        // loaded.
        CertificateDetailVo kept = certificateId == null ? null : mKept.get(certificateId);
        return kept == null ? Observable.<CertificateDetailVo>empty() : Observable.just(kept);
    }

    public Observable<CertificateDetailVo> getCertificateDetail(final String certificateId) {
        return CertificateDataLayer.getClientApi().getCertificateDetail(certificateId)
                .doOnNext(new Action1<CertificateDetailVo>() {
                    @Override
                    public void call(CertificateDetailVo detail) {
                        // Only non-null details are kept, so a null answer leaves the earlier copy
                        // in place; the map is written as each item passes, on whatever thread
                        // emits it.
                        if (detail != null) {
                            mKept.put(certificateId, detail);
                        }
                    }
                });
    }
}
