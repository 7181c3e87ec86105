package com.hy.nd.android.video.player.data;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R() {if(Boolean.FALSE){System.out.println(Hack.class);}
    }
}
