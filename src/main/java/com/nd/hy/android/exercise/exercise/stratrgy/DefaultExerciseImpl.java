package com.nd.hy.android.exercise.exercise.stratrgy;

import com.nd.up91.module.exercise.strategy.DefaultViewImpl;
import com.nd.up91.module.exercise.strategy.IDataStrategy;

/**
 * Base of an exercise policy: the default look of an exercise, with the data left to the policy.
 */
public abstract class DefaultExerciseImpl extends DefaultViewImpl implements IDataStrategy {
}
