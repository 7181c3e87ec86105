// Stand-in for the maker's photo-picker SDK JS interface (com.nd.android.sdp.common), not served by any registry.
package com.nd.android.sdp.common.photopicker.js;

/**
 * Base of the photo picker's JavaScript module; the app's module adds the calls it offers.
 */
public class PhotoPickerJsInterface {
}
