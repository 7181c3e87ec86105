package com.nd.ele.android.measure.problem.common;

import java.io.Serializable;

/**
 * 试卷类型
 */
public enum PaperType implements Serializable {

    /**
     * Enum constants serialise by name, so renaming one breaks serialised configs.
     */
    QTI,// qti 接口返回试卷数据
    E_LEARNING;//E-Learing 接口返回试卷数据


}
