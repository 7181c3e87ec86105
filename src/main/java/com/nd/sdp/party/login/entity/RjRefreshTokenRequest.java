package com.nd.sdp.party.login.entity;

/**
 * Refresh-token request body: the same refresh token and app head as the logout request.
 */
public class RjRefreshTokenRequest extends RjLogoutRequest {
}
