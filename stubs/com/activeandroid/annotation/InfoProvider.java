// Stand-in for the maker's build of the ActiveAndroid ORM (com.activeandroid), not served by any registry.
package com.activeandroid.annotation;

/** Gives the comma-separated model class names the ORM registers. */
public interface InfoProvider {
    String getModels();
}
