/*
 * Through this the card reaches the screen's title bar and asks the screen to show a flower
 * message at x, y with a claimFlower string.
 */
package com.nd.pbl.pblcomponent.home;

import com.nd.pbl.pblcomponent.base.widget.TitleView;

/**
 * Another user's life home page (LifeOtherHomeActivity), as its head card sees it.
 */
public interface PblOthersActivity {

    TitleView getTitleView();

    void showFlowerMessage(int x, int y, String claimFlower);
}
