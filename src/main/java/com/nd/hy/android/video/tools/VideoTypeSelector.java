/*
 * Declares VideoTypeSelector, an empty class with no members.
 */
package com.nd.hy.android.video.tools;

public class VideoTypeSelector {
}
