/*
 * Read-only Jackson model of the user's last enroll as the server returns it: each snake_case key
 * maps onto a private field, unknown keys are ignored, and only getters are offered. Its fields
 * match EnrollSavemodel, but birth_date and graduate_time arrive as Date values, parsed by however
 * the ObjectMapper handles dates.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user's last enroll data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Enrollmodel implements Serializable {

    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("tel")
    private String tel;
    @JsonProperty("qq")
    private String qq;
    /**
     * Province, city and district come as separate strings; the reply carries no area ids for
     * them.
     */
    @JsonProperty("province")
    private String province;
    @JsonProperty("city")
    private String city;
    @JsonProperty("district")
    private String district;
    @JsonProperty("addr")
    private String addr;
    @JsonProperty("zip_code")
    private String zipCode;
    @JsonProperty("census_register")
    private String censusRegister;
    @JsonProperty("nation")
    private String nation;
    @JsonProperty("political_status")
    private String politicalStatus;
    @JsonProperty("gender")
    private String gender;
    @JsonProperty("marital_status")
    private String maritalStatus;
    @JsonProperty("education")
    private String education;
    /**
     * The department comes as both id text and name, so the name can be shown without looking the
     * id up in the DeptType tree.
     */
    @JsonProperty("department_id")
    private String departmentId;
    @JsonProperty("department_name")
    private String departmentName;
    @JsonProperty("professional_title")
    private String professionalTitle;
    @JsonProperty("major")
    private String major;
    @JsonProperty("graduate_school")
    private String graduateSchool;
    @JsonProperty("real_name")
    private String realName;
    /**
     * Any key absent from the reply leaves its field null, the two dates included, so code that
     * formats them must check for null first.
     */
    @JsonProperty("birth_date")
    private java.util.Date birthDate;
    @JsonProperty("graduate_time")
    private java.util.Date graduateTime;

    public String getMobile() {
        return mobile;
    }

    public String getTel() {
        return tel;
    }

    public String getQq() {
        return qq;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddr() {
        return addr;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCensusRegister() {
        return censusRegister;
    }

    public String getNation() {
        return nation;
    }

    public String getPoliticalStatus() {
        return politicalStatus;
    }

    public String getGender() {
        return gender;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getEducation() {
        return education;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getProfessionalTitle() {
        return professionalTitle;
    }

    public String getMajor() {
        return major;
    }

    public String getGraduateSchool() {
        return graduateSchool;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing it changes this model.
     */
    public java.util.Date getBirthDate() {
        return birthDate;
    }

    public java.util.Date getGraduateTime() {
        return graduateTime;
    }
}
