/*
 * Lists what the Dagger component injects: each inject method fills the @Inject members of the
 * given course screen base class or repository handler. Instance keeps the built component in one
 * static field, so init has to run before any get whose result is used to inject.
 */
package com.nd.hy.android.platform.course.view.inject;

import com.nd.hy.android.platform.course.view.base.BaseCourseActivity;
import com.nd.hy.android.platform.course.view.base.BaseCourseDialogFragment;
import com.nd.hy.android.platform.course.view.base.BaseCourseFragment;
import com.nd.hy.android.platform.course.view.download.StudyDocumentRepositoryHandler;
import com.nd.hy.android.platform.course.view.download.StudyVideoRepositoryHandler;

/**
 * Injects the course data layer into the course study screens and repository handlers.
 */
public interface AppComponent {
    void inject(BaseCourseActivity baseCourseActivity);

    void inject(BaseCourseFragment baseCourseFragment);

    void inject(BaseCourseDialogFragment baseCourseDialogFragment);

    void inject(StudyVideoRepositoryHandler studyVideoRepositoryHandler);

    void inject(StudyDocumentRepositoryHandler studyDocumentRepositoryHandler);

    class Instance {
        /**
         * One process-wide component: get returns null until init is called, and a later init
         * replaces the earlier one.
         */
        private static AppComponent sComponent;

        public static void init(AppComponent component) {
            sComponent = component;
        }

        public static AppComponent get() {
            return sComponent;
        }
    }
}
