/*
 * Makes one MemoryKeeper and one DiskKeeper on first request. The methods are synchronized, so two
 * threads cannot make two keepers; only the first call's context is kept and later ones are
 * ignored.
 */
package com.velsavan.android.monet.wrapper;

import android.content.Context;

/**
 * The cache keepers of the loader, made once.
 */
class LoadOption {

    private MemoryKeeper mMemoryKeeper;
    private DiskKeeper mDiskKeeper;

    synchronized MemoryKeeper getMemoryKeeper(Context context) {
        if (mMemoryKeeper == null) {
            mMemoryKeeper = new MemoryKeeper(context);
        }
        return mMemoryKeeper;
    }

    synchronized DiskKeeper getDiskKeeper(Context context) {
        if (mDiskKeeper == null) {
            mDiskKeeper = new DiskKeeper(context);
        }
        return mDiskKeeper;
    }
}
