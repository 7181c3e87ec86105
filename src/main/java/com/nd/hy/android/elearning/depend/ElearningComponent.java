/*
 * Declares the six types that can receive injected members, and keeps one process-wide component
 * in the nested Instance class. Instance.get builds a default component through
 * DaggerProElearningModule on first use unless init ran earlier, and init can replace the stored
 * component at any time.
 */
package com.nd.hy.android.elearning.depend;

import android.support.annotation.NonNull;

import com.nd.hy.android.elearning.support.course.plugin.StudyPlugin;
import com.nd.hy.android.elearning.upload.ReaderUplaod;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.course.ElePlatformDataProvider;
import com.nd.hy.android.elearning.view.course.plugin.CsSharePlugin;
import com.nd.sdp.imapp.fix.Hack;

public interface ElearningComponent
{
    void inject(BaseEleActivity baseEleActivity);

    void inject(BaseEleFragment baseEleFragment);

    void inject(ElePlatformDataProvider elePlatformDataProvider);

    void inject(ReaderUplaod readerUplaod);

    void inject(StudyPlugin studyPlugin);

    void inject(CsSharePlugin csSharePlugin);

    class Instance
    {
        /**
         * Null until init runs or get first builds a default; shared by every caller in the
         * process.
         */
        private static ElearningComponent sElearningComponent;

        public Instance()
        {
            if (Boolean.FALSE)
            {
                System.out.println(Hack.class);
            }
        }

        /**
         * Overwrites any stored component without locking, so a custom component must be set
         * before the first get for every injection to use its graph.
         */
        public static void init(@NonNull ElearningComponent ElearningComponent)
        {
            Instance.sElearningComponent = ElearningComponent;
        }

        /**
         * The outer check skips the lock once a component exists; the inner check under the class
         * lock stops a thread that waited on the lock from building a second component.
         */
        public static ElearningComponent get()
        {
            if (sElearningComponent == null)
            {
                synchronized (ElearningComponent.class)
                {
                    if (sElearningComponent == null)
                    {
                        init(DaggerProElearningModule.builder().build());
                    }
                }
            }

            return sElearningComponent;
        }
    }
}
