/*
 * Maps the numeric input-box type codes used at enrollment to named constants. convert turns a
 * code back into its constant and falls back to UNKNOWN.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 报名时输入框的类型
 */
public enum InputType {
    MOBILE(1),// 手机号码
    TEL(2),// 固定电话
    QQ(3),// qq号
    PROVINCE(4),// 省份
    CITY(5),// 城市
    DISTRICT(6),// 区
    ADDRESS(7),// 地址
    POST_CODE(8),// 邮编
    HOUSE_HOLD(9),// 户籍
    NATION(10),// 民族
    POLITICS_STATUS(11),// 政治面貌
    BIRTHDAY(12),// 生日
    GENDER(13),// 性别
    MARRIAGE(14),// 婚否
    EDUCATION(15),// 学历
    DEPARTMENT(16),// 所在部门
    JOB_TITLE(17),// 职位
    MAJOR(18),// 专业
    SCHOOL(19),// 毕业院校
    GRADUATION_DATE(20),// 毕业时间
    REAL_NAME(21),// 真实姓名
    UNKNOWN(999);

    /**
     * The initial 0 is always overwritten by the constructor with the declared code.
     */
    private int typeCode = 0;

    private InputType(int typeCode) {

        this.typeCode = typeCode;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {

        return this.typeCode;
    }

    /**
     * Walks a chained conditional that compares the code with each constant's value in declaration
     * order and returns the first match. Example: convert(5) returns CITY, while convert(0) or
     * convert(22) returns UNKNOWN. Adding a constant requires extending this chain, or the new
     * code also maps to UNKNOWN.
     */
    public static InputType convert(int inputType) {

        return inputType == MOBILE.getValue() ? MOBILE : inputType
                == TEL.getValue() ? TEL : inputType == QQ.getValue() ? QQ : inputType
                == PROVINCE.getValue() ? PROVINCE : inputType == CITY.getValue() ? CITY : inputType
                == DISTRICT.getValue() ? DISTRICT : inputType == ADDRESS.getValue() ? ADDRESS : inputType
                == POST_CODE.getValue() ? POST_CODE : inputType == HOUSE_HOLD.getValue() ? HOUSE_HOLD
                : inputType == NATION.getValue() ? NATION : inputType == POLITICS_STATUS.getValue()
                        ? POLITICS_STATUS : inputType == BIRTHDAY.getValue() ? BIRTHDAY : inputType
                        == GENDER.getValue() ? GENDER : inputType == MARRIAGE.getValue() ? MARRIAGE
                        : inputType == EDUCATION.getValue() ? EDUCATION : inputType
                                == DEPARTMENT.getValue() ? DEPARTMENT : inputType == JOB_TITLE.getValue()
                                        ? JOB_TITLE : inputType == MAJOR.getValue() ? MAJOR : inputType
                                        == SCHOOL.getValue() ? SCHOOL : inputType == GRADUATION_DATE.getValue()
                                                ? GRADUATION_DATE : inputType == REAL_NAME.getValue() ? REAL_NAME : UNKNOWN;
    }}
