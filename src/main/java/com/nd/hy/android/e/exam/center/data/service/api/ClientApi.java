/*
 * Declares the two exam-centre GET requests for Retrofit 1; paths are relative to DataLayer's
 * endpoint. A List query parameter repeats its name for each element, as in tag_ids=a&tag_ids=b.
 */
package com.nd.hy.android.e.exam.center.data.service.api;

import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.data.model.MyExamList;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * The exam-centre service.
 */
public interface ClientApi {

    /**
     * page and size are sent as given: page=0&size=20 asks for the first twenty.
     */
    @GET("/v1/users/me/exams")
    Observable<MyExamList> getMyExamList(@Query("page") int page, @Query("size") int size);

    /** The exams of the exam centre with all the given tags, sorted (0 comprehensive, 1 latest, 2 hottest). */
    @GET("/v1/exams/search")
    Observable<ExamList> getExamListByTagIds(@Query("page") int page, @Query("size") int size,
                                             @Query("tag_ids") List<String> tagIds, @Query("order_by") int orderBy);
}
