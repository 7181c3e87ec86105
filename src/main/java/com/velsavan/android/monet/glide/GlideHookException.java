/*
 * A LoadException with a fixed message, used to report a failed Glide hook.
 */
package com.velsavan.android.monet.glide;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.LoadException;

/**
 * Glide Hook失败
 */
public class GlideHookException extends LoadException {
  public GlideHookException() {
    super("Glide hook FAIL!!");
    if (Boolean.FALSE) { System.out.println(Hack.class); }
  }
}
