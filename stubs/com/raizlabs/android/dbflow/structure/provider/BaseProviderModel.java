// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.structure.provider;

import android.net.Uri;

/**
 * A model kept through a ContentProvider: the uris it is inserted, updated, deleted and queried at.
 */
public abstract class BaseProviderModel<T extends BaseProviderModel<T>> {

    public abstract Uri getDeleteUri();

    public abstract Uri getInsertUri();

    public abstract Uri getUpdateUri();

    public abstract Uri getQueryUri();
}
