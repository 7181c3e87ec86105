// Stand-in for the maker's comment/interaction SDK (com.nd.android.cmtirt), not served by any registry.
package com.nd.android.cmtirt;

/**
 * What the comment SDK asks its host: the signed-in user and the comment service's address.
 */
public interface ICmtIrtConfigInterface {

    long getCurrentUid();

    String getCmtIrtUrl();
}
