/*
 * Adds one header to every request, built from the default locale at the time of that request.
 */
package com.nd.hy.e.train.certification.data.config;

import java.util.Locale;

import retrofit.RequestInterceptor;

/**
 * Asks the training-certification services to answer in the device's language.
 */
public class TrainRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        Locale locale = Locale.getDefault();
        // The locale is read on each request, so a language change applies from the next call. For
        // example, English in the United States gives en-US.
        request.addHeader("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());
    }
}
