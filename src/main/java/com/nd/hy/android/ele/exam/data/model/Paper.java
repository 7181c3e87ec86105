package com.nd.hy.android.ele.exam.data.model;

import java.io.Serializable;

/**
 * An exam paper; a measure problem screen is configured with its parts.
 */
public class Paper implements Serializable {

    /**
     * One part (section) of a paper.
     */
    public static class PaperPart implements Serializable {
    }
}
