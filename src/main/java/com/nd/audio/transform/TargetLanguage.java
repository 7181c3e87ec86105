/*
 * Languages the recognizer can be asked for, each carrying the code sent as its language parameter
 * and stored with cached results.
 */
package com.nd.audio.transform;

import com.nd.sdp.imapp.fix.Hack;

public enum  TargetLanguage {
    ZH("zh_cn"),
    EN("en_us");
    private String lan;

    TargetLanguage(String language){
        lan = language;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getLan() {
        return lan;
    }
}
