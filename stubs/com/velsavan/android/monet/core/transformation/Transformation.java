// Stand-in for the Monet image loader's transformation API (com.velsavan.android.monet.core.transformation), not served by any registry.
package com.velsavan.android.monet.core.transformation;

/**
 * Changes a loaded image before it is shown (the built code only carries it along).
 */
public interface Transformation {
}
