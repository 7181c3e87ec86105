// Stand-in for the maker's activity SDK location result (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.service.lbs;

import com.nd.sdf.activity.module.area.Area;

/**
 * Where the device is: its coordinates and the administrative regions it lies in, country first.
 */
public interface IActLocation {

    Area[] getCurrentAdministrativeRegions();

    double getLongitude();

    double getLatitude();
}
