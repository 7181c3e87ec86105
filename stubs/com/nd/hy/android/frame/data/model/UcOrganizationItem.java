// Stand-in for the maker's e-learning frame library (com.nd.hy.android.frame), not served by any registry.
package com.nd.hy.android.frame.data.model;

import java.io.Serializable;

/**
 * An organisation of the user, as the frame passes it in events.
 */
public class UcOrganizationItem implements Serializable {
}
