/*
 * Integer codes for the two player types, 0 and 1.
 */
package com.nd.vrstore.vrplayersdk.consts;

public class PlayerType {
    public static final int CARDBOARD = 0;
    public static final int GEAR_VR = 1;
}
