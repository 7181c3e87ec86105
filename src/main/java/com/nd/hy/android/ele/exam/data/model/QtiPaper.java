package com.nd.hy.android.ele.exam.data.model;

import java.io.Serializable;

/**
 * An exam paper in QTI form, handed to the QTI measure screens.
 */
public class QtiPaper implements Serializable {
}
