// Stand-in for the handmark pull-to-refresh library (com.handmark.pulltorefresh.library), not served by any
// registry: the labels of a pull header.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /**
     * Only the pull label can be set here, unlike the real interface's other labels and its
     * drawable.
     */
    void setPullLabel(CharSequence pullLabel);
}
