/*
 * A string-keyed map of serializable values where each entry can be flagged as persistent. Entries
 * added through the three-argument put record their flag in a side map, and getPersistentData uses
 * those flags to copy out only the persistent entries.
 */
package com.nd.hy.android.platform.course.view.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class ExtendData extends HashMap<String, Serializable> {

    /**
     * Holds only keys added with the flagged put; keys added with the inherited two-argument put
     * have no entry here and count as non-persistent.
     */
    HashMap<String, Boolean> mPersistentMap = new HashMap<>();

    public ExtendData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The class argument is not used; the cast is unchecked, so a wrong T fails with
     * ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends Serializable> T get(String key, Class<? extends Serializable> clazz) {
        return (T) get(key);
    }

    public Serializable put(String key, Serializable value, boolean isPersistent) {
        mPersistentMap.put(key, isPersistent);
        return super.put(key, value);
    }

    public boolean isPersistent(String key) {
        // A null key or a key never flagged yields false.
        return (mPersistentMap != null && key != null && mPersistentMap
                .containsKey(key)) ? mPersistentMap.get(key) : false;
    }

    /**
     * Copies only the keys put with the flag set to true, so the result is limited to persistent
     * values.
     */
    public ExtendData getPersistentData() {
        ExtendData mExtendData = new ExtendData();
        if(mPersistentMap == null || mPersistentMap.isEmpty()){
            return mExtendData;
        }

        Iterator<String> keyIt = mPersistentMap.keySet().iterator();
        while (keyIt.hasNext()) {
            String key = keyIt.next();
            if (!isPersistent(key)) {
                continue;
            }
            // This is the inherited two-argument put, so the copy holds the values but records no
            // flags, and isPersistent on the copy returns false for every key.
            mExtendData.put(key, this.get(key));
        }
        return mExtendData;
    }
}
