/*
 * Write-only Jackson model of the enroll form: callers fill it through setters and serialisation
 * writes each field under its snake_case key. It mirrors Enrollmodel field for field, except that
 * the two dates are strings here while Enrollmodel holds them as Date, so a form prefilled from
 * the last enroll must format those dates before saving. Any field never set stays null.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The enroll form the user submits: each standard field as text, dates formatted for the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollSavemodel implements Serializable {

    /**
     * Every contact and address field is free text; nothing here checks its format or length.
     */
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("tel")
    private String tel;
    @JsonProperty("qq")
    private String qq;
    @JsonProperty("province")
    private String province;
    @JsonProperty("city")
    private String city;
    @JsonProperty("district")
    private String district;
    @JsonProperty("addr")
    private String addr;
    /**
     * The JSON keys such as zip_code are set by the annotations, so renaming a field keeps the
     * key, but changing an annotation changes what is sent.
     */
    @JsonProperty("zip_code")
    private String zipCode;
    @JsonProperty("census_register")
    private String censusRegister;
    @JsonProperty("nation")
    private String nation;
    @JsonProperty("political_status")
    private String politicalStatus;
    /**
     * Gender, marital status and education go out as text too, so a choice made on the form must
     * be turned into its string before it is set.
     */
    @JsonProperty("gender")
    private String gender;
    @JsonProperty("marital_status")
    private String maritalStatus;
    @JsonProperty("education")
    private String education;
    /**
     * Text here, while DeptInfo holds its id as an int, so a chosen department's id must be turned
     * into a string before it is set; the name is sent beside it.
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
     * Takes already formatted text; this class does no date conversion, so the string the caller
     * builds is exactly what is sent.
     */
    @JsonProperty("birth_date")
    private String birthDate;
    @JsonProperty("graduate_time")
    private String graduateTime;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setCensusRegister(String censusRegister) {
        this.censusRegister = censusRegister;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setProfessionalTitle(String professionalTitle) {
        this.professionalTitle = professionalTitle;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setGraduateSchool(String graduateSchool) {
        this.graduateSchool = graduateSchool;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setGraduateTime(String graduateTime) {
        this.graduateTime = graduateTime;
    }
}
