// Stand-in for the maker's skin SDK (com.nd.android.skin), not served by any registry.
package com.nd.android.skin;

/**
 * The settings an app hands the skin framework at start; the app's config class implements it.
 */
public interface ISkinConfig {
}
