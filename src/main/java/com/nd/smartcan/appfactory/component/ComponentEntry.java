/*
 * A plain record of one announced component; namespace and name together give the component id,
 * and the class is loaded by its name.
 */
package com.nd.smartcan.appfactory.component;

/**
 * One component that the app announces: its namespace, name and Android class.
 */
public class ComponentEntry {

    public String mNamespace;
    public String mName;
    public String mEntryClass;

    public ComponentEntry(String namespace, String name, String entryClass) {
        mNamespace = namespace;
        mName = name;
        mEntryClass = entryClass;
    }
}
