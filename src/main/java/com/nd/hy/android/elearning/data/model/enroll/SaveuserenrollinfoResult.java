/*
 * Holds the enrollment status returned after saving enrollment data. It stays null when the
 * response has no enroll_status key.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

/**
 * 保存报名结果请求的返回
 */

public class SaveuserenrollinfoResult implements Serializable {

    //获取保存请求结果
    @JsonProperty("enroll_status")
    private String enrollStatus = null;

    public SaveuserenrollinfoResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getEnrollStatus() {

        return this.enrollStatus;
    }

}
