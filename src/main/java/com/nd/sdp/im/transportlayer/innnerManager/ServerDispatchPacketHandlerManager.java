package com.nd.sdp.im.transportlayer.innnerManager;

/**
 * Holds the handlers of the calls the server dispatches to the client; the dispatch handlers are
 * not in the build yet, so the build's callers only create it.
 */
public class ServerDispatchPacketHandlerManager {
}
