/*
 * Holds the process-wide DataComponent that BaseExamManager injects itself with, creating it
 * lazily unless init supplies one first.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.component;

import com.nd.hy.android.ele.exam.extra.data.service.manager.BaseExamManager;

/**
 * Injects the exam managers with the client API.
 */
public interface DataComponent {

    void inject(BaseExamManager baseExamManager);

    /**
     * The one global component; built from the default DataClientModule on first use unless one
     * was set with init.
     */
    class Instance {
        private static DataComponent sComponent;

        public static void init(DataComponent component) {
            // Takes effect for injections made after this call; managers that were already
            // injected keep the objects they received.
            sComponent = component;
        }

        public static synchronized DataComponent get() {
            if (sComponent == null) {
                sComponent = DaggerProDataComponent.create();
            }
            return sComponent;
        }
    }
}
