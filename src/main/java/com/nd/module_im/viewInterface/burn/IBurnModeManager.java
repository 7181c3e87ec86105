/*
 * Contract for reading burn mode and getting an action that toggles it.
 */
package com.nd.module_im.viewInterface.burn;

import rx.functions.Action0;

/**
 * IM - 阅后即焚模式控制
 */
public interface IBurnModeManager {

    boolean isBurn();

    Action0 switchBurn();
}
