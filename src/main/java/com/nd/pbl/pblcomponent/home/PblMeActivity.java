/*
 * Has one member, the screen's title bar, so the card works with any screen that implements it.
 */
package com.nd.pbl.pblcomponent.home;

import com.nd.pbl.pblcomponent.base.widget.TitleView;

/**
 * The signed-in user's life home page (LifeHomeActivity), as its head card sees it.
 */
public interface PblMeActivity {

    TitleView getTitleView();
}
