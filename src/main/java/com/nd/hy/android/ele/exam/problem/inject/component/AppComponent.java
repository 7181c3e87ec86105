/*
 * Holds the process-wide AppComponent that injects ExamDataLayerHelper, creating it lazily from
 * DaggerProAppComponent unless init provided one first.
 */
package com.nd.hy.android.ele.exam.problem.inject.component;

import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;

/**
 * Injects the measure screens' data layer.
 */
public interface AppComponent {

    void inject(ExamDataLayerHelper helper);

    /**
     * The one global component; built from the default DataLayerModule on first use unless one was
     * set with init.
     */
    class Instance {
        private static AppComponent sComponent;

        public static void init(AppComponent component) {
            // Takes effect for injections made after this call; a helper that was already injected
            // keeps its data layer.
            sComponent = component;
        }

        public static synchronized AppComponent get() {
            if (sComponent == null) {
                sComponent = DaggerProAppComponent.create();
            }
            return sComponent;
        }
    }
}
