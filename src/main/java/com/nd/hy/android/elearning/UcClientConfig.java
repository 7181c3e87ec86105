/*
 * Supplies the HTTP client configuration for the course platform, and is passed to
 * CourseStudyModule.initBase in ElearningStudy.init. The base URL and the app_id query value are
 * read from ElearningDataModule.PLATFORM. Each outgoing request has its URL rewritten by
 * UrlProjectIdReplaceUtil inside a UcOkClient. JSON is mapped with snake_case property names.
 */
package com.nd.hy.android.elearning;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.utils.UrlProjectIdReplaceUtil;
import com.nd.hy.android.platform.course.data.common.ObjectMapperFactory;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.sdp.android.uc.client.UcOkClient;
import com.nd.sdp.android.uc.client.UcRequestInterceptor;

import retrofit.RequestInterceptor;
import retrofit.client.Client;
import retrofit.client.Request;

/**
课程平台请求的客户端配置
 */
public class UcClientConfig implements IClientConfig {

    @NonNull @Override public String getBaseUrl() {
        return ElearningDataModule.PLATFORM.getBasePlatformUrl();
    }

    @Override public Client onCreateClient() {
        return new UcOkClient(new UcRequestInterceptor() {
            @Override public Request interceptUcRequest(Request request) {
                // A Retrofit 1 Request has no URL setter, so a new Request copies the method,
                // headers and body around the rewritten URL.
                String url = UrlProjectIdReplaceUtil.handlerUrlForProjectId(request.getUrl());
                return new Request(request.getMethod(), url, request.getHeaders(), request.getBody());
            }
        });
    }

    @Override
    public ObjectMapper onCreateObjectMapper() {
        ObjectMapper mapper = ObjectMapperFactory.createObjectMapper();
        // A Java property such as projectId is read and written as the JSON key project_id.
        mapper.setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
        return mapper;
    }

    @Override
    public RequestInterceptor onCreateRequestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // 添加 app_id
                request.addEncodedQueryParam("app_id", String.valueOf(ElearningDataModule.PLATFORM.getClientId()));
            }
        };
    }

}
