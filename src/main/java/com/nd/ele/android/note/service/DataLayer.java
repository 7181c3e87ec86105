/*
 * Lazily builds one Retrofit client for the note server and hands out thin service wrappers around
 * it. Each wrapper defers its call, so getApi() runs only when the observable is subscribed. That
 * is when a missing host throws, and the exception reaches the subscriber's error callback rather
 * than the caller. The client is rebuilt whenever setHost has changed the host since the last
 * build, so the host may be set or changed after the services have been handed out.
 */
package com.nd.ele.android.note.service;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;

import retrofit.RestAdapter;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.JacksonConverter;
import rx.Observable;
import rx.functions.Func0;

/**
 * The note module's data layer: the gateway (the current user) and the notes, both served by the
 * note server whose host is the setting {@link #setHost} (the note component's property
 * `note_host`). A call made while no host is set fails through its observable.
 */
public class DataLayer {

    public interface GateWayService {
        Observable<UcUserDisplayFacade> getMyDisplay();
    }

    public interface NoteService {
        Observable<PageResult<NoteVo>> getMyNotes(int pageIndex, int pageSize);
    }

    /**
     * A single shared instance, so the host and the cached client are common to every caller in
     * the process.
     */
    private static final DataLayer INSTANCE = new DataLayer();

    private String mHost;
    /**
     * The host the cached client was built for; getApi compares it with mHost to notice a change.
     */
    private String mApiHost;
    private NoteApi mApi;

    public static DataLayer getInstance() {
        return INSTANCE;
    }

    public void setHost(String host) {
        mHost = host;
    }

    /**
     * Synchronized so concurrent subscriptions build and replace the cached client one at a time.
     */
    private synchronized NoteApi getApi() {
        if (mHost == null || mHost.isEmpty()) {
            throw new IllegalStateException("the note host is not set");
        }
        if (mApi == null || !mHost.equals(mApiHost)) {
            mApi = new RestAdapter.Builder()
                    .setEndpoint(mHost)
                    .setConverter(new JacksonConverter(new ObjectMapper()
                            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)))
                    .setClient(new UrlConnectionClient())
                    .build()
                    .create(NoteApi.class);
            mApiHost = mHost;
        }
        return mApi;
    }

    public GateWayService getGateWayService() {
        return new GateWayService() {
            @Override
            public Observable<UcUserDisplayFacade> getMyDisplay() {
                return Observable.defer(new Func0<Observable<UcUserDisplayFacade>>() {
                    @Override
                    public Observable<UcUserDisplayFacade> call() {
                        return getApi().getMyDisplay();
                    }
                });
            }
        };
    }

    public NoteService getNoteService() {
        return new NoteService() {
            @Override
            public Observable<PageResult<NoteVo>> getMyNotes(final int pageIndex, final int pageSize) {
                return Observable.defer(new Func0<Observable<PageResult<NoteVo>>>() {
                    @Override
                    public Observable<PageResult<NoteVo>> call() {
                        return getApi().getMyNotes(pageIndex, pageSize);
                    }
                });
            }
        };
    }
}
