/*
 * Carries one upload's worth of records; CloudAtlasImpl.upload builds it from copies of its
 * pending lists and passes null for devices.
 */
package com.nd.cloudatlas.data;

import java.util.ArrayList;
import java.util.List;

/**
 * What is waiting to be uploaded: sessions, events, errors and device records.
 */
public class CollectedData {

    private final List<Session> sessionList;
    private final List<Event> eventList;
    private final List<Error> errorList;
    private final List<DeviceInfo> deviceList;

    public CollectedData(List<Session> sessions, List<Event> events, List<Error> errors, List<DeviceInfo> devices) {
        // Null lists become empty ones so the getters never return null; given lists are kept, not
        // copied, so later changes to them show here.
        sessionList = sessions != null ? sessions : new ArrayList<Session>();
        eventList = events != null ? events : new ArrayList<Event>();
        errorList = errors != null ? errors : new ArrayList<Error>();
        deviceList = devices != null ? devices : new ArrayList<DeviceInfo>();
    }

    public List<Session> getSessionList() {
        return sessionList;
    }

    public List<Event> getEventList() {
        return eventList;
    }

    public List<Error> getErrorList() {
        return errorList;
    }

    public List<DeviceInfo> getDeviceList() {
        return deviceList;
    }
}
