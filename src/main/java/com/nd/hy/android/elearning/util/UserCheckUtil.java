/*
 * Sends a user-check request for the platform project once login validation passes. Both its
 * result and any error are discarded, so the call is purely fire-and-forget.
 */
package com.nd.hy.android.elearning.util;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

public class UserCheckUtil {
    public UserCheckUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void requestUserCheck(final ElearningDataLayer elearningDataLayer) {
        // When login validation fails, no request is made and the method returns without doing
        // anything.
        if (LoginValidateUtil.loginValidate())
            elearningDataLayer.getProjectService().userCheck(ElearningDataModule.PLATFORM.getProjectId(), 4).subscribe(new Action1<String>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                // The emitted string is dropped, so callers get no signal of success.
                @Override
                public void call(String s) {
                    // result is ignored
                }
            }, new Action1<Throwable>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                // With this onError handler in place, a failed request is consumed here. RxJava 1
                // would otherwise raise OnErrorNotImplementedException when the observable errors.
                @Override
                public void call(Throwable throwable) {
                    // errors are ignored
                }
            });
    }


}
