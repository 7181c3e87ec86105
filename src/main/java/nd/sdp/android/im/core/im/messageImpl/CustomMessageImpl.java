package nd.sdp.android.im.core.im.messageImpl;

/**
 * A message of a content type this SDK has no class for: kept with its body and type as they came.
 */
public class CustomMessageImpl extends SDPMessageImpl {
}
