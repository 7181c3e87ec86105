/*
 * Singleton store for the enrollment list, kept per status. Cancelling an enrollment goes to the
 * service directly.
 */
package com.nd.hy.android.elearning.mystudy.store;

import com.nd.hy.android.elearning.mystudy.module.PagerResultRegistrations;

import rx.Observable;

/**
 * The user's enrollments, and cancelling one.
 */
public class PagerResultRegistrationsStore extends BaseStore {

    private static final PagerResultRegistrationsStore INSTANCE = new PagerResultRegistrationsStore();

    public static PagerResultRegistrationsStore get() {
        return INSTANCE;
    }

    public Observable<PagerResultRegistrations> getRegistrations(int size, int page, int status) {
        // The key holds the status only, so the kept value is the last page fetched for that
        // status, whatever its page number.
        return keep("registrations_" + status, getClientApi().getRegistrations(size, page, status));
    }

    public Observable<PagerResultRegistrations> bindList(int status) {
        return last("registrations_" + status);
    }

    public Observable<String> cancelRegister(String unitId) {
        // Cancelling is not kept and does not touch the kept lists. A bound list still shows the
        // cancelled entry until the list is requested again.
        return onMain(getClientApi().cancelRegistration(unitId));
    }
}
