/*
 * Builds the course data layer's Dagger component from a configuration and hands it to
 * CourseStudyDataComponent.Instance. The deprecated init adapts an IPlatformConfig into an
 * IClientConfig whose methods read the platform config on each call. The other init takes an
 * IClientConfig as it is. Both overloads wire the component in the same way.
 */
package com.nd.hy.android.platform.course.data;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.nd.hy.android.platform.course.data.common.ObjectMapperFactory;
import com.nd.hy.android.platform.course.data.inject.component.CourseStudyDataComponent;
import com.nd.hy.android.platform.course.data.inject.component.DaggerProCourseStudyDataComponent;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.hy.android.platform.course.data.protocol.IPlatformConfig;
import com.nd.sdp.imapp.fix.Hack;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/**
 * 旧版的配置文件初始化类,请使用 {@link IClientConfig} 重新适配相关配置
 */
public class CourseDataLayerManager {
    public CourseDataLayerManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化数据层接口,在直接引用时必须先初始化该接口
     *
     * @param platformConfig 配置文件
     */
    @Deprecated
    public static void init(@NonNull final IPlatformConfig platformConfig) {
        IClientConfig clientConfig = convertToClientConfig(platformConfig);

        CourseStudyDataComponent.Instance.init(DaggerProCourseStudyDataComponent.builder()
                                                                                .courseStudyDataClientModule(new CourseStudyDataClientModule(clientConfig))
                                                                                .build());
    }

    @NonNull
    private static IClientConfig convertToClientConfig(@NonNull final IPlatformConfig platformConfig) {
        // The anonymous adapter keeps a reference to platformConfig instead of copying values, so
        // it sees later changes to the base URL and the token.
        return new IClientConfig() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            @NonNull
            public String getBaseUrl() {
                return platformConfig.getBaseUrl();
            }

            @Override
            public Client onCreateClient() {
                return null;
            }

            @Override
            public ObjectMapper onCreateObjectMapper() {
                ObjectMapper objectMapper = ObjectMapperFactory.createObjectMapper();
                // Maps Java camelCase property names to PascalCase JSON names. For example, the
                // property userName reads and writes the JSON key UserName.
                objectMapper.setPropertyNamingStrategy(PropertyNamingStrategy.PASCAL_CASE_TO_CAMEL_CASE);

                return objectMapper;
            }

            @Override
            public RequestInterceptor onCreateRequestInterceptor() {
                return new RequestInterceptor() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void intercept(RequestFacade request) {
                        // A null token leaves the request without the accessToken query parameter.
                        // Otherwise the token is read again for each request and added as that
                        // parameter.
                        if (platformConfig.getAccessToken() != null) {
                            request.addQueryParam("accessToken", platformConfig.getAccessToken());
                        }
                    }
                };
            }
        };
    }

    public static void init(IClientConfig clientConfig) {
        // Same component wiring as the deprecated overload, but the caller's IClientConfig
        // supplies the client, object mapper and interceptor directly.
        CourseStudyDataComponent.Instance.init(DaggerProCourseStudyDataComponent.builder()
                                                                                .courseStudyDataClientModule(new CourseStudyDataClientModule(clientConfig))
                                                                                .build());
    }
}
