package com.hb.views.pinnedsection;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R() {if(Boolean.FALSE){System.out.println(Hack.class);}
    }
}
