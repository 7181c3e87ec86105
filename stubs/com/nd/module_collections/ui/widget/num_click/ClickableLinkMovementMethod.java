// Stand-in for the favourites' link movement method (com.nd.module_collections.ui.widget.num_click), a package the first commit does not hold.
package com.nd.module_collections.ui.widget.num_click;

import android.text.method.LinkMovementMethod;

/**
 * Lets the clickable parts of a text (links, numbers) be clicked.
 */
public class ClickableLinkMovementMethod extends LinkMovementMethod {
}
