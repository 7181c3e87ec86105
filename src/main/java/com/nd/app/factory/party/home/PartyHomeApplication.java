/*
 * The application class plugs into a delayed-initialisation base: afterCreate calls the inherited
 * init, and appInit is the step that prepares the app factory singleton.
 */
package com.nd.app.factory.party.home;

import com.nd.sdp.star.starmodule.ui.SmartCanDelayedInitApp;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;

/**
 * The app: its start initialises the app factory, which creates the announced components.
 */
public class PartyHomeApplication extends SmartCanDelayedInitApp {

    @Override
    protected void afterCreate() {
        init();
    }

    @Override
    protected void appInit() {
        // Runs on the same singleton ahead of init; keep this order when changing startup.
        AppFactory.instance().getLangBeforeInit(this);
        AppFactory.instance().init(new AppFactoryConfig(this));
    }
}
