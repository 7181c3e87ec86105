/*
 * Groups the three parts of a previous enrollment response: the user's enrollment record, the
 * trainee extension data mapped to Enrollmodel, and the custom enrollment entries. Any part whose
 * key is absent stays null.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.List;

public class LastEnrollInfoResult implements Serializable {

    @JsonProperty("user_enroll")
    private UserEnroll userEnroll;

    /**
     * The JSON key trainee_extend is mapped to the Enrollmodel type.
     */
    @JsonProperty("trainee_extend")
    private Enrollmodel enrollmodel;

    // 返回自定义报名信息
    @JsonProperty("enroll_custom_info")
    private List<EnrollCustomInfo> enrollcustominfoList;

    public LastEnrollInfoResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UserEnroll getUserEnroll() {

        return userEnroll;
    }

    public Enrollmodel getEnrollmodel() {

        return enrollmodel;
    }

    public List<EnrollCustomInfo> getEnrollCustomInfo() {

        return enrollcustominfoList;
    }
}
