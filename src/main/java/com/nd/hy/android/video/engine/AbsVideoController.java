/*
 * Abstract base for video controllers. It declares IVideoController but implements none of its
 * methods, so concrete subclasses must supply them.
 */
package com.nd.hy.android.video.engine;

import com.nd.hy.android.video.engine.core.IVideoController;
import com.nd.sdp.imapp.fix.Hack;

public abstract class AbsVideoController implements IVideoController{
    public AbsVideoController() {
        if(Boolean.FALSE){
            System.out.println(Hack.class);
        }
    }
}
