package com.nd.sdp.imapp.fix;

/**
 * The class that hot-fix builds refer to from every constructor (inside an {@code if (Boolean.FALSE)}
 * branch that never runs), so that each class resolves it from the app's own dex. It does nothing.
 */
public class Hack {
}
