/*
 * Builds three id-keyed maps of IConfigBean from generated data and answers lookups on them.
 * Component beans come from matching the app's component entries against the service list, service
 * beans take that list whole, and page beans come from each page's "properties" map. The init
 * methods must run before the getters, which return null until then; an init can be run again and
 * overwrites entries of the same id. The maps are concurrent, so lookups can run while another
 * thread initializes.
 */
package com.nd.smartcan.appfactory.Config;

import android.content.Context;

import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.generate.G_app_service;
import com.nd.smartcan.appfactory.generate.G_zhCN_pages_pages;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's configuration, read from the generated maps: the properties of each component and
 * service (G_app_service) and of each page (G_zhCN_pages_pages).
 */
public class ConfigManager implements IConfigManager {

    private final Context mContext;
    private final String mPagesPath;
    private final Map<String, IConfigBean> mComponentBeans = new ConcurrentHashMap<String, IConfigBean>();
    private final Map<String, IConfigBean> mServiceBeans = new ConcurrentHashMap<String, IConfigBean>();
    private final Map<String, IConfigBean> mPageBeans = new ConcurrentHashMap<String, IConfigBean>();

    public ConfigManager(Context context, String pagesPath) {
        mContext = context;
        mPagesPath = pagesPath;
    }

    /**
     * Gives each listed component the properties that app_service holds for it.
     */
    public void initComponentConfig(List<ComponentEntry> coms) {
        // The service list is read afresh on each call.
        Map<String, IConfigBean> services = readServices();
        for (ComponentEntry entry : coms) {
            String comId = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
            IConfigBean bean = services.get(comId);
            // A component without a service entry gets a bean over a null map, so every listed
            // component has a non-null bean whose reads return their defaults.
            mComponentBeans.put(comId, bean != null ? bean : new ConfigBean(null));
        }
    }

    public void initServiceComponentConfig() {
        // Takes every service, including those of components the app does not list.
        mServiceBeans.putAll(readServices());
    }

    /** The generated configuration holds no widgets. */
    public void initWidgetConfig() {
    }

    /** The generated configuration holds no remote data sources. */
    public void initDataSourceConfig() {
    }

    @SuppressWarnings("unchecked")
    public void initPageConfig() {
        // Each page value must be a map; a missing "properties" entry gives a bean over a null
        // map.
        Map<String, Object> pages = new G_zhCN_pages_pages().createMap();
        for (Map.Entry<String, Object> page : pages.entrySet()) {
            Map<String, Object> value = (Map<String, Object>) page.getValue();
            mPageBeans.put(page.getKey(), new ConfigBean((Map<String, Object>) value.get("properties")));
        }
    }

    public IConfigBean getComponentConfigBean(String comId) {
        // A null id returns null before the lookup, since ConcurrentHashMap rejects null keys.
        return comId == null ? null : mComponentBeans.get(comId);
    }

    @Override
    public IConfigBean getServiceBean(String comId) {
        return comId == null ? null : mServiceBeans.get(comId);
    }

    public IConfigBean getPageConfigBean(String pageId) {
        return pageId == null ? null : mPageBeans.get(pageId);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, IConfigBean> readServices() {
        Map<String, IConfigBean> beans = new ConcurrentHashMap<String, IConfigBean>();
        // Ids come from ProtocolUtils.getComId, the same function initComponentConfig uses, so
        // component and service keys take the same form.
        for (Object item : new G_app_service().createList()) {
            Map<String, Object> service = (Map<String, Object>) item;
            Map<String, Object> component = (Map<String, Object>) service.get("component");
            // A service without a "component" map is skipped.
            if (component == null) {
                continue;
            }
            String comId = ProtocolUtils.getComId((String) component.get("namespace"), (String) component.get("name"));
            // When two services share an id, the later one in the list wins.
            beans.put(comId, new ConfigBean((Map<String, Object>) service.get("properties")));
        }
        return beans;
    }
}
