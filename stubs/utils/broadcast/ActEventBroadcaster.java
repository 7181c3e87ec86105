// Stand-in for the outside "utils" library's event broadcaster as the component reaches it (not served by any
// registry): the same broadcaster as utils.event's, so screens registered there hear its broadcasts.
package utils.broadcast;

public final class ActEventBroadcaster {

    private static final ActEventBroadcaster INSTANCE = new ActEventBroadcaster();

    private ActEventBroadcaster() {
    }

    public static ActEventBroadcaster getInstance() {
        return INSTANCE;
    }

    public void sendBroadcast(String event) {
        utils.event.ActEventBroadcaster.getInstance().sendBroadcast(event);
    }
}
