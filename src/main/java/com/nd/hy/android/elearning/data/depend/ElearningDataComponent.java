/*
 * Keeps one process-wide ElearningDataComponent in a static field. init stores it and get returns
 * it, so get yields null until init has run, and callers must initialise first.
 */
package com.nd.hy.android.elearning.data.depend;

import android.support.annotation.NonNull;

import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.sdp.imapp.fix.Hack;

public interface ElearningDataComponent {

    void inject(BaseEleDataManager manager);


    class Instance {

        static ElearningDataComponent sDataComponent;

        public Instance() {
if (Boolean.FALSE) {System.out.println(Hack.class);}
        }

        public static void init(@NonNull ElearningDataComponent dataComponent) {
            sDataComponent = dataComponent;
        }

        public static ElearningDataComponent get() {
            return sDataComponent;
        }
    }
}
