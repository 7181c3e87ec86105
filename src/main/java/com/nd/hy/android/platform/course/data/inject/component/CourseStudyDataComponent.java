/*
 * Declares the injection of dependencies into a BaseManager, along with a static holder for the
 * component. init must run before get, or get returns null; a later init replaces the earlier
 * component.
 */
package com.nd.hy.android.platform.course.data.inject.component;

import com.nd.hy.android.platform.course.data.service.impl.BaseManager;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 该类的作用: Platform Course Study Data Component
 */
public interface CourseStudyDataComponent {
    void inject(BaseManager baseManager);

    class Instance {
        /**
         * Process-wide and unsynchronized; holds whatever component was last passed to init.
         */
        private static CourseStudyDataComponent sComponent;

        public Instance() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static void init(CourseStudyDataComponent component) {
            sComponent = component;
        }

        public static CourseStudyDataComponent get() {
            return sComponent;
        }
    }
}
