package com.nd.sdp.star.starmodule.dao;

import java.util.HashMap;

/**
 * Query parameters of a StarDao request.
 */
public class StarParam extends HashMap<String, Object> {
}
