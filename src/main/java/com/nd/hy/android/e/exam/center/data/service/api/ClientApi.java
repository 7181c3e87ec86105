package com.nd.hy.android.e.exam.center.data.service.api;

import com.nd.hy.android.e.exam.center.data.model.MyExamList;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * The exam-centre service.
 */
public interface ClientApi {

    @GET("/v1/users/me/exams")
    Observable<MyExamList> getMyExamList(@Query("page") int page, @Query("size") int size);
}
