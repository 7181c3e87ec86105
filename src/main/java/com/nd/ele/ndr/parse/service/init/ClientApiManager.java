/*
 * Builds the Dagger data component with a default module and installs it as the global
 * DataComponent.
 */
package com.nd.ele.ndr.parse.service.init;

import com.nd.ele.ndr.parse.service.inject.component.DaggerProDataComponent;
import com.nd.ele.ndr.parse.service.inject.component.DataComponent;

public class ClientApiManager {
    public static void init() {
        DataComponent.Instance.init(DaggerProDataComponent.builder().build());
    }
}
