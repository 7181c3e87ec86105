/*
 * Supplies the ElearningDataLayer that the component caches, assembling it from manager objects
 * and a UserProvider. That UserProvider holds no state and forwards the token, id and login
 * questions to UCManagerUtil on every call.
 */
package com.nd.hy.android.elearning.depend;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.depend.UserProvider;
import com.nd.hy.android.elearning.data.manager.EleCourseManager;
import com.nd.hy.android.elearning.data.manager.EleExamManager;
import com.nd.hy.android.elearning.data.manager.EleExerciseManager;
import com.nd.hy.android.elearning.data.manager.EleJobManager;
import com.nd.hy.android.elearning.data.manager.EleProjectManager;
import com.nd.hy.android.elearning.data.manager.EleQAManager;
import com.nd.hy.android.elearning.data.manager.EleTrainManager;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ElearningModule
{
    public ElearningModule()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Behind the component's ScopedProvider this runs at most once per component; a direct call
     * builds a separate layer with new managers.
     */
    @Provides
    @Singleton
    public ElearningDataLayer provideDataLayer()
    {
        // EleExamManager comes from getInstance while the other managers are constructed here, and
        // the argument order must match the ElearningDataLayer constructor.
        return new ElearningDataLayer(new EleProjectManager(), new EleJobManager(), new EleCourseManager(), new EleTrainManager(), new UserProviderImpl(), EleExamManager.getInstance(), new EleExerciseManager(), new EleQAManager());
    }

    /**
     * Each method reads UCManagerUtil again when called, so results follow the current login
     * instead of a value fixed when the object was made.
     */
    public static class UserProviderImpl implements UserProvider
    {
        public UserProviderImpl()
        {
            if (Boolean.FALSE)
            {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getUserToken()
        {
            return UCManagerUtil.getUserToken();
        }

        @Override
        public String getUserId()
        {
            return UCManagerUtil.getUserId();
        }

        @Override
        public boolean isUserLogin()
        {
            return UCManagerUtil.isUserLogin();
        }
    }
}
