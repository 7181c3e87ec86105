package com.nd.social3.org.http;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class id {
        public id() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static final int org_lb_current_uid_update = 2131755110;
    }
}
