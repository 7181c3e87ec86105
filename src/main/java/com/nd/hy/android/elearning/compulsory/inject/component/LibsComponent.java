/*
 * Injection entry point for the base screens, with a process-wide holder. Instance.get builds a
 * default DaggerProLibsComponent on first use, unless init has supplied another component earlier.
 */
package com.nd.hy.android.elearning.compulsory.inject.component;

import android.support.annotation.NonNull;

import com.nd.hy.android.elearning.compulsory.view.base.BaseActivity;
import com.nd.hy.android.elearning.compulsory.view.base.BaseDialogFragment;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;

public interface LibsComponent {
    void inject(BaseActivity activity);

    void inject(BaseFragment fragment);

    void inject(BaseDialogFragment dialogFragment);



    class Instance {
        private static LibsComponent sComponent = null;


        /**
         * init overwrites any component already held, so later get calls return the one given
         * here.
         */
        public static void init(@NonNull LibsComponent component) {
            sComponent = component;
        }


        public static LibsComponent get() {
            if (sComponent == null) {
                sComponent = DaggerProLibsComponent.builder()
                        .build();
            }
            return sComponent;
        }
    }
}
