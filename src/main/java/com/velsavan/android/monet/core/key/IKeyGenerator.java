/*
 * Given to a worker through LoadWorker.setKeyGenerator, it returns one key per url.
 */
package com.velsavan.android.monet.core.key;

/**
 * Makes the cache key of a picture from its url.
 */
public interface IKeyGenerator {

    String generate(String url);
}
