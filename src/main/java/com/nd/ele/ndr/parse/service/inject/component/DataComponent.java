/*
 * Data-layer injection interface plus a static holder: init stores a component, get returns it,
 * and get yields null until init has run.
 */
package com.nd.ele.ndr.parse.service.inject.component;

import com.nd.ele.ndr.parse.service.impl.ServiceManager;

/**
 * Interface to the data layer.
 */
public interface DataComponent {

    void inject(ServiceManager serviceManager);

    class Instance {
        private static DataComponent sComponent;

        public static void init(DataComponent component) {
            sComponent = component;
        }

        public static DataComponent get() {
            return sComponent;
        }
    }
}
