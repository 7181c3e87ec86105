/*
 * Feature switches for the IM screens, read anew on each call with nothing cached. Some ask
 * whether another component is installed. Others read a property of the com.nd.social.im
 * component, with a default used when the component or property is absent.
 */
package com.nd.module_im.appFactoryComponent;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Which features the IM screens offer, as the app's components and the IM component's
 * properties configure them.
 */
public final class IMComConfig {

    private IMComConfig() {
    }

    /** Whether the app has the component of this id (namespace.name). */
    public static boolean isComponentAvailable(String componentId) {
        return AppFactory.instance().componentExist(componentId);
    }

    public static boolean isNetDiskAvailable() {
        return isComponentAvailable("com.nd.social.netdisk");
    }

    public static boolean isCollectionAvailable() {
        return isComponentAvailable("com.nd.social.collection");
    }

    public static boolean isERPAvaiable() {
        return isComponentAvailable("com.nd.social.erp");
    }

    public static boolean isSupportMsgBurn() {
        // The property is read by CompPage_Chat and is off by default.
        return com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Chat.isSupportMsgBurn();
    }

    /** Whether groups whose messages burn once read may be created (the group detail page's property). */
    public static boolean isSupportBurnMsgGroup() {
        com.nd.smartcan.appfactory.component.ComponentBase im = AppFactory.instance().getComponent("com.nd.social.im");
        // An absent component or property means off.
        return im != null && im.getPropertyBool("im_support_burn_message_group", false);
    }

    /** Whether the file assistant's conversation is shown (unless the IM component's property hides it). */
    public static boolean isFileAideVisible() {
        com.nd.smartcan.appfactory.component.ComponentBase im = AppFactory.instance().getComponent("com.nd.social.im");
        // Opposite default to the burn switch: an absent component or property means visible, and
        // only an explicit false hides the conversation.
        return im == null || im.getPropertyBool("im_file_aide_visible", true);
    }

    /** Whether the group advertising plugin is in the app. */
    public static boolean isGroupAdAvailable() {
        // Depends only on the plugin lookup returning a function.
        return com.nd.module_im.functions.PluginFunctions.getGroupAdFunction() != null;
    }

    /** Whether the IM component has an app menu service configured. */
    public static boolean isAppListAvailable() {
        com.nd.smartcan.appfactory.component.ComponentBase im = AppFactory.instance().getComponent("com.nd.social.im");
        String url = im == null ? null : im.getProperty("APP_MENU_URL", null);
        // Null, empty or the literal "unknow" all count as not configured.
        return url != null && url.length() > 0 && !"unknow".equals(url);
    }
}
