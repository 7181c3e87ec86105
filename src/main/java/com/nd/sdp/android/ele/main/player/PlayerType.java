/*
 * Lists the player kinds, each holding a lowercase code.
 */
package com.nd.sdp.android.ele.main.player;

import com.nd.sdp.imapp.fix.Hack;

public enum PlayerType {

    /**
     * video
     */
    Video("video"),

    /**
     * doc文档
     */
    Doc("doc"),

    VR("vr"),

    VR360("vr360"),
    ;


    private String code;

    PlayerType(String pCode){
        code = pCode;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the code instead of the constant name, so VR360 prints "vr360".
     */
    @Override
    public String toString() {
        return code;
    }


}
