/*
 * When the component is initialised, stores its config bean in the shared CollectionsConfig
 * singleton.
 */
package com.nd.module_collections;

import com.nd.module_collections.sdk.CollectionsConfig;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The favorites component: points the collections SDK at the server of its settings
 * (COLLECTIONS_ENVKEY).
 */
public class CollectionsComponent extends ComponentBase {

    @Override
    public void onInit() {
        CollectionsConfig.INSTANCE.setConfigBean(getComponentConfigBean());
    }
}
