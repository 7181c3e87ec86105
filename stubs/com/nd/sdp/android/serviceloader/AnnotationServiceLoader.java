// Stand-in for the maker's annotation service loader (com.nd.sdp.android.serviceloader), not served by any registry.
package com.nd.sdp.android.serviceloader;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Finds the implementations of a service interface that the app declares (META-INF/services, as
 * java.util.ServiceLoader reads them); each load makes new instances.
 */
public final class AnnotationServiceLoader {

    private AnnotationServiceLoader() {
    }

    public static <T> Iterable<T> load(Class<T> service) {
        List<T> services = new ArrayList<>();
        for (T impl : ServiceLoader.load(service, service.getClassLoader())) {
            services.add(impl);
        }
        return services;
    }
}
