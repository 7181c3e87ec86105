/*
 * Abstract base type for exercise policies, joining DefaultExerciseImpl's default exercise
 * behaviour with NotifyCallback so ExerciseImplProxy can delegate calls and forward notifications
 * to one object.
 */
package com.nd.hy.android.platform.course.view.player.exercise;

import com.nd.hy.android.exercise.exercise.stratrgy.DefaultExerciseImpl;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;

public abstract class ExerciseAbstractImpl extends DefaultExerciseImpl implements NotifyCallback
{
    public ExerciseAbstractImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
