/*
 * Declares the contract for injecting BaseManager and keeps one process-wide component in a static
 * holder. Callers can install their own component with init; otherwise get lazily builds a default
 * one from DaggerProDataComponent on first use.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.component;

import android.support.annotation.NonNull;

import com.nd.hy.android.elearning.compulsory.data.service.impl.BaseManager;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Data层，依赖注入组件
 */
public interface DataComponent {

    void inject(BaseManager baseManager);

    class Instance {

        private static DataComponent sComponent;

        public Instance() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Replaces the shared component. It must be called before the first get() for the custom
         * component to be the one BaseManager receives.
         */
        public static void init(@NonNull DataComponent component) {
            Instance.sComponent = component;
        }

        public static DataComponent get() {
            // With no earlier init, the first call builds a default component and stores it, so
            // later calls return that same object.
            if (DataComponent.Instance.sComponent == null) {
                DataComponent.Instance.sComponent = DaggerProDataComponent.builder()
                                                                          .build();
            }
            return DataComponent.Instance.sComponent;
        }
    }
}
