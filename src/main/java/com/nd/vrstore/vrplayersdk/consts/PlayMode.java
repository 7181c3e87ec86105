/*
 * Integer codes for eye mode (0) and VR mode (1).
 */
package com.nd.vrstore.vrplayersdk.consts;

public class PlayMode {
    public static final int EYE_MODE = 0;
    public static final int VR_MODE = 1;
}
