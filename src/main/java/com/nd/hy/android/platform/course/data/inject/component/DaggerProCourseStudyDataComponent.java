/*
 * Builds the networking stack from a CourseStudyDataClientModule and injects the resulting
 * PlatformResourceApi and log into a BaseManager. initialize wraps each module factory in a
 * ScopedProvider, so each object is made once per component and then reused. The converter depends
 * on the ObjectMapper provider. The API depends on the log, converter, interceptor, error handler
 * and client providers. The Builder must be given the module before build, and injection goes
 * through a members injector made from the API and log providers.
 */
package com.nd.hy.android.platform.course.data.inject.component;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProvideClientApiFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProvideClientFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProvideConverterFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProvideErrorHandlerFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProvideRequestInterceptorFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProviderLogFactory;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule_ProviderObjectMapperFactory;
import com.nd.hy.android.platform.course.data.protocol.PlatformResourceApi;
import com.nd.hy.android.platform.course.data.service.impl.BaseManager;
import com.nd.hy.android.platform.course.data.service.impl.BaseManager_MembersInjector;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProCourseStudyDataComponent implements ProCourseStudyDataComponent {
    /**
     * Each provider field holds a ScopedProvider, which caches the first instance it makes and
     * returns it on later get calls.
     */
    private Provider<RestAdapter.Log> providerLogProvider;

    private Provider<ObjectMapper> providerObjectMapperProvider;

    private Provider<Converter> provideConverterProvider;

    private Provider<RequestInterceptor> provideRequestInterceptorProvider;

    private Provider<ErrorHandler> provideErrorHandlerProvider;

    private Provider<Client> provideClientProvider;

    private Provider<PlatformResourceApi> provideClientApiProvider;

    private MembersInjector<BaseManager> baseManagerMembersInjector;

    private DaggerProCourseStudyDataComponent(Builder builder) {
        // Only checked when assertions are enabled; build has already rejected a builder with no
        // module.
        assert builder != null;
        initialize(builder);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each provider must be assigned before it is passed to another factory, or
     * that factory would receive null.
     */
    private void initialize(final Builder builder) {
        this.providerLogProvider =
                ScopedProvider.create(
                        CourseStudyDataClientModule_ProviderLogFactory.create(
                                builder.courseStudyDataClientModule));

        this.providerObjectMapperProvider =
                ScopedProvider.create(
                        CourseStudyDataClientModule_ProviderObjectMapperFactory.create(
                                builder.courseStudyDataClientModule));

        this.provideConverterProvider =
                ScopedProvider.create(
                        CourseStudyDataClientModule_ProvideConverterFactory.create(
                                builder.courseStudyDataClientModule, providerObjectMapperProvider));

        this.provideRequestInterceptorProvider =
                ScopedProvider.create(
                        CourseStudyDataClientModule_ProvideRequestInterceptorFactory.create(
                                builder.courseStudyDataClientModule));

        this.provideErrorHandlerProvider =
                ScopedProvider.create(
                        CourseStudyDataClientModule_ProvideErrorHandlerFactory.create(
                                builder.courseStudyDataClientModule));

        this.provideClientProvider =
                ScopedProvider.create(
                        CourseStudyDataClientModule_ProvideClientFactory.create(
                                builder.courseStudyDataClientModule));

        // The API receives the scoped providers, so it shares the same log, converter,
        // interceptor, error handler and client instances.
        this.provideClientApiProvider =
                ScopedProvider.create(
                        CourseStudyDataClientModule_ProvideClientApiFactory.create(
                                builder.courseStudyDataClientModule,
                                providerLogProvider,
                                provideConverterProvider,
                                provideRequestInterceptorProvider,
                                provideErrorHandlerProvider,
                                provideClientProvider));

        // Every BaseManager injected by this component gets the same cached API and log.
        this.baseManagerMembersInjector =
                BaseManager_MembersInjector.create(this.provideClientApiProvider, providerLogProvider);
    }

    @Override
    public void inject(BaseManager baseManager) {
        baseManagerMembersInjector.injectMembers(baseManager);
    }

    /**
     * Collects the one required module before a component is built.
     */
    public static final class Builder {
        private CourseStudyDataClientModule courseStudyDataClientModule;

        private Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Throws IllegalStateException when the module setter was never called.
         */
        public ProCourseStudyDataComponent build() {
            if (courseStudyDataClientModule == null) {
                throw new IllegalStateException("courseStudyDataClientModule must be set");
            }
            return new DaggerProCourseStudyDataComponent(this);
        }

        /**
         * Rejects null at once with NullPointerException; a second call replaces the module
         * already set.
         */
        public Builder courseStudyDataClientModule(CourseStudyDataClientModule courseStudyDataClientModule) {
            if (courseStudyDataClientModule == null) {
                throw new NullPointerException("courseStudyDataClientModule");
            }
            this.courseStudyDataClientModule = courseStudyDataClientModule;
            return this;
        }
    }
}
