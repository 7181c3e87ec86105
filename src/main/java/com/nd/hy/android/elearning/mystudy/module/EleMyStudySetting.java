/*
 * Describes one menu entry. Jackson fills type, status and name from the server. functionIcon,
 * functionName and cmp have no JSON name; the four-argument constructor or the setters set them
 * for entries the app builds itself. Jackson and the parcel wrapper use the no-argument
 * constructor before setting fields one by one.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One entry of the my-study module menu: its kind, whether it is on (status 1), and the icon,
 * label and cmp page it opens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleMyStudySetting implements Serializable {

    /**
     * Codes 1 to 5 match the project modules that EleModuleSettings lists, and 100 to 109 form a
     * second range, so a new code must not reuse a number from either.
     */
    public static final int MODULE_TYPE_QA = 1;
    public static final int MODULE_TYPE_RANK = 2;
    public static final int MODULE_TYPE_VOUCH = 3;
    public static final int MODULE_TYPE_NOTE = 4;
    public static final int MODULE_TYPE_WRONG_TITLE = 5;
    public static final int MODULE_TYPE_EXAM = 100;
    public static final int MODULE_TYPE_CERTIFICATE = 101;
    public static final int MODULE_TYPE_DOWNLOAD = 102;
    public static final int MODULE_TYPE_FAQ = 103;
    public static final int MODULE_TYPE_COLLECTION = 104;
    public static final int MODULE_TYPE_MINE = 105;
    public static final int MODULE_TYPE_SHOPPING_CART = 106;
    public static final int MODULE_TYPE_ORDER = 107;
    public static final int MODULE_TYPE_INTEREST = 108;
    public static final int MODULE_TYPE_SUBSCRIBE = 109;

    /**
     * type and status are ints, so missing keys read as 0, which is neither on nor any listed
     * type.
     */
    @JsonProperty("type")
    private int type;
    @JsonProperty("status")
    private int status;
    @JsonProperty("name")
    private String name;
    private int functionIcon;
    private String functionName;
    private String cmp;

    public EleMyStudySetting() {
    }

    /** A menu entry that is on. */
    public EleMyStudySetting(int type, int functionIcon, String functionName, String cmp) {
        this.type = type;
        this.status = 1;
        this.functionIcon = functionIcon;
        this.functionName = functionName;
        this.cmp = cmp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFunctionIcon() {
        return functionIcon;
    }

    public void setFunctionIcon(int functionIcon) {
        this.functionIcon = functionIcon;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getCmp() {
        return cmp;
    }

    public void setCmp(String cmp) {
        this.cmp = cmp;
    }
}
