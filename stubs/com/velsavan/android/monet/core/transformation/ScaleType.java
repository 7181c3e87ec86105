// Stand-in for the Monet image loader's transformation API (com.velsavan.android.monet.core.transformation), not served by any registry.
package com.velsavan.android.monet.core.transformation;

/**
 * How a loaded image is fitted into its target (the built code only carries it along).
 */
public enum ScaleType {
}
