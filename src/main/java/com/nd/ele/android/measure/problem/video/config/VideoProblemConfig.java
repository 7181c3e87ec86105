package com.nd.ele.android.measure.problem.video.config;

import java.io.Serializable;

/**
 * Settings of a video problem, carried by MeasureProblemConfig.
 */
public class VideoProblemConfig implements Serializable {
}
