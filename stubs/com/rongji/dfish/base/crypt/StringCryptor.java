// Stand-in for the DFish string crypt helper (com.rongji.dfish), not served by any registry.
package com.rongji.dfish.base.crypt;

/**
 * Turns a string into its encrypted (here: digested) text form.
 */
public interface StringCryptor {

    String encrypt(String src);
}
