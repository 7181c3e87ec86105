package com.velsavan.android.monet.core;

/**
 * The engine that carries out image loads; an app names its implementation in the manifest, and
 * of several the one of the highest priority is used.
 */
public interface LoadWorker {

    int getPrior();
}
