package com.nd.hy.android.problem.core.model;

import java.io.Serializable;

/**
 * A lock object that survives serialization of the model holding it.
 */
public class SyncObject implements Serializable {
}
