/*
 * Holds the single component that injects presenter instances. The component is either given
 * through init or built with DaggerProAppComponent.create on the first get.
 */
package com.nd.ele.android.measure.problem.qti.vp.inject.component;

import com.nd.ele.android.measure.problem.base.BasePbmPresenterInstance;

/**
 * Injects the measure problem presenters' problem service.
 */
public interface AppComponent {

    void inject(BasePbmPresenterInstance basePbmPresenterInstance);

    /**
     * The one global component; built from the default DataLayerModule on first use unless one was
     * set with init.
     */
    class Instance {
        /**
         * init can replace this at any time. get builds a component only while the field is still
         * null.
         */
        private static AppComponent sComponent;

        public static void init(AppComponent component) {
            sComponent = component;
        }

        /**
         * The method is synchronized so that two first callers can't each create their own
         * component.
         */
        public static synchronized AppComponent get() {
            if (sComponent == null) {
                sComponent = DaggerProAppComponent.create();
            }
            return sComponent;
        }
    }
}
