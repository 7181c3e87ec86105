/*
 * Exposes the service client to the stores through a process-wide holder. Instance must be given a
 * component at startup before any store asks for it.
 */
package com.nd.hy.android.elearning.mystudy.request.depend;

import com.nd.hy.android.elearning.mystudy.request.ClientApi;

/**
 * The my-study data graph: the service client the stores request through.
 */
public interface EleMyStudyManagerComponent {

    ClientApi getClientApi();

    /** The one graph of the process, set when the component starts. */
    class Instance {
        private static EleMyStudyManagerComponent sComponent;

        /**
         * Init replaces any earlier graph without a check. Get throws until init has run, so
         * calling any store earlier fails with IllegalStateException.
         */
        public static void init(EleMyStudyManagerComponent component) {
            sComponent = component;
        }

        public static EleMyStudyManagerComponent get() {
            if (sComponent == null) {
                throw new IllegalStateException("the my-study component has not started");
            }
            return sComponent;
        }
    }
}
